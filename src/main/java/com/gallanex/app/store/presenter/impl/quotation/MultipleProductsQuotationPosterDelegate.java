/*
 * Runs a form for posting a quotation that lists several products. Each product is a
 * QuotationProductLayout row inside one parent container, and the delegate adds, copies, removes
 * and renumbers these rows. Suggestion data and the pricing evaluation type are broadcast to every
 * existing row. The suggestion data is also cached in fields, so rows created later receive it
 * too. An existing MultipleProductsQuotationDetailModel can be loaded back into the views. On
 * submit, the inner MultipleProductFormChecker validates the views in a fixed order, reports the
 * first problem as a toast, and builds a MultipleProductsRequestValues.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SearchAutoComplete;
import com.gallanex.app.store.widget.picker.GridPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Extends the single-product poster delegate by overriding its product, instrument and enum hooks.
 * It listens to every product row's remove and copy buttons so that the row list can be renumbered
 * after each change.
 */
public class MultipleProductsQuotationPosterDelegate extends QuotationPosterDelegate implements CommonProductLayout.OnProductLayoutListener {
    /**
     * Tag key used by setSelectedObject and getSelectedObject to keep an arbitrary object on a
     * view; here it holds the chosen company list on the target-company view.
     */
    private static final int KEY_TAG_SELECTED_ITEM = 1895825288;

    /**
     * One listener serves both switches and shows or hides the section that belongs to the switch
     * that changed. Because CompoundButton only calls it when the checked state actually changes,
     * code that sets a switch to its current value must update the section itself.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sw_quotation_amount_multiplier:
                    getView(R.id.layout_quotation_amount_multiplier).setVisibility(isChecked?View.VISIBLE:View.GONE);
                    break;
                case R.id.sw_quotation_target_company:
                    getView(R.id.layout_quotation_target_company).setVisibility(isChecked?View.VISIBLE:View.GONE);
                    break;
            }
        }
    };
    /**
     * Kept between calls so that showInstrumentPickerView can hand the existing picker back to
     * PickerViewHelper.createGridOptions instead of starting from nothing each time.
     */
    private GridPickerView<SimpleInstrumentModel> mInstrumentGridPicker;

    /**
     * Last metadata given to setQuotationMetadataViewsSuggestions. Rows that did not exist during
     * that broadcast get it in newProductItemLayout.
     */
    protected QuotationMeta mQuotationMeta;
    /**
     * Last attribute suggestions given to setProductAttributeSuggestions, applied to rows created
     * afterwards in newProductItemLayout.
     */
    protected SimpleCategoryAttributeValues mProductSuggestions;
    @Override
    public boolean handleBackPressed() {
        Activity activity = ActivityUtils.scanForActivity(getViewPresenter().getContext());
        if (activity != null) {
            View v = activity.getCurrentFocus();
            if (v instanceof SearchAutoComplete) {
                if (((SearchAutoComplete) v).isPopupShowing()) {
                    ((SearchAutoComplete) v).dismissDropDown();
                    return true;
                } else if (((SearchAutoComplete) v).isPopupDismissRecently()) {
                    return true;
                }
            }
        }
        return super.handleBackPressed();
    }

    @Override
    public boolean handleHomeUpClick() {
        Activity activity = ActivityUtils.scanForActivity(getViewPresenter().getContext());
        if (activity != null) {
            View v = activity.getCurrentFocus();
            if (v instanceof SearchAutoComplete) {
                if (((SearchAutoComplete) v).isPopupShowing()) {
                    ((SearchAutoComplete) v).dismissDropDown();
                    return true;
                } else if (((SearchAutoComplete) v).isPopupDismissRecently()) {
                    return true;
                }
            }
        }
        return super.handleHomeUpClick();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotation_poster_of_multiple_product;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        bindClickEvent(new int[]{
                R.id.tv_quotation_target_company,
                R.id.tv_quotation_add_product
        });
        clearClickEvent(new int[]{
                R.id.tv_quotation_delivery,
                R.id.tv_quotation_billing_date_type,
                R.id.tv_quotation_payment
        });
        EditTextViewHelper.addTextChangedListener((EditText) getView(R.id.et_quotation_amount_multiplier), 4);
        // Registers this delegate on rows already present in the inflated layout before
        // scanProductItemLayouts numbers them.
        setupProductLayout();
        // Must run before setQuotationMetadataViewsSuggestions, which casts the adapters installed
        // here.
        setupQuotationMetadataViewsSuggestions();
        SearchAutoComplete sacDelivery = getView(R.id.tv_quotation_delivery);
        sacDelivery.setOnClickListenerSelf();

        SearchAutoComplete sacBilling = getView(R.id.tv_quotation_billing_date_type);
        sacBilling.setOnClickListenerSelf();

        SearchAutoComplete sacPayment = getView(R.id.tv_quotation_payment);
        sacPayment.setOnClickListenerSelf();

        RadioGroup rgPremiumVisibility = getView(R.id.rg_quotation_premium_visibility);
        rgPremiumVisibility.check(R.id.rb_quotation_premium_visible);

        SwitchCompat swTargetCompany = getView(R.id.sw_quotation_target_company);
        swTargetCompany.setOnCheckedChangeListener(mOnCheckListener);
        // The section is hidden by hand because setChecked(false) on a switch that is already off
        // does not call mOnCheckListener.
        getView(R.id.layout_quotation_target_company).setVisibility(View.GONE);
        swTargetCompany.setChecked(false);

        SwitchCompat swAmountMultiplier = getView(R.id.sw_quotation_amount_multiplier);
        swAmountMultiplier.setOnCheckedChangeListener(mOnCheckListener);
        getView(R.id.layout_quotation_amount_multiplier).setVisibility(View.GONE);
        swAmountMultiplier.setChecked(false);
        // Gives the initial rows their headers and hides the remove button while only one row
        // exists.
        scanProductItemLayouts();

        EditTextViewHelper.addTextChangedListener((EditText) getView(R.id.et_quotation_amount_multiplier),
                3);
    }

    /**
     * Installs an empty SuggestAdapter on each of the three free-text fields. They are filled
     * later through setItems, so the adapters stay the same objects for the life of the view.
     */
    private void setupQuotationMetadataViewsSuggestions() {
        SearchAutoComplete autoCompleteDelivery = getView(R.id.tv_quotation_delivery);
        SearchAutoComplete autoCompleteBilling = getView(R.id.tv_quotation_billing_date_type);
        SearchAutoComplete autoCompletePayment = getView(R.id.tv_quotation_payment);

        SearchAutoComplete.SuggestAdapter<String> adapterDelivery =
                new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(),
                        15);
        SearchAutoComplete.SuggestAdapter<String> adapterBilling =
                new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(),
                        15);
        SearchAutoComplete.SuggestAdapter<String> adapterPayment =
                new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(),
                        15);

        adapterDelivery.setDontFilter(true);
        adapterBilling.setDontFilter(true);
        adapterPayment.setDontFilter(true);

        SearchAutoComplete.setup(autoCompleteDelivery, adapterDelivery);
        SearchAutoComplete.setup(autoCompleteBilling, adapterBilling);
        SearchAutoComplete.setup(autoCompletePayment, adapterPayment);
    }

    /**
     * Fills the three field adapters, with a null list becoming an empty one, then forwards the
     * same metadata to every current product row. The metadata is stored last so that later rows
     * receive it too. The meta argument is dereferenced and must be non-null.
     */
    public void setQuotationMetadataViewsSuggestions(QuotationMeta meta) {
        SearchAutoComplete autoCompleteDelivery = getView(R.id.tv_quotation_delivery);
        SearchAutoComplete autoCompleteBilling = getView(R.id.tv_quotation_billing_date_type);
        SearchAutoComplete autoCompletePayment = getView(R.id.tv_quotation_payment);

        SearchAutoComplete.SuggestAdapter<String> adapterDelivery = (SearchAutoComplete.SuggestAdapter<String>) autoCompleteDelivery.getAdapter();
        SearchAutoComplete.SuggestAdapter<String> adapterBilling = (SearchAutoComplete.SuggestAdapter<String>) autoCompleteBilling.getAdapter();
        SearchAutoComplete.SuggestAdapter<String> adapterPayment = (SearchAutoComplete.SuggestAdapter<String>) autoCompletePayment.getAdapter();

        adapterDelivery.setItems(meta.getDeliveryTypes() == null ? Collections.<String>emptyList() : meta.getDeliveryTypes());
        adapterBilling.setItems(meta.getBillingDateTypes() == null ? Collections.<String>emptyList() : meta.getBillingDateTypes());
        adapterPayment.setItems(meta.getPaymentTypes() == null ? Collections.<String>emptyList() : meta.getPaymentTypes());

        // The container lookup may return null here, in which case only the three shared fields
        // are updated.
        ViewGroup layoutProducts = getProductLayoutParent();
        if (layoutProducts != null) {
            int count = layoutProducts.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = layoutProducts.getChildAt(i);
                if (child instanceof QuotationProductLayout) {
                    QuotationProductLayout layoutProduct = (QuotationProductLayout) child;
                    layoutProduct.setQuotationMetadataSuggestions(meta);
                }
            }
        }
        mQuotationMeta = meta;
    }

    /**
     * The single place where the product container is found; every add, remove, scan and broadcast
     * in this class goes through it.
     */
    protected ViewGroup getProductLayoutParent() {
        return getView(R.id.layout_quotation_product_parent);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quotation_add_product:
                QuotationProductLayout newLayout = addProductItemLayout();
                // copyLastQuotationProductLayout skips newLayout itself, so the copy comes from
                // the row that was last before the append; with no such row the new row stays
                // blank.
                copyLastQuotationProductLayout(newLayout);
                scanProductItemLayouts();
                break;
            case R.id.tv_quotation_target_company:
                getViewPresenter().getViewCallback().onPickExchangeCompany();
                break;
        }
        super.onViewClick(v);
    }

    @Override
    protected void setEnumPickerViewDefaultItemForType(int type, CommonEnums.NamedEnum defaultSelection) {
        int chooserViewId = -1;
        boolean handled = false;
        switch (type) {
            case EnumPicker.TYPE_PRICING_EVAL:
                chooserViewId = R.id.tv_quotation_pricing_eval_type;
                break;
            case EnumPicker.TYPE_DELIVERY:
                chooserViewId = R.id.tv_quotation_delivery;
                handled = true;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                chooserViewId = R.id.tv_quotation_billing_date_type;
                handled = true;
                break;
            case EnumPicker.TYPE_PAYMENT:
                chooserViewId = R.id.tv_quotation_payment;
                handled = true;
                break;
        }
        if (handled) {
            if (chooserViewId != -1)
                this.setText(chooserViewId, defaultSelection.getName());
        } else {
            super.setEnumPickerViewDefaultItemForType(type, defaultSelection);
        }
    }

    @Override
    protected <T extends CommonEnums.NamedEnum> T getEnumPickerViewSelectedItemForType(int type) {
        T result = null;
        boolean handled = false;
        switch (type) {
            case EnumPicker.TYPE_DELIVERY:
                handled = true;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                handled = true;
                break;
            case EnumPicker.TYPE_PAYMENT:
                handled = true;
                break;
        }
        if (!handled) result = super.getEnumPickerViewSelectedItemForType(type);
        return result;
    }

    /**
     * Writes a string into the matching free-text field; types other than the three text fields
     * are ignored.
     */
    protected void setPickerViewSelectedStringForType(int type, String value) {
        int chooserViewId = -1;
        switch (type) {
            case EnumPicker.TYPE_DELIVERY:
                chooserViewId = R.id.tv_quotation_delivery;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                chooserViewId = R.id.tv_quotation_billing_date_type;
                break;
            case EnumPicker.TYPE_PAYMENT:
                chooserViewId = R.id.tv_quotation_payment;
                break;
        }
        if (chooserViewId != -1) this.setText(chooserViewId, value);
    }

    protected CommonEnums.QuotationEvaluationType getSelectedEvaluationType() {
        // The pricing evaluation type is not handled above, so this cast applies to whatever the
        // base class returns for TYPE_PRICING_EVAL.
        return (CommonEnums.QuotationEvaluationType) getEnumPickerViewSelectedItemForType(EnumPicker.TYPE_PRICING_EVAL);
    }

    protected void setSelectedEvaluationType(CommonEnums.QuotationEvaluationType type) {
        this.setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_PRICING_EVAL, type);
    }

    protected String getSelectedPaymentTypeString() {
        return getPickerViewSelectedStringForType(EnumPicker.TYPE_PAYMENT);
    }

    protected String getSelectedBillingDateTypeString() {
        return getPickerViewSelectedStringForType(EnumPicker.TYPE_BILLING_DATE);
    }

    protected String getSelectedDeliveryTypeString() {
        return getPickerViewSelectedStringForType(EnumPicker.TYPE_DELIVERY);
    }

    protected void setSelectedDeliveryTypeString(String typeString) {
        setPickerViewSelectedStringForType(EnumPicker.TYPE_DELIVERY,
                typeString);
    }

    protected void setSelectedBillingDateTypeString(String typeString) {
        setPickerViewSelectedStringForType(EnumPicker.TYPE_BILLING_DATE, typeString);
    }

    protected void setSelectedPaymentTypeString(String typeString) {
        setPickerViewSelectedStringForType(EnumPicker.TYPE_PAYMENT, typeString);
    }

    /**
     * For the three text fields, returns the current text. For any other type, returns the name of
     * the base class's selected enum, or null when nothing is selected.
     */
    protected String getPickerViewSelectedStringForType(int type) {
        String result = null;
        int chooserViewId = -1;
        switch (type) {
            case EnumPicker.TYPE_DELIVERY:
                chooserViewId = R.id.tv_quotation_delivery;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                chooserViewId = R.id.tv_quotation_billing_date_type;
                break;
            case EnumPicker.TYPE_PAYMENT:
                chooserViewId = R.id.tv_quotation_payment;
                break;
        }
        if (chooserViewId != -1) {
            result = getTextValue(chooserViewId);
        } else {
            CommonEnums.NamedEnum namedEnum = super.getEnumPickerViewSelectedItemForType(type);
            if (namedEnum != null) {
                result = namedEnum.getName();
            }
        }
        return result;
    }

    protected boolean isLimitPurchaseMultiplier() {
        SwitchCompat switchCompat = getView(R.id.sw_quotation_amount_multiplier);
        return switchCompat.isChecked();
    }

    /**
     * Returns null while the switch is off, even when the text field still holds a value.
     */
    protected String getQuotationPurchaseMultiplier() {
        SwitchCompat switchCompat = getView(R.id.sw_quotation_amount_multiplier);
        return switchCompat.isChecked() ? getTextValue(R.id.et_quotation_amount_multiplier) : null;
    }

    /**
     * The privilege type is derived entirely from the target-company switch: checked means
     * PRIVATE, unchecked means PUBLIC.
     */
    protected CommonEnums.QuotationPrivilegeType getQuotationPrivilegeType() {
        SwitchCompat switchCompat = getView(R.id.sw_quotation_target_company);
        return switchCompat.isChecked() ? CommonEnums.QuotationPrivilegeType.PRIVATE : CommonEnums.QuotationPrivilegeType.PUBLIC;
    }

    /**
     * With notify false, the listener is detached around setChecked so that the target-company
     * section's visibility is left as it is, then reattached.
     */
    private void setQuotationPrivilegeType(CommonEnums.QuotationPrivilegeType type, boolean notify) {
        SwitchCompat switchCompat = getView(R.id.sw_quotation_target_company);
        if (!notify) switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(type == CommonEnums.QuotationPrivilegeType.PRIVATE);
        if (!notify) switchCompat.setOnCheckedChangeListener(mOnCheckListener);
    }

    /**
     * Joins each company's short name, or its full name when the short name is null, into the
     * display text. It stores the list itself as a tag so that the form checker reads exactly this
     * list. A null list clears both the text and the tag.
     */
    public void setSelectedCompanyList(List<SimpleCompanyModel> companyList) {
        String displayText = null;
        if (companyList != null) {
            displayText = StringUtils.appendString("，",
                    companyList, new StringUtils.EntryExtractor<SimpleCompanyModel>() {
                        @Override
                        public Object extract(SimpleCompanyModel entry) {
                            return entry.getShortName() != null ? entry.getShortName() : entry.getName();
                        }
                    });
        }
        setText(R.id.tv_quotation_target_company, displayText);
        setSelectedObject(R.id.tv_quotation_target_company, companyList);
    }

    protected List<SimpleCompanyModel> getSelectedTargetCompanyList() {
        // Unchecked cast of the stored tag. It is null until setSelectedCompanyList has stored a
        // list.
        List<SimpleCompanyModel> targetCompanyList = (List<SimpleCompanyModel>) getSelectedObject(R.id.tv_quotation_target_company);
        return targetCompanyList;
    }
    private void setSelectedObject(int viewId, Object object) {
        getView(viewId).setTag(KEY_TAG_SELECTED_ITEM, object);
    }
    private Object getSelectedObject(int viewId) {
        return getView(viewId).getTag(KEY_TAG_SELECTED_ITEM);
    }

    /**
     * Inflates with attachToRoot false, so the caller decides where the row goes. It applies the
     * cached suggestions and the current evaluation type, with clearValue false, and registers
     * this delegate so that the row's remove and copy clicks come back here.
     */
    protected final QuotationProductLayout newProductItemLayout(ViewGroup parent, int res) {
        QuotationProductLayout layoutProduct = (QuotationProductLayout) LayoutInflater.from(getViewPresenter().getContext()).inflate(res, parent, false);
        if (mProductSuggestions != null)layoutProduct.setProductAttributeSuggestions(mProductSuggestions);
        if (mQuotationMeta != null)layoutProduct.setQuotationMetadataSuggestions(mQuotationMeta);
        CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
        layoutProduct.configureEvaluationType(evaluationType, false);
        layoutProduct.setOnProductLayoutListener(this);
        return layoutProduct;
    }

    protected QuotationProductLayout newProductItemLayout(ViewGroup parent) {
        return newProductItemLayout(parent, R.layout.layout_quotation_product_item);
    }
    protected QuotationProductLayout newProductItemLayout() {
        ViewGroup layoutProducts = getProductLayoutParent();
        return newProductItemLayout(layoutProducts);
    }

    /**
     * Always appends at the end of the container. Headers are not updated here; callers run
     * scanProductItemLayouts afterwards.
     */
    protected QuotationProductLayout addProductItemLayout() {
        ViewGroup layoutProducts = getProductLayoutParent();
        QuotationProductLayout layoutProduct = newProductItemLayout();
        layoutProducts.addView(layoutProduct);
        return layoutProduct;
    }

    /**
     * The new row is appended at the end rather than placed after the template, then filled with a
     * snapshot of the template's values.
     */
    protected QuotationProductLayout addAndCopyProductItemLayout(QuotationProductLayout template) {
        QuotationProductLayout newLayout = addProductItemLayout();
        copyQuotationProductLayout(newLayout, template);
        return newLayout;
    }

    protected void copyQuotationProductLayout(QuotationProductLayout newLayout, QuotationProductLayout template) {
        QuotationProductLayout.QuotationProductValues value = template.getQuotationProductValues();
        newLayout.populateQuotationProductValues(value);
    }

    /**
     * Scans from the end so that the nearest product row before the new one is used; non-row
     * children and newLayout itself are skipped.
     */
    protected void copyLastQuotationProductLayout(QuotationProductLayout newLayout) {
        QuotationProductLayout lastLayout = null;
        ViewGroup layoutProducts = getProductLayoutParent();
        int count = layoutProducts.getChildCount();
        for (int i = count - 1;i >= 0; --i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout && child != newLayout) {
                lastLayout = (QuotationProductLayout)child;
                break;
            }
        }
        if (lastLayout != null) {
            copyQuotationProductLayout(newLayout, lastLayout);
        }
    }

    /**
     * Removes the row only; the caller must renumber with scanProductItemLayouts.
     */
    protected void removeProductItemLayout(QuotationProductLayout view) {
        ViewGroup layoutProducts = getProductLayoutParent();
        layoutProducts.removeView(view);
    }

    /**
     * Counts only QuotationProductLayout children, so other views in the container do not shift
     * the numbering. Rows from the second on get header n and a remove button. The first row gets
     * header 1 and a remove button only when more than one row exists. Example: three rows give
     * headers 1, 2 and 3, all removable; a single row gets header 1 with no remove button, so the
     * last row cannot be removed.
     */
    protected void scanProductItemLayouts() {
        ViewGroup layoutProducts = getProductLayoutParent();
        int count = layoutProducts.getChildCount();
        int size = 0;
        QuotationProductLayout first = null;
        for (int i = 0; i < count; ++ i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                QuotationProductLayout layoutProduct = (QuotationProductLayout) child;
                ++ size;
                if (size > 1) {
                    layoutProduct.setHeaderName(makeProductHeaderName(size));
                    layoutProduct.setRemoveButtonVisibility(true);
                } else if (size == 1) {
                    first = layoutProduct;
                }
            }
        }
        if (first != null) {
            first.setHeaderName(makeProductHeaderName(1));
            first.setRemoveButtonVisibility(size > 1);
        }
    }

    /**
     * Header text with the 1-based row position substituted for %d.
     */
    private String makeProductHeaderName(int index) {
        return String.format("商品: %d", index);
    }

    /**
     * The number is the child index plus one within the parent, so it agrees with
     * scanProductItemLayouts only while every child of the container is a product row. The layout
     * must be attached, and an index of -1 yields null.
     */
    private String getProductHeaderName(QuotationProductLayout layout) {
        ViewGroup viewGroup = (ViewGroup) layout.getParent();
        int index = viewGroup.indexOfChild(layout);
        return index >= 0 ? makeProductHeaderName(index +1) : null;
    }

    @Override
    protected void setupProductAttributeViews() {
        // Ignore
    }

    @Override
    protected void resetProductAttributesSuggestions() {
        ViewGroup layoutProducts = getProductLayoutParent();
        int count = layoutProducts.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                QuotationProductLayout layoutProduct = (QuotationProductLayout) child;
                layoutProduct.resetProductAttributeSuggestions();
            }
        }
    }

    @Override
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        ViewGroup layoutProducts = getProductLayoutParent();
        int count = layoutProducts.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                QuotationProductLayout layoutProduct = (QuotationProductLayout) child;
                layoutProduct.setProductAttributeSuggestions(target);
            }
        }

        mProductSuggestions = target;
    }

    @Override
    @Deprecated
    public SimpleInstrumentModel getSelectedInstrument() {
        List<SimpleInstrumentModel> instrumentModels = getSelectedInstruments();
        return instrumentModels != null && instrumentModels.size() > 0 ? instrumentModels.get(0) : null;
    }

    @Override
    public void clearSelectedInstrument() {
        PickerViewHelper.clearPickerSelectedItem((TextView) getView(R.id.tv_quotation_pivot_instrument), true);
    }

    @Override
    @Deprecated
    protected void setSelectedInstrument(SimpleInstrumentModel instrument) {
        // IGNORE
    }

    /**
     * The list is stored on the pivot-instrument view through PickerViewHelper, with the inherited
     * mPickerItemMapper turning items into display text.
     */
    public void setSelectedInstruments(List<SimpleInstrumentModel> instruments) {
        PickerViewHelper.setPickerSelectedItem((TextView) getView(R.id.tv_quotation_pivot_instrument), instruments, mPickerItemMapper, true);
    }

    public List<SimpleInstrumentModel> getSelectedInstruments() {
        // Unchecked cast of whatever PickerViewHelper stored on the pivot view, or null if nothing
        // was stored.
        List<SimpleInstrumentModel> data = (List<SimpleInstrumentModel>)
                PickerViewHelper.getSelectedItem((TextView) getView(R.id.tv_quotation_pivot_instrument));
        return data;
    }

    private PickerViewHelper.OnOptionPickListenerV3 mPivotInstrumentPickerListener = new PickerViewHelper.OnOptionPickListenerV3() {
        @Override
        public void onOptionPicked(GridPickerView pickerView, TextView pivotView, List old, List newItem, List list) {
        }
    };

    @Override
    public void showInstrumentPickerView(List<SimpleInstrumentConfig> data) {
        Context context = getViewPresenter().getContext();
        String title = "选择合约";

        AppHelper.hideInputMethod(getViewPresenter().getContext());

        TextView chooserView = (TextView) getView(R.id.tv_quotation_pivot_instrument);
        List<SimpleInstrumentModel> selectedItems =  getSelectedInstruments();
        mInstrumentGridPicker = PickerViewHelper.createGridOptions(context, mInstrumentGridPicker,
                mPickerItemMapper, data, selectedItems, chooserView,
                mPivotInstrumentPickerListener, title);
        mInstrumentGridPicker.show();
    }

    @Override
    public void populateDefaultQuotationModel(QuotationModel data) {
        if (data instanceof MultipleProductsQuotationDetailModel) {
            populateDefaultMultipleProductsQuotation((MultipleProductsQuotationDetailModel) data);
        } else {
            super.populateDefaultQuotationModel(data);
        }
    }

    /**
     * Rebuilds the product rows from the current model's product list; does nothing unless the
     * model is a multi-product detail model.
     */
    public void updateQuotationProducts() {
        if (mQuotationModel instanceof MultipleProductsQuotationDetailModel) {
            populateDefaultProducts(((MultipleProductsQuotationDetailModel) mQuotationModel).getProducts());
        }
    }

    protected void populateDefaultMultipleProductsQuotation(MultipleProductsQuotationDetailModel data) {
        // Order matters. The evaluation type is set before populateDefaultProducts because
        // newProductItemLayout reads it for every row it creates. configureEvaluateType then
        // configures all rows, with clearValue false, and applies the pivot instruments.
        mQuotationModel = data;

        setQuotationPrivilegeType(data.getPrivilegeType(), true);

        setText(R.id.et_release_pricing_product_category, data.getProductCategoryName());
        // A category model is rebuilt from the stored name and code and reported to the view
        // callback, just as if the user had picked it.
        CommodityCategoryModel.CommodityDetailedProductModel oldProduct = new CommodityCategoryModel.CommodityDetailedProductModel(data.getProductCategoryName(), data.getProductCategoryCode());
        setSelectedProductCategory(oldProduct);
        mViewCallback.onProductCategoryPicked(oldProduct);

        setSelectedEvaluationType(data.getEvaluationType());

        setSelectedDeliveryTypeString(data.getDeliveryTypeString());
        setSelectedBillingDateTypeString(data.getBillingDateTypeString());
        setSelectedPaymentTypeString(data.getPaymentTypeString());

        RadioGroup premiumRadioGroup = (RadioGroup) getView(R.id.rg_quotation_premium_visibility);
        premiumRadioGroup.check(data.isPremiumVisible() ?
                R.id.rb_quotation_premium_visible : R.id.rb_quotation_premium_invisible);

        populateDefaultProducts(data.getProducts());
        // Calls the list overload, so for TYPE_PRICING the model's pivot instruments are selected.
        configureEvaluateType(data.getEvaluationType(), false, data.getPivotInstruments());

        SwitchCompat swAmountMultiplier = getView(R.id.sw_quotation_amount_multiplier);
        // A real change of checked state fires mOnCheckListener, which shows or hides the
        // multiplier section.
        swAmountMultiplier.setChecked(data.isLimitPurchaseMultiplier());
        if (data.isLimitPurchaseMultiplier()) {
            setText(R.id.et_quotation_amount_multiplier, data.getPurchaseMultiplier());
        }

        SwitchCompat swTargetCompany = getView(R.id.sw_quotation_target_company);
        swTargetCompany.setChecked(data.getPrivilegeType() == CommonEnums.QuotationPrivilegeType.PRIVATE);
        // The company list is shown only for PRIVATE quotations; for PUBLIC the company view keeps
        // its current state.
        if (data.getPrivilegeType() == CommonEnums.QuotationPrivilegeType.PRIVATE) {
            setSelectedCompanyList(data.getTargetCompanyList());
        }

        Date date = DateHelper.parseDate(data.getDeadline());
        if (data != null) {
            populateDeadline(date, false);
        }

        setText(R.id.et_quotation_note, data.getNote());
    }

    /**
     * Connects the rows already in the layout XML to this delegate, which the rows created in code
     * get from newProductItemLayout.
     */
    private void setupProductLayout() {
        ViewGroup layoutProducts = getProductLayoutParent();
        int childCount = layoutProducts.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                ((QuotationProductLayout)child).setOnProductLayoutListener(this);
            }
        }
    }

    /**
     * Keeps the first existing row, removes the other rows, fills the first row with product 0 and
     * appends one new row for each remaining product. Example: three existing rows and two
     * products remove rows 2 and 3, fill row 1 with product 0 and append a row for product 1. With
     * an existing row, products must be non-null and non-empty because of get(0).
     */
    protected void populateDefaultProducts(List<QuotationProductAndAttributes> products) {
        int count = products.size();
        ViewGroup layoutProducts = getProductLayoutParent();
        int childCount = layoutProducts.getChildCount();
        List<View> viewsToRemove = new ArrayList<>();
        int targetChildCount = 0;
        QuotationProductLayout first = null;
        for (int i = 0; i < childCount; ++i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                if (++ targetChildCount == 1) {
                    first = (QuotationProductLayout)child;
                } else {
                    viewsToRemove.add(child);
                }
            }
        }
        // Removal happens after the scan so that child indices do not shift while the loop reads
        // them.
        for (View v : viewsToRemove) {
            layoutProducts.removeView(v);
        }
        if (first != null) {
            first.setOnProductLayoutListener(this);
            first.populateQuotationProductAttributeValues(products.get(0));
        }
        for (int i = 0; i < count - 1; ++i) {
            QuotationProductLayout layout = addProductItemLayout();
            layout.populateQuotationProductAttributeValues(products.get(i + 1));
        }
        scanProductItemLayouts();
    }

    @Override
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldOne,
                                               CommodityCategoryModel.CommodityDetailedProductModel newOne) {
        super.onProductCategoryChanged(oldOne, newOne);
    }

    @Override
    protected void onQuotationEvaluationTypeChanged(CommonEnums.QuotationEvaluationType pricingType) {
        super.onQuotationEvaluationTypeChanged(pricingType);
    }

    @Override
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType evaluationType, boolean clearValue, SimpleInstrumentModel pivotInstrument) {
        configureEvaluateType(evaluationType, clearValue, (List<SimpleInstrumentModel>) null);
    }

    /**
     * A null type does nothing. Otherwise every row is reconfigured, the deadline is shown and the
     * average range hidden, and the multiplier section follows its switch. TYPE_EXACT_PRICE hides
     * premium visibility and the pivot instrument; TYPE_PRICING shows both and selects the given
     * instruments when the list is non-null. Any other type gets only the common part.
     */
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType evaluationType, boolean clearValue, List<SimpleInstrumentModel> pivotInstruments) {
        if (evaluationType != null) {

            configureProductEvaluationType(evaluationType, clearValue);

            getView(R.id.layout_quotation_deadline).setVisibility(View.VISIBLE);
            getView(R.id.layout_release_pricing_average_range).setVisibility(View.GONE);

            SwitchCompat swAmountMultiplier = getView(R.id.sw_quotation_amount_multiplier);
            getView(R.id.layout_quotation_amount_multiplier_desc).setVisibility(View.VISIBLE);
            getView(R.id.layout_quotation_amount_multiplier).setVisibility(swAmountMultiplier.isChecked() ? View.VISIBLE : View.GONE);
            switch (evaluationType) {
                case TYPE_EXACT_PRICE:
                    getView(R.id.layout_quotation_premium_visibility).setVisibility(View.GONE);
                    getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.GONE);
                    break;
                case TYPE_PRICING:
                    if (pivotInstruments != null) setSelectedInstruments(pivotInstruments);
                    getView(R.id.layout_quotation_premium_visibility).setVisibility(View.VISIBLE);
                    getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Broadcasts the evaluation type to every product row in the container.
     */
    protected void configureProductEvaluationType(CommonEnums.QuotationEvaluationType evaluationType, boolean clearValue) {
        ViewGroup layoutProducts = getProductLayoutParent();
        int count = layoutProducts.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = layoutProducts.getChildAt(i);
            if (child instanceof QuotationProductLayout) {
                QuotationProductLayout layoutProduct = (QuotationProductLayout)child;
                layoutProduct.configureEvaluationType(evaluationType, clearValue);
            }
        }
    }

    @Override
    public boolean onProductLayoutRemoveClick(CommonProductLayout layout, Object token) {
        removeProductItemLayout((QuotationProductLayout) layout);
        scanProductItemLayouts();
        return true;
    }

    @Override
    public boolean onProductLayoutCopyClick(CommonProductLayout layout, Object token) {
        addAndCopyProductItemLayout((QuotationProductLayout) layout);
        scanProductItemLayouts();
        return true;
    }


    @NonNull
    @Override
    protected QuotationFormChecker createFormChecker() {
        return new MultipleProductFormChecker();
    }

    /**
     * Inner, non-static class, so it reads the form through the enclosing delegate's getters and
     * views.
     */
    class MultipleProductFormChecker extends QuotationPosterDelegate.QuotationFormChecker {
        @Override
        public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            Context context = getViewPresenter().getContext();

            CommonEnums.QuotationPrivilegeType quotationPrivilegeType = getQuotationPrivilegeType();
            List<SimpleCompanyModel> targetCompanyList = null;
            if (quotationPrivilegeType == CommonEnums.QuotationPrivilegeType.PRIVATE) {
                targetCompanyList = getSelectedTargetCompanyList();
                // Only a null list is rejected here; an empty stored list passes.
                if (targetCompanyList == null) {
                    ToastUtil.showNormalToast(context, "请选择指定公司");
                    return null;
                }
            }

            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues =
                    new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues();
            CommodityCategoryModel.CommodityDetailedProductModel productCategory = getSelectedProductCategory();
            if (productCategory == null) {
                ToastUtil.showNormalToast(context, "请选择商品种类");
                return null;
            }
            CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
            if (evaluationType == null) {
                ToastUtil.showNormalToast(context, "请选择作价方式");
                return null;
            }

            List<SimpleInstrumentModel> selectedInstruments = null;
            // Stays 0 unless the type is TYPE_PRICING and the first instrument is a
            // SimpleInstrumentConfig. Only the first instrument's amount base is used.
            // checkProduct compares amounts only when this value is above 0, so 0 or -1 from
            // parseNumber turns the minimum-amount check off.
            double instrumentAmountBase = 0f;
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                selectedInstruments = getSelectedInstruments();
                if (selectedInstruments == null || selectedInstruments.size() < 1) {
                    ToastUtil.showNormalToast(context, "请选择合约月");
                    return null;
                }
                SimpleInstrumentModel aInstrument = selectedInstruments.get(0);
                if (aInstrument instanceof SimpleInstrumentConfig) {
                    instrumentAmountBase = StringUtils.parseNumber(((SimpleInstrumentConfig) aInstrument).getAmountBase(), -1f);
                }
            }

            ViewGroup layoutProducts = getProductLayoutParent();
            int childCount = layoutProducts.getChildCount();
            // The two lists are filled together and stay index-aligned, so scanProducts can name
            // both rows of a duplicate pair by their headers.
            List<QuotationProductLayout.QuotationProductValues> productValues = new ArrayList<>(childCount);
            List<QuotationProductLayout> productLayouts = new ArrayList<>(childCount);

            for (int i = 0; i < childCount; ++i) {
                View child = layoutProducts.getChildAt(i);
                if (child instanceof QuotationProductLayout) {
                    QuotationProductLayout.QuotationProductValues productValue = checkProduct(context, (QuotationProductLayout) child, evaluationType, instrumentAmountBase);
                    // The first invalid row aborts the whole form; checkProduct has already shown
                    // the toast and focused the field.
                    if (productValue == null) return null;
                    productValues.add(productValue);
                    productLayouts.add((QuotationProductLayout) child);
                }
            }

            if (!scanProducts(context, productValues, productLayouts)) {
                return null;
            }

            List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product> productsForm = new ArrayList<>(productValues.size());
            for (QuotationProductLayout.QuotationProductValues productValue : productValues) {
                QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product product = createProductFormValue(evaluationType, productValue);
                productsForm.add(product);
            }

            // An empty value, or one that parseNumber maps below zero, is rejected; zero passes.
            // For example "0" passes and "-2" fails.
            if (isLimitPurchaseMultiplier()) {
                String purchaseMultiplier = getQuotationPurchaseMultiplier();
                if (TextUtils.isEmpty(purchaseMultiplier) || StringUtils.parseNumber(purchaseMultiplier, -1f) < 0f) {
                    ToastUtil.showNormalToast(context, "请输入下单倍数");
                    return null;
                }
            }

            // These fields are read as text, so either a suggestion or anything the user typed
            // satisfies the check.
            String deliveryType = getSelectedDeliveryTypeString();
            if (TextUtils.isEmpty(deliveryType)) {
                ToastUtil.showNormalToast(context, "请选择或者输入交货方式");
                return null;
            }
            String billingDateType = getSelectedBillingDateTypeString();
            if (TextUtils.isEmpty(billingDateType)) {
                ToastUtil.showNormalToast(context, "请选择或者输入开票日期");
                return null;
            }
            String paymentType = getSelectedPaymentTypeString();
            if (TextUtils.isEmpty(paymentType)) {
                ToastUtil.showNormalToast(context, "请选择或者输入结算方式");
                return null;
            }
            Date deadline = null;
            // A deadline is required only for these two types; for any other type the request
            // carries null.
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING
                    || evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                deadline = getDeadline();
                if (deadline == null) {
                    ToastUtil.showNormalToast(context, "请选择截止日期");
                    return null;
                }
            }
            String note = getTextValue(R.id.et_quotation_note);
            // Defaults to visible when the radio group is missing from the layout.
            boolean premiumVisible = true;
            RadioGroup premiumRadioGroup = getView(R.id.rg_quotation_premium_visibility);
            if (premiumRadioGroup != null) {
                premiumVisible = premiumRadioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_premium_visible;
            }

            requestValues.setProductCategory(productCategory);
            requestValues.setEvaluationType(evaluationType);

            requestValues.setPrivilegeType(quotationPrivilegeType);
            // The company list is sent only for PRIVATE; PUBLIC explicitly sends null.
            if (quotationPrivilegeType == CommonEnums.QuotationPrivilegeType.PRIVATE) {
                requestValues.setTargetCompanyList(targetCompanyList);
            } else {
                requestValues.setTargetCompanyList(null);
            }

            requestValues.setPivotInstrumentModels(selectedInstruments);

            requestValues.setProducts(productsForm);

            requestValues.setDeliveryTypeString(deliveryType);
            requestValues.setBillingDateTypeString(billingDateType);
            requestValues.setPaymentTypeString(paymentType);
            requestValues.setNote(note);

            requestValues.setDeadline(deadline);
            requestValues.setPremiumVisible(premiumVisible);
            // The multiplier is sent only while its switch is on, otherwise the flag is false and
            // the value null.
            if (isLimitPurchaseMultiplier()) {
                requestValues.setLimitPurchaseMultiplier(true);
                requestValues.setPurchaseMultiplier(getQuotationPurchaseMultiplier());
            } else {
                requestValues.setLimitPurchaseMultiplier(false);
                requestValues.setPurchaseMultiplier(null);
            }
            return requestValues;
        }

        @NonNull
        private QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product createProductFormValue(CommonEnums.QuotationEvaluationType evaluationType, QuotationProductLayout.QuotationProductValues productValue) {
            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product product =
                    new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product();
            product.productMaterial = productValue.productMaterial;
            product.productBrand = productValue.productBrand;
            product.productSpecs = productValue.productSpecs;
            product.productAttrCustom = productValue.productAttrCustom;

            product.premium = productValue.premiumOrPriceWithTax;
            product.priceWithTax = productValue.premiumOrPriceWithTax;
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                product.priceWithTax = null;
            } else {
                product.premium = null;
            }
            product.warehouse = productValue.warehouse;
            product.amount = productValue.amount;
            return product;
        }

        /**
         * First, each of the three attribute kinds must be filled in on all rows or on none. Next,
         * more than one row with every attribute empty is rejected, though a single empty row
         * passes. Finally, every pair of rows is compared with equals and the first equal pair is
         * reported by header. For three rows the pairs are (1,2), (1,3) and (2,3).
         */
        private boolean scanProducts(Context context, List<QuotationProductLayout.QuotationProductValues> products, List<QuotationProductLayout> layouts) {
            // each product attribute must be either filled in for all products or for none
            boolean ok = scanProducts(context, products, 2)
                    && scanProducts(context, products, 3)
                    && scanProducts(context, products, 1);

            if (ok) {
                boolean isAllEmpty = true;
                for (CommonProductLayout.ProductValues product : products) {
                    // Stops at the first row that has any attribute, since from then on the
                    // conjunction cannot become true again.
                    isAllEmpty = isAllEmpty && isProductEmpty(context, product);
                    if (!isAllEmpty) break;
                }
                if (isAllEmpty && products.size() > 1) {
                    ToastUtil.showNormalToast(context, String.format("多个商品都没有填写任何商品参数"));
                    return false;
                }

                int size = products.size();
                for (int i = 0; i < size; ++i) {
                    for (int j = i + 1; j < size; ++j) {
                        if (products.get(i).equals(products.get(j))) {
                            ToastUtil.showNormalToast(context, String.format("商品%s与商品%s重复了",
                                    getProductHeaderName(layouts.get(i)),
                                    getProductHeaderName(layouts.get(j))
                            ));
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        }

        private boolean isProductEmpty(Context context, CommonProductLayout.ProductValues product) {
            return product.areAllProductAttributesEmpty();
        }

        /**
         * The first pass only asks whether any row has this attribute; if none does, the check
         * passes. Otherwise every row must have it, and the first empty row triggers a toast
         * naming the attribute. Example: values "A", "" and "B" find a value, then fail on the
         * second row.
         */
        private boolean scanProducts(Context context, List<QuotationProductLayout.QuotationProductValues> products, int attribute) {
            boolean valid = false;
            boolean attributeValueFound = false;
            for (CommonProductLayout.ProductValues product : products) {
                String value = QuotationHelper.getProductAttribute(product, attribute);
                attributeValueFound |= !TextUtils.isEmpty(value);
                if (attributeValueFound) break;
            }
            if (attributeValueFound) {
                for (CommonProductLayout.ProductValues product : products) {
                    String value = QuotationHelper.getProductAttribute(product, attribute);
                    valid = !TextUtils.isEmpty(value);
                    if (!valid) {
                        ToastUtil.showNormalToast(context, String.format("商品%s的参数要么都为空要么都不为空", QuotationHelper.getProductAttributeName(attribute)));
                        return valid;
                    }
                }
            }
            return true;
        }

        /**
         * For TYPE_PRICING, the premium is required; when the amount base is positive and an
         * amount is given, an amount parsed below the base is rejected. Example: base 5 with
         * amount "3" fails, and an empty amount is not checked. For TYPE_EXACT_PRICE, the price is
         * required and must parse above zero. Any other type passes unchecked. On failure the
         * offending field is focused and null returned; on success the snapshot is returned for
         * reuse.
         */
        private QuotationProductLayout.QuotationProductValues checkProduct(Context context, QuotationProductLayout child, CommonEnums.QuotationEvaluationType evaluationType, double instrumentAmountBase) {
            QuotationProductLayout.QuotationProductValues productValue = child.getQuotationProductValues();
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                    ToastUtil.showNormalToast(context, String.format("请填写%s的升贴水价格", getProductHeaderName(child)));
                    child.focusFieldPriceView();
                    return null;
                } else if (instrumentAmountBase > 0 && !TextUtils.isEmpty(productValue.amount)
                        && instrumentAmountBase > StringUtils.parseNumber(productValue.amount, -1f)) {
                    ToastUtil.showNormalToast(context, String.format("%s的数量小于合约的最少手数%s", getProductHeaderName(child), instrumentAmountBase));
                    child.focusFieldAmountView();
                    return null;
                }
            } else if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                    ToastUtil.showNormalToast(context, String.format("请输入%s的含税单价", getProductHeaderName(child)));
                    child.focusFieldPriceView();
                    return null;
                } else if (StringUtils.parseNumber(productValue.premiumOrPriceWithTax) <= 0) {
                    ToastUtil.showNormalToast(context, String.format("%s的含税单价需为正数", getProductHeaderName(child)));
                    child.focusFieldPriceView();
                    return null;
                }
            }
            return productValue;
        }
    }

}
