/*
 * Turns any Throwable from a network call into an ApiException2 carrying a numeric code and a
 * message. create sorts the error by type and picks a code: the HTTP status for HTTP errors, or
 * -1, -2 or -3 for offline, I/O and JSON failures. Each choice also asks isNetworkAvailable
 * whether to keep the original text or use a fixed Chinese message. Since that check returns
 * false, the fixed messages are what callers get.
 */
package app.error

import android.util.Log
import android.util.MalformedJsonException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.HttpException

/**
 * 网络请求异常，带错误码和提示信息
 */
class ApiException2 : RuntimeException {
    /**
     * Stays 0 when built from a plain message or a Throwable; only the two-argument constructor
     * sets it.
     */
    var code: Int? = 0
    private var _msg: String? = null

    /**
     * Falls back to the superclass message. For the Throwable constructor, that is the cause's
     * toString().
     */
    override val message: String?
        get() = _msg ?: super.message

    constructor(code: Int?, msg: String?) : super() {
        this.code = code
        this._msg = msg
    }

    constructor(msg: String?) : super() {
        this._msg = msg
    }

    constructor(throwable: Throwable) : super(throwable)


    /**
     * 静态方法，用于将 Throwable 转换为 ApiException2 对象
     */
    companion object {

        /**
         * 将异常对象转换为响应异常的对象
         * @param e Throwable 异常对象
         * @return ApiException2 响应异常的对象
         */
        @JvmStatic
        fun create(e: Throwable): ApiException2 {
            Log.e("test", e.toString())
            return when {
                e is HttpException || e is retrofit2.adapter.rxjava2.HttpException -> {
                    // 处理 Retrofit 网络请求异常
                    fromHttpException(e as HttpException)
                }
                // This branch must come before the IOException one. Both MalformedJsonException
                // types extend IOException, so moving it down would give JSON errors code -2
                // instead of -3.
                e is MalformedJsonException || e is JsonSyntaxException || e is com.google.gson.stream.MalformedJsonException -> {
                    // 处理 JSON 解析异常
                    if (isNetworkAvailable()) {
                        ApiException2(-3, e.toString())
                    } else {
                        ApiException2(-3, "网络异常")
                    }
                }

                e is IOException -> {
                    // 处理 I/O 异常，如网络连接异常等
                    if (isNetworkAvailable()) {
                        // For example, a SocketTimeoutException lands here. With the network check
                        // false, it becomes code -2 with the "check network" message.
                        ApiException2(-2, e.message)
                    } else {
                        ApiException2(-2, "网络连接失败，请检查网络后重试")
                    }
                }
                else -> {
                    // 处理其他异常
                    e as? ApiException2 ?: ApiException2(e)
                }
            }
        }

        fun fromHttpException(e: HttpException): ApiException2 {
            return when {
                // With the check false, a 404 response gives code -1 and "网络异常", not 404.
                isNetworkAvailable() -> {
                    // 处理 HTTP 错误码和内容信息
                    ApiException2(e.code(), e.toString())
                }
                else -> {
                    // 处理网络断开的情况
                    ApiException2(-1, "网络异常")
                }
            }
        }

        // 始终返回 false，因此总是使用通用的错误提示
        fun isNetworkAvailable(): Boolean {
            return false
        }
    }
}
