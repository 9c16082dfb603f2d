/*
 * Turns a button index from a two-item choice dialog into a re-verification request on the owning
 * UserVerifyHelper. Index 0 sends VERIFY_CHANNEL_1, index 1 sends VERIFY_CHANNEL_2, and any other
 * index is ignored. The re-verify converter gets no form entries, so only the callback URL goes
 * into the request. The Extra with TYPE_REVERIFY_USER travels to onRequestSucceed, which uses its
 * channel to choose the URL.
 */
package com.gallanex.app.store.presenter.impl.user.helper;

import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.utils.DialogHelper;

class UserReVerifyChoiceListener implements DialogHelper.OnAlertSelectId {
    final UserVerifyHelper owner;

    UserReVerifyChoiceListener(UserVerifyHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int whichButton) {
        UserVerifyHelper.Extra extra;
        CaUseCases.CaBasePostFormRequestValues requestValues;
        switch (whichButton) {
            default:
                break;
            case 0:
                extra = owner.new Extra(UserVerifyHelper.TYPE_REVERIFY_USER, UserVerifyHelper.VERIFY_CHANNEL_1);
                requestValues = UserVerifyHelper.convertUserReVerifyFormToRequestValues(null, extra);
                owner.request(requestValues, extra, false);
                break;
            case 1:
                extra = owner.new Extra(UserVerifyHelper.TYPE_REVERIFY_USER, UserVerifyHelper.VERIFY_CHANNEL_2);
                requestValues = UserVerifyHelper.convertUserReVerifyFormToRequestValues(null, extra);
                owner.request(requestValues, extra, false);
                break;
        }
    }
}
