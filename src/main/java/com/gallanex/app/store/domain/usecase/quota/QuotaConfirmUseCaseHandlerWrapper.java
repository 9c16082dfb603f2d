/*
 * Records agreement or refusal for a quota application. The wrapper passes its executor,
 * post-execution thread and BusinessRepo into a new UseCaseImpl. executeUseCase forwards the whole
 * request to confirmQuota and maps each emitted Boolean to an empty ResponseValue. RequestValues
 * carries the application id and the agree flag.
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

public class QuotaConfirmUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public QuotaConfirmUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                   PostExecutionThread postExecutionThread,
                                                   BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // A new UseCaseImpl per call, built from the wrapper's shared executor, thread and
        // repository.
        return new QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws NullPointerException at construction if the repository is null.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The emitted boolean is ignored, so a false result looks the same to subscribers as
            // true. Only an error takes a different path.
            return mTasksRepository.confirmQuota(requestValues)
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean aBoolean) {
                            return new ResponseValue();
                        }
                    });
        }

        /**
         * Empty marker response.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {

        }

        public static class RequestValues extends Helper.DefaultRequestValues{
            private String applyId;
            /**
             * A primitive, so it defaults to false. A request whose setAgree is never called is
             * therefore sent with false.
             */
            private boolean agree;

            public String getApplyId() {
                return applyId;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public boolean isAgree() {
                return agree;
            }

            public void setAgree(boolean agree) {
                this.agree = agree;
            }
        }
    }
}
