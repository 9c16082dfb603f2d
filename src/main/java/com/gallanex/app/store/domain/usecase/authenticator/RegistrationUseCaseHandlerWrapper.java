/*
 * Registers a new account through the user repository and returns the resulting profile. The
 * wrapper does no work itself: both createUseCase overrides build a fresh RegistrationUseCase from
 * the inherited executor, post-execution thread and repository. That nested use case maps the
 * repository's register stream into a ResponseValue holding the profile. Its RequestValues and
 * ResponseValue are also the parents of the phone-update types, so changing their fields or
 * constructors changes that flow as well.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;

import rx.Observable;
import rx.functions.Func1;

public class RegistrationUseCaseHandlerWrapper extends BaseUserAuthenticatorHandlerWrapper<RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues, RegistrationUseCaseHandlerWrapper.RegistrationUseCase.ResponseValue> {


    public RegistrationUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<RegistrationUseCase.RequestValues, RegistrationUseCase.ResponseValue> createUseCase() {
        return new RegistrationUseCase(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    @Override
    protected UseCase<RegistrationUseCase.RequestValues, RegistrationUseCase.ResponseValue> createUseCase(RegistrationUseCase.RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
        // The request, action mark and extra object are all ignored. Every call gets a new use
        // case built exactly like the no-argument form.
        return createUseCase();
    }

    public static class RegistrationUseCase extends com.gallanex.app.store.domain.UseCase<RegistrationUseCase.RequestValues, RegistrationUseCase.ResponseValue> {
        private final UserRepo mTasksRepository;

        public RegistrationUseCase(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repository fails here at construction with this message, not later when
            // executeUseCase first dereferences it.
            this.mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<RegistrationUseCase.ResponseValue> executeUseCase(RegistrationUseCase.RequestValues requestValues) {
            // Each profile from register is wrapped one-to-one. A repository error reaches the
            // subscriber unchanged, and no ResponseValue is created for it.
            return this.mTasksRepository.register(requestValues).map(new Func1<UserProfile, ResponseValue>() {
                @Override
                public ResponseValue call(UserProfile userProfile) {
                    return new ResponseValue(userProfile);
                }
            });
        }

        public static class RequestValues extends LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues {
            private String verificationCode;
            private String recommendationCode;

            /**
             * Passes null as the device number to the login parent. The recommendation code stays
             * null unless setRecommendationCode is called.
             */
            public RequestValues(String username, String password, String verificationCode) {
                super(username, password, null);
                this.verificationCode = verificationCode;
            }

            public RequestValues(String username, String password, String verificationCode, String deviceNo) {
                super(username, password, deviceNo);
                this.verificationCode = verificationCode;
            }

            /**
             * The argument order differs from the four-argument overload: here the device number
             * comes third and the verification code fourth. Switching between these overloads
             * without reordering swaps the two values.
             */
            public RequestValues(String username, String password, String deviceNo, String verificationCode, String recommendationCode) {
                super(username, password, deviceNo);
                this.verificationCode = verificationCode;
                this.recommendationCode = recommendationCode;
            }

            public String getRecommendationCode() {
                return recommendationCode;
            }

            public void setRecommendationCode(String recommendationCode) {
                this.recommendationCode = recommendationCode;
            }

            public String getVerificationCode() {
                return verificationCode;
            }

            /**
             * The key is whatever hashCode() returns for this instance. Two requests share a key
             * only when their hashCode() values match.
             */
            @Override
            public int getHashKey() {
                return hashCode();
            }
        }

        /**
         * Holds the profile in a final field set once by the constructor. The phone-update
         * response extends this class, so both flows expose the result through getUserProfile.
         */
        public static class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {
            private final UserProfile mUserProfile;

            public ResponseValue(UserProfile model) {
                mUserProfile = model;
            }

            public UserProfile getUserProfile() {
                return mUserProfile;
            }
        }

    }
}
