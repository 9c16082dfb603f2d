/*
 * Loads one checkup detail by id from the business repository and wraps it in a generic data
 * response. It declares no nested request or response classes. It uses the shared IdRequestValues
 * and DataResponseValue types directly, so callers build those helper objects themselves.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class CheckupDetailUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, Helper.IdRequestValues, Helper.DataResponseValue<CheckupDetailModel>> {
    public CheckupDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                              PostExecutionThread postExecutionThread,
                                              BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<Helper.DataResponseValue<CheckupDetailModel>> executeUseCase(BusinessRepo repo,
                                                                                     Helper.IdRequestValues requestValues) {
        // Only the id is taken from the request and passed to the repo, so the request must not be
        // null. map wraps each emitted detail and lets errors through.
        return repo.getCheckupDetail(requestValues.getId()).map(new Func1<CheckupDetailModel, Helper.DataResponseValue<CheckupDetailModel>>() {
            @Override
            public Helper.DataResponseValue<CheckupDetailModel> call(CheckupDetailModel checkupDetailModel) {
                return new Helper.DataResponseValue<>(checkupDetailModel);
            }
        });
    }
}
