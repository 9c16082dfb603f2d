/*
 * Checks and loads the legal representative stamps from the user repository and wraps the result
 * in a response. The result is a pair of the stamp model and a CaModel.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class LegalStampDetailUseCaseHandler extends AbsUseCaseHandlerWrapper<UserRepo, Helper.DefaultRequestValues, LegalStampDetailUseCaseHandler.ResponseValue> {
    public LegalStampDetailUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * Each emitted pair becomes one ResponseValue, and repository errors pass through the map
     * unchanged.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, Helper.DefaultRequestValues requestValues) {
        return repo.checkAndGetLegalRepresentativeStamps()
                .map(new Func1<Tuple2<LegalRepresentativeStampModel, CaModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(Tuple2<LegalRepresentativeStampModel, CaModel> data) {
                        return new ResponseValue(data);
                    }
                });
    }

    /**
     * The pair holds the stamp model first and the CaModel second. This is the reverse of the
     * CaModel-first order in the tuple of ContractStampCheckerUseCaseHandler.
     */
    public static class ResponseValue extends Helper.DataResponseValue<Tuple2<LegalRepresentativeStampModel, CaModel>> {

        public ResponseValue(Tuple2<LegalRepresentativeStampModel, CaModel> data) {
            super(data);
        }
    }
}
