/*
 * Keeps one process-wide current user profile, loads it through cached use-case handlers, and
 * tells registered observers when it changes. getInstance creates the singleton and, on each call,
 * subscribes it once to user events on the event bus. requestProfile merges concurrent loads that
 * share the same force flag and delivery thread into one batch, so one load answers every waiting
 * callback. Callers may group callbacks under a tag to cancel them together. Profile changes from
 * loads or bus events go through notifyUserObservers, which compares against the old value before
 * mProfile is overwritten.
 */
package com.gallanex.app.store.presenter.ui.base.core;

import android.os.ConditionVariable;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.event.ExtCompositeSubscription;
import com.gallanex.app.store.data.event.RxBus;
import com.gallanex.app.store.data.event.RxBusSubscriber;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.user.UserProfileDetailHandlerWrapper;
import com.gallanex.app.store.presenter.core.IOThread;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Subscription;

/**
 * <p>用户管理类</p>
 */
public class UserManager {
    private static final String TAG = "UserManager";
    private static UserManager sInstance;

    /**
     * Observers of profile changes; a HashSet, so registering the same observer twice stores it
     * once.
     */
    private HashSet<UserProfileObserver> mUserProfileObservers = new HashSet<>();
    /**
     * Handlers cached by the key from createRequestKey, so there are at most four, one for each
     * combination of force flag and delivery thread.
     */
    private Map<Object, UserProfileDetailHandlerWrapper> mProxies = new HashMap<>();
    /**
     * Loads now running, under the same key as mProxies; a new request with an equal key joins the
     * existing batch instead of starting another load.
     */
    private Map<Object, BatchedRequest> mInFlightRequests = new HashMap();
    /**
     * Written from load callbacks and bus events and read without the lock, hence volatile.
     */
    private volatile UserProfile mProfile;
    private RxBus mEventBus;
    private ExtCompositeSubscription mSubscriptions;
    /**
     * Callbacks grouped by caller tag, used only to cancel them together in cancelRequestProfile;
     * untagged requests are not listed here.
     */
    private Map<String, List<UserLoadedCallbackV2>> mSubscribers = new HashMap<>();

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        // Runs on every call, but initialize only subscribes while mEventBus is null, so repeated
        // calls add no second listener.
        sInstance.initialize();
        return sInstance;
    }

    private UserManager() {

    }

    private UserEventListener mUserEventListener;

    /**
     * Subscribes a new UserEventListener and drops any older subscription set, so only one bus
     * listener is active after a call.
     */
    void initialize() {
        if (null == mEventBus) {
            mUserEventListener = new UserEventListener();
            mEventBus = EventBusFactory.getEventBus();
            Subscription subscription = mEventBus.toObservable(EventHolder.UserEvent.class)
                    .subscribe(mUserEventListener);
            if (mSubscriptions != null) {
                mSubscriptions.unsubscribe();
            }
            mSubscriptions = new ExtCompositeSubscription();
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Clears the bus subscription, the profile, the cached handlers and the singleton, so the next
     * getInstance builds a fresh manager and subscribes again.
     */
    public synchronized void uninitialize() {
        if (null != mEventBus) {
            if (mSubscriptions != null) {
                mSubscriptions.unsubscribe();
                mSubscriptions = null;
            }
            mUserEventListener = null;
            mEventBus = null;
        }
        mProfile = null;
        if (sInstance != null) {
            sInstance.mProfile = null;
            sInstance = null;
        }

        mProxies.clear();
    }


    public interface UserProfileObserver {
        void onUserProfileUpdate(UserProfile profile);

        void onUserLogoutOrExpired();
    }


    public interface UserProfileRemoveObserver {
        void onUserProfileRemoved();
    }

    public interface UserProfileLoadObserver {
        void onUserProfileLoaded(boolean forceNew, UserProfile data);

        void onUserProfileLoadedError(boolean forceNew, ApiException e);
    }


    public interface UserProfileLoadObserverExt extends UserProfileLoadObserver {
        void onUserLoginIMSucceed(UserProfile data);

        void onUserLoginIMFailed(ApiException e);
    }


    /**
     * Runs the remove-user handler with default request values; only success reaches the observer,
     * and failures are just logged.
     */
    public void removeUser(final UserProfileRemoveObserver observer) {
        UseCaseHandlerWrapper proxy = UserDataHelper.getRemoveUserHandler();

        proxy.bind(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DefaultResponseValue data) {
                if (observer != null) {
                    observer.onUserProfileRemoved();
                }
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                LogHelper.getSystem().d(TAG, "removeCurrentUser error: " + e.getDisplayMessage());
                LogHelper.getSystem().e(TAG, "removeCurrentUser error", e);
            }
        });

        proxy.execute(Helper.DefaultRequestValues.create(), null);
    }


    /**
     * Strips every callback with this request key from all tag lists and drops any list left
     * empty. It is called when a batch finishes, so a later cancelRequestProfile will not touch
     * callbacks that have already been answered.
     */
    private synchronized void removeSubscribersForRequestKey(Object key) {
        if (key == null) {
            return;
        }

        Iterator<Map.Entry<String, List<UserLoadedCallbackV2>>> it = mSubscribers.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<UserLoadedCallbackV2>> entry = it.next();
            List<UserLoadedCallbackV2> value = entry.getValue();
            if (value != null) {
                if (value.isEmpty()) {
                    it.remove();
                } else {
                    ListIterator<UserLoadedCallbackV2> innerIt = value.listIterator();
                    while (innerIt.hasNext()) {
                        UserLoadedCallbackV2 callback = innerIt.next();
                        if (key.equals(callback.key)) {
                            innerIt.remove();
                        }
                    }
                    if (value.isEmpty()) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Cancels every callback registered under the tag and drops the tag entry; an unknown or null
     * tag does nothing.
     */
    public synchronized void cancelRequestProfile(String tag) {
        List<UserLoadedCallbackV2> subscribersList = null;
        if (tag != null) {
            subscribersList = mSubscribers.remove(tag);
        }
        if (subscribersList != null) {
            for (UserLoadedCallbackV2 c : subscribersList) {
                c.cancel();
            }
            subscribersList.clear();
        }
    }

    /**
     * Per-caller handle for one profile request. key is the batch key it belongs to, and
     * isCancelled stops delivery to the observer once cancel has run.
     */
    public class UserLoadedCallbackV2 implements UseCaseHandlerWrapper.SampleDataLoadCallback<UserProfile> {
        private UserProfileLoadObserver observer;
        private boolean forceNew;
        private Object key;
        boolean isCancelled;

        public UserLoadedCallbackV2(UserProfileLoadObserver observer, boolean forceNew, Object key) {
            this.observer = observer;
            this.forceNew = forceNew;
            this.key = key;
        }

        @Override
        public void onLoadFailed(UseCaseHandlerWrapper.LoadActonMark actonMark, ApiException e) {
            if (!isCancelled) {
                if (observer != null) {
                    observer.onUserProfileLoadedError(forceNew, e);
                }
            }
        }

        @Override
        public void onLoadSucceed(UseCaseHandlerWrapper.LoadActonMark actonMark, UserProfile data) {
            // The profile is stored even when the callback has been cancelled; only the observer
            // call is skipped.
            mProfile = data;
            if (!isCancelled) {
                if (observer != null) {
                    observer.onUserProfileLoaded(forceNew, data);
                }
            }
        }

        /**
         * After the first call observer is null, so further calls only set the flag. The callback
         * leaves its batch under the manager lock, and when it was the last one the in-flight
         * entry is removed. When the load finishes it then finds no batch and delivers to no one,
         * and the next request with that key starts a new load.
         */
        public void cancel() {
            isCancelled = true;
            if (observer != null) {
                observer = null;
                synchronized (UserManager.this) {
                    BatchedRequest request = mInFlightRequests.get(key);
                    if (request != null) {
                        boolean canceled = request.removeCallbackAndCancelIfNecessary(this);
                        if (canceled) {
                            mInFlightRequests.remove(key);
                        }
                    }
                }
            }
        }
    }


    /**
     * Requests land on the handler created without an IOThread, as opposed to getProfileSafely,
     * which uses the IOThread one.
     */
    public UserLoadedCallbackV2 requestProfile(String tag, boolean forceLoadNew, UserProfileLoadObserver o) {
        return requestProfileInternal(tag, forceLoadNew, o, true);
    }

    private synchronized UserLoadedCallbackV2 requestProfileInternal(String tag, boolean forceLoadNew, UserProfileLoadObserver o, boolean notifyOnMainThread) {

        // Key is the two flags joined with a dash, for example forceLoadNew true on the main
        // thread gives "true-true", so equal requests share both the handler and the batch.
        Object proxyKey = createRequestKey(forceLoadNew, notifyOnMainThread);
        UserProfileDetailHandlerWrapper proxy = mProxies.get(proxyKey);
        if (proxy == null) {
            if (notifyOnMainThread) {
                proxy = UserDataHelper.getUserProfileDetailHandler(null);
            } else {
                proxy = UserDataHelper.getUserProfileDetailHandler(new IOThread());
            }
            mProxies.put(proxyKey, proxy);
        }

        List<UserLoadedCallbackV2> subscriberList = null;
        if (tag != null) {
            subscriberList = mSubscribers.get(tag);
            if (subscriberList == null) {
                subscriberList = new ArrayList<>();
                mSubscribers.put(tag, subscriberList);
            }
        }
        final Object reqKey = proxyKey;
        UserLoadedCallbackV2 callback = new UserLoadedCallbackV2(o, forceLoadNew, reqKey);
        BatchedRequest request = mInFlightRequests.get(reqKey);
        // A load with this key is already running, so the callback only joins its batch and no new
        // execute is issued.
        if (request != null) {
            request.add(callback);
            if (subscriberList != null) {
                subscriberList.add(callback);
            }
        } else {
            request = new BatchedRequest();
            request.add(callback);
            if (subscriberList != null) {
                subscriberList.add(callback);
            }
            mInFlightRequests.put(reqKey, request);
            UseCaseHandlerWrapper.DataLoadCallback<UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues,
                    UserProfileDetailHandlerWrapper.UserProfileUseCase.ResponseValue> loadCallback = new UseCaseHandlerWrapper.DataLoadCallback<UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues, UserProfileDetailHandlerWrapper.UserProfileUseCase.ResponseValue>() {

                // Removes the batch and its tag entries under the lock, then calls the callbacks
                // outside it, so callbacks may call back into the manager without holding the
                // lock.
                private void handleProfileLoadFailed(UseCaseHandlerWrapper.LoadActonMark action,
                                                     ApiException e) {
                    BatchedRequest batchedRequest;
                    synchronized (UserManager.this) {
                        batchedRequest = mInFlightRequests.remove(reqKey);
                        removeSubscribersForRequestKey(reqKey);
                    }
                    if (batchedRequest != null) {
                        List<UserLoadedCallbackV2> callbacks = batchedRequest.getCallbacks();
                        for (UserLoadedCallbackV2 c : callbacks) {
                            if (c != null) {
                                c.onLoadFailed(action, e);
                            }
                        }
                    }
                }

                private void handleProfileLoaded(UseCaseHandlerWrapper.LoadActonMark action) {
                    BatchedRequest batchedRequest;
                    synchronized (UserManager.this) {
                        batchedRequest = mInFlightRequests.remove(reqKey);
                        removeSubscribersForRequestKey(reqKey);
                    }
                    if (batchedRequest != null) {
                        List<UserLoadedCallbackV2> callbacks = batchedRequest.getCallbacks();
                        for (UserLoadedCallbackV2 c : callbacks) {
                            if (c != null) {
                                // Every callback gets mProfile, which onLoadSucceed has already
                                // set to the loaded profile before this runs.
                                c.onLoadSucceed(action, mProfile);
                            }
                        }
                    }
                }

                @Override
                public void onLoadSucceed(UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, UserProfileDetailHandlerWrapper.UserProfileUseCase.ResponseValue data) {

                    // Observers are notified before mProfile is replaced, because isProfileChanged
                    // compares the new profile against the stored one.
                    UserProfile userProfile = data.getUserProfile();
                    notifyUserObservers(userProfile);
                    mProfile = userProfile;


                    handleProfileLoaded(action);
                }

                @Override
                public void onLoadFailed(UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    handleProfileLoadFailed(action, e);
                }
            };
            // execute is called while the manager lock is still held, after the batch is
            // registered, so a result that arrives quickly still finds its batch in
            // mInFlightRequests.
            proxy.execute(new UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues(
                    forceLoadNew), null, loadCallback);
        }

        // Returned so the caller can cancel just this request.
        return callback;
    }

    /**
     * Untagged request; the only way to cancel it is through the returned callback.
     */
    public UserLoadedCallbackV2 requestProfile(boolean forceLoadNew, UserProfileLoadObserver o) {
        return requestProfile(null, forceLoadNew, o);
    }


    private Object createRequestKey(boolean forceLoadNew, boolean onMainThread) {
        // a String key so that equal parameters map to the same proxy and in-flight request
        return new StringBuilder(String.valueOf(forceLoadNew)).append("-").append(String.valueOf
                (onMainThread)).toString();
    }


    public void registerUserObserver(UserProfileObserver o) {
        if (o != null) {
            mUserProfileObservers.add(o);
        }
    }

    public void unregisterUserObserver(UserProfileObserver o) {
        mUserProfileObservers.remove(o);
    }

    /**
     * Null against null is no change, and null against a profile is a change. For equal profiles,
     * a differing role from UserDataHelper returns false, a differing user status returns true,
     * and otherwise the result depends on isInformationEqual. Profiles that are not equal always
     * count as changed.
     */
    private boolean isProfileChanged(UserProfile profile) {
        if (profile == null) {
            return mProfile != null;
        }
        if (mProfile == null) {
            return true;
        }
        if (profile.equals(mProfile)) {
            if (UserDataHelper.getCurrentUserRole(profile) != UserDataHelper.getCurrentUserRole(mProfile)) {
                return false;
            }
            if (profile.getUserStatus() != mProfile.getUserStatus()) {
                return true;
            }
            return !profile.isInformationEqual(mProfile);
        }
        return true;
    }

    /**
     * A null or tourist profile is reported as logout or expiry, and any other changed profile as
     * an update. Observers are iterated over a copy, so they can unregister inside the callback
     * without breaking the loop.
     */
    private void notifyUserObservers(UserProfile userProfile) {
        boolean changed = isProfileChanged(userProfile);
        if (changed) {
            boolean expiredOrLogout = userProfile == null || userProfile.isTourist();
            if (!expiredOrLogout) {
                for (UserProfileObserver e : new ArrayList<>(mUserProfileObservers)) {
                    e.onUserProfileUpdate(userProfile);
                }
            } else {
                for (UserProfileObserver e : new ArrayList<>(mUserProfileObservers)) {
                    e.onUserLogoutOrExpired();
                }
            }
        }
    }

    /**
     * 获取当前的用户profile，可能为null
     */
    public UserProfile getProfile() {
        return mProfile;
    }

    /**
     * 获取profile，当前为null时阻塞等待加载完成
     */
    public UserProfile getProfileSafely() {
        // Returns at once when a profile is already held; otherwise the calling thread blocks
        // until a load finishes.
        if (mProfile != null) {
            return mProfile;
        }
        // wait for load
        final ConditionVariable cv = new ConditionVariable();
        // Uses the IOThread-backed handler (the notifyOnMainThread argument is false) and no tag.
        // Both outcomes open the condition, so block always returns after the load ends.
        requestProfileInternal(null, false, new UserProfileLoadObserver() {
            @Override
            public void onUserProfileLoaded(boolean forceNew, UserProfile data) {
                cv.open();
            }

            @Override
            public void onUserProfileLoadedError(boolean forceNew, ApiException e) {
                cv.open();
            }
        }, false);

        cv.block();

        // Still null if the load failed and nothing else set a profile.
        return mProfile;
    }


    /**
     * A null argument is ignored, so this method cannot clear the profile.
     */
    public void setProfile(UserProfile profile) {
        if (profile != null) {
            mProfile = profile;
        }
    }


    class UserEventListener extends RxBusSubscriber<EventHolder.UserEvent> {
        @Override
        public void onEvent(EventHolder.UserEvent e) {
            if (e.eventType == 2) {
                if (e.userProfileModel == null) {
                    // Without a profile in the event, a forced reload is started with no observer;
                    // observers are notified when it succeeds.
                    requestProfile(true, null);

                } else {
                    notifyUserObservers(e.userProfileModel);
                    mProfile = e.userProfileModel;
                }

            } else if (e.eventType == 1) {
                // Replaces the profile with a tourist one but keeps the previous tourist role when
                // a profile existed.
                UserProfile profile = UserProfile.createForTourist();
                if (mProfile != null) {
                    profile.setCurrentTouristRole(mProfile.getCurrentTouristRole());
                }
                notifyUserObservers(profile);
                mProfile = profile;
            } else if (e.eventType == 4) {
                UserProfile profile;
                if (e.touristRole == null) {
                    profile = UserProfile.createForTourist();
                    if (mProfile != null) {
                        profile.setCurrentTouristRole(mProfile.getCurrentTouristRole());
                    }
                } else {
                    // An explicit role in the event takes priority over the previous tourist role.
                    profile = UserProfile.createForTourist(e.touristRole);
                }
                notifyUserObservers(profile);
                mProfile = profile;
            } else if (e.eventType == 3) {
                // May be null, which observers receive as logout or expiry.
                UserProfile profile = e.userProfileModel;
                notifyUserObservers(profile);
                mProfile = profile;
            }
        }
    }


    /**
     * Returns [canBuy, canSell, currentRoleIsBuyer], all false if no profile can be obtained.
     * Because it goes through getProfileSafely, it may block until a load finishes.
     */
    public boolean[] getRolePermission() {
        boolean permissions[] = new boolean[3];
        UserProfile profileSafely = getProfileSafely();
        if (profileSafely == null) {
            return permissions;
        }
        boolean canBuy = false;
        boolean canSell = false;
        boolean currentBuyerRole = false;
        if (profileSafely.isTourist()) {
            // Tourists may both buy and sell; only the current tourist role decides the third
            // flag.
            permissions[0] = true;
            permissions[1] = true;
            UserProfile.UserExchangeRole currentTouristRole = profileSafely.getCurrentTouristRoleSafely();
            currentBuyerRole = currentTouristRole == UserProfile.UserExchangeRole.BUYER;
        } else {
            UserProfile.UserExchangeRole currentRole = profileSafely.getCurrentNonTouristRoleSafely();
            currentBuyerRole = UserProfile.UserExchangeRole.BUYER.equals(currentRole);
            UserProfile.UserExchangeRole[] userExchangeRoles = profileSafely.getAvailableExchangeRolesSafely();
            // A profile listing only SELLER gives [false, true, x]; roles other than BUYER and
            // SELLER are ignored.
            for (UserProfile.UserExchangeRole userExchangeRole : userExchangeRoles) {
                if (userExchangeRole.equals(UserProfile.UserExchangeRole.BUYER)) {
                    canBuy = true;
                } else if (userExchangeRole.equals(UserProfile.UserExchangeRole.SELLER)) {
                    canSell = true;
                }
            }
            permissions[0] = canBuy;
            permissions[1] = canSell;
        }
        permissions[2] = currentBuyerRole;
        return permissions;
    }

    /**
     * The callbacks waiting on one running load; it is guarded by the manager lock wherever the
     * shown code changes it.
     */
    private class BatchedRequest {
        private List<UserLoadedCallbackV2> callbacks = new ArrayList<>();

        public void add(UserLoadedCallbackV2 callback) {
            callbacks.add(callback);
        }

        /**
         * Returns true once the list is empty, which tells cancel to remove the whole in-flight
         * entry.
         */
        public boolean removeCallbackAndCancelIfNecessary(UserLoadedCallbackV2 callback) {
            callbacks.remove(callback);
            return callbacks.size() == 0;
        }

        public List<UserLoadedCallbackV2> getCallbacks() {
            return callbacks;
        }

        @Override
        public String toString() {
            return "BatchedRequest{" +
                    "callbacks=" + callbacks +
                    '}';
        }
    }
}
