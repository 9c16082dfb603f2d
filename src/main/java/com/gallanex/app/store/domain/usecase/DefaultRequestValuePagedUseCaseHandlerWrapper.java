/*
 * Fixes the request type to Helper.DefaultPagedRequestValues, so subclasses choose only the
 * repository type and the response type. It adds no members of its own to
 * CommonPagedUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.domain.usecase;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;

public abstract class DefaultRequestValuePagedUseCaseHandlerWrapper<P extends Repo, R extends UseCase.ResponseValue> extends CommonPagedUseCaseHandlerWrapper<P, Helper.DefaultPagedRequestValues, R> {
    public DefaultRequestValuePagedUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        super(threadExecutor, postExecutionThread, repo);
    }
}
