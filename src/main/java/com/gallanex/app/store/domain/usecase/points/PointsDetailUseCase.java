/*
 * Fetches the user's points detail. The repository's getMyPointsDetail needs no input, so the
 * request class is empty. Each PointsDetailModel emitted is wrapped in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PointsDetailUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, PointsDetailUseCase.RequestValues, PointsDetailUseCase.ResponseValue> {
    public PointsDetailUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The request is unused; repository errors pass through map to the subscriber unchanged.
        return repo.getMyPointsDetail().map(new Func1<PointsDetailModel, ResponseValue>() {
            @Override
            public ResponseValue call(PointsDetailModel pointsDetailModel) {
                return new ResponseValue(pointsDetailModel);
            }
        });
    }

    /**
     * Wraps the single detail model in the shared data-response base.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<PointsDetailModel> {
        public ResponseValue(PointsDetailModel data) {
            super(data);
        }
    }

    /**
     * Empty because the lookup takes no parameters; it fills the request type parameter.
     */
    public final static class RequestValues extends Helper.DefaultRequestValues {
    }
}
