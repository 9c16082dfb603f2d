/*
 * Fetches the CaModel from UserRepo and delivers it wrapped in a generic Helper.DataResponseValue.
 * The only request input read is the force-update flag from DefaultRequestValues, which goes
 * straight to getCaModel; what that flag changes is decided by the repository.
 */
package com.gallanex.app.store.domain.usecase.user;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class CaDataHandlerWrapper extends AbsUseCaseHandlerWrapper<UserRepo, Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> {

    public CaDataHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Each CaModel the repository emits becomes its own DataResponseValue, so if the repository
     * emits more than once, the caller receives more than one response.
     */
    @Override
    protected Observable<Helper.DataResponseValue<CaModel>> executeUseCase(UserRepo userRepo, Helper.DefaultRequestValues requestValues) {
        return userRepo.getCaModel(requestValues.isForceUpdate())
                .map(new Func1<CaModel, Helper.DataResponseValue<CaModel>>() {
                    @Override
                    public Helper.DataResponseValue<CaModel> call(CaModel model) {
                        return new Helper.DataResponseValue<>(model);
                    }
                });
    }
}
