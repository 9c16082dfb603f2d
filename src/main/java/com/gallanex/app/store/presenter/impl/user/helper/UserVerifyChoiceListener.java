package com.gallanex.app.store.presenter.impl.user.helper;

import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.utils.DialogHelper;

import java.util.List;

/**
 * Turns a button index from a two-item choice dialog into a user verification request that carries
 * the name and ID entries captured when the dialog was shown. Index 0 sends VERIFY_CHANNEL_1,
 * index 1 sends VERIFY_CHANNEL_2, and other indexes do nothing. Both cases build the request from
 * the same formEntries, so the only difference is the channel in the Extra.
 */
class UserVerifyChoiceListener implements DialogHelper.OnAlertSelectId {
    final UserVerifyHelper owner;
    /**
     * Raw List holding the entries from startVerifyUser, passed unchanged to the converter.
     */
    final List formEntries;

    UserVerifyChoiceListener(UserVerifyHelper owner, List formEntries) {
        this.owner = owner;
        this.formEntries = formEntries;
    }

    @Override
    public void onClick(int whichButton) {
        UserVerifyHelper.Extra extra;
        CaUseCases.CaBasePostFormRequestValues requestValues;
        switch (whichButton) {
            default:
                break;
            case 0:
                extra = owner.new Extra(UserVerifyHelper.TYPE_VERIFY_USER, UserVerifyHelper.VERIFY_CHANNEL_1);
                requestValues = UserVerifyHelper.convertUserVerifyFormToRequestValues(formEntries, extra);
                owner.request(requestValues, extra, false);
                break;
            case 1:
                extra = owner.new Extra(UserVerifyHelper.TYPE_VERIFY_USER, UserVerifyHelper.VERIFY_CHANNEL_2);
                requestValues = UserVerifyHelper.convertUserVerifyFormToRequestValues(formEntries, extra);
                owner.request(requestValues, extra, false);
                break;
        }
    }
}
