/*
 * Groups two use cases over BusinessRepo for warehouse freight: one queries freight data for a
 * list of warehouses, the other saves freight values given as pairs of strings. Each nested
 * wrapper supplies its own RequestValues and ResponseValue types to AbsUseCaseHandlerWrapper,
 * which also takes the thread executors. Each overrides executeUseCase to call one repository
 * method and map its result. The two wrappers share no state; the outer class only holds them.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WarehouseFreightUseCases {

    public static class WarehouseFreightQueryUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
            WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues,
            WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue> {

        public WarehouseFreightQueryUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * The whole request, including the optional sellerCompany, goes to queryWarehouseFee; the
         * emitted list is wrapped without change.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, final RequestValues requestValues) {
            return businessRepo.queryWarehouseFee(requestValues)
                    .map(new Func1<List<WarehouseWithFreightModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<WarehouseWithFreightModel> dataList) {
                            return new ResponseValue(dataList);
                        }
                    });
        }

        /**
         * Mutable: setWarehouseWithFreightList replaces the list this response holds.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {
            private List<WarehouseWithFreightModel> warehouseWithFreightList;

            public ResponseValue(List<WarehouseWithFreightModel> dataList) {
                this.warehouseWithFreightList = dataList;
            }

            public List<WarehouseWithFreightModel> getWarehouseWithFreightList() {
                return warehouseWithFreightList;
            }

            public void setWarehouseWithFreightList(List<WarehouseWithFreightModel> warehouseWithFreightList) {
                this.warehouseWithFreightList = warehouseWithFreightList;
            }
        }

        /**
         * warehouseList is set by the constructor; sellerCompany stays null unless
         * setSellerCompany is called.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            private List<String> warehouseList;
            private String sellerCompany;

            public RequestValues(List<String> warehouseList){
                this.warehouseList = warehouseList;
            }

            public List<String> getWarehouseList() {
                return warehouseList;
            }

            public void setWarehouseList(List<String> warehouseList) {
                this.warehouseList = warehouseList;
            }

            public String getSellerCompany() {
                return sellerCompany;
            }

            public void setSellerCompany(String sellerCompany) {
                this.sellerCompany = sellerCompany;
            }
        }
    }

    public static class WarehouseFreightUpdateUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
            WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues,
            WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.ResponseValue> {

        public WarehouseFreightUpdateUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                           PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Only the tuple list is passed to saveWarehouseFreight. The field is private but readable
         * here because nested classes share access within the top-level class, and RequestValues
         * has no getter. The Boolean the repository emits is discarded, so true and false both map
         * to the same empty ResponseValue, and a caller can only tell completion apart from an
         * error.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
            return repo.saveWarehouseFreight(requestValues.warehouseList)
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean aBoolean) {
                            return new ResponseValue();
                        }
                    });
        }

        /**
         * Carries no data; its arrival only signals that the save observable emitted.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {}

        public static final class RequestValues extends Helper.DefaultRequestValues {

            /**
             * Pairs of strings handed to the repository as they are; the list has neither setter
             * nor getter, so it is fixed at construction.
             */
            private List<Tuple2<String, String>> warehouseList;

            public RequestValues(List<Tuple2<String, String>> warehouseList) {
                this.warehouseList = warehouseList;
            }
        }
    }
}
