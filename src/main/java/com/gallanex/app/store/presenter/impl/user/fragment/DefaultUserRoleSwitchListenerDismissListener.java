/*
 * Dismiss listener that only stores the DefaultUserRoleSwitchListener passed to its constructor;
 * its onDismiss body is empty, so dismissing the dialog it is attached to runs no code here.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.DialogInterface;

class DefaultUserRoleSwitchListenerDismissListener implements DialogInterface.OnDismissListener {
    final UserCompanySwitchFragment.UserAccountSwitchHelper.DefaultUserRoleSwitchListener owner;

    DefaultUserRoleSwitchListenerDismissListener(UserCompanySwitchFragment.UserAccountSwitchHelper.DefaultUserRoleSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
