/*
 * Defines the request and response shapes for submitting a withdrawal. The mutable RequestValues
 * holds a WithdrawForm carrying a bank id and a value, both strings. The ResponseValue wraps a
 * WithdrawResultModel.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.WithdrawResultModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.RequestForm;

import rx.Observable;

public class WithdrawPosterUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, WithdrawPosterUseCaseHandler.RequestValues, WithdrawPosterUseCaseHandler.ResponseValue> {
    public WithdrawPosterUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        return null;
    }


    public static class RequestValues extends Helper.DefaultRequestValues {

        /**
         * Null until setForm is called, because the request does not create a form of its own.
         */
        private WithdrawForm form;

        public WithdrawForm getForm() {
            return form;
        }

        public void setForm(WithdrawForm form) {
            this.form = form;
        }

        /**
         * Its fields are public and set directly, and areFieldsValid is the only check on them.
         */
        public static class WithdrawForm implements RequestForm {
            public String bankId;
            public String value;

            @Override
            public boolean areFieldsValid() {
                // Only null is rejected. The strings are not trimmed, length-checked or parsed, so
                // for example bankId "7" with an empty value passes.
                return value != null && bankId != null;
            }
        }
    }

    public static class ResponseValue extends Helper.DataResponseValue<WithdrawResultModel> {
        public ResponseValue(WithdrawResultModel data) {
            super(data);
        }
    }
}
