/*
 * Keeps the thread executor, the post-execution thread and the repository in protected fields, so
 * that paged subclasses can build use cases from them. It also passes the same three values to the
 * PagedUseCaseHandlerWrapper constructor.
 */
package com.gallanex.app.store.domain.usecase;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;

public abstract class CommonPagedUseCaseHandlerWrapper<P extends Repo, T extends UseCase.PagedRequestValues, R extends UseCase.ResponseValue> extends PagedUseCaseHandlerWrapper<T, R> {

    protected ThreadExecutor mThreadExecutor;
    protected PostExecutionThread mPostExecutionThread;
    /**
     * The field is typed as P rather than Repo, so subclasses get their concrete repository
     * without a cast.
     */
    protected P mRepo;

    public CommonPagedUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        super(threadExecutor, postExecutionThread, repo);
        this.mThreadExecutor = threadExecutor;
        this.mPostExecutionThread = postExecutionThread;
        this.mRepo = repo;
    }
}
