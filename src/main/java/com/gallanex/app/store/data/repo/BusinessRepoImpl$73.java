package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.cache.CommonPreferenceCache;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsPref;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;

import rx.functions.Func1;

/**
 * Saves quotation filter preferences for the emitted user id and then returns true.
 */
class BusinessRepoImpl$73 implements Func1<String, Boolean> {
  final BusinessRepoImpl repo;

  final QuotationFilterPreferences filterPrefModel;

  BusinessRepoImpl$73(BusinessRepoImpl repo, QuotationFilterPreferences filterPrefModel) {
    this.repo = repo;
    this.filterPrefModel = filterPrefModel;
  }

  @Override
  public Boolean call(String id) {
    // An empty or null id is replaced by "INVALID_USER_ID", so every user without an id shares one
    // preference slot.
    String validId = TextUtils.isEmpty(id) ? "INVALID_USER_ID" : id;
    Context context = repo.mContext;
    // The slot is keyed by user id and the model's own quotation type. BusinessRepoImpl$74 finds
    // this entry only when it is asked for that same type.
    QuotationFilterSettingsPref preference = new QuotationFilterSettingsPref(validId,
        filterPrefModel.getQuotationType());
    preference.setQuotationFilterPrefModel(filterPrefModel);
    CommonPreferenceCache.getInstance(context).serializePreference(preference);
    return true;
  }
}
