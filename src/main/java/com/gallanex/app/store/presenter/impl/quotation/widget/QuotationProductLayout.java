/*
 * Product form for quotations that adds a price-or-premium field and an amount field to the common
 * product form. Populate methods write either a stored ProductValues snapshot or a
 * QuotationProductAndAttributes model into the views. getProductAttributeValues reads the views
 * back into one reused QuotationProductValues object. configureEvaluationType switches the price
 * field's hint and input listener by evaluation type, and the populate path from a model calls it
 * before filling the price. The nested value classes carry the extra strings, and an id, and copy
 * them level by level through an updateTo/updateFrom chain.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;

import java.util.Arrays;
import java.util.List;

public class QuotationProductLayout extends CommonProductLayout {

    /**
     * Form ids resolved by getFiledViewId below; any other form id is left to the parent's
     * mapping.
     */
    public static final int FORM_QUOTATION_PREMIUM_OR_PRICE = 5;
    public static final int FORM_QUOTATION_AMOUNT = 7;

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public QuotationProductLayout(Context context) {
        super(context);
    }

    public QuotationProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotationProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuotationProductLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the sub-header from seven field texts in the fixed order specs, material, brand,
     * custom attribute, warehouse, price-or-premium, amount. Empty texts are skipped, the rest are
     * joined with a middle dot, and a non-empty result is wrapped in full-width parentheses.
     * Example: specs "A", brand "B" and all else empty gives "（A·B）"; all empty gives an empty
     * string with no parentheses.
     */
    @Override
    protected String makeSubHeaderText() {
        final String productBrand = getText(R.id.et_common_product_brand);
        final String productSpecs = getText(R.id.et_common_product_specs);
        final String productMaterial = getText(R.id.et_common_product_material);
        final String productAttrCustom = getText(R.id.et_common_product_custom);
        final String premiumOrPriceWithTax = getText(R.id.et_quotation_price_or_premium);
        final String warehouse = getText(R.id.tv_common_product_warehouse);
        final String amount = getText(R.id.et_quotation_amount);
        List<String> list = Arrays.asList(productSpecs,productMaterial,productBrand,productAttrCustom,warehouse,premiumOrPriceWithTax,amount);
        StringBuilder sb= new StringBuilder();
        for (String e : list) {
            if(!TextUtils.isEmpty(e)){
                if(sb.length()>0){
                    sb.append("·");
                }
                sb.append(e);
            }
        }
        if (sb.length() > 0) {
            sb.insert(0,"（");
            sb.append("）");
        }
        return sb.toString();
    }

    /**
     * Maps the two quotation form ids to their views, with 0 meaning no match; this works because
     * Android resource ids are positive, and unmatched forms go to the parent. The default label
     * comes first, but Java still checks every case label, so its position changes nothing.
     */
    @Override
    protected int getFiledViewId(int form) {
        int viewId = 0;
        switch (form) {
            default:
                break;
            case FORM_QUOTATION_AMOUNT:
                viewId = R.id.et_quotation_amount;
                break;
            case FORM_QUOTATION_PREMIUM_OR_PRICE:
                viewId = R.id.et_quotation_price_or_premium;
                break;
        }
        if(viewId > 0){
            return viewId;
        }else{
            return super.getFiledViewId(form);
        }
    }

    public void focusFieldAmountView(){
        focusField(FORM_QUOTATION_AMOUNT);
    }

    public void focusFieldPriceView(){
        focusField(FORM_QUOTATION_PREMIUM_OR_PRICE);
    }

    /**
     * Single cached result: every call to getProductAttributeValues overwrites and returns this
     * same instance. A caller that keeps a result across calls sees it change, and should take
     * newAndCopy() if it needs a snapshot.
     */
    private QuotationProductValues mTmpQuotationProductValue;
    @Override
    public QuotationProductValues getProductAttributeValues() {
        if (mTmpQuotationProductValue == null) {
            mTmpQuotationProductValue = QuotationProductValues.create();
        }
        // Base fields come from the parent's reading of the views and are copied across with
        // updateTo. The two quotation fields are then read straight from their views, so they show
        // the current text whatever the parent's object holds.
        ProductValues parentValue = super.getProductAttributeValues();
        parentValue.updateTo(mTmpQuotationProductValue);
        mTmpQuotationProductValue.premiumOrPriceWithTax = getText(R.id.et_quotation_price_or_premium);
        mTmpQuotationProductValue.amount = getText(R.id.et_quotation_amount);
        return mTmpQuotationProductValue;
    }

    /**
     * Returns the same object as getProductAttributeValues; the premium update subclass overrides
     * this name to extend the result.
     */
    public QuotationProductValues getQuotationProductValues() {
        return getProductAttributeValues();
    }
    
    /**
     * Fills views from a stored snapshot: base fields via the parent. Only when the value is a
     * QuotationProductValues does it also set the price text as stored and the amount after
     * QuotationHelper.parseExactNumber.
     */
    @Override
    public void populateProductAttributeValues(ProductValues value) {
        super.populateProductAttributeValues(value);
        if (value instanceof QuotationProductValues) {
            setText(R.id.et_quotation_price_or_premium, ((QuotationProductValues) value).premiumOrPriceWithTax);
            QuotationHelper.ExactNumber availableAmount = QuotationHelper.parseExactNumber(((QuotationProductValues) value).amount);
            // An invalid or infinite amount leaves the amount field empty; only other parse
            // results show getAmount().
            if (availableAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID || availableAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE) {
                setText(R.id.et_quotation_amount, null);
            } else {
                setText(R.id.et_quotation_amount, availableAmount.getAmount());
            }
        }
    }

    /**
     * Fills views from a product model. configureEvaluationType runs with clearPrice true before
     * the price is written, because for the pricing and exact-price types it empties the price
     * field; the other order would wipe the value just set. Any evaluation type other than exact
     * price, null included, shows the premium, while exact price shows getExactPrice(). The amount
     * is set as raw text, without the parsing the snapshot overload applies.
     */
    @Override
    public void populateProductAttributeValues(ProductAndWarehouseAttributes product) {
        super.populateProductAttributeValues(product);
        if( product instanceof QuotationProductAndAttributes){
            CommonEnums.QuotationEvaluationType evaluationType = ((QuotationProductAndAttributes)product).getPriceEvaluationType();
            configureEvaluationType(evaluationType, true);
            if(evaluationType != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE){
                setText(R.id.et_quotation_price_or_premium,((QuotationProductAndAttributes) product).getPremium());
            }else {
                if (((QuotationProductAndAttributes) product).getQuotation() != null) {}
                setText(R.id.et_quotation_price_or_premium,((QuotationProductAndAttributes) product).getExactPrice());
            }
            setText(R.id.et_quotation_amount,((QuotationProductAndAttributes) product).getAmount());
        }
    }

    /**
     * Named entry points that route to the overloads above; the premium update subclass overrides
     * both to fill its own fields.
     */
    public void populateQuotationProductAttributeValues(QuotationProductAndAttributes product){
        populateProductAttributeValues(product);
    }

    public void populateQuotationProductValues(QuotationProductValues value){
        populateProductAttributeValues(value);
    }

    /**
     * For the pricing and exact-price types, sets the hint from the enum's description, attaches a
     * text listener to the price field with argument 0 or 4 respectively, and clears the price
     * when clearPrice is true. null and any other enum value change nothing.
     */
    public void configureEvaluationType(CommonEnums.QuotationEvaluationType quotationEvaluationType, boolean clearPrice){
        if(quotationEvaluationType!=null){
            switch (quotationEvaluationType){
                case TYPE_PRICING:
                    setText(R.id.tv_quotation_price_desc_hint, quotationEvaluationType.getPriceTypeDesc());
                    EditTextViewHelper.addTextChangedListener(((EditText) mViewHolder.getView(R.id.et_quotation_price_or_premium)),0);
                    if(clearPrice) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }
                    break;
                case TYPE_EXACT_PRICE:
                    setText(R.id.tv_quotation_price_desc_hint, quotationEvaluationType.getPriceTypeDesc());
                    EditTextViewHelper.addTextChangedListener(((EditText) mViewHolder.getView(R.id.et_quotation_price_or_premium)),4);
                    if(clearPrice) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }
                    break;
            }
        }
    }

    /**
     * Same as the two-argument form except that, for the exact-price type in a pivot market, the
     * hint shows a fixed literal label instead of the enum's description.
     */
    public void configureEvaluationType(CommonEnums.QuotationEvaluationType quotationEvaluationType, boolean clearPrice, boolean isPivotMarket){
        if(quotationEvaluationType!=null){
            switch (quotationEvaluationType){
                case TYPE_PRICING:
                    setText(R.id.tv_quotation_price_desc_hint, quotationEvaluationType.getPriceTypeDesc());
                    EditTextViewHelper.addTextChangedListener(((EditText) mViewHolder.getView(R.id.et_quotation_price_or_premium)),0);
                    if(clearPrice) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }
                    break;
                case TYPE_EXACT_PRICE:
                    if (isPivotMarket) {
                        setText(R.id.tv_quotation_price_desc_hint, "升贴水");
                    } else {
                        setText(R.id.tv_quotation_price_desc_hint, quotationEvaluationType.getPriceTypeDesc());
                    }
                    EditTextViewHelper.addTextChangedListener(((EditText) mViewHolder.getView(R.id.et_quotation_price_or_premium)),4);
                    if(clearPrice) {
                        setText(R.id.et_quotation_price_or_premium, null);
                    }
                    break;
            }
        }
    }


    /**
     * Snapshot of the form as strings, adding the price-or-premium and amount texts to the base
     * product values.
     */
    public static class QuotationProductValues extends ProductValues {
        public String premiumOrPriceWithTax;
        public String amount;

        public static QuotationProductValues create() {
            return new QuotationProductValues();
        }

        /**
         * Fills a value from a model: base attributes via ProductValues.copyAttributes and the
         * amount as raw text. The price is chosen as when populating views, the premium unless the
         * type is exact price.
         */
        public static void copyAttributes(QuotationProductValues value, QuotationProductAndAttributes product) {
            ProductValues.copyAttributes(value, product);
            value.amount = product.getAmount();
            if(product.getPriceEvaluationType() != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE){
                value.premiumOrPriceWithTax = product.getPremium();
            }else{
                value.premiumOrPriceWithTax = product.getExactPrice();
            }
        }

        public static QuotationProductValues createFrom(QuotationProductAndAttributes product) {
            QuotationProductValues value = new QuotationProductValues();
            copyAttributes(value,product);
            return value;
        }

        /**
         * Compares only the five base fields (specs, material, brand, custom attribute,
         * warehouse); amount and price are ignored. So two values differing only in amount are
         * equal, and any ProductValues with the same five fields matches.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof ProductValues) {
                ProductValues that = (ProductValues) o;

                if (productSpecs != null ? !productSpecs.equals(that.productSpecs) : that.productSpecs != null)
                    return false;
                if (productMaterial != null ? !productMaterial.equals(that.productMaterial) : that.productMaterial != null)
                    return false;
                if (productBrand != null ? !productBrand.equals(that.productBrand) : that.productBrand != null)
                    return false;
                if (productAttrCustom != null ? !productAttrCustom.equals(that.productAttrCustom) : that.productAttrCustom != null)
                    return false;
                return warehouse != null ? warehouse.equals(that.warehouse) : that.warehouse == null;

            }
            return false;
        }

        /**
         * Combines the same five fields as equals with the usual 31 multiplier, so equal objects
         * hash equally.
         */
        @Override
        public int hashCode() {
            int result = productSpecs != null ? productSpecs.hashCode() : 0;
            result = 31 * result + (productMaterial != null ? productMaterial.hashCode() : 0);
            result = 31 * result + (productBrand != null ? productBrand.hashCode() : 0);
            result = 31 * result + (productAttrCustom != null ? productAttrCustom.hashCode() : 0);
            result = 31 * result + (warehouse != null ? warehouse.hashCode() : 0);
            return result;
        }

        /**
         * Copies the two quotation fields only from another QuotationProductValues; a plain
         * ProductValues source leaves them untouched.
         */
        @Override
        public void updateFrom(ProductValues source) {
            super.updateFrom(source);
            if (source instanceof QuotationProductValues) {
                premiumOrPriceWithTax = ((QuotationProductValues) source).premiumOrPriceWithTax;
                amount = ((QuotationProductValues) source).amount;
            }
        }

        /**
         * Base fields go to any target, quotation fields only to a QuotationProductValues target.
         * Subclasses chain through super, so each level copies its own fields.
         */
        @Override
        public void updateTo(ProductValues target) {
            super.updateTo(target);
            if (target instanceof QuotationProductValues) {
                ((QuotationProductValues) target).amount = amount;
                ((QuotationProductValues) target).premiumOrPriceWithTax = premiumOrPriceWithTax;
            }
        }

        /**
         * Fresh instance filled through updateTo; subclasses override this to return their own
         * type, because this version would drop their extra fields.
         */
        @Override
        public QuotationProductValues newAndCopy() {
            QuotationProductValues dst = new QuotationProductValues();
            updateTo(dst);
            return dst;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            return "ProductValues{" +
                    "productSpecs='" + productSpecs + '\'' +
                    ", productMaterial='" + productMaterial + '\'' +
                    ", productBrand='" + productBrand + '\'' +
                    ", productAttrCustom='" + productAttrCustom + '\'' +
                    ", warehouse='" + warehouse + '\'' +
                    ", amount='" + amount + '\'' +
                    ", premiumOrPriceWithTax='" + premiumOrPriceWithTax + '\'' +
                    '}';
        }
    }

    /**
     * Quotation values that also carry the model's id.
     */
    public static class IdQuotationProductValue extends QuotationProductValues {
        public String id;

        public static IdQuotationProductValue create() {
            return new IdQuotationProductValue();
        }

        public static IdQuotationProductValue createFrom(QuotationProductAndAttributes product) {
            IdQuotationProductValue value = new IdQuotationProductValue();
            copyAttributes(value, product);
            return value;
        }

        /**
         * Runs the quotation copy, adds the id, and returns the same object it was given.
         */
        public static ProductValues copyAttributes(IdQuotationProductValue value, QuotationProductAndAttributes product) {
            QuotationProductValues.copyAttributes(value, product);
            value.id = product.getId();
            return value;
        }

        @Override
        public void updateTo(ProductValues target) {
            super.updateTo(target);
            if (target instanceof IdQuotationProductValue) {
                ((IdQuotationProductValue) target).id = id;
            }
        }

        @Override
        public void updateFrom(ProductValues source) {
            super.updateFrom(source);
            if (source instanceof IdQuotationProductValue) {
                id = ((IdQuotationProductValue) source).id;
            }
        }

        @Override
        public IdQuotationProductValue newAndCopy() {
            IdQuotationProductValue dst = new IdQuotationProductValue();
            updateTo(dst);
            return dst;
        }

        /**
         * Unlike the parent, requires the other object to be an IdQuotationProductValue, then
         * compares the five base fields through super.equals and the id; amount and price still
         * play no part.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IdQuotationProductValue)) return false;
            if (!super.equals(o)) return false;

            IdQuotationProductValue that = (IdQuotationProductValue) o;

            return id != null ? id.equals(that.id) : that.id == null;

        }

        /**
         * Extends the parent's hash with the id, matching equals.
         */
        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (id != null ? id.hashCode() : 0);
            return result;
        }
    }
}
