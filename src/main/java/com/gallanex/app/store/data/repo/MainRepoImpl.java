/*
 * Implements MainRepo by fetching the latest app release info through a MainApi service and
 * mapping it to an AppUpdateModel. The service is built once in the constructor and reused for
 * every request, and close does nothing.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.MainApi;
import com.gallanex.app.store.data.config.ApiServiceHelper;
import com.gallanex.app.store.data.entity.app.LatestAppEntity;
import com.gallanex.app.store.data.entity.base.HttpResult;
import com.gallanex.app.store.data.entity.mapper.AppMapper;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;
import com.gallanex.app.store.domain.repo.MainRepo;

import rx.Observable;
import rx.functions.Func1;

public class MainRepoImpl implements MainRepo {

    private Context mContext;

    private MainApi mMainApiService;

    public MainRepoImpl(Context context) {
        this.mContext = context;
        // The application context, not the caller's context, goes to the service factory, so the
        // service is not bound to a short-lived component.
        this.mMainApiService = ApiServiceHelper.createFixedEnvService(context.getApplicationContext(), null);
    }

    @Override
    public Observable<AppUpdateModel> getLatestAppUpdateModel() {
        return this.mMainApiService.getLatestApp(BusinessServiceApi.BaseForm.create())
                .map(new Func1<HttpResult<LatestAppEntity>, AppUpdateModel>() {
                    @Override
                    public AppUpdateModel call(HttpResult<LatestAppEntity> httpResult) {
                        // The public data field of the response goes to AppMapper unchecked, so a
                        // null payload is handled however mapUpdateModel treats null.
                        return AppMapper.mapUpdateModel(httpResult.data);
                    }
                });
    }

    @Override
    public void close() {

    }


}
