/*
 * Fetches the detail of a quotation from a BusinessRepo and returns it wrapped in a response
 * object. The outer wrapper only supplies a factory: createUseCase builds a UseCaseImpl from the
 * thread executor, post-execution thread and repo it inherits from CommonUseCaseHandlerWrapper.
 * UseCaseImpl passes the whole RequestValues to getMultipleProductsQuotationDetail and maps every
 * QuotationModel the repository emits into a new ResponseValue, which callers read through
 * getQuotation.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotationDetailUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<
        BusinessRepo,
        QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public QuotationDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call builds a fresh UseCaseImpl from the executor, post-execution thread and repo
        // held by the base class.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here with a NullPointerException carrying this message, so
            // construction stops before any request can reach a missing repository.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The full request object goes to the repository, so the id and the isForUpdate flag
            // travel together; the map step leaves the model untouched and only wraps it.
            return mTasksRepository.getMultipleProductsQuotationDetail(requestValues)
                    .map(new Func1<QuotationModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotationModel model) {
                            // One ResponseValue is created per emitted model; errors and
                            // completion pass through map unchanged.
                            ResponseValue v = new ResponseValue();
                            v.setQuotation(model);
                            return v;
                        }
                    });
        }

        public static class ResponseValue extends Helper.DefaultResponseValue {

            private QuotationModel quotation;

            public QuotationModel getQuotation() {
                return quotation;
            }

            public void setQuotation(QuotationModel quotation) {
                this.quotation = quotation;
            }
        }

        /**
         * Built with the quotation id; isForUpdate starts false until setForUpdate is called.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {

            private String id;
            private boolean isForUpdate;

            public RequestValues(String id) {
                this.id = id;
            }


            public boolean isForUpdate() {
                return isForUpdate;
            }

            public void setForUpdate(boolean forUpdate) {
                isForUpdate = forUpdate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
