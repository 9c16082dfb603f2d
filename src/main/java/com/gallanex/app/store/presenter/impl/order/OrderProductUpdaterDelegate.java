/*
 * Builds and drives a form for editing one product line of an order: four attribute fields, a
 * price or premium field, a warehouse, delivery, billing-date and payment entries, and a note,
 * most of them autocomplete text fields. presentView attaches an empty suggestion adapter to each
 * autocomplete, and the two set...Suggestions methods later replace those adapters' items.
 * setOrderProductModel fills the fields from an existing order and keeps that order as the
 * baseline. checkAndGetRequestForm reads every field into one reused request object, validates it
 * and compares it with the baseline, and returns null when input is incomplete or unchanged.
 * setOrderProductModel must run before checkAndGetRequestForm, because validation reads the stored
 * order without a null check.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderEvaluationType;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SearchAutoComplete;

import java.util.Collections;

/**
 * View delegate for the product-update form, typed to a presenter whose view implements
 * ViewCallback; it needs no argument type of its own, hence Void.
 */
public class OrderProductUpdaterDelegate extends CommonViewDelegate<ViewPresenter<OrderProductUpdaterDelegate.ViewCallback>, Void> {
    /**
     * Callback contract for the hosting view, adding onUpdateProduct to the common delegate
     * callbacks.
     */
    public interface ViewCallback extends CommonViewDelegateCallback{
        void onUpdateProduct();
    }

    /**
     * Integer keys for the picker lookup switches. Only DELIVERY, BILLING_DATE and PAYMENT map to
     * a view there, so any other key, TYPE_PRICING_EVAL included, makes the getter return null and
     * the setter do nothing.
     */
    class EnumPicker {
        public static final int TYPE_PRICING_EVAL = 1;
        public static final int TYPE_DELIVERY = 2;
        public static final int TYPE_BILLING_DATE = 3;
        public static final int TYPE_PAYMENT = 4;
    }

    /**
     * Private and never assigned elsewhere in this class, so it stays false. As a result an
     * exact-price order hides its price field and skips price validation, and its price counts as
     * unchanged.
     */
    private boolean mShowExactPrice = false;
    /**
     * Baseline order shown in the form and compared against on submit; null until
     * setOrderProductModel is called.
     */
    private MultipleProductsOrderDetailModel mOrderModel;
    /**
     * Last quotation metadata passed to setQuotationMetadataViewsSuggestions.
     */
    private QuotationMeta mQuotationMeta;

    /**
     * Reused request object. checkAndGetRequestForm overwrites each field it sets on every call,
     * so the caller gets the same instance back each time a submit passes.
     */
    private OrderProductUpdaterUseCaseHandlerWrapper.RequestValues mRequestValuesTmp = new OrderProductUpdaterUseCaseHandlerWrapper.RequestValues();
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_product_updater;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The base class must inflate the layout first so the getView lookups below find their
        // views.
        super.presentView(savedInstanceState);
        TextView tvProductCategory = (TextView) getView(R.id.et_release_pricing_product_category);
        // Clears any compound drawables so the category field reads as plain text. The category is
        // only displayed here, set from the order model, and never read back into the request.
        tvProductCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Adapters must be attached here before either set...Suggestions method runs, since those
        // methods fetch and cast the existing adapters.
        setupAutoCompleteView();
        setupQuotationMetadataViewsSuggestions();
    }

    /**
     * Gives the delivery, billing-date and payment fields each an empty adapter built with the
     * same third argument as the attribute adapters. Items arrive later through
     * setQuotationMetadataViewsSuggestions.
     */
    private void setupQuotationMetadataViewsSuggestions() {
        SearchAutoComplete autoCompleteDelivery = (SearchAutoComplete) getView(R.id.tv_quotation_delivery);
        SearchAutoComplete autoCompleteBilling = (SearchAutoComplete) getView(R.id.tv_quotation_billing_date_type);
        SearchAutoComplete autoCompletePayment = (SearchAutoComplete) getView(R.id.tv_quotation_payment);
        SearchAutoComplete.SuggestAdapter adapterDelivery = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterBilling = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterPayment = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.emptyList(), 15);
        // Only these three picker adapters are marked setDontFilter(true); the attribute and
        // warehouse adapters keep the default.
        adapterDelivery.setDontFilter(true);
        adapterBilling.setDontFilter(true);
        adapterPayment.setDontFilter(true);
        SearchAutoComplete.setup(autoCompleteDelivery, adapterDelivery);
        SearchAutoComplete.setup(autoCompleteBilling, adapterBilling);
        SearchAutoComplete.setup(autoCompletePayment, adapterPayment);
    }

    /**
     * Attaches empty adapters to the four attribute fields and the warehouse field. The attribute
     * lists are filled by setProductAttributeSuggestions and the warehouse list by
     * setQuotationMetadataViewsSuggestions.
     */
    private void setupAutoCompleteView() {
        final Context context = getContext();
        SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_specs);
        SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_material);
        SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_brand);
        SearchAutoComplete autoCompleteCustom = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_custom);
        SearchAutoComplete autoWarehouse = (SearchAutoComplete) mViewHolder.getView(R.id.tv_common_product_warehouse);

        SearchAutoComplete.SuggestAdapter adapterSpecs = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterMaterial = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterBrand = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterCustom = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 15);
        SearchAutoComplete.SuggestAdapter adapterWarehouse = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 15);
        SearchAutoComplete.setup(autoCompleteSpecs, adapterSpecs);
        SearchAutoComplete.setup(autoCompleteMaterial, adapterMaterial);
        SearchAutoComplete.setup(autoCompleteBrand, adapterBrand);
        SearchAutoComplete.setup(autoCompleteCustom, adapterCustom);
        SearchAutoComplete.setup(autoWarehouse, adapterWarehouse);
    }


    /**
     * Collects the form into the request object, then returns it only if it is complete and
     * differs from the baseline order; otherwise it shows a toast and returns null.
     */
    public OrderProductUpdaterUseCaseHandlerWrapper.RequestValues checkAndGetRequestForm() {
        if (mRequestValuesTmp == null) {
            mRequestValuesTmp = new OrderProductUpdaterUseCaseHandlerWrapper.RequestValues();
        }
        OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues = mRequestValuesTmp;
        // Attribute slot numbers follow getProductAttributeValue: 1 brand, 2 specs, 3 material, 4
        // custom.
        requestValues.setProductSpecs(getProductAttributeValue(2));
        requestValues.setProductBrand(getProductAttributeValue(1));
        requestValues.setProductMaterial(getProductAttributeValue(3));
        requestValues.setProductAttrCustom(getProductAttributeValue(4));
        final String premium = getTextValue(R.id.et_quotation_price_or_premium);
        // One text field feeds both premium and price with tax. isProductValid checks premium for
        // pricing types and price with tax otherwise, so the same input satisfies whichever check
        // applies.
        String priceWithTax = premium;
        requestValues.setPremium(premium);
        requestValues.setPriceWithTax(priceWithTax);
        String warehouse = getTextValue(R.id.tv_common_product_warehouse);
        requestValues.setWarehouse(warehouse);
        String deliveryType = getSelectedDeliveryTypeString();
        String billingDateType = getSelectedBillingDateTypeString();
        String paymentType = getSelectedPaymentTypeString();
        requestValues.setDeliveryTypeString(deliveryType);
        requestValues.setBillingDateTypeString(billingDateType);
        requestValues.setPaymentTypeString(paymentType);
        requestValues.setNote(getTextValue(R.id.et_quotation_note));
        // Validation runs first, so the change check only sees complete input. Each failing path
        // has already shown its own toast, so at most one toast appears per call.
        if (!isProductValid(requestValues)) {
            requestValues =  null;
        } else {
            boolean isProductEqual = checkProductEqual(requestValues);
            // Example: if every compared field matches the baseline, the call shows a toast and
            // returns null, and nothing is submitted.
            if (isProductEqual) {
                ToastUtil.showNormalToast(getContext(), "商品信息未发生改变");
                requestValues = null;
            }
        }
        return requestValues;
    }

    /**
     * Checks required fields in a fixed order and stops at the first gap with a toast. Emptiness
     * uses TextUtils.isEmpty, so null and "" fail while a string of spaces passes.
     */
    private boolean isProductValid(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues) {
        boolean valid = false;
        // Dereferences mOrderModel and its product directly, so setOrderProductModel must have
        // been called first.
        OrderEvaluationType evaluationType = mOrderModel.getProduct().getEvaluationType();
        // Pricing and delayed-pricing products always need a premium. Other types need a price
        // with tax only when mShowExactPrice is set, which is never the case in this class.
        if (evaluationType == OrderEvaluationType.TYPE_PRICING
                || evaluationType == OrderEvaluationType.TYPE_PRICING_DELAYED) {
            if (TextUtils.isEmpty(requestValues.getPremium())) {
                ToastUtil.showNormalToast(getContext(), String.format("请填写升贴水价格"));
                return valid;
            }
        } else if (mShowExactPrice && TextUtils.isEmpty(requestValues.getPriceWithTax())) {
            ToastUtil.showNormalToast(getContext(), String.format("请填写含税单价"));
            return valid;
        }
        // Delivery, billing-date and payment text are required for every evaluation type.
        String deliveryType = requestValues.getDeliveryTypeString();
        if (TextUtils.isEmpty(deliveryType)) {
            ToastUtil.showNormalToast(getContext(), "请选择或者输入交货方式");
            return valid;
        }
        String billingDateType = requestValues.getBillingDateTypeString();
        if (TextUtils.isEmpty(billingDateType)) {
            ToastUtil.showNormalToast(getContext(), "请选择或者输入开票日期");
            return valid;
        }
        String paymentType = requestValues.getPaymentTypeString();
        if (TextUtils.isEmpty(paymentType)) {
            ToastUtil.showNormalToast(getContext(), "请选择或者输入结算方式");
            return valid;
        }
        valid = true;
        return valid;
    }

    private Context getContext() {
        return getViewPresenter().getContext();
    }

    /**
     * Returns true only if the attributes, price, warehouse, delivery, billing date, payment and
     * note all match the baseline. A missing order, product or attribute object yields false, so
     * the input counts as changed.
     */
    private boolean checkProductEqual(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues) {
        boolean equal = false;
        if (mOrderModel != null && mOrderModel.getProduct() != null) {
            MultipleProductsOrderDetailModel lastOrder = mOrderModel;
            OrderProductAttributes lastProduct = mOrderModel.getProduct();
            SimpleCategoryAttribute lastProductAttribute = lastProduct.getProductAttribute();
            if (lastProductAttribute != null) {
                // Compares all four attribute slots through isEqual, so an empty field matches a
                // null stored value.
                if (isEqual(requestValues.getProductSpecs(), lastProductAttribute.getAttributeValueSpecs())
                        && isEqual(requestValues.getProductMaterial(), lastProductAttribute.getAttributeValueMaterial())
                        && isEqual(requestValues.getProductBrand(), lastProductAttribute.getAttributeValueBrand())
                        && isEqual(requestValues.getProductAttrCustom(), lastProductAttribute.getAttributeValueCustom())) {
                    String premiumOrPriceWithTax = requestValues.getPremium();
                    String lastPremiumOrPriceWithTax;
                    // Reads the order-level evaluation type here, while isProductValid reads the
                    // product-level one.
                    final OrderEvaluationType evaluationType = mOrderModel.getEvaluationType();
                    // For non-exact types the baseline is the stored premium; for exact price it
                    // is the stored exact price.
                    lastPremiumOrPriceWithTax = evaluationType != OrderEvaluationType.TYPE_EXACT_PRICE ? mOrderModel.getProduct().getPremium() : mOrderModel.getProduct().getExactPrice();
                    boolean isPremiumOrPriceWithTaxEqual;
                    if (evaluationType != OrderEvaluationType.TYPE_EXACT_PRICE) {
                        isPremiumOrPriceWithTaxEqual = isEqual(premiumOrPriceWithTax, lastPremiumOrPriceWithTax);
                    } else if (mShowExactPrice && evaluationType == OrderEvaluationType.TYPE_EXACT_PRICE) {
                        isPremiumOrPriceWithTaxEqual = isEqual(premiumOrPriceWithTax, lastPremiumOrPriceWithTax);
                    } else {
                        isPremiumOrPriceWithTaxEqual = true;
                    }
                    if (isPremiumOrPriceWithTaxEqual) {
                        SimpleWarehouse lastWarehouseModel = lastProduct.getWarehouse();
                        // A missing warehouse becomes "", so an empty warehouse field still
                        // matches.
                        final String warehouseName = lastWarehouseModel == null ? "" : lastWarehouseModel.getName();
                        boolean isWarehouseEqual = isEqual(requestValues.getWarehouse(), warehouseName);
                        if (isWarehouseEqual) {
                            // Each early return leaves equal false, so the first difference in
                            // delivery, billing date, payment or note means the input counts as
                            // changed.
                            if (!isEqual(requestValues.getDeliveryTypeString(), lastOrder.getDeliveryTypeString())) {
                                return equal;
                            }
                            if (!isEqual(requestValues.getBillingDateTypeString(), lastOrder.getBillingDateTypeString())) {
                                return equal;
                            }
                            if (!isEqual(requestValues.getPaymentTypeString(), lastOrder.getPaymentTypeString())) {
                                return equal;
                            }
                            if (!isEqual(requestValues.getNote(), lastOrder.getQuotationNote())) {
                                return equal;
                            }
                            equal = true;
                        }
                    }
                }
            }
        }
        return equal;
    }

    /**
     * Null and "" count as equal, and non-empty values compare exactly and case-sensitively.
     * Examples: (null, "") gives true, ("A", "a") gives false, ("", "x") gives false.
     */
    private boolean isEqual(String value1, String value2) {
        return (!TextUtils.isEmpty(value1) ? value1.equals(value2) : TextUtils.isEmpty(value2));
    }

    /**
     * Replaces the items of the three picker adapters and the warehouse adapter, using an empty
     * list for each null list in meta. meta must not be null, and presentView must already have
     * attached the adapters, since they are fetched and cast here.
     */
    public void setQuotationMetadataViewsSuggestions(QuotationMeta meta) {
        this.mQuotationMeta = meta;
        SearchAutoComplete autoCompleteDelivery = (SearchAutoComplete) getView(R.id.tv_quotation_delivery);
        SearchAutoComplete autoCompleteBilling = (SearchAutoComplete) getView(R.id.tv_quotation_billing_date_type);
        SearchAutoComplete autoCompletePayment = (SearchAutoComplete) getView(R.id.tv_quotation_payment);

        SearchAutoComplete.SuggestAdapter adapterDelivery = (SearchAutoComplete.SuggestAdapter) autoCompleteDelivery.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterBilling = (SearchAutoComplete.SuggestAdapter) autoCompleteBilling.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterPayment = (SearchAutoComplete.SuggestAdapter) autoCompletePayment.getAdapter();
        adapterDelivery.setItems(meta.getDeliveryTypes() == null ? Collections.emptyList() : meta.getDeliveryTypes());
        adapterBilling.setItems(meta.getBillingDateTypes() == null ? Collections.emptyList() : meta.getBillingDateTypes());
        adapterPayment.setItems(meta.getPaymentTypes() == null ? Collections.emptyList() : meta.getPaymentTypes());

        SearchAutoComplete autoWarehouse = (SearchAutoComplete) mViewHolder.getView(R.id.tv_common_product_warehouse);
        SearchAutoComplete.SuggestAdapter adapter = (SearchAutoComplete.SuggestAdapter) autoWarehouse.getAdapter();
        adapter.setItems(meta.getWarehouses() == null ? Collections.emptyList() :meta.getWarehouses());
        // Only a null context is guarded; a non-Activity context would fail the cast.
        Activity activity = (Activity) getContext();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            // Only the warehouse adapter is notified, and only while its field holds focus.
            if (autoWarehouse == focusedView) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the items of the four attribute adapters, using an empty list for each null list.
     * target must not be null, and the adapters must already be attached by presentView.
     */
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) getView(R.id.et_common_product_specs);
        SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) getView(R.id.et_common_product_material);
        SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) getView(R.id.et_common_product_brand);
        SearchAutoComplete autoCompleteCustom = (SearchAutoComplete) getView(R.id.et_common_product_custom);
        SearchAutoComplete.SuggestAdapter adapterSpecs = (SearchAutoComplete.SuggestAdapter) autoCompleteSpecs.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterMaterial = (SearchAutoComplete.SuggestAdapter) autoCompleteMaterial.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterBrand = (SearchAutoComplete.SuggestAdapter) autoCompleteBrand.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterCustom = (SearchAutoComplete.SuggestAdapter) autoCompleteCustom.getAdapter();
        adapterSpecs.setItems(target.getAttributeValuesSpecs() == null ? Collections.emptyList() : target.getAttributeValuesSpecs());
        adapterMaterial.setItems(target.getAttributeValuesMaterial() == null ? Collections.emptyList() : target.getAttributeValuesMaterial());
        adapterBrand.setItems(target.getAttributeValuesBrand() == null ? Collections.emptyList(): target.getAttributeValuesBrand());
        adapterCustom.setItems(target.getAttributeValuesCustom() == null ? Collections.emptyList() : target.getAttributeValuesCustom());
        Activity activity = (Activity) getContext();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            // At most one adapter is notified: the one whose field currently holds focus. The
            // others are updated without notification.
            if (autoCompleteSpecs == focusedView) {
                adapterSpecs.notifyDataSetChanged();
            } else if (autoCompleteMaterial == focusedView) {
                adapterMaterial.notifyDataSetChanged();
            } else if (autoCompleteBrand == focusedView) {
                adapterBrand.notifyDataSetChanged();
            } else if (autoCompleteCustom == focusedView) {
                adapterCustom.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the order as the baseline for checkProductEqual and copies its values into the form.
     * The argument and its product must not be null.
     */
    public void setOrderProductModel(MultipleProductsOrderDetailModel orderProductModel) {
        this.mOrderModel = orderProductModel;
        final OrderProductAttributes productModel = orderProductModel.getProduct();
        // Wraps the category name and id into a model, but only the name is shown.
        CommodityCategoryModel.CommodityDetailedProductModel productCategory = new CommodityCategoryModel.CommodityDetailedProductModel(productModel.getProductCategoryName(), productModel.getProductCategoryId());
        setSelectedProductCategory(productCategory);
        // If the product has no attribute object, the four attribute fields keep whatever text
        // they had.
        if (productModel.getProductAttribute() != null) {
            SimpleCategoryAttribute simpleCategoryAttribute = productModel.getProductAttribute();
            setProductAttributeValue(1, simpleCategoryAttribute.getAttributeValueBrand());
            setProductAttributeValue(2, simpleCategoryAttribute.getAttributeValueSpecs());
            setProductAttributeValue(3, simpleCategoryAttribute.getAttributeValueMaterial());
            setProductAttributeValue(4, simpleCategoryAttribute.getAttributeValueCustom());
        }
        final OrderEvaluationType evaluationType = productModel.getEvaluationType();
        // The hint label always shows the evaluation type's price description, so the type must
        // not be null.
        setText(R.id.tv_quotation_price_desc_hint, evaluationType.getPriceTypeDesc());
        // Non-exact types show their premium. For exact price with mShowExactPrice false, the
        // field's whole parent container is hidden instead.
        if (evaluationType != OrderEvaluationType.TYPE_EXACT_PRICE) {
            setText(R.id.et_quotation_price_or_premium, productModel.getPremium());
        } else if (!mShowExactPrice) {
            ((ViewGroup)getView(R.id.et_quotation_price_or_premium).getParent()).setVisibility(View.GONE);
        }
        SimpleWarehouse warehouse = productModel.getWarehouse();
        // A missing warehouse passes null text to setText.
        setText(R.id.tv_common_product_warehouse, warehouse == null ? null : warehouse.getName());

        // The picker fields are filled through the same type-to-view mapping that
        // checkAndGetRequestForm reads from, so the values round-trip.
        setSelectedDeliveryTypeString(orderProductModel.getDeliveryTypeString());
        setSelectedBillingDateTypeString(orderProductModel.getBillingDateTypeString());
        setSelectedPaymentTypeString(orderProductModel.getPaymentTypeString());
        setText(R.id.et_quotation_note, orderProductModel.getQuotationNote());
    }

    /**
     * Shows only the category name; the id in the model is not used here.
     */
    private void setSelectedProductCategory(CommodityCategoryModel.CommodityDetailedProductModel category) {
        TextView chooserView = (TextView) getView(R.id.et_release_pricing_product_category);
        chooserView.setText(category.getName());
    }

    /**
     * Maps slot 1 to brand, 2 to specs, 3 to material and 4 to custom, and reads that field's
     * text. Any other number returns null.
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
            case 4:
                textViewId = R.id.et_common_product_custom;
                break;
        }
        return textViewId != -1 ? getTextValue(textViewId) : null;
    }

    /**
     * Uses the same slot mapping as getProductAttributeValue to write text; any other number does
     * nothing.
     */
    private void setProductAttributeValue(int productAttrType, String value) {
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
            case 4:
                textViewId = R.id.et_common_product_custom;
                break;
        }
        if (textViewId != -1) {
            setText(textViewId, value);
        }
    }

    /**
     * This and the following five methods are thin wrappers that pass a fixed EnumPicker key to
     * the shared getter or setter.
     */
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
        setPickerViewSelectedStringForType(EnumPicker.TYPE_DELIVERY, typeString);
    }

    protected void setSelectedBillingDateTypeString(String typeString) {
        setPickerViewSelectedStringForType(EnumPicker.TYPE_BILLING_DATE, typeString);
    }

    protected void setSelectedPaymentTypeString(String typeString) {
        setPickerViewSelectedStringForType(EnumPicker.TYPE_PAYMENT, typeString);
    }

    /**
     * Maps a picker key to its text field and returns its text, or null for an unmapped key such
     * as TYPE_PRICING_EVAL.
     */
    private String getPickerViewSelectedStringForType(int type) {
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
        return chooserViewId != -1 ? getTextValue(chooserViewId) : null;
    }


    /**
     * Writes value into the mapped picker field; an unmapped key leaves every view unchanged.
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
        if (chooserViewId != -1) {
            setText(chooserViewId, value);
        }
    }
}
