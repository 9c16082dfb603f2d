/*
 * Shows a list of orders for picking, with a check box per row and a local filter on order
 * creation date. The last full list given to setDataList is kept, and the date filter always
 * rebuilds the shown rows from that list rather than from the rows already on screen. One
 * selection list is shared by reference between this delegate, every row holder (which draws check
 * boxes from it) and the click handler (which edits it). Orders in the always-selected list ignore
 * taps, so their selection state can only change through setSelectedOrders.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.picker.date.DatePickerHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

public class TargetOrderListDelegate extends UserOrderListDelegate {
    /**
     * Start and end of the creation-date filter; after picking, both are set or both are null,
     * with start moved to the start of its day and end to the end of its day.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;

    /**
     * The same list object is handed to every row holder, so it is only ever cleared and refilled,
     * never replaced.
     */
    private List<OrderModel> mSelectedItems = new LinkedList<>();
    /**
     * Orders whose taps are ignored; stays null until setAlwaysSelectedItems receives a non-null
     * list.
     */
    private List<OrderModel> mAlwaysSelectedList;
    /**
     * When true, a tap replaces the whole selection with the tapped order instead of toggling it.
     */
    private boolean mIsSingleChoice;
    /**
     * Unfiltered source for filterOrderList, so narrowing and then clearing the date range brings
     * hidden orders back.
     */
    private List<OrderModel> mDataOriginal;

    @Override
    protected boolean shouldContainViewMoreLayout() {
        return false;
    }

    @Override
    protected boolean shouldShowTopFilterView() {
        return false;
    }

    @Override
    protected boolean shouldShowBottomFilterView() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_target_order_list;
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return (RecyclerView) getView(R.id.common_view_content_view_stub);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        setSwipeRefreshEnable(false);
        // The date label is the only extra click target; onViewClick sends it to the date picker.
        bindClickEvent(new int[]{R.id.tv_filter_order_created_at});
        setFilterText();

    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_filter_order_created_at) {
            showDatePicker();
        } else {
            super.onViewClick(v);
        }
    }

    @Override
    public void setDataList(List<OrderModel> data) {
        // The unfiltered list is stored before display; filterOrderList calls super.setDataList
        // directly so a filtered list never overwrites this copy.
        mDataOriginal = data;
        super.setDataList(data);
    }

    @Override
    public void setInitialData(List<OrderModel> list) {
        super.setInitialData(list);
    }

    @Override
    protected void setupBottomLayout() {
        // 不显示底部布局
    }

    /**
     * A null argument leaves any earlier always-selected list unchanged; otherwise the contents
     * are copied into this delegate's own list.
     */
    public void setAlwaysSelectedItems(List<OrderModel> alwaysSelectedItems) {
        if (alwaysSelectedItems != null) {
            if (mAlwaysSelectedList == null) {
                mAlwaysSelectedList = new LinkedList<>();
            }
            mAlwaysSelectedList.clear();
            mAlwaysSelectedList.addAll(alwaysSelectedItems);
        }
    }

    public void setSelectedOrders(List<OrderModel> list) {
        // Contents are replaced in place because row holders hold this exact list instance.
        mSelectedItems.clear();
        if (list != null) {
            mSelectedItems.addAll(list);
        }
        //更新视图
        if (mRecyclerViewHelper != null) {
            // Every row is redrawn, since any check box may have changed.
            mRecyclerViewHelper.notifyDataSetChanged();
        }
    }

    public List<OrderModel> getSelectedOrders() {
        // A copy is returned, so callers cannot change the selection that the rows read.
        return mSelectedItems == null ? new ArrayList<OrderModel>() : new ArrayList<>(mSelectedItems);
    }

    private void setFilterText() {
        TextView firstItemTV = (TextView) getView(R.id.tv_filter_order_created_at);
        boolean hasFilterDate = mFilterDateStart != null && mFilterDateEnd != null;
        // With no range the label is the plain title; with one it appends both dates as yyyy-MM-dd
        // joined by an arrow.
        firstItemTV.setText(!hasFilterDate ? "订单创建时间" :
                String.format("订单创建时间(%s -> %s)", DateHelper.formatDate(mFilterDateStart, "yyyy-MM-dd"), DateHelper.formatDate(mFilterDateEnd, "yyyy-MM-dd")));
    }

    private void onDatePicked() {
        setFilterText();
        filterOrderList();
    }

    /**
     * Filters mDataOriginal by creation time in milliseconds, with both bounds inclusive.
     */
    private void filterOrderList() {
        long fromDate = -1L;
        long toDate = -1L;
        if (mFilterDateStart != null && mFilterDateEnd != null) {
            fromDate = mFilterDateStart.getTime();
            toDate = mFilterDateEnd.getTime();
        }

        List<OrderModel> dataList;
        // Both bounds stay -1 unless a full range is set, so this branch runs only for a complete
        // range; otherwise the unfiltered list is shown.
        if (fromDate > 0 && toDate > 0) {
            if (mDataOriginal == null) {
                // With no list loaded yet, the display is left as it is.
                return;
            }

            dataList = new ArrayList<>();
            for (OrderModel item: mDataOriginal) {
                long createdAt = item.getCreatedAt();
                // Example: with fromDate 1000 and toDate 2000, orders created at 1000 and 2000 are
                // kept and one at 2001 is dropped.
                if (createdAt <= toDate && fromDate <= createdAt) {
                    dataList.add(item);
                }
            }
        } else {
            dataList = mDataOriginal;
        }

        // Calls super so the filtered result does not replace mDataOriginal.
        super.setDataList(dataList);
    }

    private void showDatePicker() {
        Date initialFrom = mFilterDateStart;
        Date initialTo = mFilterDateEnd;
        // The picker starts on the stored range, or on today for both ends when no full range
        // exists.
        if (mFilterDateStart == null || mFilterDateEnd == null) {
            initialFrom = DatePickerHelper.today();
            initialTo = initialFrom;
        }
        DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(), initialFrom, initialTo)
                .subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
                    @Override
                    public void call(Tuple3<Boolean, Date, Date> dateDateTuple3) {
                        if (dateDateTuple3 != null) {
                            Boolean isFromSubmit = dateDateTuple3.getData1();
                            // Only a submit replaces the range; any other result keeps the current
                            // range but still refreshes the label and list below.
                            if (isFromSubmit) {
                                mFilterDateStart = dateDateTuple3.getData2();
                                mFilterDateEnd = dateDateTuple3.getData3();
                            }

                            boolean hasFilterDate = mFilterDateStart != null && mFilterDateEnd != null;
                            if (hasFilterDate) {
                                // Widening to whole days lets orders created at any time on the
                                // end day pass the inclusive check in filterOrderList.
                                mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
                                mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
                            } else {
                                // Clears a half-set range so the both-or-neither rule holds.
                                mFilterDateStart = null;
                                mFilterDateEnd = null;
                            }
                            onDatePicked();
                        }
                    }
                });
    }

    @NonNull
    @Override
    protected RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    @Override
    protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> l) {
        // Passes the live selection list so each bound row reflects current selection.
        return new OrderPickerItemHolder(parent, l, mSelectedItems, viewType);
    }

    protected class OrderPickerItemHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {
        private List<OrderModel> mCheckedItems;

        public OrderPickerItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor, List<OrderModel> checkedItems, int uiType) {
            // The view type picks the layout: TYPE_ORDER_COMMON gets the exact-price layout, every
            // other type gets the pricing layout.
            super(parent, null, uiType == UIItemMapper.TYPE_ORDER_COMMON ? R.layout.layout_item_order_picker_exact : R.layout.layout_item_order_picker_pricing, responsor);
            mCheckedItems = checkedItems;
        }

        @Override
        protected void onBindView(OrderModel item) {
            itemView.getContext();
            setText(R.id.tv_order_product, QuotationHelper.getOrderProductAndAttributesFullName(item));
            CommonEnums.OrderEvaluationType evaluationType = item.getEvaluationType();
            // Pricing orders flagged as delayed show the same fields as the delayed type; other
            // pricing orders show price, premium and traded amount; any other type shows amount
            // and price only.
            if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                if (item instanceof DelayedPricingOrderInterface && ((DelayedPricingOrderInterface) item).isDelayedPricing()) {
                    setText(R.id.tv_order_price_or_base_price_hint, "下单: ");
                    setText(R.id.tv_order_price_or_base_price, QuotationHelper.getOrderAmount(item, false));
                    setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());
                    setText(R.id.tv_order_amount_traded, QuotationHelper.getOrderAmountTraded(item, false));
                    DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) item;
                    setText(R.id.tv_order_premium_hint, "预付款: ");
                    setText(R.id.tv_order_premium, delayedPricingOrderInterface.getDelayedPricingRule().finalPrepayAmount);
                } else {
                    setText(R.id.tv_order_amount_traded, QuotationHelper.getOrderAmountTraded(item, false));
                    setText(R.id.tv_order_premium, item.getPremium());
                    setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());
                    setText(R.id.tv_order_price_or_base_price, item.getExactOrPricingPrice());
                }

            } else if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
                setText(R.id.tv_order_price_or_base_price_hint, "下单: ");
                setText(R.id.tv_order_price_or_base_price, QuotationHelper.getOrderAmount(item, false));
                setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());
                setText(R.id.tv_order_amount_traded, QuotationHelper.getOrderAmountTraded(item, false));
                // This branch requires the order to implement DelayedPricingOrderInterface, or the
                // cast throws.
                DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) item;
                setText(R.id.tv_order_premium_hint, "预付款: ");
                setText(R.id.tv_order_premium, delayedPricingOrderInterface.getDelayedPricingRule().finalPrepayAmount);
            } else {
                setText(R.id.tv_order_amount, QuotationHelper.getOrderAmount(item, false));
                setText(R.id.tv_order_price_or_base_price, item.getExactOrPricingPrice());
            }

            setText(R.id.tv_order_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));

            if (mCheckedItems != null) {
                // Membership is tested with contains, so it depends on OrderModel equality rather
                // than on object identity alone.
                setChecked(R.id.cb_order_checkbox, mCheckedItems.contains(getItem()));
            } else {
                // With no selection list the check box is unchecked and hidden.
                setChecked(R.id.cb_order_checkbox, false);
                setVisible(R.id.cb_order_checkbox, false);
            }
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            super.onInstrumentUpdate(entity);
        }
    }

    class MyRecyclerViewHelperImpl extends RecyclerViewHelperImpl {
        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemChildClick(int position, View v, OrderModel item, Object extra) {
            super.onItemChildClick(position, v, item, extra);
        }

        @Override
        protected void onItemClick(int position, OrderModel item) {
            // 始终选中的订单不可更改
            if (mAlwaysSelectedList != null && mAlwaysSelectedList.contains(item)) {
                return;
            }

            if (mIsSingleChoice) {
                // Tapping the already-selected order changes nothing; a new order replaces the
                // selection and all rows redraw so the old check mark clears too.
                if (!mSelectedItems.contains(item)) {
                    mSelectedItems.clear();
                    mSelectedItems.add(item);
                    this.notifyDataSetChanged();
                }
            } else {
                // Multiple choice toggles the tapped order and redraws only its row.
                if (TargetOrderListDelegate.this.mSelectedItems.contains(item)) {
                    TargetOrderListDelegate.this.mSelectedItems.remove(item);
                } else {
                    TargetOrderListDelegate.this.mSelectedItems.add(item);
                }
                this.notifyItemChanged(position);
            }
        }
    }
}
