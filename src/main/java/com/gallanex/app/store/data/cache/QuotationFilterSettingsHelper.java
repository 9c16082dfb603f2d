/*
 * Loads, saves and clears quotation filter settings per user and quotation type, with
 * QuotationFilterSettingsPref as the serializer and CommonPreferenceCache as the store. The plain
 * methods take a user id. The Observable variants first get the id from UserHelper and map it onto
 * the plain method, so the work runs only on subscription and on that stream's threads.
 * rxTransform supplies the scheduler pair for those streams, and an empty user id is replaced by
 * the fixed "INVALID_USER_ID", so all such calls share one stored entry.
 */
package com.gallanex.app.store.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuotationFilterSettingsHelper {
    private static QuotationFilterSettingsHelper sSettingsHelper;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized QuotationFilterSettingsHelper getInstance() {
        if (sSettingsHelper == null) {
            sSettingsHelper = new QuotationFilterSettingsHelper();
        }
        return sSettingsHelper;
    }


    public Observable<QuotationFilterPrefModel> getQuotationFilterPrefsObservable(final Context context, final CommonEnums.QuotationType quotationType) {
        Observable<QuotationFilterPrefModel> prefModelObservable = UserHelper.getInstance(context).getUserId().map(new Func1<String, QuotationFilterPrefModel>() {
            @Override
            public QuotationFilterPrefModel call(String userId) {
                return getQuotationFilterPrefs(context, userId, quotationType);
            }
        });
        return prefModelObservable;
    }

    public QuotationFilterPrefModel getQuotationFilterPrefs(Context context, String userId, CommonEnums.QuotationType quotationType) {
        if (TextUtils.isEmpty(userId)) {
            userId = "INVALID_USER_ID";
        }
        QuotationFilterSettingsPref filterSettingsPref = new QuotationFilterSettingsPref(userId, quotationType);
        QuotationFilterPrefModel prefModel = (QuotationFilterPrefModel) CommonPreferenceCache.getInstance(context).deserializePreference(filterSettingsPref);
        // A missing or unreadable entry falls back to the empty model for the type instead of
        // returning null.
        if (prefModel == null) {
            prefModel = QuotationFilterPrefModel.createEmpty(quotationType);
        }
        return prefModel;
    }

    public void saveQuotationFilterPrefs(Context context, String user, QuotationFilterPreferences filterPrefModel) {
        if (TextUtils.isEmpty(user)) {
            user = "INVALID_USER_ID";
        }
        // The quotation type comes from the model itself, so a later load finds this entry only
        // with that same type.
        QuotationFilterSettingsPref filterSettingsPref = new QuotationFilterSettingsPref(user, filterPrefModel.getQuotationType());
        filterSettingsPref.setQuotationFilterPrefModel(filterPrefModel);
        CommonPreferenceCache.getInstance(context).serializePreference(filterSettingsPref);
    }

    public Observable<Boolean> saveQuotationFilterPrefsObservable(final Context context, final QuotationFilterPreferences filterPrefModel) {
        return UserHelper.getInstance(context).getUserId().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String userId) {
                saveQuotationFilterPrefs(context, userId, filterPrefModel);
                // Emits true once the save returns; an exception thrown by the save inside map
                // reaches subscribers as onError.
                return true;
            }
        });
    }

    public void clearQuotationFilterPrefs(Context context, String user, CommonEnums.QuotationType quotationType) {
        // Clearing writes an empty model over the stored one rather than removing it; the empty
        // user id case is handled in saveQuotationFilterPrefs.
        QuotationFilterPreferences filterPreferences = QuotationFilterPrefModel.createEmpty(quotationType);
        saveQuotationFilterPrefs(context, user, filterPreferences);
    }

    public Observable<Boolean> clearQuotationFilterPrefsObservable(final Context context, final CommonEnums.QuotationType quotationType) {
        return UserHelper.getInstance(context).getUserId().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String userId) {
                clearQuotationFilterPrefs(context, userId, quotationType);
                return true;
            }
        });
    }




    public static <I> Observable.Transformer<I, I> rxTransform() {
        return new Observable.Transformer<I, I>() {
            @Override
            public Observable<I> call(Observable<I> iObservable) {
                // Meant for Observable.compose: subscription work runs on the application thread
                // executor, and results are delivered on the post-execution scheduler.
                return iObservable.subscribeOn(Schedulers.from(ApplicationModule.provideThreadExecutor()))
                        .observeOn(ApplicationModule.providePostExecutionThread().getScheduler());
            }
        };
    }

}
