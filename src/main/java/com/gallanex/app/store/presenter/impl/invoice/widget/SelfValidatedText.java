package com.gallanex.app.store.presenter.impl.invoice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.gallanex.app.store.R;

import java.util.regex.Pattern;

/**
 * Edit text that checks its own trimmed text: blank is accepted only when blank is enabled (the
 * ValidatedText attribute at index 1, default false); other text must fit the min and max size and
 * match the pattern, if one is set. An invalid state is shown as the view's error.
 */
public class SelfValidatedText extends AppCompatEditText implements ValidatedView {
  private boolean valid = true;
  private boolean blankEnable;
  private Pattern validatePattern;
  private int minSize = 0;
  private int maxSize = Integer.MAX_VALUE;

  public SelfValidatedText(Context context) {
    super(context);
  }

  public SelfValidatedText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context, attrs);
  }

  public SelfValidatedText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup(context, attrs);
  }

  private void setup(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidatedText);
    blankEnable = a.getBoolean(R.styleable.ValidatedText_validatedBlankEnable, false);
    a.recycle();
  }

  public void setValidatePattern(Pattern pattern) {
    validatePattern = pattern;
  }

  public void setBlankEnable(boolean blankEnable) {
    this.blankEnable = blankEnable;
  }

  public void setMinSize(int minSize) {
    this.minSize = minSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  @Override
  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean isValid) {
    valid = isValid;
    setError(isValid ? null : "输入有误");
  }

  @Override
  public void forceValidate() {
    String text = getText().toString().trim();
    if (text.isEmpty()) {
      setValid(blankEnable);
    } else {
      setValid(text.length() >= minSize && text.length() <= maxSize
          && (validatePattern == null || validatePattern.matcher(text).matches()));
    }
  }
}
