/*
 * Presenter for the profile tab: it owns the SettingsModel (user profile plus CA model), pushes it
 * into ProfileDelegate, and implements the delegate's callbacks as navigation. The profile comes
 * from UserManager on each real resume and from the base class's user-loading hooks. CA data comes
 * from CaManager on view creation and on refresh, and from CaUpdateEvent after the user opens
 * verification. Every update path mutates the single mSettingsModel instance and hands it to the
 * delegate, null-checking the delegate where the call can arrive late. onDestroyView cancels CA
 * loads and drops the event subscription, and both are recreated lazily.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.impl.user.model.SettingsModel;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.AppHelper;

import rx.Subscription;
import rx.functions.Action1;

public class ProfileFragment extends BaseFragmentPresenter<ProfileDelegate, ProfileViewCallback>  {

    private ProfileViewCallback mProfileViewCallback;

    /**
     * A single instance, created lazily by transformUIData or updateUserCa and mutated in place
     * afterwards; the delegate receives this same object every time.
     */
    private SettingsModel mSettingsModel;

    private CaManager mCaManager;
    private Subscription mCaUpdateSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the view is recreated and a model is kept from earlier, the model is shown at once
        // without waiting for a reload.
        if(mSettingsModel != null){
            getViewDelegate().showDataView();
            getViewDelegate().setInitialData(mSettingsModel);
        }

        // Runs a non-forced CA load on every view creation; pull-to-refresh uses a forced one.
        loadUserCaData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both fields are nulled so that the lazy checks in loadUserCaData and
        // registerCaUpdateListener create fresh ones when the view comes back.
        if(mCaManager != null){
            mCaManager.cancelAll();
            mCaManager = null;
        }
        if(mCaUpdateSubscription != null){
            mCaUpdateSubscription.unsubscribe();
            mCaUpdateSubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle( MainActivity.TabEnum.ME.getName());
        // Clearing the menu first means repeated calls leave a single share item.
        menu.clear();
        menu.add("分享").setIcon(com.gallanex.app.store.R.drawable.icon_share)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click as consumed.
                        AppHelper.showApp(getActivity());
                        return true;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Reads the cached profile on each real resume, then also triggers the inherited user load
        // or refresh.
        loadOrRefreshUserStatus();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
    }

    private void loadOrRefreshUserStatus() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile != null) {
            // old is the same object that transformUIData mutates and returns, so the comparison
            // must happen before that call; afterwards old would already hold the new profile. A
            // throwaway model carries the incoming profile for the comparison.
            SettingsModel old = this.mSettingsModel;
            SettingsModel incoming = new SettingsModel();
            incoming.setUserProfile(userProfile);
            boolean changed = old == null || !old.isInformationEqual(incoming);
            SettingsModel settingsModel = transformUIData(userProfile);
            this.mSettingsModel = settingsModel;
            // The delegate is redrawn only when there was no model before or when the information
            // differs.
            if (changed) {
                if (getViewDelegate() != null) {
                    getViewDelegate().setInitialData(settingsModel);
                }
            }
        }
        // Runs even when UserManager has no cached profile.
        loadOrRefreshUser();
    }

    @Override
    protected Class<? extends ProfileDelegate> getViewDelegateClass() {
        return ProfileDelegate.class;
    }

    @Override
    public ProfileViewCallback getViewCallback() {
        // Created lazily once and reused, so the delegate and this fragment share one callback
        // instance.
        if(mProfileViewCallback == null){
            mProfileViewCallback = new ProfileViewCallbackImpl();
        }
        return mProfileViewCallback;
    }

    class ProfileViewCallbackImpl implements ProfileViewCallback{

        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {
            // Shows the indicator, reloads the user, then forces a CA reload; showDataView in
            // updateUserProfile or onUserRefreshError turns the indicator off again.
            getViewDelegate().showRefreshViewIfNecessary(true);
            loadOrRefreshUser();
            loadUserCaData(true);
        }

        @Override
        public void onLoginClick() {
            Navigator.getInstance().navigate(getActivity(),
                    AuthenticatorActivity.getAuthenticateIntentRemain(getActivity(), true));
        }

        @Override
        public void onAvatarClick() {

        }

        @Override
        public void onModifyAvatar(String uriString) {
        }

        @Override
        public void onAuthClick() {
            Navigator.getInstance().navigateCompanyAuthenticatorScreen(getContext());
        }

        @Override
        public void onProfileClick() {
        }

        @Override
        public void onUserCompanyClick() {
            Navigator.getInstance().navigateUserCompanySwitchScreen(getContext());
        }

        @Override
        public void onSettingsClick() {
            Navigator.getInstance().navigateSettingsScreen(getContext());
        }

        @Override
        public void onTrackedBusinessClick() {
            Navigator.getInstance().navigateTrackedBusinessScreen(getContext());
        }

        @Override
        public void onAppGuideClick() {
            Navigator.getInstance().navigateUserGuideScreen(getContext());
        }

        @Override
        public void onPointsHallClick() {
            Navigator.getInstance().navigatePointsHallScreen(getContext());
        }

        @Override
        public void onUserVerifyClick() {
            // Subscribes before opening the verification screen, so a CaUpdateEvent posted there
            // updates this page; the subscription is made at most once per view.
            registerCaUpdateListener();
            Intent intent = CaActivity.getCaUserVerifyIntent(getContext());
            Navigator.getInstance().navigate(getContext(), intent);
        }
    }

    @Override
    protected boolean requireLoadUser() {
        // A user load is requested only while no model exists yet.
        return mSettingsModel == null;
    }

    @Override
    protected void onInitializingUser() {
        super.onInitializingUser();
        // Shows the swipe indicator during the first user load.
        getViewDelegate().showLoadingView();
    }

    @Override
    protected void onUserInitialized(UserProfile userProfile) {
        super.onUserInitialized(userProfile);
        updateUserProfile(userProfile);
    }

    @Override
    protected void onUserRefreshSucceed(UserProfile userProfile) {
        super.onUserRefreshSucceed(userProfile);
        updateUserProfile(userProfile);
    }

    @Override
    protected void onUserInitializeError(ApiException e) {
        super.onUserInitializeError(e);
    }

    @Override
    protected void onUserRefreshError(ApiException e) {
        // Stops the indicator when a refresh fails; the data already on screen stays.
        super.onUserRefreshError(e);
        if(getViewDelegate() != null){
            getViewDelegate().showDataView();
        }
    }

    /**
     * Keeps the stored profile and replaces only the CA model. It redraws through the delegate's
     * updateUserProfile, which leaves the refresh indicator alone.
     */
    private void updateUserCa(CaModel data){
        if(mSettingsModel == null){
            mSettingsModel = new SettingsModel();
        }
        mSettingsModel.setCaModel(data);
        if(getViewDelegate() != null){
            getViewDelegate().updateUserProfile(mSettingsModel);
        }
    }
    /**
     * Stores the profile, stops the indicator and redraws.
     */
    private void updateUserProfile(UserProfile profile){
        SettingsModel settingsModel = transformUIData(profile);
        mSettingsModel = settingsModel;
        if(getViewDelegate() != null){
            getViewDelegate().showDataView();
            getViewDelegate().setInitialData(settingsModel);
        }
    }

    /**
     * Sets the profile and returns mSettingsModel itself, not a copy; any CA model already on it
     * is kept.
     */
    private SettingsModel transformUIData(UserProfile data) {
        if(mSettingsModel == null){
            mSettingsModel = new SettingsModel();
        }
        mSettingsModel.setUserProfile(data);
        return mSettingsModel;
    }


    void loadUserCaData(boolean forceLoad) {
        if(mCaManager == null){
            mCaManager = new CaManager();
        }
        // A successful result is dropped when the view delegate is gone; a failed load leaves the
        // page as it is.
        mCaManager.loadCaModel(forceLoad, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> valueResponseValue) {
                if(getViewDelegate() != null){
                    updateUserCa(valueResponseValue.getData());
                }
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

            }
        });
    }

    void registerCaUpdateListener(){
        if(mCaUpdateSubscription == null){
            // Each CaUpdateEvent carries an updated CA model, which goes through updateUserCa in
            // the same way as a loaded one.
            mCaUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.CaUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.CaUpdateEvent>() {
                        @Override
                        public void call(EventHolder.CaUpdateEvent caUpdateEvent) {
                            updateUserCa(caUpdateEvent.caModel);
                        }
                    });
        }
    }
}
