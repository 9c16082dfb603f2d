package com.gallanex.app.store.widget.validator.awesomevalidation;

public class AwesomeValidation {
}
