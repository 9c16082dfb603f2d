/*
 * Fetches one employee's details through BusinessRepo. executeUseCase passes the whole
 * RequestValues, with raw id, user code and the tracked-products flag, to getEmployeeDetailNew. It
 * wraps each emitted EmployeeModel in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class EmployeeDetailUseCaseHandlerWrapper
        extends AbsUseCaseHandlerWrapper<BusinessRepo,
        EmployeeDetailUseCaseHandlerWrapper.RequestValues,
        EmployeeDetailUseCaseHandlerWrapper.ResponseValue> {

    public EmployeeDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
            RequestValues requestValues) {
        // Errors from getEmployeeDetailNew pass through map unchanged, and each EmployeeModel
        // emitted becomes its own ResponseValue.
        return repo.getEmployeeDetailNew(requestValues)
                .map(new Func1<EmployeeModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(EmployeeModel employeeModel) {
                        return new ResponseValue(employeeModel);
                    }
                });
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {
        private EmployeeModel model;

        /**
         * Leaves model null until setModel is called, while executeUseCase always uses the
         * one-argument constructor.
         */
        public ResponseValue() {
        }

        public ResponseValue(EmployeeModel model) {
            this.model = model;
        }

        public EmployeeModel getModel() {
            return model;
        }

        public void setModel(EmployeeModel model) {
            this.model = model;
        }
    }

    /**
     * Both string fields start null, and only loadTrackedProducts has a non-default initial value.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Read and written through getTargetRawId and setTargetRawId, because no accessor uses the
         * field's own name.
         */
        private String rawId;
        private String userCode;
        /**
         * Defaults to true, so the flag is sent as true unless setLoadTrackedProducts(false) is
         * called first.
         */
        private boolean loadTrackedProducts = true;

        public boolean isLoadTrackedProducts() {
            return loadTrackedProducts;
        }

        public void setLoadTrackedProducts(boolean loadTrackedProducts) {
            this.loadTrackedProducts = loadTrackedProducts;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getTargetRawId() {
            return rawId;
        }

        public void setTargetRawId(String targetId) {
            this.rawId = targetId;
        }
    }
}
