/*
 * Removes the current user through UserRepo and reports completion as an empty
 * Helper.DefaultResponseValue. The wrapper's createUseCase builds a RemoveUserUseCase from the
 * inherited executors and repo. That use case calls removeCurrentUser without reading the request
 * values.
 */
package com.gallanex.app.store.domain.usecase.user;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.DefaultRequestValueUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class RemoveUserHandlerWrapper extends DefaultRequestValueUseCaseHandlerWrapper<UserRepo, Helper.DefaultResponseValue> {
    public RemoveUserHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Builds a new RemoveUserUseCase on each call.
     */
    @Override
    protected UseCase<Helper.DefaultRequestValues, Helper.DefaultResponseValue> createUseCase() {
        return new RemoveUserUseCase(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class RemoveUserUseCase extends UseCase<Helper.DefaultRequestValues, Helper.DefaultResponseValue> {

        private final UserRepo mTasksRepository;

        public RemoveUserUseCase(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread,
                                 @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // Fails at construction with a NullPointerException carrying this message when repo is
            // null.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<Helper.DefaultResponseValue> executeUseCase(Helper.DefaultRequestValues requestValues) {
            // The Boolean from removeCurrentUser is dropped: each emission, true or false, maps to
            // a fresh value from DefaultResponseValue.create(), so callers cannot read that
            // Boolean from the response.
            return mTasksRepository.removeCurrentUser()
                    .map(new Func1<Boolean, Helper.DefaultResponseValue>() {
                        @Override
                        public Helper.DefaultResponseValue call(Boolean aBoolean) {
                            return Helper.DefaultResponseValue.create();
                        }
                    });
        }
    }
}
