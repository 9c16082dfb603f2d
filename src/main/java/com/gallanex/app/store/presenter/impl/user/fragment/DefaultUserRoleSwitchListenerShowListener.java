/*
 * Show listener that only stores the DefaultUserRoleSwitchListener passed to its constructor; its
 * onShow body is empty, so showing the dialog it is attached to runs no code here.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.DialogInterface;

class DefaultUserRoleSwitchListenerShowListener implements DialogInterface.OnShowListener {
    final UserCompanySwitchFragment.UserAccountSwitchHelper.DefaultUserRoleSwitchListener owner;

    DefaultUserRoleSwitchListenerShowListener(UserCompanySwitchFragment.UserAccountSwitchHelper.DefaultUserRoleSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
