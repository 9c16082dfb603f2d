/*
 * Loads the quotation filter preferences stored for a user id and quotation type, never emitting a
 * missing entry as null.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.cache.CommonPreferenceCache;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsPref;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;

import rx.functions.Func1;

class BusinessRepoImpl$74 implements Func1<String, QuotationFilterPrefModel> {
  final BusinessRepoImpl repo;

  final CommonEnums.QuotationType quotationType;

  BusinessRepoImpl$74(BusinessRepoImpl repo, CommonEnums.QuotationType quotationType) {
    this.repo = repo;
    this.quotationType = quotationType;
  }

  @Override
  public QuotationFilterPrefModel call(String id) {
    // The empty-id fallback must stay identical to the one in BusinessRepoImpl$73, or reads would
    // miss entries saved without a user id.
    String validId = TextUtils.isEmpty(id) ? "INVALID_USER_ID" : id;
    Context context = repo.mContext;
    QuotationFilterSettingsPref preference = new QuotationFilterSettingsPref(validId, quotationType);
    // The stored object is cast to QuotationFilterPrefModel. When nothing is stored for this id
    // and type, the result falls back to createEmpty for that type.
    QuotationFilterPrefModel ret = (QuotationFilterPrefModel) CommonPreferenceCache.getInstance(context)
        .deserializePreference(preference);
    if (ret == null) {
      ret = QuotationFilterPrefModel.createEmpty(quotationType);
    }
    return ret;
  }
}
