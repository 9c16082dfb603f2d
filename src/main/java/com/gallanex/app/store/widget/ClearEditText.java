/*
 * Uses the end compound-drawable slot as a clear button. The constructor captures the end drawable
 * set in the layout, or falls back to a platform icon. The focus and text callbacks then put the
 * icon into that slot or take it out. onTouchEvent treats a finger lifted inside the slot as a
 * clear. Both kinds of listener may be set at once; they are called in turn after the text is
 * emptied.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** An EditText showing a clear icon at its end while focused and not empty; tapping the icon clears it. */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public interface OnClearListener {
        void onClear(View v);
    }

    /** Also gets the text that was cleared. */
    public interface OnClearListenerV2 {
        void onClear(View v, CharSequence cleared);
    }

    private Drawable mClearDrawable;
    private OnClearListener mOnClearListener;
    private OnClearListenerV2 mOnClearListenerV2;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right-hand drawable, and one set in the layout becomes the icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square 1.2 times the text size, so 40px text gives 48px bounds; setCompoundDrawables
        // draws a drawable only within the bounds it has.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // A setOnFocusChangeListener call from outside replaces this one, and the icon then stops
        // following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Starts hidden even when the layout set an end drawable, since the view has no focus yet.
        setClearIconVisible(false);
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    public void setOnClearListener(OnClearListenerV2 listener) {
        mOnClearListenerV2 = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and changes only the end slot.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone lies between the start of the total right padding and the plain right
        // padding, which is the icon and its drawable padding. Only ACTION_UP is caught, so down
        // and move events still go to super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Copies the text before clearing so that the V2 listener gets the old value.
            CharSequence cleared = getText() == null ? "" : getText().toString();
            setText("");
            if (mOnClearListener != null) mOnClearListener.onClear(this);
            if (mOnClearListenerV2 != null) mOnClearListenerV2.onClear(this, cleared);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText("") from the icon also passes through here, which hides the icon once the text
        // is empty.
        if (mClearDrawable != null) setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
