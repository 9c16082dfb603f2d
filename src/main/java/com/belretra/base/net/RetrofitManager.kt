/*
 * Builds the app's single Retrofit service for CheckApi. init must store a context and base URL
 * before service is first read; otherwise the lateinit fields throw. The first read of service
 * builds the whole stack. That stack is an OkHttpClient with a query-parameter, header,
 * offline-cache and logging interceptor chain, a 50 MB disk cache, 60-second timeouts and a TLS
 * socket factory. It is wrapped in Retrofit with Gson parsing and an RxJava adapter that runs
 * calls on the io scheduler.
 */
package com.belretra.base.net

import android.content.Context
import android.content.pm.ApplicationInfo
import app.error.ResultCallAdapterFactory
import app.net.adapter.api.CheckApi
import app.error.util.NetworkUtils
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 初始化Retrofit
 *
 */
object RetrofitManager {

    lateinit var baseUrl: String

    /**
     * Used for the cache directory, the debuggable flag and the network checks inside the cache
     * interceptor.
     */
    lateinit var mContext: Context

    val X_TSIGN_TOKEN_WAY = "X-Tsign-token-way"

    val X_TSIGN_TOKEN = "X-Tsign-token"

    val X_TSIGN_OPEN_APP_ID = "X-Tsign-Open-App-Id"

    val X_TSIGN_OPEN_APP_SECRET = "X-Tsign-Open-App-Secret"

    val X_TSIGN_OPEN_TENANT_ID = "X-Tsign-Open-Tenant-Id"

    val X_TSIGN_CLIENT_ID = "X-Tsign-Client-Id"

    val X_TSIGN_SERVICE_GROUP = "X-Tsign-Service-Group"

    val CONTENT_MD5 = "Content-MD5"

    val CONTENT_TYPE = "Content-Type"


    /**
     * 设置缓存
     */
    private fun addCacheInterceptor(context: Context): Interceptor {
        // The network state is checked once before the request and again after the response. The
        // state may change in between, so each half decides on its own.
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var request = chain.request()
                //无网络下强制从缓存读取
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // With FORCE_CACHE, OkHttp answers from its disk cache only. If nothing is
                    // stored, it gives a 504 rather than going to the network.
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE)
                        .build()
                }
                val response = chain.proceed(request)
                return if (NetworkUtils.isNetworkAvailable(context)) {
                    //有网络时设置缓存超时时间0个小时
                    val maxAge = 0
                    response.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .removeHeader("Retrofit")
                        .build()
                } else {
                    //无网络时，设置超时老化时间为4周
                    val maxStale = 60 * 60 * 24 * 28
                    val responseStr = "nyn"
                    response.newBuilder()
                        .header(
                            "Cache-Control", "public, only-if-cached, max-stale=$maxStale"
                        )
                        .removeHeader(responseStr)
                        .build()
                }
            }
        }
    }

    /**
     * 添加Header
     */
    private fun addHeaderInterceptor(): Interceptor {
        return HeaderInterceptor
    }

    /**
     * 添加UrlParams
     */
    private fun addQueryParameterInterceptor(): Interceptor {
        return QueryParameterInterceptor
    }

    /**
     * 获取OkHttpClient
     */
    private fun getOkHttpClient(context: Context): OkHttpClient {
        //logging拦截器
        val interceptor = HttpLoggingInterceptor()
        //这里可以根据需要设置日志等级
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // The flag comes from the manifest. Full request and response bodies are logged only in
        // debuggable builds.
        interceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        //缓存
        val file = File(context.cacheDir, "cache")
        // 1024*1024*50 = 52,428,800 bytes, stored under cacheDir/cache.
        val cache = Cache(file, 1024L * 1024 * 50)

        // Application interceptors run in the order added. The logger is last, so it sees the
        // request after the query, header and cache-control changes.
        return OkHttpClient.Builder()
            .addInterceptor(addQueryParameterInterceptor())
            .addInterceptor(addHeaderInterceptor())
            .addInterceptor(addCacheInterceptor(context))
            .addInterceptor(interceptor)
            .cache(cache)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .sslSocketFactory(getSSLFactory())
            .build()
    }

    /**
     * Builds a new OkHttpClient each time it is called. service calls it only once.
     */
    fun getRetrofit(context: Context): Retrofit {
        //添加 RxJava 支持
        val rxAdapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getOkHttpClient(context))
            // 自定义Adapter
            .addCallAdapterFactory(ResultCallAdapterFactory(rxAdapter))
            // Gson 解析
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun getSSLFactory(): SSLSocketFactory {
        // Passing null for key and trust managers makes the context use the default ones from the
        // installed security providers.
        val sslContext = SSLContext.getInstance("SSL")
        // 使用系统默认的证书校验
        sslContext.init(null, null, SecureRandom())
        return sslContext.socketFactory
    }


    /**
     * This only stores values. Once service has been built, calling it again does not change the
     * URL or context the service uses.
     */
    fun init(context: Context, url: String){
        mContext = context
        baseUrl = url
    }

    /**
     * The SYNCHRONIZED lazy builds the service once across threads, using whatever baseUrl and
     * mContext hold at that first access.
     */
    val service: CheckApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getRetrofit(mContext).create(CheckApi::class.java)
    }

}
