/*
 * Use case that fetches the latest app update model from MainRepo and wraps it for the base
 * handler. executeUseCase ignores the request values and maps each AppUpdateModel emitted by
 * repo.getLatestAppUpdateModel() into a ResponseValue. Threading and delivery are left to
 * AbsUseCaseHandlerWrapper through the executors passed to the constructor.
 */
package com.gallanex.app.store.domain.usecase.app;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;
import com.gallanex.app.store.domain.repo.MainRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 获取最新版本号用例
 */

public class AppUpdateUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<MainRepo, AppUpdateUseCaseHandlerWrapper.RequestValues, AppUpdateUseCaseHandlerWrapper.ResponseValue> {

    public AppUpdateUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, MainRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(MainRepo repo, RequestValues requestValues) {
        return repo.getLatestAppUpdateModel().map(new Func1<AppUpdateModel, ResponseValue>() {
            @Override
            public ResponseValue call(AppUpdateModel appUpdateModel) {
                return new ResponseValue(appUpdateModel);
            }
        });
    }


    /**
     * Adds nothing to the default request values, since the query takes no parameters.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {

        private AppUpdateModel model;

        /**
         * Leaves model null, so getModel returns null for an instance built this way.
         */
        public ResponseValue() {
        }

        public ResponseValue(AppUpdateModel model) {
            this.model = model;
        }

        public AppUpdateModel getModel() {
            return model;
        }
    }


}
