/*
 * Premium update form built on the base update layout, which hides amount and price and locks
 * other product fields. It adds a remaining order count, the previous premium and an editable
 * premium adder. Both populate paths fill these after the parent's fill. saveUnchangedFiledValues
 * records the count and previous premium in a reused holder, and getQuotationProductValues reads
 * the form into a reused ProductValueExt with the adder text. ProductValueExt also has static
 * helpers that turn parsed amounts into display text and split a model's amounts into remaining
 * and shipped numbers.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;

public class QuotationProductPremiumUpdateLayout extends BaseQuotationProductUpdateLayout {

    public QuotationProductPremiumUpdateLayout(Context context) {
        super(context);
    }

    public QuotationProductPremiumUpdateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotationProductPremiumUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuotationProductPremiumUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * After the parent fills the common and quotation views, shows the pending order count and
     * current premium, then empties and enables the adder, so the adder starts blank on every
     * populate from a model.
     */
    @Override
    public void populateQuotationProductAttributeValues(QuotationProductAndAttributes product) {
        super.populateQuotationProductAttributeValues(product);
        mViewHolder.setText(R.id.et_quotation_order_amount_remain, product.getPendingOrderCount());
        mViewHolder.setText(R.id.et_quotation_premium_previous, product.getPremium());
        mViewHolder.setText(R.id.et_quotation_premium_adder, null);
        mViewHolder.setEnable(R.id.et_quotation_premium_adder, true);
    }

    /**
     * Only a ProductValueExt restores the three extra views, including a previously typed adder;
     * other values leave them as they were.
     */
    @Override
    public void populateQuotationProductValues(QuotationProductValues value) {
        super.populateQuotationProductValues(value);
        if (value instanceof ProductValueExt) {
            mViewHolder.setText(R.id.et_quotation_order_amount_remain, ((ProductValueExt) value).remainOrderAmount);
            mViewHolder.setText(R.id.et_quotation_premium_previous, ((ProductValueExt) value).premiumPrevious);
            mViewHolder.setText(R.id.et_quotation_premium_adder, ((ProductValueExt) value).premiumAdder);
            mViewHolder.setEnable(R.id.et_quotation_premium_adder, true);
        }
    }

    /**
     * Created on first use; both saveUnchangedFiledValues overloads overwrite and return this one
     * instance.
     */
    private UnchangedFiledValuesExt mUnchangedFiledValues;
    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductValues value) {
        if (value instanceof ProductValueExt) {
            if (mUnchangedFiledValues == null)
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            UnchangedFiledValuesExt unchangedValues = mUnchangedFiledValues;
            unchangedValues.remainOrderAmount = ((ProductValueExt) value).remainOrderAmount;
            unchangedValues.premiumPrevious = ((ProductValueExt) value).premiumPrevious;
            return unchangedValues;
        } else {
            return super.saveUnchangedFiledValues(value);
        }
    }

    /**
     * Same as above but from a QuotationProductAndAttributes model, using its pending order count
     * and premium.
     */
    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductAndWarehouseAttributes product) {
        if (product instanceof QuotationProductAndAttributes) {
            if (mUnchangedFiledValues == null)
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            UnchangedFiledValuesExt unchangedValues = mUnchangedFiledValues;
            unchangedValues.remainOrderAmount = ((QuotationProductAndAttributes) product).getPendingOrderCount();
            unchangedValues.premiumPrevious = ((QuotationProductAndAttributes) product).getPremium();
            return unchangedValues;
        } else {
            return super.saveUnchangedFiledValues(product);
        }
    }

    private ProductValueExt mProductValue;
    @Override
    public QuotationProductValues getQuotationProductValues() {
        if (mProductValue == null)
            mProductValue = new ProductValueExt();
        // The parent returns its cached plain QuotationProductValues, whose updateTo copies base,
        // amount and price fields but not id, remaining count or previous premium. Those keep
        // whatever this cached object held, and only the adder is then read from its view.
        ProductValues parentValue = super.getQuotationProductValues();
        parentValue.updateTo(mProductValue);
        mProductValue.premiumAdder = getText(R.id.et_quotation_premium_adder);
        return mProductValue;
    }

    public static class UnchangedFiledValuesExt extends UnchangedFiledValues {
        public String remainOrderAmount;
        public String premiumPrevious;
    }

    public static class ProductValueExt extends QuotationProductLayout.IdQuotationProductValue {
        public String premiumPrevious;
        public String premiumAdder;
        public String remainOrderAmount;

        public static ProductValueExt create() {
            return new ProductValueExt();
        }

        /**
         * copyAttributes resolves to the IdQuotationProductValue overload, so the id is copied
         * too, before the pending count and premium are added.
         */
        public static ProductValueExt createFrom(QuotationProductAndAttributes product) {
            ProductValueExt value = new ProductValueExt();
            copyAttributes(value, product);
            value.remainOrderAmount = product.getPendingOrderCount();
            value.premiumPrevious = product.getPremium();
            return value;
        }

        /**
         * Display text for a parsed number: invalid gives "-", infinite gives a fixed literal
         * label, a number gives its amount, and any other type gives null. The %1$s format returns
         * its argument unchanged.
         */
        static String getExactNumberString(QuotationHelper.ExactNumber number) {
            switch (number.getType()) {
                default:
                    return null;
                case QuotationHelper.ExactNumber.AVAILABLE_INVALID:
                    return String.format("%1$s", "-");
                case QuotationHelper.ExactNumber.AVAILABLE_INFINITE:
                    return String.format("%1$s", "不限");
                case QuotationHelper.ExactNumber.AVAILABLE_NUMBER:
                    return number.getAmount();
            }
        }

        /**
         * Returns (remaining, shipped). If total and amount both parse to something neither
         * invalid nor infinite, remaining is the parsed amount, and shipped is the parsed traded
         * amount if that is a number. Otherwise shipped is the parsed StringUtils.safeSubtract of
         * total and amount with "0" as last argument. If either fails that test, remaining is
         * infinite and shipped is the traded number or else "0". Example: total "100", amount
         * "30", traded "25" gives (30, 25).
         */
        static Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> parseAmount(QuotationProductAndAttributes product) {
            QuotationHelper.ExactNumber remainAmount;
            QuotationHelper.ExactNumber shipAmountAmount;
            QuotationHelper.ExactNumber totalNumber = QuotationHelper.parseExactNumber(product.getTotalAmount());
            QuotationHelper.ExactNumber re = QuotationHelper.parseExactNumber(product.getAmount());
            if(totalNumber.getType() != QuotationHelper.ExactNumber.AVAILABLE_INVALID && totalNumber.getType() != QuotationHelper.ExactNumber.AVAILABLE_INFINITE
                    && re.getType() != QuotationHelper.ExactNumber.AVAILABLE_INVALID && re.getType() != QuotationHelper.ExactNumber.AVAILABLE_INFINITE){
                remainAmount = re;
                re = QuotationHelper.parseExactNumber(product.getTradedAmount()); // traded amount
                if (re.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER) {
                    shipAmountAmount = re;
                } else {
                    re = QuotationHelper.parseExactNumber(StringUtils.safeSubtract(product.getTotalAmount(), product.getAmount(), "0"));
                    shipAmountAmount = re;
                }
            }else{
                remainAmount = new QuotationHelper.ExactNumber(QuotationHelper.ExactNumber.AVAILABLE_INFINITE);
                re = QuotationHelper.parseExactNumber(product.getTradedAmount()); // traded amount
                if (re.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER) {
                    shipAmountAmount = re;
                } else {
                    shipAmountAmount = new QuotationHelper.ExactNumber(QuotationHelper.ExactNumber.AVAILABLE_NUMBER, String.valueOf(0));
                }
            }
            return new Tuple2<>(remainAmount, shipAmountAmount);
        }

        /**
         * Copies the three extra fields only between ProductValueExt objects, after the super
         * chain has handled id and quotation fields.
         */
        @Override
        public void updateFrom(ProductValues source) {
            super.updateFrom(source);
            if (source instanceof ProductValueExt) {
                premiumAdder = ((ProductValueExt) source).premiumAdder;
                remainOrderAmount = ((ProductValueExt) source).remainOrderAmount;
                premiumPrevious = ((ProductValueExt) source).premiumPrevious;
            }
        }

        @Override
        public void updateTo(ProductValues target) {
            super.updateTo(target);
            if (target instanceof ProductValueExt) {
                ((ProductValueExt) target).premiumAdder = premiumAdder;
                ((ProductValueExt) target).remainOrderAmount = remainOrderAmount;
                ((ProductValueExt) target).premiumPrevious = premiumPrevious;
            }
        }

        /**
         * Overridden so copies keep the extra fields; the parent's version would build an
         * IdQuotationProductValue without them.
         */
        @Override
        public ProductValueExt newAndCopy() {
            ProductValueExt dst = new ProductValueExt();
            updateTo(dst);
            return dst;
        }

    }
}
