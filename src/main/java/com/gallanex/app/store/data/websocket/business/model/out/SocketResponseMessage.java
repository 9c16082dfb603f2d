/*
 * Abstract base for the response messages here. It fixes the JSON keys the responses share and
 * offers two status checks, one for numeric codes and one for string codes.
 */
package com.gallanex.app.store.data.websocket.business.model.out;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.base.ApiConfig;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.websocket.business.model.MessageType;
import com.gallanex.app.store.data.websocket.business.model.SocketMessage;

public abstract class SocketResponseMessage extends SocketMessage {
    public static final String DATA = "returnObject";
    public static final String DATA2 = "data";
    public static final String DEF_MSG_TYPE_ID = "default";
    public static final String ERROR_MESSAGE = "errorMsg";
    public static final String ERROR_CODE_STRING = "errorCode";
    public static final String ERROR_CODE_INT = "http_status";

    /**
     * Both fields stay null when the incoming JSON lacks type or requestId.
     */
    @SerializedName(value = "type") public String typeId;
    @SerializedName("requestId") public String requestId;

    public static boolean isStatusOk(int statusCode) {
        return statusCode == ApiConfig.HTTP_STATUS_OK;
    }

    /**
     * The constant is the receiver of equals, so a null code is compared here rather than
     * dereferenced.
     */
    public static boolean isStatusOk(String statusCodeString) {
        return ApiResponseCode.API_CODE_OK.equals(statusCodeString);
    }

    public SocketResponseMessage(MessageType type) {
        super(type);
    }
}
