/*
 * Runs a form for posting a quotation. Clicks on chooser text views open category, enum,
 * instrument and deadline pickers, and PickerViewHelper stores each picked value on its chooser
 * view so it can be read back later. presentView installs the defaults, and
 * populateDefaultQuotationModel overwrites them from an existing QuotationModel. The host is
 * reached through ViewCallback and pushes data back through setAllProductProducts,
 * setProductAttributeSuggestions and showInstrumentPickerView. On submit, QuotationFormChecker
 * reads every chooser in a fixed order and stops at the first invalid field with a toast and a
 * null result; otherwise it returns filled RequestValues.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.search.SearchModelHolder;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RxSuggestions;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SearchAutoComplete;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;
import com.gallanex.app.store.widget.picker.PickerItemMapper;
import com.gallanex.app.store.widget.picker.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * A delegate whose presenter supplies the ViewCallback. The picker fields cache the picker
 * objects, and each rebuild through PickerViewHelper passes the previous instance back in.
 * presentView must run before the click handlers and populateDefaultQuotationModel, because both
 * dereference fields that presentView sets.
 */
public class QuotationPosterDelegate extends CommonViewDelegate<ViewPresenter<QuotationPosterDelegate.ViewCallback>, Void> {
    /**
     * Holds the category list from the latest setAllProductProducts call; subclasses can read it.
     */
    protected List<CommodityCategoryModel> mAllProductCategories;
    /* 下面是控件之类的 */
    private OptionsPickerView mProductCategoryPickerView;

    /**
     * Rebuilt on every showInstrumentPickerView call from the freshly loaded instrument list, with
     * the old instance handed back to the helper.
     */
    private OptionsPickerView mInstrumentPickerView;
    /**
     * One picker shared by all four enum choosers. Its list, title and default are swapped in each
     * time showEnumPickerViewForType runs.
     */
    private OptionsPickerView mEnumOptionsPickerView;
    /**
     * Built in presentView through createAndSetDeadline. The deadline click branch calls show() on
     * it without a null check, so presentView has to come first.
     */
    private TimePickerView mDeadLinePickerView;
    /**
     * Created lazily by checkAndGetQuotationForm through the overridable createFormChecker, so a
     * subclass can plug in its own checks.
     */
    protected QuotationFormChecker mQuotationFormChecker;
    /**
     * Collects the suggestion subscription that setupAutoCompleteTextView adds.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Cached from the presenter in presentView. populateDefaultQuotationModel and onViewClick use
     * it without a null check.
     */
    protected ViewCallback mViewCallback;
    /**
     * The model last passed to populateDefaultQuotationModel.
     */
    protected QuotationModel mQuotationModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotation_poster;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The base setup runs first; every step below looks its views up through getView.
        super.presentView(savedInstanceState);

        mViewCallback = getViewPresenter().getViewCallback();

        // Clicks on these seven ids are routed to onViewClick, which tells them apart by id.
        bindClickEvent(
                R.id.et_release_pricing_product_category,
                R.id.tv_quotation_pricing_eval_type,
                R.id.tv_quotation_delivery,
                R.id.tv_quotation_billing_date_type,
                R.id.tv_quotation_payment,
                R.id.tv_quotation_pivot_instrument,
                R.id.tv_quotation_deadline
        );

        // Installs the suggestion adapters that the reset and suggestion methods later cast back
        // out of each field.
        setupProductAttributeViews();

        // Creates the deadline picker and copies its current time into the deadline chooser, so a
        // fresh form already has a deadline.
        createAndSetDeadline();

        // The layout may leave out this checkbox, so every use of it here and in the form checker
        // is null-guarded.
        final CheckBox premiumCheckbox = (CheckBox) getView(R.id.cb_quotation_premium_visibility);
        if (premiumCheckbox != null) {
            premiumCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setText(isChecked ? "客户可见" : "客户隐藏");
                }
            });
            // The listener is registered before setChecked, so this call updates the label
            // whenever it changes the checked state.
            premiumCheckbox.setChecked(true);
        }

        // Each default is stored on its chooser view. The enum picker opens at these values, and
        // the form checker finds them filled unless the user changes them.
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_PRICING_EVAL, CommonEnums.QuotationEvaluationType.TYPE_PRICING);
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_DELIVERY, CommonEnums.DeliveryType.TRANSFER_PROPERTY);
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_BILLING_DATE, CommonEnums.QuotationBillingDateType.CURRENT_MONTH);
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_PAYMENT, CommonEnums.QuotationPaymentType.BANK_TRANSFER);

        // Starts in pricing mode. clearValue true empties the shared price/premium field, and a
        // null instrument leaves the instrument chooser untouched.
        configureEvaluateType(CommonEnums.QuotationEvaluationType.TYPE_PRICING, true, null);
    }

    /**
     * Gives each of the three attribute fields its own adapter, starting with an empty list.
     * resetProductAttributesSuggestions and setProductAttributeSuggestions cast getAdapter() back
     * to SuggestAdapter, so they depend on this running first.
     */
    protected void setupProductAttributeViews() {
        final SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) getView(R.id.et_common_product_specs);
        final SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) getView(R.id.et_common_product_material);
        final SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) getView(R.id.et_common_product_brand);

        final SearchAutoComplete.SuggestAdapter<String> adapterSpecs = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(), 15);
        final SearchAutoComplete.SuggestAdapter<String> adapterMaterial = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(), 15);
        final SearchAutoComplete.SuggestAdapter<String> adapterBrand = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(), 15);

        SearchAutoComplete.setup(autoCompleteSpecs, adapterSpecs);
        SearchAutoComplete.setup(autoCompleteMaterial, adapterMaterial);
        SearchAutoComplete.setup(autoCompleteBrand, adapterBrand);
    }


    /**
     * Fills the form from an existing quotation. The category goes first because the host callback
     * and the instrument both depend on it. Enum choosers then replace the presentView defaults,
     * configureEvaluateType runs with clearValue false so the price or premium written just before
     * survives, and the deadline comes last.
     */
    public void populateDefaultQuotationModel(QuotationModel data) {
        this.mQuotationModel = data;
        setText(R.id.et_release_pricing_product_category, data.getProductCategoryName());

        // Storing the category on the chooser view makes getSelectedProductCategory and the form
        // checker see it as picked.
        CommodityCategoryModel.CommodityDetailedProductModel oldProduct = QuotationHelper.extractProductCategory(data);
        setSelectedProductCategory(oldProduct);
        setText(R.id.et_quotation_note, data.getNote());

        // Reports the category to the host just as a manual pick would; mViewCallback must already
        // be set by presentView.
        mViewCallback.onProductCategoryPicked(oldProduct);

        // Attribute fields are written only when the model carries attributes; otherwise they keep
        // their current text.
        if (data.getProductAttributes() != null) {
            SimpleCategoryAttribute simpleCategoryAttribute = data.getProductAttributes();
            setProductAttributeValue(1, simpleCategoryAttribute.getAttributeValueBrand());
            setProductAttributeValue(2, simpleCategoryAttribute.getAttributeValueSpecs());
            setProductAttributeValue(3, simpleCategoryAttribute.getAttributeValueMaterial());
        }

        // An invalid or infinite amount empties the amount field, which the form checker treats as
        // no amount. Any other type shows the parsed amount.
        QuotationHelper.ExactNumber availableAmount = QuotationHelper.parseExactNumber(data);
        if (availableAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID || availableAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE) {
            setText(R.id.et_quotation_amount, null);
        } else {
            setText(R.id.et_quotation_amount, availableAmount.getAmount());
        }

        // Replaces each of the four presentView defaults with the value stored in the model.
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_PRICING_EVAL, data.getEvaluationType());
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_DELIVERY, data.getDeliveryType());
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_BILLING_DATE, data.getBillingDateType());
        setEnumPickerViewDefaultItemForType(EnumPicker.TYPE_PAYMENT, data.getPaymentType());

        final CheckBox premiumCheckbox = (CheckBox) getView(R.id.cb_quotation_premium_visibility);

        if (premiumCheckbox != null) {
            premiumCheckbox.setChecked(data.isPremiumVisible());
        }

        setText(R.id.et_quotation_price_or_premium, data.getExactPrice());

        // The one input field holds either the premium (pricing mode) or the exact price (every
        // other type). The branch picks which model value ends up in it.
        CommonEnums.QuotationEvaluationType evaluationType = data.getEvaluationType();
        if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            setText(R.id.et_quotation_price_or_premium, data.getPremium());
        } else {
            setText(R.id.et_quotation_price_or_premium, data.getExactPrice());
        }

        // An instrument is rebuilt only in pricing mode with a non-null pivot instrument.
        // Otherwise it stays null, and configureEvaluateType then leaves the instrument chooser as
        // it is.
        SimpleInstrumentModel simpleInstrumentModel = null;
        String instrument = data.getPivotInstrument();
        if (instrument != null && data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            simpleInstrumentModel = FuturesStyleHelper.makeSimpleFutureInstrument(instrument, data.getPivotInstrumentName());
        }
        // clearValue false keeps the price or premium written just above.
        configureEvaluateType(data.getEvaluationType(), false, simpleInstrumentModel);

        // If the parse yields null, populateDeadline does nothing and the deadline set in
        // presentView stays.
        Date date = DateHelper.parseDate(data.getDeadline());
        populateDeadline(date, false);

        setText(R.id.et_quotation_note, data.getNote());
    }

    @NonNull
    protected QuotationFormChecker createFormChecker() {
        return new QuotationFormChecker();
    }

    /**
     * Returns null whenever validation fails; the checker has already shown the reason in a toast
     * by then.
     */
    public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
        if (mQuotationFormChecker == null) {
            mQuotationFormChecker = createFormChecker();
        }
        return mQuotationFormChecker.checkAndGetQuotationForm();
    }

    /**
     * Builds the product category picker from the given categories.
     */
    public void setAllProductProducts(List<CommodityCategoryModel> allProductCategories)
    {
        // The picker is rebuilt on each call. The chosen category itself lives on the chooser text
        // view and survives a rebuild.
        mAllProductCategories = allProductCategories;
        final TextView textView = (TextView) getView(R.id.et_release_pricing_product_category);
        // On each pick, the listener first clears the state tied to the old category and then
        // tells the host about the new one.
        mProductCategoryPickerView = PickerViewHelper.createAllAndUserProductCategoryOptionsV2(getViewPresenter().getContext(),
                allProductCategories,
                null,
                textView,
                null,
                false, new PickerViewHelper.OnOptionPickListenerV2() {
                    @Override
                    public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, Object old, Object newItem, List items) {
                        final CommodityCategoryModel.CommodityDetailedProductModel oldOne = (CommodityCategoryModel.CommodityDetailedProductModel) old;
                        final CommodityCategoryModel.CommodityDetailedProductModel newOne = (CommodityCategoryModel.CommodityDetailedProductModel) newItem;
                        onProductCategoryChanged(oldOne, newOne);
                        // Guarded because a pick could come before presentView has cached the
                        // callback.
                        if (mViewCallback != null) {
                            mViewCallback.onProductCategoryPicked((CommodityCategoryModel.CommodityDetailedProductModel) newItem);
                        }
                    }
                });
    }


    /**
     * Attribute suggestions and the chosen instrument belong to the previous category, so both are
     * dropped when it changes. Subclasses can override this to clear more.
     */
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldOne, CommodityCategoryModel.CommodityDetailedProductModel newOne) {
        resetProductAttributesSuggestions();
        clearSelectedInstrument();
    }

    /**
     * A user change of evaluation type clears the shared value field, so a premium is never read
     * as a price or the reverse. No instrument is passed, so the current instrument selection is
     * kept.
     */
    protected void onQuotationEvaluationTypeChanged(CommonEnums.QuotationEvaluationType pricingType) {
        configureEvaluateType(pricingType, true, null);
    }


    /**
     * Builds the category picker from the list and shows it at once.
     */
    public void setAndShowAllProductProducts(List<CommodityCategoryModel> allProductCategories) {
        setAllProductProducts(allProductCategories);
        mProductCategoryPickerView.show();
    }


    /**
     * Returns the category stored on the chooser view. The instrument click and the form checker
     * treat null as nothing picked.
     */
    protected CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory() {
        final TextView chooserView = (TextView) getView(R.id.et_release_pricing_product_category);
        return PickerViewHelper.getSelectedProductCategory(chooserView);
    }

    protected void setSelectedProductCategory(CommodityCategoryModel.CommodityDetailedProductModel category) {
        final TextView chooserView = (TextView) getView(R.id.et_release_pricing_product_category);
        PickerViewHelper.setSelectedProductCategory(chooserView, category);
    }

    /**
     * Empties all three suggestion lists and clears the field texts. On API 17 and newer, the
     * two-argument setText with false clears the text without running the filter, so no dropdown
     * is triggered.
     */
    protected void resetProductAttributesSuggestions() {
        final SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) getView(R.id.et_common_product_specs);
        final SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) getView(R.id.et_common_product_material);
        final SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) getView(R.id.et_common_product_brand);

        final SearchAutoComplete.SuggestAdapter adapterSpecs = (SearchAutoComplete.SuggestAdapter) autoCompleteSpecs.getAdapter();
        final SearchAutoComplete.SuggestAdapter adapterMaterial = (SearchAutoComplete.SuggestAdapter) autoCompleteMaterial.getAdapter();
        final SearchAutoComplete.SuggestAdapter adapterBrand = (SearchAutoComplete.SuggestAdapter) autoCompleteBrand.getAdapter();

        adapterSpecs.setItems(Collections.emptyList());
        adapterMaterial.setItems(Collections.emptyList());
        adapterBrand.setItems(Collections.emptyList());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoCompleteSpecs.setText(null, false);
            autoCompleteMaterial.setText(null, false);
            autoCompleteBrand.setText(null, false);
        } else {
            autoCompleteSpecs.setText(null);
            autoCompleteMaterial.setText(null);
            autoCompleteBrand.setText(null);
        }
        // Assumes the presenter's context is an Activity; focus is needed to tell which field's
        // dropdown may be open.
        Activity activity = (Activity) getViewPresenter().getContext();
        if (activity != null) {
            // Only the focused field can show a dropdown, so only its adapter is notified.
            View f = activity.getCurrentFocus();
            if (autoCompleteSpecs == f) {
                adapterSpecs.notifyDataSetChanged();
            } else if (autoCompleteMaterial == f) {
                adapterMaterial.notifyDataSetChanged();
            } else if (autoCompleteBrand == f) {
                adapterBrand.notifyDataSetChanged();
            }
        }
    }


    /**
     * Loads new suggestion lists into the three attribute adapters, using an empty list where
     * target has none. target itself must not be null.
     */
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        final SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) getView(R.id.et_common_product_specs);
        final SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) getView(R.id.et_common_product_material);
        final SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) getView(R.id.et_common_product_brand);

        final SearchAutoComplete.SuggestAdapter adapterSpecs = (SearchAutoComplete.SuggestAdapter) autoCompleteSpecs.getAdapter();
        final SearchAutoComplete.SuggestAdapter adapterMaterial = (SearchAutoComplete.SuggestAdapter) autoCompleteMaterial.getAdapter();
        final SearchAutoComplete.SuggestAdapter adapterBrand = (SearchAutoComplete.SuggestAdapter) autoCompleteBrand.getAdapter();

        adapterSpecs.setItems(target.getAttributeValuesSpecs() == null ? Collections.<String>emptyList() : target.getAttributeValuesSpecs());
        adapterMaterial.setItems(target.getAttributeValuesMaterial() == null ? Collections.<String>emptyList() : target.getAttributeValuesMaterial());
        adapterBrand.setItems(target.getAttributeValuesBrand() == null ? Collections.<String>emptyList() : target.getAttributeValuesBrand());

        // As in the reset method, only the focused field's adapter is notified so that its open
        // dropdown refreshes.
        Activity activity = (Activity) getViewPresenter().getContext();
        if (activity != null) {
            View f = activity.getCurrentFocus();
            if (autoCompleteSpecs == f) {
                adapterSpecs.notifyDataSetChanged();
            } else if (autoCompleteMaterial == f) {
                adapterMaterial.notifyDataSetChanged();
            } else if (autoCompleteBrand == f) {
                adapterBrand.notifyDataSetChanged();
            }
        }
    }

    // productAttrType: 1 brand, 2 specs, 3 material
    private void setProductAttributeValue(int productAttrType, String value) {
        // -1 marks an unknown type; such calls write nothing.
        int textViewId = -1;
        switch (productAttrType) {
            case 1:
                textViewId = R.id.et_common_product_brand;
                break;
            case 2:
                textViewId = R.id.et_common_product_specs;
                break;
            case 3:
                textViewId = R.id.et_common_product_material;
                break;
            default:
                break;
        }

        if (textViewId != -1) {
            setText(textViewId, value);
        }
    }


    /**
     * Reads an attribute field using the same 1/2/3 mapping as setProductAttributeValue, returning
     * null for any other type.
     */
    private String getProductAttributeValue(int productAttrType) {
        int textViewId = -1;
        switch (productAttrType) {
            case 1:
                textViewId = R.id.et_common_product_brand;
                break;
            case 2:
                textViewId = R.id.et_common_product_specs;
                break;
            case 3:
                textViewId = R.id.et_common_product_material;
                break;
            default:
                break;
        }

        return textViewId != -1 ? getTextValue(textViewId) : null;
    }


    /**
     * Returns the instrument stored on the pivot chooser view, or whatever the helper reports when
     * none is stored.
     */
    public SimpleInstrumentModel getSelectedInstrument() {
        return PickerViewHelper.getSelectedInstrument((TextView) getView(R.id.tv_quotation_pivot_instrument));
    }

    protected void setSelectedInstrument(SimpleInstrumentModel instrument) {
        PickerViewHelper.setSelectedInstrument((TextView) getView(R.id.tv_quotation_pivot_instrument), instrument);
    }

    public void clearSelectedInstrument() {
        PickerViewHelper.clearSelectedInstrument((TextView) getView(R.id.tv_quotation_pivot_instrument));
    }

    /**
     * Opens the instrument picker with the current selection as default, or the first entry when
     * nothing is selected. For an empty list the default stays null. data must not be null.
     */
    public void showInstrumentPickerView(List<SimpleInstrumentConfig> data) {
        AppHelper.hideInputMethod(getViewPresenter().getContext());
        final TextView chooserView = (TextView) getView(R.id.tv_quotation_pivot_instrument);
        SimpleInstrumentModel defaultVal = PickerViewHelper.getSelectedInstrument(chooserView);
        if (defaultVal == null && data.size() > 0) {
            defaultVal = data.get(0);
        }
        // Recreates the display-name mapper if a subclass cleared it; names come from
        // PickerItemMapperImpl.
        if (mPickerItemMapper == null) {
            mPickerItemMapper = new PickerItemMapperImpl();
        }
        mInstrumentPickerView = PickerViewHelper.createInstrumentPickerView(
                getViewPresenter().getContext(), mPickerItemMapper,
                (List) data,
                defaultVal,
                mInstrumentPickerView,
                "选择合约", chooserView,
                mOnInstrumentOptionPickListener != null ?
                        mOnInstrumentOptionPickListener : null, true);
        // The picker is shown only if the helper returned one.
        if (mInstrumentPickerView != null) {
            mInstrumentPickerView.show();
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The base click handling runs first; the switch below handles only this form's ids.
        super.onViewClick(v);
        switch (v.getId()) {
            // If categories are not loaded yet, the host is asked to fetch them instead of opening
            // a picker.
            case R.id.et_release_pricing_product_category:
                AppHelper.hideInputMethod(getViewPresenter().getContext());
                if (mProductCategoryPickerView != null) {
                    mProductCategoryPickerView.show();
                } else {
                    mViewCallback.onPickProductCategory();
                }
                break;
            // The four enum choosers share one branch; showEnumPickerView turns the clicked id
            // into a picker type.
            case R.id.tv_quotation_pricing_eval_type:
            case R.id.tv_quotation_delivery:
            case R.id.tv_quotation_billing_date_type:
            case R.id.tv_quotation_payment:
                AppHelper.hideInputMethod(getViewPresenter().getContext());
                showEnumPickerView(v.getId(), (TextView) v);
                break;
            case R.id.tv_quotation_deadline: {
                AppHelper.hideInputMethod(getViewPresenter().getContext());
                boolean test = false;
                if (test) {
                    if (mPopupWindowTester == null) {
                        mPopupWindowTester = new SearchAutoComplete.PopupWindowTester(((Activity) getViewPresenter().getContext()));
                    }
                count++;
                    mPopupWindowTester.showPopWindow(v, count%3);
                } else {
                    // Shows the picker built in createAndSetDeadline; the pick comes back through
                    // mDeadlinePickerListener.
                    mDeadLinePickerView.show();
                }
                break;
            }
            case R.id.tv_quotation_pivot_instrument: {
                // Instruments depend on the category, so without one the user gets a toast and the
                // host is never asked.
                final CommodityCategoryModel.CommodityDetailedProductModel productModel = getSelectedProductCategory();
                if (productModel == null) {
                    ToastUtil.showNormalToast(v.getContext(), "请先选择商品种类");
                    break;
                }
                // Gives the host the category whose instruments it should load.
                mViewCallback.onLoadAndShowInstrumentPicker(productModel);
                break;
            }
        }
    }
    SearchAutoComplete.PopupWindowTester mPopupWindowTester;
    int count;

    @Override
    protected boolean shouldShowLoadingView() {
        return true;
    }

    /**
     * Requests sent from the form to its host. Category and instrument loading are triggered from
     * onViewClick, and onProductCategoryPicked fires after every category pick or model fill.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {
        void onPickProductCategory();

        void onLoadAndShowInstrumentPicker(CommodityCategoryModel.CommodityDetailedProductModel productModel);

        void onLoadAndShowPivotMarket(CommodityCategoryModel.CommodityDetailedProductModel productModel);

        void onPickExchangeCompany();

        void onProductCategoryPicked(CommodityCategoryModel.CommodityDetailedProductModel productCategory);
    }

    /**
     * Switches the form between pricing and exact-price layouts. A null type does nothing. For
     * example, picking exact price hides the instrument row, the divider and the visibility
     * checkbox, shows the value row and deadline, and empties the value field when clearValue is
     * true. The average-range row is hidden in both modes.
     */
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType pricingType, boolean clearValue, SimpleInstrumentModel simpleInstrumentModel) {
        final View viewDivider = getView(R.id.view_quotation_premium_divider);
        final CheckBox viewCheckbox = (CheckBox) getView(R.id.cb_quotation_premium_visibility);
        if (pricingType != null) {
            switch (pricingType) {
                case TYPE_PRICING:
                    setText(R.id.tv_quotation_price_desc_hint, pricingType.getPriceTypeDesc());
                    EditTextViewHelper.addTextChangedListener((EditText) getView(R.id.et_quotation_price_or_premium), 0);
                    if (clearValue) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }

                    // A null instrument leaves the current selection as it is, so calls from
                    // onQuotationEvaluationTypeChanged keep the instrument.
                    if (simpleInstrumentModel != null) {
                        setSelectedInstrument(simpleInstrumentModel);
                    }

                    getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.VISIBLE);
                    getView(R.id.layout_quotation_price_or_premium).setVisibility(View.VISIBLE);
                    getView(R.id.layout_release_pricing_average_range).setVisibility(View.GONE);
                    getView(R.id.layout_quotation_deadline).setVisibility(View.VISIBLE);

                    if (viewDivider != null) {
                        viewDivider.setVisibility(View.VISIBLE);
                    }
                    if (viewCheckbox != null) {
                        viewCheckbox.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_EXACT_PRICE:
                    setText(R.id.tv_quotation_price_desc_hint, pricingType.getPriceTypeDesc());
                    EditTextViewHelper.addTextChangedListener((EditText) getView(R.id.et_quotation_price_or_premium), 4);
                    if (clearValue) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }

                    getView(R.id.layout_quotation_price_or_premium).setVisibility(View.VISIBLE);
                    getView(R.id.layout_quotation_pivot_instrument).setVisibility(View.GONE);
                    getView(R.id.layout_release_pricing_average_range).setVisibility(View.GONE);
                    getView(R.id.layout_quotation_deadline).setVisibility(View.VISIBLE);
                    if (viewDivider != null) {
                        viewDivider.setVisibility(View.GONE);
                    }
                    if (viewCheckbox != null) {
                        viewCheckbox.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a type to its chooser view id and reads the enum stored there. The cast is unchecked,
     * so the caller's T must match that view's enum; for example, TYPE_DELIVERY reads
     * tv_quotation_delivery, which holds a DeliveryType. Unknown types return null.
     */
    protected  <T extends CommonEnums.NamedEnum> T getEnumPickerViewSelectedItemForType(int type) {
        int chooserViewId = -1;
        switch (type) {
            case EnumPicker.TYPE_PRICING_EVAL:
                chooserViewId = R.id.tv_quotation_pricing_eval_type;
                break;
            case EnumPicker.TYPE_DELIVERY:
                chooserViewId = R.id.tv_quotation_delivery;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                chooserViewId = R.id.tv_quotation_billing_date_type;
                break;
            case EnumPicker.TYPE_PAYMENT:
                chooserViewId = R.id.tv_quotation_payment;
                break;
            default:
                break;
        }
        return chooserViewId == -1 ? null : (T) getPickerViewSelectedItem(chooserViewId);
    }

    /**
     * Returns null for any view id outside the four enum choosers before the helper is asked.
     */
    private  <T extends CommonEnums.NamedEnum> T getPickerViewSelectedItem(int chooserViewId) {
        boolean isValid = false;
        switch (chooserViewId) {
            case R.id.tv_quotation_pricing_eval_type:
            case R.id.tv_quotation_delivery:
            case R.id.tv_quotation_billing_date_type:
            case R.id.tv_quotation_payment:
                isValid = true;
                break;
            default:
                break;
        }
        return !isValid ? null : (T) PickerViewHelper.getSelectedNamedEnum((TextView) getView(chooserViewId));
    }

    /**
     * Wraps the enum so the helper can store it on the chooser as a picker item.
     */
    private void setEnumPickerViewDefaultItem(int chooserViewId, CommonEnums.NamedEnum defaultSelection) {
        final TextView chooserView = (TextView) getView(chooserViewId);
        PickerViewHelper.setPickerSelectedItem(chooserView, new PickerViewHelper.NamedEnumPickerItemWrapper(defaultSelection), true);
    }


    /**
     * Unknown types are ignored, leaving every chooser unchanged.
     */
    protected void setEnumPickerViewDefaultItemForType(int type, CommonEnums.NamedEnum defaultSelection) {
        int chooserViewId = -1;
        switch (type) {
            case EnumPicker.TYPE_PRICING_EVAL:
                chooserViewId = R.id.tv_quotation_pricing_eval_type;
                break;
            case EnumPicker.TYPE_DELIVERY:
                chooserViewId = R.id.tv_quotation_delivery;
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                chooserViewId = R.id.tv_quotation_billing_date_type;
                break;
            case EnumPicker.TYPE_PAYMENT:
                chooserViewId = R.id.tv_quotation_payment;
                break;
            default:
                break;
        }
        if (chooserViewId != -1) {
            setEnumPickerViewDefaultItem(chooserViewId, defaultSelection);
        }
    }

    /**
     * The reverse of the type-to-id mapping: a clicked chooser id becomes its EnumPicker type.
     */
    private void showEnumPickerView(int pickerTypeId, TextView chooserView) {
        int type = -1;
        switch (pickerTypeId) {
            case R.id.tv_quotation_pricing_eval_type:
                type = EnumPicker.TYPE_PRICING_EVAL;
                break;
            case R.id.tv_quotation_delivery:
                type = EnumPicker.TYPE_DELIVERY;
                break;
            case R.id.tv_quotation_billing_date_type:
                type = EnumPicker.TYPE_BILLING_DATE;
                break;
            case R.id.tv_quotation_payment:
                type = EnumPicker.TYPE_PAYMENT;
                break;
            default:
                break;
        }
        if (type != -1) {
            showEnumPickerViewForType(type, chooserView);
        }
    }

    /**
     * Builds the option list and title for the type, opens at the chooser's stored value, and
     * reuses the shared picker instance. Picks come back through mOnEnumOptionPickListener.
     */
    private void showEnumPickerViewForType(int type, TextView chooserView) {
        Context context = getViewPresenter().getContext();

        List<CommonEnums.NamedEnum> list = null;
        CommonEnums.NamedEnum defaultVal = PickerViewHelper.getSelectedNamedEnum(chooserView);
        String title = null;
        switch (type) {
            case EnumPicker.TYPE_PRICING_EVAL:
                // Only these two evaluation types are offered, in this order, so an unset chooser
                // opens at exact price.
                list = Arrays.<CommonEnums.NamedEnum>asList(CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE, CommonEnums.QuotationEvaluationType.TYPE_PRICING);
                title = "选择作价方式";
                break;
            case EnumPicker.TYPE_DELIVERY:
                list = Arrays.<CommonEnums.NamedEnum>asList(CommonEnums.DeliveryType.values());
                title = "选择交货方式";
                break;
            case EnumPicker.TYPE_BILLING_DATE:
                list = Arrays.<CommonEnums.NamedEnum>asList(CommonEnums.QuotationBillingDateType.values());
                title = "选择开票日期方式";
                break;
            case EnumPicker.TYPE_PAYMENT:
                list = Arrays.<CommonEnums.NamedEnum>asList(CommonEnums.QuotationPaymentType.values());
                title = "选择结算方式";
                break;
            default:
                break;
        }
        // With nothing stored, the first entry is preselected; for example, an empty delivery
        // chooser opens at DeliveryType.values()[0].
        if (defaultVal == null) {
            defaultVal = list.get(0);
        }
        mEnumOptionsPickerView = PickerViewHelper.createNamedEnumPickerView(context,
                list,
                defaultVal,
                mEnumOptionsPickerView, title,
                chooserView, mOnEnumOptionPickListener != null ?
                        mOnEnumOptionPickListener : null, false);
        mEnumOptionsPickerView.show();
    }

    /**
     * Returns the Date stored on the deadline view, which the form checker treats as required.
     */
    protected Date getDeadline() {
        final TextView deadlineView = (TextView) getView(R.id.tv_quotation_deadline);
        return PickerViewHelper.getSelectedDeadline(deadlineView);
    }

    /**
     * A null date is ignored. Otherwise the date is shown formatted as yyyy-MM-dd HH:mm:ss and the
     * Date is stored on the view for getDeadline. The picker is moved only when updatePicker is
     * true, and every call in this class passes false.
     */
    protected void populateDeadline(Date date, boolean updatePicker) {
        if (date != null) {
            final TextView deadlineView = (TextView) getView(R.id.tv_quotation_deadline);
            final String text = String.format("%s", DateHelper.formatDate("yyyy-MM-dd HH:mm:ss", date, false));
            deadlineView.setText(text);
            PickerViewHelper.setSelectedDeadline(deadlineView, date);
            if (mDeadLinePickerView != null && updatePicker) {
                mDeadLinePickerView.setTime(date);
            }
        }
    }

    /**
     * Builds the deadline picker bound to the deadline view and copies the picker's current time
     * into the view as the starting deadline.
     */
    private void createAndSetDeadline() {
        Context context = getViewPresenter().getContext();
        String title = "选择截止日期";
        TextView pivotView = (TextView) getView(R.id.tv_quotation_deadline);
        mDeadLinePickerView = PickerViewHelper.createAndSetDeadline(context, title, mDeadLinePickerView, pivotView, mDeadlinePickerListener);
        Date date = mDeadLinePickerView.getCurrent();
        populateDeadline(date, false);
    }


    /**
     * Type keys 1 to 4 for the four enum choosers. They are kept apart from the view ids, and the
     * mapping methods convert between the two.
     */
    class EnumPicker {
        public static final int TYPE_PRICING_EVAL = 1;
        public static final int TYPE_DELIVERY = 2;
        public static final int TYPE_BILLING_DATE = 3;
        public static final int TYPE_PAYMENT = 4;
    }

    /**
     * Instruments are shown by getValue(); every other item falls back to toString().
     */
    protected class PickerItemMapperImpl implements PickerItemMapper {
        @Override
        public String getPickerDisplayName(Object o) {
            return (o instanceof SimpleInstrumentModel) ? ((SimpleInstrumentModel) o).getValue() : o.toString();
        }
    }

    /**
     * Set eagerly; showInstrumentPickerView replaces it only when it is null.
     */
    protected PickerItemMapper mPickerItemMapper = new PickerItemMapperImpl();

    private PickerViewHelper.OnOptionPickListenerV2 mOnInstrumentOptionPickListener = new PickerViewHelper.OnOptionPickListenerV2() {
        @Override
        public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, Object old, Object newItem, List items) {
            switch (pivotView.getId()) {
                case R.id.tv_quotation_pivot_instrument:
                    if (newItem instanceof SimpleInstrumentModel) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only an evaluation-type pick does extra work: its wrapper is unwrapped and the layout is
     * switched. The cast assumes that chooser stores only QuotationEvaluationType values.
     */
    private PickerViewHelper.OnOptionPickListener mOnEnumOptionPickListener = new PickerViewHelper.OnOptionPickListener() {
        @Override
        public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, PickerItemInterface old, PickerItemInterface newItem, List<PickerItemInterface> items) {
            switch (pivotView.getId()) {
                case R.id.tv_quotation_pricing_eval_type:
                    PickerViewHelper.NamedEnumPickerItemWrapper newItemWrapper = (PickerViewHelper.NamedEnumPickerItemWrapper) newItem;
                    CommonEnums.QuotationEvaluationType pricingType = (CommonEnums.QuotationEvaluationType) newItemWrapper.unwrap();
                    onQuotationEvaluationTypeChanged(pricingType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The deadline text is written by populateDeadline in onOptionPicked, and null picks are
     * ignored.
     */
    private PickerViewHelper.OnTimeOptionPickListenerExt mDeadlinePickerListener = new PickerViewHelper.OnTimeOptionPickListenerExt() {
        @Override
        public boolean fillTextView(TextView pivotView, Date date, Date old) {
            return false;
        }

        @Override
        public void onOptionPicked(TextView pivotView, Date date, Date old) {
            if (date != null) {
                populateDeadline(date, false);
            }
        }
    };

    /**
     * Hooks a suggestion source to the category field. Each query yields ten strings made of the
     * key plus a digit, so key "ab" gives "ab0" through "ab9". The subscription is kept in
     * mCompositeSubscription.
     */
    private void setupAutoCompleteTextView() {
        final SearchAutoComplete searchAutoComplete = ((SearchAutoComplete) getView(R.id.et_release_pricing_product_category));
        final SearchAutoComplete.SuggestAdapter<String> adapter = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(), 10);
        mCompositeSubscription.add(
                SearchAutoComplete.setup(searchAutoComplete, adapter, null, new RxSuggestions.ObservableDataSource<SearchModelHolder<String>>() {
                    @Override
                    public Observable<SearchModelHolder<String>> getData(final RxSuggestions.SearchRequestValues<SearchModelHolder<String>> searchPair) {

                        return Observable.create(new Observable.OnSubscribe<SearchModelHolder<String>>() {
                            @Override
                            public void call(Subscriber<? super SearchModelHolder<String>> subscriber) {
                                // Emits only if the subscriber is still listening, then completes
                                // after a single result.
                                if (!subscriber.isUnsubscribed()) {
                                    List<String> data = new ArrayList<String>();
                                    for (int i = 0; i < 10; i++) {
                                        data.add(searchPair.searchKey + String.valueOf(i));
                                    }

                                    SearchModelHolder<String> searchModel = new SearchModelHolder<>();
                                    searchModel.setSearchKey(searchPair.searchKey);
                                    searchModel.setResults(data);
                                    // Carries the request's maximum count through to the result
                                    // holder.
                                    searchModel.setMaxSize(searchPair.maxCount);

                                    subscriber.onNext(searchModel);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                }).subscribe(new Subscriber<SearchModelHolder<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchModelHolder<String> stringSearchModel) {
                        // Each result set goes through setSuggestions, which can discard it.
                        setSuggestions(searchAutoComplete, adapter, stringSearchModel);
                    }
                })
        );
    }

    /**
     * Null or empty results are ignored. Stale results are also dropped: if the field has lost
     * focus, or its trimmed text no longer equals the trimmed search key, nothing is shown. For
     * example, results for "ab" arrive while the field reads "abc" and are discarded.
     */
    private void setSuggestions(SearchAutoComplete searchAutoComplete, SearchAutoComplete.SuggestAdapter adapter, SearchModelHolder<String> model) {
        if (model.getResults() != null && model.getResults().size() != 0) {
            if (!searchAutoComplete.isFocused()
                    || !model.getSearchKey().trim().equals(searchAutoComplete.getText().toString().trim())) {
                return;
            }
            List<String> strings = model.getResults();
            adapter.setItems(strings);
            adapter.notifyDataSetChanged();
            searchAutoComplete.showDropDown();
        }
    }


    /**
     * An inner class so that it can read the delegate's views and pickers. It checks fields in
     * form order and returns null at the first failure, after a toast and sometimes a refocus.
     */
    class QuotationFormChecker {
        public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                    new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues();

            final Context context = getViewPresenter().getContext();
            final CommodityCategoryModel.CommodityDetailedProductModel productCategory = getSelectedProductCategory();
            // The category is required; a null return tells checkAndGetQuotationForm's caller the
            // form is not ready.
            if (productCategory == null) {
                ToastUtil.showNormalToast(context, "请选择商品种类");
                return null;
            }
            requestValues.setProductCategory(productCategory);
            // product attributes
            requestValues.setProductSpecs(getProductAttributeValue(2));
            requestValues.setProductBrand(getProductAttributeValue(1));
            requestValues.setProductMaterial(getProductAttributeValue(3));

            // amount
            String amount = getTextValue(R.id.et_quotation_amount);
            // An empty amount is allowed and sent as null. Anything that parses to zero or less,
            // including the -1.0 fallback passed in, is rejected; for example, "0" fails.
            if (TextUtils.isEmpty(amount)) {
                amount = null;
            } else if (StringUtils.parseNumber(amount, -1.0F) <= 0) {
                ToastUtil.showNormalToast(context, "数量必须为正数");
                return null;
            }
            // price evaluate method
            final CommonEnums.QuotationEvaluationType pricingType = getEnumPickerViewSelectedItemForType(EnumPicker.TYPE_PRICING_EVAL);
            SimpleInstrumentModel selectedInstrument = null;
            String priceWithTax = null;
            String premium = null;
            if (pricingType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                // instrument
                selectedInstrument = getSelectedInstrument();
                if (selectedInstrument == null) {
                    ToastUtil.showNormalToast(context, "请选择合约月");
                    return null;
                }

                // amount check
                if (selectedInstrument instanceof SimpleInstrumentConfig) {
                    final String amountBase = ((SimpleInstrumentConfig) selectedInstrument).getAmountBase();
                    final double amountBaseDouble = StringUtils.parseNumber(amountBase, -1.0F);
                    if (amountBaseDouble > 0 && !TextUtils.isEmpty(amount)
                            && amountBaseDouble > StringUtils.parseNumber(amount, -1.0F)) {
                        ToastUtil.showNormalToast(context, String.format("点价类型报价或者求购数量应该大于或等于合约的最少手数%s", amountBase));
                        return null;
                    }
                }

                // For the premium, only emptiness is checked; its sign is not.
                premium = getTextValue(R.id.et_quotation_price_or_premium);
                if (TextUtils.isEmpty(premium)) {
                    ToastUtil.showNormalToast(context, "请填写升贴水价格");
                    getView(R.id.et_quotation_price_or_premium).requestFocus();
                    return null;
                }
            } else if (pricingType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                    priceWithTax = getTextValue(R.id.et_quotation_price_or_premium);
                    if (TextUtils.isEmpty(priceWithTax)) {
                        ToastUtil.showNormalToast(context, "请输入含税单价");
                        getView(R.id.et_quotation_price_or_premium).requestFocus();
                        return null;
                    }
                    // A price that parses to zero or less is rejected, and focus moves back to the
                    // field.
                    if (StringUtils.parseNumber(priceWithTax) <= 0) {
                        ToastUtil.showNormalToast(context, "含税单价需为正数");
                        getView(R.id.et_quotation_price_or_premium).requestFocus();
                        return null;
                    }
            } else {
                // Reached when the chooser holds no evaluation type.
                ToastUtil.showNormalToast(context, "请选择作价方式");
                return null;
            }
            // delivery
            final CommonEnums.DeliveryType deliveryType = getEnumPickerViewSelectedItemForType(EnumPicker.TYPE_DELIVERY);
            if (deliveryType == null) {
                ToastUtil.showNormalToast(context, "请选择交货方式");
                return  null;
            }
            // bill date
            final CommonEnums.QuotationBillingDateType billingDateType = getEnumPickerViewSelectedItemForType(EnumPicker.TYPE_BILLING_DATE);
            if (billingDateType == null) {
                ToastUtil.showNormalToast(context, "请选择开票日期");
                return  null;
            }
            // payment
            final CommonEnums.QuotationPaymentType paymentType = getEnumPickerViewSelectedItemForType(EnumPicker.TYPE_PAYMENT);
            if (paymentType == null) {
                ToastUtil.showNormalToast(context, "请选择结算方式");
                return  null;
            }
            Date deadline = null;
            // check deadline
            if (pricingType == CommonEnums.QuotationEvaluationType.TYPE_PRICING
                    || pricingType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                deadline = getDeadline();
                if (deadline == null) {
                    ToastUtil.showNormalToast(context, "请选择截止日期");
                    return null;
                }
            }

            String note = getTextValue(R.id.et_quotation_note);

            // Defaults to visible when the layout has no checkbox.
            boolean premiumVisible = true;

            final CheckBox premiumCheckbox = (CheckBox) getView(R.id.cb_quotation_premium_visibility);
            if (premiumCheckbox != null) {
                premiumVisible = premiumCheckbox.isChecked();
            }


            // set request value
            requestValues.setEvaluationType(pricingType);

            requestValues.setPremium(premium);
            requestValues.setPriceWithTax(priceWithTax);
            requestValues.setPivotInstrumentModel(selectedInstrument);
            requestValues.setAmount(amount);
            requestValues.setDeliveryType(deliveryType);
            requestValues.setBillingDateType(billingDateType);
            requestValues.setPaymentType(paymentType);
            requestValues.setNote(note);
            requestValues.setDeadline(deadline);
            requestValues.setPremiumVisible(premiumVisible);
            return requestValues;
        }
    }
}
