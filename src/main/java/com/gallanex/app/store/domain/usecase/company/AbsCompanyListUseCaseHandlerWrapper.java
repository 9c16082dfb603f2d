/*
 * Fixes the repository type to BusinessRepo for paged company-list use cases. Each subclass
 * chooses its request and response types within the CompanyListValuesHolder bounds and supplies
 * the query as an Observable.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;

import rx.Observable;

public abstract class AbsCompanyListUseCaseHandlerWrapper<T extends CompanyListValuesHolder.CompanyListRequestValues, R extends CompanyListValuesHolder.CompanyListResponseValue>
        extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, T, R> {

    public AbsCompanyListUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Redeclared abstract so that every concrete subclass must build the Observable from the given
     * repo and request.
     */
    @Override
    protected abstract Observable<R> executeUseCase(BusinessRepo repo, T requestValues);
}
