/*
 * Binds real stocks to an order through the business repository and returns the resulting
 * order-to-stock model. The caller fills a RequestValues with the order id and the stocks, given
 * as models, as ids, or both. The whole object goes to bindOrderRealStocks, and each emitted
 * OrderRealStockModel is wrapped in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.product;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderRealStocksBinderUseCaseHandler
        extends AbsUseCaseHandlerWrapper<BusinessRepo, OrderRealStocksBinderUseCaseHandler.RequestValues, OrderRealStocksBinderUseCaseHandler.ResponseValue> {

    public OrderRealStocksBinderUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The request is handed to the repository whole, so the repository decides which of its
        // fields are required. No field is checked for null or emptiness before the call.
        return repo.bindOrderRealStocks(requestValues)
                .map(new Func1<OrderRealStockModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(OrderRealStockModel value) {
                        return new ResponseValue(value);
                    }
                });
    }

    public static class RequestValues extends Helper.DefaultRequestValues {
        private List<RealStockModel> realStocks;
        private List<String> realStockIds;
        private String orderId;

        public List<RealStockModel> getRealStocks() {
            return realStocks;
        }

        public void setRealStocks(List<RealStockModel> realStocks) {
            this.realStocks = realStocks;
        }

        public List<String> getRealStockIds() {
            return realStockIds;
        }

        /**
         * Despite the parameter name, this sets the id list, not the model list that setRealStocks
         * holds.
         */
        public void setRealStockIds(List<String> realStocks) {
            this.realStockIds = realStocks;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Wraps a single OrderRealStockModel rather than a list, matching the single model that
     * bindOrderRealStocks emits.
     */
    public static class ResponseValue extends Helper.DataResponseValue<OrderRealStockModel> {
        public ResponseValue(OrderRealStockModel data) {
            super(data);
        }
    }
}
