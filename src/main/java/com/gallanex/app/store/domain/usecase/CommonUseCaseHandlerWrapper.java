/*
 * Stores the thread executor, the post-execution thread and the repository for non-paged handlers
 * in protected fields. Unlike the paged counterpart, its constructor calls the parent
 * UseCaseHandlerWrapper's no-argument constructor, so the parent receives none of these values.
 */
package com.gallanex.app.store.domain.usecase;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;

public abstract class CommonUseCaseHandlerWrapper<P extends Repo, T extends UseCase.RequestValues, R extends UseCase.ResponseValue> extends UseCaseHandlerWrapper<T, R> {

    protected ThreadExecutor mThreadExecutor;
    protected PostExecutionThread mPostExecutionThread;
    protected P mRepo;

    public CommonUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        this.mThreadExecutor = threadExecutor;
        this.mPostExecutionThread = postExecutionThread;
        this.mRepo = repo;
    }
}
