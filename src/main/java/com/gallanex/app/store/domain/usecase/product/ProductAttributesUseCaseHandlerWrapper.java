/*
 * Loads the attribute values of a product category, choosing between two repository queries by the
 * runtime class of the request. A plain RequestValues asks for the attributes of its category
 * string. The quotation and order subclasses instead send the whole request to the
 * available-attributes query. The wrapper only builds UseCaseImpl from its inherited executor,
 * thread and repository. UseCaseImpl holds the repository, does the dispatch, and in both branches
 * wraps each emitted SimpleCategoryAttributeValues in the same ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.product;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class ProductAttributesUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {


    public ProductAttributesUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                                  BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // A new UseCaseImpl is created on each call and shares the wrapper's executor,
        // post-execution thread and repository.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws a NullPointerException with this message on a null repository, before any
            // query can be built.
            this.mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            Observable<ResponseValue> observable;
            // The request's runtime class selects the query. A QuotationProductRequestValues or
            // OrderProductRequestValues goes to getAvailableProductAttributes with all its fields;
            // anything else goes to getProductAttributes with only its category string. A null
            // request fails both instanceof tests and then throws a NullPointerException at
            // getCategory.
            if (requestValues instanceof QuotationProductRequestValues || requestValues instanceof OrderProductRequestValues) {
                observable = mTasksRepository.getAvailableProductAttributes(requestValues)
                        .map(new Func1<SimpleCategoryAttributeValues, UseCaseImpl.ResponseValue>() {
                            @Override
                            public ResponseValue call(SimpleCategoryAttributeValues categoryAttributeValues) {
                                return new UseCaseImpl.ResponseValue(categoryAttributeValues);
                            }
                        });
            } else {
                // Only the category string reaches the repository here, so a null category is
                // passed through as null.
                observable = mTasksRepository.getProductAttributes(requestValues.getCategory())
                        .map(new Func1<SimpleCategoryAttributeValues, UseCaseImpl.ResponseValue>() {
                            @Override
                            public ResponseValue call(final SimpleCategoryAttributeValues categoryAttributes) {
                                return new UseCaseImpl.ResponseValue(categoryAttributes);
                            }
                        });
            }
            return observable;
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private SimpleCategoryAttributeValues categoryAttributes;

            public ResponseValue(SimpleCategoryAttributeValues categoryAttributes) {
                this.categoryAttributes = categoryAttributes;
            }

            public SimpleCategoryAttributeValues getCategoryAttributes() {
                return categoryAttributes;
            }
        }

        public static class RequestValues extends Helper.DefaultRequestValues {
            private String category;

            public RequestValues(String category) {
                this.category = category;
            }

            public String getCategory() {
                return category;
            }
        }

        /**
         * Carries a quotation type alongside the category. The type starts null, is set only
         * through setQuotationType, and reaches the repository inside the request object.
         */
        public static final class QuotationProductRequestValues extends RequestValues {

            private CommonEnums.QuotationType quotationType;


            public QuotationProductRequestValues(String category) {
                super(category);
            }

            public CommonEnums.QuotationType getQuotationType() {
                return quotationType;
            }

            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                this.quotationType = quotationType;
            }
        }

        /**
         * Adds no fields. Its class alone routes the request to the available-attributes query
         * instead of the plain category query.
         */
        public static final class OrderProductRequestValues extends RequestValues {

            public OrderProductRequestValues(String category) {
                super(category);
            }
        }

    }
}
