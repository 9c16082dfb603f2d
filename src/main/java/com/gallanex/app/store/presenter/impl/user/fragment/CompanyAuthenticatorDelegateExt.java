/*
 * Extends the company authentication form with an address picker, a capital field,
 * legal-representative fields, an authorization certificate attachment, a product field and a
 * clickable terms line, and validates these extra inputs on submit. presentView wires the clicks,
 * builds the terms text and takes the presenter's callback as ViewCallbackExt, which receives the
 * certificate, product, download and terms clicks. setIsBindCompanyPage switches between bind
 * mode, which hides the extra sections, and full authentication mode, which shows them and lets
 * submit work only while the protocol box is checked. checkRequestForm runs the parent's checks
 * first and, only in full mode, adds the certificate path and the extra fields to the request. The
 * region picker helper is created on first use and released in destroyView.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.Constant;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SlideImageItemLayout;
import com.gallanex.app.store.widget.sticky.StickyHeaderScrollView;

import java.util.List;

public class CompanyAuthenticatorDelegateExt extends CompanyAuthenticatorDelegate {
    /**
     * Set at the end of presentView from the presenter's view callback, and every click this class
     * forwards goes through it.
     */
    private ViewCallbackExt mViewCallbackExt;

    /**
     * The last certificate URI that showAttachment accepted; checkRequestForm resolves it to a
     * file path and rejects the form while it is null.
     */
    private Uri mFileUriOfCertificate;
    /**
     * Created on the first address click and then reused; destroyView detaches its listener,
     * cancels it and sets it back to null.
     */
    private RegionsHelper mRegionsHelper;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_auth_company_ext;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        TextView certificateDownloader = (TextView) getView(R.id.auth_company_authorized_certificate_downloader);
        // OR-ing the underline flag into the current paint flags keeps the other flags while
        // making the download text look like a link.
        certificateDownloader.setPaintFlags(certificateDownloader.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        View productLayout = getView(R.id.auth_company_products_layout);
        // The null check lets layouts without the products section still present.
        if (productLayout != null) {
            productLayout.setVisibility(View.VISIBLE);
        }
        bindClickEvent(new int[]{
                R.id.auth_company_authorized_certificate_downloader,
                R.id.auth_company_address_et,
                R.id.auth_company_products_et,
        });
        SlideImageItemLayout imageAdder = (SlideImageItemLayout) getView(R.id.auth_company_authorized_certificate_adder);
        // Tapping an image in the certificate adder asks the callback for a new certificate;
        // tapping the close button does nothing here.
        imageAdder.setOnItemClickListener(new SlideImageItemLayout.OnItemClickListener() {
            @Override
            public void onImageClick(SlideImageItemLayout view, Uri uri) {
                mViewCallbackExt.onAddCompanyCertificateClick();
            }

            @Override
            public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {

            }
        });

        CheckBox cbProtocol = (CheckBox) getView(R.id.cb_authenticator_user_protocol);
        TextView tvProtocol = (TextView) getView(R.id.tv_authenticator_user_protocol);
        // The terms text depends on the picked role, so onCompanyRolePicked rebuilds it with the
        // same calls; LinkMovementMethod is what makes the clickable spans react to taps.
        SpannableString protocolText = makeProtocolText();
        tvProtocol.setText(protocolText);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        int[] titleArray = new int[]{
                R.id.auth_company_license_hint,
                R.id.auth_company_authorized_certificate_hint,
        };
        // Shrinks the bracketed part of each title to 80% size: for a title "AB(CD)", start is 2
        // and end is 6, so "(CD)" is scaled. A title without ")" gives end 0, and one without "("
        // gives start -1, so either is left unchanged.
        for (int id : titleArray) {
            TextView titleView = (TextView) getView(id);
            String title = titleView.getText().toString();
            int start = title.indexOf("(");
            int end = title.indexOf(")") + 1;
            if ((start >= 0) && (end >= 1)) {
                SpannableString newTitle = StringStyleHelper.scaleText(title, start, end, 0.8f);
                titleView.setText(newTitle);
            }
        }

        EditText editTextAmount = (EditText) getView(R.id.auth_company_capital_et);
        EditTextViewHelper.addMinMaxFilter(editTextAmount, 10, 6);
        // The cast needs the presenter's callback to implement ViewCallbackExt, or it throws
        // ClassCastException; the listeners above read this field only when clicked.
        mViewCallbackExt = (ViewCallbackExt) getViewPresenter().getViewCallback();
    }

    /**
     * Builds the agreement sentence: the common-terms title always comes first, then the buyer
     * title and the seller title, each added when no role is picked or the picked role includes
     * it, and a full stop at the end. With no role picked, all three titles appear.
     */
    private SpannableString makeProtocolText() {
        RolePickItem rolePickItem = getPickedCompanyRole();
        if (rolePickItem != null) {
            int flag = rolePickItem.getRoleFlag();
            UserAvailableExchangeRole.getRole(flag);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意《星河商贸平台交易服务协议》");
        int color = getColor(R.color.textColorTheme);
        // hasBuyer is final because the click listener below reads it to shift the span index.
        final boolean hasBuyer = rolePickItem == null || rolePickItem.hasRole(UserProfile.UserExchangeRole.BUYER);
        if (hasBuyer) {
            sb.append("、《星河商贸平台买家交易规则》");
        }
        if (rolePickItem == null || rolePickItem.hasRole(UserProfile.UserExchangeRole.SELLER)) {
            sb.append("、《星河商贸平台卖家交易规则》");
        }
        sb.append("。");

        final String text = sb.toString();

        // The lazy pattern matches each 《…》 title on its own. The click index is the title's
        // position in the text, moved past the buyer slot when that title is absent, which
        // mapToTermsType turns into a terms type.
        return StringStyleHelper.makeSpannableString(color, text, "《(.+?)》", new StringStyleHelper.ClickableSpanListener() {
            @Override
            public void onSpanClick(int index, String textFind) {
                // Example: for a seller-only role the text holds the common and seller titles, so
                // clicking the seller title gives index 1, which is shifted to 2 and maps to the
                // seller terms.
                mViewCallbackExt.onTermsClick(mapTermsType(!hasBuyer && index > 0 ? index + 1 : index));
            }
        });

    }

    @Override
    protected void onCompanyRolePicked(RolePickItem rolePickItem) {
        // The terms line is rebuilt after the parent handles the pick, so the listed titles match
        // the new role.
        super.onCompanyRolePicked(rolePickItem);
        TextView tvProtocol = (TextView) getView(R.id.tv_authenticator_user_protocol);
        SpannableString protocolText = makeProtocolText();
        tvProtocol.setText(protocolText);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Maps a title position to an AuthenticatorTermsFragment terms type: 0 is common, 1 is buyer
     * and 2 is seller. Any other value throws IllegalArgumentException, so makeProtocolText must
     * produce at most these three titles, in this order.
     */
    private int mapTermsType(int index) {
        final int type;
        switch (index) {
            case 0:
                type = AuthenticatorTermsFragment.TERMS_EXCHANGE_COMMON;
                break;
            case 1:
                type = AuthenticatorTermsFragment.TERMS_EXCHANGE_BUYER;
                break;
            case 2:
                type = AuthenticatorTermsFragment.TERMS_EXCHANGE_SELLER;
                break;
            default:
                throw new IllegalArgumentException("Index not recognized: " + index);
        }
        return type;
    }

    /**
     * The URI is stored only when showAttachment reports success, so a failed display leaves the
     * previous certificate in place for checkRequestForm.
     */
    public void showCompanyCertificate(Uri uri) {
        SlideImageItemLayout imageAdder = (SlideImageItemLayout) getView(R.id.auth_company_authorized_certificate_adder);
        boolean ok = showAttachment(imageAdder, uri, "授权证书");
        if (ok) {
            mFileUriOfCertificate = uri;
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The parent handles its own views first; ids not matched below get only the parent's
        // handling.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.auth_company_authorized_certificate_adder:
                mViewCallbackExt.onAddCompanyCertificateClick();
                break;
            case R.id.auth_company_authorized_certificate_downloader:
                mViewCallbackExt.onDownloadCompanyCertificateClick();
                break;
            case R.id.auth_company_address_et:
                showAddressPicker();
                break;
            case R.id.auth_company_products_et:
                mViewCallbackExt.onCompanyProductsClick();
                break;
        }
    }

    /**
     * Joins the names of the selected products with a full-width comma and puts them in the
     * products field; a null list sets null text, which empties the field. The null check on the
     * view lets layouts without this field pass.
     */
    public void populatePrefProducts(List<CommodityCategoryModel.CommodityDetailedProductModel> selected) {
        TextView viewProducts = (TextView) getView(R.id.auth_company_products_et);
        if (viewProducts != null) {
            String text = null;
            if (selected != null) {
                text = StringUtils.appendString("，", selected, new StringUtils.EntryExtractor<CommodityCategoryModel.CommodityDetailedProductModel>() {
                    @Override
                    public Object extract(CommodityCategoryModel.CommodityDetailedProductModel o) {
                        return o.getName();
                    }
                });
            }
            viewProducts.setText(text);
        }
    }

    @Override
    public void setIsBindCompanyPage(boolean isBindCompanyPage) {
        // In bind mode the hint, capital, address, certificate, protocol, legal-representative and
        // products sections are hidden and the sticky header is switched off; otherwise they are
        // all shown.
        super.setIsBindCompanyPage(isBindCompanyPage);
        View scrollView = getView(R.id.scrollView);

        View hintView = getView(R.id.auth_company_hint);
        if (hintView != null) {
            hintView.setVisibility(isBindCompanyPage ? View.GONE : View.VISIBLE);
        }
        if (scrollView instanceof StickyHeaderScrollView) {
            StickyHeaderScrollView stickyHeaderScrollView = (StickyHeaderScrollView) scrollView;
            stickyHeaderScrollView.setActivated(!isBindCompanyPage);
        }

        if (isBindCompanyPage) {
            getView(R.id.auth_company_capital_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_address_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_authorized_certificate_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_user_protocol_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_legal_representative_id_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_legal_representative_layout).setVisibility(View.GONE);
        } else {
            getView(R.id.auth_company_capital_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_address_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_authorized_certificate_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_user_protocol_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_legal_representative_id_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_legal_representative_layout).setVisibility(View.VISIBLE);
            // Each switch to full mode checks the protocol box, enables submit to match, and
            // installs a listener that replaces any earlier one, so submit stays enabled only
            // while the box is checked.
            CheckBox checkBox = (CheckBox) getView(R.id.cb_authenticator_user_protocol);
            checkBox.setChecked(true);
            View btnSubmit = getView(R.id.auth_company_submit);
            btnSubmit.setEnabled(checkBox.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean hasReadUserProtocol = isChecked;
                    View btnSubmit = getView(R.id.auth_company_submit);
                    if (hasReadUserProtocol) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                }
            });
        }

        View productLayout = getView(R.id.auth_company_products_layout);
        if (productLayout != null) {
            if (isBindCompanyPage) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sets LinkMovementMethod whenever the new text carries at least one ClickableSpan, so links
     * in it respond to taps without the caller having to set it.
     */
    public class LinkTextView extends TextView {

        public LinkTextView(Context context) {
            this(context, null);
        }

        public LinkTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(text, type);
            if (text instanceof Spanned) {
                ClickableSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                if (spans.length > 0) {
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Formats the picked region with QuotationHelper and writes it into the address field; the
     * picker listener calls this.
     */
    private void populateAddress(SelectedRegionModel regionModel) {
        String address = QuotationHelper.makeRegionString(regionModel);
        setText(R.id.auth_company_address_et, address);
    }

    /**
     * Creates the helper and its listener only once, and later clicks reuse it. The picker needs
     * an Activity, which is found by scanning the presenter's context.
     */
    private void showAddressPicker() {
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                @Override
                public void onRegionPicked(SelectedRegionModel regionModel) {
                    populateAddress(regionModel);
                }
            });
        }
        mRegionsHelper.loadAndShowAddressTree2Picker(ActivityUtils.scanForActivity(getViewPresenter().getContext()));

    }

    @Override
    public void destroyView(Bundle outState) {
        // Detaching the listener and cancelling before the parent destroys the view stops a late
        // pick from writing into a destroyed layout; setting the field to null lets the next
        // presentation create a new helper.
        if (mRegionsHelper != null) {
            mRegionsHelper.setOnRegionPickListener((RegionsHelper.OnRegionPickListener) null);
            mRegionsHelper.cancel();
            mRegionsHelper = null;
        }
        super.destroyView(outState);
    }

    @Override
    protected JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkRequestForm() {
        JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = super.checkRequestForm();
        if (requestValues == null) {
            return null;
        }

        if (!mIsBindCompanyPage) {
            // In full mode the parent's form is requested again and cast to the auth request type,
            // so the parent must return that subtype outside bind mode or the cast throws
            // ClassCastException.
            AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues authRequestValues = (AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues) super.checkRequestForm();
            if (requestValues == null) {
                return null;
            }
            boolean fileOk = false;
            String filePathOfCertificate = null;
            // The certificate counts as chosen only when its URI resolves to a file path.
            if (mFileUriOfCertificate != null) {
                filePathOfCertificate = AssetUtils.getPath(getViewPresenter().getContext(), mFileUriOfCertificate);
                if (filePathOfCertificate != null) {
                    fileOk = true;
                }
            }
            if (!fileOk) {
                ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择授权证书");
                return null;
            } else {
                // A size of zero or less is treated as unreadable, and anything above
                // Constant.UPLOAD_MAX_SIZE is refused before upload.
                long size = AssetUtils.getFileSize(filePathOfCertificate);
                if (size <= 0) {
                    ToastUtil.showNormalToast(getViewPresenter().getContext(), "授权证书无法读取");
                    return null;
                } else if (size > Constant.UPLOAD_MAX_SIZE) {
                    ToastUtil.showNormalToast(getViewPresenter().getContext(), "授权证书过大，无法上传");
                    return null;
                }
            }

            // The extra fields are copied as typed, with no trimming or emptiness checks.
            String companyAddress = getTextValue(R.id.auth_company_address_et);
            String companyCapital = getTextValue(R.id.auth_company_capital_et);
            String legalRepresentative = getTextValue(R.id.auth_company_legal_representative_et);
            String legalRepresentativeId = getTextValue(R.id.auth_company_legal_representative_id_et);
            authRequestValues.setAddress(companyAddress);
            authRequestValues.setCapital(companyCapital);
            authRequestValues.setAuthenticatorFilePath(filePathOfCertificate);
            authRequestValues.setLegalRepresentative(legalRepresentative);
            authRequestValues.setLegalRepresentativeId(legalRepresentativeId);
            return authRequestValues;
        }
        return requestValues;
    }

    /**
     * Callback the presenter must implement for this delegate; onTermsClick receives a terms type
     * produced by mapTermsType, not a span index.
     */
    public interface ViewCallbackExt extends CompanyAuthenticatorDelegate.ViewCallback {
        void onAddCompanyCertificateClick();

        void onCompanyProductsClick();

        void onDownloadCompanyCertificateClick();

        void onTermsClick(int type);
    }
}
