/*
 * Shows the real stock items bound to one order as a single unpaged list, and lets the user open a
 * binder screen to change them. The arguments carry either an order ID or a whole OrderModel, and
 * onReadArgs resolves both into mOrderId, which getRequestId sends to
 * RealStocksQueryUseCaseHandler. A successful reply feeds two paths: transformUIData extracts the
 * bound list for the base list machinery, and onDataRequestSucceed hands the full
 * OrderRealStockModel to the delegate. When the binder screen returns, PickEventClient either
 * installs the returned selection directly or reloads from the server.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.List;

public class OrderRealStocksFragment extends CommonPagedListFragmentPresenter<OrderRealStocksDelegate,
        OrderRealStocksDelegate.ViewCallback,
        RealStocksQueryUseCaseHandler.RequestValues,
        RealStockModel,
        RealStocksQueryUseCaseHandler.BaseResponseValue,
        List<RealStockModel>>{

    /**
     * Keys shared by both writeArgs overloads and onReadArgs. One overload stores the ID and the
     * other stores the serialized model, and both store the bind flag.
     */
    private static final String KEY_ORDER_ID = "_id_";
    private static final String KEY_CAN_BIND_REALSTOCK = "_can_bind_";
    private static final String KEY_ORDER_MODEL = "_model_";

    public static void writeArgs(Bundle args, String orderId, boolean canBindRealStock){
        args.putString(KEY_ORDER_ID,orderId);
        args.putBoolean(KEY_CAN_BIND_REALSTOCK,canBindRealStock);
    }

    public static void writeArgs(Bundle args, OrderModel orderModel, boolean canBindRealStock){
        args.putSerializable(KEY_ORDER_MODEL,orderModel);
        args.putBoolean(KEY_CAN_BIND_REALSTOCK,canBindRealStock);
    }
    private String mOrderId;

    private OrderModel mOrderModel;

    /**
     * With neither ID nor model the fragment finishes and returns early, so the bind flag stays
     * false. A missing ID is taken from the model. The bind flag comes from its key when present,
     * otherwise from the model (true only for a FINISHED order), otherwise it stays false. Both
     * writeArgs overloads set the key, so the status fallback applies only to bundles built some
     * other way.
     */
    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mOrderId = args.getString(KEY_ORDER_ID);
        mOrderModel = (OrderModel) args.getSerializable(KEY_ORDER_MODEL);
        if(mOrderModel == null && mOrderId == null){
            finishFragment();
            return;
        }
        if(mOrderId == null && mOrderModel != null){
            mOrderId = mOrderModel.getId();
        }
        if(args.containsKey(KEY_CAN_BIND_REALSTOCK)){
            mCanBindRealStock = args.getBoolean(KEY_CAN_BIND_REALSTOCK,false);
        }else if(mOrderModel != null){
            mCanBindRealStock = mOrderModel.getStatus() == CommonEnums.OrderStatus.FINISHED;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        setCenterTitle("订单实物库存");
    }

    private boolean mCanBindRealStock;

    /**
     * Runs after onReadArgs, so the delegate receives the resolved model (null when only an ID was
     * passed) and whether to show the bind control.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewDelegate().setOrderModel(mOrderModel);
        getViewDelegate().setBindRealStockVisibility(mCanBindRealStock);
    }

    /**
     * The whole list for an order arrives in one response, so paging is off and addMoreData just
     * keeps the first response.
     */
    @Override
    protected boolean enablePaged() {
        return false;
    }

    @Override
    protected RealStocksQueryUseCaseHandler.BaseResponseValue addMoreData(RealStocksQueryUseCaseHandler.BaseResponseValue initialData,
                                                                          RealStocksQueryUseCaseHandler.BaseResponseValue data) {
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<RealStocksQueryUseCaseHandler.RequestValues,
            RealStocksQueryUseCaseHandler.BaseResponseValue> createPagedListDataUseCaseHandler() {
        return new RealStocksQueryUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<RealStocksQueryUseCaseHandler.RequestValues,
            RealStocksQueryUseCaseHandler.BaseResponseValue> createListDataUseCaseHandler() {
        // The unpaged path reuses a new instance of the same handler, since a paged wrapper is
        // also accepted as a plain wrapper.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected RealStocksQueryUseCaseHandler.RequestValues getRequestId() {
        // query type 2: real stocks of an order
        RealStocksQueryUseCaseHandler.RequestValues values = new RealStocksQueryUseCaseHandler.RequestValues(RealStocksQueryUseCaseHandler.RequestValues.TYPE_ORDER_BOUND);
        // mOrderId is the value resolved in onReadArgs, taken either from the ID argument or from
        // the model's getId.
        values.setId(new RealStocksQueryUseCaseHandler.RequestValues.StringId(mOrderId));
        return values;
    }

    @Override
    protected List<RealStockModel> transformUIData(RealStocksQueryUseCaseHandler.BaseResponseValue data) {
        // Relies on the order-bound query answering with OrderRealStockResponseValue; any other
        // subtype fails this cast with ClassCastException. Only the bound stocks become list rows.
        RealStocksQueryUseCaseHandler.OrderRealStockResponseValue orderData = (RealStocksQueryUseCaseHandler.OrderRealStockResponseValue) data;
        return orderData.getOrderRealStockModel().getRealStocksBound();
    }

    @Override
    protected void onDataRequestSucceed(RealStocksQueryUseCaseHandler.RequestValues requestValues, Object extra, RealStocksQueryUseCaseHandler.BaseResponseValue data, List<RealStockModel> transformedData) {
        super.onDataRequestSucceed(requestValues, extra, data, transformedData);
        RealStocksQueryUseCaseHandler.OrderRealStockResponseValue orderData = (RealStocksQueryUseCaseHandler.OrderRealStockResponseValue) data;
        // The delegate may already be gone when the result lands, so the full model is passed on
        // only while it exists; super has already handled the list.
        if(getViewDelegate() != null){
            getViewDelegate().setOrderRealStockModel(orderData.getOrderRealStockModel());
        }
    }

    @Override
    protected Class<? extends OrderRealStocksDelegate> getViewDelegateClass() {
        return OrderRealStocksDelegate.class;
    }

    private List<RealStockModel> getTotalRealStocks(){
        return null;
    }

    private List<RealStockModel> getBoundRealStocks(){
        return null;
    }

    class ViewCallbackImpl extends CommonDataListFragmentPresenter<OrderRealStocksDelegate,
            OrderRealStocksDelegate.ViewCallback,
            RealStocksQueryUseCaseHandler.RequestValues,
            RealStockModel,
            RealStocksQueryUseCaseHandler.BaseResponseValue,
            List<RealStockModel>>.CommonListDelegateCallbackImpl
        implements OrderRealStocksDelegate.ViewCallback {

        @Override
        public void onBindRealStockClick() {
            // The picker client is created once and kept in the field, so later clicks reuse the
            // same listener for the binder screen's result.
            if(mPickEventClient == null){
                mPickEventClient = new PickEventClient();
            }
            List<RealStockModel> totalRealStocks = getTotalRealStocks();
            List<RealStockModel> boundRealStocks = getBoundRealStocks();

            String orderId = mOrderId;

            // Only the order ID is posted; the other arguments go as null and false before
            // navigating.
            mPickEventClient.postArgs(orderId,null,null,null,false);
            Navigator.getInstance().navigateOrderRealStockBinderScreen(OrderRealStocksFragment.this.getContext());
        }
    }

    @Override
    protected OrderRealStocksDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    private PickEventClient mPickEventClient;
    class PickEventClient extends EventHolder.PickerEventClientHelper<String,RealStockModel>{
        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<String, RealStockModel> data) {
            // A non-null selection replaces the list without a new request and, when the server
            // extra is an OrderRealStockModel, also updates the delegate's model. A null selection
            // triggers a full reload instead. Nothing happens once the view is gone.
            if(getViewDelegate() != null ){
                if(data.selectedItems != null){
                    getViewDelegate().setInitialData(data.selectedItems);
                    if(data.extFromServer instanceof OrderRealStockModel){
                        getViewDelegate().setOrderRealStockModel((OrderRealStockModel) data.extFromServer);
                    }
                }else{
                    getRequestIdAndRefreshData();
                }
            }
        }
    }

}
