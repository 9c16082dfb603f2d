/*
 * Builds the starting data for a contract order by subscribing to two repository streams:
 * warehouse freight fees and the real stock bound to a list of orders. Both results are merged
 * into one response. The request extends the warehouse-freight request with an order list, and the
 * response extends the warehouse-freight response with a stock map, so code that reads the plain
 * freight response can read this one too. The stock map is filled only by the zip step in
 * executeUseCase.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

public class ContractOrderInitializerUseCases {

    /**
     * combines {@link WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper}
     * and {@link BusinessRepo#getOrderBoundRealStocks(List)} return response data list
     */
    public static class ContractOrderInitializerUseCasesHandlerWrapper
            extends AbsUseCaseHandlerWrapper<BusinessRepo, ContractOrderInitializerUseCasesHandlerWrapper.RequestValues, ContractOrderInitializerUseCasesHandlerWrapper.ResponseValue> {

        public ContractOrderInitializerUseCasesHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo requestRepository) {
            super(threadExecutor, postExecutionThread, requestRepository);
        }

        /**
         * Zip waits for one item from each stream and pairs them in order. If either stream emits
         * nothing, no response is emitted, and an error from either stream ends the result. The
         * whole request goes to queryWarehouseFee, while only its order list goes to
         * getOrderBoundRealStocks.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
            return Observable.zip(
                    repo.queryWarehouseFee(requestValues),
                    repo.getOrderBoundRealStocks(requestValues.getOrderList()),
                    new Func2<List<WarehouseWithFreightModel>, Map<String, OrderRealStockModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<WarehouseWithFreightModel> warehouseWithFreightModels, Map<String, OrderRealStockModel> map) {
                            // The freight list becomes the base response data. The stock map is
                            // attached afterwards through the setter, because the inherited
                            // constructor only takes the list.
                            ContractOrderInitializerUseCasesHandlerWrapper.ResponseValue responseValue = new ContractOrderInitializerUseCasesHandlerWrapper.ResponseValue(warehouseWithFreightModels);
                            responseValue.setStockMap(map);
                            return responseValue;
                        }
                    }
            );
        }

        public static final class ResponseValue extends WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue {
            /**
             * Null until setStockMap is called. Responses built by executeUseCase always hold the
             * map the repository emitted.
             */
            private Map<String, OrderRealStockModel> stockMap;

            public ResponseValue(List<WarehouseWithFreightModel> dataList) {
                super(dataList);
            }

            public Map<String, OrderRealStockModel> getStockMap() {
                return stockMap;
            }

            public void setStockMap(Map<String, OrderRealStockModel> stockMap) {
                this.stockMap = stockMap;
            }

        }

        public static class RequestValues extends WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues {
            /**
             * Null unless setOrderList is called after construction, because the constructor only
             * passes the warehouse list to the parent. executeUseCase hands this value to
             * getOrderBoundRealStocks as it is.
             */
            private List<String> orderList;

            public RequestValues(List<String> warehouseList) {
                super(warehouseList);
            }

            public List<String> getOrderList() {
                return orderList;
            }

            public void setOrderList(List<String> orderList) {
                this.orderList = orderList;
            }
        }

    }

}
