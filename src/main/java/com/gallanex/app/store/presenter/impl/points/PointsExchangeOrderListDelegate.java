/*
 * Renders points exchange orders as list rows whose lower part (order number, recipient, mobile,
 * address, remark) can be expanded or collapsed. Expansion is stored per adapter position in
 * mExpandedState, one array shared by every holder. Expand and collapse clicks write it, and each
 * bind reads it so a recycled holder shows the state of the position it now displays. The array is
 * cleared when a different list object arrives. Binding maps the order status to a label and
 * colour, builds the remark text (with logistics for shipped orders) and loads the bonus icon.
 * Tapping the remark copies the logistics number.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.model.points.RecipientUser;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

/**
 * view delegate for {@link PointsExchangeOrderListFragment}
 */
public class PointsExchangeOrderListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<PointsExchangeOrderListDelegate.ViewCallback>,
        PointsExchangeOrderModel, List<PointsExchangeOrderModel>> {
    /**
     * Taken from the presenter in presentView.
     */
    private ViewCallback mViewCallback;

    @Override
    public void destroyView(Bundle outState) {

    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * The check compares references, not contents: a new list object with identical rows still
     * clears all expansion state.
     */
    @Override
    protected List<PointsExchangeOrderModel> extractInitialDataList(List<PointsExchangeOrderModel> models) {
        // Load-more hands back the same grown list, so positions keep their rows; a new list resets them.
        if (models != getDataList()) {
            mExpandedState.clear();
        }
        return models;
    }

    @Override
    protected AbsItemViewHolder<PointsExchangeOrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener l) {
        // Every holder gets the same mExpandedState instance, so a state written by one holder is
        // seen by whichever holder later binds that position.
        return new ViewHolder(parent, l, mExpandedState);
    }

    /**
     * Keys are adapter positions, values true when expanded; positions never written read as
     * false, meaning collapsed.
     */
    private SparseBooleanArray mExpandedState = new SparseBooleanArray();

    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<PointsExchangeOrderModel> {

    }


    class ViewHolder extends AbsItemViewHolder<PointsExchangeOrderModel> {
        private View mViewExpand;
        private View mViewCollapse;
        View[] mExpandableViews;
        protected SparseBooleanArray mExpandedState;

        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PointsExchangeOrderModel> responsor, SparseBooleanArray expandedState) {
            // The three ids listed here are exactly the ones onClick reacts to: expand, collapse,
            // and the remark text.
            super(parent, R.layout.layout_item_points_order,
                    new int[]{R.id.view_points_exchange_expand, R.id.layout_points_exchange_collapse, R.id.tv_points_exchange_misc},
                    responsor);
            this.mExpandedState = expandedState;

        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
            mViewExpand = itemView.findViewById(R.id.view_points_exchange_expand);
            mViewCollapse = itemView.findViewById(R.id.layout_points_exchange_collapse);
            // These ten views are shown or hidden together by setExpandedViewsVisible; any id not
            // found gives null here and makes that loop throw NullPointerException.
            mExpandableViews = new View[]{
                    itemView.findViewById(R.id.tv_points_exchange_order_no_hint),
                    itemView.findViewById(R.id.tv_points_exchange_order_no),
                    itemView.findViewById(R.id.tv_points_exchange_recipient_name_hint),
                    itemView.findViewById(R.id.tv_points_exchange_recipient_name),
                    itemView.findViewById(R.id.tv_points_exchange_mobile_hint),
                    itemView.findViewById(R.id.tv_points_exchange_mobile),
                    itemView.findViewById(R.id.tv_points_exchange_address_hint),
                    itemView.findViewById(R.id.tv_points_exchange_address),
                    itemView.findViewById(R.id.tv_points_exchange_misc_hint),
                    itemView.findViewById(R.id.tv_points_exchange_misc),
            };
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

        }

        @Override
        protected void onBindView(int position, PointsExchangeOrderModel item) {
            super.onBindView(position, item);
            // A missing creation time is shown as "-" instead of a formatted date.
            if (item.getCreatedAt() != null) {
                setText(R.id.tv_points_exchange_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                setText(R.id.tv_points_exchange_created_at, "-");
            }
            int status = item.getStatus();
            String statusText;
            @ColorRes int statusColor;
            String misc = item.getRecordRemark();
            // Only statuses 1, 2 and 3 have their own label and colour; every other value, 5 and
            // also 4 or 0, falls to the default refused label.
            switch (status) {
                case 1:
                    statusText = "待确认";
                    statusColor = R.color.colorPointsExchangePending;
                    break;
                case 2:
                    statusText = "待发货";
                    statusColor = R.color.colorPointsExchangeConfirmed;
                    break;
                case 3:
                    statusText = "已发货";
                    statusColor = R.color.colorPointsExchangeDelivering;
                    // For shipped orders with logistics, the remark becomes the company and
                    // tracking number, and any non-empty record remark is appended in parentheses;
                    // without logistics the record remark is kept as is.
                    InvoiceDetailModel.Logistics logistics = item.getDeliveryLogistics();
                    if (logistics != null) {
                        if (!TextUtils.isEmpty(item.getRecordRemark())) {
                            misc = String.format("%s,单号:%s(%s)", logistics.logisticsCompanyName, logistics.logisticsNumber, item.getRecordRemark());
                        } else {
                            misc = String.format("%s,单号:%s", logistics.logisticsCompanyName, logistics.logisticsNumber);
                        }
                    }
                    break;
                default:
                    statusText = "已拒绝";
                    statusColor = R.color.colorPointsExchangeRefused;
                    break;
            }
            // A null or empty remark, including one from any status, is shown as "-".
            if (TextUtils.isEmpty(misc)) {
                misc = "-";
            }
            setText(R.id.tv_points_exchange_misc, misc);
            // The bonus, recipient and recipient address are used without null checks, so every
            // order must carry them.
            PointsBonusModel bonus = item.getExchangeBonus();
            ImageView imageView = (ImageView) getView(R.id.iv_points_exchange_bonus_icon);

            // An empty icon URL shows the default drawable directly; otherwise the loader uses
            // that same drawable for both loading and failure.
            if (!TextUtils.isEmpty(bonus.getIconUrl())) {
                ApplicationModule.getImageLoader().displayImage(PointsExchangeOrderListDelegate.this.getActivity(), bonus.getIconUrl(),
                        imageView, R.drawable.ic_bonus_default, R.drawable.ic_bonus_default);
            } else {
                imageView.setImageResource(R.drawable.ic_bonus_default);
            }

            setText(R.id.tv_points_exchange_status, statusText);
            setTextColor(R.id.tv_points_exchange_status, ContextCompat.getColor(getContext(), statusColor));
            setText(R.id.tv_points_exchange_bonus_title, bonus.getTitle());
            setText(R.id.tv_points_exchange_count, String.format("兑换数量：%s", item.getBonusQuantity()));
            setText(R.id.tv_points_exchange_cost, String.format("扣除积分：%s", item.getConsumedPoints()));
            setText(R.id.tv_points_exchange_order_no, item.getDisplayId());
            RecipientUser recipientUser = item.getRecipient();
            setText(R.id.tv_points_exchange_recipient_name, recipientUser.getName());
            setText(R.id.tv_points_exchange_mobile, UserDataHelper.getStaredPhoneNumber(recipientUser.getPhone()));
            setText(R.id.tv_points_exchange_address, item.getRecipientAddress().getValue());

            // Read last so the row's expansion is applied after its texts; SparseBooleanArray.get
            // returns false for unseen positions, so new rows start collapsed.
            boolean isExpanded = mExpandedState.get(position);
            setItemExpanded(isExpanded, false);
        }

        @Override
        protected void onBindView(PointsExchangeOrderModel item) {
            itemView.getContext();

        }


        /**
         * Base handling runs first; the remark tap copies only when the order has logistics, and
         * does nothing otherwise.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (R.id.layout_points_exchange_collapse == v.getId()) {
                onCollapseDropDown();
            } else if (R.id.view_points_exchange_expand == v.getId()) {
                onExpandDropDown();
            } else if (R.id.tv_points_exchange_misc == v.getId()) {
                PointsExchangeOrderModel model = getItem();
                InvoiceDetailModel.Logistics logistics = model.getDeliveryLogistics();
                if (logistics != null) {
                    AppHelper.copyText(getContext(), logistics.logisticsNumber);
                    StyleHelper.showToast(getContext(), "已复制物流单号");
                }
            }
        }

        /**
         * The view is updated first, then the state is stored under getAdapterPosition so later
         * binds of this position stay expanded.
         */
        protected void onExpandDropDown() {
            setItemExpanded(true, true);
            mExpandedState.put(getAdapterPosition(), true);
        }

        protected void onCollapseDropDown() {
            setItemExpanded(false, true);
            mExpandedState.put(getAdapterPosition(), false);
        }

        protected void setExpandedViewsVisible(boolean toExpanded) {
            int visibility = toExpanded ? View.VISIBLE : View.GONE;
            for (View v : mExpandableViews) {
                v.setVisibility(visibility);
            }
        }

        /**
         * When expanded, the expand control becomes INVISIBLE and keeps its space while the
         * collapse control shows. When collapsed, the expand control shows and the collapse
         * control is GONE. In both cases the ten detail views follow.
         */
        protected void setItemExpanded(boolean toExpanded, boolean animated) {
            if (toExpanded) {
                mViewExpand.setVisibility(View.INVISIBLE);
                mViewCollapse.setVisibility(View.VISIBLE);

            } else {
                mViewExpand.setVisibility(View.VISIBLE);
                mViewCollapse.setVisibility(View.GONE);
            }
            setExpandedViewsVisible(toExpanded);
        }

        @Override
        protected boolean hasCustomBackground() {
            return true;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean clickEnable() {
            return super.clickEnable();
        }
    }
}
