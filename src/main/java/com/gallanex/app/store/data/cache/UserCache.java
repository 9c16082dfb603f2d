/*
 * Declares the user cache contract: the current user's id, token and profile, payment metadata,
 * historical user records and third-party accounts. Most reads return an Observable. getUserIdSync
 * and getUserProfileSync return their value directly instead. Profiles can be saved or updated
 * from either the extended or the plain profile type.
 */
package com.gallanex.app.store.data.cache;

import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.user.AutoHistoricalUserModel;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.domain.model.common.Tuple2;

import java.util.List;

import rx.Observable;

public interface UserCache {

    Observable<String> getUserId();

    /**
     * Synchronous counterpart of getUserId, returning the id directly rather than through an
     * Observable.
     */
    String getUserIdSync();

    String getUserToken();

    void saveProfile(AutoValueUserProfileExtended profile);

    void removeUserToken();

    Observable<AutoValueUserProfile> getUserProfile();

    Observable<AutoPaymentMeta> getPaymentMeta();

    void savePaymentMeta(AutoPaymentMeta paymentMeta);

    void updateProfile(AutoValueUserProfileExtended user);

    void updateProfile(AutoValueUserProfile purchaser);

    /**
     * Synchronous counterpart of getUserProfile.
     */
    AutoValueUserProfile getUserProfileSync();

    void evictAll();

    Observable<List<AutoHistoricalUserModel>> getHistoricalUser();

    void clearHistoricalUser();

    /**
     * Removes one historical user record, selected by user id.
     */
    void removeHistoricalUser(String userId);

    void saveHistoricalUser(AutoHistoricalUserModel userModel);

    Observable<List<AutoThirdAccount>> getUserThirdAccounts();

    /**
     * Overload that takes the profile to look up accounts for, instead of using the cached one.
     */
    Observable<List<AutoThirdAccount>> getUserThirdAccounts(AutoValueUserProfile profile);


    Observable<List<AutoThirdAccount>> queryUserThirdAccounts();

    /**
     * Variant of queryUserThirdAccounts that takes an array of account type strings.
     */
    Observable<List<AutoThirdAccount>> queryUserThirdAccounts(String[] accountTypes);

    void saveUserThirdAccount(AutoThirdAccount thirdAccount);

    /**
     * Overload that pairs the account with an explicit ThirdPlatform value.
     */
    void saveUserThirdAccount(EntityEnums.ThirdPlatform type, AutoThirdAccount thirdAccount);

    /**
     * Batch form that takes a list of platform and account pairs.
     */
    void saveUserThirdAccount(List<Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>> thirdAccounts);

}
