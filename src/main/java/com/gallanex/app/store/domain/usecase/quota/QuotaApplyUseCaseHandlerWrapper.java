/*
 * Submits a quota application. UseCaseImpl passes the whole request to applyQuota and wraps each
 * emitted QuotaModel in a ResponseValue. The request and response types are empty subclasses of
 * the poster use case's types, so they keep its fields and constructor while remaining separate
 * types for this wrapper's generic parameters.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

public class QuotaApplyUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaApplyUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                    PostExecutionThread postExecutionThread,
                                                    BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // The simple name resolves to this class's own nested UseCaseImpl, not to one from another
        // wrapper in the package.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws NullPointerException at construction when the repository is null.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The request goes to the repository whole. Each QuotaModel emitted becomes one
            // ResponseValue, and errors pass through map unchanged.
            return mTasksRepository.applyQuota(requestValues)
                    .map(new Func1<QuotaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotaModel quotaModel) {
                            return new ResponseValue(quotaModel);
                        }
                    });
        }

        /**
         * Only forwards the model to the poster response constructor, so reading it back uses the
         * accessors inherited from that class.
         */
        public static final class ResponseValue extends QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue {
            public ResponseValue(QuotaModel quotaModel) {
                super(quotaModel);
            }
        }

        /**
         * Adds no members, so every field and setter comes from the poster request class.
         */
        public static final class RequestValues extends QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues{
        }

    }
}
