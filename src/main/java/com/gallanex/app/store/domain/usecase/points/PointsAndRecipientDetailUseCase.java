/*
 * Loads the user's points detail together with the points-exchange recipient as one result. The
 * repository call takes no arguments, so the request object carries nothing. The Tuple2 that
 * getMyPointsDetailWithRecipient emits is wrapped whole in a ResponseValue, leaving the pair
 * intact for the caller to unpack.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PointsAndRecipientDetailUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, PointsAndRecipientDetailUseCase.RequestValues, PointsAndRecipientDetailUseCase.ResponseValue> {
    public PointsAndRecipientDetailUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The request values are ignored here; each emitted pair becomes one ResponseValue, and
        // repository errors reach the subscriber unchanged.
        return repo.getMyPointsDetailWithRecipient().map(new Func1<Tuple2<PointsDetailModel, PointsExchangeRecipientModel>, ResponseValue>() {
            @Override
            public ResponseValue call(Tuple2<PointsDetailModel, PointsExchangeRecipientModel> pointsDetailModel) {
                return new ResponseValue(pointsDetailModel);
            }
        });
    }

    /**
     * Holds both models in a single Tuple2, so one emission delivers the detail and the recipient
     * together.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> {
        public ResponseValue(Tuple2<PointsDetailModel, PointsExchangeRecipientModel> data) {
            super(data);
        }
    }

    /**
     * Empty because the repository call needs no input; it exists to fill the request type
     * parameter.
     */
    public final static class RequestValues extends Helper.DefaultRequestValues {
    }
}
