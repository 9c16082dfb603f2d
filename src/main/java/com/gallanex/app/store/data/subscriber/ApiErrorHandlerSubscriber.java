/*
 * Serves as an RxJava subscriber base that turns every failure of a request into an ApiException
 * with a user-facing display message and passes it to the subclass's onError(ApiException). onNext
 * hands each item to onSuccess and converts anything thrown there into an error.
 * onError(Throwable) unwraps to the deepest cause and picks a branch by exception type or HTTP
 * status. Each branch calls an overridable handle method, may report the message through
 * ErrorReporterFactory, and ends with onFinished(false). onCompleted ends with onFinished(true).
 * Subclasses supply onSuccess, onError(ApiException) and onFinished, and may override any handle
 * method or getTag.
 */
package com.gallanex.app.store.data.subscriber;

import android.annotation.TargetApi;
import android.net.ParseException;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.base.CustomException;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.statics.ErrorReporterFactory;
import com.gallanex.app.store.domain.subscriber.DefaultSubscriber;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public abstract class ApiErrorHandlerSubscriber<T> extends DefaultSubscriber<T> {
    static final String TAG = "ApiErrorHandler";
    private static final boolean LOG = false;

    protected ApiErrorHandlerSubscriber() {
    }

    /**
     * Returns null by default. It is used only as the fallback service name when a DataException
     * carries no path, so subclasses must override it for those errors to be reported.
     */
    protected String getTag() {
        return null;
    }

    @Override
    public final void onNext(T t) {
        // A failure inside onSuccess is wrapped with code 200 and sent straight to
        // onError(ApiException), not through onError(Throwable), so onFinished is not called on
        // this path.
        try {
            onSuccess(t);
        } catch (Exception ex) {
            String errorMsg = "数据错误";
            ApiException apiException = new ApiException(ex, 200);
            ex.printStackTrace();
            apiException.setDisplayMessage(errorMsg);
            onError(apiException);
            LogHelper.getSystem().e(getClass().getSimpleName(), "onNext error", ex);
        }
    }

    /**
     * Final so that every subscriber goes through the same unwrap-and-dispatch path; the subclass
     * sees onError(ApiException) before onFinished(false).
     */
    @Override
    public final void onError(Throwable exc) {
        printError(exc);
        try {
            String errorMsg = null;
            boolean passHandle = false;
            // Reassigning exc means that both the branches below and the reporting in the catch
            // block use the root cause. For example, an HttpException wrapped in a
            // RuntimeException is handled as an HttpException.
            while (exc.getCause() != null) {
                exc = exc.getCause();  // 遍历到exception尽头
            }

            if (exc instanceof ErrnoException) {
                ErrnoException ex = (ErrnoException) exc;
                // ErrnoException only exists from API 21 on; older devices go through the plain
                // IOException handler with a fresh exception, which loses the original.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    passHandle = handleIOError(ex);
                }else {
                    passHandle = handleIOError(new IOException());
                }

                LogHelper.getSystem().e(TAG, "IOException Exception");

                String reportMessage = exc.getMessage();
                if (reportMessage != null) {
                    ErrorReporterFactory.getInstance().getErrorReporter().reportError(reportMessage);
                }
            } else if (exc instanceof TimeoutException) {
                // TimeoutException is not an IOException, so it is mapped to a network error here
                // with a new, empty IOException instead of the original.
                passHandle = handleIOError(new IOException());
            } else if (exc instanceof HttpException) {
                HttpException ex = (HttpException) exc;
                int statusCode = ex.code();

                // Only the first matching status check runs. If none matches, passHandle stays
                // false and the unknown-HTTP handler below takes the error.
                if (ApiException.isHttpPermissionError(statusCode)) {
                    passHandle = handleHttpPermissionError(ex);
                } else if (ApiException.isStatusServerError(statusCode)) {
                    passHandle = handleServerError(ex);
                } else if (ApiException.isHttpRequestError(statusCode)) {
                    passHandle = handleRequestError(ex);
                } else if (ApiException.isPageNotExistError(statusCode)) {
                    passHandle = handlePageNotExistError(ex);
                } else if (ApiException.isStatusClientError(statusCode)) {
                    passHandle = handleClientError(ex);
                }

                // Also reached when the chosen handler returned false because
                // onError(ApiException) threw, so the subclass can get a second call for the same
                // failure.
                if (!passHandle) {
                    passHandle = handleUnknownHttpError(ex);
                }
            } else if (exc instanceof DataException) {
                DataException ex = (DataException) exc;

                // The raw message becomes the display text when present; otherwise fixed text is
                // shown, but the null raw message is still copied below.
                if (ex.getRawMessage() == null) {
                    errorMsg = "数据错误，无法解析";
                } else {
                    errorMsg = ex.getRawMessage();
                }

                ApiException apiException = new ApiException(ex, ex.getErrorCode());
                apiException.setDisplayMessage(errorMsg);
                apiException.setRawMessage(ex.getRawMessage());
                apiException.setRawResponse(((DataException) exc).getErrorDataString());
                apiException.setErrorDataObject(((DataException) exc).getErrorDataObject());
                apiException.setRawErrorCode(ex.getRawErrorCodeString());
                passHandle = handleDataError(apiException);

                // The request path is preferred over getTag(); if both are null nothing is
                // reported.
                String serviceName = ex.getPath();
                if (serviceName == null) {
                    serviceName = getTag();
                }
                if (serviceName != null) {
                    ErrorReporterFactory.getInstance().getErrorReporter().reportError(serviceName, errorMsg);
                }

            } else if (exc instanceof CustomException) {
                // The display message is the exception's own message, with no fallback text when
                // it is null.
                CustomException ex = (CustomException) exc;
                ApiException apiException = new ApiException(exc, ex.getErrorCode());
                apiException.setDisplayMessage(exc.getMessage());

                passHandle = handleCustomError(apiException);

                LogHelper.getSystem().e(TAG, "handleCustomError Exception");
            } else if (exc instanceof JsonParseException || exc instanceof JSONException || exc instanceof ParseException) {
                errorMsg = "数据错误，无法解析";
                ApiException apiException = new ApiException(exc, ApiException.ERROR_DATA_PARSE);
                apiException.setDisplayMessage(errorMsg);
                passHandle = handleDataError(apiException);

                LogHelper.getSystem().e(TAG, "ParseException Exception");

                String reportMessage = exc.getMessage();
                if (reportMessage != null) {
                    ErrorReporterFactory.getInstance().getErrorReporter().reportError(reportMessage);
                }
            } else if (exc instanceof IOException) {
                passHandle = handleIOError((IOException) exc);

                LogHelper.getSystem().e(TAG, "IOException Exception");

                String reportMessage = exc.getMessage();
                if (reportMessage != null) {
                    ErrorReporterFactory.getInstance().getErrorReporter().reportError(reportMessage);
                }
            } else {
                errorMsg = "未知错误";
                ApiException apiException = new ApiException(exc, ApiException.ERROR_UNKNOWN);
                apiException.setDisplayMessage(errorMsg);
                // The result is ignored because no fallback handler exists for this case.
                handleUnknownError(apiException);

                String reportMessage = exc.getMessage();
                if (reportMessage != null) {
                    ErrorReporterFactory.getInstance().getErrorReporter().reportError(reportMessage);
                }
            }

            onFinished(false);
        } catch (Throwable throwable) {
            String reportMessage = exc.getMessage();
            if (reportMessage != null) {
                ErrorReporterFactory.getInstance().getErrorReporter().reportError(reportMessage);
            }
            LogHelper.getSystem().e(TAG, "onError Exception" + throwable.getLocalizedMessage());
        }
    }

    private void printError(Throwable exc) {
    }

    /**
     * Final, so every normally completed stream ends with onFinished(true); onError is not called
     * on this path.
     */
    @Override
    public final void onCompleted() {
        onFinished(true);
    }

    /**
     * Like the other handle methods, it returns true once onError(ApiException) returns normally
     * and false if that call throws, logging the exception instead of rethrowing it.
     */
    protected boolean handleUnknownError(ApiException ex) {
        boolean consume = false;
        try {
            onError(ex);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleUnknownError error", e);
        }
        return consume;
    }

    protected boolean handleIOError(IOException exc) {
        boolean consume = false;
        try {
            // Every IO-type failure gets ERROR_IO_EXCEPTION and the same network-error display
            // text.
            ApiException apiException = new ApiException(exc, ApiException.ERROR_IO_EXCEPTION);
            apiException.setDisplayMessage("网络错误");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleClientError error", e);
        }
        return consume;
    }

    /**
     * Called from onError only when the device runs API 21 or later, matching the annotations.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    protected boolean handleIOError(ErrnoException exc) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(exc, ApiException.ERROR_IO_EXCEPTION);
            apiException.setDisplayMessage("网络错误");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            Log.e("handleIOError", "handleIOError", e);
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleClientError error", e);
        }
        return consume;
    }

    protected boolean handleRequestError(HttpException exc) {
        boolean consume = false;
        try {
            // errorBody() may be null, and the deserialized object or its msg may be missing. Any
            // resulting exception, including a body that is not valid JSON, drops to the catch
            // block below.
            ResponseBody responseBody = exc.response().errorBody();
            // OkHttp's string() reads and closes the body, so the error body cannot be read again
            // afterwards.
            String responseJson = responseBody.string();
            ApiResponseCode apiResponseCode = JsonHelper.getInstance().deserialize(responseJson, ApiResponseCode.class);
            ApiException apiException = new ApiException(exc, exc.code(), apiResponseCode.msg, null);
            // The reason is always set to 400 here, whatever the actual status code.
            apiException.setBadRequestErrorReason(400);
            onError(apiException);
            consume = true;
        } catch (Exception e1) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "400错误参数无法解析: " + e1.getLocalizedMessage());
            // The fallback keeps the HTTP status code but uses the generic data-error text;
            // whether the error is consumed is decided by handleDataError.
            ApiException apiException = new ApiException(exc, exc.code(), "数据错误", null);
            consume = handleDataError(apiException);
        }
        return consume;
    }

    protected boolean handlePageNotExistError(HttpException exc) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(exc, exc.code());
            apiException.setDisplayMessage("页面不存在，无法访问");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleClientError error", e);
        }
        return consume;
    }

    protected boolean handleClientError(HttpException exc) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(exc, exc.code());
            apiException.setDisplayMessage("请求错误");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleClientError error", e);
        }
        return consume;
    }

    protected boolean handleServerError(HttpException exc) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(exc, exc.code());
            apiException.setDisplayMessage("服务器错误");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleServerError error" + e.getLocalizedMessage());
        }
        return consume;
    }

    /**
     * Receives any HttpException whose status matched none of the checks in onError, or whose
     * chosen handler returned false.
     */
    protected boolean handleUnknownHttpError(HttpException httpEx) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(httpEx, httpEx.code());
            apiException.setDisplayMessage("未知错误");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "handleUnknownError error", e);
        }
        return consume;
    }

    /**
     * Used for status codes that ApiException classes as permission errors; the display text tells
     * the user to log in again.
     */
    protected boolean handleHttpPermissionError(HttpException httpEx) {
        boolean consume = false;
        try {
            ApiException apiException = new ApiException(httpEx, httpEx.code());
            apiException.setDisplayMessage("当前用户未登录或者Token失效");
            onError(apiException);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleHttpPermissionError error", e);
        }
        return consume;
    }

    protected boolean handleDataError(ApiException ex) {
        boolean consume = false;
        try {
            onError(ex);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleDataError error", e);
        }
        return consume;
    }

    protected boolean handleCustomError(ApiException ex) {
        boolean consume = false;
        try {
            onError(ex);
            consume = true;
        } catch (Exception e) {
            LogHelper.getSystem().e(getClass().getSimpleName(), "handleCustomError error", e);
        }
        return consume;
    }

    /**
     * Receives every mapped error, with display message and codes already set. Exceptions thrown
     * here are caught and logged by the calling handle method, which then returns false.
     */
    protected abstract void onError(ApiException ex);

    // true when the stream completed, false when it ended with an error
    protected abstract void onFinished(boolean completed);

    /**
     * Called once per emitted item from onNext; any exception thrown here becomes an ApiException
     * with code 200.
     */
    protected abstract void onSuccess(T t);
}
