/*
 * A radio button that can be cleared by tapping it again, tells whether the current check change
 * came from a touch, lets its checked-change listener be detached and reattached, and can draw its
 * button drawable centred and scaled down inside its own bounds. Touch handling and performClick
 * share two flags: a press sets mIsTouched, performClick copies it into mCheckFromUser only while
 * the click runs, and a delayed runnable clears mIsTouched after release. The centred drawable is
 * read from XML in init, then kept current by drawableStateChanged and painted by onDraw.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.gallanex.app.store.R;

/**
 * A RadioButton which can be unchecked by clicking it again, and which can
 * optionally draw its button drawable at its center (configured via XML attributes).
 */
public class CancellableRadioButton extends AppCompatRadioButton {

    private ActionUp mActionUp;
    /**
     * True from a press until shortly after its release, or at once on cancel; a click arriving
     * without a press, such as a key or accessibility click, finds it false.
     */
    private boolean mIsTouched;
    /**
     * Last listener given to setOnCheckedChangeListener, kept so resotoreOnCheckedChangeListener
     * can reattach it after nullOnCheckedChangeListener.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * 点击才能设置
     */
    private boolean mCheckFromUser;

    /**
     * Button drawable drawn at the center of the view instead of the default position.
     */
    private Drawable mCenterDrawable;

    /**
     * Does not call init, so a button built from code with this constructor never gets a centred
     * drawable.
     */
    public CancellableRadioButton(Context context) {
        super(context);
    }

    public CancellableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.radioButtonStyle);
    }

    public CancellableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 移除按钮drawable，并将其放在中间绘制
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CancellableRadioButton, defStyleAttr, 0);
        // index 0: button drawable, index 1: whether to center it
        final Drawable button = typedArray.getDrawable(R.styleable.CancellableRadioButton_android_button);
        final boolean centerButtonDrawable = typedArray.getBoolean(R.styleable.CancellableRadioButton_centerButtonDrawable, false);
        if (centerButtonDrawable) {
            mCenterDrawable = button;
            setButtonDrawable(null);
        }
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ok = super.onTouchEvent(event);
        handleTouchEvent(event);
        return ok;
    }

    /**
     * Runs after super.onTouchEvent, so on release the framework's click has already been queued;
     * clearing the flag 20 ms later keeps it true while that click runs.
     */
    void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mActionUp == null) {
                    mActionUp = new ActionUp();
                }
                postDelayed(mActionUp, 20);
                break;
        }
    }

    @Override
    public boolean performClick() {
        // 处理切换用户状态
        if (mIsTouched) {
            mCheckFromUser = true;
        }
        // Listeners reached synchronously from the click, such as the checked-change listener via
        // toggle, read isCurrentCheckFromUser as true here; the reset right after makes later
        // programmatic setChecked calls read false.
        boolean handled = super.performClick();
        // performClick只会同步调用，设置为false
        mCheckFromUser = false;

        return handled;
    }

    public boolean isCurrentCheckFromUser() {
        return mCheckFromUser;
    }

    /**
     * An unchecked button goes through the normal toggle; a checked one is cleared by setting its
     * parent group to no selection, and outside a RadioGroup a checked button stays checked.
     */
    @Override
    public void toggle() {
        boolean isChecked = isChecked();
        if (!isChecked) {
            super.toggle();
        } else {
            if (getParent() instanceof RadioGroup) {
                ((RadioGroup) getParent()).check(View.NO_ID);
            }
        }
    }

    /**
     * 保存监听器，以便移除后恢复
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        mOnCheckedChangeListener = listener;
    }

    /**
     * Detaches the listener without forgetting it, so a caller can change the checked state
     * silently and then call resotoreOnCheckedChangeListener.
     */
    public void nullOnCheckedChangeListener() {
        super.setOnCheckedChangeListener(null);
    }

    public void resotoreOnCheckedChangeListener() {
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshCenterDrawableState(mCenterDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenter(canvas, mCenterDrawable);
    }

    /**
     * Invalidates only when setState reports that the drawable's look changed for the view's new
     * state.
     */
    void refreshCenterDrawableState(Drawable image) {
        final Drawable buttonDrawable = image;
        if (buttonDrawable != null && buttonDrawable.isStateful()
                && buttonDrawable.setState(getDrawableState())) {
            invalidateDrawable(buttonDrawable);
        }
    }

    /**
     * Shrinks but never enlarges the image to fit the view, keeping its aspect ratio, then centres
     * it with rounding: a 48 by 48 image in a 32 by 40 view gets scale min(0.667, 0.833) = 0.667,
     * size 32 by 32, dx 0 and dy 4, so bounds 0,4,32,36.
     */
    void drawCenter(Canvas canvas, Drawable image) {
        if (image == null) return;

        image.setState(getDrawableState());
        final int imgHeight = image.getIntrinsicHeight();
        final int imgWidth = image.getIntrinsicWidth();
        final int btnWidth = getWidth();
        final int btnHeight = getHeight();

        float scale = 1;
        if (imgWidth > btnWidth || imgHeight > btnHeight) {
            scale = Math.min((float) btnWidth / imgWidth, (float) btnHeight / imgHeight);
        }

        final int dx = (int) (0.5f + (btnWidth - scale * imgWidth) * 0.5f);
        final int dy = (int) (0.5f + (btnHeight - scale * imgHeight) * 0.5f);
        image.setBounds(dx, dy, (int) (dx + scale * imgWidth),
                (int) (dy + scale * imgHeight));
        image.draw(canvas);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    private final class ActionUp implements Runnable {

        @Override
        public void run() {
            mIsTouched = false;
        }
    }
}
