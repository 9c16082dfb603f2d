/*
 * Runs an invoice recipient form screen. It fills editable fields from an initial form model or
 * from the user's company profile, lets the user pick a delivery region and a licence image, and
 * validates the fields by scrolling to the first one that fails. It then reads everything back
 * into a request form. Two pairs of fields decide the results: mPickedRegionModel takes precedence
 * over mDeliveryRegion for the address, and either a locally accepted mFileUriOfLicence or the
 * initial attachmentPath counts as the attachment. forceValidateFields builds the field array that
 * areFieldsValid walks, so it must run first.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.util.PatternsCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.Constant;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.SlideImageItemLayout;
import com.gallanex.app.store.widget.validator.awesomevalidation.AwesomeValidation;

/**
 * The presenter type carries the ViewCallback, and the form model is the data type that
 * setInitialData receives and that mData holds.
 */
public class InvoiceRecipientEditionDelegate extends CommonViewDelegate<ViewPresenter<InvoiceRecipientEditionDelegate.ViewCallback>, InvoiceRecipientModel.InvoiceRecipientForm> {

    /**
     * Assigned at the end of presentView from the presenter; the image click listener reads it at
     * click time and checks it for null.
     */
    private ViewCallback mViewCallback;

    /**
     * Created on the first extractForm call and reused afterwards, so every getRequestForm call
     * returns the same object with its fields overwritten.
     */
    private InvoiceRecipientRequestForm mInvoiceRecipientRequestForm;

    /**
     * Region chosen through the picker in this session; extractForm prefers it over
     * mDeliveryRegion.
     */
    private SelectedRegionModel mPickedRegionModel; // 暂存地址信息
    /**
     * Region from the initial data; extractForm sets its tail in place, so the initial model's
     * object is changed as well.
     */
    private RegionDetailModel mDeliveryRegion;
    private RegionsHelper mRegionsHelper;
    /**
     * Set only when showLicenceAttachment accepts a file, and cleared when a pick is rejected.
     */
    private Uri mFileUriOfLicence;

    private AwesomeValidation mAwesomeValidation;
    /**
     * Built lazily by forceValidateFields and read by areFieldsValid, so it stays null until
     * forceValidateFields has run once.
     */
    private SelfValidatedText[] mTextFiledViewArray;

    /**
     * First ScrollView or NestedScrollView ancestor of a failing field, cached after lookup; if
     * none is found it stays null and the lookup repeats next time.
     */
    private View mScrollParent;
    /**
     * Reused on every validation scroll to hold a field's bounds relative to the scroll container.
     */
    private Rect mTempRect = new Rect();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_invoice_recipient_edition;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // 初始化附件上传相机
        SlideImageItemLayout imageAdder = getView(R.id.view_invoice_license_attachment_adder);
        // Tapping the image asks the presenter to start picking an attachment; tapping the close
        // control does nothing.
        imageAdder.setOnItemClickListener(new SlideImageItemLayout.OnItemClickListener() {
            @Override
            public void onImageClick(SlideImageItemLayout view, Uri uri) {
                if (mViewCallback != null){
                    mViewCallback.onPickInvoiceAttachmentClick();
                }
            }

            @Override
            public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {
                // do nothing
            }
        });
        // 默认是编辑状态
        setFormStatus(false);
        // Only the address picker is bound here; the result button is bound later by
        // showPostSucceedResult.
        bindClickEvent(new int[]{
                R.id.tv_invoice_delivery_address_picker,
        });

        mViewCallback = getViewPresenter().getViewCallback();
        // Sets up field patterns, input filters and label prefixes once the views exist.
        setupTestValid();
    }

    private void addInputFilter(EditText editText, InputFilter filter){
        EditTextViewHelper.addFilter(editText, filter);
    }

    /**
     * Mobile uses the platform phone pattern, email uses the email pattern, and both email and the
     * detail address reject blank text; bank account and tax number inputs get a
     * letters-and-digits filter.
     */
    private void setupTestValid(){
        SelfValidatedText phoneView = getView(R.id.tv_invoice_recipient_mobile);
        phoneView.setValidatePattern(Patterns.PHONE);

        SelfValidatedText emailView = getView(R.id.tv_invoice_recipient_email);
        emailView.setValidatePattern(PatternsCompat.EMAIL_ADDRESS);
        emailView.setBlankEnable(false);


        SelfValidatedText detailAddressView = getView(R.id.tv_invoice_delivery_address_detail);
        detailAddressView.setBlankEnable(false);

        addInputFilter(
                (EditText) getView(R.id.tv_invoice_company_bank_account),
                new EditTextViewHelper.NumberAndLetterFilter()
        );

        addInputFilter(
                (EditText) getView(R.id.tv_invoice_company_tax_num),
                new EditTextViewHelper.NumberAndLetterFilter()
        );


        String prefix = "*";
        // The star is tinted with the future_color_up colour so required labels stand out.
        int prefixColor = getColor(R.color.future_color_up);

        // Labels of the required fields; each gets the coloured star put in front of its text.
        int[] prefixTextArray = {
                R.id.tv_invoice_company_name_hint,
                R.id.tv_invoice_company_bank_name_hint,
                R.id.tv_invoice_company_bank_account_hint,
                R.id.tv_invoice_company_tax_num_hint,
                R.id.tv_invoice_company_address_hint,
                R.id.tv_invoice_company_telephone_hint,

                R.id.tv_invoice_recipient_name_hint,
                R.id.tv_invoice_recipient_mobile_hint,
                R.id.tv_invoice_recipient_email_hint,

                R.id.tv_invoice_delivery_address_picker_hint,

                R.id.tv_invoice_license_attachment_hint,
        };

        for (int id : prefixTextArray) {
            addPrefix(getView(id), prefix, prefixColor);
        }

        // The optional recipient telephone label gets a leading en space (&#8194;) instead of a
        // star.
        prefix = "  ";
        prefixTextArray = new int[]{
                R.id.tv_invoice_recipient_telephone_hint,
        };
        for (int id : prefixTextArray) {
            addBlank(getView(id), prefix, prefixColor);
        }

    }
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Dispatches the click ids registered through bindClickEvent.
        switch (view.getId()){
            // Reachable only after showPostSucceedResult has bound this button; mViewCallback is
            // dereferenced without a null check.
            case R.id.btn_post_result_action:{
                mViewCallback.onFinishPageClick();
                break;
            }
            case R.id.tv_invoice_delivery_address_picker:{
                // 地址选择
                showAddressPicker();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setInitialData(InvoiceRecipientModel.InvoiceRecipientForm data) {
        // The delivery region is stored before the views are filled, so extractForm can fall back
        // to it when nothing has been picked.
        super.setInitialData(data);
        View form = getView(R.id.layout_invoice_form);
        mDeliveryRegion = data.companyDeliveryModel;
        populateForm(form, data);
    }

    /**
     * True shows the result panel and hides the form; false does the reverse.
     */
    void setFormStatus(boolean hasPost){
        if (hasPost){
            getView(R.id.layout_post_form).setVisibility(View.GONE);
            getView(R.id.layout_post_result).setVisibility(View.VISIBLE);
        }else{
            getView(R.id.layout_post_form).setVisibility(View.VISIBLE);
            getView(R.id.layout_post_result).setVisibility(View.GONE);
        }
    }

    /**
     * forUpdate chooses the change-request texts over the first-submission texts, and the action
     * button then routes to onFinishPageClick.
     */
    public void showPostSucceedResult(boolean forUpdate){
        setFormStatus(true);

        if (forUpdate){
            setText(R.id.tv_post_result_title, String.format("已提交变更申请"));
            setText(R.id.tv_post_result_subtitle, String.format("我们已经收到您的开票变更申请，请耐心等待审核。审核期间，暂不能申请开票，特此通知。"));
        }else{
            setText(R.id.tv_post_result_title, String.format("已提交开票资料"));
            setText(R.id.tv_post_result_subtitle, String.format("我们已经收到您的开票资料，请耐心等待审核。审核期间，暂不能申请开票，特此通知。"));
        }

        bindClickEvent(new int[]{
                R.id.btn_post_result_action,
        });

    }

    /**
     * 设置默认表格内容
     */
    public void setDefaultForm(){
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        String companyName = company.getName();
        View form = getView(R.id.layout_invoice_form);
        setText(form, R.id.tv_invoice_company_name, companyName);
        EditText companyNameView = getView(R.id.tv_invoice_company_name);
        if (companyNameView != null){
            companyNameView.setSelection(companyNameView.getText().toString().length());
        }
    }

    /**
     * Turns a picker selection into the detail model that the request form carries.
     */
    private RegionDetailModel mapDeliveryAddress(SelectedRegionModel selectedRegion){
        return InvoiceRecipientModel.mapAddress(selectedRegion);
    }

    /**
     * Looks up the view under root and casts it to TextView, so the id must refer to a text view
     * inside that root.
     */
    void setText(View root, @IdRes int viewId, CharSequence chars){
        TextView textView = getView(root, viewId);
        textView.setText(chars);
    }
    private void populateForm(View form, InvoiceRecipientModel.InvoiceRecipientForm formBean){
        setText(form, R.id.tv_invoice_company_name, formBean.companyName);
        setText(form, R.id.tv_invoice_company_bank_name, formBean.bankName);
        setText(form, R.id.tv_invoice_company_bank_account, formBean.bankAccount);
        setText(form, R.id.tv_invoice_company_tax_num, formBean.taxNum);
        setText(form, R.id.tv_invoice_company_address, formBean.companyAddress);
        setText(form, R.id.tv_invoice_company_telephone, formBean.companyTelephone);

        // Address fields are filled only when the model has a delivery region: the main part goes
        // into the picker text and the tail into the detail field.
        if (formBean.companyDeliveryModel != null){
            setText(form, R.id.tv_invoice_delivery_address_picker, formBean.companyDeliveryModel.getMain());
            setText(form, R.id.tv_invoice_delivery_address_detail, formBean.companyDeliveryModel.getTail());
        }

        setText(form, R.id.tv_invoice_recipient_name, formBean.recipientName);
        setText(form, R.id.tv_invoice_recipient_mobile, formBean.recipientMobile);
        setText(form, R.id.tv_invoice_recipient_telephone, formBean.recipientTelephone);
        setText(form, R.id.tv_invoice_recipient_email, formBean.recipientEmail);

        // Puts the cursor at the end of the company name so further typing appends to it.
        EditText companyNameView = getView(R.id.tv_invoice_company_name);
        if (companyNameView != null){
            companyNameView.setSelection(companyNameView.getText().toString().length());
        }

        // 显示附件
        displayAttachment(form, formBean.attachmentPath);
    }

    /**
     * An empty or null URL hides the image and shows a no-attachment message. Otherwise a spinner
     * shows until the load finishes, and the error view becomes a retry button that reruns this
     * method with the same URL. The image is made INVISIBLE rather than GONE, so it keeps its
     * layout space while hidden.
     */
    private void displayAttachment(final View form, final String url){
        final SlideImageItemLayout imageView = ViewHelper.getView(form, R.id.view_invoice_license_attachment_adder);
        final ProgressBar progressBar = ViewHelper.getView(form, R.id.progressBar);
        final TextView errorView = ViewHelper.getView(form, R.id.errorView);

        if (TextUtils.isEmpty(url)){
            imageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("无附件资料");
        }else{
            imageView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayAttachment(form, url);
                }
            });

            imageView.displayImage(Uri.parse(url), new ImageLoader.OnUriImageLoadListener() {
                @Override
                public void onLoadSucceed(Uri uri) {
                    // isAttachedToWindow exists only from API 19. Older devices rely on the
                    // window-token check alone, and on newer ones a detached view leaves the UI
                    // unchanged.
                    if (Build.VERSION.SDK_INT < 19 || imageView.isAttachedToWindow()) {
                        if (imageView.getWindowToken() == null) {
                            return;
                        }

                        imageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadFailed(Uri uri) {
                    // Same attachment guard as on success, so a load that finishes after the
                    // screen has gone is ignored.
                    if (Build.VERSION.SDK_INT < 19 || imageView.isAttachedToWindow()) {
                        if (imageView.getWindowToken() == null) {
                            return;
                        }

                        imageView.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Reads the current view contents each time rather than returning a cached snapshot.
     */
    public InvoiceRecipientRequestForm getRequestForm(){
        return extractForm();
    }

    /**
     * Copies every text field into the reused form. For the address, a fresh pick is mapped,
     * otherwise the initial region is used; the detail text then overwrites the chosen region's
     * tail. With neither present, companyDeliveryModel is null. attachmentPath is replaced only
     * when a local URI exists, otherwise the object keeps its earlier value.
     */
    private InvoiceRecipientRequestForm extractForm(){
        if (mInvoiceRecipientRequestForm == null){
            mInvoiceRecipientRequestForm = new InvoiceRecipientRequestForm();
        }

        InvoiceRecipientRequestForm formBean = mInvoiceRecipientRequestForm;
        formBean.companyName = getTextValue(R.id.tv_invoice_company_name);
        formBean.bankName = getTextValue(R.id.tv_invoice_company_bank_name);
        formBean.bankAccount = getTextValue(R.id.tv_invoice_company_bank_account);
        formBean.taxNum = getTextValue(R.id.tv_invoice_company_tax_num);
        formBean.taxNum = getTextValue(R.id.tv_invoice_company_tax_num);
        formBean.companyTelephone = getTextValue(R.id.tv_invoice_company_telephone);
        formBean.companyAddress = getTextValue(R.id.tv_invoice_company_address);

        RegionDetailModel inputRegionModel = null;
        if (mPickedRegionModel != null){
            inputRegionModel = mapDeliveryAddress(mPickedRegionModel);
        }else if (mDeliveryRegion != null){
            inputRegionModel = mDeliveryRegion;
        }
        if (inputRegionModel != null){
            inputRegionModel.setTail(getTextValue(R.id.tv_invoice_delivery_address_detail));
        }

        formBean.companyDeliveryModel = inputRegionModel;
        formBean.recipientName = getTextValue(R.id.tv_invoice_recipient_name);
        formBean.recipientMobile = getTextValue(R.id.tv_invoice_recipient_mobile);
        formBean.recipientTelephone = getTextValue(R.id.tv_invoice_recipient_telephone);
        formBean.recipientEmail = getTextValue(R.id.tv_invoice_recipient_email);

        if (mFileUriOfLicence != null){
            formBean.attachmentPath = AssetUtils.getPath(getViewPresenter().getContext(), mFileUriOfLicence);
        }

        return formBean;
    }

    /**
     * Returns true only when the file size is above 0 and at most Constant.UPLOAD_MAX_SIZE. A size
     * of 0 or less shows an unreadable toast, and a larger size shows a too-large toast, both
     * returning false.
     */
    private boolean showAttachmentHint(String path, String hintTitle){
        boolean showAttachmentSizeHint = false;
        long attachmentSize = AssetUtils.getFileSize(path);

        if (attachmentSize <= 0){
            ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s无法读取", hintTitle));
        }else{
            if (attachmentSize > Constant.UPLOAD_MAX_SIZE){
                ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s过大，无法上传", hintTitle));
            }else{
                showAttachmentSizeHint = true;
            }
        }

        return showAttachmentSizeHint;
    }

    /**
     * Resolves the URI to a file path and checks its size. On any failure it falls back to the
     * attachment from the initial data when there is one, clears the local URI, and shows the
     * error hint only if no such attachment exists. On success it shows the local image, hides the
     * hint and stores the URI for extractForm.
     */
    public void showLicenceAttachment(Uri uri){
        SlideImageItemLayout imageView = getView(R.id.view_invoice_license_attachment_adder);
        String path = null;
        if (uri != null){
            path = AssetUtils.getPath(getViewPresenter().getContext(), uri);
        }
        if (uri == null || path == null) {
            StyleHelper.showToast(getViewPresenter().getContext(), "无法显示开票资料附件");
        }

        boolean attachmentSizeOk = false;

        if (path != null){
            attachmentSizeOk = showAttachmentHint(path, "开票资料附件");
        }

        if (uri == null || path == null || !attachmentSizeOk){
            View form = getView(R.id.layout_invoice_form);
            boolean displayAttachmentFromWeb = mData != null && mData.attachmentPath != null;
            if (displayAttachmentFromWeb) {
                displayAttachment(form, mData.attachmentPath);
            }


            mFileUriOfLicence = null;

            if (!displayAttachmentFromWeb) {
                getView(R.id.view_license_attachment_error_hint).setVisibility(View.VISIBLE);
            }else{
                getView(R.id.view_license_attachment_error_hint).setVisibility(View.GONE);
            }
            return;

        }

        imageView.displayImage(uri);
        getView(R.id.view_license_attachment_error_hint).setVisibility(View.GONE);
        mFileUriOfLicence = uri;
    }

    private void showAddressPicker(){
        // The helper and its listener are created once; later taps reuse them. The picker needs an
        // Activity, which is found from the presenter's context.
        if (mRegionsHelper == null){
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                @Override
                public void onRegionPicked(SelectedRegionModel regionModel) {
                    // The pick is stored before the label is updated, so extractForm and
                    // forceValidateFields see it.
                    mPickedRegionModel = regionModel;
                    populateAddress(regionModel);
                }
            });
        }
        mRegionsHelper.loadAndShowAddressTree3Picker(ActivityUtils.scanForActivity(getViewPresenter().getContext()));
    }

    /**
     * Writes only the region string into the picker text; the detail address field is left
     * untouched.
     */
    private void populateAddress(SelectedRegionModel addressModel){
        String addressString = QuotationHelper.makeRegionString(addressModel);
        setText(R.id.tv_invoice_delivery_address_picker, addressString);
    }


    /**
     * Stops at the first invalid text field and returns false; if all pass, the result depends on
     * the attachment check. It iterates mTextFiledViewArray, which only forceValidateFields
     * creates.
     */
    public boolean areFieldsValid(){
        boolean validFields = true;
        for (SelfValidatedText validatedText : mTextFiledViewArray) {
            validFields = validFields && validatedText.isValid();
            if (!validFields){
                return false;
            }
        }
        boolean hasAttachment = isLicenseAttachmentOk();
        validFields = validFields && hasAttachment;

        return validFields;
    }

    /**
     * The attachment counts as present when the initial data has a server path or a local file has
     * been accepted.
     */
    private boolean isLicenseAttachmentOk(){
        return (mData != null && mData.attachmentPath != null) || mFileUriOfLicence != null;
    }

    public void forceValidateFields(){
        // Called before the field array is built; the method body is empty.
        testValid();
        if (mTextFiledViewArray == null) {
            // The order of this array sets which failing field is scrolled to first, top to bottom
            // as listed.
            int[] mTextFiledArray = new int[]{
                    R.id.tv_invoice_company_name,
                    R.id.tv_invoice_company_bank_name,
                    R.id.tv_invoice_company_bank_account,
                    R.id.tv_invoice_company_tax_num,
                    R.id.tv_invoice_company_address,
                    R.id.tv_invoice_company_telephone,

                    R.id.tv_invoice_recipient_name,
                    R.id.tv_invoice_recipient_mobile,
                    R.id.tv_invoice_recipient_telephone,
                    R.id.tv_invoice_recipient_email,

                    R.id.tv_invoice_delivery_address_picker,
                    R.id.tv_invoice_delivery_address_detail,
            };
            final int length = mTextFiledArray.length;
            mTextFiledViewArray = new SelfValidatedText[length];
            for (int i = 0; i < length; i++) {
                mTextFiledViewArray[i] = getView(mTextFiledArray[i]);
            }
        }
        
        View firstUnpassedField = null;
        // Every field is validated so all errors show, but only the first failure in array order
        // is kept as the scroll target.
        for (SelfValidatedText validatedText : mTextFiledViewArray) {
            validatedText.forceValidate();
            if (firstUnpassedField == null && !validatedText.isValid()){
                firstUnpassedField = validatedText;
            }
        }

        // special cases
        if (mPickedRegionModel == null && mDeliveryRegion == null){
            SelfValidatedText addressPickerView = (SelfValidatedText)getView(R.id.tv_invoice_delivery_address_picker);
            if (addressPickerView != null && addressPickerView.isValid()){
                addressPickerView.setValid(false);
            }
        }

        boolean hasAttachment = isLicenseAttachmentOk();
        if (hasAttachment){
            getView(R.id.view_license_attachment_error_hint).setVisibility(View.GONE);
        }else{
            getView(R.id.view_license_attachment_error_hint).setVisibility(View.VISIBLE);
        }

        // The attachment block becomes the scroll target only when every text field has passed.
        if (firstUnpassedField == null && !hasAttachment){
            firstUnpassedField = getView(R.id.layout_invoice_license_attachment);
        }

        if (firstUnpassedField != null){
            if (mScrollParent == null){
                // find scrollview
                mScrollParent = findScrollViewParent(firstUnpassedField);
            }

            View toScrollView = mScrollParent;
            if (toScrollView instanceof ScrollView){
                // Gets the field's bounds in the scroll view's coordinates and smooth-scrolls
                // vertically to its top edge.
                ViewHelper.getDescendantRect((ViewGroup)toScrollView, firstUnpassedField, mTempRect);
                ((ScrollView) toScrollView).smoothScrollTo(0, mTempRect.top);
            }else if (toScrollView instanceof NestedScrollView){
                ViewHelper.getDescendantRect((ViewGroup)toScrollView, firstUnpassedField, mTempRect);
                ((NestedScrollView) toScrollView).smoothScrollTo(0, mTempRect.top);
            }

            // Focus is requested only for focusable views, so the attachment layout is just
            // scrolled into view.
            if (firstUnpassedField.isFocusableInTouchMode() || firstUnpassedField.isFocusable()){
                firstUnpassedField.requestFocus();
            }
        }
    }

    /**
     * Walks up the parent chain to the nearest ScrollView or NestedScrollView and returns null
     * when the chain ends without one. The instanceof check also handles a non-View parent at the
     * top of the chain.
     */
    private View findScrollViewParent(View child){
        ViewParent candidateView = child.getParent();
        while (candidateView != null && !(candidateView instanceof ScrollView) && !(candidateView instanceof NestedScrollView)){
            candidateView = candidateView.getParent();
        }

        boolean isScrollView = (candidateView instanceof ScrollView || candidateView instanceof NestedScrollView);
        View result = null;
        if (isScrollView){
            result = (View) candidateView;
        }

        return result;
    }


    /**
     * Puts the en space entity in front of the label and passes the result through Html.fromHtml,
     * so any markup-like characters in the label text are parsed as HTML too.
     */
    private void addBlank(TextView textView, String blank, int blankColor){
        String textStr = textView.getText().toString();
        textView.setText(Html.fromHtml(String.format("&#8194;%s", textStr)));
    }

    /**
     * Builds prefix plus the label and colours only the prefix range: with "*" the span covers
     * index 0 to 1. INCLUSIVE_INCLUSIVE means text later inserted at either edge of the span takes
     * the colour too.
     */
    private void addPrefix(TextView textView, String prefix, int prefixColor){
        String textStr = textView.getText().toString();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(prefixColor);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(prefix);
        spannableString.append(textStr);
        spannableString.setSpan(colorSpan, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void testValid(){
    }


    /**
     * Actions the presenter handles: opening the attachment picker and leaving the page after a
     * successful post.
     */
    public static interface ViewCallback extends CommonViewDelegateCallback{

        void onPickInvoiceAttachmentClick();

        void onFinishPageClick();

    }

    /**
     * Request type returned by getRequestForm; it adds no fields to the form model.
     */
    public static class InvoiceRecipientRequestForm extends InvoiceRecipientModel.InvoiceRecipientForm{

    }
}
