/*
 * Creates, edits or deletes a pricing deposit through BusinessRepo, choosing the repository call
 * from the action code on the request. executeUseCase switches on getAction, casts the request to
 * the subtype that call expects, and maps whatever the repository emits into a generic
 * UseCase.ResponseValue. The type parameter T binds the handler to a request subtype, while the
 * switch still decides at run time which repository method runs. A PricingLimitationModel emission
 * is wrapped in PostResponseValues; any other emission becomes an empty DefaultResponseValue.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PricingDepositActionUseCase<T extends PricingDepositActionUseCase.BaseRequestValues>
        extends AbsUseCaseHandlerWrapper<BusinessRepo, T, UseCase.ResponseValue> {

    public PricingDepositActionUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                        BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<UseCase.ResponseValue> executeUseCase(BusinessRepo tasksRepository, T
            requestValues) {
        // Typed as Observable<?> because the three repository calls can emit different model
        // types. The mapper below accepts Object to cover all of them.
        Observable<?> modelObservable = null;
        // action codes: 1 create, 2 edit, 4 delete
        switch (requestValues.getAction()) {
            case Helper.ActionRequestValues.ACTION_ADDITION:
                // Addition and edition need a PostRequestValues. Any other BaseRequestValues
                // carrying these action codes fails at this cast with ClassCastException.
                modelObservable = tasksRepository.createPricingDeposit((PostRequestValues)requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_EDITION:
                modelObservable = tasksRepository.editPricingDeposit((PostRequestValues)requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_DELETION:
                // DeletionRequestValues always sets ACTION_DELETION in its constructor, so it
                // always takes this branch.
                modelObservable = tasksRepository.removePricingDeposit((DeletionRequestValues)requestValues);
                break;
            default:
                // Any action code other than the three constants stops here with
                // IllegalArgumentException, before any repository method is called.
                throw new IllegalArgumentException("Unknown action: " + requestValues.getAction());
        }
        return modelObservable
                .map(new Func1<Object, UseCase.ResponseValue>() {
                    @Override
                    public UseCase.ResponseValue call(Object o) {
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
     * Shared by the create and edit paths. The full constructor fills the deposit fields but
     * leaves id null, and id can only be set through setId. The action-only constructor leaves
     * every field null.
     */
    public static final class PostRequestValues extends BaseRequestValues {
        String productId;
        String proportion;
        String exempt;
        PricingDepositModel.LimitationDurationType limitationDurationType;
        String id;

        public PostRequestValues(String productId, String proportion, String exempt,
                                 PricingDepositModel.LimitationDurationType limitationDurationType, int action) {
            super(action);
            this.proportion = proportion;
            this.exempt = exempt;
            this.limitationDurationType = limitationDurationType;
            this.productId = productId;
        }

        public PostRequestValues(int action) {
            super(action);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProportion() {
            return proportion;
        }

        public String getExempt() {
            return exempt;
        }

        public PricingDepositModel.LimitationDurationType getLimitationDurationType() {
            return limitationDurationType;
        }

        public String getProductId() {
            return productId;
        }
    }

    public static final class PostResponseValues extends Helper.DataResponseValue<PricingLimitationModel> {
        public PostResponseValues(PricingLimitationModel data) {
            super(data);
        }
    }

    /**
     * Deletion needs only the record id; the constructor fixes the action to ACTION_DELETION.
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
