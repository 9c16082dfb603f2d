package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.cache.CommonPreferenceCache;
import com.gallanex.app.store.data.cache.OrderFilterSettingsPref;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;

import rx.functions.Func1;

/**
 * Saves order filter preferences under a key built from the user id and the quotation,
 * order-quotation and evaluation types, then returns true.
 */
class BusinessRepoImpl$75 implements Func1<String, Boolean> {
  final BusinessRepoImpl repo;

  final UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper.RequestValues requestValues;

  BusinessRepoImpl$75(BusinessRepoImpl repo,
      UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper.RequestValues requestValues) {
    this.repo = repo;
    this.requestValues = requestValues;
  }

  @Override
  public Boolean call(String id) {
    // Empty or null ids collapse to "INVALID_USER_ID", matching the fallback that
    // BusinessRepoImpl$76 uses when reading.
    String validId = TextUtils.isEmpty(id) ? "INVALID_USER_ID" : id;
    Context context = repo.mContext;
    OrderFilterPreferences filterPreferences = requestValues.getOrderFilterPrefModel();
    // generateId combines the three enum values into one settings id. Changing any of the three
    // therefore targets a different slot, and BusinessRepoImpl$76 must pass the same triple to
    // read this entry back.
    String settingsId = OrderFilterSettingsPref.generateId(requestValues.getQuotationType(),
        requestValues.getOrderQuotationType(), requestValues.getEvaluationType());
    OrderFilterSettingsPref preference = new OrderFilterSettingsPref(validId, settingsId);
    // The request's OrderFilterPreferences is attached to the preference before serialization, so
    // the stored value is whatever model the caller supplied.
    preference.setQuotationFilterPrefModel(filterPreferences);
    CommonPreferenceCache.getInstance(context).serializePreference(preference);
    return true;
  }
}
