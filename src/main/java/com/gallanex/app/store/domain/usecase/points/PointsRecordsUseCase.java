/*
 * Loads one page of points records of a chosen type. executeUseCase first checks the type. Types
 * 1, 2 and 3 go to the repository's getPointsRecords. Any other type becomes an Observable that
 * fails with IllegalArgumentException. Both paths share the same map into ResponseValue. The type
 * must be set with setType before execution, since no constructor takes it.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PointsRecordsUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, PointsRecordsUseCase.RequestValues, PointsRecordsUseCase.ResponseValue> {

    public PointsRecordsUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);

    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Every branch below assigns this variable, so the null is always replaced before use.
        Observable<List<PointRecordModel>> listObservable = null;
        // A type never set is 0 and falls to the default branch, so a request must call setType
        // first.
        switch (requestValues.getType()) {
            case RequestValues.TYPE_POINTS_RECORDS_IN:
            case RequestValues.TYPE_POINTS_RECORDS_OUT:
            case RequestValues.TYPE_POINTS_RECORDS_PENDING:
                listObservable = repo.getPointsRecords(requestValues);
                break;
            default:
                // The invalid type is reported through the stream, not thrown, so it reaches the
                // subscriber's onError. For example, type 4 yields "Unknown points records type:
                // 4".
                listObservable = Observable.error(new IllegalArgumentException("Unknown points records type: " + requestValues.getType()));
                break;
        }
        // For the error branch map is never invoked; the error passes straight through.
        return listObservable.map(new Func1<List<PointRecordModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<PointRecordModel> models) {
                return new ResponseValue(models);
            }
        });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<PointRecordModel> {
        public ResponseValue(List<PointRecordModel> list) {
            super(list);
        }
    }

    public final static class RequestValues extends Helper.DefaultPagedRequestValues {

        /**
         * The codes are 1 for incoming, 2 for pending and 3 for outgoing records; PENDING sits
         * between IN and OUT numerically.
         */
        public static final int TYPE_POINTS_RECORDS_IN = 1;
        public static final int TYPE_POINTS_RECORDS_PENDING = 2;
        public static final int TYPE_POINTS_RECORDS_OUT = 3;
        private int type;

        public RequestValues() {
            // Defaults to the first page with 100 entries per page.
            super(1, 100);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
