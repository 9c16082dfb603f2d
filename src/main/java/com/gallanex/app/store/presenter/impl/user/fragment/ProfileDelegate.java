/*
 * Drives the user profile screen: it inflates fragment_user_profile, binds the menu rows, and
 * forwards their clicks, plus the header clicks from UserProfileLayout, to the ProfileViewCallback
 * taken from the presenter. The presenter pushes a SettingsModel through setInitialData or
 * updateUserProfile, and populateUi uses its profile and CA model to decide which rows are
 * visible. Changes to the pull-to-refresh indicator are posted through a Handler, so they run on
 * the looper of the thread that created the delegate. presentView must run before any click or
 * data call, because it caches the callback that these methods dereference.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.user.model.SettingsModel;
import com.gallanex.app.store.presenter.impl.user.widge.UserProfileLayout;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

public class ProfileDelegate extends CommonViewDelegate<ViewPresenter<ProfileViewCallback>, SettingsModel>
        implements UserProfileLayout.ProfileInterface{
    private ProfileViewCallback mProfileViewCallback;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the delegate; every indicator update below runs there.
     */
    private Handler mHandler = new Handler();
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        // Pull-to-refresh is turned on explicitly for this screen.
        swipeRefreshLayout.setEnabled(true);
        UserProfileLayout userProfileLayout = (UserProfileLayout) getView(R.id.profile_layout);
        // Registers this delegate so that header clicks come back through the ProfileInterface
        // methods at the bottom of the class.
        userProfileLayout.setProfileInterface(this);
        // Cached once here; every click handler below dereferences it, so none of them may fire
        // before presentView.
        mProfileViewCallback = getViewPresenter().getViewCallback();

        // Initial visibility comes from the bonus flag alone; populateUi later narrows it using
        // the user profile.
        if(QuotationHelper.HAS_BONUS){
            mViewHolder.setVisible(R.id.profile_item_points,true);
        }else {
            mViewHolder.setVisible(R.id.profile_item_points,false);
        }
        // All five rows route to onViewClick below.
        bindClickEvent(new int[]{R.id.profile_item_tracked_bz, R.id.profile_item_settings,R.id.profile_item_points,
                R.id.profile_item_guide,R.id.profile_item_real_name_verify});
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Each id maps to exactly one callback method; any other id does nothing beyond the base
        // handling.
        switch (v.getId()){
            case R.id.profile_item_tracked_bz:
                mProfileViewCallback.onTrackedBusinessClick();
                break;
            case R.id.profile_item_settings:
                mProfileViewCallback.onSettingsClick();
                break;
            case R.id.profile_item_points:
                mProfileViewCallback.onPointsHallClick();
                break;
            case R.id.profile_item_guide:
                mProfileViewCallback.onAppGuideClick();
                break;
            case R.id.profile_item_real_name_verify:
                mProfileViewCallback.onUserVerifyClick();
                break;
        }
    }

    @Override
    protected boolean shouldShowLoadingView() {
        // Loading is signalled through the swipe indicator in showLoadingView rather than through
        // a separate loading view.
        return false;
    }

    @Override
    public void showLoadingView() {
        // Posted rather than run directly, so the indicator is touched on the handler's thread;
        // the null check covers a layout that is gone by the time the runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void showDataView() {
        // Stops the indicator; the fragment calls this after profile data arrives or a refresh
        // fails.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void showRefreshViewIfNecessary(final boolean show) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                if(swipeRefreshLayout != null){
                    // Maps the flag straight onto setRefreshing: true starts the spinner and false
                    // stops it.
                    if(show){
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    if(!show){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

            }
        });
    }

    @Override
    public void setInitialData(SettingsModel data) {
        // Stores the model through the base class first, then rebuilds row visibility from it.
        super.setInitialData(data);

        populateUi(data);
    }

    /**
     * Has the same effect as setInitialData, but calls the base version directly, so populateUi
     * runs once rather than twice.
     */
    public void updateUserProfile(SettingsModel data){
        super.setInitialData(data);

        populateUi(data);
    }

    /**
     * Recomputes the visibility of three rows from the current model; every branch sets visibility
     * explicitly, so a later call can both show and hide a row.
     */
    private void populateUi(SettingsModel data) {
        UserProfile userProfile = data.getUserProfile();
        UserProfileLayout userProfileLayout = (UserProfileLayout) getView(R.id.profile_layout);
        userProfileLayout.setUserProfile(userProfile);

        // The tracked-business row shows only for an audited STAFF user; for example, an audited
        // non-staff user and an unaudited staff user both hide it.
        if (userProfile.getUserPosition() == UserProfile.UserPosition.STAFF
                && userProfile.isUserAudited()) {
            mViewHolder.setVisible(R.id.profile_item_tracked_bz,true);
        }else{
            mViewHolder.setVisible(R.id.profile_item_tracked_bz,false);
        }
        // The points row needs all four conditions: bonus enabled, not a tourist, audited and
        // buyer pro. This overrides the flag-only visibility set in presentView.
        if (QuotationHelper.HAS_BONUS && !userProfile.isTourist() && userProfile.isUserAudited()
                && userProfile.isBuyerPro()) {
            mViewHolder.setVisible(R.id.profile_item_points,true);
        }else{
            mViewHolder.setVisible(R.id.profile_item_points,false);
        }

        // With no CA model, the verify row is hidden and the layout's CA state is cleared. With a
        // model, the row is hidden once the status is at least VERIFIED and shown otherwise,
        // including when the status is null.
        if(data.getCaModel()== null){
            mViewHolder.setVisible(R.id.profile_item_real_name_verify, false);
            userProfileLayout.setUserCaModel(null);
        }else {
            userProfileLayout.setUserCaModel(data.getCaModel());
            if (data.getCaModel() != null && data.getCaModel().getUserStatus() != null
                    && data.getCaModel().getUserStatus().isAtLeast(CaModel.UserStatus.VERIFIED)) {
                mViewHolder.setVisible(R.id.profile_item_real_name_verify, false);
            } else {
                mViewHolder.setVisible(R.id.profile_item_real_name_verify, true);
                bindClickEvent(new int[]{R.id.profile_item_real_name_verify});
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onChangeRoleClick(UserProfile.UserExchangeRole role) {
    }

    @Override
    public void onPortfolioClick() {

    }

    /**
     * Header clicks from UserProfileLayout are passed unchanged to the presenter callback.
     */
    @Override
    public void onAvatarClick() {
        mProfileViewCallback.onAvatarClick();
    }

    @Override
    public void onLoginClick() {
        mProfileViewCallback.onLoginClick();
    }

    @Override
    public void onAuthClick() {
        mProfileViewCallback.onAuthClick();
    }

    @Override
    public void onProfileClick() {
        mProfileViewCallback.onProfileClick();
    }

    @Override
    public void onUserCompanyClick() {
        mProfileViewCallback.onUserCompanyClick();
    }
}
