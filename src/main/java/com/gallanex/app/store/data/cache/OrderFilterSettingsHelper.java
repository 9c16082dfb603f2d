/*
 * Reads, writes and clears a user's order filter preferences for one combination of quotation
 * type, order quotation type and evaluation type. Each combination becomes a pref id, and together
 * with the user id it defines an OrderFilterSettingsPref, which CommonPreferenceCache uses to pick
 * the file and to convert values in both directions. The Observable variants fetch the current
 * user id from UserHelper and call the plain method inside map, so nothing happens until they are
 * subscribed, and the work runs once for each emitted id. Clearing saves an empty model instead of
 * removing keys.
 */
package com.gallanex.app.store.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;

import rx.Observable;
import rx.functions.Func1;

public class OrderFilterSettingsHelper {
    private static OrderFilterSettingsHelper sSettingsHelper;

    /**
     * Creates the shared instance lazily. The class holds no other state, so the instance only
     * gives access to these methods.
     */
    public synchronized static OrderFilterSettingsHelper getInstance() {
        if (sSettingsHelper == null) {
            sSettingsHelper = new OrderFilterSettingsHelper();
        }
        return sSettingsHelper;
    }

    public Observable<OrderFilterPrefModel> getOrderFilterPrefsObservable(final Context context,
                                                                          final CommonEnums.QuotationType quotationType,
                                                                          final CommonEnums.OrderQuotationType orderQuotationType,
                                                                          final CommonEnums.OrderEvaluationType evaluationType) {
        // The map runs on whichever thread emits the user id, and the preferences are read on that
        // thread.
        final Observable<OrderFilterPrefModel> prefModelObservable = UserHelper.getInstance(context)
                .getUserId().map(new Func1<String, OrderFilterPrefModel>() {
                    @Override
                    public OrderFilterPrefModel call(String id) {
                        return getOrderFilterPrefs(context, id, quotationType, orderQuotationType, evaluationType);
                    }
                });
        return prefModelObservable;
    }

    public OrderFilterPrefModel getOrderFilterPrefs(Context context,
                                                    String user,
                                                    CommonEnums.QuotationType quotationType,
                                                    CommonEnums.OrderQuotationType orderQuotationType,
                                                    CommonEnums.OrderEvaluationType evaluationType) {
        // An empty or null user id falls back to one fixed placeholder, so every caller without an
        // id shares the same stored filters.
        String userId = TextUtils.isEmpty(user) ? "INVALID_USER_ID" : user;
        String prefId = OrderFilterSettingsPref.generateId(quotationType, orderQuotationType, evaluationType);
        OrderFilterSettingsPref filterSettingsPref = new OrderFilterSettingsPref(userId, prefId);
        // The generic result is inferred as OrderFilterPrefModel, so the deserializer must return
        // that type or the cast fails here. A null result is replaced below by an empty model.
        OrderFilterPrefModel prefModel = CommonPreferenceCache.getInstance(context).deserializePreference(filterSettingsPref);
        if (prefModel == null) {
            prefModel = OrderFilterPrefModel.createEmpty();
        }
        return prefModel;
    }

    public void saveOrderFilterPrefs(Context context,
                                     String user,
                                     OrderFilterPreferences filterPrefModel,
                                     CommonEnums.QuotationType quotationType,
                                     CommonEnums.OrderQuotationType orderQuotationType,
                                     CommonEnums.OrderEvaluationType evaluationType) {
        String userId = TextUtils.isEmpty(user) ? "INVALID_USER_ID" : user;
        String prefId = OrderFilterSettingsPref.generateId(quotationType, orderQuotationType, evaluationType);
        OrderFilterSettingsPref filterSettingsPref = new OrderFilterSettingsPref(userId, prefId);
        // The same pref object carries the model to be written, and serializePreference stores it
        // with apply, so the disk write completes asynchronously.
        filterSettingsPref.setQuotationFilterPrefModel(filterPrefModel);
        CommonPreferenceCache.getInstance(context).serializePreference(filterSettingsPref);
    }

    public Observable<Boolean> saveOrderFilterPrefsObservable(final Context context,
                                                              final OrderFilterPreferences filterPrefModel,
                                                              final CommonEnums.QuotationType quotationType,
                                                              final CommonEnums.OrderQuotationType orderQuotationType,
                                                              final CommonEnums.OrderEvaluationType evaluationType) {
        return UserHelper.getInstance(context).getUserId().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String id) {
                saveOrderFilterPrefs(context, id, filterPrefModel, quotationType, orderQuotationType,
                        evaluationType);
                // Emits true once the save call returns, even though the asynchronous write may
                // still be pending.
                return true;
            }
        });
    }

    public void clearQuotationFilterPrefs(Context context,
                                          String user,
                                          CommonEnums.QuotationType quotationType,
                                          CommonEnums.OrderQuotationType orderQuotationType,
                                          CommonEnums.OrderEvaluationType evaluationType) {
        // An empty OrderFilterPrefModel is passed where OrderFilterPreferences is expected, so it
        // overwrites the stored model under the same user and pref id.
        OrderFilterPrefModel filterPreferences = OrderFilterPrefModel.createEmpty();
        saveOrderFilterPrefs(context, user, filterPreferences, quotationType, orderQuotationType,
                evaluationType);
    }

    public Observable<Boolean> clearOrderFilterPrefsObservable(final Context context,
                                                               final CommonEnums.QuotationType quotationType,
                                                               final CommonEnums.OrderQuotationType orderQuotationType,
                                                               final CommonEnums.OrderEvaluationType evaluationType) {
        // Follows the same flow as saveOrderFilterPrefsObservable but clears the filters for the
        // current user instead of saving them.
        return UserHelper.getInstance(context).getUserId().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String id) {
                clearQuotationFilterPrefs(context, id, quotationType, orderQuotationType,
                        evaluationType);
                return true;
            }
        });
    }
}
