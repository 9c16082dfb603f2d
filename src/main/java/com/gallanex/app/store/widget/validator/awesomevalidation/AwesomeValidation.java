package com.gallanex.app.store.widget.validator.awesomevalidation;

/** Validation of the fields of a form. */
public class AwesomeValidation {
}
