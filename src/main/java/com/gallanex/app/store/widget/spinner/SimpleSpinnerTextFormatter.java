package com.gallanex.app.store.widget.spinner;

import android.text.Spannable;
import android.text.SpannableString;

class SimpleSpinnerTextFormatter implements NiceSpinner.SpinnerTextFormatter {
  /**
   * Wraps the text without styling so callers always get a Spannable.
   */
  @Override public Spannable format(CharSequence text) {
    return new SpannableString(text);
  }
}
