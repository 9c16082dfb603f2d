/*
 * Loads every product category from the business repository and returns the list wrapped in a
 * response value. The wrapper builds a UseCaseImpl from the executor, post-execution thread and
 * repository it received in its constructor. UseCaseImpl asks the repository for the categories
 * and maps the emitted list into ResponseValue. The request values carry nothing the query reads,
 * so any DefaultRequestValues instance gives the same result.
 */
package com.gallanex.app.store.domain.usecase.product;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AllProductCategoriesUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public AllProductCategoriesUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected UseCase<Helper.DefaultRequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a fresh UseCaseImpl from the inherited executor, thread and repository fields on
        // each call. UserCategoriesUseCaseHandler overrides this to run its own query while
        // keeping the same response type.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<Helper.DefaultRequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // If the repository is null, this throws a NullPointerException with this message, so
            // executeUseCase never works with a null repository.
            this.mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final Helper.DefaultRequestValues requestValues) {
            // requestValues is ignored here. Each list the repository emits becomes one
            // ResponseValue, and errors and completion pass through map unchanged.
            return mTasksRepository.getAllProductCategories()
                    .map(new Func1<List<CommodityCategoryModel>, UseCaseImpl.ResponseValue>() {
                        @Override
                        public ResponseValue call(List<CommodityCategoryModel> commodityCategoryModels) {
                            return new ResponseValue(commodityCategoryModels);
                        }
                    });
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<CommodityCategoryModel> productCategories;
            public ResponseValue(List<CommodityCategoryModel> productCategories) {
                this.productCategories = productCategories;
            }

            public List<CommodityCategoryModel> getProductCategories() {
                return productCategories;
            }

            /**
             * Stores the given list reference as is, with no copy, so the caller and the response
             * share the same list.
             */
            public void setProductCategories(List<CommodityCategoryModel> productCategories) {
                this.productCategories = productCategories;
            }
        }
    }
}
