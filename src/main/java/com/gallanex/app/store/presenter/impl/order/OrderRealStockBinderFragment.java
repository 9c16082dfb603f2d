/*
 * Lets the user bind physical stock entries to a single order through the shared stock picker
 * screen. The pick event supplies the order as a wrapper, as an OrderModel or as a bare id.
 * getRequestId turns that into a query for stock that is available to or already bound to the
 * order. onDataRequestSucceed then pre-selects the entries bound to this order and marks those
 * bound elsewhere as always selected. On delivery, the selected ids are posted through
 * OrderRealStocksBinderUseCaseHandler. Only when that call succeeds is the returned
 * OrderRealStockModel passed to the parent picker and an update event posted, so mOrderId and
 * mOrderModel, set by the pick event, feed both the query and the post.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.OrderRealStocksBinderUseCaseHandler;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep2Delegate;
import com.gallanex.app.store.presenter.impl.contract.ContractStockPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.ContractStockPickerFragment;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderRealStockBinderFragment extends ContractStockPickerFragment {
    /**
     * Order id used by both the stock query and the bind request; it can be set without
     * mOrderModel when the pick event carries only a String id.
     */
    private String mOrderId;
    /**
     * Set only when the pick event provides a model; while it is null, the query carries no
     * attribute, warehouse or category filter.
     */
    private OrderModel mOrderModel;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        super.onReceivePickEvent(event);
        // The order is looked up in a fixed order of preference: first a ContractOrderWrapper,
        // then a plain OrderModel, and last a String id.
        ContractGenerationStep2Delegate.ContractOrderWrapper orderWrapper = extractPickerId(ContractGenerationStep2Delegate.ContractOrderWrapper.class);
        OrderModel orderModel;
        if (orderWrapper != null) {
            orderModel = orderWrapper.orderModel;
        } else {
            orderModel = extractPickerId(OrderModel.class);
        }
        if (orderModel == null) {
            String orderId = extractPickerId(String.class);
            mOrderId = orderId;
        } else {
            mOrderModel = orderModel;
            mOrderId = orderModel.getId();
        }
        // When nothing was extracted, there is no order to bind stock to, so the fragment finishes
        // instead of querying with a null id.
        if (mOrderId == null && mOrderModel == null) {
            finishFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Turns on the stock product display in the shared picker view once the base class has set
        // up the view delegate.
        super.onActivityCreated(savedInstanceState);
        ((ContractStockPickerDelegate) getViewDelegate()).setRealStockProductVisibility(true);
    }

    @Override
    protected RealStocksQueryUseCaseHandler.RequestValues getRequestId() {
        RealStocksQueryUseCaseHandler.RequestValues requestValues = new RealStocksQueryUseCaseHandler.RequestValues(RealStocksQueryUseCaseHandler.RequestValues.TYPE_ALL);
        // The TYPE_ALL given to the constructor is replaced at once, so the request always goes
        // out as TYPE_ORDER_AVAILABLE_AN_BOUND.
        requestValues.setType(RealStocksQueryUseCaseHandler.RequestValues.TYPE_ORDER_AVAILABLE_AN_BOUND);
        RealStocksQueryUseCaseHandler.RequestValues.OrderProductId id = new RealStocksQueryUseCaseHandler.RequestValues.OrderProductId();
        if (mOrderModel != null) {
            // For a multi-product order, attribute, warehouse id and category id all come from its
            // product; a product with no warehouse leaves warehouse null.
            if (mOrderModel instanceof MultipleProductsOrderModel) {
                id.productAttributeValue = ((MultipleProductsOrderModel)mOrderModel).getProduct().getProductAttribute();
                SimpleWarehouse warehouse = ((MultipleProductsOrderModel)mOrderModel).getProduct().getWarehouse();
                id.warehouse = warehouse != null ? warehouse.getId() : null;
                id.detailedProductId = ((MultipleProductsOrderModel)mOrderModel).getProduct().getProductCategoryId();
            } else {
                // A plain order supplies only its attributes; detailedProductId stays unset in
                // this branch.
                id.productAttributeValue = mOrderModel.getProductAttributes();
                id.warehouse = null;
            }
        }
        // orderId is set on every path, even when only the bare id from the pick event is known.
        id.orderId = mOrderId;
        requestValues.setId(id);
        return requestValues;
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return super.getViewDelegateClass();
    }


    /**
     * Handles two response shapes. V2 carries a bound model, which also feeds the view's bound
     * summary, while the older shape carries only the bound list. Any other response type gets
     * only the base class handling.
     */
    @Override
    protected void onDataRequestSucceed(RealStocksQueryUseCaseHandler.RequestValues requestValues, Object extra, RealStocksQueryUseCaseHandler.CommonResponseValue data, List<RealStockModel> transformedData) {
        super.onDataRequestSucceed(requestValues, extra, data, transformedData);
        if (data instanceof RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValueV2) {
            RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValueV2 totalWithBoundListResponseValue = (RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValueV2) data;
            List<RealStockModel> boundByMe = totalWithBoundListResponseValue.getRealStockModelBound().getRealStocksBound();
            // Entries bound to some order but missing from this order's bound list are passed as
            // always-selected items, apart from the editable selection in boundByMe.
            List<RealStockModel> boundByOther = calcAlwaysSelectedItems(data.getList(), boundByMe);
            ((CommonListPickerDelegate<RealStockModel>) getViewDelegate()).setSelectedItems(boundByMe);
            ((CommonListPickerDelegate<RealStockModel>) getViewDelegate()).setAlwaysSelectedItems(boundByOther);
            ((ContractStockPickerDelegate) getViewDelegate()).setRealStockBound(totalWithBoundListResponseValue.getRealStockModelBound());
        } else if (data instanceof RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValue) {
            RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValue totalWithBoundListResponseValue = (RealStocksQueryUseCaseHandler.TotalWithBoundListResponseValue) data;
            List<RealStockModel> boundByMe = totalWithBoundListResponseValue.getListBoundWithOrder();
            List<RealStockModel> boundByOther = calcAlwaysSelectedItems(data.getList(), boundByMe);
            ((CommonListPickerDelegate<RealStockModel>) getViewDelegate()).setSelectedItems(boundByMe);
            ((CommonListPickerDelegate<RealStockModel>) getViewDelegate()).setAlwaysSelectedItems(boundByOther);
        }
    }

    @Override
    protected List<RealStockModel> transformUIData(RealStocksQueryUseCaseHandler.CommonResponseValue data) {
        return super.transformUIData(data);
    }

    /**
     * Keeps the order of total and matches with contains, so RealStockModel equality decides
     * membership. Example: total [A bound, B bound, C unbound] and boundListByMe [A] give [B].
     */
    private List<RealStockModel> calcAlwaysSelectedItems(List<RealStockModel> total, List<RealStockModel> boundListByMe) {
        List<RealStockModel> boundByOther = new ArrayList<RealStockModel>();
        for (RealStockModel e : total) {
            if (e.isBoundOrder() && !boundListByMe.contains(e)) {
                boundByOther.add(e);
            }
        }
        return boundByOther;
    }


    @Override
    protected void deliverChoice() {
        // The whole body runs only when checkUserValid() returns false.
        if (!checkUserValid()) {
            AbsListPickerDelegate<RealStockModel> delegate = (AbsListPickerDelegate<RealStockModel>) getViewDelegate();
            List<RealStockModel> selectedItems = delegate.getSelectedItems();
            if (mData.getList() != null
                    && mData.getList().size() > 0) {

            }
            // The picker's check on the selected stock must pass; if it fails, a toast is shown
            // and no request is sent.
            boolean valid = ((ContractStockPickerDelegate) delegate).checkSelectedStockValid();
            if (!valid) {
                StyleHelper.showToast(getContext(), "关联的实库存超过剩余量");
                return;
            }
            // A null selection becomes an empty list, so the request still goes out, with an empty
            // id list.
            if (selectedItems == null) selectedItems = new ArrayList<>();
            postBoundRealStocks(selectedItems, new UseCaseHandlerWrapper.DataLoadCallback() {
                @Override
                public void onLoadSucceed(Object id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Object data) {
                    OrderRealStocksBinderUseCaseHandler.ResponseValue converted = (OrderRealStocksBinderUseCaseHandler.ResponseValue) data;
                    OrderRealStockModel ext = converted.getData();
                    // The parent picker receives the server's OrderRealStockModel rather than the
                    // local selection, and the update event carries mOrderId.
                    OrderRealStockBinderFragment.super.deliverChoice(ext);
                    EventBusFactory.getEventBus().post(new EventHolder
                            .OrderRealStockUpdateEvent(mOrderId));
                }

                @Override
                public void onLoadFailed(Object id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

                }
            });
        }
    }

    @Override
    protected Object getExtFromServer() {
        return null;
    }


    /**
     * Builds the use case from the thread executor, the post-execution thread and the LOGIC repo.
     * It sends the order id with both the selected ids and the selected models, and shows a
     * progress dialog until a reply arrives.
     */
    private void postBoundRealStocks(List<RealStockModel> selectedItems, final UseCaseHandlerWrapper.DataLoadCallback callback) {
        OrderRealStocksBinderUseCaseHandler wrapper = new OrderRealStocksBinderUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        OrderRealStocksBinderUseCaseHandler.RequestValues requestValues = new OrderRealStocksBinderUseCaseHandler.RequestValues();
        String id = mOrderId;
        // Maps the selection one to one onto entry ids, in the same order as the list.
        List<String> stocks = StringUtils.converterList(selectedItems, new StringUtils.EntryConverter<RealStockModel, String>() {
            @Override
            public String convert(RealStockModel entry) {
                return entry.getId();
            }
        });
        requestValues.setOrderId(id);
        requestValues.setRealStockIds(stocks);
        requestValues.setRealStocks(selectedItems);
        StyleHelper.showProgress(getContext(), false);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<OrderRealStocksBinderUseCaseHandler.RequestValues, OrderRealStocksBinderUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(OrderRealStocksBinderUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, OrderRealStocksBinderUseCaseHandler.ResponseValue data) {
                // When getViewDelegate() is null, the reply is dropped: the progress stays up and
                // the caller's callback does not run.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("绑定实物库存成功"));
                    if (callback != null) callback.onLoadSucceed(id, action, extra, data);
                }
            }

            @Override
            public void onLoadFailed(OrderRealStocksBinderUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.hideProgress(getActivity());
                    // The toast shows the exception's display message, and the failure is then
                    // forwarded to the caller; deliverChoice's own failure handler is empty.
                    StyleHelper.showToast(getActivity(), String.format("请求失败：%s", e.getDisplayMessage()));
                    if (callback != null) callback.onLoadFailed(id, action, extra, e);
                }
            }
        });
    }
}
