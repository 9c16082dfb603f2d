/*
 * Use case that loads the front banner list from BusinessRepo and maps each emitted list into a
 * ResponseValue. It always calls getFrontBannerModel with true, whatever the request values hold.
 * It uses Helper.DefaultRequestValues directly as its request type because it needs no parameters
 * of its own.
 */
package com.gallanex.app.store.domain.usecase.app;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.app.BannerEntryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 获取首页横幅用例
 */

public class FrontBannerUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, Helper.DefaultRequestValues, FrontBannerUseCaseHandlerWrapper.ResponseValue> {

    public FrontBannerUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, Helper.DefaultRequestValues requestValues) {
        // The argument is fixed at true, so callers cannot choose the other mode through this use
        // case.
        return repo.getFrontBannerModel(true).map(new Func1<List<BannerEntryModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<BannerEntryModel> bannerEntryModels) {
                return new ResponseValue(bannerEntryModels);
            }
        });
    }

    /**
     * Hands the list straight to ListResponseValueImpl, with no null check or filtering here.
     */
    public static final class ResponseValue extends Helper.ListResponseValueImpl<BannerEntryModel> {
        public ResponseValue(List<BannerEntryModel> dataList) {
            super(dataList);
        }
    }


}
