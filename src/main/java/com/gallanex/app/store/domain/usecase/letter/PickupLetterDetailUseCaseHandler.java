/*
 * Loads the full detail of one pickup letter. executeUseCase takes only the id from RequestValues,
 * asks getPickupLetterDetail for it, and wraps each emitted model into a ResponseValue.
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
 * 提货单详情
 *
 * @see com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper
 */
public class PickupLetterDetailUseCaseHandler
        extends AbsUseCaseHandlerWrapper<BusinessRepo, PickupLetterDetailUseCaseHandler.RequestValues, PickupLetterDetailUseCaseHandler.ResponseValue> {

    public PickupLetterDetailUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                            BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only the id is forwarded, and a null id is passed on as null. The mapping runs lazily on
        // subscription.
        return repo.getPickupLetterDetail(requestValues.getId()).map(new Func1<PickupLetterDetailModel,
                ResponseValue>() {
            @Override
            public ResponseValue call(PickupLetterDetailModel model) {
                return new ResponseValue(model);
            }
        });
    }


    public static class ResponseValue extends Helper.DataResponseValue<PickupLetterDetailModel> {

        public ResponseValue(PickupLetterDetailModel data) {
            super(data);
        }
    }

    /**
     * The id is set only in the constructor and has no setter. This class extends
     * Helper.DefaultRequestValues, not the Helper.IdRequestValues that the action handler uses.
     */
    public static class RequestValues extends Helper.DefaultRequestValues{
        private String id;

        public RequestValues(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }
    }

}
