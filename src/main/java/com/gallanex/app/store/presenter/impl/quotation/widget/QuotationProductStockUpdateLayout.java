/*
 * Provides the stock-update form for a quotation product: on top of the base fields it shows an
 * editable stock increment and read-only traded and remaining amounts. Those amounts come either
 * from a QuotationProductAndAttributes, through ProductValueExt.parseAmount, or from a
 * ProductValueExt, and are rendered as text by getExactNumberString. When remaining stock is
 * unlimited or invalid, the increment field is disabled and emptied. getQuotationProductValues
 * collects the form into one reused ProductValueExt. The two saveUnchangedFiledValues overloads
 * store traded and remaining amounts in one reused UnchangedFiledValuesExt, and
 * extractUnchangedFiledValues writes them back into a value.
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

/**
 * 库存更新 报价单商品编辑
 */
public class QuotationProductStockUpdateLayout extends BaseQuotationProductUpdateLayout {
    /**
     * Form keys for the increment, traded and remaining fields; setFieldEnable and getFiledViewId
     * take them, and getFiledViewId hands any other key to the base class.
     */
    public static final int FORM_REAL_STOCK_AMOUNT_ADDER = 11;
    public static final int FORM_REAL_STOCK_AMOUNT_TRADED = 12;
    public static final int FORM_REAL_STOCK_AMOUNT_REMAIN = 13;

    /**
     * One result object shared by every getQuotationProductValues call, so each call overwrites
     * the object an earlier caller received.
     */
    private ProductValueExt mTmpProductValue;
    /**
     * One snapshot shared by both saveUnchangedFiledValues overloads, created lazily on the first
     * save.
     */
    private UnchangedFiledValuesExt mUnchangedFiledValues;

    public QuotationProductStockUpdateLayout(Context context) {
        super(context);
    }

    public QuotationProductStockUpdateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotationProductStockUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuotationProductStockUpdateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Traded and remaining amounts are computed by parseAmount rather than typed, so only the
        // increment field stays editable among the three.
        setFieldEnable(FORM_REAL_STOCK_AMOUNT_TRADED, false);
        setFieldEnable(FORM_REAL_STOCK_AMOUNT_REMAIN, false);
    }

    @Override
    protected int getFiledViewId(int form) {
        int formViewId = 0;
        switch (form) {
            case FORM_REAL_STOCK_AMOUNT_ADDER:
                formViewId = R.id.et_quotation_amount_adder;
                break;
            case FORM_REAL_STOCK_AMOUNT_TRADED:
                formViewId = R.id.et_quotation_amount_traded;
                break;
            case FORM_REAL_STOCK_AMOUNT_REMAIN:
                formViewId = R.id.et_quotation_amount_remain;
                break;
            default:
                break;
        }
        // Resource ids are positive, so 0 means the key matched none of the three cases above and
        // the base class mapping decides.
        if (formViewId <= 0) {
            formViewId = super.getFiledViewId(form);
        }
        return formViewId;
    }

    @Override
    public void setToken(Object token) {
        super.setToken(token);
    }

    @Override
    public void populateQuotationProductAttributeValues(QuotationProductAndAttributes product) {
        super.populateQuotationProductAttributeValues(product);
        // This stays null, so loading from product attributes always leaves the increment empty;
        // the two branches below differ only in whether the field is enabled.
        String amountAdderVal = null;
        // Data1 is the remaining amount and Data2 the traded amount; e.g. total "100", amount "30"
        // and traded "70" give remaining 30 and traded 70.
        Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> productAmountTuple = ProductValueExt.parseAmount(product);
        final QuotationHelper.ExactNumber remainAmount = productAmountTuple.getData1();
        final QuotationHelper.ExactNumber tradedAmount = productAmountTuple.getData2();
        // 库存的 剩余量
        String remainAmountVal = ProductValueExt.getExactNumberString(remainAmount);
        // 库存的 交易量
        String tradedAmountVal = ProductValueExt.getExactNumberString(tradedAmount);
        // type 1: unlimited, type 3: none
        if (remainAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE
                || remainAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID) {
            mViewHolder.setEnable(R.id.et_quotation_amount_adder, false);
            mViewHolder.setText(R.id.et_quotation_amount_adder, null); // 需要手动置空
            mViewHolder.setText(R.id.et_quotation_amount_traded, tradedAmountVal);
            mViewHolder.setText(R.id.et_quotation_amount_remain, remainAmountVal);
        } else {
            mViewHolder.setText(R.id.et_quotation_amount_adder, amountAdderVal);
            mViewHolder.setText(R.id.et_quotation_amount_traded, tradedAmountVal);
            mViewHolder.setText(R.id.et_quotation_amount_remain, remainAmountVal);
            mViewHolder.setEnable(R.id.et_quotation_amount_adder, true);
        }
    }


    @Override
    public void populateQuotationProductValues(QuotationProductValues value) {
        super.populateQuotationProductValues(value);
        // Only a ProductValueExt carries stock amounts; any other value fills just the base
        // fields.
        if (value instanceof ProductValueExt) {
            // 库存的 剩余量
            String remainAmountVal = ProductValueExt.getExactNumberString(((ProductValueExt)
                    value).remainAmount);
            // 库存的 交易量
            String tradedAmountVal = ProductValueExt.getExactNumberString(((ProductValueExt)
                    value).tradedAmount);
            QuotationHelper.ExactNumber remain = ((ProductValueExt) value).remainAmount;
            if (remain.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE
                    || remain.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID) {
                mViewHolder.setEnable(R.id.et_quotation_amount_adder, false);
                mViewHolder.setText(R.id.et_quotation_amount_adder, null); // 需要手动置空
                mViewHolder.setText(R.id.et_quotation_amount_traded, tradedAmountVal);
                mViewHolder.setText(R.id.et_quotation_amount_remain, remainAmountVal);
            } else {
                // Unlike loading from attributes, this restores the increment text held in the
                // value.
                mViewHolder.setText(R.id.et_quotation_amount_adder, ((ProductValueExt)
                        value).amountAdder);
                mViewHolder.setText(R.id.et_quotation_amount_traded, tradedAmountVal);
                mViewHolder.setText(R.id.et_quotation_amount_remain, remainAmountVal);
                mViewHolder.setEnable(R.id.et_quotation_amount_adder, true);
            }
        }
    }

    @Override
    public QuotationProductValues getQuotationProductValues() {
        if (mTmpProductValue == null) {
            mTmpProductValue = new ProductValueExt();
        }
        // updateTo runs on the runtime type of the base result, so if it is a ProductValueExt its
        // amountAdder and both amounts are copied too; the increment is then overwritten from the
        // field below.
        ProductValues value = super.getQuotationProductValues();
        value.updateTo(mTmpProductValue);
        // The increment is read as raw text; traded and remaining amounts keep whatever the copied
        // value held, since those fields are disabled.
        mTmpProductValue.amountAdder = getText(R.id.et_quotation_amount_adder);
        return mTmpProductValue;
    }


    @Override
    protected void extractUnchangedFiledValues(UnchangedFiledValues unchangedFiledValues, ProductValues value) {
        super.extractUnchangedFiledValues(unchangedFiledValues, value);
        // Both arguments must be the extended types; otherwise only the base fields are restored
        // and the stock amounts are left as they were.
        if (unchangedFiledValues instanceof UnchangedFiledValuesExt
                && value instanceof ProductValueExt) {
            ((ProductValueExt) value).tradedAmount = ((UnchangedFiledValuesExt)
                    unchangedFiledValues).tradedAmount;
            ((ProductValueExt) value).remainAmount = ((UnchangedFiledValuesExt)
                    unchangedFiledValues).remainAmount;
        }
    }

    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductValues value) {
        UnchangedFiledValues values;
        // Values of any other type fall back to the base snapshot, which carries no stock amounts.
        if (value instanceof ProductValueExt) {
            if (mUnchangedFiledValues == null) {
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            }
            values = mUnchangedFiledValues;
            // The snapshot keeps the same ExactNumber references as the value instead of copies.
            mUnchangedFiledValues.remainAmount = ((ProductValueExt) value).remainAmount;
            mUnchangedFiledValues.tradedAmount = ((ProductValueExt) value).tradedAmount;
        } else {
            values = super.saveUnchangedFiledValues(value);
        }
        return values;
    }

    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductAndWarehouseAttributes attributes) {
        UnchangedFiledValues values;
        if (attributes instanceof QuotationProductAndAttributes) {
            // Amounts are derived exactly as in populateQuotationProductAttributeValues, so the
            // snapshot matches what the form shows.
            Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> productAmountTuple = ProductValueExt.parseAmount((QuotationProductAndAttributes) attributes);
            final QuotationHelper.ExactNumber remainAmount = productAmountTuple.getData1();
            final QuotationHelper.ExactNumber tradedAmount = productAmountTuple.getData2();
            if (mUnchangedFiledValues == null) {
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            }
            values = mUnchangedFiledValues;
            mUnchangedFiledValues.remainAmount = remainAmount;
            mUnchangedFiledValues.tradedAmount = tradedAmount;
        } else {
            values = super.saveUnchangedFiledValues(attributes);
        }
        return values;
    }

    /**
     * Extends the base product value with the increment text and the two parsed stock amounts so
     * they travel through updateTo, updateFrom and newAndCopy.
     */
    public static class ProductValueExt extends IdQuotationProductValue {
        // 增量
        public String amountAdder;
        // 总交易量
        public QuotationHelper.ExactNumber tradedAmount;
        // 剩余量
        public QuotationHelper.ExactNumber remainAmount;

        public static ProductValueExt create() {
            return new ProductValueExt();
        }

        /**
         * copyAttributes fills the inherited fields from the product, then parseAmount supplies
         * both amounts; amountAdder is left null.
         */
        public static ProductValueExt createFrom(QuotationProductAndAttributes product) {
            ProductValueExt value = new ProductValueExt();
            copyAttributes(value, product);
            Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> productAmountTuple = parseAmount(product);
            value.remainAmount = productAmountTuple.getData1();
            value.tradedAmount = productAmountTuple.getData2();
            return value;
        }


        /**
         * Unlimited becomes the "不限" label, a number becomes its amount string, invalid becomes
         * "-", and any other type yields null; the "%1$s" format returns its single argument
         * unchanged.
         */
        static String getExactNumberString(QuotationHelper.ExactNumber exactNumber) {
            String amount = null;
            switch (exactNumber.getType()) {
                case QuotationHelper.ExactNumber.AVAILABLE_INFINITE:
                    amount = String.format("%1$s", "不限");
                    break;
                case QuotationHelper.ExactNumber.AVAILABLE_NUMBER:
                    amount = exactNumber.getAmount();
                    break;
                case QuotationHelper.ExactNumber.AVAILABLE_INVALID:
                    amount = String.format("%1$s", "-");
                    break;
            }
            return amount;
        }

        /**
         * Reconciles total, remaining and traded amounts from the product's strings into a
         * remaining/traded pair, and always builds a fresh ExactNumber when it substitutes a
         * value.
         */
        static Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> parseAmount(QuotationProductAndAttributes product) {
            final QuotationHelper.ExactNumber totalAmount = QuotationHelper.parseExactNumber(product.getTotalAmount());
            final QuotationHelper.ExactNumber remainAmount = QuotationHelper.parseExactNumber
                    (product.getAmount());
            // 库存的 剩余量, 交易量
            QuotationHelper.ExactNumber remainAmountVal;
            QuotationHelper.ExactNumber tradedAmountVal;
            // If either total or remaining is invalid or unlimited, remaining is reported as
            // unlimited no matter which of the two caused it.
            if (totalAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID
                    || totalAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE
                    || remainAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INVALID
                    || remainAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_INFINITE) {
                remainAmountVal = new QuotationHelper.ExactNumber(QuotationHelper.ExactNumber.AVAILABLE_INFINITE);
                QuotationHelper.ExactNumber tradedAmount = QuotationHelper.parseExactNumber(product.getTradedAmount());
                // A numeric traded value is kept; anything else becomes 0, e.g. an invalid total
                // with no traded value gives remaining unlimited and traded 0.
                if (tradedAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER) {
                    tradedAmountVal = tradedAmount;
                } else {
                    tradedAmountVal = new QuotationHelper.ExactNumber(QuotationHelper.ExactNumber.AVAILABLE_NUMBER, String.valueOf(0));
                }
            } else {
                // Total and remaining are both finite numbers here, so the parsed remaining amount
                // is used as is.
                remainAmountVal = remainAmount;
                QuotationHelper.ExactNumber tradedAmount = QuotationHelper.parseExactNumber(product.getTradedAmount());
                if (tradedAmount.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER) {
                    tradedAmountVal = tradedAmount;
                } else {
                    // With no numeric traded value, the traded amount is parsed from
                    // StringUtils.safeSubtract called on total and remaining with "0" as its
                    // default; e.g. total "100" and amount "30" pass those two strings.
                    String amountString = StringUtils.safeSubtract(product.getTotalAmount(), product
                            .getAmount(), "0");
                    tradedAmountVal = QuotationHelper.parseExactNumber(amountString);
                }
            }
            // Callers read Data1 as remaining and Data2 as traded, so this order must not change.
            Tuple2<QuotationHelper.ExactNumber, QuotationHelper.ExactNumber> value = new Tuple2<>(remainAmountVal, tradedAmountVal);
            return value;
        }

        @Override
        public void updateTo(ProductValues value) {
            // Base fields are copied first; the three stock fields only when the target is a
            // ProductValueExt, sharing the ExactNumber references.
            super.updateTo(value);
            if (value instanceof ProductValueExt) {
                ((ProductValueExt) value).amountAdder = amountAdder;
                ((ProductValueExt) value).remainAmount = remainAmount;
                ((ProductValueExt) value).tradedAmount = tradedAmount;
            }
        }

        @Override
        public void updateFrom(ProductValues value) {
            // Mirror of updateTo: stock fields are taken only from a ProductValueExt, otherwise
            // the current ones are kept.
            super.updateFrom(value);
            if (value instanceof ProductValueExt) {
                amountAdder = ((ProductValueExt) value).amountAdder;
                tradedAmount = ((ProductValueExt) value).tradedAmount;
                remainAmount = ((ProductValueExt) value).remainAmount;
            }
        }

        @Override
        public ProductValueExt newAndCopy() {
            // Builds a separate ProductValueExt through updateTo, so its base and stock fields
            // match this one while the amount objects are shared.
            final ProductValueExt value = new ProductValueExt();
            updateTo(value);
            return value;
        }
    }

    /**
     * Holds the two stock amounts next to the base snapshot; it has no increment, so
     * extractUnchangedFiledValues never touches amountAdder.
     */
    public static class UnchangedFiledValuesExt extends UnchangedFiledValues {
        // 总交易量
        public QuotationHelper.ExactNumber tradedAmount;
        // 剩余量
        public QuotationHelper.ExactNumber remainAmount;
    }
}
