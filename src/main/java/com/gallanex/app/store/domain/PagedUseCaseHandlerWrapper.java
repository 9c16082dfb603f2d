/*
 * Base for wrappers whose requests carry paging values. It fixes the request type to
 * UseCase.PagedRequestValues and the data source to Repo, and passes the executor, post-execution
 * thread and repo straight to CommonUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.domain;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;

public abstract class PagedUseCaseHandlerWrapper<T extends UseCase.PagedRequestValues, R extends UseCase.ResponseValue>
        extends CommonUseCaseHandlerWrapper<Repo, T, R> {

    public PagedUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                    PostExecutionThread postExecutionThread,
                                    Repo repo) {
        super(threadExecutor, postExecutionThread,repo);
    }

}
