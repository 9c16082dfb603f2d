/*
 * Fixes the request type to Helper.DefaultRequestValues, so subclasses choose only the repository
 * type and the response type. It adds no members of its own to CommonUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.domain.usecase;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;

public abstract class DefaultRequestValueUseCaseHandlerWrapper<P extends Repo, R extends UseCase.ResponseValue> extends CommonUseCaseHandlerWrapper<P, Helper.DefaultRequestValues, R> {
    public DefaultRequestValueUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, P repo) {
        super(threadExecutor, postExecutionThread, repo);
    }
}
