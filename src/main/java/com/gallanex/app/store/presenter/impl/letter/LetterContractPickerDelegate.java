/*
 * A list-picker view delegate for letter contracts that shows a gap-decorated list with a filter
 * on contract creation date. presentView swaps the first item decoration, turns off
 * pull-to-refresh, wires the filter label's click and shows the filter bar. setInitialData keeps
 * the unfiltered list in mDataOriginal. Tapping the label opens a date range dialog whose result,
 * stretched to whole days, updates the label; filterList then pushes the matching subset of
 * mDataOriginal to setDataList. Item holders render each contract's number, product, orders, stock
 * ids, amount and creation date, preferring the model's precomputed display strings.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.picker.date.DatePickerHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class LetterContractPickerDelegate extends CommonListPickerDelegate<LetterContractPickerModel> {
    /**
     * Set in presentView by casting the presenter's view callback, so that callback must implement
     * ViewCallback or the cast throws.
     */
    private ViewCallback mViewCallback;
    /**
     * Inclusive filter bounds; the dialog callback in showDatePicker leaves them both set or both
     * null, and both null means no filter.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;
    /**
     * The full list from setInitialData; filterList always starts from it, so widening or clearing
     * the range brings hidden items back.
     */
    private List<LetterContractPickerModel> mDataOriginal;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_target_order_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Whatever decoration sits at index 0 is removed before the 15 gap decoration is added, so
        // the two do not stack.
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(
                0);
        if (itemDecoration != null) {
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));

        setSwipeRefreshEnable(false);
        bindClickEvent(R.id.tv_filter_order_created_at);

        // set filter visible
        getView(R.id.layout_filter_order).setVisibility(View.VISIBLE);
        // Runs before any range exists, so the label starts as the plain title without dates.
        setPickFilterText();

        this.mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return getView(R.id.common_view_content_view_stub);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_filter_order_created_at:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void setInitialData(@NonNull List<LetterContractPickerModel> list) {
        // Stored before delegating, so a later date filter works on the whole list rather than on
        // the subset on screen.
        mDataOriginal = list;
        super.setInitialData(list);
    }

    private void showDatePicker() {
        Date minDate;
        Date maxDate;

        minDate = mFilterDateStart;
        maxDate = mFilterDateEnd;
        // Without a full range the dialog opens with today as both ends.
        if (minDate == null || maxDate == null) {
            minDate = maxDate = DatePickerHelper.today();
        }
        DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(), minDate, maxDate).subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
            @Override
            public void call(Tuple3<Boolean, Date, Date> dateStatus) {
                if (dateStatus == null) return;
                // The first tuple value says whether the dialog was submitted; if it was not, the
                // old range is kept but is still normalised and the list refreshed.
                Boolean submitAction = dateStatus.getData1();
                if (submitAction) {
                    mFilterDateStart = dateStatus.getData2();
                    mFilterDateEnd = dateStatus.getData3();
                }
                // A half-set range counts as none and both ends are cleared. Otherwise start moves
                // to the start of its day and end to the end of its day, so picking one day for
                // both ends covers that whole day.
                if (mFilterDateStart == null || mFilterDateEnd == null) {
                    mFilterDateStart = null;
                    mFilterDateEnd = null;
                } else {
                    mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
                    mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
                }
                onDatePicked();
            }
        });
    }

    private void setPickFilterText() {
        TextView textView = getView(R.id.tv_filter_order_created_at);
        boolean hasSelect = mFilterDateStart != null && mFilterDateEnd != null;
        // With a range, the dates are appended to the title in yyyy-MM-dd form, joined by an
        // arrow.
        String text = !hasSelect ? "合同创建时间" : String.format("合同创建时间(%s -> %s)",
                DateHelper.formatDate(mFilterDateStart, "yyyy-MM-dd"),
                DateHelper.formatDate(mFilterDateEnd, "yyyy-MM-dd"));
        textView.setText(text);
    }

    private void onDatePicked() {
        setPickFilterText();
        filterList();
    }

    private void filterList() {
        List<LetterContractPickerModel> sourceList = mDataOriginal;
        List<LetterContractPickerModel> targetList = sourceList;
        // Nothing is shown until setInitialData has supplied a list.
        if (sourceList == null) return;
        long t1 = -1;
        long t2 = -1;
        Date d1 = mFilterDateStart;
        Date d2 = mFilterDateEnd;
        if (d1 != null && d2 != null) {
            t1 = d1.getTime();
            t2 = d2.getTime();

        }
        // Filtering runs only when both bounds are positive epoch millis; with no range the
        // original list is shown unchanged.
        if (t1 > 0 && t2 > 0) {
            List<LetterContractPickerModel> result = new ArrayList<>();
            for (LetterContractPickerModel orderPickerModel : sourceList) {
                // Items with no creation date get -1, which is below any positive t1, so they are
                // dropped whenever a range is active.
                long current = orderPickerModel.getCreatedAt() == null ? -1
                        : orderPickerModel.getCreatedAt().getTime();
                // Keeps items with t1 <= current <= t2, bounds included; e.g. t1=1000 and t2=5000
                // keep 1000 and 5000 but drop 999 and 5001.
                if (current > t2 || t1 > current) {
                    // filter
                } else {
                    result.add(orderPickerModel);
                }
            }
            targetList = result;
        }
        // Only the displayed list is replaced; mDataOriginal stays intact for the next filter.
        super.setDataList(targetList);
    }

    @Override
    protected AbsItemViewHolder<LetterContractPickerModel> onCreateItemHolder(ViewGroup parent, int itemType, RecyclerViewArrayAdapter.OnItemEventListener<LetterContractPickerModel> itemEventListener) {
        // The holder gets the delegate's selected and always-selected lists.
        return new ItemHolderImpl(parent, itemEventListener, super.mSelectedItems, mAlwaysSelectedList);
    }

    class ItemHolderImpl extends CommonPickerItemViewHolder {

        public ItemHolderImpl(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<LetterContractPickerModel> itemEventListener, List<LetterContractPickerModel> selectedItems, List<LetterContractPickerModel> alwaysSelected) {
            super(parent, R.layout.layout_item_letter_contract_picker,
                    itemEventListener,
                    selectedItems, alwaysSelected);
        }

        @Override
        public void onItemViewCreated(int itemType) {
            super.onItemViewCreated(itemType);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(LetterContractPickerModel item) {
            super.onBindView(item);
            setText(R.id.tv_letter_contract_no, item.getDisplayNo());
            // Product text prefers the display string, else the full name of the first
            // product-and-attributes entry; with neither, the field is not set.
            if (item.getDisplayProductAttributes() != null) {
                setText(R.id.tv_letter_contract_product, item.getDisplayProductAttributes());
            } else if (item.getProductAndAttributes() != null && item.getProductAndAttributes().size() > 0) {
                setText(R.id.tv_letter_contract_product, QuotationHelper.getProductAndAttributesFullName(item.getProductAndAttributes().get(0)));
            }
            // Orders and stock ids fall back to joining their id lists with commas, or "-" when
            // the list is null or empty.
            if (item.getDisplayOrders() != null) {
                setText(R.id.tv_letter_contract_orders, item.getDisplayOrders());
            } else {
                List<String> orders = item.getContractOrderIds();
                setText(R.id.tv_letter_contract_orders, (orders == null || orders.size() == 0) ? "-" : StringUtils.appendString(orders, ","));
            }
            if (item.getDisplayRealStocks() != null) {
                setText(R.id.tv_letter_contract_real_stocks, item.getDisplayRealStocks());
            } else {
                List<String> realStock = item.getRealStockIds();
                setText(R.id.tv_letter_contract_real_stocks, realStock == null || realStock.size() == 0 ? "-" : StringUtils.appendString(realStock, ","));
            }
            setText(R.id.tv_letter_contract_real_amount, item.getTotalAmount());
            setText(R.id.tv_letter_contract_created_at, item.getCreatedAt() == null ? "-" : DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));
        }

        @Override
        protected TextView findTitleView() {
            return null;
        }

        @Override
        protected CheckBox findCheckBox() {
            return super.findCheckBox();
        }
    }

    /**
     * Fixes the generic model type; the fragment's MyViewCallbackImpl implements it, which the
     * cast in presentView relies on.
     */
    public interface ViewCallback extends AbsListPickerDelegate.ViewCallback<LetterContractPickerModel> {
    }
}
