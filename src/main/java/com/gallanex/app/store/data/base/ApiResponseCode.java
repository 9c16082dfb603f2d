/*
 * Maps the server's JSON status envelope through Gson: errorCode goes into apiStatus and errorMsg
 * goes into msg. Success means the string code is exactly "0000", and ApiException's translation
 * methods reuse isStatusOk and the code constants defined here.
 */
package com.gallanex.app.store.data.base;

import com.google.gson.annotations.SerializedName;

public class ApiResponseCode {

    public static final String API_CODE_OK = "0000";
    public static final String API_CODE_USER_PERMISSION = "2000";
    public static final String API_CODE_BIND_PHONE_UNBIND = "2023";
    public static final String API_CODE_BIND_PHONE_UNREGISTERED = "2024";
    public static final String API_CODE_BIND_PHONE_BIND_EXTRA = "2025";
    public static final String API_CODE_LOGIN_THIRD_FAILED = "2021";
    public static final String API_CODE_AUTH_COMPANY_ABSENT = "1030";
    public static final String BUSINESS_CODE_CONTRACT_STAMP_ABSENT = "6035";
    public static final String BUSINESS_CODE_CORRECTION_WAREHOUSE = "6037";
    public static final String BUSINESS_CODE_CORRECTION_PREMIUM_QUOTATION_REPOST = "6038";
    public static final String BUSINESS_CODE_CORRECTION_PREMIUM_ORDER = "6040";
    public static final String BUSINESS_CODE_REAL_STOCK_ABSENT = "6047";

    public static final String ERROR_CODE_INT = "http_status";
    public static final String ERROR_CODE_STRING = "errorCode";
    public static final String ERROR_MESSAGE = "errorMsg";

    /**
     * 服务器响应的错误码字段内容
     */
    @SerializedName(value = ERROR_CODE_STRING)
    public String apiStatus;

    /**
     * 服务器响应的错误消息描述
     */
    @SerializedName(value = ERROR_MESSAGE)
    public String msg;

    public boolean isStatusOk() {
        return isStatusOk(apiStatus);
    }

    /**
     * Calls equals on the constant, so a null code returns false instead of throwing; "0" or "000"
     * also return false.
     */
    public static boolean isStatusOk(String code) {
        return API_CODE_OK.equals(code);
    }

    /**
     * The label httpStatus shows the apiStatus string.
     */
    @Override
    public String toString() {
        return "ApiResponseCode{" +
                "httpStatus=" + apiStatus +
                ", msg='" + msg + '\'' +
                '}';
    }
}
