package com.gallanex.app.store.data.base;

/**
 * An app error with its numeric code. Unchecked, so it can be thrown inside Rx functions.
 */
public class CustomException extends RuntimeException {
    private int errorCode;

    public CustomException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
