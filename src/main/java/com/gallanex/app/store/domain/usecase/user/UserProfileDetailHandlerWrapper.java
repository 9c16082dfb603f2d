/*
 * Loads the current user's profile from a UserRepo and emits it wrapped in a ResponseValue. The
 * wrapper's createUseCase builds a UserProfileUseCase from the executor, post-execution thread and
 * repo fields it inherits. executeUseCase passes the request's force-update flag to the repo and
 * maps each emitted UserProfile into a ResponseValue. RequestValues carries only that flag, so its
 * equality and hash key depend on that single boolean.
 */
package com.gallanex.app.store.domain.usecase.user;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Get the details of a user profile.
 */

public class UserProfileDetailHandlerWrapper extends CommonUseCaseHandlerWrapper<UserRepo,
        UserProfileDetailHandlerWrapper.UserProfileUseCase.RequestValues,
        UserProfileDetailHandlerWrapper.UserProfileUseCase.ResponseValue> {
    public UserProfileDetailHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UserProfileUseCase.RequestValues, UserProfileUseCase.ResponseValue> createUseCase() {
        // A new UserProfileUseCase is built on each call, sharing the wrapper's executor,
        // post-execution thread and repo.
        return new UserProfileUseCase(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UserProfileUseCase extends UseCase<UserProfileUseCase.RequestValues, UserProfileUseCase.ResponseValue> {

        private final UserRepo mTasksRepository;

        public UserProfileUseCase(@NonNull ThreadExecutor threadExecutor,
                                           @NonNull PostExecutionThread postExecutionThread,
                                           @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here with the given message, so executeUseCase can use the repo
            // without a null check.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            // Each UserProfile the repo emits becomes one ResponseValue; errors and completion
            // pass through map unchanged.
            return mTasksRepository.getUserProfile(requestValues.isForceUpdate())
                    .map(new Func1<UserProfile, ResponseValue>() {
                        @Override
                        public ResponseValue call(UserProfile userProfile) {
                            return new ResponseValue(userProfile);
                        }
                    });
        }

        public static final class RequestValues implements UseCase.RequestValues {
            private boolean mForceUpdate;

            public RequestValues(boolean forceUpdate) {
                mForceUpdate = forceUpdate;
            }

            @Override
            public boolean isForceUpdate() {
                return mForceUpdate;
            }

            /**
             * The hash key is hashCode below: 1 for a forced update and 0 otherwise, so all
             * requests with the same flag share a key.
             */
            @Override
            public int getHashKey() {
                return hashCode();
            }

            /**
             * Only the flag is compared, which keeps equals consistent with hashCode.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RequestValues)) return false;

                RequestValues that = (RequestValues) o;

                return mForceUpdate == that.mForceUpdate;

            }

            @Override
            public int hashCode() {
                return (mForceUpdate ? 1 : 0);
            }
        }

        public static final class ResponseValue implements UseCase.ResponseValue {
            private final UserProfile mUserProfile;

            public ResponseValue(@NonNull UserProfile model) {
                mUserProfile = model;
            }

            public UserProfile getUserProfile() {
                return mUserProfile;
            }
        }
    }
}
