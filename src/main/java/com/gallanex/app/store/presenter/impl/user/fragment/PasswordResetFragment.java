/*
 * Password reset for a signed-in user that reuses the password-recovery flow. A successful reset
 * logs the user out through AppManager in place of the parent's success handling, while the done
 * click and failures are left to the parent.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.impl.authenticator.PasswordFindFragment;

public class PasswordResetFragment extends PasswordFindFragment {
    @Override
    protected void onActionDoneClick() {
        super.onActionDoneClick();
    }

    @Override
    protected void onAuthenticateRequestSuccess(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue data) {
        AppManager.getInstance().logout(getActivity());
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        super.onAuthenticateRequestFailed(e);
    }
}
