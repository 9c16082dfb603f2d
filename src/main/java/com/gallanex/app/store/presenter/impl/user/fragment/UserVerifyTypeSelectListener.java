/*
 * Handles the choice made in a verification-type dialog for the personal form. Choice 0 requests
 * with extra 101 and choice 1 with extra 102, so the verifier's success handler picks the matching
 * URL; any other choice does nothing.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import com.gallanex.app.store.utils.DialogHelper;

import java.util.List;

class UserVerifyTypeSelectListener implements DialogHelper.OnAlertSelectId {
    final CaVerifyFragment.UserFormVerifier userFormVerifier;
    final List formData;

    UserVerifyTypeSelectListener(CaVerifyFragment.UserFormVerifier userFormVerifier, List formData) {
        this.userFormVerifier = userFormVerifier;
        this.formData = formData;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 0:
                userFormVerifier.request(formData, 101, false);
                break;
            case 1:
                userFormVerifier.request(formData, 102, false);
                break;
            default:
                break;
        }
    }
}
