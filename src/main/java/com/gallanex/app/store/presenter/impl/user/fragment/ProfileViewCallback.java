/*
 * Declares the user actions that the profile screen reports to its presenter, on top of the common
 * delegate callbacks; ProfileDelegate calls them on header and row clicks, and ProfileFragment
 * implements them.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;

public interface ProfileViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
    void onLoginClick();
    void onAvatarClick();

    void onModifyAvatar(String uriString);

    void onAuthClick();

    void onProfileClick();

    void onUserCompanyClick();

    void onSettingsClick();

    void onTrackedBusinessClick();

    void onAppGuideClick();

    void onPointsHallClick();

    void onUserVerifyClick();
}
