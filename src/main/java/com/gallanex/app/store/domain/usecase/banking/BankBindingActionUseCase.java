/*
 * Adds, edits or removes a bound bank card through BusinessRepo, choosing the repo call from the
 * action code the request carries. Callers must pair the action with the matching subclass:
 * PostRequestValues, with a BankBindingForm set, for addition or edition, and
 * DeletionRequestValues for deletion. Whatever the chosen call emits is mapped to a ResponseValue.
 * It holds a BindedBankModel when one is emitted and null data otherwise.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class BankBindingActionUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, BankBindingActionUseCase.BaseRequestValues, BankBindingActionUseCase.ResponseValue> {

    public BankBindingActionUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, BaseRequestValues requestValues) {
        // Raw type, so that the observable from either repo call can be held in one variable. The
        // map below receives each emission as Object.
        Observable observable;
        switch (requestValues.getAction()) {
            case Helper.ActionRequestValues.ACTION_ADDITION:
            case Helper.ActionRequestValues.ACTION_EDITION:
                // Addition and edition share this call. The cast throws ClassCastException if the
                // request is not a PostRequestValues, for example a plain BaseRequestValues built
                // with ACTION_ADDITION.
                observable = businessRepo.createOrUpdateBankBinding((PostRequestValues) requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_DELETION:
                observable = businessRepo.removeBindedBankCard((DeletionRequestValues) requestValues);
                break;
            default:
                // Any other action code fails at once, before any repo call is made and before any
                // observable exists.
                throw new IllegalArgumentException("Unknown action: " + requestValues.getAction());
        }
        return observable.map(new Func1<Object, ResponseValue>() {
            @Override
            public ResponseValue call(Object o) {
                // Only a BindedBankModel emission carries data. Anything else, including null,
                // gives a ResponseValue with null data, so subscribers must be ready for null.
                return (o instanceof BindedBankModel) ? new ResponseValue((BindedBankModel) o) : new ResponseValue(null);
            }
        });
    }

    /**
     * Request for ACTION_ADDITION or ACTION_EDITION. The action comes from the constructor, and
     * the form is null until setForm is called.
     */
    public static final class PostRequestValues extends BaseRequestValues {
        private BankBindingForm form;

        public PostRequestValues(int action) {
            super(action);
        }

        public BankBindingForm getForm() {
            return form;
        }

        public void setForm(BankBindingForm form) {
            this.form = form;
        }

        /**
         * Plain bag of public fields describing the bank account to bind. No validation is done on
         * them here.
         */
        public static class BankBindingForm {
            public String bankNo;
            public String bankAccountTitle;
            public RegionDetailModel bankCity;
            public String bankBranch;
            public String bankCode;
            public String bankName;
        }
    }

    /**
     * Request for removing one binding, identified by id. The action is fixed to ACTION_DELETION,
     * so this request always routes to removeBindedBankCard.
     */
    public static final class DeletionRequestValues extends BaseRequestValues {

        public DeletionRequestValues(String id) {
            super(ACTION_DELETION);
            this.id = id;
        }

        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Common base that lets one handler type accept both request subclasses. executeUseCase
     * dispatches on getAction() and then casts to the concrete subclass.
     */
    public static class BaseRequestValues extends Helper.ActionRequestValues {


        public BaseRequestValues(int action) {
            super(action);
        }
    }

    public static final class ResponseValue extends Helper.DataResponseValue<BindedBankModel> {

        public ResponseValue(BindedBankModel data) {
            super(data);
        }
    }
}
