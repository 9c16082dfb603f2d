/*
 * Sends an action on a contract, such as cancel, confirm or sign, to the business repository and
 * returns the contract detail the repository emits back. The request extends the contract detail
 * request, so it carries the contract or preview id, and it adds an action code and an optional
 * order id. The static factories fill these in for the common cases. executeUseCase passes the
 * whole request to performContractAction and wraps each emitted detail in a ResponseValue, which
 * is also a contract detail response.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class ContractActionUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        ContractActionUseCaseHandler.RequestValues, ContractActionUseCaseHandler.ResponseValue> {
    public ContractActionUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The repository receives the request unchanged, and an error from it passes through map
        // to the subscriber.
        return repo.performContractAction(requestValues)
                .map(new Func1<ContractDetailHolderModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractDetailHolderModel model) {
                        return new ResponseValue(model);
                    }
                });
    }

    public static final class RequestValues extends ContractDetailUseCaseHandler.RequestValues {

        /**
         * Action codes stored in the action field. The named factories each set one of these,
         * while createActionRequestValues accepts any int.
         */
        public static final int ACTION_CANCEL = 1;
        public static final int ACTION_CONFIRM_ORDER_CONTRACT = 2;
        public static final int ACTION_CONFIRM_FINAL_CONTRACT = 3;

        /**
         * 签署。
         */
        public static final int ACTION_SIGN_CONTRACT = 11;

        public static final int ACTION_REFUSE_SIGN = 12;

        /**
         * Builds a confirm-order request in which the id fills the inherited contract-or-preview
         * id. This is the only factory that sets orderId, so the other factories leave it null.
         */
        public static RequestValues createOrderContractConfirmRequestValues(String previewId, String orderId) {
            RequestValues values = new RequestValues(previewId);
            values.action = ACTION_CONFIRM_ORDER_CONTRACT;
            values.orderId = orderId;
            return values;
        }

        /**
         * Sets only the final-confirm action on the given preview id, and orderId stays null.
         */
        public static RequestValues createFinalConfirmRequestValues(String previewId) {
            RequestValues values = new RequestValues(previewId);
            values.action = ACTION_CONFIRM_FINAL_CONTRACT;
            return values;
        }

        public static RequestValues createCancelRequestValues(String id) {
            RequestValues values = new RequestValues(id);
            values.action = ACTION_CANCEL;
            return values;
        }

        /**
         * Stores any int as the action without checking it against the constants above.
         */
        public static RequestValues createActionRequestValues(String id, int action) {
            RequestValues values = new RequestValues(id);
            values.action = action;
            return values;
        }


        private String orderId;
        /**
         * Starts at 0, which matches none of the constants, when the request is built through the
         * public constructor and setAction is never called.
         */
        private int action;

        public RequestValues(String contractOrPreviewId) {
            super(contractOrPreviewId);
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    public static class ResponseValue extends ContractDetailUseCaseHandler.ResponseValue {

        public ResponseValue(ContractDetailHolderModel data) {
            super(data);
        }
    }
}
