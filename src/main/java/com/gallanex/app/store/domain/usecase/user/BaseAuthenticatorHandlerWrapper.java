/*
 * Abstract base for use cases that work against UserRepo and whose request and response types must
 * extend the nested RequestValues and ResponseValue of BaseUserAuthenticatorHandlerWrapper. It
 * adds no behavior; its constructor only forwards the executors and repo to
 * AbsUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.domain.usecase.user;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;

public abstract class BaseAuthenticatorHandlerWrapper<T extends BaseUserAuthenticatorHandlerWrapper.RequestValues, R extends BaseUserAuthenticatorHandlerWrapper.ResponseValue>
        extends AbsUseCaseHandlerWrapper<UserRepo,T,R> {

    public BaseAuthenticatorHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }
}
