/*
 * Calls UserRepo.setUserInitialPassword during phone binding and registration and wraps the
 * UserProfile it returns. Unlike the login and password-recovery wrappers, it leaves createUseCase
 * to the base and overrides the three-argument executeUseCase, which receives the repository as a
 * parameter and ignores the load action. The request reuses the registration request and adds a
 * third-party user and a unique key.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

public class PhoneBinderAndRegistrationUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<PhoneBinderAndRegistrationUseCaseHandlerWrapper.RequestValues, PhoneBinderAndRegistrationUseCaseHandlerWrapper.ResponseValue> {
    public PhoneBinderAndRegistrationUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        // Uses the repo argument rather than a stored field, and each emitted profile becomes one
        // ResponseValue.
        return repo.setUserInitialPassword(requestValues).map(new Func1<UserProfile, ResponseValue>() {
            @Override
            public ResponseValue call(UserProfile userProfile) {
                return new ResponseValue(userProfile);
            }
        });
    }

    public static final class ResponseValue extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue {
        public ResponseValue(UserProfile model) {
            super(model);
        }

    }

    public final static class RequestValues extends RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues {//手机绑定和注册
        /**
         * Both fields are set only through setters and stay null until a caller fills them.
         */
        private ThirdUser thirdPartUser;
        private String uniqueKey;

        public RequestValues(String username, String password, String recommendationCode, String deviceNo) {
            // The fourth registration argument is always null here and recommendationCode goes
            // last, following the order of the five-argument registration constructor.
            super(username, password, deviceNo, null, recommendationCode);
        }

        public ThirdUser getThirdPartUser() {
            return thirdPartUser;
        }

        public void setThirdPartUser(ThirdUser thirdPartUser) {
            this.thirdPartUser = thirdPartUser;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }
    }
}
