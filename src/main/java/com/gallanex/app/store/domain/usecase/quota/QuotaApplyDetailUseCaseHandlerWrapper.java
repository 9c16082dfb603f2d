/*
 * Fetches the details of one quota application by id. The wrapper passes its executor,
 * post-execution thread and BusinessRepo into a new UseCaseImpl. executeUseCase takes only the id
 * out of RequestValues, gives it to the repository and wraps each emitted QuotaApplyDetailModel in
 * a ResponseValue. Unlike the setter-based requests, the id here is supplied at construction and
 * cannot change afterwards.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotaApplyDetailUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaApplyDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                   PostExecutionThread postExecutionThread,
                                                   BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl per call, sharing the wrapper's executor, thread and
        // repository.
        return new QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws NullPointerException at construction if the repository is missing, instead of
            // failing later inside executeUseCase.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        /**
         * Only the id reaches the repository, so any other state on the request is ignored. A null
         * id is passed through as it is.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            return mTasksRepository.getQuotaApplyDetail(requestValues.getId())
                    .map(new Func1<QuotaApplyDetailModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaApplyDetailModel quotaApplyDetailModel) {
                            return new ResponseValue(quotaApplyDetailModel);
                        }
                    });
        }

        /**
         * Holds the detail exactly as emitted, with no setter, so it cannot be replaced later.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private QuotaApplyDetailModel quotaApplyDetail;
            public ResponseValue(QuotaApplyDetailModel quotaApplyDetail) {
                this.quotaApplyDetail = quotaApplyDetail;
            }

            public QuotaApplyDetailModel getQuotaApplyDetail() {
                return quotaApplyDetail;
            }
        }

        /**
         * The class is final and its id is set only by the constructor, so a request's id never
         * changes after it is built.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues{
            private String id;
            public RequestValues(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }
        }

    }
}
