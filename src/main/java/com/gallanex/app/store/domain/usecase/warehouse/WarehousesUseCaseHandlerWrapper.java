/*
 * Fetches a page of warehouses from a BusinessRepo and wraps the returned list in a ResponseValue.
 * executeUseCase hands the whole RequestValues object to the repo, so the paging values and the
 * type filter it carries reach the query unchanged. RequestValues extends the default paged
 * request values with an int type field and the TYPE_ codes that go with it.
 */
package com.gallanex.app.store.domain.usecase.warehouse;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WarehousesUseCaseHandlerWrapper extends
        AbsPagedUseCaseHandlerWrapper<BusinessRepo, WarehousesUseCaseHandlerWrapper.RequestValues, WarehousesUseCaseHandlerWrapper.ResponseValue> {
    public WarehousesUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The repo gets the request object itself, not separate arguments, so it reads page, page
        // size and type from it.
        return repo.getWareHouseList(requestValues).map(new Func1<List<WarehouseModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<WarehouseModel> warehouseModels) {
                return new ResponseValue(warehouseModels);
            }
        });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<WarehouseModel> {
        public ResponseValue(List<WarehouseModel> list) {
            super(list);
        }
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Type codes for the filter, per the inline notes: all, verified and unverified
         * warehouses.
         */
        public static final int TYPE_ALL = 1;//全部
        public static final int TYPE_VERIFIED = 2;//已认证
        public static final int TYPE_UNVERIFIED = 4;//未认证

        /**
         * Starts at 0, which matches none of the TYPE_ codes, until setType is called.
         */
        private int type;

        public RequestValues() {
            // The no-argument form passes -1 for both page and page size; how -1 is treated is up
            // to Helper.DefaultPagedRequestValues.
            this(-1, -1);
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
