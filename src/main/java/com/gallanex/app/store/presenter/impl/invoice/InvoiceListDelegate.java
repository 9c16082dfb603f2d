/*
 * Shows a flat list of invoices, one row per InvoiceModel, with every row built by the same
 * holder. The initial data is used directly as the list, and the view callback is fetched from the
 * presenter after the base delegate has presented the view. Each row shows date, status, order
 * type, invoice type and amount, with the amount colored by status.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

import java.util.List;

public class InvoiceListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<InvoiceListDelegate.ViewCallback>,
        InvoiceModel,
        List<InvoiceModel>> {

    public interface ViewCallback extends CommonListDelegateCallback<InvoiceModel> {

    }

    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // mViewCallback stays null until this runs, after the base view setup.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return super.findRecyclerView();
    }

    @Override
    public void setInitialData(List<InvoiceModel> invoiceOrderModels) {
        super.setInitialData(invoiceOrderModels);
    }


    @Override
    protected List<InvoiceModel> extractInitialDataList(List<InvoiceModel> invoiceOrderModels) {
        // Returns the given list itself, not a new one.
        return invoiceOrderModels;
    }

    @Override
    protected AbsItemViewHolder<InvoiceModel> onCreateItemHolder(ViewGroup parent,
                                                                 int viewType,
                                                                 RecyclerViewArrayAdapter.OnItemEventListener<InvoiceModel> l) {
        return new InvoiceOrderHolder(parent, l);
    }

    /**
     * Row with no extra click targets, bound from InvoiceModel.
     */
    class InvoiceOrderHolder extends AbsItemViewHolder<InvoiceModel> {

        public InvoiceOrderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceModel> responsor) {
            super(parent, R.layout.layout_item_invoice,
                    null,
                    responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

        }

        @Override
        protected void onBindView(InvoiceModel item) {
            // 日期
            setText(R.id.tv_invoice_created_at, item.getCreatedAtString());
            // 状态
            setText(R.id.tv_invoice_status, item.getInvoiceStatusString());
            // 订单类型
            setText(R.id.tv_invoice_order_type, item.getOrderTypeString());
            // 开票类型
            setText(R.id.tv_invoice_invoice_type, item.getInvoiceTypeString());
            // 开票金额
            setText(R.id.tv_invoice_cash_amount, QuotationHelper.fixQuotationPrice(item.getInvoiceAmount()));
            // The amount is red for DELIVERING and gray for every other status. Both branches set
            // a color, so a recycled row never keeps the red from an earlier invoice.
            if (item.getInvoiceStatus() == InvoiceModel.InvoiceStatus.DELIVERING) {
                setTextColor(R.id.tv_invoice_cash_amount,
                        ContextCompat.getColor(getContext(),
                                R.color.colorRed));
            } else {
                setTextColor(R.id.tv_invoice_cash_amount,
                        ContextCompat.getColor(getContext(), R.color.colorGray));
            }
        }

    }

}
