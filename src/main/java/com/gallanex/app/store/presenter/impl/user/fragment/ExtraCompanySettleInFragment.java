/*
 * Company settle-in screen that reuses the parent's company form and overrides only the
 * authenticate step. It runs the parent's authentication request and, on success, records the
 * event_auth_extra_com analytics event and posts a sticky company-bind event so other screens can
 * refresh.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.wxapi.StaticsHelper;

public class ExtraCompanySettleInFragment extends CompanyAuthenticatorFragment {
    @Override
    protected void requestAuthenticateCompany(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // The false flag is passed to doRequestAuthenticateCompany unchanged, matching the
        // extra-company screen's authenticate step.
        super.doRequestAuthenticateCompany(requestValues, new UseCaseHandlerWrapper.DataLoadCallback<AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_auth_extra_com");
                notifyCompanyBindUpdated();
            }

            @Override
            public void onLoadFailed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

            }
        }, false);
    }

    private void notifyCompanyBindUpdated(){
        // Sticky, so screens that subscribe after this post still receive it.
        EventBusFactory.getEventBus().postSticky(new EventHolder.CompanyBindEvent());
    }
}
