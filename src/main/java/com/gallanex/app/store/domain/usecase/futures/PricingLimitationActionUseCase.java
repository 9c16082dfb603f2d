/*
 * Creates, edits or deletes a pricing limitation through BusinessRepo, choosing the repository
 * call from the action code on the request. executeUseCase switches on getAction, casts the
 * request to the subtype that call needs, and maps the emitted result into a generic
 * UseCase.ResponseValue. A PricingLimitationModel emission is wrapped in PostResponseValues; any
 * other emission, such as a delete result of another type, becomes an empty DefaultResponseValue.
 * The generic T lets a caller fix the request subtype, while the action code still selects the
 * repository method at run time.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PricingLimitationActionUseCase<T extends PricingLimitationActionUseCase.BaseRequestValues>
        extends AbsUseCaseHandlerWrapper<BusinessRepo, T, UseCase.ResponseValue> {

    public PricingLimitationActionUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                          BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<UseCase.ResponseValue> executeUseCase(BusinessRepo tasksRepository, T
            requestValues) {
        // Declared as Observable<?> so a single variable can hold any of the three repository
        // results. The mapper below then treats each emission as Object.
        Observable<?> modelObservable = null;
        // action codes: 1 create, 2 edit, 4 delete
        switch (requestValues.getAction()) {
            case Helper.ActionRequestValues.ACTION_ADDITION:
                // Create and edit both require a PostRequestValues. A request of another subtype
                // with these action codes fails at the cast with ClassCastException.
                modelObservable = tasksRepository.createPricingLimitation((PostRequestValues)requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_EDITION:
                modelObservable = tasksRepository.editPricingLimitation((PostRequestValues)requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_DELETION:
                // DeletionRequestValues always carries ACTION_DELETION from its constructor, so it
                // is routed to this branch.
                modelObservable = tasksRepository.removePricingLimitation((DeletionRequestValues)requestValues);
                break;
            default:
                // An unrecognised action code ends here with IllegalArgumentException, before any
                // repository call is made.
                throw new IllegalArgumentException("Unknown action: " + requestValues.getAction());
        }
        return modelObservable
                .map(new Func1<Object, UseCase.ResponseValue>() {
                    @Override
                    public UseCase.ResponseValue call(Object o) {
                        // The instanceof test picks the response type. A PricingLimitationModel
                        // from create or edit comes back as PostResponseValues; anything else
                        // becomes an empty DefaultResponseValue carrying no data.
                        return o instanceof PricingLimitationModel ? new PostResponseValues((PricingLimitationModel)o) : new Helper.DefaultResponseValue();
                    }
                });
    }

    public static class BaseRequestValues extends Helper.ActionRequestValues{
        public BaseRequestValues(int action) {
            super(action);
        }
    }

    /**
     * Shared by the create and edit paths. All four price-difference limits are kept as strings
     * exactly as given. With no setters, every value is fixed at construction, and the request
     * carries productId but no separate record id.
     */
    public static final class PostRequestValues extends BaseRequestValues {
        String productId;
        String maxNegativePriceDiffCustomer;
        String maxPositivePriceDiffCustomer;
        String maxNegativePriceDiffSupplier;
        String maxPositivePriceDiffSupplier;

        public PostRequestValues(int action, String productId, String maxNegativePriceDiffCustomer, String
                maxPositivePriceDiffCustomer, String maxNegativePriceDiffSupplier, String maxPositivePriceDiffSupplier) {
            super(action);
            this.maxNegativePriceDiffCustomer = maxNegativePriceDiffCustomer;
            this.maxPositivePriceDiffCustomer = maxPositivePriceDiffCustomer;
            this.maxNegativePriceDiffSupplier = maxNegativePriceDiffSupplier;
            this.maxPositivePriceDiffSupplier = maxPositivePriceDiffSupplier;
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public String getMaxNegativePriceDiffCustomer() {
            return maxNegativePriceDiffCustomer;
        }

        public String getMaxPositivePriceDiffCustomer() {
            return maxPositivePriceDiffCustomer;
        }

        public String getMaxNegativePriceDiffSupplier() {
            return maxNegativePriceDiffSupplier;
        }

        public String getMaxPositivePriceDiffSupplier() {
            return maxPositivePriceDiffSupplier;
        }
    }

    public static final class PostResponseValues extends Helper.DataResponseValue<PricingLimitationModel> {
        public PostResponseValues(PricingLimitationModel data) {
            super(data);
        }
    }

    /**
     * Deletion carries only the id of the limitation to remove; the constructor fixes the action
     * to ACTION_DELETION.
     */
    public static final class DeletionRequestValues extends BaseRequestValues{
        private String id;
        public DeletionRequestValues(String id) {
            super(ACTION_DELETION);
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
