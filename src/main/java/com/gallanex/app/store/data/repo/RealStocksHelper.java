/*
 * Builds request forms for BusinessServiceApi, calls the API and maps each AutoValueHttpResult
 * into domain models, returning Observables without subscribing to them. Product queries build
 * their form through createProductForm and share queryProductRealStocks. The single-order queries
 * share mapOrderRealStocks, which splits the stocks of the first reply entry into all stocks,
 * bound stocks and bound ids. bindOrderRealStocks chains the bind call into
 * getOrderBoundRealStockModel, so callers receive the state read back after binding. Every method
 * is static and the class holds no state.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterRealStock;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocks;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocksSimple;
import com.gallanex.app.store.data.entity.product.AutoProductRealStocks;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.product.OrderRealStocksBinderUseCaseHandler;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Real stock (physical stock) queries and binding of BusinessRepoImpl. The order queries share
 * order/queryPhysicalStockList: the stocks of an order come back with a flag telling which are
 * bound to it.
 */
class RealStocksHelper {

    /**
     * Sends a form with none of its fields set here, so this helper applies no product, warehouse,
     * attribute or remaining-amount filter.
     */
    static Observable<List<RealStockModel>> queryRealStocks(BusinessServiceApi api) {
        return queryProductRealStocks(api, new BusinessServiceApi.ProductRealStockQueryForm());
    }

    /**
     * Stocks of the product that still hold at least the product amount.
     */
    static Observable<List<RealStockModel>> queryProductAvailableRealStocks(BusinessServiceApi api, RealStocksQueryUseCaseHandler.RequestValues.ProductId productId) {
        BusinessServiceApi.ProductRealStockQueryForm form = createProductForm(productId);
        // This line is the only difference from queryProductAllRealStocks. Both methods call the
        // same endpoint, and this one adds remainingProductAmount set to the product amount.
        form.remainingProductAmount = productId.productAmount;
        return queryProductRealStocks(api, form);
    }

    static Observable<List<RealStockModel>> queryProductAllRealStocks(BusinessServiceApi api, RealStocksQueryUseCaseHandler.RequestValues.ProductId productId) {
        return queryProductRealStocks(api, createProductForm(productId));
    }

    static Observable<List<RealStockModel>> queryOrderAvailableRealStocks(BusinessServiceApi api, RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        // Keeps only the full stock list of the order model; the bound subset and the amounts are
        // dropped.
        return queryOrderAvailableRealStockModel(api, productId).map(new Func1<OrderRealStockModel, List<RealStockModel>>() {
            @Override
            public List<RealStockModel> call(OrderRealStockModel model) {
                return model.getTotalRealStocks();
            }
        });
    }

    static Observable<OrderRealStockModel> queryOrderAvailableRealStockModel(BusinessServiceApi api, RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        // The form takes a list, but only this one order id is sent. This matches
        // mapOrderRealStocks, which reads just the first entry of the reply.
        BusinessServiceApi.OrderRealStockQueryForm form = new BusinessServiceApi.OrderRealStockQueryForm();
        form.orderIdList = Collections.singletonList(productId.orderId);
        // The order id given to the mapper is the requested one, not one read from the reply.
        return api.queryOrderAvailableRealStocks(form).map(mapOrderRealStocks(productId.orderId));
    }

    static Observable<OrderRealStockModel> getOrderBoundRealStockModel(BusinessServiceApi api, String orderId) {
        // Uses a different endpoint and form from the available-stock query, but the same mapping,
        // so both return the same model shape.
        BusinessServiceApi.OrderBoundRealStockDetailQueryForm form = new BusinessServiceApi.OrderBoundRealStockDetailQueryForm();
        form.orderIdList = Collections.singletonList(orderId);
        return api.queryOrderBoundRealStocksDetail(form).map(mapOrderRealStocks(orderId));
    }

    static Observable<List<RealStockModel>> getOrderBoundRealStocks(BusinessServiceApi api, String orderId) {
        // Returns the bound subset that mapOrderRealStocks derives from each stock's bound flag.
        // The list is empty when the reply had no entries.
        return getOrderBoundRealStockModel(api, orderId).map(new Func1<OrderRealStockModel, List<RealStockModel>>() {
            @Override
            public List<RealStockModel> call(OrderRealStockModel model) {
                return model.getRealStocksBound();
            }
        });
    }

    /**
     * Bound amounts and bound stock ids of each order, by order id.
     */
    static Observable<Map<String, OrderRealStockModel>> getOrderBoundRealStocks(BusinessServiceApi api, List<String> orderIds) {
        // orderIds goes to the server as given. The map is keyed by the orderId of each reply
        // entry, so an id with no entry is absent, and a repeated orderId keeps the last entry.
        BusinessServiceApi.OrderBoundRealStockQueryForm form = new BusinessServiceApi.OrderBoundRealStockQueryForm();
        form.orderIdList = orderIds;
        return api.queryOrderBoundRealStocks(form).map(new Func1<AutoValueHttpResult<List<AutoOrderRealStocksSimple>>, Map<String, OrderRealStockModel>>() {
            @Override
            public Map<String, OrderRealStockModel> call(AutoValueHttpResult<List<AutoOrderRealStocksSimple>> httpResult) {
                Map<String, OrderRealStockModel> map = new HashMap<>();
                // data() is iterated without a null check. A reply with null data throws
                // NullPointerException inside map, which reaches the subscriber as onError.
                for (AutoOrderRealStocksSimple entry : httpResult.data()) {
                    // Only the order id, the amounts and the bound ids are set here; no stock
                    // lists are filled, unlike the models built by mapOrderRealStocks.
                    OrderRealStockModel model = new OrderRealStockModel();
                    model.setOrderId(entry.orderId());
                    model.setRealAmountBound(entry.realAmountBound());
                    model.setRealAmountAvailable(entry.realAmountAvailable());
                    model.setRealAllowedExceed(entry.realAllowedExceed());
                    model.setRealStockIdsBound(entry.realStockIdsBound());
                    map.put(entry.orderId(), model);
                }
                return map;
            }
        });
    }

    /**
     * Binds the given stocks (with their amounts) to the order, then emits what the order has
     * bound now.
     */
    static Observable<OrderRealStockModel> bindOrderRealStocks(final BusinessServiceApi api, final OrderRealStocksBinderUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.OrderRealStockBinderForm form = new BusinessServiceApi.OrderRealStockBinderForm();
        form.orderId = requestValues.getOrderId();
        // Starts empty, so with neither stocks nor ids the bind call is sent with an empty entry
        // list.
        form.realStockEntries = new ArrayList<>();
        // A stock list takes precedence over an id list when both are present. Ids alone bind with
        // a null amount.
        if (requestValues.getRealStocks() != null) {
            for (RealStockModel model : requestValues.getRealStocks()) {
                // Each stock becomes one entry of its id and its real amount, in the order of the
                // input list.
                form.realStockEntries.add(BusinessServiceApi.OrderRealStockBinderForm.RealStockEntry.create(model.getId(), model.getRealAmount()));
            }
        } else if (requestValues.getRealStockIds() != null) {
            for (String id : requestValues.getRealStockIds()) {
                form.realStockEntries.add(BusinessServiceApi.OrderRealStockBinderForm.RealStockEntry.create(id, null));
            }
        }
        // flatMap waits for the bind reply and then issues the bound-detail query for the same
        // order. The content of the bind reply is not read, and a failing bind ends in onError
        // without making the second query.
        return api.bindOrderRealStocks(form).flatMap(new Func1<AutoValueHttpResult<Object>, Observable<OrderRealStockModel>>() {
            @Override
            public Observable<OrderRealStockModel> call(AutoValueHttpResult<Object> httpResult) {
                return getOrderBoundRealStockModel(api, requestValues.getOrderId());
            }
        });
    }

    static Observable<List<RealStockModel>> getContractBoundRealStocks(BusinessServiceApi api, String contractId) {
        BusinessServiceApi.ContractStockQueryForm form = new BusinessServiceApi.ContractStockQueryForm();
        form.contractId = contractId;
        // Maps with the one-argument mapRealStocks, whereas the product and order paths pass null
        // or an order id as a second argument.
        return api.queryContractRealStocks(form).map(new Func1<AutoValueHttpResult<List<AutoPickupLetterRealStock>>, List<RealStockModel>>() {
            @Override
            public List<RealStockModel> call(AutoValueHttpResult<List<AutoPickupLetterRealStock>> httpResult) {
                return BusinessMapper.mapRealStocks(httpResult.data());
            }
        });
    }

    private static BusinessServiceApi.ProductRealStockQueryForm createProductForm(RealStocksQueryUseCaseHandler.RequestValues.ProductId productId) {
        BusinessServiceApi.ProductRealStockQueryForm form = new BusinessServiceApi.ProductRealStockQueryForm();
        // Copies the ids across unchanged; note that quotationProductId goes into the form field
        // named productId.
        form.productCompanyId = productId.productCompanyId;
        form.productId = productId.quotationProductId;
        form.detailedProductId = productId.detailedProductId;
        // A null warehouse leaves that filter unset; otherwise the warehouse is sent as a
        // one-element list.
        if (productId.warehouse != null) {
            form.warehouse = Collections.singletonList(productId.warehouse);
        }
        SimpleCategoryAttribute attribute = productId.productAttributeValue;
        // Without an attribute, all four attribute filters stay unset. With one, listOf leaves
        // each null value unset and turns each other value into a one-element list.
        if (attribute != null) {
            form.attrBrand = listOf(attribute.getAttributeValueBrand());
            form.attrSpecs = listOf(attribute.getAttributeValueSpecs());
            form.attrMaterial = listOf(attribute.getAttributeValueMaterial());
            form.attrCustom = listOf(attribute.getAttributeValueCustom());
        }
        return form;
    }

    private static List<String> listOf(String value) {
        // Null gives null, so an absent value leaves the form field null rather than an empty
        // list; "x" gives ["x"].
        return value == null ? null : Collections.singletonList(value);
    }

    private static Observable<List<RealStockModel>> queryProductRealStocks(BusinessServiceApi api, BusinessServiceApi.ProductRealStockQueryForm form) {
        return api.queryProductAvailableRealStocks(form).map(new Func1<AutoValueHttpResult<AutoProductRealStocks>, List<RealStockModel>>() {
            @Override
            public List<RealStockModel> call(AutoValueHttpResult<AutoProductRealStocks> httpResult) {
                // Passes null as the order id, where mapOrderRealStocks passes its own order id.
                // data() and realStockEntries() are used without null checks.
                return BusinessMapper.mapRealStocks(httpResult.data().realStockEntries(), null);
            }
        });
    }

    /**
     * The stocks of the order: all of them, those bound to it and their ids, with the amounts and
     * the product of the first result entry.
     */
    private static Func1<AutoValueHttpResult<List<AutoOrderRealStocks>>, OrderRealStockModel> mapOrderRealStocks(final String orderId) {
        return new Func1<AutoValueHttpResult<List<AutoOrderRealStocks>>, OrderRealStockModel>() {
            @Override
            public OrderRealStockModel call(AutoValueHttpResult<List<AutoOrderRealStocks>> httpResult) {
                // A new model is built for each reply, and its order id comes from the request
                // rather than from the reply.
                OrderRealStockModel model = new OrderRealStockModel();
                model.setOrderId(orderId);
                List<RealStockModel> total = new ArrayList<>();
                List<RealStockModel> bound = new ArrayList<>();
                List<String> boundIds = new ArrayList<>();
                List<AutoOrderRealStocks> list = httpResult.data();
                // With null or empty data, the model still carries the order id and three empty
                // lists, while the amounts, product name, attribute and warehouse stay unset.
                if (list != null && !list.isEmpty()) {
                    // Only the first entry is read, and any further entries in the reply are
                    // ignored.
                    AutoOrderRealStocks entry = list.get(0);
                    model.setRealAmountBound(entry.realAmountBound());
                    model.setRealAmountAvailable(entry.realAmountAvailable());
                    model.setRealAllowedExceed(entry.realAllowedExceed());
                    model.setProductName(entry.productCategoryName());
                    // Both SimpleCategoryAttribute and SimpleWarehouse get null as their first
                    // constructor argument; only the names and attribute values come from the
                    // reply.
                    model.setProductAttribute(new SimpleCategoryAttribute(null, entry.productAttributeBrand(),
                            entry.productAttributeSpecs(), entry.productAttributeMaterial(), entry.productAttributeCustom()));
                    model.setWarehouse(new SimpleWarehouse(null, entry.productWarehouseName()));
                    // The order id is passed to the mapper, and the loop below splits the mapped
                    // stocks on each stock's isBoundOrder flag.
                    total.addAll(BusinessMapper.mapRealStocks(entry.realStockEntries(), orderId));
                    // bound and boundIds are filled in the same pass, so index i of one matches
                    // index i of the other. For example, stocks A (bound), B (not bound) and C
                    // (bound) give total [A, B, C], bound [A, C] and ids [id of A, id of C].
                    for (RealStockModel stock : total) {
                        if (stock.isBoundOrder()) {
                            bound.add(stock);
                            boundIds.add(stock.getId());
                        }
                    }
                }
                // The three lists are set in every case, so the getters return a list even for an
                // empty reply.
                model.setTotalRealStocks(total);
                model.setRealStocksBound(bound);
                model.setRealStockIdsBound(boundIds);
                return model;
            }
        };
    }
}
