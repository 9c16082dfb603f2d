/*
 * Retrofit service that POSTs a CheckRequest body to a URL given per call, instead of a fixed
 * path, and emits the response as a String.
 */
package app.net.adapter.api;

import com.belretra.base.net.request.CheckRequest;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CheckApi {
    @POST
    @NotNull
    Observable<String> postCheck(@Url @NotNull String url,
                               @Body @NotNull CheckRequest requestBody);

}
