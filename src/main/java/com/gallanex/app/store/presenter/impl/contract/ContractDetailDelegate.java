/*
 * Renders a contract detail screen as a RecyclerView list with, in this order, a summary card, a
 * swipeable file preview, and one card per related order, plus a bottom bar of up to three action
 * buttons. setInitialData flattens the holder model into that list and then configures the bottom
 * bar from the contract's status and payment status. The UIItemMapper turns each list item into a
 * view type, and onCreateItemHolder turns that type into a holder class. Each button carries an
 * action tag written in adjustBottomLayout, and onViewClick reads that tag back to choose which
 * ViewCallback method to call.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractItem;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.pager.CirclePageIndicator;
import com.gallanex.app.store.widget.pager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is a ContractItem, and the whole screen is fed from one
 * ContractDetailHolderModel.
 */
public class ContractDetailDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<ContractDetailDelegate.ViewCallback>,
        ContractItem,
        ContractDetailHolderModel> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_detail;
    }

    /**
     * Implemented by the presenter; only some of these callbacks are fired from this class (the
     * bottom-bar actions and preview clicks).
     */
    public interface ViewCallback extends CommonListDelegateCallback<ContractItem> {
        void onPaymentClick();

        void onViewContractLargeFileClick(String url);

        void onCancelContractClick();

        void onSignContractClick();

        void onRelatedOrderClick(ContractDetailHolderModel.ContractOrderAbstractModel item);

        void onDownloadContractClick();

        void onUploadConfirmedContractClick();

        void onViewPayedOrdersClick();

        void onGeneratePickupLetterClick();

        void onRefuseSignContractClick();

        void onRelatedLetterClick(CheckupPickupLetterModel letter);

        void onEditContractClick();
    }

    /**
     * View type ids used by UIItemMapper and onCreateItemHolder; the two must agree, or
     * onCreateItemHolder throws.
     */
    private static final int TYPE_ITEM_CONTRACT_ABSTRACT = 11;
    private static final int TYPE_ITEM_CONTRACT_PREVIEW = 12;
    private static final int TYPE_ITEM_CONTRACT_ORDER_EXACT = 21;
    private static final int TYPE_ITEM_CONTRACT_ORDER_PRICING = 22;

    /**
     * Cached in presentView, so click and preview handlers must not fire before presentView has
     * run.
     */
    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        getViewPresenter().getContext();
        // Replaces the first existing decoration with a 15-unit gap decoration so cards are spaced
        // by this screen's gap instead of the default one.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if (decoration != null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(
                15));

        // The type mapper is installed only when the adapter supports item-type translation; any
        // other adapter keeps its own view-type logic.
        RecyclerView.Adapter<AbsItemViewHolder<ContractItem>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }
        // The three bottom buttons share one click path, and their meaning comes from the action
        // tag set in adjustBottomLayout rather than from the view id.
        final int[] clicks = {R.id.tv_contract_action_left, R.id.tv_contract_action_mid, R.id.tv_contract_action_right};
        bindClickEvent(clicks);

        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_contract_action_left:
            case R.id.tv_contract_action_mid:
            case R.id.tv_contract_action_right: {
                // The same physical button can mean different actions depending on contract state,
                // so the tag is read at click time; any tag not listed here is ignored.
                final int action = UiActionHelper.ContractActionListener.getAction(v);
                switch (action) {
                    case UiActionHelper.ContractActionListener.ACTION_TO_PAY:
                        mViewCallback.onPaymentClick();
                        break;
                    case UiActionHelper.ContractActionListener.ACTION_TO_VIEW_PAYED_ORDER:
                        mViewCallback.onViewPayedOrdersClick();
                        break;
                    case UiActionHelper.ContractActionListener.ACTION_TO_CANCEL_CONTRACT:
                        mViewCallback.onCancelContractClick();
                        break;
                    case UiActionHelper.ContractActionListener.ACTION_TO_DOWNLOAD_CONTRACT:
                        mViewCallback.onDownloadContractClick();
                        break;
                    case UiActionHelper.ContractActionListener.ACTION_TO_UPLOAD_CONTRACT:
                        mViewCallback.onUploadConfirmedContractClick();
                        break;
                }
                break;
            }
        }
    }

    /**
     * Starts every button from a default text and action, then overrides visibility, text and
     * action by status; because of that reset, calling it again after new data gives a consistent
     * result.
     */
    private void adjustBottomLayout() {
        ContractDetailHolderModel model = mData;
        View layoutAction = getView(R.id.tv_contract_bottom_layout);
        TextView btnLeft = (TextView) getView(layoutAction, R.id.tv_contract_action_left);
        TextView btnMiddle = (TextView) getView(layoutAction, R.id.tv_contract_action_mid);
        TextView btnRight = (TextView) getView(layoutAction, R.id.tv_contract_action_right);

        // Defaults are download, upload double-signed contract, and cancel contract; the SIGNED
        // branch may repurpose the right button.
        btnLeft.setText("下载合同");
        btnMiddle.setText("上传双签合同");
        btnRight.setText("撤销合同");

        UiActionHelper.ContractActionListener.setAction(btnLeft, UiActionHelper.ContractActionListener.ACTION_TO_DOWNLOAD_CONTRACT);
        UiActionHelper.ContractActionListener.setAction(btnMiddle, UiActionHelper.ContractActionListener.ACTION_TO_UPLOAD_CONTRACT);
        UiActionHelper.ContractActionListener.setAction(btnRight, UiActionHelper.ContractActionListener.ACTION_TO_CANCEL_CONTRACT);

        ContractDetailHolderModel.ContractAbstract contractAbstract = model.getContractAbstract();
        CommonEnums.ContractStatus status = contractAbstract.getContractStatus();
        CommonEnums.ContractPaymentStatus paymentStatus = contractAbstract.getContractPaymentStatus();
        // With a null status the bar is left exactly as the XML and the defaults above leave it,
        // with no visibility changed.
        if (status != null) {
            switch (status) {
                case STATUS_SIGN_PENDING: {
                    CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getContractExchangeDirection(model.getContractAbstract());
                    // A BUY direction gets only the download button; any other direction,
                    // including null, also gets upload and cancel.
                    if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
                        btnLeft.setVisibility(View.VISIBLE);
                        btnMiddle.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    } else {
                        btnLeft.setVisibility(View.VISIBLE);
                        btnMiddle.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.VISIBLE);
                    }
                    layoutAction.setVisibility(View.VISIBLE);
                    break;
                }
                case STATUS_SIGNED: {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnMiddle.setVisibility(View.GONE);
                    // Right button becomes pay when payment is allowed, view paid orders when
                    // already paid, and is hidden for any other payment status, including null.
                    if (paymentStatus == CommonEnums.ContractPaymentStatus.STATUS_PAY_ALLOWED) {
                        btnRight.setText("申请融通支付");
                        btnRight.setVisibility(View.VISIBLE);
                        UiActionHelper.ContractActionListener.setAction(btnRight, UiActionHelper.ContractActionListener.ACTION_TO_PAY);
                    } else if (paymentStatus == CommonEnums.ContractPaymentStatus.STATUS_PAYED) {
                        btnRight.setText("查看融通订单");
                        btnRight.setVisibility(View.VISIBLE);
                        UiActionHelper.ContractActionListener.setAction(btnRight, UiActionHelper.ContractActionListener.ACTION_TO_VIEW_PAYED_ORDER);
                    } else {
                        btnRight.setVisibility(View.GONE);
                    }
                    layoutAction.setVisibility(View.VISIBLE);
                    break;
                }
                // The bar is hidden as a whole, so the per-button settings here only matter if the
                // layout is made visible elsewhere.
                case STATUS_CANCELLED: {
                    layoutAction.setVisibility(View.GONE);
                    btnLeft.setVisibility(View.VISIBLE);
                    btnMiddle.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                    break;
                }
                // Every status not handled above hides the whole action bar.
                default: {
                    layoutAction.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    public void setInitialData(ContractDetailHolderModel data) {
        super.setInitialData(data);
        // Runs after the superclass has stored mData, which adjustBottomLayout reads.
        adjustBottomLayout();
    }

    @Override
    protected List<ContractItem> extractInitialDataList(ContractDetailHolderModel data) {
        List<ContractItem> list = new ArrayList<>();
        list.add(data.getContractAbstract());
        list.add(data.getPreviewFiles());
        for (ContractDetailHolderModel.ContractOrderAbstractModel e : data.getContractOrders()) {
            list.add(e);
        }
        return list;
    }

    @Override
    protected AbsItemViewHolder<ContractItem> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<ContractItem> l) {
        AbsItemViewHolder holder;
        switch (viewType) {
            case TYPE_ITEM_CONTRACT_ABSTRACT:
                holder = new ContractAbstractHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                break;
            case TYPE_ITEM_CONTRACT_PREVIEW:
                holder = new ContractPreviewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                break;
            case TYPE_ITEM_CONTRACT_ORDER_EXACT:
                holder = new OrderItemNormalHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                break;
            case TYPE_ITEM_CONTRACT_ORDER_PRICING:
                holder = new OrderItemPricingHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                break;
            default:
                throw new RuntimeException("onCreateItemHolder return null for " + viewType);
        }
        return holder;
    }

    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {

        @Override
        public int getUiItemType(int position, Object dataItem) {
            // An Integer item is taken as its own view type; otherwise the type follows the model
            // class, and orders are split by evaluation type.
            if (dataItem instanceof Integer) {
                return (int) dataItem;
            } else if (dataItem instanceof ContractDetailHolderModel.ContractAbstract) {
                return TYPE_ITEM_CONTRACT_ABSTRACT;
            } else if (dataItem instanceof ContractDetailHolderModel.ContractPreviewAbstractModel) {
                return TYPE_ITEM_CONTRACT_PREVIEW;
            } else if (dataItem instanceof ContractDetailHolderModel.ContractOrderAbstractModel) {
                ContractDetailHolderModel.ContractOrderAbstractModel order = (ContractDetailHolderModel.ContractOrderAbstractModel) dataItem;
                // Only TYPE_EXACT_PRICE uses the exact holder; every other evaluation type,
                // including null, uses the pricing holder.
                if (order.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                    return TYPE_ITEM_CONTRACT_ORDER_EXACT;
                } else {
                    return TYPE_ITEM_CONTRACT_ORDER_PRICING;
                }
            }
            // Any other item class fails fast instead of rendering with a wrong layout.
            throw new RuntimeException("Unknown type");
        }
    }

    protected class ContractAbstractHolder extends ItemHolders.BaseContractItemHolder<ContractModel> {

        public ContractAbstractHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> responsor) {
            super(parent, R.layout.layout_contract_abstract, responsor);
        }

        @Override
        protected void onBindView(ContractModel item) {
            super.onBindView(item);
            // Adds the creator's full name on top of the fields the base contract holder binds.
            setText(R.id.tv_contract_creator, QuotationHelper.getContractCreatorFullName(item));
        }

        @Override
        protected void onBindView(int position, ContractModel item) {
            super.onBindView(position, item);
        }
    }

    protected class ContractPreviewHolder extends AbsItemViewHolder<ContractDetailHolderModel.ContractPreviewAbstractModel>
            implements PhotoPagerAdapter.OnItemClickListener {

        public ContractPreviewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractDetailHolderModel.ContractPreviewAbstractModel> responsor) {
            super(parent, R.layout.layout_contract_preview, null, responsor);
        }

        /**
         * Rebuilds the pager adapter on every bind and sizes the pager to a 4:3 portrait ratio of
         * the usable width.
         */
        @Override
        protected void onBindView(ContractDetailHolderModel.ContractPreviewAbstractModel item) {
            CustomViewPager viewPager = (CustomViewPager) getView(R.id.view_pager);
            int w = DeviceHelper.getScreensize(itemView.getContext())[0];
            // Height is usable width times 4/3, truncated; for example, a 1080 px screen with 30
            // px padding on each side gives 1020 * 4 / 3 = 1360.
            int imageHeight = (int) (1f * (w - viewPager.getPaddingLeft() - viewPager.getPaddingRight()) * 4 / 3);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = imageHeight;
            viewPager.setIsVertical(false);

            CirclePageIndicator indicator = (CirclePageIndicator) getView(R.id.indicator);
            // Each file URL becomes one page, and the indicator is attached after setAdapter so it
            // sees the page count.
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(item.getContractFileUrls());
            adapter.setOnItemClickListener(this);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        }

        /**
         * Returning false keeps the card from using a pressed-state background.
         */
        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        /**
         * Tapping a page passes that page's URL to the presenter for a full-size view.
         */
        @Override
        public void onItemClick(int position, String url) {
            mViewCallback.onViewContractLargeFileClick(url);
        }
    }

    /**
     * Binds orders whose evaluation type is exact price using the base order holder's layout
     * logic.
     */
    protected class OrderItemNormalHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {

        public OrderItemNormalHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(parent, responsor, CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE, null);
        }

        @Override
        protected void onBindView(OrderModel item) {
            super.onBindView(item);
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            super.onInstrumentUpdate(entity);
        }
    }

    /**
     * Binds orders of every evaluation type other than exact price through the base holder's
     * pricing path.
     */
    protected class OrderItemPricingHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {

        public OrderItemPricingHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(parent, responsor, CommonEnums.OrderEvaluationType.TYPE_PRICING, null);
            // The inherited flag is set false after the super constructor has run, so the value
            // the base class set there is overridden for this holder.
            sShowFinalPriceForPricingItem = false;
        }

        @Override
        protected void onBindView(OrderModel item) {
            super.onBindView(item);
        }

        @Override
        protected void populatePricingOrderFields(Context context, OrderModel item) {
            super.populatePricingOrderFields(context, item);
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            super.onInstrumentUpdate(entity);
        }
    }

}
