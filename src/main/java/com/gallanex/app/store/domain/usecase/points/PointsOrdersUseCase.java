/*
 * Loads one page of points exchange orders filtered by status. The whole paged request goes to the
 * repository's getPointsExchangeOrderList, and the emitted list is wrapped in a ResponseValue. The
 * status codes are 1, 2, 3 and 5. Requests default to page 1 with 100 entries.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PointsOrdersUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, PointsOrdersUseCase.RequestValues, PointsOrdersUseCase.ResponseValue> {
    public PointsOrdersUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The status is not checked here; any value, including 0 when none was set, travels inside
        // the request.
        return repo.getPointsExchangeOrderList(requestValues).map(new Func1<List<PointsExchangeOrderModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<PointsExchangeOrderModel> models) {
                return new ResponseValue(models);
            }
        });
    }


    public static class ResponseValue extends Helper.ListResponseValueImpl<PointsExchangeOrderModel> {
        public ResponseValue(List<PointsExchangeOrderModel> list) {
            super(list);
        }
    }

    public final static class RequestValues extends Helper.DefaultPagedRequestValues {
        public static final int TYPE_POINTS_ORDER_PENDING = 1;
        public static final int TYPE_POINTS_ORDER_CONFIRMED = 2;
        public static final int TYPE_POINTS_ORDER_DELIVERING = 3;
        /**
         * The numbering skips 4, so the codes are not consecutive.
         */
        public static final int TYPE_POINTS_ORDER_REFUSED = 5;
        private int status;

        /**
         * The argument is stored as the status, so new RequestValues(TYPE_POINTS_ORDER_REFUSED)
         * gives page 1, page size 100, status 5.
         */
        public RequestValues(int type) {
            this();
            status = type;
        }

        /**
         * Defaults to the first page with 100 entries per page.
         */
        public RequestValues() {
            super(1, 100);
        }

        /**
         * Leaves status at 0 unless setStatus is called.
         */
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int type) {
            this.status = type;
        }
    }
}
