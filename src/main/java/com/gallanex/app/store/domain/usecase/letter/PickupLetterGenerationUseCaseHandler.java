/*
 * Turns a previewed pickup letter into a generated one and returns its detail. The request extends
 * the preview handler's RequestValues, so the same contract, stock, exchange, delivery and driver
 * fields used for the preview travel together with a letterId. All of them go to
 * generatePickupLetter in one object. The emitted detail model is then wrapped one to one into a
 * ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 通过预览的交割单生成相应的交割单
 */
public class PickupLetterGenerationUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        PickupLetterGenerationUseCaseHandler.RequestValues, PickupLetterGenerationUseCaseHandler.ResponseValue> {
    /**
     * Create an instance of UseCase Handler.
     *
     * @param threadExecutor     a thread for running the use case
     * @param postExecutionThread the thread used to post the result of the executed use case
     */
    public PickupLetterGenerationUseCaseHandler(ThreadExecutor threadExecutor,
                                                PostExecutionThread postExecutionThread,
                                                BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // This is lazy until subscribed; repository errors pass through unchanged.
        return repo.generatePickupLetter(requestValues).map(new Func1<PickupLetterDetailModel, ResponseValue>() {
            @Override
            public ResponseValue call(PickupLetterDetailModel pickupLetterDetailModel) {
                return new ResponseValue(pickupLetterDetailModel);
            }
        });
    }

    public static class ResponseValue extends Helper.DataResponseValue<PickupLetterDetailModel>{

        public ResponseValue(PickupLetterDetailModel data) {
            super(data);
        }
    }

    /**
     * Inheriting the preview request means a generation request can be filled the same way as the
     * preview that came before it. Any field later added to the preview request is also carried
     * here.
     */
    public static class RequestValues extends PickupLetterPreviewUseCaseHandler.RequestValues {
        /**
         * 长连接提货单draftId
         */
        private String letterId;

        public String getLetterId() {
            return letterId;
        }

        public void setLetterId(String letterId) {
            this.letterId = letterId;
        }
    }
}
