/*
 * Carries API failures as one integer error code plus several messages, and sorts those codes for
 * callers. Static factories build instances and pick a code; for example, -1 falls back to a
 * common status error or to a code taken from the server's raw string. setRawErrorCode also fills
 * errorReason, so business checks can match either the code or the reason. checkRetryError and
 * checkRetryErrorType group codes into IO, HTTP 4xx/5xx, data and status kinds, using the device's
 * network state only to resolve ERROR_UNKNOWN.
 */
package com.gallanex.app.store.data.base;

import android.content.Context;

import com.gallanex.app.store.utils.network.NetworkStatusHelper;

@SuppressWarnings("unused")
public class ApiException extends Exception {
    /**
     * These are categories returned by checkRetryErrorType, not values stored in errCode.
     */
    public static final int ERROR_TYPE_IO = 2000;
    public static final int ERROR_TYPE_HTTP_CLIENT = 2001;
    public static final int ERROR_TYPE_HTTP_SERVER = 2002;
    public static final int ERROR_TYPE_DATA_ERROR_SERVER = 3001;
    public static final int ERROR_TYPE_STATUS_ERROR_SERVER = 3002;

    // Page Not Exist
    public static final String ERROR_MSG_PAGE_NOT_EXIST = "页面不存在，无法访问";

    // Customer error , 1xxx
    public static final int ERROR_DATA_OTHER = 1000;
    /**
     * checkRetryErrorType maps 1000–1002 to ERROR_TYPE_DATA_ERROR_SERVER and 1003 to
     * ERROR_TYPE_STATUS_ERROR_SERVER.
     */
    public static final int ERROR_DATA_PARSE = 1001;
    public static final int ERROR_DATA_EMPTY = 1002;
    public static final int ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON = 1003;

    /**
     * The 3xxx block is counted in order; the authenticated-company code is 3005 + 1 = 3006, which
     * translateRawErrorToReason returns for raw code "1030".
     */
    public static final int ERROR_CUSTOM_FAIL_TOO_MUCH = 3001;
    // 用户凭证失效或过期
    public static final int ERROR_CUSTOM_USER_INVALID_OR_EXP = 3002;
    // 用户未审核
    public static final int ERROR_CUSTOM_USER_UNAUDITED = 3003;
    // 用户不存在
    public static final int ERROR_CUSTOM_USER_NOT_EXIST = 3004;
    // 企业不存在
    public static final int ERROR_CUSTOM_USER_COMPANY_NOT_EXIST = 3005;
    // 认证企业不存在
    public static final int ERROR_CUSTOM_AUTH_COMPANY_NOT_EXIST = ERROR_CUSTOM_USER_COMPANY_NOT_EXIST + 1;
    // Customer error base 3xxx
    public static final int ERROR_CUSTOM_BASE = 3000;
    // IM error 5xxx
    public static final int ERROR_CUSTOM_IM = 5000;

    // Other Error 4000;
    public static final int ERROR_UNKNOWN = 4000;


    // --------- IO errors --------- //
    public static final int ERROR_IO_OTHER = 2000;
    /**
     * checkRetryError and checkRetryErrorType treat all three of 2000, 2001 and 2002 as IO
     * failures.
     */
    public static final int ERROR_IO_EXCEPTION = 2001;
    public static final int ERROR_IO_NET_UNAVAILABLE = 2002;

    // Client Error Code 4xx
    // Request param invalid
    public static final int HTTP_BAD_REQUEST = 400;
    /**
     * Every code here lies in 400–499, including the 406 token error below, so isStatusClientError
     * is true for each and checkRetryError treats them as retryable.
     */
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN_403 = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_REQUEST_TIMEOUT = 408;
    public static final int HTTP_CLIENT_OTHER = 499;
    // Access Token Error
    public static final int HTTP_USER_ACCESS_TOKEN_ERROR = 406;
    // Server Error Code 5xx
    public static final int HTTP_SERVER_ERROR = 500;
    /**
     * All lie in 500–599 and so count as server errors for isStatusServerError.
     */
    public static final int HTTP_BAD_GATEWAY = 502;
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;
    public static final int HTTP_SERVER_OTHER = 599;

    // Normal Error Message
    public static final String ERROR_MSG_NETWORK_UNAVAILABLE = "网络不可用";
    /**
     * createNetworkError uses the network message and createIOError uses the IO message.
     */
    public static final String ERROR_MSG_IO = "网络错误";
    public static final String ERROR_MSG_DATA = "数据错误，无法解析";
    public static final String ERROR_MSG_CLIENT = "请求错误";
    public static final String ERROR_MSG_SERVER = "服务器错误";
    public static final String ERROR_MSG_UNKNOWN = "未知错误";
    public static final String ERROR_MSG_TOKEN_INVALID = "当前用户未登录或者Token失效";

    public static final int BAD_REASON_HEDGING_CLOSED = 100001;

    // Server error code separately.
    public static final int SERVER_CODE_PRICING_LOW_PRICE = 701;
    /**
     * 501 falls inside isStatusServerError's 500–599 range if it is ever stored as an error code.
     */
    public static final int SERVER_CODE_PRICING_QUOTA_INSUFFICIENT = 501;

	/*
     * Data object which bind to this error.
	 */
    private Object errorDataObject;
    /*
     * Raw error code returned by the server.
	 */
    private String rawErrorCode;

    /**
     * Turns the server's string code into an int reason: "0000" gives 200, "2000" gives 406,
     * "1030" gives 3006; null or any other string gives ERROR_UNKNOWN (4000).
     */
    public static int translateRawErrorToReason(String code) {
        if (null != code) {
            if (ApiResponseCode.isStatusOk(code)) {
                return ApiConfig.HTTP_STATUS_OK;
            } else if (ApiResponseCode.API_CODE_USER_PERMISSION.equals(code)) {
                return HTTP_USER_ACCESS_TOKEN_ERROR;
            } else if (ApiResponseCode.API_CODE_AUTH_COMPANY_ABSENT.equals(code)) {
                return ERROR_CUSTOM_AUTH_COMPANY_NOT_EXIST;
            }
        }
        return ERROR_UNKNOWN;
    }

    /**
     * Same as translateRawErrorToReason without the "1030" case, so "1030" yields 4000 here.
     */
    public static int translateStatus(String code) {
        if (null != code) {
            if (ApiResponseCode.isStatusOk(code)) {
                return ApiConfig.HTTP_STATUS_OK;
            } else if (ApiResponseCode.API_CODE_USER_PERMISSION.equals(code)) {
                return HTTP_USER_ACCESS_TOKEN_ERROR;
            }
        }
        return ERROR_UNKNOWN;
    }

    /**
     * Half-open range: 400 and 499 match, 500 does not.
     */
    public static boolean isStatusClientError(int status) {
        return status >= 400 && status < 500;
    }

    public static boolean isPageNotExistError(int status) {
        return status == HTTP_NOT_FOUND;
    }

    public static boolean isStatusServerError(int status) {
        return status >= 500 && status < 600;
    }

    public static boolean isStatusInformational(int status) {
        return status >= 100 && status < 200;
    }

    public static boolean isHttpRequestError(int status) {
        return status == HTTP_BAD_REQUEST;
    }

    /**
     * True for 401 and for 406, which translateStatus produces from raw code "2000".
     */
    public static boolean isHttpPermissionError(int status) {
        return status == HTTP_USER_ACCESS_TOKEN_ERROR || status == HTTP_UNAUTHORIZED;
    }


    public static ApiException createNetworkError() {
        return new ApiException(ApiException.ERROR_IO_NET_UNAVAILABLE, ERROR_MSG_NETWORK_UNAVAILABLE);
    }

    public static ApiException createIOError() {
        return new ApiException(ApiException.ERROR_IO_EXCEPTION, ERROR_MSG_IO);
    }

    /**
     * A code of -1 becomes 1003; for example, createError("x", -1) has code 1003 and display
     * message "x".
     */
    public static ApiException createError(String msg, int code) {
        int realCode = code;
        // -1 means no status code was given
        if (code == -1) {
            realCode = ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON;
        }

        ApiException ex = new ApiException(realCode, msg);
        ex.setDisplayMessage(msg);

        return ex;
    }

    /**
     * With code -1 the raw code decides: "2000" gives 406, "0000" gives 200, and "1030" gives 4000
     * from translateStatus, which is then replaced by 1003.
     */
    public static ApiException createError(String msg, String rawErrorCode, int code) {
        int realCode = code;
        // -1 means no status code was given, derive it from the raw code
        if (code == -1) {
            realCode = translateStatus(rawErrorCode);
            if (realCode == ERROR_UNKNOWN) {
                realCode = ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON;
            }
        }

        ApiException ex = new ApiException(realCode, msg);
        // This also sets errorReason, so the "1030" case above ends with code 1003 but reason
        // 3006.
        ex.setRawErrorCode(rawErrorCode);
        ex.setDisplayMessage(msg);

        return ex;
    }

    /**
     * The code is always 400, so isHttpRequestError and isStatusClientError are true for the
     * result.
     */
    public static ApiException createBadRequestError(String msg) {
        ApiException ex = new ApiException(HTTP_BAD_REQUEST, msg);
        ex.setDisplayMessage(msg);

        return ex;
    }

    /**
     * Matches either field; an exception built from raw "1030" with code -1 matches both 1003 and
     * 3006.
     */
    public static boolean checkBusinessError(ApiException e, int code) {
        return code == e.getErrorCode() || code == e.getErrorReason();
    }

    /**
     * True only when the code is 1003, the caller passes true, and a data object has been
     * attached.
     */
    public static boolean checkBusinessError(ApiException e, boolean dataObjectMust) {
        return e.getErrorCode() == ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON
                && dataObjectMust && e.getErrorDataObject() != null;
    }

    /**
     * Same preconditions as the two-argument form, then the raw code must equal one of codes; a
     * null raw code or an empty codes array gives false.
     */
    public static boolean checkBusinessError(ApiException e, boolean dataObjectMust, String... codes) {
        if (e.getErrorCode() == ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON
                && dataObjectMust && e.getErrorDataObject() != null) {
            String rawErrorCode = e.getRawErrorCode();
            for (String code : codes) {
                if (code.equals(rawErrorCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * errorReason and badRequestErrorReason stay 0 until a setter or setRawErrorCode assigns them.
     */
    private String displayMessage;
    private int errCode;
    private String msg;
    private String msgExtended;
    private String rawMessage;
    private String rawResponse;
    private int badRequestErrorReason;
    private int errorReason;

    /**
     * Retry applies to IO codes and to any 4xx or 5xx code; ERROR_UNKNOWN qualifies only while the
     * network is down. Codes such as 1001 or 1003 give false.
     */
    public static boolean checkRetryError(Context context, ApiException e) {
        int code = e.getErrorCode();
        return ERROR_IO_NET_UNAVAILABLE == code
                || ERROR_IO_EXCEPTION == code
                || ERROR_IO_OTHER == code
                || ApiException.isStatusClientError(code)
                || ApiException.isStatusServerError(code)
                || (ApiException.ERROR_UNKNOWN == code
                    && !NetworkStatusHelper.isNetworkAvailable(context));
    }

    /**
     * For example, 2002 gives ERROR_TYPE_IO, 404 gives ERROR_TYPE_HTTP_CLIENT, 1001 gives
     * ERROR_TYPE_DATA_ERROR_SERVER, and 4000 with a network gives -1, as does any unlisted code.
     */
    public static int checkRetryErrorType(Context context, ApiException e) {
        int retryErrorType = ERROR_TYPE_HTTP_CLIENT;
        int code = e.getErrorCode();
        if (ERROR_IO_NET_UNAVAILABLE == code || ERROR_IO_EXCEPTION == code || ERROR_IO_OTHER == code) {
            retryErrorType = ERROR_TYPE_IO;
        } else if (ApiException.isStatusClientError(code)) {
            retryErrorType = ERROR_TYPE_HTTP_CLIENT;
        }else if (ApiException.isStatusServerError(code)) {
            retryErrorType = ERROR_TYPE_HTTP_SERVER;
        } else if (ERROR_DATA_PARSE == code || ERROR_DATA_EMPTY == code || ERROR_DATA_OTHER == code) {
            retryErrorType = ERROR_TYPE_DATA_ERROR_SERVER;
        } else if (ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON == code) {
            retryErrorType = ERROR_TYPE_STATUS_ERROR_SERVER;
        } else if (ApiException.ERROR_UNKNOWN == code
                && !NetworkStatusHelper.isNetworkAvailable(context)) {
            retryErrorType = ApiException.ERROR_TYPE_IO;
        } else {
            retryErrorType = -1;
        }
        return retryErrorType;
    }

    /**
     * msg and displayMessage stay null here; getDisplayMessage retries the build later but still
     * returns null unless a message is set.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        this.errCode = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.errCode = code;
        this.msg = message;
        initDisplayMsg();
    }

    public ApiException(Throwable cause, int code, String message, String msgExtended) {
        super(cause);
        this.errCode = code;
        this.msg = message;
        this.msgExtended = msgExtended;
        initDisplayMsg();
    }


    /**
     * Joins msg and msgExtended with a colon, so "A" and "B" give "A:B". When both are null the
     * buffer is empty and displayMessage keeps its old value.
     */
    private void initDisplayMsg() {
        StringBuffer sb = new StringBuffer();
        if (null != this.msg) {
            sb.append(this.msg);
        }
        if (null != msgExtended) {
            sb.append(":").append(msgExtended).toString();
        }
        if (sb.length() > 0) {
            this.displayMessage = sb.toString();
        }
    }

    public String getRawErrorCode() {
        return rawErrorCode;
    }

    /**
     * Calling this after setErrorReason overwrites that reason with the translated one.
     */
    public void setRawErrorCode(String rawErrorCode) {
        this.rawErrorCode = rawErrorCode;
        this.errorReason = translateRawErrorToReason(rawErrorCode);
    }

    public Object getErrorDataObject() {
        return errorDataObject;
    }

    public void setErrorDataObject(Object errorDataObject) {
        this.errorDataObject = errorDataObject;
    }

    /**
     * A null message, including one set through setDisplayMessage(null), is rebuilt from msg and
     * msgExtended on each call.
     */
    public String getDisplayMessage() {
        if (null == displayMessage) { //auto initial display message
            initDisplayMsg();
        }
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public int getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(int errorReason) {
        this.errorReason = errorReason;
    }

    public void setErrorCode(int code) {
        this.errCode = code;
    }

    public int getErrorCode() {
        return errCode;
    }

    public int getBadRequestErrorReason() {
        return badRequestErrorReason;
    }

    public void setBadRequestErrorReason(int badRequestErrorReason) {
        this.badRequestErrorReason = badRequestErrorReason;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    /**
     * Reads the displayMessage field directly, so it can print null where getDisplayMessage would
     * try to build a message.
     */
    @Override
    public String toString() {
        return "ApiException{" +
                "errCode=" + errCode +
                ", displayMessage='" + displayMessage + '\'' +
                '}';
    }
}
