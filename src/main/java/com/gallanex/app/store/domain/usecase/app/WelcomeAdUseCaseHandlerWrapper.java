/*
 * Use case that fetches the welcome ad from BusinessRepo. The request's action chooses the boolean
 * passed to repo.getWelcomeAd: true only for ACTION_SYNC_AD_CONTENT, and false for the default
 * Action_GET_CACHE_AD or any other value. Each emitted WelcomeAdModel is wrapped in a
 * ResponseValue. The class answers false to the base class's requireUserLogin and keeps the base
 * callback creation unchanged.
 */
package com.gallanex.app.store.domain.usecase.app;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 *
 * 获取首页广告信息
 */

public class WelcomeAdUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, WelcomeAdUseCaseHandlerWrapper.RequestValues, WelcomeAdUseCaseHandlerWrapper.ResponseValue> {



    public WelcomeAdUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Example: action 2 gives getWelcomeAd(true), while action 1, or an unlisted value such as
        // 5, gives getWelcomeAd(false).
        return repo.getWelcomeAd(requestValues.getAction() == RequestValues.ACTION_SYNC_AD_CONTENT).map(new Func1<WelcomeAdModel, ResponseValue>() {
            @Override
            public ResponseValue call(WelcomeAdModel welcomeAdModel) {
                return new ResponseValue(welcomeAdModel);
            }
        });
    }


    public static class RequestValues extends Helper.DefaultRequestValues {
        /*
        * 获取缓存的广告内容
        */
        public static final int Action_GET_CACHE_AD = 1;
        /*
        * 同步广告内容
        */
        public static final int ACTION_SYNC_AD_CONTENT = 2;
        /**
         * Package-private with a cache default, so a new RequestValues on which setAction is never
         * called requests cached content.
         */
        int action = Action_GET_CACHE_AD;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }



    public static final class ResponseValue extends Helper.DataResponseValue<WelcomeAdModel> {

        /**
         * The model may be null; AdManager treats a null getData() on the load path as no cached
         * ad.
         */
        public ResponseValue(WelcomeAdModel model) {
            super(model);
        }
    }

    @Override
    protected boolean requireUserLogin() {
        return false;
    }



    @Override
    protected Subscriber<ResponseValue> createCallback(RequestValues id, UseCaseHandlerWrapper.LoadActonMark actionMark, final Object extra, final UseCaseHandlerWrapper.DataLoadCallback<RequestValues, ResponseValue> callback) {
        // Delegates unchanged to the base implementation.
        return super.createCallback(id, actionMark, extra, callback);
    }
}
