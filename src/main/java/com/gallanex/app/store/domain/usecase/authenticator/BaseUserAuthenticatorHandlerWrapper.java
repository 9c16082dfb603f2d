/*
 * Common base for the authentication wrappers that work against UserRepo: it fixes the repository
 * type and bounds the request and response types to the nested RequestValues and ResponseValue.
 * Its createUseCase overloads and its three-argument executeUseCase only pass through to
 * AbsUseCaseHandlerWrapper, so subclasses override whichever hook they need. The nested classes
 * join the Helper defaults with the UseCase marker interfaces.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;

public abstract class BaseUserAuthenticatorHandlerWrapper<T extends BaseUserAuthenticatorHandlerWrapper.RequestValues,R extends BaseUserAuthenticatorHandlerWrapper.ResponseValue> extends AbsUseCaseHandlerWrapper<UserRepo, T,R>{

    public BaseUserAuthenticatorHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<T, R> createUseCase(T requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
        return super.createUseCase(requestValue, action, extra);
    }

    @Override
    protected UseCase<T, R> createUseCase() {
        return super.createUseCase();
    }

    @Override
    protected Observable<R> executeUseCase(UserRepo repo, T requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        return super.executeUseCase(repo, requestValues, actonMark);
    }

    @Override
    protected Observable<R> executeUseCase(UserRepo repo, T requestValues) {
        return null;
    }
    /**
     * Empty base that lets the subclasses' responses satisfy the R bound.
     */
    public static class ResponseValue extends Helper.DefaultResponseValue implements UseCase.ResponseValue{}

    public static class RequestValues extends Helper.DefaultRequestValues implements UseCase.RequestValues{
        /**
         * May be null: the two-argument login request passes null here, and the setter allows it
         * to be changed after construction.
         */
        private String deviceNo;

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public RequestValues(String deviceNo) {
            this.deviceNo = deviceNo;
        }
    }
}
