/*
 * Shows a read-only view of an invoice recipient application: setInitialData reveals the
 * application section and its header, then copies each form field into a text view and loads the
 * attachment image. The attachment area switches among three states (a no-attachment message, a
 * loading spinner, or the image with or without an error view), and the error view retries the
 * load when tapped. Image load callbacks update views only while the image view is still attached
 * to a window.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardSectionHeaderLayout;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

public class InvoiceRecipientHistoryDelegate extends AbsViewDelegate<ViewPresenter<InvoiceRecipientHistoryDelegate.ViewCallback>> {

    /**
     * Taken from the presenter in presentView, so it is unavailable before that call.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_invoice_recipient_history;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    /**
     * Hides the hint and shows the section and its header with the action view hidden; the form
     * must be non-null because populateForm reads its fields directly.
     */
    public void setInitialData(InvoiceRecipientModel.InvoiceRecipientForm data) {
        mViewHolder.setVisible(R.id.tv_invoice_hint, false);
        mViewHolder.setVisible(R.id.layout_invoice_apply_section, true);
        DashBoardSectionHeaderLayout currentFormHeader = (DashBoardSectionHeaderLayout) getView(R.id.tv_invoice_apply_header);
        currentFormHeader.setVisibility(View.VISIBLE);
        currentFormHeader.setActionViewVisible(false);
        currentFormHeader.setTitle("开票资料申请或变更信息");
        populateForm(data);
    }

    private void populateForm(InvoiceRecipientModel.InvoiceRecipientForm form) {
        mViewHolder.setText(R.id.tv_invoice_company_name, form.companyName);
        mViewHolder.setText(R.id.tv_invoice_company_bank_name, form.bankName);
        mViewHolder.setText(R.id.tv_invoice_company_bank_account, form.bankAccount);
        mViewHolder.setText(R.id.tv_invoice_company_tax_num, form.taxNum);
        mViewHolder.setText(R.id.tv_invoice_company_address, form.companyAddress);
        mViewHolder.setText(R.id.tv_invoice_company_telephone, form.companyTelephone);
        mViewHolder.setText(R.id.tv_invoice_delivery_address, form.companyDeliveryAddressDetail);
        mViewHolder.setText(R.id.tv_invoice_recipient_name, form.recipientName);
        mViewHolder.setText(R.id.tv_invoice_recipient_mobile, form.recipientMobile);
        mViewHolder.setText(R.id.tv_invoice_recipient_telephone, form.recipientTelephone);
        displayAttachment(form.attachmentPath);
    }

    /**
     * An empty or null url shows only the message with no load; otherwise the image is kept
     * invisible, so it still holds its space, while the spinner shows.
     */
    private void displayAttachment(final String url) {
        View attachmentLayout = getView(R.id.layout_invoice_recipient_attachment);
        final ImageView imageView = (ImageView) getView(attachmentLayout, R.id.iv_invoice_recipient_attachment);
        final ProgressBar progressBar = (ProgressBar) getView(attachmentLayout, R.id.progressBar);
        final TextView errorView = (TextView) getView(attachmentLayout, R.id.errorView);
        // set data
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("无附件资料");
        } else {
            imageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // Tapping the error view runs the whole load again with the same url, returning to the
            // spinner state.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayAttachment(url);
                }
            });
            Context context = getViewPresenter().getContext();
            ImageLoaderFactory.getImageLoader().displayImage(context, url, imageView, new ImageLoader.OnUrlImageLoadListener() {
                @Override
                public void onLoadSucceed(String url) {
                    // isAttachedToWindow is available only from API 19, so older devices rely on
                    // the window token check alone; this keeps a late callback from touching views
                    // of a screen that is gone.
                    if ((Build.VERSION.SDK_INT < 19 || imageView.isAttachedToWindow())
                            && imageView.getWindowToken() != null) {
                        imageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadFailed(String url) {
                    if ((Build.VERSION.SDK_INT < 19 || imageView.isAttachedToWindow())
                            && imageView.getWindowToken() != null) {
                        // On failure the image view is still made visible, and the error view
                        // appears next to it so the user can tap to retry.
                        imageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Adds no methods; the delegate needs no callbacks beyond the base ones.
     */
    public interface ViewCallback extends ViewDelegateCallback {

    }
}
