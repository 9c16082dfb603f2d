/*
 * Lets a signed-in user bind to an additional company. onReadArgs reads the company that writeArgs
 * stored in the arguments and prefills a join request with that company's name plus the current
 * profile's display name and ID card, which onActivityCreated then shows. On submit,
 * requestBindCompany makes the user re-verify through UserVerifyHelper before the join request is
 * sent. A successful join records an analytics event, posts a company-bind event and closes the
 * screen; a "company not registered" error offers to open the settle-in screen instead.
 * Authentication requests use the parent's path and only react to success.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.wxapi.StaticsHelper;

import rx.functions.Action1;

public class ExtraCompanyAuthenticatorFragment extends CompanyAuthenticatorFragment {
    /**
     * Bundle key that writeArgs stores the company under and onReadArgs reads it back from.
     */
    private static final String KEY_COMPANY = "key_company";

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    private CompanyAccountModel mCompanyAccountModel;
    /**
     * Call on the fragment's arguments bundle before the fragment reads its args; the model is
     * stored as a Serializable, so onReadArgs gets it back with getSerializable and a cast.
     */
    public static void writeArgs(Bundle args, CompanyAccountModel companyAccountModel){
        args.putSerializable(KEY_COMPANY, companyAccountModel);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // With no bundle, or nothing under the key, mCompanyAccountModel stays null and the join
        // request is built without a company name.
        if(bundle != null){
            mCompanyAccountModel = (CompanyAccountModel)bundle.getSerializable(KEY_COMPANY);
        }

        // Name and ID card come from the signed-in profile rather than from user input, so the
        // prefilled form matches the current account.
        final UserProfile profile = UserManager.getInstance().getProfileSafely();
        final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        if(mCompanyAccountModel != null){
            requestValues.setCompanyName(mCompanyAccountModel.getCompanyName());
        }
        requestValues.setUsername(profile.getDisplayName());
        requestValues.setUserIdCard(profile.getIdCard());
        // Hands the prefilled request to the parent as its form, sets the inherited bind flag and
        // turns off user-name editing for this screen.
        mLastStepForm = requestValues;
        mIsBindCompany = true;
        mUserNameEditable = false;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onReadArgs having already filled mLastStepForm, so the company name, user
        // name and ID card appear once the view exists.
        getViewDelegate().populateFilledForm(mLastStepForm, false);
    }

    @Override
    protected Class<? extends CompanyAuthenticatorDelegate> getViewDelegateClass() {
        return CompanyAuthenticatorDelegateSimple.class;
    }

    /**
     * The helper is created on first use and then reused, and a new callback is set before each
     * startReVerifyUser, so the callback always holds the request values of the latest submit.
     */
    private void verifyUserAndBind(final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues){
        if(mUserVerifyHelper == null) mUserVerifyHelper = new UserVerifyHelper(this);
        mUserVerifyHelper.setCallback(new UserVerifyHelper.Callback() {
            @Override
            public void onReceiveResult(UserVerifyHelper.Result result) {
                // Results are ignored when getViewDelegate() returns null, so no toast, request or
                // dialog is started against a missing view.
                if(getViewDelegate() != null){
                    if(result.successful){
                        doRequestBindCompany(requestValues, new UseCaseHandlerWrapper.DataLoadCallback<JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                            @Override
                            public void onLoadSucceed(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                                StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_bind_extra_comp");
                                // The bind event is posted even when the view is gone, so other
                                // screens still learn of the new binding; only the toast, progress
                                // and finish need the delegate.
                                notifyCompanyBindUpdated();
                                if(getViewDelegate() != null){
                                    StyleHelper.showToast(getContext(), "提交成功");
                                    StyleHelper.hideProgress(getContext());
                                    finishFragment();
                                }
                            }

                            @Override
                            public void onLoadFailed(final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                if(getViewDelegate() != null){
                                    StyleHelper.hideProgress(getContext());
                                    // company has not settled in on the platform yet
                                    if(ApiException.checkBusinessError(e, ApiException.ERROR_CUSTOM_AUTH_COMPANY_NOT_EXIST)){
                                        StyleHelper.showConfirmDialog(getActivity(), "温馨提示"
                                                , String.format("该企业(%s)未入驻平台，是否请申请入驻平台？", requestValues.getCompanyName()))
                                                .subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean ok) {
                                                        if(ok){
                                                            Navigator.getInstance().navigateExtraCompanySettleInScreen(getContext(), id);
                                                        }
                                                    }
                                                });
                                    }else {
                                        // Any other failure shows the server's display message
                                        // after the failure prefix.
                                        StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                                    }
                                }
                            }
                        }, true);
                    }else {
                        // Verification did not succeed, so no bind request is sent.
                        StyleHelper.showToast(getActivity(), "认证未成功");
                    }
                }
            }
        });
        mUserVerifyHelper.startReVerifyUser();
    }

    @Override
    protected void requestBindCompany(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues){
        // Binding always goes through re-verification first instead of calling
        // doRequestBindCompany directly.
        verifyUserAndBind(requestValues);
    }

    @Override
    protected void requestAuthenticateCompany(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // Runs the parent's authentication request with false as the last argument; on success it
        // records the analytics event and posts the bind event.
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
        // Posted as a sticky event, so a subscriber that registers later still receives the latest
        // bind notice.
        EventBusFactory.getEventBus().postSticky(new EventHolder.CompanyBindEvent());
    }
}
