/*
 * Performs an action on one checkup record through the business repository and emits the checkup
 * detail the repo returns, wrapped in a ResponseValue. RequestValues combines the record id, held
 * by the id request base, with an action code fixed at construction. The whole request goes to
 * performCheckupAction.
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

public class CheckupActionUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, CheckupActionUseCaseHandler.RequestValues, CheckupActionUseCaseHandler.ResponseValue> {
    public CheckupActionUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Each emitted detail becomes one ResponseValue, and repo errors pass through map
        // unchanged.
        return repo.performCheckupAction(requestValues).map(new Func1<CheckupDetailModel, ResponseValue>() {
            @Override
            public ResponseValue call(CheckupDetailModel checkupDetailModel) {
                return new ResponseValue(checkupDetailModel);
            }
        });
    }

    public static class RequestValues extends Helper.IdRequestValues {
        /**
         * These are the two predefined action codes. The constructor accepts any int and does not
         * check it against them.
         */
        public static final int ACTION_SEAL_BUSINESS = 0x000B;
        public static final int ACTION_SEAL_CONTRACT = 0x000C;
        /**
         * Declared final, so the action cannot change after construction and the request needs no
         * setter.
         */
        private final int action;

        public RequestValues(String id, int action) {
            super(id);
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }

    public static class ResponseValue extends Helper.DataResponseValue<CheckupDetailModel> {

        public ResponseValue(CheckupDetailModel data) {
            super(data);
        }
    }
}
