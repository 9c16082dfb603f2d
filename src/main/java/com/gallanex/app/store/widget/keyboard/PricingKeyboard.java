/*
 * Replaces the system soft keyboard of an EditText with a numeric keypad shown in a popup, for
 * entering and stepping prices. The constructor makes the field unfocusable and listens for taps
 * on it. A tap warns the watchers, then shows the popup, which is built from the subclass layout
 * on first use, and binds the keys. Each key is looked up in mViewMap and sent to the digit, back,
 * plus, minus, point or dismiss handlers. Plus and minus move the value to neighbouring multiples
 * of mOffset, scaled by mFactor and never below mInitialMinValue. clear() detaches the keypad, and
 * the instance cannot be shown afterwards.
 */
package com.gallanex.app.store.widget.keyboard;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.widget.ClearEditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the popup layout and may extend the key map. The class also acts as a watcher,
 * so when it is registered on another keypad it closes itself while that one opens.
 */
public abstract class PricingKeyboard implements View.OnClickListener, KeyboardWatcher, View.OnLongClickListener, KeyboardHelper.KeyBoardPopWindowCallback, ClearEditText.OnClearListener {
    protected final static BigDecimal DEF_MIN_VALUE = new BigDecimal(0);
    protected EditText mEditText;
    protected static final int ITEM_BACK = -1;
    protected static final int ITEM_PLUS = -2;
    protected static final int ITEM_MINUS = -3;
    protected static final int ITEM_POINT = -4;

    protected static final int DEF_OFFSET = 5; //默认增加或者减少5

    private KeyboardHelper mKeyboardHelper;
    private Activity mContext;
    private int mHeight = 0;
    /**
     * Watchers are told when this keypad is about to show, has shown and has been dismissed; being
     * a set, adding the same watcher twice notifies it once.
     */
    private Set<KeyboardWatcher> mPricingKeyboards = new HashSet<>();

    /**
     * Stays at replace mode unless changed here, so a digit typed over a lone "0" minimum gives
     * "5" rather than "05".
     */
    private int mInvalidNumberClickMode = NUMBER_MODE_REPLACE;
    private int mBackClickMode = BACK_MODE_EMPTY;
    /**
     * Maps a key view id to its digit, to a negative ITEM_ code, or to the id itself for non-input
     * keys such as dismiss; it stays empty until the first show.
     */
    protected Map<Integer, Integer> mViewMap = new HashMap<>();
    private int mOffset = DEF_OFFSET;
    /**
     * Scales values before stepping, so a factor of 100 with offset 5 steps in units of 0.05.
     */
    private int mFactor = 1;

    /**
     * Floor for minus stepping and the text restored by a long press on back when the back mode
     * asks for the default number.
     */
    protected BigDecimal mInitialMinValue = DEF_MIN_VALUE;

    // 非法状态的数字的点击模式,向之前的数字后面追加还是直接替换为数字按钮
    public static final int NUMBER_MODE_REPLACE = 1;
    public static final int NUMBER_MODE_APPEND = 2;

    // 点击backspace的操作模式: 直接清空或者清空跟initial min value一样的值
    public static final int BACK_MODE_EMPTY = 1;
    public static final int BACK_MODE_DEFAULT_NUMBER = 2;

    public static final boolean SHOW_HINT = true;

    public void addPricingKeyboardWatcher(KeyboardWatcher watcher){
        mPricingKeyboards.add(watcher);
    }

    public void removePricingKeyboardWatcher(final KeyboardWatcher watcher){
        mPricingKeyboards.remove(watcher);
    }


    /**
     * Call this on the UI thread with the target field, because init rewires that field's focus
     * and listeners at once.
     */
    public PricingKeyboard(Activity context, EditText editText) {
        mEditText = editText;
        mContext = context;
        init(editText);
    }

    private void init(EditText editText) {
        mKeyboardHelper = new KeyboardHelper(mContext, 0);
        KeyboardHelper.hideDefaultKeyboard(editText);
        mKeyboardHelper.setKeyBoardPopWindowCallback(this);
        // Turning focus off and removing the key listener keeps the system keyboard from opening,
        // so taps reach onClick instead.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setKeyListener(null); // 不弹出默认键盘
        editText.setOnClickListener(this);
        if (editText instanceof ClearEditText) {
            ((ClearEditText) editText).setOnClearListener(this);
        }
    }

    /**
     * Another keypad is about to open, so this one closes, which in turn notifies its own watchers
     * of the dismissal.
     */
    @Override
    public void onKeyboardWillShow(PricingKeyboard keyboard) {
        dismissKeyboard();
    }

    @Override
    public void onKeyboardShow(PricingKeyboard keyboard) {

    }

    @Override
    public void onKeyboardDismiss(PricingKeyboard keyboard) {

    }

    /**
     * Prefers the height cached after showing; otherwise it reads the live popup height, or
     * returns 0 when hidden.
     */
    public int getHeight() {
        return mHeight > 0 ? mHeight : (mKeyboardHelper.isShowing() ? mKeyboardHelper.getPopupWindowHeight() : 0);
    }

    public boolean isShowing() {
        return mKeyboardHelper.isShowing();
    }

    /**
     * Every registered watcher is notified even if the popup was already hidden.
     */
    protected void dismissKeyboard() {
        mKeyboardHelper.dismissPopupWindow();
        for (KeyboardWatcher e : mPricingKeyboards) {
            e.onKeyboardDismiss(this);
        }
    }

    abstract protected int getKeyboardLayout();

    /**
     * The layout is set lazily on the first show, and the key map and listeners are bound only
     * once, when the map is still empty.
     */
    protected void showKeyboard() {
        int res = mKeyboardHelper.getContentLayoutRes();
        if (res == 0) { // 还没有设置键盘,则设置
            mKeyboardHelper.setLayoutRes(getKeyboardLayout());
        }
        mKeyboardHelper.showPopupWindow();
        checkHeight();
        if (mViewMap.size() == 0) {
            attachEditText(mViewMap);
            bindClickListener();
        }
    }


    // 显示后再读取popupwindow的高度
    private void checkHeight() {
        // Posting delays the read until the popup has been laid out; if the popup is already
        // closed by then, the old cached height is kept.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mKeyboardHelper.isShowing()) {
                    mHeight = mKeyboardHelper.getPopupWindowHeight();
                }
            }
        });
    }

    @Override
    public final void onUpdateContentView(View v) {
        onUpdateKeyboardContentView(v);
    }

    protected  void onUpdateKeyboardContentView(View v){

    }


    /**
     * Zero and negative values are ignored, which keeps the divisor used by the step maths
     * non-zero.
     */
    public void setOffset(int val) {
        if (val > 0) {
            mOffset = val;
        }
    }

    /**
     * Factors below 1 are ignored, so scaling never shrinks or flips values.
     */
    public void setFactor(int factor){
        if (factor >= 1)
            mFactor = factor;
    }

    /**
     * Negative minimums are ignored; an accepted one also overwrites the field text, so set it
     * before any preset value.
     */
    public void setInitialMinValue(BigDecimal decimal){
        if (decimal.compareTo(new BigDecimal(0)) >= 0) {
            mInitialMinValue = decimal;
            // 设置初始数据
            mEditText.setText(decimal.toPlainString());
        }
    }

    /**
     * Unparsable or negative input is silently ignored; on success the text is set to the string
     * exactly as given.
     */
    public void setInitialMinValue(String minValue) {
        try {
            BigDecimal min = new BigDecimal(minValue);
            if (min.compareTo(BigDecimal.ZERO) >= 0) {
                mInitialMinValue = min;
                mEditText.setText(minValue);
            }
        }catch (Exception e){
        }
    }

    /**
     * Closes the popup, unhooks listeners and drops the field and helper references, so later
     * calls that use either would fail.
     */
    public void clear(){
        if (mKeyboardHelper.isShowing()) {
            mKeyboardHelper.dismissPopupWindow();
        }
        if (mEditText instanceof ClearEditText) {
            ((ClearEditText) mEditText).setOnClearListener((ClearEditText.OnClearListener) null);
        }
        mEditText.setOnClickListener(null);
        mEditText = null;
        mKeyboardHelper = null;

        mViewMap.clear();
        mPricingKeyboards.clear();
    }

    /**
     * Subclasses can override this to add keys such as ITEM_POINT, which is not mapped here.
     * Dismiss maps to its own id so onClick can tell it from digits.
     */
    protected void attachEditText(Map<Integer, Integer> viewMap) {
        viewMap.put(R.id.keyboard_item_num_1, 1);
        viewMap.put(R.id.keyboard_item_num_2, 2);
        viewMap.put(R.id.keyboard_item_num_3, 3);
        viewMap.put(R.id.keyboard_item_num_4, 4);
        viewMap.put(R.id.keyboard_item_num_4, 4);
        viewMap.put(R.id.keyboard_item_num_5, 5);
        viewMap.put(R.id.keyboard_item_num_6, 6);
        viewMap.put(R.id.keyboard_item_num_7, 7);
        viewMap.put(R.id.keyboard_item_num_8, 8);
        viewMap.put(R.id.keyboard_item_num_9, 9);
        viewMap.put(R.id.keyboard_item_num_zero, 0);
        viewMap.put(R.id.keyboard_item_num_back, ITEM_BACK);
        viewMap.put(R.id.keyboard_item_plus, ITEM_PLUS);
        viewMap.put(R.id.keyboard_item_minus, ITEM_MINUS);
        viewMap.put(R.id.keyboard_top_bar_dismiss, R.id.keyboard_top_bar_dismiss);
    }

    /**
     * 绑定点击及(backspace的)长按事件
     */
    private void bindClickListener() {
        // Buttons missing from the layout are skipped by bindClickEvent, and only the back key
        // gets a long-click handler.
        PopupWindow pw = mKeyboardHelper.getPopupWindow();
        ViewGroup viewGroup = (ViewGroup) pw.getContentView();
        Set<Integer> keySet = mViewMap.keySet();
        for (Integer id : keySet) {
            bindClickEvent(viewGroup, id, this);
            if (mViewMap.get(id) == ITEM_BACK) {
                bindLongClickEvent(viewGroup, id, this);
            }
        }
    }

    /**
     * Returning true consumes the long press, so the back key does not also fire a single delete.
     */
    @Override
    public boolean onLongClick(View v) {
        Integer value = mViewMap.get(v.getId());
        if (value != null && value < 0) {
            switch (value) {
                case ITEM_BACK:
                    handleBackLongClickEvent();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Watchers are told first, so other keypads close before this one's popup appears.
        if (v == mEditText) {
            for (KeyboardWatcher e : mPricingKeyboards) {
                e.onKeyboardWillShow(this);
            }
            // Focus is requested while touch focus is briefly enabled, then disabled again, so the
            // field gains focus without reopening the system keyboard.
            v.post(new Runnable() {
                @Override
                public void run() {
                    // 重置焦点
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    v.setFocusableInTouchMode(false);
                    showKeyboard();
                    for (KeyboardWatcher e : mPricingKeyboards) {
                        e.onKeyboardShow(PricingKeyboard.this);
                    }
                }
            });
        } else {
            // Views missing from the map are ignored. Non-negative values are digits unless equal
            // to the view id, which marks a command key such as dismiss.
            Integer value = mViewMap.get(v.getId());
            if (value != null) {
                if (value >= 0) {
                    if (value == v.getId()) { // 特殊处理: 值等于id的按钮(如dismiss按钮)不是数字键
                        switch (v.getId()) {
                            case R.id.keyboard_top_bar_dismiss:
                                dismissKeyboard();
                                break;
                        }
                        return;
                    } else {
                        handleNumberClick(value);
                    }
                } else {
                    switch (value) {
                        case ITEM_BACK:
                            handleBackClickEvent();
                            break;
                        case ITEM_PLUS:
                            handlePlusClickEvent();
                            break;
                        case ITEM_MINUS:
                            handleMinusClickEvent();
                            break;
                        case ITEM_POINT:
                            handlePointClickEvent();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Non-numeric or empty text is replaced by the digit, and numbers normally get the digit
     * appended, so "12" plus 3 gives "123".
     */
    protected void handleNumberClick(Integer value) {
        boolean isTextNumberString = isTextNumberString();
        if (!isTextNumberString) { // 若不为数字,则直接赋值
            mEditText.setText(String.valueOf(value));
        } else {
            String text = mEditText.getText().toString();
            // Only text equal to a zero minimum, such as "0", reaches the mode check; with a
            // positive minimum like "1", pressing 5 gives "15".
            if (isInitialMinValuePositive() || !getInitialMinValueAsString().equals(text)) {
                mEditText.getText().append(String.valueOf(value));
            } else { // 数字不合法, 则直接追加/替换
                if (mInvalidNumberClickMode == NUMBER_MODE_APPEND) {
                    mEditText.getText().append(String.valueOf(value));
                } else {

                    mEditText.setText(String.valueOf(value));
                }
            }
        }
    }

    /**
     * Allows at most one decimal point; on empty text this appends one and yields ".".
     */
    protected void handlePointClickEvent() {
        if (!mEditText.getText().toString().contains(".")) {
            mEditText.getText().append(".");
        }
    }

    /**
     * Returns false and leaves non-numeric text, including empty text, unchanged.
     */
    protected boolean handlePlusClickEvent() {
        boolean isTextNumberString = isTextNumberString();
        boolean handled = false;
        if (!isTextNumberString) { // 若不为数字,则不处理
            return false;
        } else {
            plusOffset(mEditText);
            handled = true;
        }
        return handled;
    }

    protected boolean handleMinusClickEvent() {
        boolean isTextNumberString = isTextNumberString();
        boolean handled = false;
        if (!isTextNumberString) { // 若不为数字,则直接不处理
            return handled;
        } else {
           minusOffset(mEditText);
            handled = true;
        }
        return handled;
    }

    /**
     * Non-numeric text is reset according to the back mode. Numeric text loses its last character,
     * so "123" becomes "12" and "5" becomes empty. It always reports handled.
     */
    protected boolean handleBackClickEvent() {
        boolean isTextNumberString = isTextNumberString();
        boolean handled = false;
        if (!isTextNumberString) { // 若不为数字,则直接赋值
            if (mBackClickMode == BACK_MODE_DEFAULT_NUMBER) {
                mEditText.setText(getInitialMinValueAsString());
            } else {
                mEditText.setText(null);
            }
        } else {
            int len = mEditText.getText().length();
            if (len > 0) {
                mEditText.getText().delete(len-1,len);
            }
        }
        handled = true;
        return handled;
    }

    /**
     * Clears the whole field at once; onClear reuses it for the field's clear button.
     */
    protected void handleBackLongClickEvent() {
        if (mBackClickMode == BACK_MODE_DEFAULT_NUMBER) {
            mEditText.setText(getInitialMinValueAsString());
        } else {
            mEditText.setText(null);
        }
    }

    protected boolean isInitialMinValuePositive() {
        return mInitialMinValue.compareTo(BigDecimal.ZERO) > 0;
    }

    protected String getInitialMinValueAsString() {
        return mInitialMinValue.toPlainString();
    }

    /**
     * Truncates the minimum, so 2.7 gives 2.
     */
    protected Integer getInitialMinValue() {
        return mInitialMinValue.intValue();
    }

    /**
     * The text must already have passed isTextNumberString, because it is parsed directly as a
     * BigDecimal.
     */
    protected void plusOffset(EditText editText){
        String value = editText.getText().toString();
        BigDecimal old = new BigDecimal(value);
        plusOffset(editText,old);
    }

    protected void plusOffsetV1(EditText editText, int old){
        // 这里利用了整数相除之后会抹去小数点后面的数
        int f = old / mOffset;
        int finalVal = (f + 1) * mOffset;
        editText.setText(String.valueOf(finalVal));
    }

    protected void plusOffset(EditText editText, BigDecimal old){
        // Values above 100000000 are left unchanged, which caps upward stepping.
        if (old.doubleValue()>100000000) {
            return;
        }


        // Dividing by the offset truncates, so the result is always the next multiple strictly
        // above. With offset 5, 12 gives 15 and 15 gives 20, and 12.7 also gives 15 because
        // intValue drops the fraction.
        int f;
        if(mFactor == 1) {
            f = old.intValue()*mFactor / mOffset;
        }else{
            f = (int) (old.doubleValue()*mFactor / mOffset);
        }

        String stringVal;
        if(mFactor == 1){
            int finalVal = (f + 1) * mOffset;
            stringVal = String.valueOf(finalVal);
        }else{
            // With factor 100 and offset 5, 1.23 scales to 123, truncates to 24, steps to 125 and
            // prints as "1.25" after dividing back.
            int finalVal = (f + 1) * mOffset;

            stringVal = new BigDecimal(finalVal)
                    .divide(new BigDecimal(mFactor))
                    .stripTrailingZeros()
                    .toPlainString();
        }

        editText.setText(stringVal);

    }

    /**
     * Like plusOffset, this expects text already confirmed numeric by isTextNumberString.
     */
    protected void minusOffset(EditText editText){
        String value = editText.getText().toString();
        BigDecimal old = new BigDecimal(value);
        minusOffset(editText,old);
    }

    protected void minusOffset(EditText editText, BigDecimal old){
        // Stepping happens only above the integer part of the minimum; at or below it, the text is
        // left unchanged.
        if (old.doubleValue()>mInitialMinValue.intValue()) {


            int f;
            if(mFactor == 1) {
                f = old.intValue()*mFactor / mOffset;
            }else{
                f = (int) (old.doubleValue()*mFactor / mOffset);
            }

            String stringVal;
            if(mFactor == 1){
                int finalVal = (f - 1) * mOffset;
                // With offset 5 and minimum 0, 12 becomes 5, 15 becomes 10, and 3 gives -5, which
                // is clamped to "0".
                if (finalVal < mInitialMinValue.intValue()){
                    stringVal = getInitialMinValueAsString();
                }else {
                    stringVal = String.valueOf(finalVal);
                }
            }else{

                int finalVal = (f - 1) * mOffset;
                // The step is compared to the minimum scaled by the factor. With factor 100,
                // minimum 0.5 and value 0.53, the step is 45, which is below 50, so the text
                // becomes "0.5".
                if (new BigDecimal(finalVal).compareTo(mInitialMinValue.multiply(new BigDecimal(mFactor))) < 0){
                    stringVal =getInitialMinValueAsString();
                }else {
                    stringVal = new BigDecimal(finalVal)
                            .divide(new BigDecimal(mFactor))
                            .stripTrailingZeros()
                            .toPlainString();
                }
            }

            editText.setText(stringVal);

        }
    }

    protected void minusOffsetV1(EditText editText, int old) {
        if (old >= mInitialMinValue.intValue()) {
            int f = old / mOffset;
            int finalVal = (f - 1) * mOffset;
            if (finalVal < mInitialMinValue.intValue()) {
                editText.setText(getInitialMinValueAsString());
            } else {
                editText.setText(String.valueOf(finalVal));
            }
        }
    }

    /**
     * Whether the text counts as a number is decided entirely by StringUtils.isNumber.
     */
    protected boolean isTextNumberString() {
        return getTextAsNumber() != null;
    }

    protected Integer getTextAsInteger() {
        String value = mEditText.getText().toString();
        boolean isNumber = StringUtils.isNumber(value);
        return !isNumber ? null : Integer.valueOf(StringUtils.parseInteger(value, 0));
    }

    /**
     * Returns null for non-numeric text, so callers must check for null before unboxing.
     */
    protected Double getTextAsNumber() {
        String value = mEditText.getText().toString();
        boolean isNumber = StringUtils.isNumber(value);
        return !isNumber ? null : Double.valueOf(StringUtils.parseNumber(value, 0.0f));
    }

    /**
     * 返回edit text的数字的String类型
     *
     * @return String
     */
    public String getTextAsNumberString() {
        String value = mEditText.getText().toString();
        boolean isNumber = StringUtils.isNumber(value);
        return !isNumber ? null : value;
    }

    /**
     * 返回如果hint为数字的String类型
     *
     * @return string or null
     */
    public String getHintAsNumberString() {
        return !isHintNumber() ? null : mEditText.getHint().toString();
    }

    protected void bindClickEvent(ViewGroup viewGroup, int id, View.OnClickListener onClickListener) {
        View v = viewGroup.findViewById(id);
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    protected void bindLongClickEvent(ViewGroup viewGroup, int id, View.OnLongClickListener longClickListener) {
        View v = viewGroup.findViewById(id);
        if (v != null) {
            v.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public void onClear(View v) {
        handleBackLongClickEvent();
    }

    /**
     * True only when the field is empty and its hint is not, meaning the user sees the hint
     * instead of a value.
     */
    public boolean isInHintMode() {
        String value = mEditText.getText().toString();
        return TextUtils.isEmpty(value) && !TextUtils.isEmpty(mEditText.getHint());
    }

    public boolean isHintNumber() {
        boolean hintIsNumber = false;
        CharSequence hint = mEditText.getHint();
        if (hint != null) {
            String value = hint.toString();
            if (StringUtils.isNumber(value)) {
                hintIsNumber = true;
            }
        }
        return hintIsNumber;
    }
}
