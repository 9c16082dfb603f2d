/*
 * Fetches order lists for the current user through BusinessRepo and wraps each emitted list in a
 * ResponseValue. The outer wrapper only builds a UseCaseImpl bound to its executor, post-execution
 * thread and repo. UseCaseImpl.executeUseCase then picks one of four repo queries by the runtime
 * class of the request. The request classes form a hierarchy under BaseRequestValues:
 * RequestValues carries filters, sorting and the data period. Its subclasses pin some of those
 * values by overriding getters, or add a search key or target-company fields.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Paged handler whose request type is the abstract BaseRequestValues, so callers can pass any of
 * the request subclasses declared below.
 */
public class MyOrdersUseCaseHandlerWrapper extends CommonPagedUseCaseHandlerWrapper<BusinessRepo, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public MyOrdersUseCaseHandlerWrapper(ThreadExecutor mThreadExecutor,
                                         PostExecutionThread mPostExecutionThread, BusinessRepo repo) {
        super(mThreadExecutor, mPostExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.BaseRequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call builds a new UseCaseImpl from the executor, post-execution thread and repo
        // held by the superclass.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    /**
     * Implemented by DelayedPricingRequestValues and SearchRequestValues, so a search key can be
     * read without knowing which of the two a request is.
     */
    public interface SearchInterface{
        String getSearchKey();
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.BaseRequestValues, UseCaseImpl.ResponseValue>{
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here at construction, with this message, rather than at the first
            // query.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final BaseRequestValues requestValues) {
            // The three specialised request classes all extend RequestValues, so they must be
            // tested before the RequestValues branch; moving that branch up would send every one
            // of them to getMyNormalOrders.
            if(requestValues instanceof AllPendingDelayedPricingRequestValues) {
                return mTasksRepository.getMyAllPendingPricingOrders((AllPendingDelayedPricingRequestValues) requestValues)
                        .map(new Func1<List<OrderModel>, ResponseValue>() {
                            @Override
                            public ResponseValue call(List<OrderModel> orderModels) {
                                ResponseValue value = new ResponseValue(orderModels);
                                // Attaches the original request to the response, so the subscriber
                                // receives the page of orders together with the filters that
                                // produced it.
                                value.setRequestValues(requestValues);
                                return value;
                            }
                        });
            }else if(requestValues instanceof TargetCompanyOrderRequestValues) {
                // Contract-related orders come back as ContractOrderModel lists and are stored in
                // the same ResponseValue field as plain orders.
                return mTasksRepository.getPotentialContractRelatedOrders((TargetCompanyOrderRequestValues) requestValues)
                        .map(new Func1<List<ContractOrderModel>, ResponseValue>() {
                            @Override
                            public ResponseValue call(List<ContractOrderModel> orderModels) {
                                ResponseValue value = new ResponseValue((List)orderModels);
                                value.setRequestValues(requestValues);
                                return value;
                            }
                        });
            }else if(requestValues instanceof DelayedPricingRequestValues) {
                return mTasksRepository.getMyDelayedPricingOrders((DelayedPricingRequestValues) requestValues)
                        .map(new Func1<List<OrderModel>, ResponseValue>() {
                            @Override
                            public ResponseValue call(List<OrderModel> orderModels) {
                                ResponseValue value = new ResponseValue(orderModels);
                                value.setRequestValues(requestValues);
                                return value;
                            }
                        });
            }else if(requestValues instanceof RequestValues) {
                // Plain RequestValues and SearchRequestValues, which has no branch of its own,
                // arrive here; any search key reaches the repo inside the same request object.
                return mTasksRepository.getMyNormalOrders((RequestValues) requestValues)
                        .map(new Func1<List<OrderModel>, ResponseValue>() {
                            @Override
                            public ResponseValue call(List<OrderModel> orderModels) {
                                ResponseValue value = new ResponseValue(orderModels);
                                value.setRequestValues(requestValues);
                                return value;
                            }
                        });
            }
            return null;
        }


        /**
         * Result of one query: the list emitted by the repo plus the request that produced it.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private BaseRequestValues requestValues;
            private List<OrderModel> orderModels;

            public BaseRequestValues getRequestValues() {
                return requestValues;
            }

            public void setRequestValues(BaseRequestValues requestValues) {
                this.requestValues = requestValues;
            }


            /**
             * The request is not a constructor argument; executeUseCase sets it right after
             * construction, and until then getRequestValues returns null.
             */
            public ResponseValue(List<OrderModel> orderModels) {
                this.orderModels = orderModels;
            }

            public List<OrderModel> getOrderModels() {
                return orderModels;
            }

            public void setOrderModels(List<OrderModel> orderModels) {
                this.orderModels = orderModels;
            }
        }


        /**
         * Common root for every order-list request, so executeUseCase can accept any of them. This
         * no-arg constructor asks for page 1 with a page size of 5000, but RequestValues and all
         * its subclasses use their own constructors and get page 1 with size -1 instead.
         */
        public static abstract class BaseRequestValues extends Helper.DefaultPagedRequestValues {

            public BaseRequestValues(int page, int pageSize) {
                super(page, pageSize);
            }

            public BaseRequestValues() {
                super(1, 5000);
            }
        }

        /**
         * Filter, sort and period settings for order lists. sortBy takes one of the SORT_* codes
         * and sortType one of the SORT_TYPE_* codes; both start at 0, which is the default code of
         * each set.
         */
        public static class RequestValues extends BaseRequestValues {

            public static final int SORT_DEFAULT = 0;
            public static final int SORT_PENDING = 1;
            public static final int SORT_BY_TIME = 2;
            public static final int SORT_BY_AMOUNT = 3;

            public static final int SORT_TYPE_DEFAULT = 0;
            public static final int SORT_TYPE_ASCENDING = 1;
            public static final int SORT_TYPE_DESCENDING = 2;

            /**
             * 最近和历史数据
             */
            public static final int LATEST_DATA = 1;
            public static final int PREVIOUS_DATA = 2;

            /**
             * 订单创建者类型 - 普通订单 - 创建用户
             */
            public static final int TYPE_CREATOR_ORDER_USER = 1;

            /**
             * 订单创建者类型 - 普通订单 - 创建公司
             */
            public static final int TYPE_CREATOR_ORDER_COMPANY = 2;

            /**
             * 订单创建者类型 - 询盘报价 - 创建用户
             */
            public static final int TYPE_CREATOR_QUOTATION_USER = 11;

            /**
             * 订单创建者类型 - 询盘报价 - 创建公司
             */
            public static final int TYPE_CREATOR_QUOTATION_COMPANY = 12;

            /**
             * These five fields are package-private; TargetCompanyOrderRequestValues writes them
             * directly in its constructor.
             */
            CommonEnums.OrderEvaluationType evaluationType;
            CommonEnums.QuotationType quotationType;
            /**
             * Holds the creator type, read and written through getCreatorType and setCreatorType.
             */
            int type;
            String creator;
            CommonEnums.OrderStatus orderStatus;
            CommonEnums.PricingOrderFinishedStatus orderFinishedStatus;
            private OrderFilterPreferences filterPreferences;
            private int sortBy;
            private int sortType;
            /**
             * Starts at LATEST_DATA, so a request that never calls setDataPeriod asks for recent
             * rather than previous data.
             */
            private int dataPeriod = LATEST_DATA;


            public RequestValues() {
                // Page 1 with size -1; every subclass below that has a no-arg constructor reaches
                // this one.
                super(1,-1);
            }

            public RequestValues(int page, int pageSize) {
                super(page, pageSize);
            }

            public CommonEnums.OrderEvaluationType getEvaluationType() {
                return evaluationType;
            }

            public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
                this.evaluationType = evaluationType;
            }

            public CommonEnums.QuotationType getQuotationType() {
                return quotationType;
            }

            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                this.quotationType = quotationType;
            }

            public int getCreatorType() {
                return type;
            }

            public void setCreatorType(int type) {
                this.type = type;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public CommonEnums.OrderStatus getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(CommonEnums.OrderStatus orderStatus) {
                this.orderStatus = orderStatus;
            }

            public CommonEnums.PricingOrderFinishedStatus getOrderFinishedStatus() {
                return orderFinishedStatus;
            }

            public void setOrderFinishedStatus(CommonEnums.PricingOrderFinishedStatus orderFinishedStatus) {
                this.orderFinishedStatus = orderFinishedStatus;
            }



            public OrderFilterPreferences getFilterPreferences() {
                return filterPreferences;
            }

            public void setFilterPreferences(OrderFilterPreferences filterPreferences) {
                this.filterPreferences = filterPreferences;
            }

            public int getSortBy() {
                return sortBy;
            }

            public void setSortBy(int sortBy) {
                this.sortBy = sortBy;
            }


            public int getSortType() {
                return sortType;
            }

            public void setSortType(int sortType) {
                this.sortType = sortType;
            }




            public int getDataPeriod() {
                return dataPeriod;
            }

            public void setDataPeriod(int dataPeriod) {
                this.dataPeriod = dataPeriod;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RequestValues)) return false;
                if (!super.superEquals(o)) return false;
                RequestValues that = (RequestValues) o;
                // Reads the type field directly but every other field through its getter, so where
                // a subclass overrides a getter, the value that getter reports is what gets
                // compared.
                return type == that.type &&
                        getDataPeriod() == that.getDataPeriod() &&
                        getSortBy() == that.getSortBy() &&
                        getSortType() == that.getSortType() &&
                        getEvaluationType() == that.getEvaluationType() &&
                        getQuotationType() == that.getQuotationType() &&
                        (getCreator() != null ? getCreator().equals(that.getCreator()) : that.getCreator() == null) &&
                        getOrderStatus() == that.getOrderStatus() &&
                        getOrderFinishedStatus() == that.getOrderFinishedStatus() &&
                        (getFilterPreferences() != null ? getFilterPreferences().equals(that.getFilterPreferences()) : that.getFilterPreferences() == null);
            }

            @Override
            public int hashCode() {
                // Starts from superHashCode and mixes in the same fields that equals compares,
                // using the 31 multiplier; for example, a starting value h with dataPeriod 1
                // becomes 31*h + 1 after the first step.
                int result = super.superHashCode();
                result = 31 * result + getDataPeriod();
                result = 31 * result + (getEvaluationType() != null ? getEvaluationType().hashCode() : 0);
                result = 31 * result + (getQuotationType() != null ? getQuotationType().hashCode() : 0);
                result = 31 * result + type;
                result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
                result = 31 * result + (getOrderStatus() != null ? getOrderStatus().hashCode() : 0);
                result = 31 * result + (getOrderFinishedStatus() != null ? getOrderFinishedStatus().hashCode() : 0);
                result = 31 * result + getSortBy();
                result = 31 * result + getSortType();
                result = 31 * result + (getFilterPreferences() != null ? getFilterPreferences().hashCode() : 0);
                return result;
            }
        }


        /**
         * Request for all pending delayed-pricing orders of one user. Its getters pin the query:
         * creator is the userId passed to setUserId, creator type is TYPE_CREATOR_ORDER_USER and
         * evaluation type is TYPE_PRICING_DELAYED. Order status, finished status and quotation
         * type always read null, whatever the inherited setters stored.
         */
        public static class AllPendingDelayedPricingRequestValues extends RequestValues {
            private String userId;


            public AllPendingDelayedPricingRequestValues() {
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String getCreator() {
                // setCreator still writes the inherited creator field, but reads return userId
                // instead.
                return this.userId;
            }

            @Override
            public int getCreatorType() {
                return TYPE_CREATOR_ORDER_USER;
            }

            @Override
            public CommonEnums.PricingOrderFinishedStatus getOrderFinishedStatus() {
                return null;
            }

            @Override
            public CommonEnums.OrderEvaluationType getEvaluationType() {
                return CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
            }


            @Override
            public CommonEnums.OrderStatus getOrderStatus() {
                return null;
            }

            @Override
            public CommonEnums.QuotationType getQuotationType() {
                return null;
            }
        }

        /**
         * Delayed-pricing order list with a search key. The evaluation type is fixed:
         * getEvaluationType always returns TYPE_PRICING_DELAYED, and setEvaluationType ignores its
         * argument.
         */
        public static class DelayedPricingRequestValues extends RequestValues implements SearchInterface {
            private String searchKey;

            public DelayedPricingRequestValues() {
            }



            @Override
            public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {

            }

            @Override
            public CommonEnums.OrderEvaluationType getEvaluationType() {
                return CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
            }

            @Override
            public String getSearchKey() {
                return searchKey;
            }

            public void setSearchKey(String searchKey) {
                this.searchKey = searchKey;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof DelayedPricingRequestValues)) return false;
                // Runs RequestValues.equals first, then compares the search key, where null
                // matches only null.
                if (!super.equals(o)) return false;

                DelayedPricingRequestValues that = (DelayedPricingRequestValues) o;

                return getSearchKey() != null ? getSearchKey().equals(that.getSearchKey()) : that.getSearchKey() == null;

            }

            @Override
            public int hashCode() {
                // Extends the parent hash with the search key; a null key adds 0, so a parent hash
                // h gives 31*h.
                int result = super.hashCode();
                result = 31 * result + (getSearchKey() != null ? getSearchKey().hashCode() : 0);
                return result;
            }

            /**
             * Builds a delayed-pricing request carrying another request's filters, sort settings,
             * period and paging. Values are read through getters, so a source that overrides them,
             * such as AllPendingDelayedPricingRequestValues, passes on what its getters report.
             * The evaluation type is not copied because this class fixes it, and the search key
             * starts null.
             */
            public static DelayedPricingRequestValues copyFrom(RequestValues requestValues) {
                DelayedPricingRequestValues myRequestValues = new DelayedPricingRequestValues();
                myRequestValues.setQuotationType(requestValues.getQuotationType());
                myRequestValues.setCreator(requestValues.getCreator());
                myRequestValues.setCreatorType(requestValues.getCreatorType());
                myRequestValues.setOrderStatus(requestValues.getOrderStatus());
                myRequestValues.setOrderFinishedStatus(requestValues.getOrderFinishedStatus());
                myRequestValues.setPage(requestValues.getPage());
                myRequestValues.setPageSize(requestValues.getPageSize());
                myRequestValues.setForceUpdate(requestValues.isForceUpdate());
                myRequestValues.setFilterPreferences(requestValues.getFilterPreferences());
                myRequestValues.setSortBy(requestValues.getSortBy());
                myRequestValues.setSortType(requestValues.getSortType());
                myRequestValues.setDataPeriod(requestValues.getDataPeriod());
                // Runs after the field-by-field copy, so any field this helper writes overrides
                // the value set above.
                Helper.DefaultPagedRequestValues.copy(requestValues, myRequestValues);
                return myRequestValues;
            }
        }

        /**
         * Adds a search key to the normal-order filters. Equality and hashing extend the parent's
         * with that key, in the same way as DelayedPricingRequestValues.
         */
        public static class SearchRequestValues extends RequestValues implements SearchInterface{
            String searchKey;

            @Override
            public String getSearchKey() {
                return searchKey;
            }

            public void setSearchKey(String searchKey) {
                this.searchKey = searchKey;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof SearchRequestValues)) return false;
                if (!super.equals(o)) return false;

                SearchRequestValues that = (SearchRequestValues) o;

                return getSearchKey() != null ? getSearchKey().equals(that.getSearchKey()) : that.getSearchKey() == null;

            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                result = 31 * result + (getSearchKey() != null ? getSearchKey().hashCode() : 0);
                return result;
            }
        }

        /**
         * Query for orders related to a contract with a target company, routed to
         * getPotentialContractRelatedOrders. Adds a contract id, exchange direction, target
         * company and product category to the inherited filters.
         */
        public static final class TargetCompanyOrderRequestValues extends RequestValues {

            private String includingContractId;
            private CommonEnums.ExchangeDirection exchangeDirection;

            private String targetCompanyId;

            private String productCategory;

            public String getIncludingContractId() {
                return includingContractId;
            }

            public void setIncludingContractId(String includingContractId) {
                this.includingContractId = includingContractId;
            }

            public CommonEnums.ExchangeDirection getExchangeDirection() {
                return exchangeDirection;
            }

            public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
                this.exchangeDirection = exchangeDirection;
            }

            public TargetCompanyOrderRequestValues() {
                // Clears the creator-side filters: type becomes -1 instead of the default 0, and
                // the object fields are set to null, which they already hold after field
                // initialisation.
                type = -1;
                creator = null;
                orderStatus = null;
                orderFinishedStatus = null;
                quotationType = null;
            }

            public String getTargetCompanyId() {
                return targetCompanyId;
            }

            public void setTargetCompanyId(String targetCompanyId) {
                this.targetCompanyId = targetCompanyId;
            }

            public String getProductCategory() {
                return productCategory;
            }

            public void setProductCategory(String productCategory) {
                this.productCategory = productCategory;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof TargetCompanyOrderRequestValues)) return false;
                if (!super.equals(o)) return false;

                TargetCompanyOrderRequestValues that = (TargetCompanyOrderRequestValues) o;

                // Adds the four target-company fields to the inherited comparison; exchange
                // direction is compared with ==, the strings with equals.
                return getExchangeDirection() == that.getExchangeDirection() &&
                        (getIncludingContractId() != null ? getIncludingContractId().equals(that.getIncludingContractId()) : that.getIncludingContractId() == null) &&
                        (getTargetCompanyId() != null ? getTargetCompanyId().equals(that.getTargetCompanyId()) : that.getTargetCompanyId() == null) &&
                        (getProductCategory() != null ? getProductCategory().equals(that.getProductCategory()) : that.getProductCategory() == null);
            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                result = 31 * result + (getIncludingContractId() != null ? getIncludingContractId().hashCode() : 0);
                result = 31 * result + (getExchangeDirection() != null ? getExchangeDirection().hashCode() : 0);
                result = 31 * result + (getTargetCompanyId() != null ? getTargetCompanyId().hashCode() : 0);
                result = 31 * result + (getProductCategory() != null ? getProductCategory().hashCode() : 0);
                return result;
            }
        }
    }
}
