/*
 * Builds server request forms from use-case request values, sends them through BusinessServiceApi,
 * and maps the responses into domain order models for order lists, order detail, history records,
 * creation, notes, pricing actions and product updates. Each public static method fills one form
 * from its request values and calls one API method. It then chains a map, flatMap, concatMap or
 * zip that turns the AutoValueHttpResult payload into a model, a new order id or a plain true. The
 * normal and delayed-pricing list queries follow the same status, filter, sort, search and period
 * rules. The action methods pick an endpoint by an integer action code and throw at once on an
 * unknown code. The class has no fields, so no state is carried from one call to the next.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.order.AutoOrderRecord;
import com.gallanex.app.store.data.entity.order.AutoSimpleOrder;
import com.gallanex.app.store.data.entity.order.MulProductOrdersWrapper;
import com.gallanex.app.store.data.entity.order.MultipleProductOrderDetail;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple4;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.OrderDepositDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.NormalOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderNoteEditUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderPriceUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.ProductOrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Every member is static and there are no fields, so the class is only reached through static
 * calls and holds nothing between requests.
 */
public class OrderHelper {

    /**
     * Resolves the current user id from UserHelper, then overwrites the caller's request values in
     * place so that the query asks for exact-price quotation orders whose quotation creator is
     * that user. It then hands those values to getMyNormalOrders. Because the same object is
     * mutated, any creator, evaluation type, quotation type or paging the caller set beforehand is
     * replaced, and it stays replaced after the call returns.
     */
    @Deprecated
    public static Observable<List<OrderModel>> getTargetOrders(final BusinessServiceApi mBusinessServiceApi,
                                                        Context mContext,
                                                        final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues requestValues
    ) {
        // The list query starts only after getUserId emits, and flatMap starts one list query for
        // each id it emits.
        return UserHelper.getInstance(mContext).getUserId()
                .flatMap(new Func1<String, Observable<List<OrderModel>>>() {
                    @Override
                    public Observable<List<OrderModel>> call(String userId) {
                        // Setting the creator type to quotation-user makes createOrdersQueryForm
                        // put the user id into quotationCreator rather than any of the other three
                        // creator fields.
                        requestValues.setCreatorType(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_USER);
                        requestValues.setCreator(userId);
                        // With exact-price evaluation, a FINISHED status in the request is sent as
                        // FINISHED2 and orderFinishedStatus is left unset by the base form
                        // builder.
                        requestValues.setEvaluationType(CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE);
                        requestValues.setQuotationType(CommonEnums.QuotationType.QUOTATION);
                        requestValues.setPage(1); // only get first page.
                        // A page size of 500 combined with page 1 means at most the first 500 rows
                        // the server returns are fetched by this call.
                        requestValues.setPageSize(500);
                        return OrderHelper.getMyNormalOrders(mBusinessServiceApi, requestValues);
                    }
                });
    }

    /**
     * Queries pending delayed-pricing orders using only the creator and the paging settings from
     * the request values. No status, filter, sort, search or period field is set, unlike in
     * getMyDelayedPricingOrders.
     */
    public static Observable<List<OrderModel>> getMyAllPendingPricingOrders(
            BusinessServiceApi mBusinessServiceApi,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues requestValuesOri) {
        BusinessServiceApi.DelayedPendingPricingOrdersQueryForm form = new BusinessServiceApi.DelayedPendingPricingOrdersQueryForm();
        form.orderCreator = requestValuesOri.getCreator();
        // Paging fields come from BusinessServiceApi.PagedQueryForm.addPageParameters here, rather
        // than being assigned one by one as in the other list queries.
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValuesOri);

        // The raw Observable lets a stream of List<MultipleProductsOrderModel> be returned as
        // Observable<List<OrderModel>> through an unchecked conversion. Callers therefore receive
        // delayed-pricing models typed as OrderModel.
        Observable observable = mBusinessServiceApi.getMyPendingDelayedPricingOrders(form)
                .map(new Func1<AutoValueHttpResult<MulProductOrdersWrapper>, List<MultipleProductsOrderModel>>() {
                    @Override
                    public List<MultipleProductsOrderModel> call(AutoValueHttpResult<MulProductOrdersWrapper> httpResult) {
                        MulProductOrdersWrapper wrapper = httpResult.data();
                        // The raw List cast re-types the mapped list without touching its
                        // elements. A null payload would throw inside map, and RxJava delivers
                        // that as onError.
                        return (List) BusinessMapper.mapDelayedPricingOrderModels(wrapper.orders());
                    }
                });
        return observable;
    }

    /**
     * Builds a DelayedPricingOrdersQueryForm in a fixed order: first quotation type and paging,
     * then one creator field and the base status, then optional filter preferences that may
     * replace that status, and finally sort, search and period. It maps the response into
     * delayed-pricing order models. Compared with the normal-order form builder, it sets no
     * evaluationType and no date range, and it fills statusAbstract instead of
     * orderFinishedStatus.
     */
    public static Observable<List<OrderModel>> getMyDelayedPricingOrders(
            BusinessServiceApi mBusinessServiceApi,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues requestValues) {
        BusinessServiceApi.DelayedPricingOrdersQueryForm form = new BusinessServiceApi.DelayedPricingOrdersQueryForm();
        // The quotation type is converted from the domain enum to the entity enum. The page number
        // and page size are copied as given, with no bounds check.
        form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.getQuotationType());
        form.page = requestValues.getPage();
        form.pageSize = requestValues.getPageSize();
        // The creator type decides which one of the four creator fields receives getCreator(). For
        // a creator type outside these four cases, none of them is set.
        switch (requestValues.getCreatorType()) {
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_ORDER_COMPANY:
                form.orderCreatorCompany = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_ORDER_USER:
                form.orderCreator = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_COMPANY:
                form.quotationCreatorCompany = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_USER:
                form.quotationCreator = requestValues.getCreator();
                break;
        }
        // FINISHED maps to a different server status depending on evaluation type, and every other
        // status goes through convertFrom. Example: TYPE_EXACT_PRICE with FINISHED gives
        // FINISHED2, while any other evaluation type with FINISHED gives FINISHED1.
        if (requestValues.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (requestValues.getOrderStatus() == CommonEnums.OrderStatus.FINISHED) {
                form.status = EntityEnums.OrderStatus.FINISHED2;
            } else {
                form.status = EntityEnums.OrderStatus.convertFrom(requestValues.getOrderStatus());
            }
        } else {
            if (requestValues.getOrderStatus() == CommonEnums.OrderStatus.FINISHED) {
                form.status = EntityEnums.OrderStatus.FINISHED1;
            } else {
                form.status = EntityEnums.OrderStatus.convertFrom(requestValues.getOrderStatus());
            }
        }
        // Filter preferences are optional. When they are null, the form keeps only the values set
        // above and the sort, search and period set below.
        OrderFilterPreferences preferences = requestValues.getFilterPreferences();
        if (preferences != null) {
            BaseFilterPreferences.FilterProduct product = preferences.getFilterProduct();
            // fixCheckedProduct returns the product id and the brand, spec and material lists as
            // one Tuple4. They are read back in that order into the four form fields.
            Tuple4<String, List<String>, List<String>, List<String>> productTuple = CommonDataHelper.fixCheckedProduct(product);
            form.productId = productTuple.getData1();
            form.attrBrands = productTuple.getData2();
            form.attrSpecs = productTuple.getData3();
            form.attrMaterials = productTuple.getData4();

            BaseFilterPreferences.FilterRegionAndWarehouse regionAndWarehouse = preferences.getFilterRegionAndWarehouse();
            // The region and the warehouse list are skipped together when the region-and-warehouse
            // filter is absent.
            if (regionAndWarehouse != null) {
                RegionTreeModel regionModel = regionAndWarehouse.getCheckedRegion();
                // The checked region is reduced to a single region code by fixCheckedRegion.
                form.regionCode = CommonDataHelper.fixCheckedRegion(regionModel);

                List<WarehouseModel> checkedWarehouseList = regionAndWarehouse.getCheckedWarehouseList();
                // The checked warehouse list is converted as a whole by fixCheckedWarehouse and
                // stored in warehouseList.
                form.warehouseList = CommonDataHelper.fixCheckedWarehouse(checkedWarehouseList);
            }

            CompanyModel company = preferences.getFilterCompany();
            // Unlike region and warehouse, the company is passed to fixCheckedCompany without a
            // null check at this point.
            form.exchangeCompany = CommonDataHelper.fixCheckedCompany(company);

            OrderFilterPreferences.OrderAndTransactionStatus orderAndTransactionStatus = preferences.getOrderAndTransactionStatus();
            // When the preferences carry an order-and-transaction status, it replaces the status
            // chosen from the request values above. In this query, FINISHED here always becomes
            // FINISHED1, whatever the evaluation type.
            if (orderAndTransactionStatus != null) {
                CommonEnums.OrderStatus orderStatus = orderAndTransactionStatus.getOrderStatus();
                if (orderStatus == CommonEnums.OrderStatus.FINISHED) {
                    form.status = EntityEnums.OrderStatus.FINISHED1;
                } else {
                    form.status = EntityEnums.OrderStatus.convertFrom(orderStatus);
                }

                EntityEnums.DelayedPricingOrderStatusAbstract statusAbstract = null;
                // Transaction codes 0 and 1 both map to STATUS_PRICING_PENDING, 2 maps to
                // STATUS_PRICING_FINISHED and 10 maps to STATUS_IN_PRICING. Example: a code of 1
                // sends STATUS_PRICING_PENDING, and a code of 5 leaves statusAbstract null.
                int t = orderAndTransactionStatus.getOrderTransactionStatus();
                switch (t) {
                    case 0:
                    case 1:
                        statusAbstract = EntityEnums.DelayedPricingOrderStatusAbstract.STATUS_PRICING_PENDING;
                        break;
                    case 2:
                        statusAbstract = EntityEnums.DelayedPricingOrderStatusAbstract.STATUS_PRICING_FINISHED;
                        break;
                    case 10:
                        statusAbstract = EntityEnums.DelayedPricingOrderStatusAbstract.STATUS_IN_PRICING;
                        break;
                }
                // statusAbstract is assigned even when it is null, so an unmatched transaction
                // code sends no status abstract.
                form.statusAbstract = statusAbstract;
            }
        }

        // sortBy is always wrapped, but sortType is sent only when the sort key is amount or time.
        // For any other sort key, sortType is left unset.
        form.sortBy = CommonApiArgs.OrderSortBy.wrap(requestValues.getSortBy());
        if (requestValues.getSortBy() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_AMOUNT ||
                requestValues.getSortBy() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_TIME) {
            form.sortType = CommonApiArgs.SortType.wrap(requestValues.getSortType());
        }

        // The search key is copied only when the request values also implement SearchInterface.
        // Other request values send no search key.
        if (requestValues instanceof MyOrdersUseCaseHandlerWrapper.SearchInterface) {
            form.searchKey = requestValues.getSearchKey();
        }
        // A data period of LATEST_DATA selects LATEST_DATA_PEROID_30, and any other period sends
        // null.
        form.latestDataPeriod = requestValues.getDataPeriod() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA ?
                BusinessServiceApi.OrdersQueryForm.LATEST_DATA_PEROID_30 : null;

        // As in the pending query, the raw Observable re-types the delayed-pricing model list as a
        // list of OrderModel.
        Observable observable = mBusinessServiceApi.getMyDelayedPricingOrders(form)
                .map(new Func1<AutoValueHttpResult<MulProductOrdersWrapper>, List<MultipleProductsOrderModel>>() {
                    @Override
                    public List<MultipleProductsOrderModel> call(AutoValueHttpResult<MulProductOrdersWrapper> httpResult) {
                        MulProductOrdersWrapper wrapper = httpResult.data();
                        return (List) BusinessMapper.mapDelayedPricingOrderModels(wrapper.orders());
                    }
                });
        return observable;
    }

    /**
     * Public entry for the normal order list. The raw Observable cast re-types the
     * List<MultipleProductsOrderModel> stream from getMyNormalOrdersInternal as List<OrderModel>.
     */
    public static Observable<List<OrderModel>> getMyNormalOrders(
            BusinessServiceApi mBusinessServiceApi,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return (Observable) getMyNormalOrdersInternal(mBusinessServiceApi,
                requestValues);
    }

    /**
     * Delegates to getOrderDetailInternal, which pairs the server's order detail with a locally
     * built deposit detail.
     */
    public static Observable<OrderModel> getOrderDetail(BusinessServiceApi mBusinessServiceApi, String id) {
        return getOrderDetailInternal(mBusinessServiceApi, id);
    }

    /**
     * This overload only takes the order id out of the use-case request values and goes through
     * the id-based overload.
     */
    public static Observable<OrderModel> getOrderDetail(
            BusinessServiceApi mBusinessServiceApi,
            OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return getOrderDetail(mBusinessServiceApi, requestValues.getOrderId());
    }

    /**
     * Fetches an order's history entries and wraps them in one OrderRecordModel.
     */
    public static Observable<OrderRecordModel> getOrderRecord(BusinessServiceApi mBusinessServiceApi, final String id) {
        BusinessServiceApi.OrderQueryForm form = new BusinessServiceApi.OrderQueryForm(id);
        return mBusinessServiceApi.getOrderRecord(form)
                .map(new Func1<AutoValueHttpResult<List<AutoOrderRecord>>, OrderRecordModel>() {
                    @Override
                    public OrderRecordModel call(AutoValueHttpResult<List<AutoOrderRecord>> httpResult) {
                        List<AutoOrderRecord> list = httpResult.data();
                        // Each AutoOrderRecord becomes a Record whose summary is the entry's
                        // content.
                        List<OrderRecordModel.Record> records = CommonMapper.mapList(list,
                                new CommonMapper.EntryMapper<AutoOrderRecord, OrderRecordModel.Record>() {
                                    @Override
                                    public OrderRecordModel.Record map(AutoOrderRecord entry) {
                                        OrderRecordModel.Record record = new OrderRecordModel.Record();
                                        record.setSummary(entry.content());
                                        // The record time is createdAt parsed by
                                        // DateHelper.parseDate.
                                        record.setTime(DateHelper.parseDate(entry.createdAt()));
                                        return record;
                                    }
                                });

                        OrderRecordModel recordModel = new OrderRecordModel();
                        recordModel.setRecords(records);
                        // The model id is the id argument, not a value from the response. That is
                        // why id is declared final, so the anonymous class can use it.
                        recordModel.setId(id);
                        return recordModel;
                    }
                });
    }

    /**
     * Posts the note text for an order, then reloads the full order detail, so the caller receives
     * the order model rather than the note response.
     */
    public static Observable<OrderModel> postOrderNote(final BusinessServiceApi mBusinessServiceApi,
                                                       final OrderNoteEditUseCaseWrapper.RequestValues requestValues) {
        BusinessServiceApi.OrderNoteEditionForm form = new BusinessServiceApi.OrderNoteEditionForm();
        form.id = requestValues.getOrderId();
        form.note = requestValues.getNote();
        // concatMap sends the detail request only after the note post has emitted. If the post
        // ends in an error, the detail request is never made and that error reaches the
        // subscriber.
        return mBusinessServiceApi.postOrderNote(form)
                .concatMap(new Func1<AutoValueHttpResult<Object>, Observable<? extends OrderModel>>() {
                    @Override
                    public Observable<? extends OrderModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        // The response object of the note post is ignored, and only the order id
                        // from the request values is reused.
                        return getOrderDetail(mBusinessServiceApi, requestValues.getOrderId());
                    }
                });
    }


    /**
     * Asks the server to check a product order before it is created. Any successful response
     * becomes true, and errors pass through the hook in checkProductOrderInternal.
     */
    public static Observable<Boolean> checkOrderGeneration(final BusinessServiceApi mBusinessServiceApi,
                                                    final ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return checkProductOrderInternal(mBusinessServiceApi, requestValues);
    }

    /**
     * Creates an order and emits the new order's id. The runtime type of the request values picks
     * the path: product-order request values go to createProductOrder, and any other request
     * values go to the plain creation form.
     */
    public static Observable<String> createOrder(final BusinessServiceApi mBusinessServiceApi,
                                          final OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        Observable<String> observable;
        // The instanceof check must come first, because ProductOrderCreationUseCaseHandlerWrapper
        // request values are passed in through this wider parameter type.
        if (requestValues instanceof ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues) {
            observable = createProductOrder(mBusinessServiceApi,
                    (ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues) requestValues);
        } else {
            // The plain path sends only the amount and the quotation id, with no product id or
            // instrument.
            BusinessServiceApi.OrderCreationForm form = new BusinessServiceApi.OrderCreationForm();
            form.amount = requestValues.getAmount();
            form.quotationId = requestValues.getQuotationId();
            observable = mBusinessServiceApi.createOrder(form)
                    .map(new Func1<AutoValueHttpResult<AutoSimpleOrder>, String>() {
                        @Override
                        public String call(AutoValueHttpResult<AutoSimpleOrder> autoOrderAutoValueHttpResult) {
                            // Only the id of the returned simple order is kept, and the rest of
                            // the response is dropped.
                            return autoOrderAutoValueHttpResult.data().id();
                        }
                    });
        }
        return observable;
    }

    /**
     * Sends one action on a normal order, chosen by the action code, and emits true once the
     * server answers. An unknown code throws RuntimeException while the Observable is being built.
     * It therefore reaches the caller as a thrown exception, not through onError.
     */
    public static Observable<Boolean> postNormalOrderAction(BusinessServiceApi mBusinessServiceApi,
                                                            NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // The id-only form is built for every action except apply-close, which sends its own close
        // form. For apply-close, form stays null and is not used.
        BusinessServiceApi.OrderActionForm form = null;
        if (requestValues.getAction() != NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE) {
            form = new BusinessServiceApi.OrderActionForm();
            form.id = requestValues.getOrderId();
        }

        Observable<Boolean> observable;

        int action = requestValues.getAction();
        switch (action) {
            // Confirm, refuse and apply-cancel each post the same id-only form to their own
            // endpoint. Each ignores the response body and maps it to true.
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_CONFIRM:
                observable = mBusinessServiceApi.confirmNormalOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_REFUSE:
                observable = mBusinessServiceApi.rejectNormalOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CANCEL:
                observable = mBusinessServiceApi.applyCancelNormalOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE:
                // Apply-close sends the order id together with a reason taken from the request's
                // extra value.
                BusinessServiceApi.OrderCloseActionForm closeForm = new BusinessServiceApi.OrderCloseActionForm();
                closeForm.id = requestValues.getOrderId();
                // extra must be a String or null, because any other type throws ClassCastException
                // at this cast.
                closeForm.reason = (String) requestValues.getExtra();
                observable = mBusinessServiceApi.applyCloseOrder(closeForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            // Agree and refuse share one branch. wrapAction receives true for agree and false for
            // refuse, and both go to respondToClosingOrder.
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE_AGREE:
            case NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE_REFUSE:
                BusinessServiceApi.PricingOrderCloseForm orderCloseForm = new BusinessServiceApi.PricingOrderCloseForm();
                orderCloseForm.id = requestValues.getOrderId();
                orderCloseForm.orderCloseStatus = BusinessServiceApi.PricingOrderCloseForm.wrapAction(action == NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE_AGREE);
                observable = mBusinessServiceApi.respondToClosingOrder(orderCloseForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            default:
                // Unknown action codes fail here, synchronously, before any request is made.
                throw new RuntimeException("非法的请求");
        }
        return observable;
    }

    /**
     * Sends an order-level action on a delayed-pricing order. Only confirm, refuse and
     * apply-cancel-by-creator are accepted, and each one posts the id-only form and emits true.
     * Any other code throws RuntimeException synchronously.
     */
    public static Observable<Boolean> postDelayedPricingOrderAction(BusinessServiceApi mBusinessServiceApi,
                                                                    PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues requestValues) {
        Observable<Boolean> observable;
        BusinessServiceApi.OrderActionForm form = new BusinessServiceApi.OrderActionForm();
        form.id = requestValues.getOrderId();
        int action = requestValues.getAction();
        switch (action) {
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_CONFIRM:
                observable = mBusinessServiceApi.confirmPricingOrderDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_REFUSE:
                observable = mBusinessServiceApi.rejectPricingOrderDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            // Apply-cancel here uses the creator's cancel constant, which differs from the
            // ACTION_APPLY_CANCEL constant used by the pricing-action methods.
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_APPLY_CANCEL_CREATOR:
                observable = mBusinessServiceApi.applyCancelPricingOrderDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            default:
                throw new RuntimeException("非法的请求");
        }
        return observable;
    }

    /**
     * Sends an action on one pricing entry of a delayed-pricing order, identified by order id plus
     * pricing id. The result type is Object because most actions emit true, while update-price
     * emits the reloaded order or the pricing list instead. Callers must therefore check what they
     * receive. Unknown codes throw RuntimeException synchronously.
     */
    public static Observable<Object> postDelayedPricingAction(BusinessServiceApi mBusinessServiceApi,
                                                              PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues requestValues) {
        Observable<Object> observable;

        // This base form carries the order id and the pricing id. Actions that need an amount,
        // price or status build their own form below and leave this one unused.
        BusinessServiceApi.OrderPricingDelayedActionForm form = new BusinessServiceApi.OrderPricingDelayedActionForm();
        form.id = requestValues.getOrderId();
        form.pricingId = requestValues.getPricingId();
        int action = requestValues.getAction();
        switch (action) {
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM:
                observable = mBusinessServiceApi.confirmOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_REFUSE:
                observable = mBusinessServiceApi.rejectOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_DIRECTLY:
                // Cancel-directly and apply-cancel send the same form but to two different
                // endpoints, the pending-cancel one and the apply-cancel one.
                observable = mBusinessServiceApi.applyCancelPendingOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_APPLY_CANCEL:
                observable = mBusinessServiceApi.applyCancelOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING:
                observable = mBusinessServiceApi.finishOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_PRICING:
                observable = mBusinessServiceApi.cancelOrderPricingDelayed(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING:
                // Confirm-and-finish needs an amount, so it sends OrderPricingDelayedAddForm with
                // the order id, the pricing id and the amount.
                BusinessServiceApi.OrderPricingDelayedAddForm pricingOrderAddForm = new BusinessServiceApi.OrderPricingDelayedAddForm();
                pricingOrderAddForm.id = requestValues.getOrderId();
                pricingOrderAddForm.pricingId = requestValues.getPricingId();
                pricingOrderAddForm.amount = requestValues.getAmount();
                observable = mBusinessServiceApi.confirmAndAddOrderPricingDelayed(pricingOrderAddForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE:
                BusinessServiceApi.PricingDelayedPriceUpdaterForm updaterForm = new BusinessServiceApi.PricingDelayedPriceUpdaterForm();
                updaterForm.id = requestValues.getOrderId();
                updaterForm.pricingId = requestValues.getPricingId();
                updaterForm.price = requestValues.getNewPrice();
                // After the price update answers, flatMap replaces the response with a reload. It
                // fetches the order detail when isFinishToGetOrderDetail is true and the order's
                // pricing entry list otherwise. This branch therefore emits an OrderModel or a
                // List<PricingModel>, never true.
                observable = mBusinessServiceApi.updateOrderPricingPriceDelayed(updaterForm)
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<?>>() {
                            @Override
                            public Observable<?> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return requestValues.isFinishToGetOrderDetail() ?
                                        getOrderDetail(mBusinessServiceApi, requestValues.getOrderId())
                                        : getOrderPricingEntryList(mBusinessServiceApi, requestValues.getOrderId());
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_AGREE:
                BusinessServiceApi.PricingDelayedPriceUpdateRespondForm agreeForm = new BusinessServiceApi.PricingDelayedPriceUpdateRespondForm();
                agreeForm.id = requestValues.getOrderId();
                agreeForm.pricingId = requestValues.getPricingId();
                // Agreeing sends status TRUE together with the new price. The refuse case below
                // sends status FALSE and leaves the price unset.
                agreeForm.status = BooleanEntity.TRUE;
                agreeForm.price = requestValues.getNewPrice();
                observable = mBusinessServiceApi.respondToUpdateOrderPricingPriceDelayed(agreeForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_REFUSE:
                BusinessServiceApi.PricingDelayedPriceUpdateRespondForm respondForm = new BusinessServiceApi.PricingDelayedPriceUpdateRespondForm();
                respondForm.id = requestValues.getOrderId();
                respondForm.pricingId = requestValues.getPricingId();
                respondForm.status = BooleanEntity.FALSE;
                observable = mBusinessServiceApi.respondToUpdateOrderPricingPriceDelayed(respondForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_AGREE:
                BusinessServiceApi.OrderPricingCancelForm cancelForm = new BusinessServiceApi.OrderPricingCancelForm();
                cancelForm.id = requestValues.getOrderId();
                cancelForm.pricingId = requestValues.getPricingId();
                // Agreeing to and refusing a cancellation differ only in orderCancelStatus:
                // CANCEL_AGREED here and CANCEL_REFUSED in the next case.
                cancelForm.orderCancelStatus = EntityEnums.OrderCancelStatus.CANCEL_AGREED;
                observable = mBusinessServiceApi.respondToCancellingOrderPricingDelayed(cancelForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_REFUSE:
                BusinessServiceApi.OrderPricingCancelForm refuseCancelForm = new BusinessServiceApi.OrderPricingCancelForm();
                refuseCancelForm.id = requestValues.getOrderId();
                refuseCancelForm.pricingId = requestValues.getPricingId();
                refuseCancelForm.orderCancelStatus = EntityEnums.OrderCancelStatus.CANCEL_REFUSED;
                observable = mBusinessServiceApi.respondToCancellingOrderPricingDelayed(refuseCancelForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            default:
                // As in the other action methods, an unknown code throws before any request is
                // built or sent.
                throw new RuntimeException("非法的请求");
        }
        return observable;
    }

    /**
     * Supports the same action set as postDelayedPricingAction, but for pricing orders addressed
     * by order id alone and through the non-delayed endpoints. Every accepted action emits true,
     * including update-price, which reloads nothing here. Unknown codes throw RuntimeException
     * synchronously.
     */
    public static Observable<Boolean> postPricingOrderAction(BusinessServiceApi mBusinessServiceApi,
                                                             PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues requestValues) {
        BusinessServiceApi.OrderActionForm form = new BusinessServiceApi.OrderActionForm();
        form.id = requestValues.getOrderId();
        Observable<Boolean> observable;

        int action = requestValues.getAction();
        switch (action) {
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM:
                observable = mBusinessServiceApi.confirmPricingOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_REFUSE:
                observable = mBusinessServiceApi.rejectPricingOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_DIRECTLY:
                // Cancel-directly goes to the pending-cancel endpoint, while apply-cancel below
                // goes to a separate endpoint with the same form.
                observable = mBusinessServiceApi.applyCancelPendingPricingOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_APPLY_CANCEL:
                observable = mBusinessServiceApi.applyCancelPricingOrder(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_AGREE:
                // Cancellation responses use PricingOrderCancelForm, which has no pricing id and
                // carries CANCEL_AGREED or CANCEL_REFUSED.
                BusinessServiceApi.PricingOrderCancelForm cancelForm = new BusinessServiceApi.PricingOrderCancelForm();
                cancelForm.id = requestValues.getOrderId();
                cancelForm.orderCancelStatus = EntityEnums.OrderCancelStatus.CANCEL_AGREED;
                observable = mBusinessServiceApi.respondToCancellingOrder(cancelForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_REFUSE:
                BusinessServiceApi.PricingOrderCancelForm refuseCancelForm = new BusinessServiceApi.PricingOrderCancelForm();
                refuseCancelForm.id = requestValues.getOrderId();
                refuseCancelForm.orderCancelStatus = EntityEnums.OrderCancelStatus.CANCEL_REFUSED;
                observable = mBusinessServiceApi.respondToCancellingOrder(refuseCancelForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING:
                // Finish-pricing and cancel-pricing both reuse the id-only form.
                observable = mBusinessServiceApi.finishOrderPricing(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_PRICING:
                observable = mBusinessServiceApi.cancelOrderPricing(form)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING:
                // Confirm-and-finish sends the amount together with the order id in
                // PricingOrderAddForm.
                BusinessServiceApi.PricingOrderAddForm pricingOrderAddForm = new BusinessServiceApi.PricingOrderAddForm();
                pricingOrderAddForm.id = requestValues.getOrderId();
                pricingOrderAddForm.amount = requestValues.getAmount();
                observable = mBusinessServiceApi.confirmAndAddOrderPricing(pricingOrderAddForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE:
                // The price update posts OrderPriceUpdaterForm with the order id and the new
                // price, the same form updatePricingOrderPrice uses.
                BusinessServiceApi.OrderPriceUpdaterForm updaterForm = new BusinessServiceApi.OrderPriceUpdaterForm();
                updaterForm.id = requestValues.getOrderId();
                updaterForm.price = requestValues.getNewPrice();
                observable = mBusinessServiceApi.updateOrderPrice(updaterForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_AGREE:
                // Agreeing carries TRUE and the new price, while the refuse case carries FALSE and
                // no price.
                BusinessServiceApi.OrderPriceUpdaterResponderForm agreeForm = new BusinessServiceApi.OrderPriceUpdaterResponderForm();
                agreeForm.id = requestValues.getOrderId();
                agreeForm.status = BooleanEntity.TRUE;
                agreeForm.price = requestValues.getNewPrice();
                observable = mBusinessServiceApi.respondToUpdateOrderPrice(agreeForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            case PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_REFUSE:
                BusinessServiceApi.OrderPriceUpdaterResponderForm refuseForm = new BusinessServiceApi.OrderPriceUpdaterResponderForm();
                refuseForm.id = requestValues.getOrderId();
                refuseForm.status = BooleanEntity.FALSE;
                observable = mBusinessServiceApi.respondToUpdateOrderPrice(refuseForm)
                        .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return true;
                            }
                        });
                break;
            default:
                throw new RuntimeException("非法的请求");
        }
        return observable;
    }

    /**
     * Posts a new price for an order with the same form and endpoint as the update-price action of
     * postPricingOrderAction, but takes its own request values type. It emits true for any
     * response.
     */
    public static Observable<Boolean> updatePricingOrderPrice(BusinessServiceApi mBusinessServiceApi,
                                                              OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.OrderPriceUpdaterForm form = new BusinessServiceApi.OrderPriceUpdaterForm();
        form.id = requestValues.getOrderId();
        form.price = requestValues.getNewPrice();
        return mBusinessServiceApi.updateOrderPrice(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    /**
     * 更新订单产品参数
     *
     * @return true on success; failures are delivered as errors.
     */
    public static Observable<Object> updateOrderProducts(BusinessServiceApi mBusinessServiceApi,
                                                         OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<Object> observable;
        // Verify-only mode sends the verify form, which carries the product attributes, remark,
        // warehouse and premium but no payment, delivery or billing-date type. The full update
        // below sends all of them.
        if (requestValues.isOnlyVerifyPremium()) {
            BusinessServiceApi.OrderProductUpdaterVerifyForm form = new BusinessServiceApi.OrderProductUpdaterVerifyForm();
            form.orderId = requestValues.getOrderId();
            form.attributeBrand = requestValues.getProductBrand();
            form.attributeSpecs = requestValues.getProductSpecs();
            form.attributeMaterial = requestValues.getProductMaterial();
            form.attributeCustom = requestValues.getProductAttrCustom();
            form.remark = requestValues.getNote();
            form.warehouse = requestValues.getWarehouse();
            form.premium = requestValues.getPremium();

            observable = mBusinessServiceApi.verifyUpdateOrderProduct(form)
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends AutoValueHttpResult<Object>>>() {
                        @Override
                        public Observable<? extends AutoValueHttpResult<Object>> call(Throwable throwable) {
                            DataException dataException = CommonDataHelper.getCausedByDataException(throwable);
                            if (dataException != null) {
                                List<String> targetErrorCodes = Arrays.asList(
                                        ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_QUOTATION_REPOST
                                        , ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_ORDER
                                );
                                CommonDataHelper.extractAndDeserializeErrorData(dataException, new TypeToken<String>() {
                                }.getType(), targetErrorCodes);
                            }
                            // The result of the helper call is not used, and the original
                            // throwable is re-emitted in every case, so subscribers still receive
                            // the same error.
                            return Observable.error(throwable);
                        }
                    })
                    .map(new Func1<AutoValueHttpResult<Object>, Object>() {
                        @Override
                        public Object call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return true;
                        }
                    });

        } else {
            // The full update form adds paymentType, deliveryType and billingDateType, taken from
            // the string getters of the request values.
            BusinessServiceApi.OrderProductUpdaterForm form = new BusinessServiceApi.OrderProductUpdaterForm();
            form.orderId = requestValues.getOrderId();
            form.attributeBrand = requestValues.getProductBrand();
            form.attributeSpecs = requestValues.getProductSpecs();
            form.attributeMaterial = requestValues.getProductMaterial();
            form.attributeCustom = requestValues.getProductAttrCustom();
            form.paymentType = requestValues.getPaymentTypeString();
            form.deliveryType = requestValues.getDeliveryTypeString();
            form.billingDateType = requestValues.getBillingDateTypeString();
            form.remark = requestValues.getNote();
            form.warehouse = requestValues.getWarehouse();
            form.premium = requestValues.getPremium();

            // The full update has no error hook, so errors reach the subscriber unchanged, and any
            // response is mapped to true.
            observable = mBusinessServiceApi.updateOrderProduct(form)
                    .map(new Func1<AutoValueHttpResult<Object>, Object>() {
                        @Override
                        public Object call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return true;
                        }
                    });
        }

        return observable;
    }

    /**
     * Lists the pricing entries of one order by sending each AutoPricing in the response's list
     * through BusinessMapper.mapPricingModel. postDelayedPricingAction also uses it to reload the
     * entries after a price update.
     */
    public static Observable<List<PricingModel>> getOrderPricingEntryList(BusinessServiceApi mBusinessServiceApi,
                                                                          String orderId) {
        BusinessServiceApi.OrderPricingQueryForm form = new BusinessServiceApi.OrderPricingQueryForm();
        form.orderId = orderId;
        return mBusinessServiceApi.getOrderPricingList(form)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPricing>>, List<PricingModel>>() {
                    @Override
                    public List<PricingModel> call(AutoValueHttpResult<CommonListWrapper<AutoPricing>> httpResult) {
                        return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoPricing, PricingModel>() {
                            @Override
                            public PricingModel map(AutoPricing entry) {
                                return BusinessMapper.mapPricingModel(entry);
                            }
                        });
                    }
                });
    }

    // 本地构造的押金数据，不请求网络
    private static Observable<OrderDepositDetailModel> getOrderDepositDetail(String orderId) {
        PricingDepositModel depositModel = new PricingDepositModel();
        Random random = new Random();
        depositModel.setProductId("");
        depositModel.setProductName(String.format("product name %s", ""));
        depositModel.setExempt(String.valueOf(random.nextInt(10)));
        depositModel.setProportion(String.valueOf(random.nextInt(100) + 10));

        OrderDepositDetailModel detailModel = new OrderDepositDetailModel();
        detailModel.setProductId(depositModel.getProductId());
        detailModel.setProductName(depositModel.getProductName());
        detailModel.setLimited(true);
        detailModel.setDepositModel(depositModel);
        detailModel.setOrderId(orderId);
        detailModel.setDepositPayed(false);
        detailModel.setPayedDeposit(null);
        // Observable.just emits this one detail and completes, and zip in getOrderDetailInternal
        // pairs it with the single order detail.
        return Observable.just(detailModel);
    }

    /**
     * Fills the product order form with amount, quotation id and product id. The instrument field
     * is set only for delayed-pricing requests and is left unset otherwise.
     */
    private static BusinessServiceApi.ProductOrderCreationForm createOrderCreationForm(
            ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.ProductOrderCreationForm form = new BusinessServiceApi.ProductOrderCreationForm();
        form.amount = requestValues.getAmount();
        form.quotationId = requestValues.getQuotationId();
        form.productId = requestValues.getProductId();
        if (requestValues.isForDelayedPricing()) {
            form.instrument = requestValues.getPivotInstrument();
        }
        return form;
    }

    /**
     * Sends the form built by createOrderCreationForm and emits the id of the created order.
     */
    private static Observable<String> createProductOrder(BusinessServiceApi mBusinessServiceApi,
                                                         ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.ProductOrderCreationForm form = createOrderCreationForm(requestValues);
        return mBusinessServiceApi.createOrder(form)
                .map(new Func1<AutoValueHttpResult<AutoSimpleOrder>, String>() {
                    @Override
                    public String call(AutoValueHttpResult<AutoSimpleOrder> autoOrderAutoValueHttpResult) {
                        return autoOrderAutoValueHttpResult.data().id();
                    }
                });
    }

    /**
     * Posts amount, quotation id and product id to the order check endpoint, and maps any response
     * to true.
     */
    private static Observable<Boolean> checkProductOrderInternal(BusinessServiceApi mBusinessServiceApi,
                                                                 ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.OrderCheckerForm form = new BusinessServiceApi.OrderCheckerForm();
        form.amount = requestValues.getAmount();
        form.quotationId = requestValues.getQuotationId();
        form.productId = requestValues.getProductId();

        return mBusinessServiceApi.checkOrder(form)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AutoValueHttpResult<Object>>>() {
                    @Override
                    public Observable<? extends AutoValueHttpResult<Object>> call(Throwable throwable) {
                        DataException dataException = CommonDataHelper.getCausedByDataException(throwable);
                        if (dataException != null) {
                            // On error, a DataException obtained from getCausedByDataException is
                            // passed to extractAndDeserializeErrorData with a String type and no
                            // code list, unlike the product-update verify path.
                            CommonDataHelper.extractAndDeserializeErrorData(dataException, new TypeToken<String>() {
                            }.getType());
                        }
                        // Whatever the helper did, the original throwable is re-emitted, so the
                        // check still fails for the subscriber.
                        return Observable.error(throwable);
                    }
                })
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    /**
     * Fills the base fields shared by normal order queries: evaluation type, quotation type,
     * paging, one creator field and status. The filter preferences applied by the overload below
     * may overwrite status and orderFinishedStatus afterwards.
     */
    private static void createOrdersQueryForm(BusinessServiceApi.OrdersQueryForm form,
                                              MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        form.evaluationType = EntityEnums.EvaluationType.convertFromOrderEvaluationType(requestValues.getEvaluationType());
        form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.getQuotationType());
        form.page = requestValues.getPage();
        form.pageSize = requestValues.getPageSize();

        // As in getMyDelayedPricingOrders, the creator type picks the single creator field that
        // carries getCreator(), and unknown types set none.
        switch (requestValues.getCreatorType()) {
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_ORDER_COMPANY:
                form.orderCreatorCompany = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_ORDER_USER:
                form.orderCreator = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_COMPANY:
                form.quotationCreatorCompany = requestValues.getCreator();
                break;
            case MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_USER:
                form.quotationCreator = requestValues.getCreator();
                break;
        }
        // The else-if below tests the opposite condition, so exactly one branch runs for every
        // evaluation type, including null. Example: a null evaluation type with FINISHED takes
        // this branch and sends FINISHED1.
        if (requestValues.getEvaluationType() != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (requestValues.getOrderStatus() == CommonEnums.OrderStatus.FINISHED) {
                form.status = EntityEnums.OrderStatus.FINISHED1;
            } else {
                form.status = EntityEnums.OrderStatus.convertFrom(requestValues.getOrderStatus());
            }

            // Only non-exact-price queries convert orderFinishedStatus from the request. The
            // exact-price branch leaves it unset.
            form.orderFinishedStatus = EntityEnums.OrderFinishedStatus.convertFrom(requestValues.getOrderFinishedStatus());
        } else if (requestValues.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (requestValues.getOrderStatus() == CommonEnums.OrderStatus.FINISHED) {
                form.status = EntityEnums.OrderStatus.FINISHED2;
            } else {
                // Exact-price queries map FINISHED to FINISHED2, and every other status goes
                // through convertFrom.
                form.status = EntityEnums.OrderStatus.convertFrom(requestValues.getOrderStatus());
            }
        }
    }

    /**
     * Builds a fresh OrdersQueryForm in order: base fields first, then optional filter preferences
     * that can replace status and orderFinishedStatus, and finally sort, search and period. It
     * never returns null.
     */
    @NonNull
    private static BusinessServiceApi.OrdersQueryForm createOrdersQueryForm(
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.OrdersQueryForm form = new BusinessServiceApi.OrdersQueryForm();
        // The base fields must be filled before the preference block runs, because the
        // order-and-transaction status there overwrites status and orderFinishedStatus.
        createOrdersQueryForm(form, requestValues);
        OrderFilterPreferences preferences = requestValues.getFilterPreferences();
        if (preferences != null) {
            BaseFilterPreferences.FilterProduct product = preferences.getFilterProduct();
            // Product filters are read from the Tuple4 in the order product id, brands, specs,
            // materials, as in the delayed-pricing query.
            Tuple4<String, List<String>, List<String>, List<String>> productTuple = CommonDataHelper.fixCheckedProduct(product);
            form.productId = productTuple.getData1();
            form.attrBrands = productTuple.getData2();
            form.attrSpecs = productTuple.getData3();
            form.attrMaterials = productTuple.getData4();

            BaseFilterPreferences.FilterRegionAndWarehouse regionAndWarehouse = preferences.getFilterRegionAndWarehouse();
            if (regionAndWarehouse != null) {
                RegionTreeModel regionModel = regionAndWarehouse.getCheckedRegion();
                form.regionCode = CommonDataHelper.fixCheckedRegion(regionModel);

                List<WarehouseModel> checkedWarehouseList = regionAndWarehouse.getCheckedWarehouseList();
                form.warehouseList = CommonDataHelper.fixCheckedWarehouse(checkedWarehouseList);
            }

            CompanyModel company = preferences.getFilterCompany();
            // The company is converted without a null check, as in the delayed-pricing query.
            form.exchangeCompany = CommonDataHelper.fixCheckedCompany(company);

            // The date filter is sent only when both ends are set, and a range with one null end
            // is dropped entirely. Both dates are formatted by DateHelper.formatDate.
            Tuple2<Date, Date> range = preferences.getFilterDateRange();
            if (range != null && range.getData1() != null && range.getData2() != null) {
                form.filterDateStart = DateHelper.formatDate(range.getData1());
                form.filterDateEnd = DateHelper.formatDate(range.getData2());
            }

            OrderFilterPreferences.OrderAndTransactionStatus orderAndTransactionStatus = preferences.getOrderAndTransactionStatus();
            if (orderAndTransactionStatus != null) {
                // For non-exact-price queries, the preference status replaces the base status,
                // with FINISHED becoming FINISHED1. The transaction code then picks
                // orderFinishedStatus.
                if (requestValues.getEvaluationType() != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                    CommonEnums.OrderStatus orderStatus = orderAndTransactionStatus.getOrderStatus();
                    if (orderStatus == CommonEnums.OrderStatus.FINISHED) {
                        form.status = EntityEnums.OrderStatus.FINISHED1;
                    } else {
                        form.status = EntityEnums.OrderStatus.convertFrom(orderStatus);
                    }

                    // NONE, PARTIAL and COMPLETE map to the matching OrderFinishedStatus. Any
                    // other code leaves it null, and the assignment below then clears the value
                    // converted from the request.
                    EntityEnums.OrderFinishedStatus finishedStatus = null;
                    int t = orderAndTransactionStatus.getOrderTransactionStatus();
                    switch (t) {
                        case CommonEnums.OrderTransactionStatusWrapper.NONE:
                            finishedStatus = EntityEnums.OrderFinishedStatus.NONE;
                            break;
                        case CommonEnums.OrderTransactionStatusWrapper.PARTIAL:
                            finishedStatus = EntityEnums.OrderFinishedStatus.PARTIAL;
                            break;
                        case CommonEnums.OrderTransactionStatusWrapper.COMPLETE:
                            finishedStatus = EntityEnums.OrderFinishedStatus.COMPLETE;
                            break;
                    }
                    form.orderFinishedStatus = finishedStatus;
                } else if (requestValues.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                    // For exact-price queries, FINISHED becomes FINISHED2, the transaction code is
                    // ignored and orderFinishedStatus is set to null.
                    CommonEnums.OrderStatus orderStatus = orderAndTransactionStatus.getOrderStatus();
                    if (orderStatus == CommonEnums.OrderStatus.FINISHED) {
                        form.status = EntityEnums.OrderStatus.FINISHED2;
                    } else {
                        form.status = EntityEnums.OrderStatus.convertFrom(orderStatus);
                    }
                    form.orderFinishedStatus = null;
                }
            }
        }

        // 添加排序项
        form.sortBy = CommonApiArgs.OrderSortBy.wrap(requestValues.getSortBy());
        // sortType is sent only for amount or time sorting. Other sort keys send sortBy alone.
        if (requestValues.getSortBy() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_AMOUNT ||
                requestValues.getSortBy() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_TIME) {
            form.sortType = CommonApiArgs.SortType.wrap(requestValues.getSortType());
        }

        // 添加搜索字段
        if (requestValues instanceof MyOrdersUseCaseHandlerWrapper.UseCaseImpl.SearchRequestValues) {
            // The search key is read through a cast to SearchRequestValues. The delayed-pricing
            // query instead checks SearchInterface.
            form.searchKey = ((MyOrdersUseCaseHandlerWrapper.UseCaseImpl.SearchRequestValues) requestValues).getSearchKey();
        }

        // LATEST_DATA sends LATEST_DATA_PEROID_30, and any other data period sends null.
        form.latestDataPeriod = requestValues.getDataPeriod() == MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA ? BusinessServiceApi.OrdersQueryForm.LATEST_DATA_PEROID_30 : null;
        return form;
    }

    /**
     * Loads the order detail with getOrderDetailNew, maps it to DelayedPricingOrderDetailModel
     * through BusinessMapper.mapOrderDetailModel, and zips it with the locally built deposit
     * detail so that the emitted model carries that deposit detail.
     */
    private static Observable<OrderModel> getOrderDetailInternal(BusinessServiceApi mBusinessServiceApi, String orderId) {
        // 订单详情数据mapper
        Observable<OrderModel> orderObservable = mBusinessServiceApi
                .getOrderDetailNew(new BusinessServiceApi.OrderQueryForm(orderId))
                .map(new Func1<AutoValueHttpResult<MultipleProductOrderDetail>, DelayedPricingOrderDetailModel>() {
                    @Override
                    public DelayedPricingOrderDetailModel call(AutoValueHttpResult<MultipleProductOrderDetail> httpResult) {
                        DelayedPricingOrderDetailModel model = BusinessMapper.mapOrderDetailModel(httpResult.data());
                        return model;
                    }
                });

        // zip waits for one item from each source and calls the combiner once for each pair. An
        // error from the detail request ends the zip with that error.
        return Observable.zip(orderObservable, getOrderDepositDetail(orderId), new Func2<OrderModel, OrderDepositDetailModel, OrderModel>() {
            @Override
            public OrderModel call(OrderModel orderModel, OrderDepositDetailModel orderDepositDetailModel) {
                // The instanceof check guards the cast. A model that is not a
                // DelayedPricingOrderDetailModel, or a null model, is emitted without a deposit
                // detail.
                if (orderModel instanceof DelayedPricingOrderDetailModel) {
                    ((DelayedPricingOrderDetailModel) orderModel).setDepositDetailModel(orderDepositDetailModel);
                }
                return orderModel;
            }
        });
    }

    /**
     * Builds the full query form, calls getMyOrdersNew and maps the response's orders with
     * BusinessMapper.mapNormalOrderModels. getMyNormalOrders is its only caller.
     */
    private static Observable<List<MultipleProductsOrderModel>> getMyNormalOrdersInternal(BusinessServiceApi mBusinessServiceApi,
                                                           MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.OrdersQueryForm form = createOrdersQueryForm(requestValues);
        return mBusinessServiceApi.getMyOrdersNew(form)
                .map(new Func1<AutoValueHttpResult<MulProductOrdersWrapper>, List<MultipleProductsOrderModel>>() {
                    @Override
                    public List<MultipleProductsOrderModel> call(AutoValueHttpResult<MulProductOrdersWrapper> httpResult) {
                        MulProductOrdersWrapper wrapper = httpResult.data();
                        // The raw List cast returns the mapper's result as
                        // List<MultipleProductsOrderModel> without touching the elements.
                        return (List) BusinessMapper.mapNormalOrderModels(wrapper.orders());
                    }
                });
    }

}
