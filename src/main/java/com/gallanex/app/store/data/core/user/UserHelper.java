/*
 * Process-wide singleton over UserCache that stores and reads the logged-in user's profile,
 * payment meta, third-party accounts and login history, mapping cache entities to domain models.
 * Writes go straight to the cache. Saving a profile first resets the user and socket tokens, then
 * records a history entry and posts an update event on the RxBus. Profile and id reads check what
 * the cache returns, and invalid data is evicted through removeCurrentUserAndNotifyUpdate, which
 * resets the user token and posts a logout event. Callers then get a tourist profile, a null id or
 * a CustomException, depending on the errorCheck flag.
 */
package com.gallanex.app.store.data.core.user;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.base.CustomException;
import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.UserCache;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.UserMapper;
import com.gallanex.app.store.data.entity.user.AutoHistoricalUserModel;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.event.RxBus;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserInterface;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UserHelper {
    private static UserHelper sUserHelper;

    /**
     * Context from the first getInstance call, reused for every UserToken lookup.
     */
    private Context mContext;
    private UserCache mUserCache;
    private RxBus mEventBus;

    private UserHelper(Context context) {
        mContext = context;
        mUserCache = CacheFactory.createUserCache(context);
        mEventBus = EventBusFactory.getEventBus();
    }

    /**
     * The first caller's context builds the instance; later calls ignore their argument and return
     * the same object.
     */
    public static synchronized UserHelper getInstance(Context context) {
        if (sUserHelper == null) {
            sUserHelper = new UserHelper(context);
        }

        return sUserHelper;
    }

    public void savePaymentMeta(AutoPaymentMeta meta) {
        mUserCache.savePaymentMeta(meta);
    }

    /**
     * A null cached meta maps to a null item rather than an error.
     */
    public Observable<PaymentMetaModel> loadPaymentMeta() {
        return mUserCache.getPaymentMeta().map(new Func1<AutoPaymentMeta, PaymentMetaModel>() {
            @Override
            public PaymentMetaModel call(AutoPaymentMeta meta) {
                return meta == null ? null : mapPaymentMetaModel(meta);
            }
        });
    }

    /**
     * Payment is shown only when the flag entity exists and is true; a missing flag counts as
     * false.
     */
    public static PaymentMetaModel mapPaymentMetaModel(AutoPaymentMeta meta) {
        PaymentMetaModel metaModel = new PaymentMetaModel();
        BooleanEntity show = meta.showPayment();
        metaModel.setShowPayment(show != null && show.getBooleanValue());

        return metaModel;
    }

    public Observable<List<AutoHistoricalUserModel>> loadHistoricalUser() {
        return mUserCache.getHistoricalUser();
    }

    /**
     * The history key is the first non-null of mobile phone, display key and id; for example, no
     * phone but display key k gives k. That value fills both username slots, the avatar is left
     * null and the timestamp is now.
     */
    private void saveHistoricalUser(UserInterface userProfile) {
        String username;
        if (userProfile.getMobilePhone()!= null) {
            username = userProfile.getMobilePhone();
        } else if (userProfile.getDisplayKey() != null) {
            username = userProfile.getDisplayKey();
        } else {
            username = userProfile.getId();
        }
        String nickname = userProfile.getDisplayName();
        String avatar = null;
        AutoHistoricalUserModel historicalUserModel = AutoHistoricalUserModel.FACTORY.creator.create(username, nickname, username, avatar, new Date(), null);

        mUserCache.saveHistoricalUser(historicalUserModel);
    }

    public void removeHistoricalUser(String username) {
        mUserCache.removeHistoricalUser(username);
    }

    public void clearHistoricalUser() {
        mUserCache.clearHistoricalUser();
    }

    public UserCache getUserCache() {
        return mUserCache;
    }

    /**
     * Order matters: the cache is emptied and the UserToken singleton dropped before the logout
     * event, so listeners that reload see no user and get a fresh token holder. The event always
     * carries the BUYER role.
     */
    public void removeCurrentUserAndNotifyUpdate() {
        mUserCache.evictAll();

        // Reset user token
        UserToken userToken = UserToken.getInstance(mContext);
        userToken.uninitialize();

        UserProfile.UserExchangeRole role = UserProfile.UserExchangeRole.BUYER;
        mEventBus.post(EventHolder.UserEvent.createLogoutEvent(role));
    }

    public void saveUserThirdAccounts(AutoValueUserProfileExtended profileExtended) {

    }

    /**
     * Tokens are reset before the new profile is saved, so no in-memory user token or socket token
     * from the previous account remains. Listeners get the mapped profile only after the cache and
     * history are written.
     */
    public void saveUserProfile(AutoValueUserProfileExtended profileExtended) {
        UserToken userToken = UserToken.getInstance(mContext);
        userToken.invalidate();
        SocketTokenProvider.uninitialize();

        mUserCache.saveProfile(profileExtended);
        saveHistoricalUser(profileExtended.user());
        notifyUserUpdate(UserMapper.mapUserProfileModel(profileExtended.user()));
    }

    /**
     * Updates the stored profile and notifies listeners without touching tokens or login history.
     */
    public void updateUserProfile(AutoValueUserProfile profile) {
        mUserCache.updateProfile(profile);
        notifyUserUpdate(UserMapper.mapUserProfileModel(profile));
    }

    public void updateUserProfile(AutoValueUserProfileExtended profile) {
        mUserCache.updateProfile(profile);
        notifyUserUpdate(UserMapper.mapUserProfileModel(profile.user()));
    }

    /**
     * Emits null instead of an error when no user id is stored.
     */
    public Observable<String> getUserId() {
        return getUserIdWithErrorCheck(false);
    }

    /**
     * Same as getUserId but fails with CustomException when no user id is stored.
     */
    public Observable<String> getUserIdWithErrorCheckout() {
        return getUserIdWithErrorCheck(true);
    }

    public void saveUserThirdAccounts(List<Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>> list) {
        mUserCache.saveUserThirdAccount(list);
    }

    /**
     * Always yields exactly two entries, keys 2 and 1. Each is marked bound with its ThirdUser
     * when that key is in the bound map, and unbound with null otherwise; bound platforms with
     * other keys are dropped. Example: bound map {1: u} gives {1: bound u, 2: unbound}.
     */
    public Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> getUserThirdAccounts() {
        return getBoundUserThirdAccounts().map(new Func1<Map<Integer, ThirdUser>, Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>>() {
            @Override
            public Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> call(Map<Integer, ThirdUser> integerThirdUserMap) {
                // 这些第三方登录方式是目前提供的所有第三方登录方式
                int[] platformList = new int[]{2, 1};
                Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> retVal = new HashMap<>();
                for (int platform: platformList) {
                    ThirdUser user = integerThirdUserMap.get(platform);
                    UserThirdAccountStatusHolder.ThirdAccountBoundStatus status;
                    if (user != null) {
                        status = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(user, true, platform);
                    } else {
                        status = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(null, false, platform);
                    }
                    retVal.put(platform, status);
                }
                return retVal;
            }
        });
    }

    /**
     * Keys each account by its platform converted to the model int; a null list gives an empty
     * map, and two accounts on one platform leave only the later one.
     */
    public Observable<Map<Integer, ThirdUser>> getBoundUserThirdAccounts() {
        return mUserCache.queryUserThirdAccounts().map(new Func1<List<AutoThirdAccount>, Map<Integer, ThirdUser>>() {
            @Override
            public Map<Integer, ThirdUser> call(List<AutoThirdAccount> thirdAccounts) {
                Map<Integer, ThirdUser> retVal = new HashMap<>();
                if (thirdAccounts != null) {
                    for (AutoThirdAccount e: thirdAccounts) {
                        EntityEnums.ThirdPlatform platform = e.platform();
                        int platformInt = EntityEnums.ThirdPlatform.convertToModel(platform);
                        ThirdUser thirdUser = new ThirdUser();
                        thirdUser.setPlatform(EntityEnums.ThirdPlatform.convertToModel(platform));
                        thirdUser.setUid(e.uid());
                        thirdUser.setOpenId(e.open_id());
                        thirdUser.setGender(e.gender());
                        thirdUser.setNickname(e.nickname());
                        thirdUser.setPortraitUrl(e.portraitUrl());

                        retVal.put(platformInt, thirdUser);
                    }
                }
                return retVal;
            }
        });
    }

    /**
     * Fails with CustomException instead of returning a tourist when no valid profile is stored.
     */
    public Observable<UserProfile> getUserWithErrorCheck() {
        return getUserWithErrorCheck(true);
    }

    /**
     * Falls back to a tourist profile when the stored one is missing or invalid.
     */
    public Observable<UserProfile> getUser() {
        return getUserWithErrorCheck(false);
    }

    /**
     * Blocking variant of getUser: a stored but invalid profile is evicted with a logout event,
     * while a missing profile returns a tourist without any event.
     */
    public UserProfile getUserSync() {
        AutoValueUserProfile profile = mUserCache.getUserProfileSync();
        UserProfile userProfile;
        if (checkUserProfileValid(profile)) {
            userProfile = UserMapper.mapUserProfileModel(profile);
        } else {
            if (profile != null) {
                removeCurrentUserAndNotifyUpdate();
            }
            userProfile = UserProfile.createForTourist();
        }
        return userProfile;
    }

    public String getUserIdSync() {
        return mUserCache.getUserIdSync();
    }

    private void notifyUserUpdate(UserProfile profile) {
        mEventBus.post(EventHolder.UserEvent.createUserUpdateEvent(profile));
    }

    /**
     * Valid means the user id and access token are both non-null; empty strings still pass.
     */
    private boolean checkUserProfileValid(AutoValueUserProfile profile) {
        return profile != null && profile.user_id() != null && profile.user_access_token() != null;
    }

    /**
     * An empty or null id always triggers removeUserObservable, so eviction and a logout event
     * happen even when no user was stored. Afterwards the stream errors when errorCheck is set,
     * and emits null otherwise.
     */
    private Observable<String> getUserIdWithErrorCheck(final boolean errorCheck) {
        Observable<String> profileObservable = mUserCache.getUserId()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String id) {
                        return !TextUtils.isEmpty(id) ? Observable.just(id) : removeUserObservable()
                                .flatMap(new Func1<Boolean, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(Boolean aBoolean) {
                                        return errorCheck ?
                                                Observable.<String>error(new CustomException(ApiException.ERROR_CUSTOM_USER_INVALID_OR_EXP, "用户为空或者未登录"))
                                                : Observable.just(null);
                                    }
                                });
                    }
                });
        return profileObservable;
    }

    /**
     * Unlike the id path, eviction runs only when a profile exists but fails
     * checkUserProfileValid; a null profile goes straight to the error or tourist branch.
     */
    private Observable<UserProfile> getUserWithErrorCheck(final boolean errorCheck) {
        Observable<UserProfile> profileObservable = mUserCache.getUserProfile()
                .flatMap(new Func1<AutoValueUserProfile, Observable<UserProfile>>() {
                    @Override
                    public Observable<UserProfile> call(AutoValueUserProfile profile) {
                        Observable<UserProfile> observable;
                        if (checkUserProfileValid(profile)) {
                            observable = Observable.just(UserMapper.mapUserProfileModel(profile));
                        } else {
                            if (profile != null) {
                                removeCurrentUserAndNotifyUpdate();
                            }
                            if (errorCheck) {
                                observable = Observable.error(new CustomException(ApiException.ERROR_CUSTOM_USER_INVALID_OR_EXP, "用户为空或者未登录"));
                            } else {
                                UserProfile tourist = UserProfile.createForTourist();
                                observable = Observable.just(tourist);
                            }
                        }
                        return observable;
                    }
                });
        return profileObservable.flatMap(new Func1<UserProfile, Observable<UserProfile>>() {
            @Override
            public Observable<UserProfile> call(UserProfile userProfile) {
                return Observable.just(userProfile);
            }
        });
    }

    /**
     * Runs the eviction on every subscription, on the subscribing thread, then emits true and
     * completes so the caller's flatMap can continue.
     */
    private Observable<Boolean> removeUserObservable() {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                removeCurrentUserAndNotifyUpdate();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }
}
