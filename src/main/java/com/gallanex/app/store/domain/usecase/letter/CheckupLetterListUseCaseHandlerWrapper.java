/*
 * Loads checkup pickup letters from the business repository and wraps the emitted list in a
 * generic list response. It extends the paged wrapper base. Its RequestValues adds a target
 * company and offers a constructor that requests page 1 with a page size of 5000, so a caller can
 * ask for one company's letters in a single large page.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CheckupLetterListUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, CheckupLetterListUseCaseHandlerWrapper.RequestValues, Helper.ListResponseValueImpl<CheckupPickupLetterModel>> {
    public CheckupLetterListUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                  PostExecutionThread postExecutionThread,
                                                  BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<Helper.ListResponseValueImpl<CheckupPickupLetterModel>> executeUseCase(BusinessRepo repo,
                                                                                                RequestValues requestValues) {
        // The whole request, including targetCompany, goes to the repo. Each emitted list becomes
        // one ListResponseValueImpl, and repo errors bypass the mapper.
        return repo.getCheckupPickupLetterList(requestValues).map(new Func1<List<CheckupPickupLetterModel>, Helper.ListResponseValueImpl<CheckupPickupLetterModel>>() {
            @Override
            public Helper.ListResponseValueImpl<CheckupPickupLetterModel> call(List<CheckupPickupLetterModel> contractModels) {
                return new Helper.ListResponseValueImpl<>(contractModels);
            }
        });
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        private String targetCompany;

        public RequestValues(String customerCompany) {
            // Always requests page 1 with a page size of 5000; the caller's argument only sets
            // targetCompany.
            super(1,5000);
            this.targetCompany = customerCompany;
        }

        /**
         * With this constructor, targetCompany stays null unless setTargetCompany is called
         * afterwards.
         */
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public String getTargetCompany() {
            return targetCompany;
        }

        public void setTargetCompany(String targetCompany) {
            this.targetCompany = targetCompany;
        }
    }
}
