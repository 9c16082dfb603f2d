/*
 * Fetches the quotas for one exchange direction between companies, following the same path as the
 * all-quota query. The wrapper passes its executor, post-execution thread and BusinessRepo into a
 * new UseCaseImpl. executeUseCase sends the whole RequestValues to the repository and wraps each
 * emitted List of QuotaModel in a ResponseValue. RequestValues inherits the company pair and the
 * relation-or-direction field from the all-quota request, so one object carries both enums.
 */
package com.gallanex.app.store.domain.usecase.quota;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CompanySingleDirectionQuotasUseCaseHandlerWrapper extends
        CommonUseCaseHandlerWrapper<BusinessRepo,
                CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public CompanySingleDirectionQuotasUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                             PostExecutionThread postExecutionThread,
                                                             BusinessRepo repository) {
        super(threadExecutor, postExecutionThread, repository);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Builds a new UseCaseImpl on each call from the wrapper's stored executor, thread and
        // repository.
        return new CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor,
                mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends
            UseCase<CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues, CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws NullPointerException at construction when no repository is supplied.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        /**
         * Each emitted list becomes one ResponseValue. An empty list gives an empty result rather
         * than an error, and the list is stored by reference, not copied.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            return mTasksRepository.queryCompanySingleDirectionQuotas(requestValues)
                    .map(new Func1<List<QuotaModel>, ResponseValue>() {
                        @Override
                        public ResponseValue call(List<QuotaModel> quotaModels) {
                            return new ResponseValue(quotaModels);
                        }
                    });
        }

        /**
         * Unlike the sibling responses, this one has a setter, so the list can be replaced after
         * the stream delivers it.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<QuotaModel> quotaList;
            public ResponseValue(List<QuotaModel> quotaList) {
                this.quotaList = quotaList;
            }

            public List<QuotaModel> getQuotaList() {
                return quotaList;
            }

            public void setQuotaList(List<QuotaModel> quotaList) {
                this.quotaList = quotaList;
            }
        }

        /**
         * As a subclass, an instance can be used wherever the all-quota request type is expected.
         * Its setters for the companies and the relation-or-direction enum come from that parent.
         */
        public static class RequestValues extends CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues{
            /**
             * Stays null until setDirection is called. It is independent of the inherited
             * relation-or-direction field, so the two can hold different values.
             */
            private CommonEnums.ExchangeDirection direction;

            public CommonEnums.ExchangeDirection getDirection() {
                return direction;
            }

            public void setDirection(CommonEnums.ExchangeDirection direction) {
                this.direction = direction;
            }
        }

    }
}
