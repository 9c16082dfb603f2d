/*
 * Loads one page of points bonus entries. The whole paged request, page, page size and type, goes
 * to the repository's getPointsBonusList. The resulting list is wrapped in a ResponseValue.
 * Requests default to page 1 with 100 entries per page.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PointsBonusListUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, PointsBonusListUseCase.RequestValues, PointsBonusListUseCase.ResponseValue> {
    public PointsBonusListUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The type is not checked here; whatever value the request holds is passed on inside it.
        return repo.getPointsBonusList(requestValues).map(new Func1<List<PointsBonusModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<PointsBonusModel> models) {
                return new ResponseValue(models);
            }
        });
    }
    public static class ResponseValue extends Helper.ListResponseValueImpl<PointsBonusModel> {
        public ResponseValue(List<PointsBonusModel> list) {
            super(list);
        }
    }

    public final static class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Value 1 asks for all bonuses and value 2 for available ones; a type that was never set
         * stays 0.
         */
        public final static int POINTS_BONUS_TYPE_ALL = 1;
        public final static int POINTS_BONUS_TYPE_AVAILABLE = 2;
        private int type;


        /**
         * Chains to the no-argument constructor first, so new
         * RequestValues(POINTS_BONUS_TYPE_AVAILABLE) yields page 1, page size 100, type 2.
         */
        public RequestValues(int type) {
            this();
            this.type = type;
        }

        public RequestValues() {
            // Defaults to the first page with 100 entries per page.
            super(1, 100);
        }

        /**
         * Leaves type at 0 unless setType is called afterwards.
         */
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
