/*
 * Binds a phone number to a third-party login account through UserRepo.bindThirdAccountPhone,
 * which emits a pair of binding status and user profile. The override of the three-argument
 * executeUseCase unpacks that pair into a ResponseValue that holds both, and the response's setter
 * lets the status be replaced afterward. The request reuses the registration request with no
 * password and adds the third-party user plus a flag that stays false unless set.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

/**
 * 合作登陆手机绑定
 */

public class PhoneBinderUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<PhoneBinderUseCaseHandlerWrapper.RequestValues, PhoneBinderUseCaseHandlerWrapper.ResponseValue> {
    public PhoneBinderUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        return repo.bindThirdAccountPhone(requestValues).map(new Func1<Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>, ResponseValue>() {
            @Override
            public ResponseValue call(Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile> tuple2) {
                // Tuple2 holds the status in data1 and the profile in data2, while the constructor
                // takes the profile first, so the two are swapped here: a pair of status S and
                // profile P yields ResponseValue(P, S).
                return new ResponseValue(tuple2.getData2(), tuple2.getData1());
            }
        });
    }

    public static final class ResponseValue extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue {
        private ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus binderResultStatus;

        public ResponseValue(UserProfile model, ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus thirdUserStatus) {
            // The profile goes to the registration response; this class stores only the status.
            super(model);
            this.binderResultStatus = thirdUserStatus;
        }

        public ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus getThirdUserStatus() {
            return binderResultStatus;
        }

        public void setThirdUserStatus(ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus thirdUserStatus) {
            this.binderResultStatus = thirdUserStatus;


        }
    }

    public final static class RequestValues extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues {//手机绑定
        /**
         * Null until setThirdPartUser is called, since the constructor does not take it.
         */
        private ThirdUser thirdPartUser;

        /**
         * A primitive boolean, so it is false until setUnbindPreviousAndForBind(true) is called.
         */
        private boolean unbindPreviousAndForBind;

        public RequestValues(String username, String verificationCode, String deviceNo) {
            // The password is passed as null, so this request gives the registration parent only a
            // username, verification code and device number.
            super(username, null, verificationCode, deviceNo);
        }

        public ThirdUser getThirdPartUser() {
            return thirdPartUser;
        }

        public void setThirdPartUser(ThirdUser thirdPartUser) {
            this.thirdPartUser = thirdPartUser;
        }

        public boolean isUnbindPreviousAndForBind() {
            return unbindPreviousAndForBind;
        }

        public void setUnbindPreviousAndForBind(boolean unbindPreviousAndForBind) {
            this.unbindPreviousAndForBind = unbindPreviousAndForBind;
        }
    }
}
