/*
 * Shows the detail screen for one quotation and turns taps on its bottom action buttons into
 * presenter callbacks. setInitialData stores the model in mData and calls fillData, which fills
 * the header, price, product, other-info and deadline views and ends with adjustBottomLayout.
 * adjustBottomLayout decides which action bar is shown and tags its buttons with action codes
 * through QuotationActionHelper. onViewClick reads those tags back and then confirms, validates or
 * forwards the tap to the ViewCallback that presentView caches in mViewCallback. The same mData is
 * read by fillData, adjustBottomLayout, updateInstrumentPrice and onViewClick.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationPrivMgr;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardSectionHeaderLayout;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.InputAdderView;

import rx.functions.Action1;

/**
 * Subclasses can reshape the screen by overriding the protected populate/getStyled hooks. fillData
 * always calls them in a fixed order, so an override only changes its own views.
 */
public class QuotationDetailDelegate extends CommonViewDelegate<ViewPresenter<QuotationDetailDelegate.ViewCallback>,QuotationModel>{

    /**
     * Keeps the action code for each bottom button in the button's own tag slots. One button id
     * can then trigger different operations depending on the quotation's state, with no extra
     * fields.
     */
    protected static class QuotationActionHelper {
        /**
         * Action codes are plain ints that live only in view tags. onViewClick dispatches on them,
         * and a code that no case handles does nothing.
         */
        public static final int ACTION_TO_ON_SALE = 100;
        public static final int ACTION_TO_OFF_STORE = 101;
        public static final int ACTION_TO_EDIT = 102;
        public static final int ACTION_TO_DELETE = 103;
        public static final int ACTION_TO_PRICING_DELAYED = 401;
        public static final int ACTION_TO_PRICING_IMMERDIATELY = 402;
        public static final int ACTION_TO_ORDER = 501;
        public static final int ACTION_TO_SWITCH_BUYER_ROLE = 201;
        public static final int ACTION_TO_SWITCH_SELLER_ROLE = 202;
        public static final int ACTION_TO_CONSULT = 301;

        /**
         * Keys for View.setTag(int, Object) and View.getTag(int). Separate keys keep the action
         * code and its optional payload in distinct slots on the same view.
         */
        public static final int TAG_KEY_ACTION = 117440512;
        public static final int TAG_KEY_DATA = 117440513;


        /**
         * Returns null when no action was ever set on the view. onViewClick treats null as "ignore
         * the tap".
         */
        public static Integer getAction(View view) {
            return (Integer)view.getTag(TAG_KEY_ACTION);
        }

        /**
         * Stores -1 rather than removing the tag. getAction then returns -1 instead of null, and
         * -1 matches none of the switch cases in onViewClick, so the tap is still ignored.
         */
        public static void clearAction(View view) {
            view.setTag(TAG_KEY_ACTION, -1);
        }

        public static void setAction(View view, int action) {
            view.setTag(TAG_KEY_ACTION,action);
        }

        /**
         * Writes the action and an extra payload under their two separate keys. The payload is
         * never read by the code here.
         */
        public static void setAction(View view, int action,Object data) {
            view.setTag(TAG_KEY_ACTION,action);
            view.setTag(TAG_KEY_DATA,data);
        }
    }
    /**
     * Operations the presenter carries out. The delegate only calls these methods after its own
     * confirmation dialog or validation succeeds.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onOrderClick();

        void onPricingClick();

        void onDelayedPricingClick();

        void onDeleteClick();

        void onUpdateQuotationClick();

        void onOnSaleClick();

        void onOffSaleClick();
    }

    /**
     * The quotation last passed to setInitialData. It is null until then, and onViewClick and
     * updateInstrumentPrice return early while it is null.
     */
    private QuotationModel mData;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotation_detail;
    }

    /**
     * Fetched from the presenter in presentView and used by every click path. A click handled
     * before presentView runs would find it unset.
     */
    private ViewCallback mViewCallback;

    /**
     * Sets up pull-to-refresh with this delegate as the listener and binds clicks for the action
     * buttons. The second "other action" view is bound only if the layout contains it. The bottom
     * area starts hidden, and fillData makes it visible once data arrives.
     */
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);


        mViewCallback = getViewPresenter().getViewCallback();

        bindClickEvent(R.id.btn_quotation_action_left,R.id.btn_quotation_action_right,
                R.id.btn_quotation_action_mid,R.id.tv_quotation_other_action);

        if (getView(R.id.tv_quotation_other_action2) != null) {
            bindClickEvent(R.id.tv_quotation_other_action2);
        }

        getView(R.id.layout_quotation_bottom).setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    /**
     * Posting to the refresh layout queues setRefreshing on the view's message queue, so the
     * spinner is stopped after work already pending on the UI thread.
     */
    @Override
    public void showDataView() {
        super.showDataView();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Same posting pattern as showDataView, but the spinner state follows the flag. show=true
     * starts it and false stops it.
     */
    @Override
    public void showRefreshViewIfNecessary(final boolean show) {
        super.showRefreshViewIfNecessary(show);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    /**
     * @return true if has this privilege , otherwise null or false
     */
    protected Boolean checkUserQuotationPriv() {
        // The result is a tri-state Boolean. adjustBottomLayout hides the owner bar only on an
        // explicit FALSE; null is treated like TRUE.
        Boolean hasPriv = QuotationPrivMgr.getInstance(getViewPresenter().getContext())
                .checkProfileQuotationPriv(UserManager.getInstance().getProfileSafely());
        return hasPriv;
    }

    /**
     * Taps on the five action views are dispatched by the tagged action code, not by view id.
     * On-sale, off-store and delete first show a confirm dialog and call the callback only if the
     * user confirms. Order needs a valid amount. Edit is forwarded at once, and both pricing
     * actions go through checkPricingValidity. Taps arriving before setInitialData are dropped.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (mData == null) {
            return;
        }
        // The prompt text in the three confirm dialogs picks one of two nouns. QUOTATION uses the
        // first noun; every other type uses the second.
        final CommonEnums.QuotationType quotationType = mData.getQuotationType();
        switch (v.getId()) {
            case R.id.btn_quotation_action_left:
            case R.id.btn_quotation_action_mid:
            case R.id.btn_quotation_action_right:
            case R.id.tv_quotation_other_action:
            case R.id.tv_quotation_other_action2: {
                final Integer action = QuotationActionHelper.getAction(v);
                if (action == null) break;
                switch (action) {
                    case QuotationActionHelper.ACTION_TO_ON_SALE: {
                        StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(),
                                "温馨提示", String.format("是否确认上架该%s", (quotationType == CommonEnums.QuotationType.QUOTATION) ? "报价" : "求购"))
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean ok) {
                                        if (ok) {
                                            mViewCallback.onOnSaleClick();
                                        }
                                    }
                                });
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_OFF_STORE: {
                        StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(),
                                "温馨提示", String.format("是否确认下架该%s?", (quotationType == CommonEnums.QuotationType.QUOTATION) ? "报价" : "求购"))
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean ok) {
                                        if (ok) {
                                            mViewCallback.onOffSaleClick();
                                        }
                                    }
                                });
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_DELETE: {
                        StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(),
                                "温馨提示", String.format("是否确认删除该%s?", (quotationType == CommonEnums.QuotationType.QUOTATION) ? "报价" : "求购"))
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean ok) {
                                        if (ok) {
                                            mViewCallback.onDeleteClick();
                                        }
                                    }
                                });
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_ORDER: {
                        String amount = getUserInputOrderAmount();
                        if (checkOrderValidity(amount)) {
                            mViewCallback.onOrderClick();
                        }
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_EDIT: {
                        mViewCallback.onUpdateQuotationClick();
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_PRICING_IMMERDIATELY: {
                        if (checkPricingValidity()) {
                            mViewCallback.onPricingClick();
                        }
                        break;
                    }
                    case QuotationActionHelper.ACTION_TO_PRICING_DELAYED: {
                        if (checkPricingValidity()) {
                            mViewCallback.onDelayedPricingClick();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Always passes here, so both pricing actions reach the callback unconditionally. Subclasses
     * may override this to add checks.
     */
    protected boolean checkPricingValidity() {
        return true;
    }

    /**
     * Accepts the amount only if it is non-empty and parses to a number greater than 0. Example:
     * "" shows the first toast, "0" shows the second toast, and "2.5" returns true. The -1.0f
     * second argument also fails the "<= 0" test, so if parseNumber returns it as a fallback the
     * amount is rejected as well.
     */
    protected boolean checkOrderValidity(String amount) {
        boolean check = false;
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(),"请填写下单数量");
        } else if (StringUtils.parseNumber(amount, -1.0f) <= 0) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(),"请填写正确的下单数量");
        }else {
            check = true;
        }
        return check;
    }

    /**
     * mData must be assigned before fillData runs, because fillData and adjustBottomLayout read
     * the model from the field instead of the parameter. A null model is dereferenced straight
     * away by fillData.
     */
    @Override
    public void setInitialData(QuotationModel data) {
        super.setInitialData(data);
        mData = data;

        fillData();
    }

    /**
     * Reads the amount from the adder view. adjustBottomLayout shows that view only for on-sale
     * quotations from other companies that are not priced by pivot instrument.
     */
    public String getUserInputOrderAmount() {
        InputAdderView mAdderView = (InputAdderView) getView(R.id.view_quotation_amount_adder_view);
        return mAdderView.getCurrentAmount();
    }

    /**
     * Renders the whole screen from mData. isCreatedByMyCompany is computed once and passed to
     * each populate step, which lets the owner see premium and price details that may be hidden
     * from others. adjustBottomLayout runs last, after the bottom area has been made visible
     * again.
     */
    private void fillData() {
        QuotationModel data = mData;

        final View headerView = getView(R.id.layout_quotation_header);
        // QUOTATION gets one gradient, and every other quotation type gets the bill gradient. The
        // same two-way split picks the section mark colour and the publisher label below.
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            headerView.setBackgroundResource(R.drawable.bg_gradient_quotation);
        } else {
            headerView.setBackgroundResource(R.drawable.bg_gradient_quotation_bill);
        }

        getView(R.id.layout_quotation_bottom).setVisibility(View.VISIBLE);
        final boolean isCreatedByMyCompany = isCreatedByMyCompany(data);
        populateProductTitle(data);
        populateInstrumentPremiumOrExactPrice(data, isCreatedByMyCompany);
        populatePivotInstrument(data,isCreatedByMyCompany);
        populateQuotationAmountAndStatus(data);

        //productInfo started
        DashBoardSectionHeaderLayout productHeader = (DashBoardSectionHeaderLayout) getView(R.id.layout_quotation_section_header_product);
        productHeader.setTitle("产品参数");
        productHeader.setActionViewVisible(false);
        // Computed once and applied to both the product and misc section headers, so the two
        // headers always share the same colour.
        final int markColor;
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            markColor = ContextCompat.getColor(getViewPresenter().getContext(), R.color.buyerColorPrimary);
        } else {
            markColor = ContextCompat.getColor(getViewPresenter().getContext(), R.color.sellerColorPrimary);
        }
        productHeader.setMarkViewBackground(markColor);
        populateProductAttribute(data,isCreatedByMyCompany);

        //other info started
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            // Html.fromHtml turns the numeric character references into space characters inside
            // the label text.
            setText(R.id.tv_quotation_publisher_company_hint, Html.fromHtml("供&#8194;应&#8194;商:"));
        } else {
            setText(R.id.tv_quotation_publisher_company_hint, Html.fromHtml("客&#8195;&#8195;户:"));
        }
        setText(R.id.tv_quotation_publisher_company,data.getPublisherCompanyName());
        setText(R.id.tv_quotation_publisher,data.getPublisherName());
        setText(R.id.tv_quotation_note,data.getNote());
        DashBoardSectionHeaderLayout miscHeader = (DashBoardSectionHeaderLayout) getView(R.id.layout_quotation_section_header_misc);
        miscHeader.setTitle("其他参数");
        miscHeader.setActionViewVisible(false);
        miscHeader.setMarkViewBackground(markColor);
        populateEnums(data);

        // Both the publish date and the deadline are formatted with the same pattern, which
        // includes seconds.
        setText(R.id.tv_quotation_publish_date, DateHelper.formatDate(data.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));

        // The owner sees the plain deadline in the top block. Everyone else gets the bottom label
        // built by getStyledDeadLine, and only one of the two deadline views is ever visible.
        if (isCreatedByMyCompany) {
            getView(R.id.tv_quotation_deadline_bottom).setVisibility(View.GONE);
            getView(R.id.layout_quotation_deadline_top).setVisibility(View.VISIBLE);
            String deadlineText =  DateHelper.formatDate(data.getDeadline(), "yyyy-MM-dd HH:mm:ss");
            setText(R.id.tv_quotation_deadline_top, deadlineText);
        } else {
            getView(R.id.tv_quotation_deadline_bottom).setVisibility(View.VISIBLE);
            getView(R.id.layout_quotation_deadline_top).setVisibility(View.GONE);
            CharSequence deadlineText = getStyledDeadLine(data);
            setText(R.id.tv_quotation_deadline_bottom, deadlineText);
        }

        // The unit label is set only when the model has one; otherwise the layout's existing text
        // is kept.
        if (data.getAmountUnit() != null) {
            setText(R.id.view_quotation_adder_view_amount_unit,data.getAmountUnit());
        }
        adjustBottomLayout();
    }

    /**
     * Each enum is turned into display text through QuotationHelper.getEnumName.
     */
    protected void populateEnums(QuotationModel data) {
        setText(R.id.tv_quotation_delivery, QuotationHelper.getEnumName(data.getDeliveryType()));
        setText(R.id.tv_quotation_billing_date_type, QuotationHelper.getEnumName(data.getBillingDateType()));
        setText(R.id.tv_quotation_payment, QuotationHelper.getEnumName(data.getPaymentType()));
    }

    /**
     * Amount text is requested with the second argument true. Status text depends on both the
     * quotation type and the status.
     */
    protected void populateQuotationAmountAndStatus(QuotationModel data) {
        setText(R.id.tv_quotation_amount, getStyledQuotationAmount(data));
        setText(R.id.tv_quotation_status, getStyledQuotationStatus(data));
    }

    /**
     * Fills the product title and the product attribute summary.
     * @param data the data context
     */
    protected void populateProductTitle(QuotationModel data) {
        //title
        setText(R.id.tv_quotation_name_or_product_name,data.getProductCategoryName());
        // The attribute summary comes from getStyledQuotationProductDetailName, so subclasses can
        // restyle it without touching the title.
        setText(R.id.tv_quotation_product_attrs, getStyledQuotationProductDetailName(data));
    }

    protected String getStyledQuotationProductDetailName(QuotationModel data) {
        return QuotationHelper.getQuotationProductAttributeFullName(data);
    }

    /**
     * Drives which views, prices and action bar are shown. adjustBottomLayout calls the helper
     * directly instead of going through this override.
     */
    protected boolean isCreatedByMyCompany(QuotationModel data) {
        return QuotationHelper.isPublishedByMeOrMyCompany(data);
    }


    /**
     * Formats the deadline into a labelled string and passes 5 and the active colour to
     * StringStyleHelper.colorLast for styling.
     */
    protected CharSequence getStyledDeadLine(QuotationModel data) {
        return StringStyleHelper.colorLast(String.format("截止日期: %s", DateHelper.formatDate(data.getDeadline(), "yyyy-MM-dd HH:mm:ss")), 5,
                ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorQuotationActive));
    }

    /**
     * A null attributes object, or any single null attribute value, shows the same placeholder
     * text. For example, a brand with null specs fills the brand view and puts the placeholder in
     * specs and material.
     */
    protected void populateProductAttribute(QuotationModel data, boolean isCreatedByMyCompany) {
        final String defaultAttribute = "具体请联系对方";
        SimpleCategoryAttribute categoryAttribute = data.getProductAttributes();
        if (categoryAttribute != null) {
            setText(R.id.tv_quotation_product_brands, (categoryAttribute.getAttributeValueBrand() == null) ? defaultAttribute : categoryAttribute.getAttributeValueBrand());
            setText(R.id.tv_quotation_product_specs, (categoryAttribute.getAttributeValueSpecs() == null) ? defaultAttribute : categoryAttribute.getAttributeValueSpecs());
            setText(R.id.tv_quotation_product_material, (categoryAttribute.getAttributeValueMaterial() == null) ? defaultAttribute : categoryAttribute.getAttributeValueMaterial());
        } else {
            setText(R.id.tv_quotation_product_brands, defaultAttribute);
            setText(R.id.tv_quotation_product_specs, defaultAttribute);
            setText(R.id.tv_quotation_product_material, defaultAttribute);
        }
    }

    @Nullable
    protected String getStyledQuotationStatus(QuotationModel data) {
        return QuotationHelper.getEnumName(data.getQuotationType(),data.getStatus());
    }

    protected String getStyledQuotationAmount(QuotationModel data) {
        return QuotationHelper.getQuotationAmount(data,true);
    }

    /**
     * Refreshes only the price text, using the current mData. Callers can update a moving
     * instrument price without re-running fillData. It does nothing before any data has been set.
     */
    public void updateInstrumentPrice(){
        QuotationModel data=mData;
        if (data!=null){
            setText(R.id.tv_quotation_price, getStyledQuotationInstrumentPrice(data, isCreatedByMyCompany(data)));
        }
    }
    /**
     * Others see the premium folded into the price only if isPremiumVisible is set. The owner
     * always has it applied by passing true. The result is then normalised by fixQuotationPrice.
     */
    protected CharSequence getStyledQuotationInstrumentPrice(QuotationModel data, boolean isCreatedByMyCompany) {
        final String finalPrice;
        if (!isCreatedByMyCompany) {
            finalPrice = QuotationHelper.getFinalInstrumentPrice(data.isPremiumVisible(), data.getInstrumentPrice(), data.getPremium());
        } else {
            finalPrice = QuotationHelper.getFinalInstrumentPrice(true, data.getInstrumentPrice(), data.getPremium());
        }
        return QuotationHelper.fixQuotationPrice(finalPrice);
    }

    protected CharSequence getStyledQuotationExactPrice(QuotationModel data) {
        return QuotationHelper.fixQuotationPrice(data.getExactPrice());
    }

    /**
     * The pivot instrument row appears only for TYPE_PRICING. Its badge background follows the
     * same QUOTATION-versus-other split as the header.
     */
    protected void populatePivotInstrument(QuotationModel data, boolean isCreatedByMyCompany) {
        final CommonEnums.QuotationEvaluationType evaluationType = data.getEvaluationType();
        if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.VISIBLE);
            setText(R.id.tv_quotation_pivot_instrument, data.getPivotInstrumentName());
            if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                getView(R.id.tv_quotation_pivot_instrument).setBackgroundResource(R.drawable.bg_shape_quotation_pivot_instrument);
            } else {
                getView(R.id.tv_quotation_pivot_instrument).setBackgroundResource(R.drawable.bg_shape_quotation_bill_pivot_instrument);
            }
        } else {
            getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same visibility rule as the price. The owner always gets the premium-visible
     * explanation, and others get it only when isPremiumVisible is set.
     */
    protected String getStyledQuotationPriceExplanation(QuotationModel data, boolean isCreatedByMyCompany) {
        return isCreatedByMyCompany ? QuotationHelper.getQuotationPriceExplanation(data, true, true)
                : QuotationHelper.getQuotationPriceExplanation(data, true, data.isPremiumVisible());
    }

    /**
     * For TYPE_PRICING the premium row is shown and the price is the instrument price with the
     * premium applied; any other evaluation type hides the premium row and shows the exact price
     * instead. The explanation line is set in both branches.
     */
    protected void populateInstrumentPremiumOrExactPrice(QuotationModel data, boolean isCreatedByMyCompany) {
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            getView(R.id.layout_quotation_premium).setVisibility(View.VISIBLE);
            // Others see a placeholder in place of the premium when it is not visible. The owner
            // always sees the real value.
            if (!isCreatedByMyCompany) {
                if (data.isPremiumVisible()) {
                    setText(R.id.tv_quotation_premium, data.getPremium());
                } else {
                    setText(R.id.tv_quotation_premium, "具体请联系对方");
                }
            } else {
                setText(R.id.tv_quotation_premium, data.getPremium());
            }
            setText(R.id.tv_quotation_price, getStyledQuotationInstrumentPrice(data, isCreatedByMyCompany));
        } else {
            getView(R.id.layout_quotation_premium).setVisibility(View.GONE);
            setText(R.id.tv_quotation_price, getStyledQuotationExactPrice(data));
        }
        setText(R.id.tv_quotation_price_explanation, getStyledQuotationPriceExplanation(data,isCreatedByMyCompany));
    }

    /**
     * Chooses between the owner bar (left/mid/right buttons) and the other-party bar (single
     * action plus amount adder), then tags each button with its action. Example: an on-sale
     * fixed-price offer from another company shows the other bar with the order action and the
     * adder visible. The same offer as seen by its non-admin colleague who did not publish it
     * hides both bars.
     */
    protected void adjustBottomLayout() {
        final QuotationModel data = mData;
        final CommonEnums.QuotationStatus status = data.getStatus();
        final CommonEnums.QuotationEvaluationType evaluationType = data.getEvaluationType();
        // Recomputed here from the helper, not taken from fillData's local value, so this method
        // can also run alone.
        final boolean isCreatedByMyCompany = QuotationHelper.isPublishedByMeOrMyCompany(data);
        final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        final boolean isAdmin = UserDataHelper.isUserAdmin(userProfile);
        final View mBottomLayoutSelf = getView(R.id.layout_quotation_self_action_bar);   //self node
        final View mBottomLayoutOther = getView(R.id.layout_quotation_other_action);    //other node
        if (isCreatedByMyCompany) {
            // Only an admin or the publisher gets the owner bar. Other members of the same company
            // see no bar at all.
            if (isAdmin || QuotationHelper.isPublishedByMe(data)) {
                final Boolean hasPriv = checkUserQuotationPriv();
                // The buttons below are tagged even when the bar is hidden, so the tags stay
                // consistent whenever the bar is visible.
                if (hasPriv != null && !hasPriv) {
                    mBottomLayoutSelf.setVisibility(View.GONE);
                    mBottomLayoutOther.setVisibility(View.GONE);
                } else {
                    mBottomLayoutSelf.setVisibility(View.VISIBLE);
                    mBottomLayoutOther.setVisibility(View.GONE);
                }

                // The buttons are looked up inside the owner bar, because the same ids may also
                // exist elsewhere in the layout.
                Button mActionBtnLeft = (Button) getView(mBottomLayoutSelf, R.id.btn_quotation_action_left);
                Button mActionBtnMiddle = (Button) getView(mBottomLayoutSelf, R.id.btn_quotation_action_mid);
                Button mActionBtnRight = (Button) getView(mBottomLayoutSelf, R.id.btn_quotation_action_right);
                mActionBtnMiddle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quotation_edit, 0, 0, 0);
                mActionBtnMiddle.setText("编辑");
                mActionBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quotation_delete, 0, 0, 0);
                mActionBtnRight.setText("删除");

                mActionBtnLeft.setVisibility(View.VISIBLE);
                mActionBtnMiddle.setVisibility(View.VISIBLE);
                mActionBtnRight.setVisibility(View.VISIBLE);

                // Mid and right always mean edit and delete. Only the left button's action depends
                // on the status.
                QuotationActionHelper.setAction(mActionBtnMiddle, QuotationActionHelper.ACTION_TO_EDIT);
                QuotationActionHelper.setAction(mActionBtnRight, QuotationActionHelper.ACTION_TO_DELETE);

                // This runs after the visibility step above and can hide the bar again. A status
                // that no case lists leaves the left button visible with whatever tag and text it
                // already had.
                switch (status) {
                    // A canceled quotation hides the owner bar even when the privilege check would
                    // have shown it.
                    case STATUS_CANCELED: {
                        mBottomLayoutSelf.setVisibility(View.GONE); //self , hide
                        break;
                    }
                    // Clearing the tag as well as hiding the button stops a stale on-sale or
                    // off-store action from firing.
                    case STATUS_SOLD_OUT: {
                        QuotationActionHelper.clearAction(mActionBtnLeft);
                        mActionBtnLeft.setVisibility(View.GONE);
                        break;
                    }
                    // The left button becomes a toggle. On sale offers off-store, and off-store
                    // offers on-sale, each with a matching icon.
                    case STATUS_ON_SALE: {
                        QuotationActionHelper.setAction(mActionBtnLeft, QuotationActionHelper.ACTION_TO_OFF_STORE);
                        mActionBtnLeft.setText("下架");
                        mActionBtnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quotation_off, 0, 0, 0);
                        break;
                    }
                    case STATUS_OFF_STORED: {
                        QuotationActionHelper.setAction(mActionBtnLeft, QuotationActionHelper.ACTION_TO_ON_SALE);
                        mActionBtnLeft.setText("上架");
                        mActionBtnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quotation_on, 0, 0, 0);
                        break;
                    }
                }
            } else {
                // Covers colleagues of the publishing company who are neither admin nor the
                // publisher.
                mBottomLayoutSelf.setVisibility(View.GONE); //self , hide
                mBottomLayoutOther.setVisibility(View.GONE);
            }
        } else {
            // Another company's quotation never shows the owner bar. The other bar starts visible
            // and may be hidden by the status switch below.
            mBottomLayoutSelf.setVisibility(View.GONE); //self , hide
            mBottomLayoutOther.setVisibility(View.VISIBLE);

            // The adder wrapper and the action view are looked up inside the other bar, which
            // scopes them to that container.
            View mAdderViewParent = getView(mBottomLayoutOther, R.id.view_quotation_amount_adder_view_wrapper);

            TextView mActionBtn = (TextView) getView(mBottomLayoutOther, R.id.tv_quotation_other_action);

            // Only STATUS_ON_SALE leaves the other bar visible. Any status not listed here keeps
            // it visible with its previous tag and text.
            switch (status) {
                case STATUS_SOLD_OUT:
                case STATUS_CANCELED:
                case STATUS_OFF_STORED: { //other , hide
                    // The tag is cleared even though the whole bar is hidden, so an earlier action
                    // cannot be replayed.
                    QuotationActionHelper.clearAction(mActionBtn);
                    mBottomLayoutOther.setVisibility(View.GONE);
                    break;
                }
                case STATUS_ON_SALE: {
                    final CommonEnums.QuotationType quotationType = data.getQuotationType();
                    // Pivot-priced quotations go straight to the pricing callback with no amount
                    // input. Fixed-price ones need the adder so onViewClick can validate the
                    // amount it holds.
                    if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {   //点价
                        if (quotationType == CommonEnums.QuotationType.QUOTATION) {  //采购
                            mActionBtn.setText("点价采购");
                        } else {
                            mActionBtn.setText("点价销售");
                        }
                        // The action view is tagged with the immediate-pricing action. onViewClick
                        // runs it through checkPricingValidity before calling onPricingClick.
                        QuotationActionHelper.setAction(mActionBtn, QuotationActionHelper.ACTION_TO_PRICING_IMMERDIATELY);
                        mAdderViewParent.setVisibility(View.GONE);
                    } else {
                        if (quotationType == CommonEnums.QuotationType.QUOTATION) {
                            mActionBtn.setText("下单采购");
                        } else {
                            mActionBtn.setText("下单销售");
                        }
                        // The order action makes onViewClick read the amount from the adder, which
                        // is therefore shown in this branch.
                        QuotationActionHelper.setAction(mActionBtn, QuotationActionHelper.ACTION_TO_ORDER);
                        mAdderViewParent.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }
}
