/*
 * Turns an id into a tracked-products request: it fills TrackedProductForm, calls the repository's
 * mBusinessServiceApi, and maps results through BusinessRepoImpl$49$1, returning a nested
 * Observable.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class BusinessRepoImpl$49 implements Func1<String, Observable<List<TrackedProduct>>> {
  final BusinessRepoImpl repo;

  BusinessRepoImpl$49(BusinessRepoImpl repo) {
    this.repo = repo;
  }

  @Override
  public Observable<List<TrackedProduct>> call(String id) {
    BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
    form.id = id;
    return repo.mBusinessServiceApi.getTrackedProducts(form)
        .map(new BusinessRepoImpl$49$1(this));
  }
}
