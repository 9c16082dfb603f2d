/*
 * Makes one user-repository call that yields a CaModel, the company stamp holder and the legal
 * representative stamp, and wraps that three-part tuple in a response.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * This usecase is used to check and fetch company and legal representative contract stamps which will be posed to contract.
 */
public class ContractStampCheckerUseCaseHandler extends AbsUseCaseHandlerWrapper<UserRepo, ContractStampCheckerUseCaseHandler.RequestValues, ContractStampCheckerUseCaseHandler.ResponseValue> {

    public ContractStampCheckerUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * Passes the whole request, including requireLegalStamp, to checkAndGetContractStamps. Each
     * emitted tuple is mapped to one ResponseValue without being changed, and errors from the
     * repository stream pass through the map untouched.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        return repo.checkAndGetContractStamps(requestValues)
                .map(new Func1<Tuple3<CaModel,ContractStampModelHolder,LegalRepresentativeStampModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel> data) {
                        return new ResponseValue(data);
                    }
                });
    }

    /**
     * The tuple order is CaModel, then company stamp holder, then legal stamp.
     * LegalStampDetailUseCaseHandler returns its pair in a different order, so read members by
     * position with care.
     */
    public static class ResponseValue extends Helper.DataResponseValue<Tuple3<CaModel,ContractStampModelHolder,LegalRepresentativeStampModel>> {

        public ResponseValue(Tuple3<CaModel,ContractStampModelHolder,LegalRepresentativeStampModel> data) {
            super(data);
        }
    }

    public static class RequestValues extends Helper.DefaultRequestValues {

        /**
         * Fixed at construction and read by the repository. This class does not branch on it.
         */
        public final boolean requireLegalStamp;

        public RequestValues(boolean requireLegalStamp) {
            this.requireLegalStamp = requireLegalStamp;
        }
    }


}
