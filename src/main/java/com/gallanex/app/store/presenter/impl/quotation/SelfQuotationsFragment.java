/*
 * Shows the signed-in user's self-selected quotation list as a paged list, with sorting and the
 * user's quotation preferences. A request is built from the sort order and, when known, the device
 * location. It is sent through a SelfQuotationsUseCaseHandlerWrapper, and pages are merged into
 * one response for the view delegate. loadDataInternal records every request in
 * mCurrentRequestValues, and the load callbacks drop any reply whose request no longer equals it;
 * mIsFetchingData makes onRealResume skip its profile check while a load is pending. Preferences
 * load separately through SelfProductsSettingsHelper and are cached in mSelfQuotationPrefs. A
 * SelfQuotationUpdateEvent subscription, set up when the user opens the preference settings,
 * clears the list and refreshes it.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.SelfQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.SelfProductsSettingsHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.front.FrontPageFragmentNested;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Type arguments tie the base list fragment to this screen's request values, response values and
 * SelfQuotationListDelegate; the two NavigatorInterface roles let a parent fragment drive refresh
 * and scroll-to-top and hear about visibility and view teardown.
 */
public class SelfQuotationsFragment extends BaseQuotationListFragment<SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        SelfQuotationListDelegate
        > implements NavigatorInterface.InteractiveFragment, NavigatorInterface.ChildFragment {

    /**
     * One instance is created with the fragment and returned by getViewCallback, so delegate
     * events (sort, settings, login, refresh, retry) land in ViewCallbackImpl below.
     */
    private SelfQuotationListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();
    /**
     * Profile last seen by this fragment, read in onCreate and replaced in onRealResume; null or a
     * tourist profile means no list fetch and no preference load.
     */
    private UserProfile mUserProfile;
    /**
     * Cached preferences; null makes loadUserPrefSettingsIfNecessary fetch them, and onRealResume
     * nulls it whenever the login status or profile changes.
     */
    private UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue mSelfQuotationPrefs;
    /**
     * Created lazily and at most once while non-null; released in
     * onNullAndUnBindUseCaseHandlerWrapper.
     */
    private Subscription mSelfQuotationChangeSubscription;
    /**
     * Created lazily by loadPrefSettings and reused, with any earlier load cancelled first;
     * released with the subscription.
     */
    private SelfProductsSettingsHelper mSelfQuotationHelper;
    /**
     * Request values of the latest loadDataInternal call; every load callback compares the reply's
     * request with this using equals.
     */
    private SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues mCurrentRequestValues;
    /**
     * Sort order put into every request; starts at 0, and value 1 first tries to obtain the device
     * location.
     */
    private int mSortBy = 0;
    /**
     * Extra tag passed only with loads started by a sort change; onDataRequestSucceed scrolls to
     * top only for replies carrying this tag.
     */
    private String mExtraFilter = "filter";
    /**
     * True while a load is expected to finish; it blocks setup() in onRealResume and is cleared by
     * a matching callback or by a pause that cancels requests.
     */
    private boolean mIsFetchingData;

    @Override
    protected boolean requireUserAuthenticated() {
        return super.requireUserAuthenticated();
    }

    /**
     * The profile is read directly from UserManager in onCreate and onRealResume rather than
     * loaded by the base class.
     */
    @Override
    protected boolean requireLoadUser() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; every later use checks for null before calling isTourist.
        mUserProfile = UserManager.getInstance().getProfileSafely();
    }

    @Override
    protected boolean trackPage() {
        return super.trackPage();
    }

    @Override
    protected String getPageName() {
        return "首页自选";
    }

    @Override
    protected void trackPageStart() {
        super.trackPageStart();
    }

    @Override
    protected void trackPageEnd() {
        super.trackPageEnd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the parent drop or update its reference to this child once the view is gone.
        if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
            ((NavigatorInterface.ParentFragment) getParentFragment()).onChildDestroyView(this);
        }
        if (FrontPageFragmentNested.sCancelRequestWhen == FrontPageFragmentNested.sCancelRequestOnDestroyView) {
        }
    }

    @Override
    protected void onRealPause() {
        if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
            ((NavigatorInterface.ParentFragment) getParentFragment()).onChildInvisible(this);
        }
        // When requests are cancelled on pause, no callback will come back to clear the flag, so
        // it is reset here; otherwise the next onRealResume would skip setup() for good.
        if (FrontPageFragmentNested.sCancelRequestWhen == FrontPageFragmentNested.sCancelRequestOnRealPause) {
            nullAndUnBindUseCaseHandlerWrapper();
            onNullAndUnBindUseCaseHandlerWrapper();
            mIsFetchingData = false;
        }
        super.onRealPause();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The delegate gets the profile before the base class finishes activity setup, so the view
        // state matches the user from the start.
        getViewDelegate().showUserProfile(mUserProfile);
        // A signed-in user with no data yet will trigger a first load, so the flag is raised
        // before super.onActivityCreated runs and onRealResume skips its own check until a
        // matching reply arrives.
        if (mUserProfile != null && !mUserProfile.isTourist() && mData == null) {
            mIsFetchingData = true;
        }
        super.onActivityCreated(savedInstanceState);
        // Called after the base class has set up the view delegate that the preferences are pushed
        // into.
        loadUserPrefSettingsIfNecessary();
    }

    /**
     * Does nothing for a null or tourist profile; cached preferences are pushed straight to the
     * delegate, otherwise they are fetched from the server.
     */
    private void loadUserPrefSettingsIfNecessary() {
        if (mUserProfile != null && !mUserProfile.isTourist()) {
            if (mSelfQuotationPrefs != null) {
                getViewDelegate().setQuotationPreference(mSelfQuotationPrefs);
            } else {
                loadPrefSettings();
            }
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // While a fetch is in flight the profile check and setup() are skipped. The flag is
        // cleared by a callback whose request still matches mCurrentRequestValues, or when a
        // pause cancels the request.
        if (!mIsFetchingData) {
            UserProfile profile = UserManager.getInstance().getProfileSafely();
            boolean loginStatusChanged = isUserLoginStatusChanged(profile);
            boolean profileChanged = isProfileChanged(profile);
            // Both checks above compare against the previous profile; the prefs load below must
            // see the new one, or a user who just logged in gets no preferences.
            mUserProfile = profile;
            // Example: the old profile is a tourist and the new one is a real account, so
            // loginStatusChanged is true, the header is redrawn, the stale preferences are dropped
            // and loaded again for the new user.
            if (loginStatusChanged || profileChanged) {
                getViewDelegate().showUserProfile(profile);
                mSelfQuotationPrefs = null;
                loadUserPrefSettingsIfNecessary();
            }

            // request data if necessary.
            setup();
        }
    }

    /**
     * Starts from "changed" and clears it only when both profiles exist, are equal, have the same
     * role, the same user status and equal information. A null new profile counts as changed only
     * if the old one was non-null.
     */
    private boolean isProfileChanged(UserProfile profile) {
        boolean profileChanged = true;
        if (profile == null) {
            profileChanged = mUserProfile != null;
        } else {
            if (mUserProfile != null && profile.equals(mUserProfile)) {
                // The same account can still count as changed when its role differs, even if
                // equals holds.
                if (UserDataHelper.getCurrentUserRole(profile) != UserDataHelper.getCurrentUserRole(mUserProfile)) {
                    profileChanged = true;
                } else if (profile.getUserStatus() == mUserProfile.getUserStatus()
                        && profile.isInformationEqual(mUserProfile)) {
                    profileChanged = false;
                }
            }
        }
        return profileChanged;
    }

    /**
     * True when either profile is null, or when exactly one of the two is a tourist.
     */
    private boolean isUserLoginStatusChanged(UserProfile userProfile) {
        boolean loginStatusChanged = false;
        if (mUserProfile != null && userProfile != null) {
            // An exclusive-or on isTourist: old tourist and new member gives true && true, so
            // true; both tourists makes the first clause false, so false; both members makes the
            // second clause false, so false.
            if ((!mUserProfile.isTourist() || !userProfile.isTourist()) &&
                    (mUserProfile.isTourist() || userProfile.isTourist()))
                loginStatusChanged = true;
        } else {
            loginStatusChanged = true;
        }
        return loginStatusChanged;
    }

    @Override
    protected boolean needToFetchData() {
        // Tourists and missing profiles never fetch the list; onParentRefresh relies on this to
        // answer the parent at once.
        if (mUserProfile == null || mUserProfile.isTourist()) {
            return false;
        }
        return super.needToFetchData();
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    protected boolean isDataProxyLongLiving() {
        return false;
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Both the event subscription and any in-flight preference load are dropped before the
        // base class releases the list handlers, so neither can touch the list afterwards.
        if (mSelfQuotationChangeSubscription != null) {
            mSelfQuotationChangeSubscription.unsubscribe();
            mSelfQuotationChangeSubscription = null;
        }
        if (mSelfQuotationHelper != null) {
            mSelfQuotationHelper.cancel();
            mSelfQuotationHelper = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    protected PagedUseCaseHandlerWrapper<SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // The list use case runs on the app's thread executor, posts results on the post-execution
        // thread and reads from the LOGIC repository, cast to BusinessRepo.
        return new SelfQuotationsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected void onDataRequestSucceed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                        Object extra, SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data,
                                        List<QuotationModel> transformedData) {
        super.onDataRequestSucceed(requestValues, extra, data, transformedData);

        // Only the current request started by a sort change scrolls the list to top; refreshes and
        // page loads leave the scroll position alone.
        boolean match = checkRequestMatchCurrent(requestValues);
        if (match && getViewDelegate() != null && mExtraFilter.equals(extra)) {
            getViewDelegate().scrollToTop(true);
        }
    }

    /**
     * get request cache id by request params.
     * for application, request id may related to the request params.
     */
    @Override
    protected SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        // A fresh RequestValues is built on each call from mSortBy, so a sort change yields a
        // request that differs from the one before.
        SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setSortBy(mSortBy);
        Location pos = AppManager.getInstance().getLocationOrNull();
        // Without a location fix the request is sent with no coordinate at all.
        if (pos != null) {
            // Latitude and longitude are sent as decimal strings from String.valueOf, in the
            // coordinate type of the mall quotation use case.
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate locationCoordinate = new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate(
                    String.valueOf(pos.getLatitude()),
                    String.valueOf(pos.getLongitude())
            );
            requestValues.setLocationCoordinate(locationCoordinate);
        }
        return requestValues;
    }

    @Override
    protected SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData,
                                                                                        SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // The new page is appended to the first response's list in place, and that same response
        // is returned as the merged result; if either list is null the new page is dropped.
        List<QuotationModel> list = initialData.getQuotations();
        if (list != null && data.getQuotations() != null) {
            list.addAll(data.getQuotations());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        List<QuotationModel> list = data.getQuotations();
        // A short page marks the end: with a page size of 20, a page of 12 returns true and stops
        // paging, while exactly 20 returns false and allows another load.
        return list.size() < getPageSize();
    }

    @Override
    protected List<QuotationModel> transformUIData(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // The list shown is the response's own quotation list, which addMoreData keeps growing.
        return data.getQuotations();
    }

    @Override
    public BaseQuotationListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends SelfQuotationListDelegate> getViewDelegateClass() {
        return SelfQuotationListDelegate.class;
    }

    @Override
    protected void onListItemClick(int position, QuotationModel item) {
        super.onListItemClick(position, item);
    }

    /**
     * Called each time the settings screen is opened, but subscribes only while no subscription
     * exists, so one event gives one reload.
     */
    private void registerSelfQuotationChangeEvent() {
        if (mSelfQuotationChangeSubscription == null) {
            mSelfQuotationChangeSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.SelfQuotationUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.SelfQuotationUpdateEvent>() {
                        @Override
                        public void call(EventHolder.SelfQuotationUpdateEvent selfQuotationUpdateEvent) {
                            // 通知分页加载数据加载模块, 暂停当前请求
                            SelfQuotationListDelegate delegate = getViewDelegate();
                            // Data is cleared even when the view is gone, so stale rows are not
                            // shown when the view comes back.
                            clearData();

                            // 通知UI显示此次数据行.
                            if (delegate != null) {
                                // Preferences from the event are shown right away, before the
                                // server copy fetched below arrives.
                                UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue quotationPrefs = mapEventToPrefs(selfQuotationUpdateEvent);

                                delegate.setQuotationPreference(quotationPrefs);
                                // Raised before the reload so onRealResume, which runs on return
                                // from the settings screen, does not start a second load.
                                mIsFetchingData = true;

                                // 清空页面列表数据, 重新进行请求.
                                delegate.showRefreshViewIfNecessary(true);
                                delegate.clearDataList();

                                // 通知 数据加载UseCaseModel 开始请求数据
                                getRequestIdAndRefreshData();
                                // Fetches the stored preferences so the view ends up with the
                                // server's copy rather than only the event's.
                                loadPrefSettings();
                            }
                        }
                    });
        }
    }

    @NonNull
    private UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue mapEventToPrefs(EventHolder.SelfQuotationUpdateEvent selfQuotationUpdateEvent) {
        QuotationPrefModel quotationPrefModel = new QuotationPrefModel();
        quotationPrefModel.setPrefProducts(selfQuotationUpdateEvent.prefProductIds);
        quotationPrefModel.setPrefQuotationTypes(selfQuotationUpdateEvent.prefQuotationTypes);
        return new UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue(selfQuotationUpdateEvent.totalProducts, quotationPrefModel);
    }

    private void loadPrefSettings() {
        // A reused helper is cancelled before its listener is replaced, so only the latest load
        // can deliver a result.
        if (mSelfQuotationHelper == null) {
            mSelfQuotationHelper = new SelfProductsSettingsHelper();
        } else {
            mSelfQuotationHelper.cancel();
        }
        mSelfQuotationHelper.setSelfQuotationLoadListener(new SelfProductsSettingsHelper.SelfQuotationLoadListener() {
            @Override
            public void onSelfQuotationLoadSucceed(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data) {
                // The result is cached first, so a later loadUserPrefSettingsIfNecessary can reuse
                // it without a server call.
                mSelfQuotationPrefs = data;
                // The view may already be gone when the result arrives.
                if (getViewDelegate() != null) {
                    getViewDelegate().setQuotationPreference(data);
                }
            }

            @Override
            public void onSelfQuotationLoadFailed(ApiException e) {

            }
        });
        mSelfQuotationHelper.loadSelfQuotationPrefs();
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new DataLoadCallbackImpl();
    }

    @Override
    public void onScrollTopClick() {
        if (getViewDelegate() != null) {
            getViewDelegate().scrollToTop();
        }
    }

    @Override
    public View getScrollingView() {
        return super.getScrollingView();
    }

    /**
     * The parent may refresh this child only after a first page has loaded.
     */
    @Override
    public boolean childCanRefresh() {
        return mData != null;
    }

    @Override
    public void onParentRefresh() {
        // While a refresh or load-more is running, no second load is started; the parent is told
        // at once that the refresh is done.
        if (!mRefreshThreadRunning && !mLoadMoreThreadRunning) {
            BaseQuotationListDelegate<SelfQuotationListDelegate.ViewCallback> delegate = getViewDelegate();
            // Nothing to fetch for a tourist, so the parent's spinner is ended without a request.
            if (!needToFetchData()) {
                if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                    ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, true);
                }
            } else {
                // List and preferences reload together.
                getRequestIdAndRefreshData();
                loadPrefSettings();
            }
        } else {
            BaseQuotationListDelegate<SelfQuotationListDelegate.ViewCallback> delegate = getViewDelegate();
            Log.d("ParentFragment", String.format("in child onChildRefreshFinished(mRefreshThreadRunning %s, mLoadMoreThreadRunning %s)", mRefreshThreadRunning, mLoadMoreThreadRunning));
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, true);
            }
        }
    }

    /**
     * Each override forwards to the base class and clears mIsFetchingData only when the reply's
     * request equals mCurrentRequestValues; older replies are ignored completely.
     */
    class DataLoadCallbackImpl extends BaseDataLoadCallbackImpl {
        @Override
        protected void onLoadSucceed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onLoadSucceed(reqParams, extra, data);
                mIsFetchingData = false;
            }
        }

        @Override
        protected void onRefreshSucceed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onRefreshSucceed(reqParams, extra, data);
                mIsFetchingData = false;
                // Success and failure of a refresh both report true to the parent; only a failed
                // load-more reports false.
                if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                    ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(SelfQuotationsFragment.this, true);
                }
            }
        }

        @Override
        protected void onRefreshFailed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onRefreshFailed(reqParams, extra, e);
                mIsFetchingData = false;
                if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                    ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(SelfQuotationsFragment.this, true);
                }
            }
        }

        @Override
        protected void onLoadMoreSucceed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onLoadMoreSucceed(reqParams, extra, data);
                mIsFetchingData = false;
            }
        }

        @Override
        protected void onLoadFailed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onLoadFailed(reqParams, extra, e);
                mIsFetchingData = false;
            }
        }

        @Override
        protected void onLoadMoreFailed(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            if (checkRequestMatchCurrent(reqParams)) {
                super.onLoadMoreFailed(reqParams, extra, e);
                mIsFetchingData = false;
                // The parent hears about a failed load-more as an unfinished refresh, passing
                // false.
                if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                    ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(SelfQuotationsFragment.this, false);
                }
            }
        }
    }

    /**
     * Routes the delegate's UI events into the fragment's load and preference methods.
     */
    class ViewCallbackImpl extends BaseViewCallbackImpl implements SelfQuotationListDelegate.ViewCallback {
        @Override
        public void onUserPrefQuotationsSettingsClick() {
            // The subscription is set up before navigating so the update event posted from the
            // settings screen is received.
            registerSelfQuotationChangeEvent();
            Navigator.getInstance().navigateUserPrefQuotationSettingsScreen(getContext());
        }

        @Override
        public void onLoginClick() {
            // The true argument is passed on to the default authenticator screen.
            Navigator.getInstance().navigateAuthenticatorScreenDefault(getContext(), true);
        }

        @Override
        public boolean onFilterSortByClick(int orderBy) {
            // Only sort value 1 needs the location; it returns true for 1 and false for every
            // other value.
            if (orderBy == 1) {
                return tryGetLocation();
            }
            return false;
        }

        @Override
        public void onFilterSortByChecked(int orderBy) {
            // Choosing the active sort again does nothing; a new one clears the list and loads
            // with the mExtraFilter tag, which makes its reply scroll to top.
            if (mSortBy != orderBy) {
                mSortBy = orderBy;
                // clear previous datas first !!!
                clearData();

                getViewDelegate().clearDataList();
                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData(mExtraFilter);
            }
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            // Preferences are reloaded only when neither running flag is set after super.onRefresh
            // returns.
            if (!mRefreshThreadRunning && !mLoadMoreThreadRunning) {
                // sync refresh prefSettings
                loadPrefSettings();
            }
        }

        @Override
        public void onRetry() {
            super.onRetry();
            // A retry reloads preferences as well, in case their earlier load failed.
            loadPrefSettings();
        }
    }

    private boolean tryGetLocation() {
        // On a failed fix a toast is shown; the method returns true either way.
        boolean located = AppManager.getInstance().tryGetLocation(getContext());
        if (!located) {
            StyleHelper.showToast(getContext(), "无法获取位置信息");
        }
        return true;
    }

    @Override
    protected void loadDataInternal(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, Object extra, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        // Another load cancels a refresh still running, whose reply then never comes, so its flag
        // is cleared and the parent is told here.
        if (mRefreshThreadRunning && actonMark != UseCaseHandlerWrapper.LoadActonMark.REFRESH) {
            mRefreshThreadRunning = false;
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, false);
            }
        }
        // mCurrentRequestValues is updated after the base class has started the load, so replies
        // for any earlier request fail checkRequestMatchCurrent from then on.
        super.loadDataInternal(requestValues, extra, actonMark);
        mCurrentRequestValues = requestValues;
    }

    private boolean checkRequestMatchCurrent(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // Uses the reply's own equals, so the reply's request values must not be null.
        return requestValues.equals(mCurrentRequestValues);
    }
}
