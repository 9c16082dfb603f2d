/*
 * Renders one invoice recipient record and forwards the user's taps to a callback. setInitialData
 * stores the model and calls setupView0. That method resets every section to a base state, then
 * shows or hides the empty placeholder, the status hint, the retry button and the current-details
 * section by model status, treating a null status as EMPTY. Each visible form is filled by
 * populateForm, which writes text fields under a given parent and starts an asynchronous
 * attachment image load. presentView must run before any click reaches onViewClick, because it
 * fetches the callback that onViewClick calls. The static helpers apply the same null-as-EMPTY
 * rule for callers that only hold a model.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;

/**
 * The generic parameters tie the delegate to a presenter exposing ViewCallback and to
 * InvoiceRecipientModel as its data, which the methods below read from mData.
 */
public class InvoiceRecipientDetailDelegate extends CommonViewDelegate<ViewPresenter<InvoiceRecipientDetailDelegate.ViewCallback>, InvoiceRecipientModel> {
    /**
     * Key under which displayAttachment stores an attachment URL on its image view and onViewClick
     * reads it back. Shifting 7 left by 24 bits puts it in the top byte (0x07000000), and
     * View.setTag(int, Object) throws for keys whose top byte is below 2.
     */
    static final int TAG_URL = 7 << 24;
    /**
     * Null until presentView assigns it from the presenter.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_invoice_recipient_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Pull-to-refresh is switched on for the shared layout, with the recipient form layout
        // handed over as its scroll-up child.
        FixedRefreshLayout swipeRefreshLayout = (FixedRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setScrollUpChild(getView(R.id.layout_invoice_recipient_form));


        // The attachment image is not in this list; displayAttachment binds it separately, and
        // only when there is a URL to open.
        bindClickEvent(new int[]{R.id.btn_add_invoice_recipient, R.id.btn_add_invoice_recipient_again, R.id.tv_invoice_hint});

        // onViewClick dereferences this field, so clicks are expected only after presentView has
        // run.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Either form may be null here; the branches below pass them on without checking.
        InvoiceRecipientModel model = mData;
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.InvoiceRecipientForm applyRecipient = model.getApplyRecipient();
        // Add and add-again both prefer the application form over the current one, so an edit
        // starts from the submitted change when there is one. With neither form present the
        // callback receives null.
        if (v.getId() == R.id.btn_add_invoice_recipient) {
            mViewCallback.onAddInvoiceRecipientClick(applyRecipient != null ? applyRecipient : currentRecipient);
        } else if (v.getId() == R.id.btn_add_invoice_recipient_again) {
            mViewCallback.onAddInvoiceRecipientAgainClick(applyRecipient != null ? applyRecipient : currentRecipient);
        } else if (v.getId() == R.id.tv_invoice_hint) {
            // Passes the application form as is, which may be null.
            mViewCallback.onViewInvoiceRecipientApplyClick(applyRecipient);
        } else if (v.getId() == R.id.iv_invoice_recipient_attachment) {
            // Each of the two sections has its own image with this id, and each carries its own
            // URL tag, so the URL reported belongs to the tapped image.
            String url = (String) v.getTag(TAG_URL);
            mViewCallback.onViewAttachmentClick(url);
        }
    }

    @Override
    public void setInitialData(InvoiceRecipientModel data) {
        // The whole screen is rebuilt each time new data arrives.
        super.setInitialData(data);
        setupView0();
    }


    /**
     * Offers the add action for EMPTY or a null status, and for DENIED only when no current form
     * exists; PASSED and IN_AUDIT never show it. For example, DENIED with a current form returns
     * false.
     */
    public boolean hasShowActionButton() {
        InvoiceRecipientModel model = mData;
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.Status status = model.getStatus();
        if (status == null) {
            status = InvoiceRecipientModel.Status.EMPTY;
        }
        boolean hasActionButton;
        switch (status) {
            case EMPTY:
                hasActionButton = true;
                break;
            case DENIED:
                hasActionButton = currentRecipient == null;
                break;
            default:
                hasActionButton = false;
                break;
        }
        return hasActionButton;
    }

    /**
     * Returns true only when the status is PASSED; a null status becomes EMPTY first and therefore
     * yields false.
     */
    public static boolean canUpdateInvoiceRecipient(InvoiceRecipientModel model) {
        boolean TEST_ONLY_STATUS = true;
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.Status status = model.getStatus();
        if (status == null) {
            status = InvoiceRecipientModel.Status.EMPTY;
        }
        if (TEST_ONLY_STATUS) {
            return status == InvoiceRecipientModel.Status.PASSED;
        } else {
            return (status == InvoiceRecipientModel.Status.EMPTY && currentRecipient != null) ||
                    status == InvoiceRecipientModel.Status.PASSED ||
                    (status == InvoiceRecipientModel.Status.DENIED && currentRecipient != null);
        }
    }

    /**
     * True for any DENIED status, and for EMPTY or null only when no current form exists. EMPTY
     * with a current form, PASSED and IN_AUDIT all return false.
     */
    public static boolean isInvoiceRecipientEmptyOrDenied(InvoiceRecipientModel model) {
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.Status status = model.getStatus();
        if (status == null) {
            status = InvoiceRecipientModel.Status.EMPTY;
        }
        return (status == InvoiceRecipientModel.Status.EMPTY && currentRecipient == null) ||
                status == InvoiceRecipientModel.Status.DENIED;
    }

      @SuppressLint("SetTextI18n")
      private void setupView() {
        InvoiceRecipientModel model = mData;
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.InvoiceRecipientForm applyRecipient = model.getApplyRecipient();
        InvoiceRecipientModel.Status status = model.getStatus();
        if (status == null) {
            status = InvoiceRecipientModel.Status.EMPTY;
        }

        mViewHolder.setVisible(R.id.layout_invoice_recipient_form, true);
        mViewHolder.setVisible(R.id.layout_invoice_recipient_empty, false);
        switch (status) {
            case EMPTY:
                if (!isInvoiceRecipientEmptyOrDenied(model)) {
                    mViewHolder.setVisible(R.id.tv_invoice_hint, false);

                    hideApplyRecipientForm();
                    showCurrentRecipientForm(currentRecipient);
                    break;
                }

                mViewHolder.setVisible(R.id.layout_invoice_recipient_form, false);
                mViewHolder.setVisible(R.id.layout_invoice_recipient_empty, true);
                setText(R.id.tv_invoice_recipient_empty_text, "暂无开票资料");
                setText(R.id.btn_add_invoice_recipient, "添加开票资料");
                break;

            case PASSED:
                mViewHolder.setVisible(R.id.tv_invoice_hint, false);
                hideApplyRecipientForm();
                showCurrentRecipientForm(currentRecipient);
                break;
            case DENIED: {
                mViewHolder.setVisible(R.id.tv_invoice_hint, true);
                String note = model.getExtraStatusNote();
                if (note != null) {
                    setText(R.id.tv_invoice_hint, note);
                } else {
                    setText(R.id.tv_invoice_hint, "开票资料审核失败");
                }
                if (currentRecipient == null && applyRecipient == null) {
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_form, false);
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_empty, true);
                    setText(R.id.tv_invoice_recipient_empty_text, "开票资料审核失败");
                    setText(R.id.btn_add_invoice_recipient, "重新添加开票资料");

                } else {
                    mViewHolder.setVisible(R.id.btn_add_invoice_recipient_again, true);

                    if (currentRecipient != null) {
                        showCurrentRecipientForm(currentRecipient);
                    } else {
                        hideCurrentRecipientForm();
                    }

                    if (applyRecipient != null) {
                        showApplyRecipientForm(applyRecipient);
                    } else {
                        hideApplyRecipientForm();
                    }
                }
                break;
            }
            case IN_AUDIT:
                mViewHolder.setVisible(R.id.tv_invoice_hint, true);
                setText(R.id.tv_invoice_hint, "已提交变更开票资料，请耐心等待审核。审核期间，暂不能申请开票，特此通知。");

                showApplyRecipientForm(applyRecipient);
                if (currentRecipient != null) {
                    showCurrentRecipientForm(currentRecipient);
                } else {
                    hideCurrentRecipientForm();
                }
                break;
        }
    }

    /**
     * Builds the screen from mData; called from setInitialData.
     */
    @SuppressLint("SetTextI18n")
    private void setupView0() {
        InvoiceRecipientModel model = mData;
        InvoiceRecipientModel.InvoiceRecipientForm currentRecipient = model.getCurrentRecipient();
        InvoiceRecipientModel.InvoiceRecipientForm applyRecipient = model.getApplyRecipient();
        InvoiceRecipientModel.Status status = model.getStatus();
        if (status == null) {
            status = InvoiceRecipientModel.Status.EMPTY;
        }

        // Shared reset: form container visible; placeholder, hint, retry button and application
        // section hidden. setInitialData can run again with another status, so anything a previous
        // call turned on is switched off here before the switch enables what this status needs.
        mViewHolder.setVisible(R.id.layout_invoice_recipient_form, true);
        mViewHolder.setVisible(R.id.layout_invoice_recipient_empty, false);
        mViewHolder.setVisible(R.id.tv_invoice_hint, false);
        mViewHolder.setVisible(R.id.btn_add_invoice_recipient_again, false);
        hideApplyRecipientForm();
        switch (status) {
            // EMPTY always shows the placeholder, even when a current form exists. The
            // placeholder's button is the add button bound in presentView.
            case EMPTY:
                mViewHolder.setVisible(R.id.layout_invoice_recipient_form, false);
                mViewHolder.setVisible(R.id.layout_invoice_recipient_empty, true);
                setText(R.id.tv_invoice_recipient_empty_text, "暂无开票资料");
                setText(R.id.btn_add_invoice_recipient, "添加开票资料");
                break;

            case PASSED:
                // The application section stays hidden from the reset, so only the current form is
                // shown for PASSED.
                mViewHolder.setVisible(R.id.tv_invoice_hint, false);
                showCurrentRecipientForm(currentRecipient);
                break;
            case DENIED: {
                mViewHolder.setVisible(R.id.tv_invoice_hint, true);
                String note = model.getExtraStatusNote();
                // A rejection note is appended after a colon to the fixed failure text: a note "X"
                // shows the failure text, then ":", then "X". Without a note only the fixed text
                // shows.
                if (note != null) {
                    setText(R.id.tv_invoice_hint, String.format("开票资料审核失败:%s", note));
                } else {
                    setText(R.id.tv_invoice_hint, "开票资料审核失败");
                }

                // With a current form on file the user keeps seeing it and gets no retry button.
                // Without one, the current section is hidden and the retry button becomes the
                // available action.
                if (currentRecipient != null) {
                    showCurrentRecipientForm(currentRecipient);
                    mViewHolder.setVisible(R.id.btn_add_invoice_recipient_again, false);
                } else {
                    hideCurrentRecipientForm();
                    mViewHolder.setVisible(R.id.btn_add_invoice_recipient_again, true);
                }

                break;
            }
            // During review the application form is not shown; only the fixed notice and, if
            // present, the current form.
            case IN_AUDIT:
                mViewHolder.setVisible(R.id.tv_invoice_hint, true);
                setText(R.id.tv_invoice_hint, "已提交变更开票资料，请耐心等待审核。审核期间，暂不能申请开票，特此通知");

                if (currentRecipient != null) {
                    showCurrentRecipientForm(currentRecipient);
                } else {
                    hideCurrentRecipientForm();
                }
                break;
        }
    }

    /**
     * Shows the application section with its title set and the header's action view hidden, then
     * fills the fields found inside that section.
     */
    @SuppressLint("SetTextI18n")
    private void showApplyRecipientForm(InvoiceRecipientModel.InvoiceRecipientForm recipientForm) {
        mViewHolder.setVisible(R.id.layout_invoice_apply_section, true);
        DashBoardSectionHeaderLayout headerLayout = (DashBoardSectionHeaderLayout) getView(R.id.tv_invoice_apply_header);
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setActionViewVisible(false);
        headerLayout.setTitle("开票资料申请或变更信息");

        View parent = mViewHolder.getView(R.id.layout_invoice_apply_section);
        populateForm(parent, recipientForm);
    }

    private void hideApplyRecipientForm() {
        mViewHolder.setVisible(R.id.layout_invoice_apply_section, false);
    }

    private void hideCurrentRecipientForm() {
        mViewHolder.setVisible(R.id.layout_invoice_current_section, false);
    }

    /**
     * Shows the current section and fills the fields found inside it.
     */
    @SuppressLint("SetTextI18n")
    private void showCurrentRecipientForm(InvoiceRecipientModel.InvoiceRecipientForm recipientForm) {
        mViewHolder.setVisible(R.id.layout_invoice_current_section, true);
        DashBoardSectionHeaderLayout currentFormHeader = (DashBoardSectionHeaderLayout) getView(R.id.tv_invoice_current_header);
        currentFormHeader.setVisibility(View.VISIBLE);
        currentFormHeader.setActionViewVisible(false);
        currentFormHeader.setTitle("当前开票资料信息");
        // The header is configured and then set GONE, so the current section displays without its
        // title.
        currentFormHeader.setVisibility(View.GONE);

        // The form is looked up from the root view. When it is still the stub placeholder, inflate
        // is called on it before the fields are searched for under the section.
        View currentForm = ViewHelper.getView(getRootView(), R.id.layout_invoice_current_current_form);
        if (currentForm instanceof ViewStubCompatExt) {
            ((ViewStubCompatExt) currentForm).inflate();
        }
        View parent = getView(R.id.layout_invoice_current_section);
        populateForm(parent, recipientForm);
    }

    /**
     * Null or empty values display "--", so a missing field reads as a dash rather than a blank;
     * for example, a null bankName shows "--".
     */
    void setText(View parent, @IdRes int id, CharSequence value) {
        TextView view = ViewHelper.getView(parent, id);
        view.setText(TextUtils.isEmpty(value) ? "--" : value);
    }

    /**
     * Every lookup is scoped to parent, so the same field ids in the application and current
     * sections resolve to different views and the two forms never overwrite each other. form is
     * dereferenced directly and must be non-null.
     */
    private void populateForm(View parent, InvoiceRecipientModel.InvoiceRecipientForm form) {
        setText(parent, R.id.tv_invoice_company_name, form.companyName);
        setText(parent, R.id.tv_invoice_company_bank_name, form.bankName);
        setText(parent, R.id.tv_invoice_company_bank_account, form.bankAccount);
        setText(parent, R.id.tv_invoice_company_tax_num, form.taxNum);
        setText(parent, R.id.tv_invoice_company_address, form.companyAddress);
        setText(parent, R.id.tv_invoice_company_telephone, form.companyTelephone);
        setText(parent, R.id.tv_invoice_delivery_address, form.getCompanyDeliveryAddressDetail());
        setText(parent, R.id.tv_invoice_recipient_name, form.recipientName);
        setText(parent, R.id.tv_invoice_recipient_mobile, form.recipientMobile);
        setText(parent, R.id.tv_invoice_recipient_telephone, form.recipientTelephone);
        setText(parent, R.id.tv_invoice_recipient_email, form.recipientEmail);

        displayAttachment(parent, form.attachmentPath);
    }

    /**
     * Keeps three views per section in step: the progress bar while loading, the image once
     * loaded, and the text view for a missing or failed attachment.
     */
    private void displayAttachment(final View parent, final String url) {
        final ImageView imageView = ViewHelper.getView(parent, R.id.iv_invoice_recipient_attachment);
        final ProgressBar progressBar = ViewHelper.getView(parent, R.id.progressBar);
        final TextView errorView = ViewHelper.getView(parent, R.id.errorView);

        // With no URL, the no-attachment text is shown and click handling is dropped from both the
        // image and the text, so a tap opens nothing.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("无附件资料");
            clearClickEvent(imageView);
            errorView.setOnClickListener(null);
        } else {
            // The image stays INVISIBLE rather than GONE while loading, keeping its space in the
            // layout. Tapping the error view reruns this method with the same URL.
            imageView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(view -> displayAttachment(parent, url));
            bindClickEvent(imageView);

            // Stored before the load starts, so a tap on the image can be answered with its URL.
            imageView.setTag(TAG_URL, url);
            Context context = getViewPresenter().getContext();
            ImageLoader imageLoader = ImageLoaderFactory.getImageLoader();
            imageLoader.displayImage(context, url, imageView, new ImageLoader.OnUrlImageLoadListener() {
                @Override
                public void onLoadSucceed(String url) {
                    // The listener can fire after the screen is gone, so views are touched only
                    // while the image is still attached and has a window token. isAttachedToWindow
                    // needs API 19, so older versions rely on the token check alone.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || imageView.isAttachedToWindow()) {
                        if (imageView.getWindowToken() != null) {
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url) {
                    // On failure the error view becomes visible, and its click listener set above
                    // retries the load.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || imageView.isAttachedToWindow()) {
                        if (imageView.getWindowToken() != null) {
                            imageView.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Actions the screen reports to its presenter. Both add methods receive the application form
     * if present, otherwise the current one; the attachment method receives the URL stored on the
     * tapped image.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {
        void onAddInvoiceRecipientClick(InvoiceRecipientModel.InvoiceRecipientForm recipientForm);

        void onAddInvoiceRecipientAgainClick(InvoiceRecipientModel.InvoiceRecipientForm recipientForm);

        void onViewInvoiceRecipientApplyClick(InvoiceRecipientModel.InvoiceRecipientForm recipientForm);

        void onViewAttachmentClick(String url);
    }
}
