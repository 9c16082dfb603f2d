package com.gallanex.app.store.presenter.impl.invoice.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Auto-complete validated text that decides its own state: its trimmed text may be blank only
 * when blank is enabled.
 */
public class AutoSelfValidatedText extends AutoValidatedText {
  private boolean blankEnable;

  public AutoSelfValidatedText(Context context) {
    super(context);
  }

  public AutoSelfValidatedText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoSelfValidatedText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setBlankEnable(boolean blankEnable) {
    this.blankEnable = blankEnable;
  }

  @Override
  public void forceValidate() {
    setValid(blankEnable || getText().toString().trim().length() > 0);
  }
}
