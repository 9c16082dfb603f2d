/*
 * A CommonProductLayout for the real-stock form that adds four fields: product name, amount,
 * quantity and card number. Each field is mapped to its own view id, and the product name field is
 * disabled. Every read and write of the base layout is extended: the populate methods fill the
 * base fields first and then these four. getProductAttributeValues copies the base values into one
 * reused RealStockCreatorProductValues and then reads the four texts into it. The saved unchanged
 * values carry the product name so that extractUnchangedFiledValues can put it back into a value
 * later. The two nested classes are the value types that carry the extra fields.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockAndProductAttributes;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout;

public class RealStockCreatorProductLayout extends CommonProductLayout {
    /**
     * Form keys for the extra fields. 0x1 << 4 is 16, so these evaluate to 21, 22, 23 and 25.
     */
    public static final int FORM_PRODUCT = 0x1 << 4 | 0x5;
    public static final int FORM_REAL_STOCK_AMOUNT = 0x1 << 4 | 0x6;
    public static final int FORM_REAL_STOCK_QUANTITY = 0x1 << 4 | 0x7;
    public static final int FORM_REAL_STOCK_CARD_NO = 0x1 << 4 | 0x9;


    /**
     * This instance is reused by getProductAttributeValues, so each call overwrites and returns
     * the same object; newAndCopy gives an independent copy.
     */
    private RealStockCreatorProductValues mTmpRealStockCreatorProductValues;
    /**
     * Created lazily and shared by both saveUnchangedFiledValues overloads.
     */
    private UnchangedFiledValuesExt mUnchangedFiledValues;

    public RealStockCreatorProductLayout(Context context) {
        super(context);
    }

    public RealStockCreatorProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealStockCreatorProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RealStockCreatorProductLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after super so the inflated views exist; the product name is shown but cannot be
        // edited.
        setFieldEnable(FORM_PRODUCT, false);
    }

    @Override
    protected int getFiledViewId(int form) {
        int formViewId = 0;
        switch (form) {
            case FORM_PRODUCT:
                formViewId = R.id.tv_layout_common_product_name;
                break;
            case FORM_REAL_STOCK_AMOUNT:
                formViewId = R.id.et_product_real_stock_amount;
                break;
            case FORM_REAL_STOCK_QUANTITY:
                formViewId = R.id.et_product_real_stock_quantity;
                break;
            case FORM_REAL_STOCK_CARD_NO:
                formViewId = R.id.et_product_real_stock_card_no;
                break;

            default:
                break;
        }
        if (formViewId <= 0) {
            formViewId = super.getFiledViewId(form);
        }
        return formViewId;
    }

    @Override
    public void populateProductAttributeValues(ProductValues value) {
        super.populateProductAttributeValues(value);

        if (value instanceof RealStockCreatorProductValues) {
            setText(getFiledViewId(FORM_PRODUCT), ((RealStockCreatorProductValues) value).productName);
            setText(getFiledViewId(FORM_REAL_STOCK_AMOUNT), ((RealStockCreatorProductValues) value).amount);
            setText(getFiledViewId(FORM_REAL_STOCK_QUANTITY), ((RealStockCreatorProductValues) value).quantity);
            setText(getFiledViewId(FORM_REAL_STOCK_CARD_NO), ((RealStockCreatorProductValues) value).cardNo);
        }
    }

    @Override
    public void populateProductAttributeValues(ProductAndWarehouseAttributes attributes) {
        super.populateProductAttributeValues(attributes);

        if (attributes instanceof RealStockAndProductAttributes) {
            setText(getFiledViewId(FORM_PRODUCT), ((RealStockAndProductAttributes) attributes).getProductName());
            setText(getFiledViewId(FORM_REAL_STOCK_AMOUNT), ((RealStockAndProductAttributes) attributes).getAmount());
            setText(getFiledViewId(FORM_REAL_STOCK_QUANTITY), ((RealStockAndProductAttributes) attributes).getQuantity());
            setText(getFiledViewId(FORM_REAL_STOCK_CARD_NO), ((RealStockAndProductAttributes) attributes).getCardNo());
        }
    }

    @Override
    public RealStockCreatorProductValues getProductAttributeValues() {
        if (mTmpRealStockCreatorProductValues == null) {
            mTmpRealStockCreatorProductValues = RealStockCreatorProductValues.create();
        }

        ProductValues superValue = super.getProductAttributeValues();
        superValue.updateTo(mTmpRealStockCreatorProductValues);

        RealStockCreatorProductValues value = mTmpRealStockCreatorProductValues;
        value.productName = getText(getFiledViewId(FORM_PRODUCT));
        value.amount = getText(getFiledViewId(FORM_REAL_STOCK_AMOUNT));
        value.quantity = getText(getFiledViewId(FORM_REAL_STOCK_QUANTITY));
        value.cardNo = getText(getFiledViewId(FORM_REAL_STOCK_CARD_NO));

        return value;
    }


    @Override
    protected void extractUnchangedFiledValues(UnchangedFiledValues unchangedFiledValues, ProductValues value) {
        super.extractUnchangedFiledValues(unchangedFiledValues, value);

        if (unchangedFiledValues instanceof UnchangedFiledValuesExt
                && value instanceof RealStockCreatorProductValues) {
            ((RealStockCreatorProductValues) value).productName = ((UnchangedFiledValuesExt) unchangedFiledValues).productName;
        }
    }

    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductAndWarehouseAttributes attributes) {
        UnchangedFiledValues values;
        if (attributes instanceof RealStockAndProductAttributes) {

            if (mUnchangedFiledValues == null) {
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            }
            values = mUnchangedFiledValues;
            ((UnchangedFiledValuesExt) values).productName = ((RealStockAndProductAttributes) attributes).getProductName();
        } else {
            values = super.saveUnchangedFiledValues(attributes);
        }
        return values;
    }

    @Override
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductValues value) {
        UnchangedFiledValues values;
        if (value instanceof RealStockCreatorProductValues) {
            if (mUnchangedFiledValues == null) {
                mUnchangedFiledValues = new UnchangedFiledValuesExt();
            }
            values = mUnchangedFiledValues;
            ((UnchangedFiledValuesExt) values).productName = ((RealStockCreatorProductValues) value).productName;
        } else {
            values = super.saveUnchangedFiledValues(value);
        }
        return values;
    }


    /**
     * A value holder that adds the four real-stock text fields to the base product values.
     */
    public static class RealStockCreatorProductValues extends CommonProductLayout.ProductValues {
        public String productName;
        public String amount;
        public String quantity;
        public String cardNo;

        public static RealStockCreatorProductValues create() {
            return new RealStockCreatorProductValues();
        }

        /**
         * Copies the base attributes first, then the four real-stock fields from the product.
         */
        public static void copyAttributes(RealStockCreatorProductValues value, RealStockAndProductAttributes product) {
            CommonProductLayout.ProductValues.copyAttributes(value, product);
            value.amount = product.getAmount();
            value.quantity = product.getQuantity();
            value.cardNo = product.getCardNo();
            value.productName = product.getProductName();
        }


        public static RealStockCreatorProductValues createFrom(RealStockAndProductAttributes product) {
            RealStockCreatorProductValues value = new RealStockCreatorProductValues();
            copyAttributes(value, product);
            return value;
        }

        @Override
        public boolean areAllAttributesEmpty() {
            return TextUtils.isEmpty(productSpecs)
                    && TextUtils.isEmpty(productMaterial)
                    && TextUtils.isEmpty(productBrand)
                    && TextUtils.isEmpty(productAttrCustom)
                    && TextUtils.isEmpty(warehouse);
        }

        @Override
        public void updateFrom(ProductValues value) {
            super.updateFrom(value);
            if (value instanceof RealStockCreatorProductValues) {
                productName = ((RealStockCreatorProductValues) value).productName;
                amount = ((RealStockCreatorProductValues) value).amount;
                quantity = ((RealStockCreatorProductValues) value).quantity;
                cardNo = ((RealStockCreatorProductValues) value).cardNo;
            }
        }

        @Override
        public void updateTo(ProductValues value) {
            super.updateTo(value);
            if (value instanceof RealStockCreatorProductValues) {
                ((RealStockCreatorProductValues) value).amount = amount;
                ((RealStockCreatorProductValues) value).quantity = quantity;
                ((RealStockCreatorProductValues) value).cardNo = cardNo;
                ((RealStockCreatorProductValues) value).productName = productName;
            }
        }

        @Override
        public RealStockCreatorProductValues newAndCopy() {
            RealStockCreatorProductValues value = new RealStockCreatorProductValues();
            updateTo(value);
            return value;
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
                    '}';
        }
    }

    /**
     * Carries the product name from the save methods to extractUnchangedFiledValues.
     */
    public static class UnchangedFiledValuesExt extends UnchangedFiledValues {
        public String productName;
    }
}
