/*
 * A checkable container that carries a typed payload and wraps one child view, usually a
 * single-line TextView built by createTextView, to act as a selectable tag. The factory methods
 * create the container, store the payload, set the auto-toggle flag and listeners, then add the
 * child with duplicate-parent-state enabled. The child's drawables therefore follow the
 * container's checked and pressed states. The two shorter text factories choose a mode: the
 * checked-listener one toggles on tap, while the click-listener one turns auto-toggle off and
 * registers no checked listener. The other overrides call straight through to the superclass.
 */
package com.gallanex.app.store.widget.tag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CheckableTagContainer<T> extends CheckableContainer{
    /**
     * The payload is stored apart from View's own tag, so getTag and setTag stay independent; it
     * is null until setTagObject is called.
     */
    private T mTag;
    public CheckableTagContainer(Context context) {
        super(context);
    }

    public CheckableTagContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTagContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableTagContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public T getTagObject() {
        return mTag;
    }

    public void setTagObject(T t) {
        this.mTag = t;
    }

    public View getTagView() {
        // Returns the child only when there is exactly one; with none or several it returns null.
        return getChildCount() != 1 ? null : getChildAt(0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Passes extraSpace unchanged, so CheckableContainer still reserves its slot for
        // state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace);
        if(getBackground()!=null && getBackground().getState()!=null) {
        }
        return drawableState;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void childDrawableStateChanged(View child) {
        super.childDrawableStateChanged(child);
    }

    @Override
    public void setChecked(boolean checked, boolean notify) {
        super.setChecked(checked, notify);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    public void addTagView(View view) {
        // A plain addView with no limit on children, so a second call makes getTagView return
        // null.
        addView(view);
    }

    public static TextView createTextView(Context context, CharSequence text, int maxWidth, ColorStateList textColor,
                                          int textSize, Drawable tagContainerDrawable,
                                          Drawable closeDrawable) {
        TextView textView = new TextView(context);
        // A maxWidth of zero or less sets no pixel limit; the 15-em cap then applies. Both share
        // one setting, so the em cap goes first and a pixel limit replaces it.
        textView.setMaxEms(15);
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }
        textView.setText(text);
        // textSize is in sp, so a value of 14 scales with the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setScrollContainer(false);
        // fixed text one line
        textView.setMaxLines(1);
        // With the single-line limit, text wider than the allowed width is cut with a trailing
        // ellipsis instead of wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding is 5dp horizontally and 3dp vertically, converted to pixels and truncated: at
        // density 1.5 that gives 7.5 to 7 and 4.5 to 4.
        int hPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, context.getResources().getDisplayMetrics());
        int vPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, context.getResources().getDisplayMetrics());
        textView.setPadding(hPadding, vPadding, hPadding, vPadding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // ViewCompat picks the background setter available on the running API level.
        ViewCompat.setBackground(textView, tagContainerDrawable);
        // A close drawable goes at the end (right) at its intrinsic size with a 5dp gap from the
        // text; null leaves the text without one.
        if (closeDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
            textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5, context.getResources().getDisplayMetrics()));
        }
        return textView;
    }

    public static <T> CheckableTagContainer<T> createCheckableTagContainer(Context context, T tag,
                                                                           View subView,
                                                                           boolean autoToggleStatus,
                                                                           View.OnClickListener onClickListener,
                                                                           CheckableContainer.OnCheckedChangeListener onCheckedChangeListener) {
        // Factory for an already-built child view; the child is added as is, so its size, padding
        // and background are up to the caller.
        CheckableTagContainer<T> container = new CheckableTagContainer<>(context);
        container.setTagObject(tag);
        container.setAutoToggleStatus(autoToggleStatus);
        container.setOnClickListener(onClickListener);
        container.addOnCheckedChangeListener(onCheckedChangeListener);
        // Makes the child take the container's drawable state, including state_checked, so
        // selector drawables in the child show the tag as checked.
        subView.setDuplicateParentStateEnabled(true);
        // The child must not already have a parent, since addView throws IllegalStateException
        // otherwise.
        container.addTagView(subView);
        return container;
    }

    public static <T> CheckableTagContainer<T> createCheckableTagContainer(Context context, T tag,
                                           CharSequence text, int maxWidth, ColorStateList textColor,
                                           int textSize, Drawable tagContainerDrawable,
                                           Drawable closeDrawable,
                                           boolean autoToggleStatus,
                                           View.OnClickListener onClickListener,
                                           CheckableContainer.OnCheckedChangeListener onCheckedChangeListener) {
        CheckableTagContainer<T> container = new CheckableTagContainer<>(context);
        container.setTagObject(tag);
        container.setAutoToggleStatus(autoToggleStatus);
        container.setOnClickListener(onClickListener);
        // Guarded so that no null entry enters the listener set, which setChecked would later
        // call.
        if (onCheckedChangeListener != null) {
            container.addOnCheckedChangeListener(onCheckedChangeListener);
        }

        TextView textView = createTextView(context, text, maxWidth, textColor, textSize,
                tagContainerDrawable, closeDrawable);
        container.addTagView(textView);
        textView.setDuplicateParentStateEnabled(true);
        return container;

    }

    public static <T> CheckableTagContainer<T> createCheckableTagContainer(Context context, T tag,
                                                                           CharSequence text, int maxWidth, ColorStateList textColor,
                                                                           int textSize, Drawable tagContainerDrawable,
                                                                           Drawable closeDrawable,
                                                                           CheckableContainer.OnCheckedChangeListener onCheckedChangeListener) {
        // Checked-change mode: taps toggle and notify. The null click listener leaves the
        // container clickable, because its constructor already made it so.
        return createCheckableTagContainer(context, tag, text, maxWidth, textColor, textSize,
                tagContainerDrawable, closeDrawable, true, null, onCheckedChangeListener);
    }

    public static <T> CheckableTagContainer<T> createCheckableTagContainer(Context context, T tag,
                                                                           CharSequence text, int maxWidth, ColorStateList textColor,
                                                                           int textSize,
                                                                           Drawable tagContainerDrawable, Drawable closeDrawable,
                                                                           View.OnClickListener onClickListener) {
        // Click-only mode: taps call onClickListener without toggling, so the checked state
        // changes only through setChecked.
        return createCheckableTagContainer(context, tag, text, maxWidth, textColor, textSize,
                tagContainerDrawable, closeDrawable, false, onClickListener, null);

    }
}
