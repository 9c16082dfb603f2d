/*
 * Repo that emits the latest app update model as an RxJava Observable.
 */
package com.gallanex.app.store.domain.repo;

import com.gallanex.app.store.domain.model.app.AppUpdateModel;

import rx.Observable;

public interface MainRepo extends Repo{

    Observable<AppUpdateModel> getLatestAppUpdateModel();

}
