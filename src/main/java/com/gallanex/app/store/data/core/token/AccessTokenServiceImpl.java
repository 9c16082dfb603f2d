/*
 * Requests a new app access token from the server with one synchronous Retrofit call signed by an
 * MD5 digest. getAccessToken collects key, secret, nonce and timestamp as ordered pairs, and sign
 * joins them into a query-style string and hashes it. The request sends every one of those values
 * except the secret, plus the signature. A non-2xx status, a missing body or data, or an
 * IOException all yield null instead of an exception.
 */
package com.gallanex.app.store.data.core.token;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.core.RetrofitServiceFactory;
import com.gallanex.app.store.data.entity.base.HttpResult;
import com.gallanex.app.store.data.utils.Md5Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class AccessTokenServiceImpl implements AccessTokenService {
    /**
     * Retrofit endpoint declarations; getAccessToken calls only refreshToken.
     */
    private interface TokenService {
        @GET("api/v1/token/genAppToken")
        Call<HttpResult<Token>> refreshToken(@Query("app_key") String appKey, @Query("noncestr") String noncestr,
                                             @Query("timestamp") String time, @Query("sign") String sign);

        @GET("api/gentoken")
        Call<HttpResult<Token>> refreshTokenV3(@Url String url, @Query("app_key") String appKey, @Query("noncestr") String noncestr,
                                                  @Query("timestamp") String time, @Query("sign") String sign);

        @GET("api/gentoken")
        Call<HttpResult<Token>> refreshTokenV2(@Query("app_key") String appKey, @Query("noncestr") String noncestr,
                                               @Query("timestamp") String time, @Query("sign") String sign);
    }

    @Override
    public String getAccessToken() {
        final TokenService api = RetrofitServiceFactory.createRetrofitService(TokenService.class, true);
        // Nonce and timestamp share one millisecond value, so both query parameters carry the same
        // number.
        String noncestr = String.valueOf(System.currentTimeMillis());
        String timeStamp = noncestr;
        StringBuffer sb = new StringBuffer();
        List<PartEntry> list = new ArrayList<>();
        list.add(new PartEntry("app_key", RestConstants.getAppKey()));
        // The secret enters only the signature and is never sent as its own query parameter.
        list.add(new PartEntry("app_secret", RestConstants.getAppSecret()));
        list.add(new PartEntry("noncestr", noncestr));
        list.add(new PartEntry("timestamp", timeStamp));

        // List order fixes the signed string: app_key=K&app_secret=S&noncestr=N&timestamp=N.
        String sign = sign(list);
        Call<HttpResult<Token>> call =
                api.refreshToken(RestConstants.getAppKey(), noncestr, timeStamp, sign);
        try {
            // execute blocks the calling thread until the response arrives, so on Android this
            // method must run off the main thread.
            final Response<HttpResult<Token>> response = call.execute();
            if (response.isSuccessful()) {
                HttpResult<Token> apiResult = response.body();
                if (apiResult != null && apiResult.data != null) {
                    return apiResult.data.token;
                }
            }
        } catch (IOException e) {
            // TODO: handle disconnect
        }
        return null;
    }


    /**
     * Joins each pair as key=value and adds & after every entry except the last, using i to spot
     * the last one. It then returns the lowercase MD5 of the string's default-charset bytes; for
     * pairs (a,1),(b,2) the hashed text is a=1&b=2.
     */
    private String sign(List<PartEntry> parts) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (PartEntry entry : parts) {
            sb.append(entry.key)
                    .append("=").append(entry.value);
            if (i < parts.size() - 1) {
                sb.append("&");
            }
            i++;
        }

        return Md5Tools.toMd5(sb.toString().getBytes(), true).toLowerCase();
    }

    private class PartEntry {
        String key;
        String value;

        public PartEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
