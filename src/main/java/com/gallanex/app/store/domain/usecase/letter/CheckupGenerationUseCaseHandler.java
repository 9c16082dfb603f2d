/*
 * Generates a checkup through the business repository and emits the resulting checkup detail
 * wrapped in a ResponseValue. Its RequestValues reuses the preview handler's request unchanged, so
 * generation takes the same input as a preview. The whole request goes to generateCheckup.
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

public class CheckupGenerationUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, CheckupGenerationUseCaseHandler.RequestValues, CheckupGenerationUseCaseHandler.ResponseValue> {
    public CheckupGenerationUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Each emitted detail becomes one ResponseValue, and repo errors pass through untouched.
        return repo.generateCheckup(requestValues).map(new Func1<CheckupDetailModel, ResponseValue>() {
            @Override
            public ResponseValue call(CheckupDetailModel checkupDetailModel) {
                return new ResponseValue(checkupDetailModel);
            }
        });
    }

    /**
     * An empty subclass: it gives generation its own request type while keeping every field of the
     * preview request.
     */
    public static class RequestValues extends CheckupPreviewUseCaseHandler.RequestValues {

    }

    public static class ResponseValue extends Helper.DataResponseValue<CheckupDetailModel> {
        public ResponseValue(CheckupDetailModel data) {
            super(data);
        }
    }
}
