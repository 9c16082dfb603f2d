/*
 * Receives a ValidationMessage carrying a field's source, validity and message.
 */
package com.gallanex.app.store.presenter.impl.invoice.widget;

public interface ValidationListener {
  void notifyValidation(ValidationMessage message);
}
