package com.gallanex.app.store.presenter.impl.invoice.widget;

/**
 * The validation state of one field, with an optional message for an invalid state.
 */
public class ValidationMessage {
  private final ValidatedView source;
  private final boolean valid;
  private final String message;

  public ValidationMessage(ValidatedView source, boolean valid, String message) {
    this.source = source;
    this.valid = valid;
    this.message = message;
  }

  public ValidatedView getSource() {
    return source;
  }

  public boolean isValid() {
    return valid;
  }

  public String getMessage() {
    return message;
  }
}
