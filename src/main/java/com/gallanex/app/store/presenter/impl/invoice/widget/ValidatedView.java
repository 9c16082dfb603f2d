package com.gallanex.app.store.presenter.impl.invoice.widget;

/**
 * A field that knows whether its content is valid and can show that state on demand.
 */
public interface ValidatedView {
  boolean isValid();

  void forceValidate();
}
