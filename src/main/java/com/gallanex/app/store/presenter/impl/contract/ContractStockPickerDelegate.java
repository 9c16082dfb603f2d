/*
 * Drives a multi-select picker of real-stock records that are bound to one contract order. A main
 * list holds the candidates and can be filtered by text. In the default two-list layout, a second
 * list mirrors the current selection. Checking or unchecking a row in either list updates the
 * shared mSelectedItems, keeps the other list in step and recomputes the picked and available
 * totals in a header, using string arithmetic from StringUtils. Callers present the view first and
 * then bind an order through setRealStockProduct, which fills the to-bind, bound and exceed
 * labels. A shared horizontal scroll listener translates the header, row and empty views so that
 * wide rows scroll together.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedHorizontalScrollView;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.ObservableHorizontalScrollView;
import com.gallanex.app.store.widget.ObservableHorizontalScrollView.Listener;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Selection state lives in the inherited mSelectedItems and mAlwaysSelectedList. The row holders,
 * DataAdapter and the selected-list helper are all given mSelectedItems, so the lists must be
 * changed through the helpers for the views to stay in step.
 */
public class ContractStockPickerDelegate extends CommonListPickerDelegate<RealStockModel> {
    public static final boolean SELECTED_ALWAYS_IN_ALL = true;
    public static final boolean FIRST_LOAD_ALL_FILTER_LOCAL = true;

    /**
     * Chooses between two layouts and adapter strategies. False uses a separate top list for
     * selected items, and true uses DataAdapter's sectioned single list. getContentLayoutId,
     * setupSelectedRegion, createAdapter and onItemClick all read it, so it has to be set before
     * the view is presented.
     */
    private static boolean USE_SINGLE_RECYCLER_VIEW = false;

    private ContractStockPickerDelegate.ViewCallback mViewCallback;
    /**
     * The order currently being bound, set by setRealStockProduct. It supplies the order amount to
     * updateProductBound and the fallback total in calculateAvailableAmount. While it is null,
     * updateProductBound does nothing.
     */
    private OrderModel mOrderToBindRealStock;
    /**
     * Set by setRealStockBound only when both the allowed-exceed and the available amounts are
     * non-null. While it is null, calculateAvailableAmount returns null and the header shows a
     * dash for the available amount.
     */
    private OrderRealStockModel mOrderRealStockModel;

    /**
     * Subscription to the search box's text stream, created in presentView.
     */
    private Subscription mFilterSubscription;
    private String mFilterText;

    /**
     * Helper for the main candidate list, created in getRecyclerViewHelper. The selected list's
     * check listener uses it to rebind a row after that row is unchecked in the top list.
     */
    private AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>
            >.RecyclerViewHelperImpl mDataRecyclerViewHelper;

    /**
     * Helper for the top list of selected items. It is created only when USE_SINGLE_RECYCLER_VIEW
     * is false, and it is reloaded from mSelectedItems each time the selection is replaced.
     */
    private AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>
            >.RecyclerViewHelperImpl mSelectedRecyclerViewHelper;

    /**
     * Shared by the column header, every row and the empty view, so that horizontal scrolling of
     * the wide columns moves them all by the same offset.
     */
    private ObservableScrollViewListener mObservableScrollViewListener;

    /**
     * Cached total computed on the first calculateAvailableAmount call: either bound plus
     * available, or the order amount combined with the allowed exceed. It is assigned only while
     * null, so later stock models with different figures do not change it.
     */
    private String mTotalAmount;

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }


    @Override
    protected int getContentLayoutId() {
        // The v2 layout must contain common_view_recycler_view_top, which setupSelectedRegion
        // looks up without a null check.
        return USE_SINGLE_RECYCLER_VIEW ? R.layout.fragment_contract_real_sku_picker : R.layout.fragment_contract_real_sku_picker_v2;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Adapter related
        RecyclerView.Adapter<AbsItemViewHolder<RealStockModel>> adapter = mRecyclerViewHelper.getAdapter();
        View emptyView = getView(R.id.tv_empty_real_sku);
        if (getRecyclerView() instanceof FixedRecyclerView && emptyView != null) {
            ((FixedRecyclerView) getRecyclerView()).setEmptyView(emptyView);
        }
        // FilterCallbackImpl widens matching to the position, serial and list numbers. It is
        // installed only when the adapter is a RecyclerViewArrayAdapter, which is the only type
        // that accepts a filter callback here.
        if (adapter instanceof RecyclerViewArrayAdapter) {
            ((RecyclerViewArrayAdapter) adapter).setOnFilterCallback(new FilterCallbackImpl());
        }
        setSwipeRefreshEnable(false);

        // Header region
        final FixedHorizontalScrollView scrollView = (FixedHorizontalScrollView) getView(R.id.scroll_view);
        mObservableScrollViewListener = new ObservableScrollViewListener();
        scrollView.setListener(mObservableScrollViewListener);

        if (emptyView != null) {
            // The helper reacts both to layout changes of the empty view and to scroll events. It
            // recomputes the translation each time, so the empty message stays inside the visible
            // viewport when the content is wider than the screen.
            EmptyViewHelper emptyViewHelper = new EmptyViewHelper(emptyView);
            emptyView.addOnLayoutChangeListener(emptyViewHelper);
            mObservableScrollViewListener.addObserverListener(emptyViewHelper);
        }

        setupHeader();
        // Multiple choice is needed, because the check-changed listeners add and remove selected
        // rows one at a time.
        setSingleChoice(false);
        // Runs after the header and choice mode are set, so the top list starts from the current
        // mSelectedItems.
        setupSelectedRegion();

        // Filter
        EditText filterView = (EditText) getView(R.id.edit_text_search);
        // Each emission from the search box is trimmed, stored in mFilterText and passed to the
        // main helper's filter, which calls FilterCallbackImpl.filter for each row.
        mFilterSubscription = StyleHelper.searchTextWatchObservable(filterView).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                s = s.trim();
                mFilterText = s;
                mRecyclerViewHelper.filter(s);
            }
        });

        // The cast assumes the presenter's callback implements this class's ViewCallback
        // interface. Any other callback type throws ClassCastException.
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();

    }

    @Override
    public void setAlwaysSelectedItems(List<RealStockModel> list) {
        super.setAlwaysSelectedItems(list);
        mSelectedRecyclerViewHelper.setData(mSelectedItems);
    }

    @Override
    public void setSelectedItems(List<RealStockModel> list) {
        super.setSelectedItems(list);
        mSelectedRecyclerViewHelper.setData(mSelectedItems);
        updateProductBound();
        onCheckedItemsChanged();
    }

    /**
     * Shows the order amount minus the summed amounts of mSelectedItems. For example, an order
     * amount of 10 with picked rows of 3 and 2 shows bound 5 and to-bind 10 − 5 = 5. When the sum
     * comes back empty, to-bind shows the full order amount and bound shows 0.
     */
    private void updateProductBound() {
        if (mOrderToBindRealStock != null) {
            String orderAmount = QuotationHelper.getOrderAmountForContract(mOrderToBindRealStock);
            String amountBound = calculatePickedAmount();
            if (TextUtils.isEmpty(amountBound)) {
                mViewHolder.setText(R.id.tv_real_sku_to_bind, orderAmount);
                mViewHolder.setText(R.id.tv_real_sku_bound, String.valueOf(0));
            } else {
                mViewHolder.setText(R.id.tv_real_sku_to_bind, StringUtils.subtract(orderAmount, amountBound));
                mViewHolder.setText(R.id.tv_real_sku_bound, amountBound);
            }
        }
    }

    /**
     * Does nothing if the current layout has no product-to-bind block.
     */
    public void setRealStockProductVisibility(boolean productVisibility) {
        View layout = getView(R.id.layout_product_to_bind_real_stock);
        if (layout != null) {
            layout.setVisibility(productVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Overwrites the labels with figures from the stock model, each one only when it is present.
     * The model is stored as mOrderRealStockModel only when both allowed-exceed and available are
     * non-null, and only then are the header totals refreshed. Otherwise the previously stored
     * model stays in effect.
     */
    public void setRealStockBound(OrderRealStockModel model) {
        String amountBound = model.getRealAmountBound();
        String amountToBound = model.getRealAmountAvailable();
        if (amountBound != null && amountToBound != null) {
            mViewHolder.setText(R.id.tv_real_sku_to_bind, amountToBound);
            mViewHolder.setText(R.id.tv_real_sku_bound, amountBound);

        }
        if (model.getRealAllowedExceed() != null) {
            mViewHolder.setText(R.id.tv_real_sku_exceed, model.getRealAllowedExceed());
            if (model.getRealAmountAvailable() != null) {
                mOrderRealStockModel = model;
                onCheckedItemsChanged();
            }
        }

        // The name is rebuilt only when both the attributes and the name exist. A partial model
        // keeps the name that setRealStockProduct wrote.
        if (model.getProductAttribute() != null && model.getProductName() != null) {
            mViewHolder.setText(R.id.tv_pivot_product_name,
                    QuotationHelper.getProductAttributesFullName(model.getProductAttribute(), model.getProductName()));
        }
        if (model.getWarehouse() != null) {
            mViewHolder.setText(R.id.tv_pivot_product_warehouse, model.getWarehouse().getValue());
        }



    }

    /**
     * Entry point for binding an order. It stores the order, shows its product name and warehouse,
     * and computes bound and to-bind from alreadyPickedRealStockList rather than from
     * mSelectedItems. It then lets the order's own stock model, if the order has one, overwrite
     * those labels through setRealStockBound.
     */
    public void setRealStockProduct(final OrderModel orderModel, List<RealStockModel> alreadyPickedRealStockList) {


        mOrderToBindRealStock = orderModel;
        setText(R.id.tv_pivot_product_name, QuotationHelper.getOrderProductAndAttributesFullName(orderModel));

        // The cast assumes every order passed here is a MultipleProductsOrderModel. Any other
        // OrderModel throws ClassCastException.
        OrderProductAttributes product = ((MultipleProductsOrderModel) orderModel).getProduct();
        if (product != null && product.getWarehouse() != null) {
            mViewHolder.setText(R.id.tv_pivot_product_warehouse, product.getWarehouse().getValue());
        }

        String orderAmount = QuotationHelper.getOrderAmountForContract(orderModel);

        // A null or empty list gives a null sum, which takes the first branch below. Otherwise the
        // RealAmount strings are added. For example, picked amounts of 1.5 and 2 sum to 3.5, so an
        // order amount of 10 leaves 6.5 to bind.
        String amountBound = alreadyPickedRealStockList != null && alreadyPickedRealStockList.size() > 0 ? StringUtils.plus(alreadyPickedRealStockList, new StringUtils.EntryConverter<RealStockModel, String>() {
            @Override
            public String convert(RealStockModel entry) {
                return entry.getRealAmount();
            }
        }) : null;

        if (TextUtils.isEmpty(amountBound)) {
            mViewHolder.setText(R.id.tv_real_sku_to_bind, orderAmount);
            mViewHolder.setText(R.id.tv_real_sku_bound, String.valueOf(0));
        } else {
            mViewHolder.setText(R.id.tv_real_sku_to_bind, StringUtils.subtract(orderAmount, amountBound));
            mViewHolder.setText(R.id.tv_real_sku_bound, amountBound);
        }

        // Bind stock information
        if (orderModel.getOrderRealStockModel() != null) {
            setRealStockBound(orderModel.getOrderRealStockModel());
        }
    }

    /**
     * Unpacks the wrapper's order and its already-bound stock list, then delegates to the
     * two-argument overload.
     */
    public void setRealStockProduct(final ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper productToBind) {
        OrderModel orderModel = productToBind.orderModel;
        setRealStockProduct(orderModel, productToBind.boundStockList);
    }

    /**
     * Rewrites the header line with the picked total and the available total from
     * calculateAvailableAmount, using a dash when the available total is unknown. An empty
     * selection shows 0 directly instead of summing.
     */
    private void onCheckedItemsChanged() {
        TextView headerViewSelected = (TextView) getView(R.id.tv_header_selected);
        if (headerViewSelected != null) {
            String available = calculateAvailableAmount();
            if (mSelectedItems.size() == 0) {
                headerViewSelected.setText(String.format("已选%s，可选%s", String.valueOf(0), available != null ? available : "-"));
            } else {
                String pickedAmount = calculatePickedAmount();
                headerViewSelected.setText(String.format("已选%s，可选%s",
                        pickedAmount != null ? pickedAmount : String.valueOf(0), available != null ? available : "-"));
            }
        }
    }

    public boolean checkSelectedStockValid() {
        if (mOrderRealStockModel == null) {
        }
        return true;
    }

    /**
     * Returns null unless mOrderRealStockModel is set. The total is cached in mTotalAmount. It is
     * first taken as bound plus available from the stock model. If that sum is null and an order
     * is bound, the order amount combined with the allowed exceed is used instead. The result is
     * the total minus the picked sum. For example, bound 4 and available 6 give a total of 10, and
     * with 3 picked the header shows 7 available.
     */
    private String calculateAvailableAmount() {
        String available = null;
        if (mOrderRealStockModel != null) {
            if (mTotalAmount == null) {
                mTotalAmount = StringUtils.plus(
                        mOrderRealStockModel.getRealAmountBound(),
                        mOrderRealStockModel.getRealAmountAvailable());
            }

            // Fallback used only when the stock model's own figures could not be added.
            if (mTotalAmount == null && mOrderToBindRealStock != null) {
                mTotalAmount = QuotationHelper.getOrderAmountForContract(mOrderToBindRealStock);
                if (mTotalAmount != null) {
                    mTotalAmount = StringUtils.plus(mTotalAmount, mOrderRealStockModel.getRealAllowedExceed(), mTotalAmount);
                }
            }

            String picked = calculatePickedAmount();
            // If either operand is missing the result is null, which the header shows as a dash.
            available = mTotalAmount != null && picked != null ? StringUtils.subtract(mTotalAmount, picked) : null;
        }
        return available;
    }

    /**
     * Sums the RealAmount strings of the selected items through StringUtils.plus. A null selection
     * list counts as 0.
     */
    private String calculatePickedAmount() {
        if (mSelectedItems == null) return String.valueOf(0);
        return StringUtils.plus(mSelectedItems, new StringUtils.EntryConverter<RealStockModel, String>() {
            @Override
            public String convert(RealStockModel entry) {
                return entry.getRealAmount();
            }
        });
    }

    /**
     * In the two-list layout, builds the top list that mirrors the selection, using
     * CheckedRecyclerViewHelperImpl, whose listener drops rows that are unchecked there. In
     * single-list mode nothing is built and mSelectedRecyclerViewHelper stays null. Code that
     * calls it, such as setSelectedItems and the main list's check listener, relies on the flag
     * being false.
     */
    private void setupSelectedRegion() {
        if (!USE_SINGLE_RECYCLER_VIEW) {
            RecyclerView recyclerView = (RecyclerView) getView(R.id.common_view_recycler_view_top);
            AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>
                    >.RecyclerViewHelperImpl helper = new CheckedRecyclerViewHelperImpl(recyclerView);
            helper.setup();
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
            helper.setData(mSelectedItems);
            mSelectedRecyclerViewHelper = helper;
        }
    }

    /**
     * Called by the base class to build the main list helper. The instance is also kept in
     * mDataRecyclerViewHelper so that the selected list can rebind rows in it.
     */
    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        mDataRecyclerViewHelper = new DataRecyclerViewHelperImpl(recyclerView);
        return mDataRecyclerViewHelper;
    }

    /**
     * Scales the search icon and inflates the column header from the stub. It then titles the five
     * columns and registers the two header labels with the scroll listener so they move with the
     * rows. It reads mObservableScrollViewListener, so it must run after presentView has created
     * that listener.
     */
    public void setupHeader() {
        final Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_search_white);
        // setCompoundDrawables draws the icon at these bounds. For example, a 48×48 icon is drawn
        // at 36×36.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.75f), (int) (drawable.getIntrinsicHeight() * 0.75f));

        EditText filterView = (EditText) getView(R.id.edit_text_search);
        filterView.setCompoundDrawables(drawable, null, null, null);


        ViewStubCompatExt stub = (ViewStubCompatExt) getView(R.id.layout_real_sku_header_stub);
        // Without the stub, only the search icon is set and no header columns or scroll
        // registration happen.
        if (stub != null) {
            int res = R.layout.layout_real_sku_picker_header;
            stub.setLayoutResource(res);
            View headerView = stub.inflate();

            setFieldName(headerView, R.id.tv_real_sku_amount, "实重");
            setFieldName(headerView, R.id.tv_real_sku_position_no, "库位号");
            setFieldName(headerView, R.id.tv_real_sku_product_serial_no, "材料号");
            setFieldName(headerView, R.id.tv_real_sku_no, "存库单号");
            setFieldName(headerView, R.id.tv_real_sku_note, "备注");

            View headerViewSelected = getView(R.id.tv_header_selected);
            if (headerViewSelected != null) {
                mObservableScrollViewListener.addChangedView(headerViewSelected);
            }

            View headerViewAll = getView(R.id.tv_header_all);
            if (headerViewAll != null) {
                mObservableScrollViewListener.addChangedView(headerViewAll);
            }
        }
    }

    /**
     * The id must exist in the parent's layout, otherwise setText throws NullPointerException.
     */
    private void setFieldName(View parent, int id, String title) {
        TextView textView = (TextView) parent.findViewById(id);
        textView.setText(title);

    }

    @Override
    public void setInitialData(List<RealStockModel> data) {
        super.setInitialData(data);
        if (mStateView != null) {
            mStateView.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    @Override
    public void showRetryViewIfNecessary() {
        super.showRetryViewIfNecessary();
    }

    @Override
    protected List<RealStockModel> extractInitialDataList(List<RealStockModel> data) {
        return super.extractInitialDataList(data);
    }

    @Override
    protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener listener) {
        RealStockPickerHolder holder = new RealStockPickerHolder(parent, listener, mSelectedItems, mAlwaysSelectedList);
        holder.setAddAtLast(false);
        holder.setOnClickResponseListener(listener);
        return holder;
    }


    /**
     * Row that shows one stock record's amount, position, serial number, list number and note next
     * to a check box. Its scrolling part is registered with the shared scroll listener when the
     * view is created.
     */
    class RealStockPickerHolder extends AbsListPickerDelegate.AbsPickerItemViewHolder<RealStockModel> implements View.OnLayoutChangeListener {

        public RealStockPickerHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l, List<RealStockModel> checkedItems, List<RealStockModel> alwaysCheckedItems) {
            super(parent, R.layout.layout_item_real_sku_picker, l, checkedItems, alwaysCheckedItems);
        }

        @Override
        protected CheckBox findCheckBox() {
            return (CheckBox) getView(R.id.cb_real_sku_picker);
        }

        @Override
        protected TextView findTitleView() {
            // No title view, because onBindView fills each column separately.
            return null;
        }

        @Override
        protected boolean isSingleChoice() {
            return mIsSingleChoice;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

            View fixedView = getView(R.id.layout_real_sku_picker_parent);
            // addChangedView applies the current scroll offset right away, so rows created after
            // the user has scrolled line up with the header.
            mObservableScrollViewListener.addChangedView(fixedView);
            itemView.addOnLayoutChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();

        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);

        }

        @Override
        protected void onBindView(RealStockModel item) {
            super.onBindView(item);

            setText(R.id.tv_real_sku_amount, item.getRealAmount());
            setText(R.id.tv_real_sku_position_no, item.getStockPositionNo());
            setText(R.id.tv_real_sku_product_serial_no, item.getStockProductSerialNo());
            setText(R.id.tv_real_sku_no, item.getStockListNo());
            setText(R.id.tv_real_sku_note, item.getNote());
        }

        @Override
        protected void onBindView(int position, RealStockModel item) {
            super.onBindView(position, item);

        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            mObservableScrollViewListener.getCurrentScrollX();
        }

        @Override
        protected boolean hasCustomBackground() {
            return super.hasCustomBackground();
        }

        @Override
        protected void onSelectedItemClick(RealStockModel item) {
            super.onSelectedItemClick(item);

            RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
            if (recyclerView != null) {
                Log.d("DataAdapter", "onSelectedItemsChanged");
            }
        }

        /**
         * The base class performs the selection change. This override only logs when the row is
         * attached to a RecyclerView.
         */
        @Override
        protected void onItemCheckStateChanged(RealStockModel item, boolean viewCheckedNow) {
            super.onItemCheckStateChanged(item, viewCheckedNow);

            RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
            if (recyclerView != null) {
                Log.d("DataAdapter", "onSelectedItemsChanged");
            }
        }

        @Override
        protected boolean isItemSelected(RealStockModel item) {
            return super.isItemSelected(item);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

        }
    }

    /**
     * Section title row for DataAdapter. The bound item is the header marker itself:
     * ITEM_TYPE_HEADER_NORMAL maps to the list title and ITEM_TYPE_HEADER_SELECTED to the selected
     * title. Any other value binds null text.
     */
    final static class HeaderItemHolder extends AbsItemViewHolder<Integer> {
        static int LAYOUT_RES = R.layout.list_item_header;

        public HeaderItemHolder(ViewGroup p, RecyclerViewArrayAdapter.OnItemEventListener<Integer> responser) {
            super(p, LAYOUT_RES, null, responser);
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);


        }

        @Override
        protected void onBindView(Integer item) {
            if (item != null) {
                String text = null;
                switch (item) {
                    case DataAdapter.ITEM_TYPE_HEADER_NORMAL:
                        text = "列表";
                        break;
                    case DataAdapter.ITEM_TYPE_HEADER_SELECTED:
                        text = "已选";
                        break;
                }
                setText(R.id.item_text_for_index, text);
            }
        }
    }

    /**
     * Placeholder row that DataAdapter shows when the data section is empty. It binds a fixed
     * message and opts out of the stateful background.
     */
    private class EmptyItemHolder extends AbsItemViewHolder<Object> {
        public EmptyItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_empty_quota, null, responsor);
        }

        @Override
        protected void onBindView(Object item) {
            setText(R.id.tv_empty_quota, "暂无数据");
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    class TestHolder extends AbsItemViewHolder<Object> {
        public TestHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_entry, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object item) {

        }
    }

    /**
     * Helper for the top list of selected stock. Its generator listens for check changes.
     * Unchecking a row here removes it from this list, rebinds the same item in the main list and
     * refreshes the header totals. Checking a row here is ignored.
     */
    class CheckedRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>
            >.RecyclerViewHelperImpl {
        /**
         * Shadows the outer mSelectedItems. Only the two-argument constructor sets it, so an
         * instance built with one argument, as in setupSelectedRegion, holds null here.
         */
        protected List<RealStockModel> mSelectedItems;

        public CheckedRecyclerViewHelperImpl(RecyclerView recyclerView, List<RealStockModel> selectedItems) {
            super(recyclerView);
            mSelectedItems = selectedItems;
        }

        public CheckedRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);

            // The item count changes as rows are checked and unchecked, so the recycler view is
            // not told its size is fixed.
            recyclerView.setHasFixedSize(false);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<RealStockModel>> adapter) {
            super.onCreateAdapter(adapter);

            // The generator acts as both the item event listener and the holder factory. It is
            // wired only when the adapter is a DefaultHolderDelegateAdapter, which MyAdapter is.
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                DefaultHolderDelegateAdapter delegateAdapter = (DefaultHolderDelegateAdapter) adapter;
                MyItemEventListenerAndHolderGenerator generator = new MyItemEventListenerAndHolderGenerator();
                delegateAdapter.setOnItemEventListener(generator);
                delegateAdapter.setOnItemHolderGenerator(generator);
            }
        }

        @Override
        protected RecyclerView.Adapter<AbsItemViewHolder<RealStockModel>> createAdapter() {
            return new MyAdapter();
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l) {
            return super.onCreateItemHolder(parent, viewType, l);
        }

        @Override
        protected void onItemClick(int position, RealStockModel item) {
            super.onItemClick(position, item);
        }

        class MyAdapter extends DefaultHolderDelegateAdapter {

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            @Override
            public AbsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(AbsItemViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        }

        class MyItemEventListenerAndHolderGenerator extends RecyclerViewHelper<RealStockModel>.CommonOnItemEventListenerAndHolderGeneratorImpl
                implements AbsPickerItemViewHolder.OnItemCheckedChangeListener<RealStockModel> {

            @Override
            public boolean onClick(int position, RealStockModel item, boolean toCheck) {
                return false;
            }

            @Override
            public void onItemCheckedChanged(int position, RealStockModel item, boolean isChecked, List checkedList) {
                // The row is dropped from this list first, then the same item is rebound in the
                // main list so its check box reflects the change, and the totals are refreshed
                // last.
                if (!isChecked) {
                    CheckedRecyclerViewHelperImpl.this.removeItem(item);

                    // Notify item changed
                    mDataRecyclerViewHelper.notifyItemChanged(item);

                    onCheckedItemsChanged();
                }
            }
        }
    }

    /**
     * Helper for the main candidate list. Checking a row inserts it at the top of the selected
     * list and scrolls there, and unchecking removes it. Both cases refresh the header totals. In
     * single-list mode it builds a DataAdapter and rebuilds its sectioned list after each item
     * click.
     */
    class DataRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<AbsListPickerDelegate.ViewCallback>, RealStockModel, List<RealStockModel>
            >.RecyclerViewHelperImpl {
        private DataAdapter mMyAdapter;

        public DataRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        /**
         * Both setup overloads keep change animations on, so a check toggle animates the row in
         * place.
         */
        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);

            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super.setupRecyclerView(recyclerView, layoutManager, adapter);

            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<RealStockModel>> adapter) {
            super.onCreateAdapter(adapter);

            if (adapter instanceof DefaultHolderDelegateAdapter) {
                DefaultHolderDelegateAdapter delegateAdapter = (DefaultHolderDelegateAdapter) adapter;
                MyItemEventListenerAndHolderGenerator generator = new MyItemEventListenerAndHolderGenerator();
                delegateAdapter.setOnItemEventListener(generator);
                delegateAdapter.setOnItemHolderGenerator(generator);
            }
        }

        @Override
        protected RecyclerView.Adapter<AbsItemViewHolder<RealStockModel>> createAdapter() {
            RecyclerView.Adapter adapter;
            if (USE_SINGLE_RECYCLER_VIEW) {
                // The DataAdapter is handed the outer selection list and reads it each time
                // calculateList runs.
                mMyAdapter = new DataAdapter(ContractStockPickerDelegate.this.mSelectedItems);
                adapter = mMyAdapter;
            } else {
                adapter = super.createAdapter();
            }
            return adapter;

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l) {
            return super.onCreateItemHolder(parent, viewType, l);
        }

        @Override
        protected void onItemClick(int position, RealStockModel item) {
            super.onItemClick(position, item);
            // The sectioned list is derived from the selection, so it is rebuilt and fully
            // refreshed after the click has changed that selection.
            if (USE_SINGLE_RECYCLER_VIEW) {
                mMyAdapter.calculateList();
                mMyAdapter.notifyDataSetChanged();
            }
        }

        class MyItemEventListenerAndHolderGenerator extends RecyclerViewHelper<RealStockModel>.CommonOnItemEventListenerAndHolderGeneratorImpl
                implements AbsPickerItemViewHolder.OnItemCheckedChangeListener<RealStockModel> {
            @Override
            public boolean onClick(int position, RealStockModel item, boolean toCheck) {
                return false;
            }

            @Override
            public void onItemCheckedChanged(int position, RealStockModel item, boolean isChecked, List checkedList) {
                if (isChecked) {
                    // The newest selection goes to index 0, and the top list scrolls there so the
                    // row is visible.
                    mSelectedRecyclerViewHelper.addItem(0, item);
                    mSelectedRecyclerViewHelper.moveToPosition(0, true);
                } else {
                    mSelectedRecyclerViewHelper.removeItem(item);
                }
                onCheckedItemsChanged();
            }

        }
    }

    /**
     * Single-list adapter that exposes mWrapperList instead of the raw data. mWrapperList is a
     * derived list of header markers, selected items and data items. calculateList must run after
     * each data change, and the overrides of addAll with a notify flag, clear, addItem and
     * removeItem do this. Positions, items and view types all refer to mWrapperList.
     */
    class DataAdapter extends DefaultHolderDelegateAdapter {

        int COUNT_HEADER_ALL = 1;
        int COUNT_HEADER_SELECTED = 1;
        /**
         * When true, an empty data section gets a placeholder row after its header.
         */
        boolean INCLUDE_NORMAL_EMPTY = true;

        /**
         * Markers are stored in mWrapperList as boxed Integers and told apart from stock items
         * with equals. The header markers double as their own view types, while the empty marker
         * 300 maps to view type 301.
         */
        protected static final int ITEM_HEADER_SELECTED = 101;
        protected static final int ITEM_HEADER_NORMAL = 201;
        protected static final int ITEM_EMPTY_NORMAL = 300;

        protected static final int ITEM_TYPE_SELECTED = 100;
        protected static final int ITEM_TYPE_NORMAL = 200;
        protected static final int ITEM_TYPE_HEADER_SELECTED = ITEM_HEADER_SELECTED;
        protected static final int ITEM_TYPE_HEADER_NORMAL = ITEM_HEADER_NORMAL;
        protected static final int ITEM_TYPE_EMPTY = 301;

        private List mSelectedItems;
        private List mWrapperList = new ArrayList();

        public DataAdapter(List list) {
            mSelectedItems = list;
        }

        @Override
        public void addAll(Collection collection) {
            super.addAll(collection);
        }

        @Override
        public void addAll(Collection collection, boolean notify) {
            super.addAll(collection, notify);
            calculateList();
        }

        @Override
        public void clear(boolean notify) {
            super.clear(notify);
            calculateList();
        }

        @Override
        public void addItem(int position, Object item, boolean notifyItemInserted) {
            super.addItem(position, item, notifyItemInserted);
            calculateList();
        }

        @Override
        public int removeItem(Object item, boolean notifyItemRemoved) {
            int removed = super.removeItem(item, notifyItemRemoved);
            calculateList();
            return removed;
        }

        @Override
        public void moveItem(int fromPosition, int toPosition) {
            super.moveItem(fromPosition, toPosition);
        }

        @Override
        protected AbsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener responsor) {
            return super.onCreateViewHolder(parent, viewType, responsor);
        }

        @Override
        public AbsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AbsItemViewHolder holder;

            // Header and empty view types get their own holders with no event listener. Selected
            // and normal rows go to the default holder factory.
            if (viewType == ITEM_TYPE_HEADER_SELECTED) {
                holder = new HeaderItemHolder(parent, null);
            } else if (viewType == ITEM_TYPE_HEADER_NORMAL) {
                holder = new HeaderItemHolder(parent, null);
            } else if (viewType == ITEM_TYPE_EMPTY) {
                holder = new EmptyItemHolder(parent, null);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        /**
         * Position of the normal header, and rows before it belong to the selected section. Every
         * branch of calculateList adds this header, so after a rebuild it is always found.
         */
        private int indexOfNormalHeader() {
            return mWrapperList.indexOf(ITEM_HEADER_NORMAL);
        }

        /**
         * Rebuilds mWrapperList from scratch. With no original data it becomes [normal header,
         * empty]. If filtering leaves no data, it becomes the selected section when there is one,
         * followed by [normal header, empty]. Otherwise it becomes the selected section when there
         * is one, then the normal header and the filtered data. For example, 2 filtered items with
         * 1 selected give [selected header, s1, normal header, d1, d2], which is 5 rows.
         */
        public void calculateList() {
            mWrapperList.clear();
            int oriCount = getOriginalItemCount();
            // When the original list empty(no initial data and no addition data)
            if (oriCount == 0) {
                if (INCLUDE_NORMAL_EMPTY) {
                    mWrapperList.add(ITEM_HEADER_NORMAL);
                    mWrapperList.add(ITEM_EMPTY_NORMAL);
                } else {
                    mWrapperList.add(ITEM_HEADER_NORMAL);
                }
            } else {
                int count = super.getItemCount();
                int selectedCount = getSelectedCount();

                // When current list empty(no data after filter)
                if (count == 0 && INCLUDE_NORMAL_EMPTY) {

                    if (selectedCount == 0) {
                        mWrapperList.add(ITEM_HEADER_NORMAL);
                        mWrapperList.add(ITEM_EMPTY_NORMAL);
                    } else {
                        mWrapperList.add(ITEM_HEADER_SELECTED);
                        mWrapperList.addAll(mSelectedItems);
                        mWrapperList.add(ITEM_HEADER_NORMAL);
                        mWrapperList.add(ITEM_EMPTY_NORMAL);
                    }
                } else {
                    if (selectedCount == 0) {
                        mWrapperList.add(ITEM_HEADER_NORMAL);
                        mWrapperList.addAll(getDataList());
                    } else {
                        mWrapperList.add(ITEM_HEADER_SELECTED);
                        mWrapperList.addAll(mSelectedItems);
                        mWrapperList.add(ITEM_HEADER_NORMAL);
                        mWrapperList.addAll(getDataList());
                    }
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return mWrapperList.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            Object itemType = mWrapperList.get(position);
            int type = -1;
            if (itemType.equals(ITEM_HEADER_NORMAL)) {
                type = ITEM_TYPE_HEADER_NORMAL;
            } else if (itemType.equals(ITEM_HEADER_SELECTED)) {
                type = ITEM_TYPE_HEADER_SELECTED;
            } else if (itemType.equals(ITEM_EMPTY_NORMAL)) {
                type = ITEM_TYPE_EMPTY;
            } else {
                // Any other entry is a stock item, and it belongs to the selected section when it
                // sits above the normal header. For example, in [101, a, 201, b], a at position 1
                // is before index 2 and is selected, while b at position 3 is normal.
                type = position < indexOfNormalHeader() ? ITEM_TYPE_SELECTED : ITEM_TYPE_NORMAL;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return mWrapperList.size();
        }

        private int getSelectedCount() {
            // A null selection list counts as zero selected items.
            return mSelectedItems == null ? 0 : mSelectedItems.size();
        }
    }

    /**
     * Adds a fallback when the base filter rejects a row: the query is matched case-insensitively
     * against the position number, the product serial number and the stock list number.
     */
    class FilterCallbackImpl extends CommonListPickerDelegate<RealStockModel>.FilterCallback {
        @Override
        public boolean onFilterCompleted(boolean filtered, Object originalObject) {
            return super.onFilterCompleted(filtered, originalObject);
        }

        @Override
        public boolean onFilterRequested(RealStockModel item, Object originalObject) {
            return super.onFilterRequested(item, originalObject);
        }

        @Override
        public boolean onFilterRequested(int position, RealStockModel item, Object originalObject) {
            return super.onFilterRequested(position, item, originalObject);
        }

        @Override
        public boolean filter(RealStockModel realStockModel, Object constraint) {
            boolean ok = super.filter(realStockModel, constraint);
            if (!ok) {
                // Passing upperCase=false makes the next method upper-case the query, and
                // strict=false allows the subsequence match.
                ok = filterText(constraint.toString(), false, false, realStockModel.getStockPositionNo(), realStockModel.getStockProductSerialNo(),
                        realStockModel.getStockListNo());
            }
            return ok;
        }

        @Override
        public void onFilterStart(Object originalText) {
            super.onFilterStart(originalText);
        }

        /**
         * Returns true as soon as any of the given texts matches. The per-text overload skips null
         * texts. It is called with upperCase=true because the query is upper-cased here whenever
         * the caller passes false.
         */
        boolean filterText(String filterString, boolean upperCase, boolean strict, String... text) {
            if (!upperCase) {
                filterString = filterString.toUpperCase();
            }
            boolean result = true;
            for (String s : text) {
                if (filterText(s, filterString, true, strict)) {
                    return result;
                }
            }
            result = false;
            return result;
        }

        /**
         * Matches one text, first by a case-insensitive substring test and then, unless strict, by
         * an ordered subsequence test. For example, the query A3 matches a-1-3 as a subsequence (A
         * at index 0, 3 at index 4) although not as a substring, while 3A does not match because
         * no A follows the 3. An empty query matches any non-null text.
         */
        boolean filterText(String text, String filterString, boolean upperCase, boolean strict) {
            if (text != null) {
                boolean result = true;

                if (!upperCase) {
                    filterString = filterString.toUpperCase();
                }
                if (text.toUpperCase().contains(filterString)) {
                    return result;
                }

                // Non-strict mode: match the filter characters in order as a subsequence of the text
                if (!strict) {
                    boolean allMatch = false;
                    int curLoc = -1;
                    int textLength = text.length();
                    int filterLength = filterString.length();
                    // curLoc holds the last matched index, so each query character must be found
                    // strictly after the previous one.
                    for (int i = 0; i < filterLength; i++) {
                        allMatch = false;
                        for (int j = curLoc + 1; j < textLength; j++) {
                            if (filterString.charAt(i) == Character.toUpperCase(text.charAt(j))) {
                                allMatch = true;
                                curLoc = j;
                                break;
                            }
                        }
                        if (!allMatch) {
                            break;
                        }
                    }

                    if (allMatch) {
                        return result;
                    }
                }
            }
            return false;


        }
    }



    /**
     * getViewPresenter().getViewCallback() must return an implementation of this interface for
     * presentView's cast to succeed.
     */
    public interface ViewCallback extends AbsListPickerDelegate.ViewCallback<RealStockModel> {
    }


    /**
     * Fans out horizontal scroll events. Registered listeners receive every event, and registered
     * views get their translationX set to the scroll offset so they follow the scrolled content.
     * The sets prevent the same listener or view from being registered twice.
     */
    public static class ObservableScrollViewListener implements ObservableHorizontalScrollView.Listener {
        private Set<Listener> mListeners;
        private Set<View> mObservers;
        /**
         * -1 means no scroll has been seen yet, and in that case addChangedView leaves a new view
         * untranslated.
         */
        private int mCurrentScrollX = -1;
        private int mChildWidth;

        public ObservableScrollViewListener() {
            mObservers = new HashSet<>();
            mListeners = new HashSet<>();
        }

        public void addObserverListener(Listener listener) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public void addChangedView(View o) {
            if (!mObservers.contains(o)) {
                mObservers.add(o);
                if (mCurrentScrollX != -1) {
                    o.setTranslationX(mCurrentScrollX);
                }
            }
        }

        @Override
        public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            mCurrentScrollX = x;
            // Assumes the scroll view has at least one child, and records that child's width for
            // getChildWidth.
            mChildWidth = view.getChildAt(0).getWidth();
            for (Listener listener : mListeners) {
                listener.onScrollChanged(view, x, y);
            }
            for (View observer : mObservers) {
                // If the scroll view itself was registered, it is skipped so it is never
                // translated by its own offset.
                if (observer != view) {
                    observer.setTranslationX(x);
                }
            }
        }

        @Override
        public void onOverscrolled(ObservableHorizontalScrollView view, float x, float y, int originalX) {

        }

        public int getCurrentScrollX() {
            return mCurrentScrollX;
        }

        public int getChildWidth() {
            return mChildWidth;
        }
    }

    /**
     * Keeps an empty-state view visible inside a horizontally scrollable area that is wider than
     * the screen, by translating mTranslateView on scroll and on layout. TYPE_LEFT, TYPE_CENTER
     * and TYPE_RIGHT choose the alignment.
     */
    public static class EmptyViewHelper implements ObservableHorizontalScrollView.Listener, View.OnLayoutChangeListener {
        public static final int TYPE_LEFT = 1;
        public static final int TYPE_CENTER = 2;
        public static final int TYPE_RIGHT = 3;

        /**
         * Centre alignment applies unless a constructor that takes a type is used.
         */
        int mType = TYPE_CENTER;
        private View mEmptyView;
        /**
         * The view that is moved. It can differ from mEmptyView, whose width drives the
         * computation.
         */
        private View mTranslateView;

        public EmptyViewHelper(View view) {
            mEmptyView = view;
            mTranslateView = view;
        }

        public EmptyViewHelper(View view, int type) {
            mType = type;
            mEmptyView = view;
            mTranslateView = view;
        }

        public EmptyViewHelper(View view, View translateView, int type) {
            mType = type;
            mEmptyView = view;
            mTranslateView = translateView;
        }

        /**
         * Walks up the parents to the nearest ScrollView, NestedScrollView or
         * HorizontalScrollView, and returns null if there is none.
         */
        private View findScrollViewParent(View view) {
            ViewParent parent = view.getParent();
            while (parent != null && !(parent instanceof ScrollView)
                    && !(parent instanceof NestedScrollView)
                    && !(parent instanceof HorizontalScrollView)) {
                parent = parent.getParent();
            }
            return (parent instanceof ScrollView) || (parent instanceof NestedScrollView)
                    || (parent instanceof HorizontalScrollView) ? (View) parent : null;
        }


        @Override
        public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            // Skips events until the scroll view has a width and a positive right edge. The scroll
            // view itself is then passed as the parent.
            if (view.getWidth() != 0 && view.getRight() > 0) {

                int tx = computeScrollX(view, mEmptyView, mType);
                mTranslateView.setTranslationX(tx);
            }
        }

        public int computeScrollX() {
            View parent = findScrollViewParent(mEmptyView);
            View child = mEmptyView;
            return computeScrollX(parent, child, mType);
        }

        /**
         * Returns 0 unless the child is wider than the parent. Left alignment uses scrollX, right
         * alignment subtracts the overflow, and centre alignment uses scrollX − (childWidth/2 −
         * parentWidth) − parentWidth/2. For example, with parent 400, child 1000 and scrollX 100,
         * left gives 100, right gives 100 − 600 = −500 and centre gives 100 − 100 − 200 = −200.
         */
        int computeScrollX(View parent, View child, int type) {
            int tx = 0;
            if (parent != null) {
                int parentWidth = parent.getWidth();
                int childWidth = child.getWidth();
                if (childWidth > parentWidth) {
                    tx = 0;
                    if (type == TYPE_CENTER) {
                        tx = (parent.getScrollX() - (childWidth / 2 - parentWidth) - parentWidth / 2);
                    } else if (type == TYPE_LEFT) {
                        tx = parent.getScrollX();
                    } else if (type == TYPE_RIGHT) {
                        tx = parent.getScrollX() - (childWidth - parentWidth);
                    }
                }

            }
            return tx;
        }

        /**
         * Applies the translation on demand, using the scroll container found by walking up from
         * the empty view.
         */
        public void translate() {
            int tx = computeScrollX();
            mTranslateView.setTranslationX(tx);
        }

        @Override
        public void onOverscrolled(ObservableHorizontalScrollView view, float x, float y, int originalX) {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            View parent = findScrollViewParent(mEmptyView);
            if (parent != null && parent.getWidth() != 0 && parent.getRight() > 0) {
                int tx = computeScrollX(parent, mEmptyView, mType);
                mTranslateView.setTranslationX(tx);
            }
        }

    }

}
