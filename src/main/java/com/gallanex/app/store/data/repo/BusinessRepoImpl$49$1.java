/*
 * Converts a tracked-products HTTP response into domain TrackedProduct models, used as the map
 * step after the tracked-products request built in BusinessRepoImpl$49.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;

import java.util.List;

import rx.functions.Func1;

class BusinessRepoImpl$49$1 implements Func1<AutoValueHttpResult<List<AutoTrackedProduct>>, List<TrackedProduct>> {
  final BusinessRepoImpl$49 parent;

  BusinessRepoImpl$49$1(
      BusinessRepoImpl$49 parent) {
    this.parent = parent;
  }

  @Override
  public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProduct>> httpResult) {
    // The whole payload list goes to BusinessMapper.mapTrackedProducts in one call, so any
    // handling of a null or empty list is decided by that mapper.
    List<AutoTrackedProduct> trackedProducts = httpResult.data();
    return BusinessMapper.mapTrackedProducts(trackedProducts);
  }
}
