/*
 * Base for paged handlers whose requests are DefaultPagedRequestValues. Subclasses implement only
 * the two-argument executeUseCase. createUseCase() builds an inner UseCase that sends each
 * execution to that method along with the repository held in mRepo. The executor, the
 * post-execution thread and the repository come from the protected fields of
 * CommonPagedUseCaseHandlerWrapper.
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

public abstract class AbsPagedUseCaseHandlerWrapper<P extends Repo, T extends Helper.DefaultPagedRequestValues, R extends UseCase.ResponseValue> extends CommonPagedUseCaseHandlerWrapper<P, T, R> {
    public AbsPagedUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        super(threadExecutor, postExecutionThread, repo);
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
            // class declares a one-argument method with the same name.
            return AbsPagedUseCaseHandlerWrapper.this.executeUseCase(mTasksRepository, requestValues);
        }
    }
}
