/*
 * Shows a validity flag through the field's left and right compound drawables, and reports that
 * flag to registered listeners. At construction, optional valid and invalid images come from the
 * ValidatedText styleable, and the drawables already set in the layout become the defaults.
 * setValid stores the flag, notifies listeners, then swaps the drawables. A focus change repaints
 * after a 200 ms delay. Subclasses can override needsToNotifyListeners or needsToHintValidStatus
 * to suppress either step.
 */
package com.gallanex.app.store.presenter.impl.invoice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.SearchAutoComplete;

import java.util.LinkedList;
import java.util.List;

/**
 * Auto-complete text view that shows drawables reflecting its validation
 * state and notifies registered listeners when that state is set.
 */
public class AutoValidatedText extends SearchAutoComplete implements
    ValidatedView, View.OnFocusChangeListener {
  private Drawable defaultDrawable;
  private Drawable invalidDrawable;
  private Drawable validDrawable;
  private Drawable defaultDrawableRight;
  private Drawable invalidDrawableRight;
  private Drawable validDrawableRight;

  /**
   * Starts true, so a field that was never validated reports valid and shows its valid or default
   * drawables.
   */
  private boolean valid = true;
  private List<ValidationListener> listeners =
      new LinkedList<ValidationListener>();
  private Runnable checkFocusRunnable;

  public AutoValidatedText(Context context) {
    super(context);

    setup(context, null);
  }

  public AutoValidatedText(Context context, AttributeSet attrs) {
    super(context, attrs);

    setup(context, attrs);
  }

  public AutoValidatedText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setup(context, attrs);
  }

  /**
   * Any attribute that is not set yields a null drawable. The defaults are read from compound
   * slots 0 (left) and 2 (right) after the super constructor has applied the layout. Each state
   * drawable takes its default's bounds unless fixedSize is set, so swapping does not resize the
   * text. For example, with a 24x24 default and a 48x48 valid image, the valid image is drawn at
   * 0,0,24,24 unless fixedSize is true.
   */
  private void setup(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.ValidatedText);

    this.invalidDrawable = a.getDrawable(R.styleable.ValidatedText_validatedInvalidDrawable);
    this.validDrawable = a.getDrawable(R.styleable.ValidatedText_validatedValidDrawable);
    this.invalidDrawableRight = a
        .getDrawable(R.styleable.ValidatedText_validatedInvalidDrawableRight);
    this.validDrawableRight = a.getDrawable(R.styleable.ValidatedText_validatedValidDrawableRight);
    boolean fixedSize = a
        .getBoolean(R.styleable.ValidatedText_validatedFixedSize, false);

    // Recycled only after every value has been read, since a TypedArray must not be used once
    // recycled.
    a.recycle();

    defaultDrawable = getCompoundDrawables()[0];
    defaultDrawableRight = getCompoundDrawables()[2];

    copyDrawableBounds(defaultDrawable, null);
    copyDrawableBounds(defaultDrawableRight, null);
    copyDrawableBounds(invalidDrawable, fixedSize ? null : defaultDrawable);
    copyDrawableBounds(validDrawable, fixedSize ? null : defaultDrawable);
    copyDrawableBounds(invalidDrawableRight, fixedSize ? null : defaultDrawableRight);
    copyDrawableBounds(validDrawableRight, fixedSize ? null : defaultDrawableRight);

    // Replaces any focus listener set earlier, so focus changes always reach the delayed repaint.
    this.setOnFocusChangeListener(this);

  }

  /**
   * setCompoundDrawables draws each drawable with the bounds it already has. Every drawable used
   * here therefore gets either the source's bounds or its own intrinsic size; a null destination
   * is skipped.
   */
  private void copyDrawableBounds(Drawable dest, Drawable src) {
    if (dest != null)
      if (src != null)
        dest.setBounds(src.getBounds());
      else
        dest.setBounds(0, 0, dest.getIntrinsicWidth(),
            dest.getIntrinsicHeight());
  }

  @Override
  public void setFocusable(int focusable) {
    super.setFocusable(focusable);
  }

  @Override
  public boolean isValid() {
    return valid;
  }
  
  /**
   * Listeners hear the new flag before the drawables change, and they are notified even when the
   * value is unchanged.
   */
  public void setValid(boolean isValid) {
    valid = isValid;
    
    conditionalNotifyListeners();
    conditionalHintValidStatus();
  }

  /**
   * @return the defaultDrawableRight
   */
  public Drawable getDefaultDrawableRight() {
    return defaultDrawableRight;
  }

  class CheckFocusRunnable implements Runnable {

    @Override
    public void run() {
      onDelayedFocusChange();
    }
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    postFocusChange(hasFocus);
  }

  /**
   * Post focus change, handled after a short delay.
   */
  protected void postFocusChange(boolean hasFocus) {
    if (checkFocusRunnable != null) {
      removeCallbacks(checkFocusRunnable);
    } else {
      checkFocusRunnable = new CheckFocusRunnable();
    }

    postDelayed(checkFocusRunnable, 200);
  }

  // Hints the valid status once the delayed focus change fires, if still attached.
  protected void onDelayedFocusChange() {
    // The view may have been detached during the 200 ms delay, so the repaint is skipped then.
    if (ViewCompat.isAttachedToWindow(this)) {
      conditionalHintValidStatus();
    }
  }

  /**
   * Restores the captured defaults and clears the top and bottom slots.
   */
  protected void hintDefaultStatus() {
    this.setCompoundDrawables(defaultDrawable, null, defaultDrawableRight, null);
  }

  private void conditionalHintValidStatus() {
    if (needsToHintValidStatus()) {
      hintValidStatus();
    }
  }

  public boolean needsToHintValidStatus() {
    return true;
  }

  protected void hintValidStatus() {
    hintValidStatusLeft();
    hintValidStatusRight();
  }

  /**
   * An invalid field with no invalid image shows nothing on the left. A valid field falls back to
   * the default image, then to nothing.
   */
  protected void hintValidStatusLeft() {
    if (!valid) {
      if (invalidDrawable != null)
        replaceCompoundDrawable(0, invalidDrawable);
      else
      replaceCompoundDrawable(0, null);
    } else if (valid) {
      if (validDrawable != null)
        replaceCompoundDrawable(0, validDrawable);
      else if (defaultDrawable != null)
        replaceCompoundDrawable(0, defaultDrawable);
      else
      replaceCompoundDrawable(0, null);
    }
  }

  protected void hintValidStatusRight() {
    if (!valid) {
      if (invalidDrawableRight != null)
        replaceCompoundDrawable(2, invalidDrawableRight);
      else
        replaceCompoundDrawable(2, null);
    } else if (valid) {
      if (validDrawableRight != null)
        replaceCompoundDrawable(2, validDrawableRight);
      else if (defaultDrawableRight != null)
        replaceCompoundDrawable(2, defaultDrawableRight);
      else
        replaceCompoundDrawable(2, null);
    }
  }
  
  /**
   * Reads all four current slots so the other sides keep their drawables. The drawables keep the
   * bounds that setup gave them.
   */
  protected void replaceCompoundDrawable(int index, Drawable drawable) {
    Drawable[] drawables = getCompoundDrawables();
    drawables[index] = drawable;
    this.setCompoundDrawables(drawables[0], drawables[1], drawables[2],
        drawables[3]);
  }

  /**
   * Null and duplicate listeners are ignored, so each registered listener gets one call per
   * notification, in registration order.
   */
  public void addListener(ValidationListener listener) {
    if (listener != null && !listeners.contains(listener))
      listeners.add(listener);
  }

  public void removeListener(ValidationListener listener) {
    listeners.remove(listener);
  }

  public void removeAllListeners() {
    listeners.clear();
  }

  protected void conditionalNotifyListeners() {
    if (needsToNotifyListeners()) {
      notifyListeners();
    }
  }

  public boolean needsToNotifyListeners() {
    return true;
  }

  protected void notifyListeners() {
    // One message is built and shared by every listener in this round.
    ValidationMessage message = getCurrentValidationMessage();

    for (ValidationListener l : listeners) {
      l.notifyValidation(message);
    }
  }

  public ValidationMessage getCurrentValidationMessage() {
    // Builds a fresh message on each call from this view, the current flag and a null third
    // argument.
    return new ValidationMessage(this, valid, null);
  }

  /**
   * Repaints the drawables only. Listeners are not notified, and the needsToHintValidStatus check
   * is bypassed.
   */
  @Override
  public void forceValidate() {
    hintValidStatus();
  }
  

}
