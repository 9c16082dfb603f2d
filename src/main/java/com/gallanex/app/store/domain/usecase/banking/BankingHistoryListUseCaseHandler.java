/*
 * Loads a page of banking records from BusinessRepo. It passes the whole RequestValues, with its
 * page, page size and record type, to getBankingRecordList and wraps each emitted list in a
 * ResponseValue. The record type is chosen with setType, using one of the TYPE_ constants, before
 * execution.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BankingHistoryListUseCaseHandler extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, BankingHistoryListUseCaseHandler.RequestValues, BankingHistoryListUseCaseHandler.ResponseValue> {
    public BankingHistoryListUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // The repo receives the request object itself, so any use of page, size or type happens
        // there, not in this handler.
        return businessRepo.getBankingRecordList(requestValues)
                .map(new Func1<List<BankingRecordModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<BankingRecordModel> bankingDetailModel) {
                        return new ResponseValue(bankingDetailModel);
                    }
                });
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Record type codes 1 to 4 for setType. A type that is never set keeps the int default of
         * 0, which matches none of them.
         */
        public static final int TYPE_WITHDRAW = 1;
        public static final int TYPE_DEPOSIT = 2;
        public static final int TYPE_REFUND = 3;
        public static final int TYPE_PAY = 4;

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public RequestValues() {
            // Default request: page 1 with page size 0x1388 (5000). The type is left at 0.
            super(1, 0x1388);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<BankingRecordModel> {
        public ResponseValue(List<BankingRecordModel> data) {
            super(data);
        }
    }
}
