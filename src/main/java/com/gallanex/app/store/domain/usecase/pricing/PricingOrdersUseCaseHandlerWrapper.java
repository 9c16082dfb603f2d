/*
 * Loads a page of pricing entries from BusinessRepo, filtered by the type and status held in
 * RequestValues, and wraps the list as a ResponseValue. The whole request object goes to
 * getPricingEntryList, and getHashKey derives a key from its filter and paging values. The default
 * constructor asks for page 1 with 5000 entries per page.
 */
package com.gallanex.app.store.domain.usecase.pricing;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PricingOrdersUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<
        BusinessRepo, PricingOrdersUseCaseHandlerWrapper.RequestValues, PricingOrdersUseCaseHandlerWrapper.ResponseValue> {

    public PricingOrdersUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // One emitted list becomes one ResponseValue; an empty list is wrapped as it is.
        Observable<List<PricingModel>> pricingsObs = repo.getPricingEntryList(requestValues);
        return pricingsObs.map(new Func1<List<PricingModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<PricingModel> pricingModels) {
                return new ResponseValue(pricingModels);
            }
        });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<PricingModel> {
        public ResponseValue(List<PricingModel> list) {
            super(list);
        }

        /**
         * Both overrides only delegate to the list base class, so equality and hashing behave
         * exactly as they do there.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Type codes are 0, 1, 2 and 4. When setType is never called, the type field stays at 0,
         * which is TYPE_PRICING_ANY.
         */
        public static final int TYPE_PRICING_ANY = 0;
        public static final int TYPE_PRICING_MY = 1;
        public static final int TYPE_PRICING_OPPOSITE = 2;
        public static final int TYPE_ORDER_PENDING = 4;

        /**
         * Status codes are distinct powers of two from 1 to 16. The status field stays at 0, which
         * matches none of them, until setStatus is called.
         */
        public static final int STATUS_ALL = 1;
        public static final int STATUS_TYPE_WAITING_CONFIRM = 2;
        public static final int STATUS_CONFIRMED_AND_IN_ORDER = 4;
        public static final int STATUS_FINISHED = 8;
        public static final int STATUS_CANCELED = 16;

        /**
         * @see PricingOrdersUseCaseHandlerWrapper.RequestValues#TYPE_PRICING_ANY
         * @see PricingOrdersUseCaseHandlerWrapper.RequestValues#TYPE_PRICING_MY
         * @see PricingOrdersUseCaseHandlerWrapper.RequestValues#TYPE_PRICING_OPPOSITE
         * @see PricingOrdersUseCaseHandlerWrapper.RequestValues#TYPE_ORDER_PENDING
         */
        private int type;
        private int status;

        /**
         * 是否获取当前商盘服务的所有公司的数据
         */
        private boolean getAllCompanyData;

        public RequestValues() {
            // Default paging of page 1 with 5000 entries per page, the same size that getHashKey
            // leaves out of the key.
            this(1, 5000);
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isGetAllCompanyData() {
            return getAllCompanyData;
        }

        @Deprecated
        public void setGetAllCompanyData(boolean getAllCompanyData) {
            this.getAllCompanyData = getAllCompanyData;
        }

        @Override
        public int getHashKey() {
            // Folds type, status and page with multiplier 31 and adds pageSize only when it is not
            // the default 5000. getAllCompanyData is left out, so requests that differ only in
            // that flag share a key. Example: type 1, status 2 and page 1 give (1*31+2)*31+1 =
            // 1024; with a page size of 20 the key becomes 1024*31+20 = 31764.
            int hashCode = type;
            hashCode = 31 * hashCode + status;
            hashCode = 31 * hashCode + getPage();
            if (getPageSize() != 5000) {
                hashCode = 31 * hashCode + getPageSize();
            }
            return hashCode;
        }
    }
}
