/*
 * Queries real stocks in one of seven ways, chosen by the integer type in RequestValues, and
 * returns one of several response shapes under the BaseResponseValue interface. The caller sets
 * the type and an id object whose class must match it: StringId for order-bound or contract-bound
 * lookups, ProductId for product total or available stocks, and OrderProductId for the two
 * combined order-and-product types. TYPE_ALL needs no id. List queries fall through to a shared
 * mapping into CommonResponseValue, while the order-bound, zipped and order-availability types
 * return early with their own response classes. A consumer must therefore check a response's
 * runtime class to reach anything beyond the list.
 */
package com.gallanex.app.store.domain.usecase.product;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RealStocksQueryUseCaseHandler
        extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, RealStocksQueryUseCaseHandler.RequestValues, RealStocksQueryUseCaseHandler.BaseResponseValue> {

    public RealStocksQueryUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<BaseResponseValue> executeUseCase(BusinessRepo repo, final RequestValues requestValues) {
        // Only the list-returning branches assign this. It stays null for branches that return
        // early and for an unknown type, and the null check below turns an unmatched type into an
        // error.
        Observable<List<RealStockModel>> req = null;
        int type = requestValues.getType();
        if (type == RequestValues.TYPE_ALL) {
            req = repo.queryRealStocks();
        } else if(type == RequestValues.TYPE_ORDER_BOUND) {
            // getId() must hold a StringId here. Any other class fails the cast with a
            // ClassCastException, and a null id passes the cast but throws a NullPointerException
            // when .id is read.
            RequestValues.StringId stringId = (RequestValues.StringId) requestValues.getId();
            // Returns early with an OrderRealStockResponseValue instead of a list response, so
            // this branch never reaches the shared list mapping.
            return repo.getOrderBoundRealStockModel(stringId.id)
                    .map(new Func1<OrderRealStockModel, BaseResponseValue>() {
                        @Override
                        public BaseResponseValue call(OrderRealStockModel orderRealStockModel) {
                            OrderRealStockResponseValue model = new OrderRealStockResponseValue();
                            model.setOrderRealStockModel(orderRealStockModel);
                            return model;
                         }
                    });
        } else if(type == RequestValues.TYPE_CONTRACT_BOUND) {
            RequestValues.StringId stringId = (RequestValues.StringId) requestValues.getId();
            req = repo.getContractBoundRealStocks(stringId.id);
        } else if (type == RequestValues.TYPE_PRODUCT_TOTAL) {
            // An OrderProductId is also accepted here because it extends ProductId; the whole
            // object, orderId included, is passed to the repository.
            RequestValues.ProductId productId = (RequestValues.ProductId) requestValues.getId();
            req = repo.queryProductAllRealStocks(productId);
        } else if(type == RequestValues.TYPE_PRODUCT_AVAILABLE) {
            RequestValues.ProductId productId = (RequestValues.ProductId) requestValues.getId();
            req = repo.queryProductAvailableRealStocks(productId);
        }
        else if(type == RequestValues.TYPE_PRODUCT_TOTAL_AND_ORDER_BOUND) {
            // The id must be an OrderProductId. Its orderId feeds the bound-stock query, and the
            // object itself, as a ProductId, feeds the product-wide query.
            RequestValues.OrderProductId id = (RequestValues.OrderProductId) requestValues.getId();
            // combine the stocks bound to the order with all stocks of the product
            return Observable.zip(
                    repo.getOrderBoundRealStocks(id.orderId),
                    repo.queryProductAllRealStocks(id),
                    new Func2<List<RealStockModel>, List<RealStockModel>, TotalWithBoundListResponseValue>() {
                        // zip pairs the n-th emission of each source, so a result appears only
                        // after both queries emit. The bound list arrives as the first argument
                        // but is passed second, so the total list becomes the response data and
                        // the bound list goes to listBoundWithOrder.
                        @Override
                        public TotalWithBoundListResponseValue call(List<RealStockModel> listBound,
                                                                    List<RealStockModel> realStockModels) {
                            return new TotalWithBoundListResponseValue(realStockModels, listBound);
                        }
                    }
            );
        }else if(type == RequestValues.TYPE_ORDER_AVAILABLE_AN_BOUND){
            RequestValues.OrderProductId id = (RequestValues.OrderProductId) requestValues.getId();
            // One repository call supplies both parts. The total list from getTotalRealStocks
            // becomes the list data, and the whole OrderRealStockModel is kept as
            // realStockModelBound.
            return repo.queryOrderAvailableRealStockModel(id)
                    .map(new Func1<OrderRealStockModel, TotalWithBoundListResponseValueV2>() {
                        @Override
                        public TotalWithBoundListResponseValueV2 call(OrderRealStockModel realStockModels) {
                            TotalWithBoundListResponseValueV2 responseValue =
                                    new TotalWithBoundListResponseValueV2(realStockModels.getTotalRealStocks());
                            responseValue.setRealStockModelBound(realStockModels);
                            return responseValue;
                        }
                    });
        }

        // Reached when no branch matched the type. Examples are 0, from the two-argument
        // constructor without a later setType, or any value between the constants such as 5.
        if (req == null) {
            throw new IllegalArgumentException("unknown type : " + type);
        }

        // Shared tail for TYPE_ALL, TYPE_CONTRACT_BOUND, TYPE_PRODUCT_TOTAL and
        // TYPE_PRODUCT_AVAILABLE: each emitted list becomes a plain CommonResponseValue.
        return req.map(new Func1<List<RealStockModel>, CommonResponseValue>() {
            @Override
            public CommonResponseValue call(List<RealStockModel> realStockModels) {
                return new CommonResponseValue(realStockModels);
            }
        });
    }

    /**
     * Lets one observable type carry list, single-model and combined responses. It adds no methods
     * to UseCase.ResponseValue.
     */
    public interface BaseResponseValue extends UseCase.ResponseValue {}

    public static class CommonResponseValue extends Helper.ListResponseValueImpl<RealStockModel> implements BaseResponseValue {
        public CommonResponseValue(List<RealStockModel> data) {
            super(data);
        }
    }

    /**
     * The only response here that is not a list. It is returned for TYPE_ORDER_BOUND, with the
     * model set through the setter right after construction.
     */
    public static class OrderRealStockResponseValue implements BaseResponseValue{
        private OrderRealStockModel orderRealStockModel;

        public OrderRealStockModel getOrderRealStockModel() {
            return orderRealStockModel;
        }

        public void setOrderRealStockModel(OrderRealStockModel orderRealStockModel) {
            this.orderRealStockModel = orderRealStockModel;
        }
    }

    /**
     * The zip path fills the total list and listBoundWithOrder. The three amount strings are set
     * only through their setters and otherwise stay null, and the one-argument constructor leaves
     * listBoundWithOrder null.
     */
    public static class TotalWithBoundListResponseValue extends CommonResponseValue {
        private String realAmountBound;
        private String realAmountAvailable;
        private String realAllowedExceed;
        private List<RealStockModel> listBoundWithOrder;
        public TotalWithBoundListResponseValue(List<RealStockModel> data) {
            super(data);
        }

        public TotalWithBoundListResponseValue(List<RealStockModel> totalList, List<RealStockModel> listBoundWithOrder) {
            super(totalList);
            this.listBoundWithOrder = listBoundWithOrder;
        }

        public String getRealAmountBound() {
            return realAmountBound;
        }

        public void setRealAmountBound(String realAmountBound) {
            this.realAmountBound = realAmountBound;
        }

        public String getRealAmountAvailable() {
            return realAmountAvailable;
        }

        public void setRealAmountAvailable(String realAmountAvailable) {
            this.realAmountAvailable = realAmountAvailable;
        }

        public String getRealAllowedExceed() {
            return realAllowedExceed;
        }

        public void setRealAllowedExceed(String realAllowedExceed) {
            this.realAllowedExceed = realAllowedExceed;
        }

        public List<RealStockModel> getListBoundWithOrder() {
            return listBoundWithOrder;
        }
    }

    /**
     * Returned for TYPE_ORDER_AVAILABLE_AN_BOUND. The list data is the model's total stocks, and
     * realStockModelBound keeps the whole model so its other fields stay reachable.
     */
    public static class TotalWithBoundListResponseValueV2 extends CommonResponseValue{
        private OrderRealStockModel realStockModelBound;
        public TotalWithBoundListResponseValueV2(List<RealStockModel> data) {
            super(data);
        }

        public OrderRealStockModel getRealStockModelBound() {
            return realStockModelBound;
        }

        public void setRealStockModelBound(OrderRealStockModel realStockModelBound) {
            this.realStockModelBound = realStockModelBound;
        }
    }

    /**
     * A type of 0 matches no constant, so callers of the two-argument constructor must call
     * setType before executing. The id is untyped and is checked only by the casts in
     * executeUseCase.
     */
    public static class RequestValues extends Helper.DefaultPagedRequestValues implements UseCase.PagedRequestValues {

        public static final int TYPE_ALL = 1;
        public static final int TYPE_ORDER_BOUND = 2;
        public static final int TYPE_CONTRACT_BOUND = 3;
        public static final int TYPE_PRODUCT_TOTAL = 11;
        public static final int TYPE_PRODUCT_AVAILABLE = 10;
        public static final int TYPE_PRODUCT_TOTAL_AND_ORDER_BOUND = 12;
        public static final int TYPE_ORDER_AVAILABLE_AN_BOUND = 13;

        private int type;
        private Object id;

        public RequestValues(int page, int pageSize, int type) {
            super(page, pageSize);
            this.type = type;
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public RequestValues(int type) {
            super(-1, -1);
            this.type = type;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class StringId {
            public String id;

            public StringId(String id) {
                this.id = id;
            }
        }

        public static class ProductId {
            public String productCompanyId;
            public String quotationProductId;
            public String detailedProductId;
            public String warehouse;
            public SimpleCategoryAttribute productAttributeValue;
            public String productAmount;

            /**
             * productCompanyId, quotationProductId and detailedProductId are compared null-safely.
             * warehouse and productAttributeValue are compared with a direct equals, so both must
             * be non-null on this object, and productAmount is not compared. Because instanceof is
             * used, an OrderProductId can equal a ProductId, and two OrderProductIds that differ
             * only in orderId are equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o instanceof ProductId) {
                    ProductId productId = (ProductId) o;
                    return ((productCompanyId != null) ? productCompanyId.equals(productId.productCompanyId) : productId.productCompanyId == null)
                            && (((quotationProductId != null) ? quotationProductId.equals(productId.quotationProductId) : productId.quotationProductId == null)
                            && ((detailedProductId != null) ? detailedProductId.equals(productId.detailedProductId) : productId.detailedProductId == null)
                            && warehouse.equals(productId.warehouse))
                            && productAttributeValue.equals(productId.productAttributeValue);
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Folds the same five fields as equals with the multiply-by-31 step, counting null
                // strings as 0; int overflow wraps. Example: with the three id strings null and
                // warehouse "A" (hash 65), the result is 65 after the fourth step and 31 * 65 +
                // attribute hash = 2015 + attribute hash at the end.
                int result = 0;
                result = 31 * result + ((productCompanyId != null) ? productCompanyId.hashCode() : 0);
                result = 31 * result + ((quotationProductId != null ? quotationProductId.hashCode() : 0));
                result = 31 * result + ((detailedProductId != null) ? detailedProductId.hashCode() : 0);
                result = 31 * result + warehouse.hashCode();
                result = 31 * result + productAttributeValue.hashCode();
                return result;
            }
        }

        /**
         * Adds the order id used by the two combined order-and-product types. orderId is not part
         * of the inherited equals or hashCode.
         */
        public static class OrderProductId extends ProductId {
            public String orderId;
        }
    }
}
