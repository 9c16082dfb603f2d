/*
 * Retrofit declaration of one RxJava call that posts any body to fetch the latest app entry, with
 * app_id fixed.
 */
package com.gallanex.app.store.data.api;

import com.gallanex.app.store.data.entity.app.LatestAppEntity;
import com.gallanex.app.store.data.entity.base.HttpResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MainApi {

    @POST("app/latest?app_id=1")
    Observable<HttpResult<LatestAppEntity>> getLatestApp(@Body Object data);

}
