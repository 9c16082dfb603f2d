/*
 * Builds the app's Retrofit api services, each with its own OkHttp client and a TokenInterceptor
 * that adds both token headers to every request. All services go through create, which picks the
 * host and builds the interceptor on the application context. The app token is kept in an
 * AccessToken and fetched when empty; the user token is read from UserToken on each request.
 */
package com.gallanex.app.store.data.config;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.FutureApi;
import com.gallanex.app.store.data.api.MainApi;
import com.gallanex.app.store.data.api.UserServiceApi;
import com.gallanex.app.store.data.core.RetrofitServiceFactory;
import com.gallanex.app.store.data.core.token.AccessToken;
import com.gallanex.app.store.data.core.token.UserToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The api services of the repositories. Every request carries the app token in the header
 * "Authorization" and, once a user is logged in, the user token in the header "access_token".
 */
public class ApiServiceHelper {
    public static final String HEADER_APP_TOKEN = "Authorization";
    public static final String HEADER_USER_TOKEN = "access_token";

    public static BusinessServiceApi createBusinessService(Context context) {
        return create(context, BusinessServiceApi.class, null);
    }

    public static UserServiceApi createUserService(Context context) {
        return create(context, UserServiceApi.class, null);
    }

    public static FutureApi createFuturesService(Context context) {
        return create(context, FutureApi.class, null);
    }

    /**
     * The main api on baseUrl, or on the configured host when baseUrl is null.
     */
    public static MainApi createFixedEnvService(Context context, String baseUrl) {
        return create(context, MainApi.class, baseUrl);
    }

    /**
     * A null baseUrl means RestConstants.getHttpBaseUrl(), read at this call, so a service built
     * earlier keeps its host even after RestConstants.uninitialize().
     */
    private static <T> T create(Context context, Class<T> service, String baseUrl) {
        return RetrofitServiceFactory.createRetrofitService(service,
                baseUrl != null ? baseUrl : RestConstants.getHttpBaseUrl(),
                new TokenInterceptor(context.getApplicationContext()));
    }

    /**
     * Each created service gets its own instance, with its own AccessToken object.
     */
    static class TokenInterceptor implements Interceptor {
        private final Context mContext;
        private final AccessToken mAccessToken;

        TokenInterceptor(Context context) {
            mContext = context;
            mAccessToken = new AccessToken(context);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder();
            String appToken = mAccessToken.get();
            // When no app token is stored, fetch is tried on this request; a non-empty result is
            // put back so the next request finds it through get.
            if (TextUtils.isEmpty(appToken)) {
                appToken = mAccessToken.fetch();
                if (!TextUtils.isEmpty(appToken)) {
                    mAccessToken.put(appToken);
                }
            }
            // An empty or null token adds no header at all rather than an empty one; header()
            // replaces any value of that name the request already had.
            if (!TextUtils.isEmpty(appToken)) {
                request.header(HEADER_APP_TOKEN, appToken);
            }
            // Read on every request, so the header follows the current login without rebuilding
            // the service.
            String userToken = UserToken.getInstance(mContext).get();
            if (!TextUtils.isEmpty(userToken)) {
                request.header(HEADER_USER_TOKEN, userToken);
            }
            return chain.proceed(request.build());
        }
    }
}
