/*
 * Fetches the real stocks bound to one contract and returns them as a list response.
 * executeUseCase reads only contractId from the request and calls getContractBoundRealStocks, so
 * page, page size and orderIds play no part in that call. The no-argument RequestValues
 * constructor stores -1 for both paging values. BusRequestValues extends the request with extra
 * selection state: product, attributes, chosen contract, picker id and flags. Its create factory
 * fills part of that state.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 查询合约现货
 *
 * TODO ignore the page param
 */
public class LetterRealStockUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        LetterRealStockUseCaseHandlerWrapper.RequestValues, LetterRealStockUseCaseHandlerWrapper.ResponseValue> {


    public LetterRealStockUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                                BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only contractId is sent, and a null contractId is forwarded as null. The mapping is lazy
        // and yields one ResponseValue per emitted list.
        return repo.getContractBoundRealStocks(requestValues.getContractId()).map(new Func1<List<RealStockModel>,
                ResponseValue>() {
            @Override
            public ResponseValue call(List<RealStockModel> contractModels) {
                return new ResponseValue(contractModels);
            }
        });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<RealStockModel> {
        public ResponseValue(List<RealStockModel> dataList) {
            super(dataList);
        }
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        public RequestValues() {
            // Stores -1 for both page and page size; executeUseCase does not read either value.
            super(-1, -1);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        /**
         * Held on the request but not used by executeUseCase.
         */
        private List<String> orderIds;
        private String contractId;

        public List<String> getOrderIds() {
            return orderIds;
        }

        public void setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }
    }

    /**
     * Because this is still a RequestValues, it can be executed by this handler. create never sets
     * contractId, so unless setContractId is called, the repository receives null.
     */
    public static class BusRequestValues extends RequestValues {
        public boolean dataFromUser;
        public ProductAndAttributes productAndAttributes;
        public CommodityCategoryModel.CommodityDetailedProductModel productModel;
        public LetterContractPickerModel contractModel;
        /**
         * create does not assign pickerArgsId or dataFromUser, so they stay 0 and false unless set
         * directly.
         */
        public int pickerArgsId;
        public boolean contractRealStocksIsEmpty;

        /**
         * Copies the four references as given, with no null checks, onto a fresh instance whose
         * paging values are -1.
         */
        public static BusRequestValues create(ProductAndAttributes productAndAttributes,
                                              CommodityCategoryModel.CommodityDetailedProductModel productModel,
                                              LetterContractPickerModel contractModel,
                                              boolean contractRealStocksIsEmpty) {
            BusRequestValues requestValues = new BusRequestValues();
            requestValues.productAndAttributes = productAndAttributes;
            requestValues.productModel = productModel;
            requestValues.contractModel = contractModel;
            requestValues.contractRealStocksIsEmpty = contractRealStocksIsEmpty;
            return requestValues;
        }
    }
}
