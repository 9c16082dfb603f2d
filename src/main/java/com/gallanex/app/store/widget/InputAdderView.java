/*
 * Provides a horizontal stepper: a minus button, a numeric text field and a plus button, all
 * inflated into this LinearLayout. Clicks go through onClick to minusOffset or plusOffset. These
 * read the field, move it to the previous or next multiple of the purchase multiple held in
 * mExactPurchaseMultiple, check the result against mMinAmountDouble or mMaxAmountDouble, and write
 * it back. Every text change, whether typed or written by the buttons, passes through
 * TextChangedListener, which trims extra fraction digits before notifying the
 * AmountChangedListener. The setters for min, max and multiple only store state and do not
 * re-check text already in the field.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 可以+/-的输入框
 */
public class InputAdderView extends LinearLayout implements View.OnClickListener {
    /**
     * Empty array passed to setFilters to drop all input filters when setMaxLength gets a negative
     * length.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    private ImageView mMinusView, mPlusView;
    private EditText mInputView;
    /**
     * Min amount
     */
    private double mMinAmountDouble = 0;
    /**
     * Max amount
     */
    private double mMaxAmountDouble = Integer.MAX_VALUE;
    private String mDisplayMinAmount = String.valueOf(0);
    /**
     * Value that the no-argument setDefaultValue rounds and writes to the field; it starts equal
     * to the minimum text "0".
     */
    private String mDisplayDefaultValue = mDisplayMinAmount;
    private String mDisplayMaxAmount;
    private String mPurchaseMultiple;
    /**
     * Parsed form of mPurchaseMultiple; the plus and minus steps use its multiplier and factor,
     * and do nothing while it is null or zero. It is replaced only together with
     * mPurchaseMultiple, and only when parsing succeeds.
     */
    private StringUtils.ExactNumber mExactPurchaseMultiple;

    private TextChangedListener mTextWatcher;
    private AmountChangedListener mAmountChangedListener;

    public InputAdderView(Context context) {
        super(context);
        init(null);
    }

    public InputAdderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public InputAdderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputAdderView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Rounds defaultValue up to the next multiple of purchaseMultiple and returns it as plain
     * text. The input comes back unchanged when either string is empty or not numeric, when the
     * multiple does not parse, or when the value is already a multiple. The step count is
     * truncated by the int cast and then incremented: for a multiple with factor 10 and multiplier
     * 5, "1.2" gives k = (int)(12 / 5) = 2 and finalVal = 15, which returns "1.5".
     */
    public static String getDefaultAmount(String defaultValue, String purchaseMultiple) {
        if (!TextUtils.isEmpty(defaultValue) && !TextUtils.isEmpty(purchaseMultiple)) {
            if (StringUtils.isNumber(defaultValue) && StringUtils.isNumber(purchaseMultiple)) {
                StringUtils.ExactNumber exactPurchaseMultiple = StringUtils.parseExactNumber(purchaseMultiple, 3);
                if (exactPurchaseMultiple != null) {
                    BigDecimal minAmountDecimal = new BigDecimal(defaultValue);
                    if (exactPurchaseMultiple.isMatchMultiple(minAmountDecimal)) {
                        // match, no need to change the value
                    } else {
                        // not multiple of the the purchase multiple
                        int k = (int) (minAmountDecimal.doubleValue() * exactPurchaseMultiple.factor / exactPurchaseMultiple.multiplier);

                        int finalVal = (k + 1) * exactPurchaseMultiple.multiplier; // TODO: Check overflow
                        // Dividing by factor brings the step count back to display scale;
                        // stripTrailingZeros then toPlainString keeps 300 as "300" rather than
                        // "3E+2".
                        defaultValue = new BigDecimal(finalVal).divide(new BigDecimal(exactPurchaseMultiple.factor)).stripTrailingZeros().toPlainString();
                    }
                }
            }
        }
        return defaultValue;
    }

    private void init(AttributeSet attributeSet) {
        // Width of the text field from iav_input_width, defaulting to 80dp converted to pixels for
        // this display. getLayoutDimension also accepts match_parent and wrap_content, which
        // arrive as negative constants.
        int inputWidth;
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.InputAdderView);
            int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getContext().getResources().getDisplayMetrics());
            inputWidth = defaultWidth;
            if (typedArray.hasValue(R.styleable.InputAdderView_iav_input_width)) {
                inputWidth = typedArray.getLayoutDimension(R.styleable.InputAdderView_iav_input_width, defaultWidth);
            }
            typedArray.recycle();
        }
        setBackgroundResource(R.drawable.bg_adder_view);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_vertical));
        // The divider is drawn only between the inflated children, not at the ends.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // Children attach directly to this view. The three ids below must exist in
        // layout_adder_view, because later calls use these fields without null checks.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_adder_view, this, true);
        mMinusView = (ImageView) findViewById(R.id.adder_view_minus);
        mPlusView = (ImageView) findViewById(R.id.adder_view_plus);
        mInputView = (EditText) findViewById(R.id.adder_view_input_view);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mInputView.getLayoutParams();
        // A positive width is used as pixels. match_parent becomes zero width with weight 1, so
        // the field takes the space the buttons leave. wrap_content or zero keeps the width from
        // the inflated layout.
        if (inputWidth > 0) {
            lp.width = inputWidth;
        } else if (inputWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = 0;
            lp.weight = 1;
        }
        mMinusView.setOnClickListener(this);
        mPlusView.setOnClickListener(this);

        // Typed input is limited to 3 fraction digits until setMaxFractionLength changes it.
        mTextWatcher = new TextChangedListener(mInputView, 3);
        this.mInputView.addTextChangedListener(mTextWatcher);

        // Gives the buttons a step of 1 until a caller sets another multiple.
        setPurchaseMultiple("1");
    }

    /**
     * Changes the limit on the existing watcher; text already in the field is not trimmed until
     * the next edit.
     */
    public void setMaxFractionLength(int length) {
        if (mTextWatcher != null) {
            mTextWatcher.setMaxFractionLen(length);
        } else {
            this.mTextWatcher = new TextChangedListener(mInputView, length);
            this.mInputView.addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置最小数值
     *
     * @param minAmount 最小数值
     */
    public void setMinAmount(String minAmount) {
        // Unparseable text stores -1, which turns off the lower bound because minusOffset enforces
        // only a non-negative minimum. The current text is not re-checked.
        this.mDisplayMinAmount = minAmount;
        this.mMinAmountDouble = StringUtils.parseNumber(minAmount, -1.0F);
    }

    public void setMaxAmount(String maxAmount) {
        // Unparseable text stores -1, which turns off the upper bound because plusOffset enforces
        // only a positive maximum.
        this.mDisplayMaxAmount = maxAmount;
        this.mMaxAmountDouble = StringUtils.parseNumber(maxAmount, -1.0F);
    }

    public void setPurchaseMultiple(String purchaseMultiple) {
        // Text that fails to parse is ignored, and the previous multiple stays in effect.
        StringUtils.ExactNumber exactNumber = StringUtils.parseExactNumber(purchaseMultiple, 3);
        if (exactNumber != null) {
            this.mExactPurchaseMultiple = exactNumber;
            this.mPurchaseMultiple = purchaseMultiple;
        }
    }

    /**
     * Stores value as the new default. With checkMultiple it is rounded up by getDefaultAmount
     * before display; otherwise it is written as is. Either way setText runs the watcher, which
     * notifies the AmountChangedListener.
     */
    public void setDefaultValue(String value, boolean checkMultiple) {
        this.mDisplayDefaultValue = value;
        if (checkMultiple) {
            setDefaultValue();
        } else {
            this.mInputView.setText(value);
        }
    }

    public void setDefaultValue(String value) {
        setDefaultValue(value, false);
    }

    public void setDefaultValue() {
        String amount = getDefaultAmount(mDisplayDefaultValue, mPurchaseMultiple);
        this.mInputView.setText(amount);
    }

    /**
     * Empty text counts as 0, so plus on a blank field goes to the first multiple. Text that
     * BigDecimal cannot parse leaves the field untouched.
     */
    protected void plusOffset(EditText editText) {
        if (mExactPurchaseMultiple != null && !mExactPurchaseMultiple.isZero()) {
            String value = editText.getText().toString();
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            BigDecimal old;
            try {
                old = new BigDecimal(value);
            } catch (NumberFormatException e) {
                return;
            }
            String stringVal = plusOffset(mExactPurchaseMultiple, old);
            if (stringVal != null) {
                editText.setText(stringVal);
                // The caret moves to the end so further typing appends.
                editText.setSelection(stringVal.length());
            }
        }
    }

    /**
     * Add offset
     *
     * @param exactPurchaseMultiple purchase multiple
     * @param old                   old value
     * @return new value
     */
    protected String plusOffset(StringUtils.ExactNumber exactPurchaseMultiple, BigDecimal old) {
        String s = null;
        // A value already above a positive maximum is left alone; a maximum of zero or less means
        // there is no upper bound.
        if (!(mMaxAmountDouble > 0 && old.doubleValue() > mMaxAmountDouble)) {
            int f;
            // For whole-number multiples the step count uses integer division of the truncated
            // value; otherwise the double product is truncated. With factor 1 and multiplier 100,
            // old 250 gives f = 2 and a next value of 300.
            if (exactPurchaseMultiple.factor == 1) {
                f = (old.intValue() * exactPurchaseMultiple.factor / exactPurchaseMultiple.multiplier);
            } else {
                f = (int) (old.doubleValue() * exactPurchaseMultiple.factor / exactPurchaseMultiple.multiplier);
            }
            if (exactPurchaseMultiple.factor == 1) {
                int finalVal = (f + 1) * exactPurchaseMultiple.multiplier; // TODO: Check overflow
                // If the next multiple would exceed a positive maximum, null is returned and the
                // field keeps its value rather than being clamped.
                if (!(finalVal > mMaxAmountDouble && mMaxAmountDouble > 0)) { // valid
                    s = String.valueOf(finalVal);
                }
            } else {
                int finalVal = (f + 1) * exactPurchaseMultiple.multiplier; // TODO: Check overflow
                BigDecimal finalValDecimal = new BigDecimal(finalVal).divide(new BigDecimal(exactPurchaseMultiple.factor));
                if (!(finalValDecimal.doubleValue() > mMaxAmountDouble && mMaxAmountDouble > 0)) {
                    s = finalValDecimal.stripTrailingZeros().toPlainString();
                }
            }
        }
        return s;
    }

    protected void minusOffset(EditText editText) {
        if (mExactPurchaseMultiple != null && !mExactPurchaseMultiple.isZero()) {
            String value = editText.getText().toString();
            // Unlike plus, minus leaves an empty field empty.
            if (!TextUtils.isEmpty(value)) {
                BigDecimal old;
                try {
                    old = new BigDecimal(value);
                } catch (NumberFormatException e) {
                    return;
                }
                String stringVal = minusOffset(mExactPurchaseMultiple, old);
                if (stringVal != null) {
                    editText.setText(stringVal);
                    editText.setSelection(stringVal.length());
                }
            }
        }
    }

    protected String minusOffset(StringUtils.ExactNumber exactPurchaseMultiple, BigDecimal old) {
        String s = null;
        // At or below a non-negative minimum nothing changes, so the default minimum of 0 stops
        // minus at zero.
        if (!(old.doubleValue() <= mMinAmountDouble && mMinAmountDouble >= 0)) {
            int f;
            // Same step count as plusOffset, then one step down. With factor 1 and multiplier 100,
            // old 300 gives f = 3 and 200, while old 250 gives f = 2 and 100.
            if (exactPurchaseMultiple.factor == 1) {
                f = (old.intValue() * exactPurchaseMultiple.factor / exactPurchaseMultiple.multiplier);
            } else {
                f = (int) (old.doubleValue() * exactPurchaseMultiple.factor / exactPurchaseMultiple.multiplier);
            }
            if (exactPurchaseMultiple.factor == 1) {
                int finalVal = (f - 1) * exactPurchaseMultiple.multiplier; // TODO: Check overflow
                // A result below the minimum yields null and the field is unchanged. From 150,
                // with minimum 100 and multiple 100, f = 1 gives 0, so the field stays at 150.
                if (!(finalVal < mMinAmountDouble && mMinAmountDouble >= 0)) { // valid
                    s = String.valueOf(finalVal);
                }
            } else {
                int finalVal = (f - 1) * exactPurchaseMultiple.multiplier; // TODO: Check overflow
                BigDecimal finalValDecimal = new BigDecimal(finalVal).divide(new BigDecimal(exactPurchaseMultiple.factor));
                if (!(finalValDecimal.doubleValue() < mMinAmountDouble && mMinAmountDouble >= 0)) {
                    s = finalValDecimal.stripTrailingZeros().toPlainString();
                }
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Ids come from layout_adder_view; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.adder_view_minus:
                minusOffset(mInputView);
                break;
            case R.id.adder_view_plus:
                plusOffset(mInputView);
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        if (maxLength >= 0) {
            // setFilters replaces every filter already on the field.
            this.mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            this.mInputView.setFilters(NO_FILTERS);
        }
    }

    public void setInputType(boolean sign, boolean decimal) {
        // Builds a numeric keyboard type, optionally allowing a minus sign and a decimal point.
        int type = InputType.TYPE_CLASS_NUMBER;
        if (sign) {
            type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        if (decimal) {
            type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        mInputView.setInputType(type);
    }

    public String getCurrentAmount() {
        Editable text = mInputView.getText();
        // Returns the raw field text, or "" when it is empty; no parsing or validation happens
        // here.
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    /**
     * Keeps the field's fraction part within len digits and forwards each resulting text to the
     * enclosing view's AmountChangedListener.
     */
    class TextChangedListener implements TextWatcher {
        private final EditText view;
        /**
         * Set while this watcher edits the Editable itself. Those edits call afterTextChanged
         * again, and the flag makes the nested call return without trimming or notifying a second
         * time.
         */
        boolean mIsSelfChange;
        private int len;

        TextChangedListener(EditText view, int len) {
            this.view = view;
            this.len = len;
        }

        public void setMaxFractionLen(int len) {
            this.len = len;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mIsSelfChange) {
                String temp = s.toString();

                // A lone "." becomes "0.", so the text starts with a digit.
                if (temp.length() == 1 && temp.equalsIgnoreCase(".")) {
                    mIsSelfChange = true;
                    s.insert(0, "0");
                    mIsSelfChange = false;
                } else {
                    int posDot = temp.indexOf(".");
                    // Trims only when the dot has text before it. With len 3, "1.23456" has posDot
                    // 1 and 5 fraction digits, so characters from index 5 on are deleted, leaving
                    // "1.234".
                    if (posDot > 0 && temp.length() - posDot - 1 > len) {
                        mIsSelfChange = true;
                        s.delete(len + posDot + 1, temp.length());
                        mIsSelfChange = false;
                    }
                }
                // Reports the text after any trim, once per change.
                if (mAmountChangedListener != null) {
                    mAmountChangedListener.onTextChanged(s.toString());
                }
            }
        }
    }

    public void setAmountChangedListener(AmountChangedListener listener) {
        this.mAmountChangedListener = listener;
    }

    /**
     * Receives the field text after each change, whether typed or set by the buttons or
     * setDefaultValue.
     */
    public interface AmountChangedListener {
        void onTextChanged(String text);
    }
}
