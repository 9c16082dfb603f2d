/*
 * Specializes the pricing keyboard for amount entry. It supplies its own layout and, each time the
 * content view is refreshed, fills the top bar with a note from an optional callback. It lets the
 * plus key seed an empty field with the initial minimum value and adds the decimal-point key to
 * the superclass's key-to-edit map. Showing and dismissing simply forward to the superclass.
 */
package com.gallanex.app.store.widget.keyboard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;

import java.util.Map;

public class AmountKeyboard extends PricingKeyboard {

    /**
     * Optional; while null, the top bar text is not touched on refresh.
     */
    private AmountKeyboardCallback mAmountKeyboardCallback;

    public interface AmountKeyboardCallback {
        String getCurrentNote();
    }

    public AmountKeyboard(Activity ctx, EditText targetEditText) {
        super(ctx, targetEditText);
    }

    public void setAmountKeyboardCallback(AmountKeyboardCallback amountKeyboardCallback) {
        mAmountKeyboardCallback = amountKeyboardCallback;
    }

    @Override
    protected int getKeyboardLayout() {
        return R.layout.layout_keyboard_amount;
    }

    public void dismissAmountKeyboard() {
        super.dismissKeyboard();
    }

    public void showAmountKeyboard() {
        super.showKeyboard();
    }

    @Override
    protected void onUpdateKeyboardContentView(View contentView) {
        // The superclass refresh runs first, so the note written below is the final top bar text.
        super.onUpdateKeyboardContentView(contentView);
        if (mAmountKeyboardCallback != null) {
            TextView topText = (TextView)contentView.findViewById(R.id.keyboard_top_bar_text);
            topText.setText(mAmountKeyboardCallback.getCurrentNote());
        }
    }

    @Override
    protected boolean handleMinusClickEvent() {
        return super.handleMinusClickEvent();
    }

    @Override
    protected boolean handlePlusClickEvent() {
        boolean result = super.handlePlusClickEvent();
        // Only when the superclass declines the plus key: an empty field is offset by
        // mInitialMinValue, so the first press yields that value, and a non-empty field falls
        // through returning false.
        if (!result) {
            // An empty field starts from the initial minimum value
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                plusOffset(mEditText, mInitialMinValue);
                return true;
            }
        }
        return result;
    }

    @Override
    protected void attachEditText(Map<Integer, Integer> idTargets2Edit) {
        super.attachEditText(idTargets2Edit);
        // Put after the superclass has filled the map, so this entry replaces any mapping the
        // superclass gave the point key.
        idTargets2Edit.put(R.id.keyboard_item_num_point, -4);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public boolean isTextNumber() {
        // A null string means the text is not a number; getTextNumber returns this same string.
        String number = getTextAsNumberString();
        return number != null;
    }

    public String getTextNumber() {
        return getTextAsNumberString();
    }

}
