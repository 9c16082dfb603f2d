/*
 * Loads order filter preferences for a user id and a quotation, order-quotation and evaluation
 * type triple, substituting an empty model when nothing is stored.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.cache.CommonPreferenceCache;
import com.gallanex.app.store.data.cache.OrderFilterSettingsPref;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;

import rx.functions.Func1;

class BusinessRepoImpl$76 implements Func1<String, OrderFilterPrefModel> {
  final BusinessRepoImpl repo;

  final CommonEnums.QuotationType quotationType;

  final CommonEnums.OrderQuotationType orderQuotationType;

  final CommonEnums.OrderEvaluationType evaluationType;

  BusinessRepoImpl$76(BusinessRepoImpl repo, CommonEnums.QuotationType quotationType,
      CommonEnums.OrderQuotationType orderQuotationType, CommonEnums.OrderEvaluationType evaluationType) {
    this.repo = repo;
    this.quotationType = quotationType;
    this.orderQuotationType = orderQuotationType;
    this.evaluationType = evaluationType;
  }

  @Override
  public OrderFilterPrefModel call(String id) {
    // Uses the same "INVALID_USER_ID" fallback as the writer in BusinessRepoImpl$75, so reads and
    // writes without a user id meet in one slot.
    String validId = TextUtils.isEmpty(id) ? "INVALID_USER_ID" : id;
    Context context = repo.mContext;
    // The settings id comes from the same generateId call the writer uses. Any difference in the
    // three types points at another slot and yields the empty model.
    String settingsId = OrderFilterSettingsPref.generateId(quotationType, orderQuotationType,
        evaluationType);
    OrderFilterSettingsPref preference = new OrderFilterSettingsPref(validId, settingsId);
    // The deserialized value is cast to OrderFilterPrefModel, and a null result is replaced by
    // OrderFilterPrefModel.createEmpty() before returning.
    OrderFilterPrefModel ret = (OrderFilterPrefModel) CommonPreferenceCache.getInstance(context)
        .deserializePreference(preference);
    if (ret == null) {
      ret = OrderFilterPrefModel.createEmpty();
    }
    return ret;
  }
}
