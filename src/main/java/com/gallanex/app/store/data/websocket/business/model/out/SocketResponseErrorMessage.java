/*
 * ERROR-typed response carrying a message text plus string and integer error codes.
 */
package com.gallanex.app.store.data.websocket.business.model.out;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.websocket.business.model.MessageType;

public class SocketResponseErrorMessage extends SocketResponseMessage {
    /**
     * Gson reads msg or errorMsg here and writes msg.
     */
    @SerializedName(value = "msg", alternate = ERROR_MESSAGE)
    public String message;
    @SerializedName(ERROR_CODE_STRING)
    public String errorCodeString;

    /**
     * Gson builds this class through its no-argument constructor, so a missing http_status leaves
     * -1.
     */
    @SerializedName(ERROR_CODE_INT)
    public int  codeInt = -1;

    public SocketResponseErrorMessage() {
        super(MessageType.ERROR);
    }

    public SocketResponseErrorMessage(String message, int codeInt, String errorCodeString) {
        super(MessageType.ERROR);
        this.message = message;
        this.codeInt = codeInt;
        this.errorCodeString = errorCodeString;
    }
}
