/*
 * Removes an employee through BusinessRepo. Unlike every other use case shown here, executeUseCase
 * passes only the target user string to removeEmployee, not the request object. It turns each
 * emitted Boolean into an empty ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class EmployeeDeletionUseCaseHandlerWrapper
        extends AbsUseCaseHandlerWrapper<BusinessRepo,
        EmployeeDeletionUseCaseHandlerWrapper.RequestValues,
        EmployeeDeletionUseCaseHandlerWrapper.ResponseValue> {

    public EmployeeDeletionUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
            RequestValues requestValues) {
        // A null targetUser is handed to removeEmployee as is, because nothing here checks it.
        return repo.removeEmployee(requestValues.getTargetUser())
                .map(new Func1<Boolean, ResponseValue>() {
                    @Override
                    public ResponseValue call(Boolean aBoolean) {
                        return new ResponseValue();
                    }
                });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Null until setTargetUser is called, because the class has no constructor that sets it.
         */
        private String targetUser;

        public String getTargetUser() {
            return targetUser;
        }

        public void setTargetUser(String targetUser) {
            this.targetUser = targetUser;
        }
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {
    }
}
