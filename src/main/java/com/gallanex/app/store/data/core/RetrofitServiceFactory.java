package com.gallanex.app.store.data.core;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit services of the app's api on the host that RestConstants names.
 */
public class RetrofitServiceFactory {

    /**
     * A service whose requests carry no token (bare is true for the token request itself, which
     * must not wait for the token it fetches).
     */
    public static <T> T createRetrofitService(Class<T> service, boolean bare) {
        return createRetrofitService(service, RestConstants.getHttpBaseUrl(), null);
    }

    /**
     * A service on baseUrl whose requests pass the interceptor, when one is given.
     */
    public static <T> T createRetrofitService(Class<T> service, String baseUrl, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(35, TimeUnit.SECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(new MyGsonConverterFactory(JsonHelper.getInstance().getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
