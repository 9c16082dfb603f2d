/*
 * Click actions that the settings view reports to its presenter: opening screens, logout, phone
 * update and the update check.
 */
package com.gallanex.app.store.presenter.impl.settings;

import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;

public interface SettingsViewCallback extends ViewDelegateCallback {
    void onGestureSettingClick();

    void onPasswordSettingClick();

    void onAboutUsClick();

    void onTermsClick();

    void onAppPrivacyClick();

    void onLogoutClick();

    void onUpdateUserPhoneClick();

    void onCheckForUpdateClick();
}
