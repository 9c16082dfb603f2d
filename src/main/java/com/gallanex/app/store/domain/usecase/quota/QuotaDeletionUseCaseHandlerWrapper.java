/*
 * Removes a quota by id. The wrapper passes its executor, post-execution thread and BusinessRepo
 * into a new UseCaseImpl. executeUseCase reads only the id from RequestValues, calls removeQuota
 * and maps each emitted Boolean to an empty ResponseValue, dropping the flag.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotaDeletionUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaDeletionUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                     PostExecutionThread postExecutionThread,
                                                     BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl per call, sharing the wrapper's executor, thread and
        // repository.
        return new QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws NullPointerException at construction when the repository is null.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // Only the id reaches the repository. The Boolean it emits is dropped, so success and
            // a false result produce the same ResponseValue.
            return mTasksRepository.removeQuota(requestValues.getId())
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean aBoolean) {
                            return new ResponseValue();
                        }
                    });
        }

        /**
         * Empty marker; its arrival shows only that removeQuota emitted.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {

        }

        public static class RequestValues extends Helper.DefaultRequestValues{
            /**
             * Null until setId is called, and it is passed to removeQuota unchecked.
             */
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
