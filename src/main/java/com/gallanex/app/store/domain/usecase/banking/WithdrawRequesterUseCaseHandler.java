/*
 * Gathers what a withdrawal screen needs into one response: the banking account detail plus the
 * bound bank cards whose status is PASSED. The two BusinessRepo calls are combined with zipWith,
 * so each response pairs the nth emission of one source with the nth emission of the other. The
 * bound-card list is filtered before both results are packed into a Tuple2. The incoming
 * RequestValues is not read.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class WithdrawRequesterUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, WithdrawRequesterUseCaseHandler.RequestValues, WithdrawRequesterUseCaseHandler.ResponseValue> {
    public WithdrawRequesterUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // Passes null as the detail request, and uses BindedBanksUseCaseHandler's default request
        // (page 1, size 0x1388) for the card list. zipWith emits only after both sources have
        // emitted, and no more times than the shorter source emits.
        return businessRepo.getBankingAccountDetail(null)
                .zipWith(
                        businessRepo.getBindedBankList(new BindedBanksUseCaseHandler.RequestValues()),
                        new Func2<BankingDetailModel, List<BindedBankModel>, ResponseValue>() {

                            @Override
                            public ResponseValue call(BankingDetailModel bankingDetailModel, List<BindedBankModel> bindedBankModels) {
                                // Builds a new list, so the list from the repo is left as it is.
                                // For example, three bound cards with only one PASSED give a
                                // one-element candidate list, and an empty input gives an empty
                                // list.
                                List<BindedBankModel> candidates = new ArrayList<>();
                                for (BindedBankModel e : bindedBankModels) {
                                    // Cards in any other status are dropped.
                                    if (e.getBankStatus() == CommonEnums.BankStatus.PASSED) {
                                        candidates.add(e);
                                    }
                                }

                                // The Tuple2 keeps the account detail as its first element and the
                                // filtered cards as its second.
                                Tuple2<BankingDetailModel, List<BindedBankModel>> response =
                                        new Tuple2<BankingDetailModel, List<BindedBankModel>>(bankingDetailModel, candidates);

                                return new ResponseValue(response);
                            }
                        });
    }


    /**
     * Carries no fields, and executeUseCase ignores it.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {

    }

    public static class ResponseValue extends Helper.DataResponseValue<Tuple2<BankingDetailModel, List<BindedBankModel>>> {

        public ResponseValue(Tuple2<BankingDetailModel, List<BindedBankModel>> data) {
            super(data);
        }
    }
}
