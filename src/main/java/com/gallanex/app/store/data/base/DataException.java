/*
 * Extends CustomException with details of a failed data response: the raw error code as a string,
 * an attached object or string payload, the raw message, and a path. Apart from the constructor's
 * code, message and raw message, every field is set only through its setter and stays null until
 * then.
 */
package com.gallanex.app.store.data.base;

public class DataException extends CustomException {
    private String rawErrorCodeString;
    /*
     * data object which bind to this error.
     */
    private Object errorDataObject;
    /*
     * data string which bind to this error.
     */
    private String errorDataString;
    private String rawMsg;
    private String path;

    /**
     * The third argument is kept as the raw message, which getRawMessage returns and setRawMessage
     * replaces; code and message go to CustomException.
     */
    public DataException(int code, String message, String msg_raw) {
        super(code, message);
        this.rawMsg = msg_raw;
    }

    public Object getErrorDataObject() {
        return errorDataObject;
    }

    public void setErrorDataObject(Object errorDataObject) {
        this.errorDataObject = errorDataObject;
    }

    public String getErrorDataString() {
        return errorDataString;
    }

    public void setErrorDataString(String errorData) {
        this.errorDataString = errorData;
    }

    public String getRawErrorCodeString() {
        return rawErrorCodeString;
    }

    public void setRawErrorCodeString(String rawErrorCodeString) {
        this.rawErrorCodeString = rawErrorCodeString;
    }

    public String getRawMessage() {
        return rawMsg;
    }

    public void setRawMessage(String rawMsg) {
        this.rawMsg = rawMsg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
