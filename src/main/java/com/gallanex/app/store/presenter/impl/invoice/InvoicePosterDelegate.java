/*
 * Drives an invoice request screen: it lists the orders being invoiced with their summed cash
 * total and offers two recipient forms, an offline one with a postal delivery address and an
 * online one with an email. A radio group picks the type, and that choice controls three things:
 * which recipient layout is visible, which text fields are checked on submit, and which cached
 * form object getRequestForm fills. On submit, every field of the active type is force-validated
 * and the first invalid one is scrolled into view; the view callback's onSubmitClick runs only
 * when all of them pass. For the delivery address, a region chosen in the picker wins over one
 * prefilled through setInvoiceRecipientDetail. showPostSucceedResult swaps the form for a result
 * panel whose button reports onNavigateDashboardClick.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.util.PatternsCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.KeyboardWatcher;
import com.gallanex.app.store.utils.ViewHelper;

import java.io.Serializable;
import java.util.List;

/**
 * List delegate whose rows are InvoiceOrderModel items; the rest of the screen is built around the
 * list from the content layout.
 */
public class InvoicePosterDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<InvoicePosterDelegate.ViewCallback>, InvoiceOrderModel, List<InvoiceOrderModel>> {

    /**
     * Taken from the presenter in presentView and null before that, which is why every click path
     * checks it.
     */
    private ViewCallback mViewCallback;

    private RegionsHelper mRegionsHelper;
    /**
     * Last region chosen in the address picker; extractOnlineForm prefers it over mDeliveryRegion.
     */
    private SelectedRegionModel mPickedRegionModel;

    /**
     * Created lazily and then reused, so each getRequestForm call for the same type returns the
     * same instance with its fields overwritten.
     */
    private OnlineInvoicePosterForm mOnlineInvoicePosterForm;
    private OfflineInvoicePosterForm mOfflineInvoicePosterForm;

    /**
     * Hides the submit button while the soft keyboard is up; it is released in destroyView.
     */
    private KeyboardWatcher mKeyboardWatcher;
    /**
     * Scratch rectangle reused by each scroll computation in forceValidateFields.
     */
    private Rect mTempRect = new Rect();

    /**
     * Resolved once from the first invalid field and then cached, so later scrolls assume every
     * validated field sits under the same scrolling ancestor.
     */
    private View mScrollParent;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_invoice_poster;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Swipe refresh is turned off for this screen.
        setSwipeRefreshEnable(false);
        RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_invoice_type);
        // Registered before the initial check below, so that when that check changes the selection
        // the same visibility logic shows the matching recipient layout.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_invoice_type_offline) {
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_offline, true);
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_online, false);
                } else {
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_offline, false);
                    mViewHolder.setVisible(R.id.layout_invoice_recipient_online, true);
                }
            }
        });
        radioGroup.check(R.id.rb_invoice_type_offline);
        SelfValidatedText emailField = (SelfValidatedText) getView(R.id.et_invoice_recipient_email);
        emailField.setValidatePattern(PatternsCompat.EMAIL_ADDRESS);
        // The screen starts with the form visible and the result panel hidden.
        setInvoicePostStatus(false);
        // Only the picker and submit are bound here; the result button is bound in
        // showPostSucceedResult once that panel is shown.
        bindClickEvent(new int[]{R.id.tv_invoice_delivery_address_picker, R.id.btn_submit});

        mViewCallback = getViewPresenter().getViewCallback();
        Activity activity = AppHelper.scanForActivity(getViewPresenter().getContext());
        mKeyboardWatcher = new KeyboardWatcher(activity);
        // While the keyboard is open the submit button is hidden, and it comes back when the
        // keyboard closes.
        mKeyboardWatcher.setListener(new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                mViewHolder.setVisible(R.id.btn_submit, false);
            }

            @Override
            public void onKeyboardClosed() {
                mViewHolder.setVisible(R.id.btn_submit, true);
            }
        });
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.destroy();
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_post_result_action:
                if (mViewCallback != null) {
                    mViewCallback.onNavigateDashboardClick();
                }
                break;
            case R.id.btn_submit:
                // This must run before areFieldsValid, because it builds the cached field arrays
                // that areFieldsValid iterates; it also makes every field show its error state.
                forceValidateFields();
                if (areFieldsValid()) {
                    if (mViewCallback != null) {
                        mViewCallback.onSubmitClick();
                    }
                }
                break;
            case R.id.tv_invoice_delivery_address_picker:
                showAddressPicker();
                break;
        }

    }

    /**
     * The helper and its listener are created once and reused, so each pick stores the region for
     * the request form and writes its text into the picker field.
     */
    private void showAddressPicker() {
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                @Override
                public void onRegionPicked(SelectedRegionModel regionModel) {
                    mPickedRegionModel = regionModel;
                    populateAddress(regionModel);
                }
            });
        }
        mRegionsHelper.loadAndShowAddressTree3Picker(
                ActivityUtils.scanForActivity(getViewPresenter().getContext())
        );
    }

    private void populateAddress(SelectedRegionModel regionModel) {
        String address = QuotationHelper.makeRegionString(regionModel);
        setText(R.id.tv_invoice_delivery_address_picker, address);
    }

    /**
     * Converts a picked region into the detail model that the offline form carries.
     */
    private RegionDetailModel mapDeliveryAddress(SelectedRegionModel regionModel) {
        return InvoiceRecipientModel.mapAddress(regionModel);
    }

    /**
     * Details are applied only when a current recipient exists; otherwise the form keeps whatever
     * it already shows.
     */
    public void setInvoiceRecipientDetail(InvoiceRecipientModel recipientDetail) {
        if (recipientDetail.getCurrentRecipient() != null) {
            InvoiceRecipientModel.InvoiceRecipientForm recipientForm = recipientDetail.getCurrentRecipient();
            mDeliveryRegion = recipientForm.companyDeliveryModel;
            populateForm(recipientForm);
        }

    }

    /**
     * Looks the TextView up inside the given parent rather than the whole screen.
     */
    void setText(View parent, @IdRes int viewId, CharSequence value) {
        TextView view = (TextView) ViewHelper.getView(parent, viewId);
        view.setText(value);
    }

    /**
     * Prefilled delivery region, used when nothing has been picked; extractOnlineForm calls
     * setTail on this same object.
     */
    private RegionDetailModel mDeliveryRegion;
    /**
     * The recipient name and mobile go into both the offline text fields and the online edit
     * fields, so the prefilled values survive a type switch.
     */
    private void populateForm(InvoiceRecipientModel.InvoiceRecipientForm form) {
        View parent = getView(R.id.layout_invoice_form);
        setText(parent, R.id.tv_invoice_company_name, form.companyName);
        setText(parent, R.id.tv_invoice_company_bank_name, form.bankName);
        setText(parent, R.id.tv_invoice_company_bank_account, form.bankAccount);
        setText(parent, R.id.tv_invoice_company_tax_num, form.taxNum);
        setText(parent, R.id.tv_invoice_company_address, form.companyAddress);
        setText(parent, R.id.tv_invoice_company_telephone, form.companyTelephone);
        RegionDetailModel regionModel = form.companyDeliveryModel;
        // When there is no delivery model, the picker and detail fields keep their previous text.
        if (regionModel != null) {
            setText(parent, R.id.tv_invoice_delivery_address_picker, regionModel.getMain());
            setText(parent, R.id.tv_invoice_delivery_address_detail, regionModel.getTail());
        }

        setText(parent, R.id.tv_invoice_recipient_name, form.recipientName);
        setText(parent, R.id.tv_invoice_recipient_mobile, form.recipientMobile);
        setText(parent, R.id.tv_invoice_recipient_telephone, form.recipientTelephone);

        setText(parent, R.id.et_invoice_recipient_name, form.recipientName);
        setText(parent, R.id.et_invoice_recipient_mobile, form.recipientMobile);
        setText(parent, R.id.et_invoice_recipient_email, form.recipientEmail);
    }

    @Override
    public void setInitialData(List<InvoiceOrderModel> invoiceOrderModels) {
        super.setInitialData(invoiceOrderModels);

        setText(R.id.tv_invoice_cash_amount,
                QuotationHelper.fixQuotationPrice(QuotationHelper.calculateTotalCash(invoiceOrderModels))
        );
    }

    @Override
    protected List<InvoiceOrderModel> extractInitialDataList(List<InvoiceOrderModel> invoiceOrderModels) {
        return invoiceOrderModels;
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return super.findRecyclerView();
    }

    /**
     * Row for one order, showing the formatted amount, the display code, the name and the creation
     * time.
     */
    class InvoiceOrderHolder extends AbsItemViewHolder<InvoiceOrderModel> {

        public InvoiceOrderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> responsor) {
            super(parent, R.layout.layout_item_invoice_poster_order, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(InvoiceOrderModel item) {
            setText(R.id.tv_invoice_order_cash_amount,
                    QuotationHelper.fixQuotationPrice(item.getAmount())
            );
            // THIRD-type orders get a fixed label before their display code; other orders show the
            // code alone.
            if (item.getOrderType() == InvoiceOrderModel.InvoiceOrderType.THIRD) {
                setText(R.id.tv_invoice_order_code, String.format("融通单号: %s", item.getDisplayCode()));
            } else {
                setText(R.id.tv_invoice_order_code, String.format("%s", item.getDisplayCode()));
            }
            setText(R.id.tv_invoice_order_title, item.getName());
            setText(R.id.tv_invoice_order_created_at, item.getCreateAtString());
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Header row with an empty body; its only setup is the top margin.
     */
    class InvoiceOrderHeaderHolder extends AbsItemViewHolder<Object> {

        public InvoiceOrderHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_invoice_order_header, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // Converts 10dp to pixels and truncates the result, so on a density of 2.0 the margin
            // is 20px.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        }

        @Override
        protected void onBindView(Object item) {
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    @Override
    protected AbsItemViewHolder<InvoiceOrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> listener) {
        return new InvoiceOrderHolder(parent, listener);
    }

    /**
     * Keeps exactly one of the form layout and the result layout visible.
     */
    void setInvoicePostStatus(boolean posted) {
        if (posted) {
            getView(R.id.layout_post_form).setVisibility(View.GONE);
            getView(R.id.layout_post_result).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.layout_post_form).setVisibility(View.VISIBLE);
            getView(R.id.layout_post_result).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the result panel with a fixed title and subtitle, then binds its action button, which
     * onViewClick maps to onNavigateDashboardClick.
     */
    public void showPostSucceedResult() {
        setInvoicePostStatus(true);
        setText(R.id.tv_post_result_title, String.format("已提交开票申请"));
        setText(R.id.tv_post_result_subtitle,
                String.format("我们已经收到您的开票申请，开具发票后将发送给您，敬请查收。"));
        bindClickEvent(new int[]{R.id.btn_post_result_action});
    }

    /**
     * Returns the form for the currently checked type: an offline or an online form, told apart by
     * isOnline.
     */
    public InvoicePosterForm getRequestForm() {
        return extractOnlineForm();
    }

    /**
     * For offline, the delivery address is the mapped picked region if one exists, otherwise the
     * prefilled region, otherwise null. Its tail is then replaced by the detail text. For online,
     * only name, mobile and email are read, from the edit fields.
     */
    private InvoicePosterForm extractOnlineForm() {
        RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_invoice_type);
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_invoice_type_offline) {
            if (mOfflineInvoicePosterForm == null) {
                mOfflineInvoicePosterForm = new OfflineInvoicePosterForm();
            }
            OfflineInvoicePosterForm posterForm = mOfflineInvoicePosterForm;

            posterForm.recipientName = getTextValue(R.id.tv_invoice_recipient_name);
            posterForm.recipientMobile = getTextValue(R.id.tv_invoice_recipient_mobile);
            posterForm.recipientTelephone = getTextValue(R.id.tv_invoice_recipient_telephone);
            RegionDetailModel deliveryAddress = null;
            if (mPickedRegionModel != null) {
                deliveryAddress = mapDeliveryAddress(mPickedRegionModel);
            } else if (mDeliveryRegion != null) {
                deliveryAddress = mDeliveryRegion;
            }
            // When neither region exists, the detail text is not kept and deliverAddressModel is
            // null.
            if (deliveryAddress != null) {
                deliveryAddress.setTail(getTextValue(R.id.tv_invoice_delivery_address_detail));
            }
            posterForm.deliverAddressModel = deliveryAddress;
            return posterForm;
        } else {
            if (mOnlineInvoicePosterForm == null) {
                mOnlineInvoicePosterForm = new OnlineInvoicePosterForm();
            }
            OnlineInvoicePosterForm posterForm = mOnlineInvoicePosterForm;

            posterForm.recipientName = getTextValue(R.id.et_invoice_recipient_name);
            posterForm.recipientMobile = getTextValue(R.id.et_invoice_recipient_mobile);
            posterForm.recipientEmail = getTextValue(R.id.et_invoice_recipient_email);
            return posterForm;
        }
    }

    /**
     * Both arrays are built on the first submit for their type and stay null until then.
     */
    private SelfValidatedText[] mTextFiledViewArrayOffline;
    private SelfValidatedText[] mTextFiledViewArrayOnline;

    /**
     * Returns false at the first invalid field and true for an empty array. It needs
     * forceValidateFields to have run for the current type, since that is where the array is
     * built.
     */
    private boolean areFieldsValid() {

        RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_invoice_type);
        SelfValidatedText[] mTextFieldViewArray;
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_invoice_type_offline) {
            mTextFieldViewArray = mTextFiledViewArrayOffline;
        } else {
            mTextFieldViewArray = mTextFiledViewArrayOnline;
        }
        boolean result = true;
        for (SelfValidatedText view : mTextFieldViewArray) {
            result = result && view.isValid();
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * The array of fields for the checked type is built once from fixed ID lists. Then each field
     * is force-validated, and the scroll view is moved so the first failing field is visible.
     */
    private void forceValidateFields() {
        RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_invoice_type);
        SelfValidatedText[] mTextFiledViewArray;
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_invoice_type_offline) {
            if (mTextFiledViewArrayOffline == null) {
                int[] mTextFiledArray = new int[] {
                        R.id.tv_invoice_delivery_address_picker,
                        R.id.tv_invoice_delivery_address_detail,
                        R.id.tv_invoice_recipient_name,
                        R.id.tv_invoice_recipient_mobile,
                        R.id.tv_invoice_recipient_telephone,
                };
                int len = mTextFiledArray.length;
                mTextFiledViewArrayOffline = new SelfValidatedText[len];
                for (int i = 0; i < len; i++) {
                    mTextFiledViewArrayOffline[i] = (SelfValidatedText) getView(mTextFiledArray[i]);
                }
            }
            mTextFiledViewArray = mTextFiledViewArrayOffline;
        } else {
            if (mTextFiledViewArrayOnline == null) {
                int[] mTextFiledArray = new int[] {
                        R.id.et_invoice_recipient_email,
                        R.id.et_invoice_recipient_name,
                        R.id.et_invoice_recipient_mobile,
                };
                int len = mTextFiledArray.length;
                mTextFiledViewArrayOnline = new SelfValidatedText[len];
                for (int i = 0; i < len; i++) {
                    mTextFiledViewArrayOnline[i] = (SelfValidatedText) getView(mTextFiledArray[i]);
                }
            }
            mTextFiledViewArray = mTextFiledViewArrayOnline;
        }

        View firstInvalid = null;
        // The loop does not stop at the first failure, so every field runs forceValidate and shows
        // its state; only the first invalid field is remembered.
        for (SelfValidatedText view : mTextFiledViewArray) {
            view.forceValidate();
            if (!view.isValid() && firstInvalid == null) {
                firstInvalid = (View) view;
            }
        }

        // scroll the first invalid field into view
        if (firstInvalid != null) {
            if (mScrollParent == null) {
                mScrollParent = findScrollViewParent(firstInvalid);
            }
            if (firstInvalid instanceof TextView) {

            }
            View parent = mScrollParent;
            // The result of getDescendantRect is only logged, because getDrawingRect resets
            // mTempRect and offsetDescendantRectToMyCoords converts it into scroll view
            // coordinates. Its top is the scroll target: a field whose top is 640px into the
            // content gives smoothScrollTo(0, 640), which puts the field at the top edge.
            if (parent instanceof ScrollView) {
                ViewHelper.getDescendantRect((ViewGroup)parent, firstInvalid, mTempRect);
                Log.d("InvoicePosterDelegate", String.format("getDescendantRect %s", mTempRect));
                firstInvalid.getDrawingRect(mTempRect);
                ((ViewGroup)parent).offsetDescendantRectToMyCoords(firstInvalid, mTempRect);
                Log.d("InvoicePosterDelegate", String.format("offsetDescendantRectToMyCoords %s", mTempRect));
                ((ScrollView) parent).smoothScrollTo(0, mTempRect.top);
                Log.d("InvoicePosterDelegate", String.format("smoothScrollTo  %s", mTempRect.top));
            } else if (parent instanceof NestedScrollView) {
                ViewHelper.getDescendantRect((ViewGroup)parent, firstInvalid, mTempRect);
                Log.d("InvoicePosterDelegate", String.format("getDescendantRect %s", mTempRect));
                firstInvalid.getDrawingRect(mTempRect);
                ((ViewGroup)parent).offsetDescendantRectToMyCoords(firstInvalid, mTempRect);
                Log.d("InvoicePosterDelegate", String.format("offsetDescendantRectToMyCoords %s", mTempRect));
                Log.d("InvoicePosterDelegate",
                        String.format("getRelativeTopValue %s", getRelativeTopValue(parent, firstInvalid)));

                // No animation runs when the view is already there. Otherwise, with scrollY at 120
                // and a target of 640, the animator calls scrollTo with values from 120 to 640
                // over 200ms.
                if (parent.getScrollY() != mTempRect.top) {
                    View view = firstInvalid;
                    final ValueAnimator animator = new ValueAnimator();
                    animator.setDuration(200);
                    animator.setIntValues(parent.getScrollY(),  mTempRect.top);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = animation.getAnimatedFraction();
                            ((NestedScrollView)parent).scrollTo(0, (Integer) animator.getAnimatedValue());
                        }
                    });
                    animator.start();
                    // Focus moves to the field only if it can take focus, in touch mode or
                    // otherwise.
                    if (view.isFocusableInTouchMode() || view.isFocusable()) {
                        view.requestFocus();
                        view.requestFocusFromTouch();
                    }
                    Log.d("InvoicePosterDelegate", String.format("smoothScrollTo  %s", mTempRect.top));
                }
            }
        }
    }

    /**
     * Adds up getTop along the parent chain until it reaches a direct child of parent. A field
     * with top 16, inside a container with top 300 that sits directly in parent, gives 316. parent
     * must be an ancestor of myView.
     */
    private int getRelativeTopValue(View parent, View myView) {
        if (myView.getParent() == parent) {
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTopValue(parent, (View) myView.getParent());
        }
    }

    /**
     * Walks up from the view's parent and returns the nearest ScrollView or NestedScrollView; with
     * none, it returns null and forceValidateFields does not scroll.
     */
    private View findScrollViewParent(View view) {
        final ViewParent parent = view.getParent();
        ViewParent parentIt = parent;
        while(parentIt != null &&
                (!(parentIt instanceof ScrollView) && !(parentIt instanceof NestedScrollView))) {
            parentIt = parentIt.getParent();
        }
        if (parentIt instanceof ScrollView || parentIt instanceof NestedScrollView) {
            return (View) parentIt;
        }
        return null;
    }

    /**
     * Lets the presenter act on list events and on the two actions this screen raises.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<InvoiceOrderModel>{
        void onNavigateDashboardClick();

        void onSubmitClick();
    }

    /**
     * Serializable base of both request forms; isOnline is set by each subclass constructor so the
     * receiver can tell them apart.
     */
    public static class InvoicePosterForm implements Serializable {
        public boolean isOnline;
    }

    /**
     * Values read from the online edit fields.
     */
    public static class OnlineInvoicePosterForm extends InvoicePosterForm {
        String recipientName;
        String recipientMobile;
        String recipientEmail;

        public OnlineInvoicePosterForm() {
            this.isOnline = true;
        }
    }

    /**
     * Values read from the offline fields; deliverAddressModel is null when no region was picked
     * or prefilled.
     */
    public static class OfflineInvoicePosterForm extends InvoicePosterForm {
        String recipientName;
        String recipientMobile;
        String recipientTelephone;

        RegionDetailModel deliverAddressModel;

        public OfflineInvoicePosterForm() {
            this.isOnline = false;
        }
    }
}
