/*
 * Checks a third-party account and logs in with it in a single repository call, returning both the
 * account's status and the user profile. The repository emits a Tuple2 whose first element is the
 * status and whose second is the profile. executeUseCase splits that pair into the two fields of
 * ResponseValue. The request takes a device number at construction and a ThirdUser through its
 * setter.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

public class ThirdAccountCheckerUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues, ThirdAccountCheckerUseCaseHandlerWrapper.ResponseValue> {

    public ThirdAccountCheckerUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        return repo.checkAndLoginThirdAccount(requestValues).map(new Func1<Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>, ResponseValue>() {
            @Override
            public ResponseValue call(Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile> loginProfile) {
                // getData1 feeds the status and getData2 the profile. The constructor's parameter
                // types differ, so the compiler rejects swapping them.
                return new ResponseValue(loginProfile.getData1(), loginProfile.getData2());
            }
        });
    }

    public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {

        private final UserProfile userProfile;
        private ThirdUserStatusHolder.ThirdUserAccountStatus thirdUserStatus;

        public ResponseValue(ThirdUserStatusHolder.ThirdUserAccountStatus thirdUserStatus, UserProfile userProfile) {
            this.userProfile = userProfile;
            this.thirdUserStatus = thirdUserStatus;
        }

        /**
         * This constructor leaves thirdUserStatus null, so getThirdUserStatus returns null for
         * responses built this way.
         */
        public ResponseValue(@NonNull UserProfile model) {
            userProfile = model;
        }

        public ThirdUserStatusHolder.ThirdUserAccountStatus getThirdUserStatus() {
            return thirdUserStatus;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }
    }

    public static class RequestValues extends BaseUserAuthenticatorHandlerWrapper.RequestValues {
        /**
         * Stays null until setThirdUser is called. The repository receives the request exactly as
         * it was filled in.
         */
        private ThirdUser thirdUser;

        public ThirdUser getThirdUser() {
            return thirdUser;
        }

        public void setThirdUser(ThirdUser thirdUser) {
            this.thirdUser = thirdUser;
        }

        public RequestValues(String deviceNo) {
            super(deviceNo);
        }
    }
}
