/*
 * Loads every quota pivot future category from BusinessRepo and wraps the list in a ResponseValue.
 * The outer wrapper stores the executors and repository in its base class. Through createUseCase
 * it builds a UseCaseImpl from those stored values, and UseCaseImpl makes the repository call. The
 * request carries no fields, so each run asks for the full set.
 */
package com.gallanex.app.store.domain.usecase.futures;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Get all quota categories, future categories
 */

public class FutureCategoriesUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public FutureCategoriesUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                 PostExecutionThread postExecutionThread,
                                                 @NonNull BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Builds a new UseCaseImpl from the executors and repository the base class keeps, so it uses
     * the same repo this wrapper was given.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<
            UseCaseImpl.RequestValues,
            UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // Preconditions.checkNotNull throws a NullPointerException with this message when repo
            // is null, so a missing repository fails at construction rather than on first
            // execution.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        /**
         * requestValues is not read, because getQuotaFutureCategories takes no arguments.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            return mTasksRepository.getQuotaFutureCategories()
                    .map(new Func1<List<QuotaPivotFutureCategoryModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<QuotaPivotFutureCategoryModel> models) {
                            return new ResponseValue(models);
                        }
                    });
        }

        /**
         * Empty type, needed only to fill the UseCase request type parameter.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
        }

        /**
         * Returns the repository's list reference as given.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<QuotaPivotFutureCategoryModel> futures;

            public ResponseValue(List<QuotaPivotFutureCategoryModel> futures) {
                this.futures = futures;
            }

            public List<QuotaPivotFutureCategoryModel> getFutures() {
                return futures;
            }
        }
    }
}
