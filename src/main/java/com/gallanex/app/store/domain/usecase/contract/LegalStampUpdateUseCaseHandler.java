/*
 * Posts a legal representative stamp change to the user repository and wraps the returned stamp
 * model in a response. The request adds a stamp type and a name to an action code held by the
 * parent request.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class LegalStampUpdateUseCaseHandler extends AbsUseCaseHandlerWrapper<UserRepo, LegalStampUpdateUseCaseHandler.RequestValues, LegalStampUpdateUseCaseHandler.ResponseValue> {
    public LegalStampUpdateUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * The request goes to postLegalRepresentativeStamp as it is, and each emitted
     * LegalRepresentativeStampModel becomes one ResponseValue.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        return repo.postLegalRepresentativeStamp(requestValues)
                .map(new Func1<LegalRepresentativeStampModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(LegalRepresentativeStampModel data) {
                        return new ResponseValue(data);
                    }
                });
    }

    public static class ResponseValue extends Helper.DataResponseValue<LegalRepresentativeStampModel> {

        public ResponseValue(LegalRepresentativeStampModel data) {
            super(data);
        }
    }

    /**
     * All values are fixed by the constructor: action goes to ActionRequestValues, and stampType
     * and name are kept in final public fields. None of them is checked here, so null names and
     * any int codes reach the repository.
     */
    public static class RequestValues extends Helper.ActionRequestValues {

        public final int stampType;
        public final String name;

        public RequestValues(int action, int stampType, String name) {
            super(action);
            this.stampType = stampType;
            this.name = name;
        }
    }
}
