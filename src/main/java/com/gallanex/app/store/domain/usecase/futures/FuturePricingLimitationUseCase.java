/*
 * Loads pricing limitation or deposit entries from BusinessRepo, choosing the repository call by
 * the request's type code, and wraps the emitted list in a ResponseValue. The request also carries
 * page and pageSize for the paged base class.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FuturePricingLimitationUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        FuturePricingLimitationUseCase.RequestValues,
        FuturePricingLimitationUseCase.ResponseValue> {

    public FuturePricingLimitationUseCase(ThreadExecutor threadExecutor,
                                          PostExecutionThread postExecutionThread,
                                          BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }


    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, final RequestValues requestValues) {
        Observable observable = null;
        // Type 1 and any unknown code both call getProductPricingLimitations with the request, and
        // type 2 calls getProductPricingDeposits with it. Type 3 calls
        // getAllProductPricingLimitationDeposits without the request, so page and pageSize have no
        // effect there. For example, setType(7) behaves exactly like type 1.
        switch (requestValues.getType()) {
            case RequestValues.TYPE_PRICING_LIMITATION:
                observable = repo.getProductPricingLimitations(requestValues);
                break;
            case RequestValues.TYPE_PRICING_DEPOSIT:
                observable = repo.getProductPricingDeposits(requestValues);
                break;
            case RequestValues.TYPE_ALL:
                observable = repo.getAllProductPricingLimitationDeposits();
                break;
            default:
                observable = repo.getProductPricingLimitations(requestValues);
                break;
        }
        // Raw Observable and List let each of the three repository results go through one map
        // step; the elements reach ResponseValue without a type check.
        return observable.map(new Func1<List, ResponseValue>() {
            @Override
            public ResponseValue call(List models) {
                return new ResponseValue(models);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultPagedRequestValues {
        public static final int TYPE_PRICING_LIMITATION = 1;
        public static final int TYPE_PRICING_DEPOSIT = 2;
        public static final int TYPE_ALL = 3;

        /**
         * Defaults to limitations, so a request whose type is never set takes the first branch.
         */
        private int type = TYPE_PRICING_LIMITATION;

        /**
         * Default paging is page 1 with 100 items per page.
         */
        public RequestValues() {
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

    /**
     * Stores the list through ListResponseValueImpl; this subclass only fixes the element type to
     * PricingLimitationInterface.
     */
    public static class ResponseValue extends Helper.ListResponseValueImpl<PricingLimitationInterface> {

        public ResponseValue(List<PricingLimitationInterface> companyList) {
            super(companyList);
        }
    }
}
