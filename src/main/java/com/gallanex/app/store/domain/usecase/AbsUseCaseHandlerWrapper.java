/*
 * Base for non-paged handlers. Subclasses implement the two-argument executeUseCase.
 * createUseCase() returns an inner UseCase bound to mRepo, and that use case sends both its plain
 * executions and its action-marked executions back to this wrapper. The action-marked path falls
 * back to the plain one unless a subclass overrides the three-argument hook, so only subclasses
 * that care about the mark need to override it.
 */
package com.gallanex.app.store.domain.usecase;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;

import rx.Observable;

public abstract class AbsUseCaseHandlerWrapper<P extends Repo, T extends UseCase.RequestValues, R extends UseCase.ResponseValue> extends CommonUseCaseHandlerWrapper<P, T, R> {
    public AbsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * This hook receives requests tagged with a LoadActonMark. By default it ignores the mark and
     * runs the request as a plain execution.
     */
    protected Observable<R> executeUseCase(P repo, T requestValues, UseCaseHandlerWrapper.LoadActonMark action) {
        return executeUseCase(repo, requestValues);
    }

    @Override
    protected UseCase<T, R> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    @Override
    protected UseCase<T, R> createUseCase(T requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object cookie) {
        return super.createUseCase(requestValue, action, cookie);
    }

    protected abstract Observable<R> executeUseCase(P repo, T requestValues);

    private class UseCaseImpl extends UseCase<T, R> {
        private final P mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread, @NonNull P repo) {
            super(threadExecutor, postExecutionThread);
            // Throws as soon as repo is null, so a missing repository fails while the use case is
            // being built rather than on its first execution.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<R> executeUseCase(T requestValues) {
            // The qualified this reaches the outer wrapper's abstract method, because this inner
            // class declares one-argument and two-argument methods with the same name.
            return AbsUseCaseHandlerWrapper.this.executeUseCase(mTasksRepository, requestValues);
        }

        @Override
        protected Observable<R> executeUseCase(T requestValues, UseCaseHandlerWrapper.LoadActonMark action) {
            // Sends action-marked executions to the outer three-argument hook rather than the
            // two-argument one, so a subclass override of that hook takes effect.
            return AbsUseCaseHandlerWrapper.this.executeUseCase(mTasksRepository, requestValues, action);
        }
    }
}
