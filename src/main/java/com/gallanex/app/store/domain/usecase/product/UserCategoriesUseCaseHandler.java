/*
 * Loads the categories tied to one user, either tracked or target categories, and reuses the
 * all-categories wrapper's response type. createUseCase is overridden to build this class's own
 * UseCaseImpl. That UseCaseImpl reads the user and type from its nested RequestValues, picks one
 * repository query, and maps the list into the parent ResponseValue, so consumers handle both use
 * cases alike.
 */
package com.gallanex.app.store.domain.usecase.product;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserCategoriesUseCaseHandler extends AllProductCategoriesUseCaseHandlerWrapper {

    public UserCategoriesUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                        BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }


    @Override
    protected UseCase<Helper.DefaultRequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // The simple name UseCaseImpl here resolves to this class's nested UseCaseImpl, which
        // hides the parent's, so the user-specific query runs instead of the all-categories one.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread, tasksRepository);
            // The parent's repository field is private, so this class keeps its own reference. The
            // super constructor has already rejected a null repository, so this never stores null.
            this.mTasksRepository = tasksRepository;
        }

        @Override
        protected Observable<AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> executeUseCase(final Helper.DefaultRequestValues
                                                                                                                         requestValues) {
            Observable<List<CommodityCategoryModel>> observable;
            // The request must be this nested RequestValues, otherwise the cast throws a
            // ClassCastException. Only type 4 selects tracked categories; every other value,
            // including TYPE_USER_TARGET_PRODUCT (2) and the default 0 when setType is never
            // called, selects target categories.
            if (((RequestValues) requestValues).getType() == RequestValues.TYPE_USER_TRACKED_PRODUCT) {
                observable = mTasksRepository.getUserTrackedCategories(((RequestValues) requestValues).getUser());
            } else {
                observable = mTasksRepository.getUserTargetCategories(((RequestValues) requestValues).getUser());
            }

            return observable.map(new Func1<List<CommodityCategoryModel>, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue call(List<CommodityCategoryModel> commodityCategoryModels) {
                    return new AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue(commodityCategoryModels);
                }
            });
        }

        public static class RequestValues extends Helper.DefaultRequestValues {

            public static final int TYPE_USER_TARGET_PRODUCT = 2;
            public static final int TYPE_USER_TRACKED_PRODUCT = 4;
            private String user;
            private int type;

            public RequestValues(String user) {
                this.user = user;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUser() {
                return user;
            }
        }
    }
}
