/*
 * Shows a list of invoice orders that can switch into a picker mode. In picker mode, tapping a row
 * toggles that order in mPickedOrderList, the row's checkbox shows the selection, and the total
 * amount label is recomputed through QuotationHelper. The submit button then reports the finished
 * pick through ViewCallback.onOrderPickFinished. Outside picker mode, a tap goes to
 * onListItemClick instead. Selection state lives only in the delegate, and every change ends with
 * popTotalAmount so the total always matches the picked list.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class InvoiceOrderListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<InvoiceOrderListDelegate.ViewCallback>, InvoiceOrderModel, List<InvoiceOrderModel>> {
    private ViewCallback mViewCallback;
    /**
     * Null until the first setInPickerMode call, which presentView makes with false. That gives
     * the holders a value to unbox when they bind and click.
     */
    private Boolean mIsInPickerMode;
    /**
     * Created lazily as a LinkedList. Membership goes through contains and remove, so it depends
     * on InvoiceOrderModel equality.
     */
    private List<InvoiceOrderModel> mPickedOrderList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_invoice_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        setInPickerMode(false);
        // The callback is fetched after the base presentation, so a submit tap before that point
        // finds it null and does nothing.
        bindClickEvent(new int[]{R.id.btn_submit});

        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:
                if (mViewCallback != null) {
                    mViewCallback.onOrderPickFinished();
                }
                break;
        }
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return super.findRecyclerView();
    }

    @Override
    public void setInitialData(List<InvoiceOrderModel> initialData) {
        super.setInitialData(initialData);
    }

    @Override
    protected List<InvoiceOrderModel> extractInitialDataList(List<InvoiceOrderModel> data) {
        return data;
    }

    /**
     * Returns a snapshot copied into the shared mTmpList buffer. The next call clears and refills
     * that same list, so a caller keeping the result must copy it. With nothing picked yet, the
     * result is empty.
     */
    public List<InvoiceOrderModel> getPickedOrderList() {
        if (mTmpList == null) {
            mTmpList = new ArrayList<>();
        }
        mTmpList.clear();
        if (mPickedOrderList != null) {
            mTmpList.addAll(mPickedOrderList);
        }
        return mTmpList;
    }

    public void setInPickerMode(boolean inMode) {
        // Acts only on a real change, or on the first call when the field is still null. A second
        // call with the same value does nothing.
        if (mIsInPickerMode == null || inMode != mIsInPickerMode) {
            mIsInPickerMode = inMode;

            boolean toRefresh = inMode ? true : true;
            RecyclerView.Adapter<AbsItemViewHolder<InvoiceOrderModel>> adapter = mRecyclerViewHelper.getAdapter();
            if (toRefresh && adapter != null) {
                // A full refresh rebinds every row, so checkboxes appear or hide for the new mode.
                adapter.notifyDataSetChanged();
            }
            // The submit area is shown only in picker mode.
            View btnSubmit = getView(R.id.layout_submit_parent);
            btnSubmit.setVisibility(inMode ? View.VISIBLE : View.GONE);
            popTotalAmount();
        }
    }

    private boolean isItemSelected(InvoiceOrderModel item) {
        return mPickedOrderList == null ? false : mPickedOrderList.contains(item);
    }

    private void popTotalAmount() {
        // An empty or missing selection is formatted from null. Otherwise the summed cash string
        // of the picked orders is formatted.
        List<InvoiceOrderModel> orderList = mPickedOrderList;
        if (orderList == null || orderList.size() == 0) {
            setText(R.id.tv_invoice_cash_amount, QuotationHelper.fixQuotationPrice(null));
        } else {
            String totalCash = QuotationHelper.calculateTotalCash(orderList);
            setText(R.id.tv_invoice_cash_amount, QuotationHelper.fixQuotationPrice(totalCash));
        }
    }

    public void selectAll() {
        if (mPickedOrderList == null) {
            mPickedOrderList = new LinkedList<>();
        }
        mPickedOrderList.clear();
        // Replaces the selection with every loaded item through a raw cast of mData, then rebinds
        // all rows so every checkbox shows checked.
        mPickedOrderList.addAll((Collection) mData);

        RecyclerView.Adapter<AbsItemViewHolder<InvoiceOrderModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        popTotalAmount();
    }

    public void unselectAll() {
        if (mPickedOrderList == null) {
            mPickedOrderList = new LinkedList<>();
        }
        // Empties the selection but keeps the list object, then rebinds all rows and resets the
        // total.
        mPickedOrderList.clear();

        RecyclerView.Adapter<AbsItemViewHolder<InvoiceOrderModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        popTotalAmount();
    }

    /**
     * Reused buffer returned by getPickedOrderList.
     */
    private List<InvoiceOrderModel> mTmpList;

    private void onSelectedItemsChanged(InvoiceOrderModel item, int position) {
        // Selection is read before the toggle. For example, if an unpicked item at position 3 is
        // tapped, selected is false, so the item is added and only row 3 is rebound as checked.
        boolean selected = isItemSelected(item);
        if (mPickedOrderList == null) {
            mPickedOrderList = new LinkedList<>();
        }

        RecyclerView.Adapter<AbsItemViewHolder<InvoiceOrderModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter != null) {
            // The toggle happens only when an adapter exists, but the total is refreshed either
            // way.
            if (selected) {
                mPickedOrderList.remove(item);
            } else {
                mPickedOrderList.add(item);
            }
            adapter.notifyItemChanged(position);
        }
        popTotalAmount();
    }

    @Override
    protected AbsItemViewHolder<InvoiceOrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> responsor) {
        return new InvoiceOrderHolder(parent, responsor);
    }

    class InvoiceOrderHolder extends AbsItemViewHolder<InvoiceOrderModel> {
        private CheckBox mCheckbox;

        public InvoiceOrderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> responsor) {
            super(parent, R.layout.layout_item_invoice_order,null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mCheckbox = (CheckBox) itemView.findViewById(R.id.item_checkbox_for_picker);
            if (mCheckbox != null) {
                // The checkbox takes no touches or focus, so taps reach the row's onClick. Its
                // checked state then comes only from mPickedOrderList.
                mCheckbox.setClickable(false);
                mCheckbox.setLongClickable(false);
                mCheckbox.setFocusable(false);
                mCheckbox.setFocusableInTouchMode(false);
            }
        }

        @Override
        protected void onBindView(InvoiceOrderModel item) {
            setText(R.id.tv_invoice_order_cash_amount, QuotationHelper.fixQuotationPrice(item.getAmount()));
            setText(R.id.tv_invoice_order_code, item.getDisplayCode());
            setText(R.id.tv_invoice_order_title, item.getName());
            setText(R.id.tv_invoice_order_created_at, item.getCreateAtString());

            if (mCheckbox != null) {
                // The checked state is refreshed only in picker mode. Outside it the box is
                // INVISIBLE, which keeps its space so the row layout does not shift between modes.
                if (mIsInPickerMode) {
                    mCheckbox.setChecked(isItemSelected(getItem()));
                }
                mCheckbox.setVisibility(mIsInPickerMode ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mIsInPickerMode) {
                // The adapter position is passed so only this row is rebound after the toggle.
                onSelectedItemsChanged(getItem(), getAdapterPosition());
            } else {
                mViewCallback.onListItemClick(getAdapterPosition(), getItem());
            }
        }
    }


    /**
     * Adds the pick-finished event, raised by the submit button, to the common list callbacks.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<InvoiceOrderModel> {
        void onOrderPickFinished();
    }
}
