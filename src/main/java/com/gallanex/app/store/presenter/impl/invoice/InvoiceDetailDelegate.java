/*
 * Renders one invoice's detail as a single list of mixed items. The detail model becomes a form at
 * the top, an Integer marker stands for a fixed order header, and each order of the invoice
 * follows as its own row. presentView installs UIItemMapper on the adapter, which turns each item
 * into a view type, and onCreateItemHolder turns that type into the matching holder. The main
 * holder fills the form, shows logistics and recipient fields by invoice type and status, and lets
 * the user copy the logistics number.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.MaxWidthTextView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<InvoiceDetailDelegate.ViewCallback>,
        Object, InvoiceDetailModel> {

    public interface ViewCallback extends CommonListDelegateCallback<Object> {

    }

    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The translator is set only when the adapter is a DefaultHolderDelegateAdapter; with
        // another adapter type this step is skipped silently.
        RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }
    }

    @Override
    protected List<Object> extractInitialDataList(InvoiceDetailModel invoiceDetailModel) {
        List<Object> list = new ArrayList<>();
        list.add(invoiceDetailModel);
        // add a header, hardcoded
        list.add(UIItemMapper.TYPE_ITEM_ORDER_HEADER);
        list.addAll(invoiceDetailModel.getOrderList());
        return list;
    }

    @Override
    protected AbsItemViewHolder<Object> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
        // Raw types let the Object listener be handed to holders typed on InvoiceDetailModel or
        // InvoiceOrderModel. The item at each position must really be of that type, or binding
        // fails with a cast error.
        AbsItemViewHolder holder = null;
        switch (viewType) {
            case UIItemMapper.TYPE_ITEM_MAIN:
                holder = new InvoiceMainHolder(parent, ((RecyclerViewArrayAdapter.OnItemEventListener) l));
                break;
            case UIItemMapper.TYPE_ITEM_ORDER_HEADER:
                holder = new InvoiceOrderHeaderHolder(parent, l);
                break;
            case UIItemMapper.TYPE_ITEM_ORDER:
                holder = new InvoiceOrderHolder(parent, ((RecyclerViewArrayAdapter.OnItemEventListener) l));
                break;
        }
        // Any view type other than the three mapper constants ends here with an exception rather
        // than a null holder.
        if (holder == null) {
            throw new RuntimeException("Unknown type!");
        }
        return holder;
    }

    /**
     * Looks the view up under the given parent and casts it, so id must name a TextView.
     * InvoiceMainHolder declares its own setText with the same signature, which shadows this one
     * inside that holder.
     */
    void setText(View parent, @IdRes int id, CharSequence text) {
        TextView view = (TextView) ViewHelper.getView(parent, id);
        view.setText(text);
    }

    /**
     * Static header row between the form and the orders; it binds nothing and only adjusts its
     * spacing.
     */
    class InvoiceOrderHeaderHolder extends AbsItemViewHolder<Object> {

        public InvoiceOrderHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_invoice_order_header,
                    null,
                    responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Converts 10dp to pixels for the current screen, for example 20px at density 2.0,
            // truncated by the int cast. The params must be MarginLayoutParams or the cast fails.
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    getContext().getResources().getDisplayMetrics());
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

        }

        @Override
        protected void onBindView(Object item) {

        }
    }


    /**
     * Order row of the detail list; unlike the historical list, its picker checkbox is removed
     * from layout.
     */
    class InvoiceOrderHolder extends AbsItemViewHolder<InvoiceOrderModel> {

        public InvoiceOrderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> responsor) {
            super(parent, R.layout.layout_item_invoice_order,
                    null,
                    responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            final CheckBox mCheckbox = (CheckBox) itemView.findViewById(R.id.item_checkbox_for_picker);
            if (mCheckbox != null) {
                // GONE rather than INVISIBLE, so the checkbox takes no space in the row.
                mCheckbox.setVisibility(View.GONE); // HIDE CHK BOX!
            }
        }

        /**
         * Fills the four text fields from the order; the amount goes through
         * QuotationHelper.fixQuotationPrice for display.
         */
        @Override
        protected void onBindView(InvoiceOrderModel item) {
            // 未税额
            setText(R.id.tv_invoice_order_cash_amount, QuotationHelper.fixQuotationPrice(item.getAmount()));
            // 单号
            setText(R.id.tv_invoice_order_code, item.getDisplayCode());
            // 商品名称
            setText(R.id.tv_invoice_order_title, item.getName());
            // 拍将日期
            setText(R.id.tv_invoice_order_created_at, item.getCreateAtString());
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

        }

    }

    /**
     * Top form row bound to the InvoiceDetailModel. The copy view id is passed to the base holder
     * in the row's click target list.
     */
    class InvoiceMainHolder extends AbsItemViewHolder<InvoiceDetailModel> {

        public InvoiceMainHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceDetailModel> l) {
            super(parent, R.layout.layout_invoice_recipient_form_invoice_detail,
                    new int[]{
                            R.id.tv_invoice_logistics_copy
                    },
                    l);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_invoice_logistics_copy:
                    // Copies the logistics number to the clipboard and shows a confirmation toast.
                    // With no logistics record the tap does nothing, and populateForm hides the
                    // copy view in that case.
                    InvoiceDetailModel dm = getItem();
                    InvoiceDetailModel.Logistics logistics = dm.getDeliveryLogistics();
                    if (logistics != null) {
                        AppHelper.copyText(getContext(), logistics.logisticsNumber);
                        StyleHelper.showToast(getContext(), "已复制物流单号");
                    }
                    break;
            }
        }

        @Override
        protected void onBindView(InvoiceDetailModel item) {
            populateForm(item);
        }

        /**
         * Ignores parent and resolves id through the holder's getView; this overload is the one
         * populateForm's calls reach.
         */
        void setText(View parent, @IdRes int id, CharSequence text) {
            TextView view = (TextView) getView(id);
            view.setText(text);
        }

        /**
         * Each visibility toggle is set in both branches of its condition, so rebinding with a
         * different model leaves no stale visibility behind. A null recipient form fails at the
         * first form field.
         */
        private void populateForm(InvoiceDetailModel invoiceDetailModel) {
            View parent = itemView;
            InvoiceRecipientModel.InvoiceRecipientForm form = invoiceDetailModel.getRecipientForm();

            // logistics
            View viewLayoutLogistics = getView(R.id.layout_invoice_logistics);
            InvoiceDetailModel.Logistics logistics = invoiceDetailModel.getDeliveryLogistics();
            // The logistics block shows only for OFFLINE invoices in DELIVERING status. An OFFLINE
            // invoice in any other status is first made visible and then hidden again at the inner
            // else, and an invoice of any other type hides it outright.
            if (invoiceDetailModel.getInvoiceType() == InvoiceModel.InvoiceType.OFFLINE) {
                // 只有线下才显示物流信息!
                viewLayoutLogistics.setVisibility(View.VISIBLE);
                if (invoiceDetailModel.getInvoiceStatus() == InvoiceModel.InvoiceStatus.DELIVERING) {
                    // 只有配货中才显示物流信息!
                    viewLayoutLogistics.setVisibility(View.VISIBLE);
                    MaxWidthTextView tvLogistics = (MaxWidthTextView) getView(R.id.tv_invoice_logistics);
                    String text;
                    // With a record, the line reads the company name, then the number, and the
                    // copy button and auto-measuring are on. Without one, a placeholder is shown
                    // and both are off. A null company name prints as the text null.
                    if (logistics != null) {
                        text = String.format("%s 单号: %s", logistics.logisticsCompanyName, logistics.logisticsNumber);
                        setVisible(R.id.tv_invoice_logistics_copy, true);
                        tvLogistics.setAutoMeasureActivated(true);
                    } else {
                        setVisible(R.id.tv_invoice_logistics_copy, false);
                        text = String.format("暂无物流信息");
                        tvLogistics.setAutoMeasureActivated(false);
                    }
                    setText(parent, R.id.tv_invoice_logistics, text);
                } else {
                    viewLayoutLogistics.setVisibility(View.GONE);
                }
            } else {
                viewLayoutLogistics.setVisibility(View.GONE);
            }

            // 状态
            setText(parent, R.id.tv_invoice_status, invoiceDetailModel.getInvoiceStatusString());
            // 创建日期
            setText(parent, R.id.tv_invoice_created_at, invoiceDetailModel.getCreatedAtString());
            // 开票类型
            setText(parent, R.id.tv_invoice_type, invoiceDetailModel.getInvoiceTypeString());
            // 客户名
            setText(parent, R.id.tv_invoice_company_name, form.companyName);
            // 开户行
            setText(parent, R.id.tv_invoice_company_bank_name, form.bankName);
            // 账号
            setText(parent, R.id.tv_invoice_company_bank_account, form.bankAccount);
            // 税号
            setText(parent, R.id.tv_invoice_company_tax_num, form.taxNum);
            // 公司地址
            setText(parent, R.id.tv_invoice_company_address, form.companyAddress);
            // 电话
            setText(parent, R.id.tv_invoice_company_telephone, form.companyTelephone);
            // OFFLINE fills the tv_ recipient fields in one layout, and any other type fills the
            // et_ fields in the other, with each layout toggled to match. An empty mobile,
            // telephone or email shows as --, while an empty name is set as is.
            if (invoiceDetailModel.getInvoiceType() == InvoiceModel.InvoiceType.OFFLINE) {
                // 接收人姓名
                setText(parent, R.id.tv_invoice_recipient_name, form.recipientName);
                // 接收人手机
                setText(parent, R.id.tv_invoice_recipient_mobile, TextUtils.isEmpty(form
                        .recipientMobile) ? "--" : form.recipientMobile);
                // 接收人电话
                setText(parent, R.id.tv_invoice_recipient_telephone, TextUtils.isEmpty(form.recipientTelephone) ? "--" : form.recipientTelephone);
                // 线下开票
                setVisible(R.id.layout_invoice_recipient_offline, true);
                setVisible(R.id.layout_invoice_recipient_online, false);
            } else {
                // 接收人姓名
                setText(parent, R.id.et_invoice_recipient_name, form.recipientName);
                // 接收人手机
                setText(parent, R.id.et_invoice_recipient_mobile, TextUtils.isEmpty(form.recipientMobile) ? "--" : form.recipientMobile);
                // 接收邮箱
                setText(parent, R.id.et_invoice_recipient_email, TextUtils.isEmpty(form.recipientEmail) ? "--" : form.recipientEmail);
                // 在线开票
                setVisible(R.id.layout_invoice_recipient_offline, false);
                setVisible(R.id.layout_invoice_recipient_online, true);
            }
            // 开票金额
            setText(parent, R.id.tv_invoice_cash_amount, QuotationHelper.fixQuotationPrice(invoiceDetailModel.getInvoiceAmount()));
            // 开票单号, 仅配送中显示
            View viewLayoutInvoiceNumber = getView(R.id.layout_invoice_number);
            // The invoice number row follows status alone, regardless of invoice type.
            if (invoiceDetailModel.getInvoiceStatus() == InvoiceModel.InvoiceStatus.DELIVERING) {
                viewLayoutInvoiceNumber.setVisibility(View.VISIBLE);
                setText(parent, R.id.tv_invoice_number, invoiceDetailModel.getInvoiceNumber());
            } else {
                viewLayoutInvoiceNumber.setVisibility(View.GONE);
            }
            // 配送地址
            RegionDetailModel deliveryAddress = form.companyDeliveryModel;
            // Left untouched when the form has no delivery address, so the view keeps whatever
            // text it already had.
            if (deliveryAddress != null) {
                setText(parent, R.id.tv_invoice_delivery_address, deliveryAddress.getValue());
            }
        }

    }

    /**
     * Maps list items to view types for the adapter; the three constants only need to be distinct.
     * The header marker is itself an Integer, so its value is returned unchanged. Any item that is
     * not an Integer, an InvoiceOrderModel or an InvoiceModel throws, so the first item reaches
     * the main holder only if the detail model is an InvoiceModel.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {

        static final int TYPE_ITEM_MAIN = 11;
        static final int TYPE_ITEM_ORDER = 21;
        static final int TYPE_ITEM_ORDER_HEADER = 31;


        @Override
        public int getUiItemType(int position, Object item) {
            int type;
            if (item instanceof Integer) {
                type = (int) item;
            } else if (item instanceof InvoiceOrderModel) {
                type = TYPE_ITEM_ORDER;
            } else if (item instanceof InvoiceModel) {
                type = TYPE_ITEM_MAIN;
            } else {
                throw new RuntimeException("Unknown type");
            }
            return type;
        }

    }
}
