/*
 * Shows a user's orders in a RecyclerView on top of the common list delegate, picking a normal or
 * a pricing item holder for each order from its evaluation type. presentView swaps the first item
 * decoration for a 15-gap one, installs the item-type mapper, optionally builds a bottom status
 * radio bar, and injects a top sort strip from a view stub. Taps on sort toggles, status radios,
 * the filter-setting button and the view-more footer go to the ViewCallback that presentView takes
 * from the presenter. The owner drives footer state, enablement and visibility through the public
 * setters and the STATUS_ constants.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.impl.order.widget.StateTextView;
import com.gallanex.app.store.presenter.impl.order.widget.StateViewHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.List;

/**
 * 客户订单列表
 */

public class UserOrderListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<UserOrderListDelegate.ViewCallback>, OrderModel, List<OrderModel>> {

    /**
     * Values for setLoadMoreViewStatus; STATUS_NORMAL has no case of its own and, like any unknown
     * value, falls to the default branch, which shows content just as STATUS_SUCCESS does.
     */
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_NORMAL = 4;

    /**
     * Read by createOrderStatusList while setupBottomLayout runs inside presentView, so it must be
     * set before presentView for the bottom bar to use it.
     */
    private CommonEnums.OrderEvaluationType mQuotationEvaluationType;
    private ViewCallback mViewCallback;
    /**
     * Holds the three sort toggles in the order pending, time, amount; a new array is built each
     * time the top strip is shown.
     */
    private StateTextView[] mFilterViews;
    /**
     * Created lazily on first use and then reused.
     */
    private StateViewHelper mStateViewHelper;

    /**
     * Created lazily and shared by the footer's retry listener and its action click listener.
     */
    private ViewMoreListener mViewMoreListener;
    /**
     * Maps each radio button id, which is the status wrapper's id, back to its wrapper so the
     * checked-change listener can recover the status; it is rebuilt on every createStatusLayout
     * call.
     */
    private SparseArray<CommonEnums.OrderStatusWrapper> mOrderStatusHolderMap;

    /**
     * Subclass hooks with these defaults: view-more footer on, top sort strip on, bottom status
     * bar off.
     */
    protected boolean shouldContainViewMoreLayout() {
        return true;
    }

    protected boolean shouldShowTopFilterView() {
        return true;
    }

    protected boolean shouldShowBottomFilterView() {
        return false;
    }

    @Override
    protected View getContentLayout(ViewGroup parent) {
        return super.getContentLayout(parent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_order_list_with_previous;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Whatever decoration the base class put at index 0 is removed so the 15-gap decoration
        // added next does not stack on it.
        RecyclerView.ItemDecoration item = getRecyclerView().getItemDecorationAt(0);
        if (item != null) {
            getRecyclerView().removeItemDecoration(item);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        RecyclerView.Adapter<AbsItemViewHolder<OrderModel>> adapter = mRecyclerViewHelper.getAdapter();
        // Per-item types from UIItemMapper apply only when the adapter is a
        // DefaultHolderDelegateAdapter.
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter)adapter).setItemTypeTranslator(new UIItemMapper());
        }

        if (shouldShowBottomFilterView()) {
            setupBottomLayout();
        }
        // Runs after the bottom layout, and injects the top strip only when the hook returns true.
        setShowTopFilterView(shouldShowTopFilterView());

        checkLoadMoreLayoutExistAndRestore();
        // The callback is fetched last, but every handler that uses it fires only on later user
        // taps.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        // Only the filter-setting button is handled here; every other click goes to the base
        // class.
        if (v.getId() == R.id.stateview_order_filter_setting) {
            mViewCallback.onFilterSettingClick();
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * 设置筛选选择按钮
     */
    public void setFilterSettings() {
        // On the first call the view's original text colors are saved in its tag. Later calls keep
        // that first saved value, so repeated calls never replace it with the theme color that
        // clearFilterSettings would then restore.
        TextView stateView = (TextView) getView(R.id.stateview_order_filter_setting);
        if (stateView != null) {
            ColorStateList colorOld = (ColorStateList) stateView.getTag();
            if (colorOld == null) {
                colorOld = stateView.getTextColors();
                stateView.setTag(colorOld);
            }
            stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorTheme));
        }
    }

    /**
     * 取消设置筛选选择按钮
     */
    public void clearFilterSettings() {
        TextView stateView = (TextView) getView(R.id.stateview_order_filter_setting);
        if (stateView != null) {
            ColorStateList colorOld = (ColorStateList) stateView.getTag();
            // If setFilterSettings never ran, the tag is null and the color is left as it is.
            if (colorOld != null) {
                stateView.setTextColor(colorOld);
            }
        }
    }

    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, OrderModel, List<OrderModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        // Supplies the subclassed helper to the base class in place of the default one.
        return new RecyclerViewHelperExt(recyclerView);
    }

    private void injectFilterLayout() {
        ViewStubCompatExt viewStubCompat = (ViewStubCompatExt) getView(R.id.common_view_stub_top);
        if (viewStubCompat != null) {
            // The stub has a parent only until it is inflated, so the layout is injected once and
            // later calls do nothing.
            if (viewStubCompat.getParent() != null) {
                View layout = getView(R.id.layout_order_filter_and_sort);
                if (layout != null) {
                    // The filter layout is detached from its current parent first, because a view
                    // can have only one parent before the stub places it.
                    if (layout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) layout.getParent()).removeView(layout);
                    }
                }
                viewStubCompat.setLayoutView(layout);
                viewStubCompat.inflate();
                // The stub id is dropped from mViewHolder after inflating, since the stub is no
                // longer in the hierarchy.
                if (mViewHolder != null) {
                    mViewHolder.removeView(R.id.common_view_stub_top);
                }
            }
        }
    }

    private void setShowTopFilterView(boolean show) {
        if (show) {
            injectFilterLayout();
        }
        // When show is false the strip is only hidden, if it exists; no toggles or listeners are
        // set up.
        ViewGroup layoutFilter = (ViewGroup) getView(R.id.layout_order_filter_and_sort);
        if (layoutFilter != null) {
            layoutFilter.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                StateTextView pendingView = (StateTextView) layoutFilter.findViewById(R.id.stateview_order_sort_pending);
                StateTextView timeView = (StateTextView) layoutFilter.findViewById(R.id.stateview_order_sort_time);
                StateTextView amountView = (StateTextView) layoutFilter.findViewById(R.id.stateview_order_sort_amount);
                mFilterViews = new StateTextView[3];
                mFilterViews[0] = pendingView;
                mFilterViews[1] = timeView;
                mFilterViews[2] = amountView;

                if (mStateViewHelper == null) {
                    mStateViewHelper = new StateViewHelper(getActivity());
                }

                // One listener serves all three toggles and tells them apart by view id in
                // onStateViewChecked.
                StateTextView.StateViewChangedListener changedListener = new StateViewChangedListenerImpl(-1,  layoutFilter);
                // Time and amount use three states (off plus two sort directions); pending uses
                // two.
                mStateViewHelper.setupForThreeState(timeView, false, changedListener);
                mStateViewHelper.setupForThreeState(amountView, false, changedListener);
                mStateViewHelper.setupForTwoState(pendingView, false, changedListener);

                View settings = layoutFilter.findViewById(R.id.stateview_order_filter_setting);
                // Routes the settings button through bindClickEvent so its tap reaches
                // onViewClick.
                bindClickEvent(settings);
            }
        }
    }

    protected void setupBottomLayout() {
        List<CommonEnums.OrderStatusWrapper> statusWrappers = createOrderStatusList();
        // Checked index 0 selects the first status in the list at start.
        createStatusLayout(statusWrappers, 0);
    }

    @NonNull
    protected List<CommonEnums.OrderStatusWrapper> createOrderStatusList() {
        return CommonEnums.createOrderStatusList(mQuotationEvaluationType);
    }

    @SuppressLint("ResourceType")
    private void createStatusLayout(List<CommonEnums.OrderStatusWrapper> statusList, int checkedIndex) {
        ViewStubCompatExt stubCompat = (ViewStubCompatExt) getView(R.id.common_view_stub_bottom);
        stubCompat.setLayoutResource(R.layout.layout_order_list_bottom);
        View parent = stubCompat.inflate();

        RadioGroup radiogroup = (RadioGroup) getView(parent, R.id.rg_order_list_bottom);
        // Any children from the inflated layout are cleared so the group holds only the generated
        // buttons.
        radiogroup.removeAllViews();

        Context context = radiogroup.getContext();

        mOrderStatusHolderMap = new SparseArray<>();

        // index starts at -1 because it is incremented at the top of the loop. The first button
        // gets index 0 and no left margin, so three statuses get left margins of 0, 8dp and 8dp.
        int index = -1;
        int checkedId = 0;
        // These values are converted from dp to pixels and truncated; at density 2.0, 5dp becomes
        // 10px and 8dp becomes 16px.
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        for (CommonEnums.OrderStatusWrapper statusWrapper : statusList) {
            index++;
            RadioButton checkBox = new RadioButton(context);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            if (index != 0) {
                lp.leftMargin = margin;
            }
            checkBox.setLayoutParams(lp);
            checkBox.setBackgroundResource(R.drawable.bg_order_radio_button_selector);
            checkBox.setButtonDrawable(null);
            checkBox.setTextColor(ContextCompat.getColorStateList(context, R.color.color_order_radio_button));
            checkBox.setText(statusWrapper.name);
            checkBox.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            checkBox.setIncludeFontPadding(false);
            checkBox.setGravity(Gravity.CENTER);
            // The wrapper id doubles as the view id, so ids must be unique across the list for the
            // map and the radio checking to work.
            checkBox.setId(statusWrapper.id);
            // setMinHeight takes pixels, so this 40 is not scaled by density, unlike the paddings
            // above.
            checkBox.setMinHeight(40);
            mOrderStatusHolderMap.put(statusWrapper.id, statusWrapper);
            radiogroup.addView(checkBox);

            if (index == checkedIndex) {
                checkedId = statusWrapper.id;
            }
        }
        // checkedId stays 0 when the list is empty or checkedIndex is past its end, and then no
        // button is checked.
        if (checkedId != 0) {
            radiogroup.check(checkedId);
        }
        // The listener is attached after the initial check, so the starting selection does not
        // call onFilterOrderClick.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                CommonEnums.OrderStatusWrapper orderStatusWrapper = mOrderStatusHolderMap.get(checkedId);
                // extra is cast to PricingOrderFinishedStatus, so each wrapper's extra must be of
                // that type or null.
                mViewCallback.onFilterOrderClick(orderStatusWrapper.status, (CommonEnums.PricingOrderFinishedStatus) orderStatusWrapper.extra);
            }
        });
    }


    /**
     * Call before presentView so that the bottom status list is built for this type.
     */
    public void setQuotationEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        mQuotationEvaluationType = evaluationType;
    }

    @Override
    public void setInitialData(List<OrderModel> list) {
        super.setInitialData(list);
    }

    @Override
    protected List<OrderModel> extractInitialDataList(List<OrderModel> list) {
        return list;
    }

    @Override
    protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup parent, int type, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
        // Any type other than TYPE_ORDER_COMMON gets the pricing holder.
        return type == UIItemMapper.TYPE_ORDER_COMMON ? new OrderItemNormalHolder(parent, responsor) : new OrderItemPricingHolder(parent, responsor);
    }


    /**
     * All three entry points (span click, retry click, plain click) make the same load-more
     * request, and the boolean it returns is ignored.
     */
    private class ViewMoreListener implements StringStyleHelper.ClickableSpanListener, StateView.OnRetryClickListener, View.OnClickListener {
        @Override
        public void onSpanClick(int index, String textFind) {
            mViewCallback.onLoadMoreDateDataClick();
        }

        @Override
        public void onRetryClick() {
            mViewCallback.onLoadMoreDateDataClick();
        }

        @Override
        public void onClick(View v) {
            mViewCallback.onLoadMoreDateDataClick();
        }
    }

    private SpannableString makeViewMoreText(StringStyleHelper.ClickableSpanListener listener) {
        String textPart1 = "以上为最近30天的订单，查看更多";
        String textPart2 = "(查看更多)";
        return StringStyleHelper.makeSpannableString(
                getColor(R.color.textColorTheme),
                textPart1,
                textPart2,
                listener
        );
    }

    /**
     * Sets the footer's visibility from shouldContainViewMoreLayout and returns true only when the
     * footer exists and is shown.
     */
    private boolean checkLoadMoreLayoutExistAndRestore() {
        if (getView(R.id.layout_view_more_parent) != null) {
            View viewMoreParent = getView(R.id.layout_view_more_parent);
            boolean showMore = shouldContainViewMoreLayout();
            if (!showMore) {
                viewMoreParent.setVisibility(View.GONE);
                return false;
            } else {
                viewMoreParent.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    private boolean checkLoadMoreLayoutExist() {
        // The guard used by every footer setter; when the footer is missing or turned off, those
        // setters do nothing.
        return getView(R.id.layout_view_more_parent) != null && shouldContainViewMoreLayout();
    }

    public void setLoadMoreViewStatus(int status) {
        if (checkLoadMoreLayoutExist()) {
            // The state container inside the footer switches between loading, retry and content
            // views.
            BaseUserTrackedBusinessDelegate.StateParent stateParent = (BaseUserTrackedBusinessDelegate.StateParent) getView(R.id.layout_view_more_parent).findViewById(R.id.layout_view_more_state_parent);
            switch (status) {
                case STATUS_RUNNING:
                    stateParent.showLoading();
                    break;
                case STATUS_FAILED:
                    stateParent.showRetry();
                    // The retry listener is attached only when a failure is shown.
                    if (mViewMoreListener == null) {
                        mViewMoreListener = new ViewMoreListener();
                    }
                    stateParent.setOnRetryClickListener(mViewMoreListener);
                    break;
                case STATUS_SUCCESS:
                    stateParent.showContent();
                    break;
                default:
                    stateParent.showContent();
                    break;
            }
        }
    }

    public void setRefreshViewEnable(boolean enable) {
        // When swipe refresh is not enabled at all, the request is ignored, so this method can
        // only toggle a refresh that is already allowed.
        boolean isSwipeRefreshEnable = isSwipeRefreshEnable();
        if (isSwipeRefreshEnable) {
            changeSwipeRefreshTemporary(enable);
        }
    }

    public void setLoadMoreViewEnable(boolean enable) {
        if (checkLoadMoreLayoutExist()) {
            View viewMore = getView(R.id.layout_view_more);
            View viewAction = viewMore.findViewById(R.id.tv_view_more_action);
            View viewRetry = viewMore.findViewById(R.id.tv_view_more_retry);
            // The action and retry views are always enabled or disabled together.
            viewAction.setEnabled(enable);
            viewRetry.setEnabled(enable);
        }
    }

    public void setLoadMoreViewVisibility(boolean viewVisible) {
        if (checkLoadMoreLayoutExist()) {
            View viewMore = getView(R.id.layout_view_more_parent);
            if (!viewVisible) {
                viewMore.setVisibility(View.GONE);
            } else {
                viewMore.setVisibility(View.VISIBLE);
                TextView textViewMore = (TextView) getView(viewMore, R.id.tv_view_more);
                TextView textViewMoreAction = (TextView) getView(viewMore, R.id.tv_view_more_action);
                // Texts and the click listener are set again each time the footer is made visible.
                textViewMoreAction.setText("查看更多");
                if (mViewMoreListener == null) {
                    mViewMoreListener = new ViewMoreListener();
                }
                textViewMore.setText("以上为最近30天的订单");
                textViewMoreAction.setOnClickListener(mViewMoreListener);
            }
        }
    }

    class StateViewChangedListenerImpl extends StateViewHelper.StateViewChangedListenerCommon implements StateTextView.StateViewChangedListener {

        public StateViewChangedListenerImpl(int uiMode, ViewGroup parentView) {
            super(uiMode, parentView);
        }

        @Override
        public void onStateViewChecked(StateTextView view, int index, int checkedState) {
            // -1 marks that no sort request should be sent. Pending reacts only to checked state
            // 2; time and amount react only to state 21 (ascending) or 22 (descending). For
            // example, amount in state 22 gives SORT_BY_AMOUNT with SORT_TYPE_DESCENDING.
            int sortBy = -1, orderType = -1;
            switch (view.getId()) {
                case R.id.stateview_order_sort_pending:
                    if (checkedState == 2) {
                        sortBy = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_PENDING;
                        orderType = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_TYPE_DEFAULT;
                    }
                    break;
                case R.id.stateview_order_sort_amount:
                case R.id.stateview_order_sort_time:
                    if (checkedState == 21 || checkedState == 22) {

                        sortBy = view.getId() == R.id.stateview_order_sort_amount ? MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_AMOUNT : MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_TIME;
                        orderType = (checkedState == 21) ? MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_TYPE_ASCENDING : MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_TYPE_DESCENDING;
                    }
                    break;
            }
            // Any other state sends no callback.
            if (sortBy != -1) {
                mViewCallback.onFilterSortByChecked(sortBy, orderType);
            }
        }

        @Override
        public void onStateViewUnChecked(StateTextView view, int index) {
            // Unchecking any of the three toggles resets the query to the default sort and default
            // order.
            mViewCallback.onFilterSortByChecked(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_DEFAULT, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_TYPE_DEFAULT);
        }
    }

    class RecyclerViewHelperExt extends AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, OrderModel, List<OrderModel>>.RecyclerViewHelperImpl {

        public RecyclerViewHelperExt(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onReachLastPosition() {
            super.onReachLastPosition();
        }
    }

    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<OrderModel> {
        void onFilterSettingClick();

        /**
         * finishedStatus is the wrapper's extra from the bottom bar and may be null.
         */
        void onFilterOrderClick(CommonEnums.OrderStatus orderStatus, CommonEnums.PricingOrderFinishedStatus finishedStatus);

        void onFilterSortByChecked(int sortBy, int order);

        boolean onLoadMoreDateDataClick();

    }

    protected class OrderItemPricingHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {
        public OrderItemPricingHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(parent, responsor, CommonEnums.OrderEvaluationType.TYPE_PRICING, null);
            // Sets the inherited sShowFinalPriceForPricingItem flag to true each time a pricing
            // holder is built.
            sShowFinalPriceForPricingItem = true;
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


    protected class OrderItemNormalHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {
        public OrderItemNormalHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            // Binds with the exact-price evaluation type; it is used for every order that
            // UIItemMapper does not treat as pricing.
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

    protected static class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<OrderModel> {
        public static final int TYPE_ORDER_COMMON = 1;
        public static final int TYPE_ORDER_PRICING = 2;

        @Override
        public int getUiItemType(int position, OrderModel item) {
            CommonEnums.OrderEvaluationType evaluationType = item.getEvaluationType();
            // TYPE_PRICING and TYPE_PRICING_DELAYED both map to the pricing holder. Every other
            // value, including a null evaluation type, maps to the common one.
            return (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) ? TYPE_ORDER_PRICING : TYPE_ORDER_COMMON;
        }
    }

}
