/*
 * Renders one kind of points record list, either income, pending or expense, using a column header
 * and a row holder that share the same layout. The presenter calls setPointsRecordType, which
 * stores the type and inflates the matching header into a view stub. onCreateItemHolder later
 * reads that stored type to pick the row holder, so the type has to be set before any rows are
 * created. Each holder fills the date, channel, points and order columns through shared helper
 * methods, and these helpers show "-" wherever a value is empty.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.List;

public class PointsRecordsDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<PointsRecordsDelegate.ViewCallback>
        , PointRecordModel, List<PointRecordModel>> {

    /**
     * This is set in presentView from the view presenter, and stays null until then.
     */
    private ViewCallback mViewCallback;

    @Override
    public void destroyView(Bundle outState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_points_records;
    }


    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The callback is read only after the base presentView has run.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * This defaults to 0 until setPointsRecordType runs, and with 0 no holder case in
     * onCreateItemHolder matches.
     */
    private int mPointsRecordType;

    // record type 1: income, 2: pending, 3: expense
    public void setPointsRecordType(int type) {
        mPointsRecordType = type;

        // If the stub is not found, only the type is stored and no header is built.
        ViewStubCompatExt stubCompat = (ViewStubCompatExt) getView(R.id.layout_points_header_stub);
        if (stubCompat != null) {
            // Each header uses the same layout as that type's row holder, so the label row lines
            // up with the data columns beneath it.
            int layoutId = 0;
            switch (type) {
                case 1:
                    layoutId = R.layout.layout_item_points_record_entry_in;
                    break;
                case 2:
                    layoutId = R.layout.layout_item_points_record_entry_pending;
                    break;
                case 3:
                    layoutId = R.layout.layout_item_points_record_entry_out;
                    break;
            }

            stubCompat.setLayoutResource(layoutId);
            View headerView = stubCompat.inflate();

            // All three types share four labels. Pending adds a condition column, and expense adds
            // the bonus name and quantity columns.
            switch (type) {
                case 1:
                    setFieldName(headerView, R.id.tv_points_created_at, "收入时间");
                    setFieldName(headerView, R.id.tv_points_channel, "类型");
                    setFieldName(headerView, R.id.tv_points_count, "获得积分");
                    setFieldName(headerView, R.id.tv_points_related_order, "相关订单号");
                    break;
                case 2:
                    setFieldName(headerView, R.id.tv_points_created_at, "下单时间");
                    setFieldName(headerView, R.id.tv_points_channel, "类型");
                    setFieldName(headerView, R.id.tv_points_count, "预计可获得积分数");
                    setFieldName(headerView, R.id.tv_points_related_order, "相关订单号");
                    setFieldName(headerView, R.id.tv_points_when, "获得条件");
                    break;
                case 3:
                    setFieldName(headerView, R.id.tv_points_created_at, "支出时间");
                    setFieldName(headerView, R.id.tv_points_channel, "类型");
                    setFieldName(headerView, R.id.tv_points_count, "支出积分");
                    setFieldName(headerView, R.id.tv_points_related_order, "相关订单号");
                    setFieldName(headerView, R.id.tv_points_bonus_name, "兑换物品");
                    setFieldName(headerView, R.id.tv_points_bonus_quantity, "兑换数量");
                    break;
            }
        }
    }

    /**
     * The id must exist in the inflated header layout, because the TextView is used without a null
     * check.
     */
    private void setFieldName(View parent, int id, String title) {
        TextView textView = (TextView) parent.findViewById(id);
        textView.setText(title);
    }

    @Override
    protected List extractInitialDataList(List data) {
        // Each page's list is passed through unchanged as the adapter data.
        return data;
    }

    @Override
    protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter
            .OnItemEventListener itemResponsor) {
        AbsItemViewHolder holder = null;
        Log.d("onCreateItemHolder", "onCreateItemHolder mPointsRecordType " + mPointsRecordType);

        // The viewType argument is ignored, so every row in one list uses the holder for the
        // delegate's single record type.
        switch (mPointsRecordType) {
            case 1:
                holder = new PointsRecordInHolder(parent, itemResponsor);
                break;
            case 2:
                holder = new PointsRecordPendingHolder(parent, itemResponsor);
                break;
            case 3:
                holder = new PointsRecordOutHolder(parent, itemResponsor);
                break;
        }
        return holder;
    }

    public interface ViewCallback extends CommonListDelegateCallback<PointRecordModel> {
    }


    /**
     * Binds an income row. Its fields are filled in the overload that takes a position, and the
     * single-argument overload is left empty.
     */
    class PointsRecordInHolder extends AbsItemViewHolder<PointRecordModel> {
        public PointsRecordInHolder(@NonNull ViewGroup parent, @Nullable RecyclerViewArrayAdapter.OnItemEventListener<PointRecordModel> responsor) {
            super(parent, R.layout.layout_item_points_record_entry_in, null, responsor);
        }

        @Override public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override protected void onBindView(PointRecordModel item) {
        }

        @Override
        protected void onBindView(int position, PointRecordModel item) {
            super.onBindView(position, item);
            // The date is shown as yyyy-MM-dd HH:mm:ss, with "-" passed to safeFormatDate as the
            // fallback text.
            setText(R.id.tv_points_created_at, DateHelper.safeFormatDate(item.getDate(), "yyyy-MM-dd HH:mm:ss", "-"));

            CommonEnums.PointsOperation operation = item.getPointsOperation();
            // Income rows map the operation through the in-channel labels.
            String channel = getPointsInChannelDetail(operation);
            setText(R.id.tv_points_channel, channel);
            setText(R.id.tv_points_count, getInOrOutPoints(item));
            setText(R.id.tv_points_related_order, getRelatedOrderNo(item));
        }
    }

    class PointsRecordPendingHolder extends AbsItemViewHolder<PointRecordModel> {
        public PointsRecordPendingHolder(@NonNull ViewGroup parent, @Nullable RecyclerViewArrayAdapter.OnItemEventListener<PointRecordModel> responsor) {
            super(parent, R.layout.layout_item_points_record_entry_pending, null, responsor);
        }

        @Override public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        /**
         * The pending holder binds in the single-argument overload instead of the positional one
         * that the other two holders use.
         */
        @Override protected void onBindView(PointRecordModel item) {
            setText(R.id.tv_points_created_at, DateHelper.safeFormatDate(item.getDate(), "yyyy-MM-dd HH:mm:ss", "-"));

            CommonEnums.PointsOperation operation = item.getPointsOperation();
            String channel = getPointsInChannelDetail(operation);
            setText(R.id.tv_points_channel, channel);
            setText(R.id.tv_points_count, getInOrOutPoints(item));
            setText(R.id.tv_points_related_order, getRelatedOrderNo(item));
            // The condition column shows the same fixed text on every pending row, whatever the
            // record holds.
            setText(R.id.tv_points_when, "订单成交");
        }
    }

    class PointsRecordOutHolder extends AbsItemViewHolder<PointRecordModel> {
        public PointsRecordOutHolder(@NonNull ViewGroup parent, @Nullable RecyclerViewArrayAdapter.OnItemEventListener<PointRecordModel> responsor) {
            super(parent, R.layout.layout_item_points_record_entry_out, null, responsor);
        }

        @Override public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override protected void onBindView(PointRecordModel item) {
        }

        @Override
        protected void onBindView(int position, PointRecordModel item) {
            super.onBindView(position, item);
            setText(R.id.tv_points_created_at, DateHelper.safeFormatDate(item.getDate(), "yyyy-MM-dd HH:mm:ss", "-"));
            // Expense rows use the out-channel labels, so only DECREASE_FOR_BONUS differs from the
            // default text.
            setText(R.id.tv_points_channel, getPointsOutChannelDetail(item.getPointsOperation()));
            setText(R.id.tv_points_count, getInOrOutPoints(item));
            setText(R.id.tv_points_related_order, getRelatedOrderNo(item));

            PointsBonusModel bonusModel = item.getExchangeBonus();

            // TextUtils.isEmpty treats null and "" the same, so a bonus with either kind of title
            // shows "-".
            if (TextUtils.isEmpty(bonusModel.getTitle())) {
                setText(R.id.tv_points_bonus_name, "-");
            } else {
                setText(R.id.tv_points_bonus_name, bonusModel.getTitle());
            }

            // A quantity of zero or less shows "-", and a quantity of 3 shows "3".
            if (item.getBonusQuantity() <= 0) {
                setText(R.id.tv_points_bonus_quantity, "-");
            } else {
                setText(R.id.tv_points_bonus_quantity, String.valueOf(item.getBonusQuantity()));
            }
        }
    }


    /**
     * This holder inflates the pricing entry layout and binds nothing.
     */
    class TestHolder extends AbsItemViewHolder<Object> {


        public TestHolder(@NonNull ViewGroup parent, @Nullable RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_entry, null, responsor);
        }

        @Override public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override protected void onBindView(Object item) {

        }


    }

    @NonNull
    private String getPointsOutChannelDetail(CommonEnums.PointsOperation operation) {
        // The default text covers both a null operation and any operation other than
        // DECREASE_FOR_BONUS.
        String text = "系统扣除";
        if (operation != null) {
            switch (operation) {
                case DECREASE_FOR_BONUS:
                    text = "积分兑换";
                    break;
                default:
                    text = "系统扣除";
                    break;
            }
        }
        return text;
    }

    @NonNull
    private String getPointsInChannelDetail(CommonEnums.PointsOperation operation) {
        // Only INCREASE_FOR_BACK and INCREASE_FOR_EXCHANGE get their own labels, and null or any
        // other operation keeps the default.
        String text = "其他赠送";
        if (operation != null) {
            switch (operation) {
                case INCREASE_FOR_BACK:
                    text = "系统退还";
                    break;
                case INCREASE_FOR_EXCHANGE:
                    text = "交易赠送";
                    break;
                default:
                    text = "其他赠送";
                    break;
            }
        }
        return text;
    }

    private String getRelatedOrderNo(PointRecordModel item) {
        // A null or empty order number becomes "-".
        String text = item.getRelatedOrderNo();
        if (TextUtils.isEmpty(text)) {
            text = "-";
        }
        return text;
    }

    @NonNull
    private String getInOrOutPoints(PointRecordModel item) {
        // The raw points value is shown with no sign added, so 50 reads "50" in both the income
        // and expense lists.
        return String.valueOf(item.getPoints());
    }
}
