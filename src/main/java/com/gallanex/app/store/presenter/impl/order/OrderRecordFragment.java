/*
 * Loads the history records of one order and shows them through OrderRecordDelegate. The order ID
 * stored by writeArgs is read in onReadArgs and wrapped into the request by getDataRequestId.
 * OrderRecordUseCaseHandlerWrapper is built with the application's thread executor, post-execution
 * thread and logic repository. transformUIData passes the resulting OrderRecordModel to the
 * delegate, and getViewCallback supplies the callback the delegate caches.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.OrderRecordUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

public class OrderRecordFragment extends CommonDataFragmentPresenter<OrderRecordDelegate,
        OrderRecordDelegate.ViewCallback,
        OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        OrderRecordUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        OrderRecordModel> {

    public static final String KEY_ORDER_ID = "order_id";

    public static void writeArgs(Bundle bundle, String orderId){
        bundle.putString(KEY_ORDER_ID, orderId);
    }

    private String mOrderId;

    private OrderRecordDelegate.ViewCallback mViewCallback;

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // There is no default: if writeArgs was not used, the ID is null and goes into the request
        // as it is.
        mOrderId = args.getString(KEY_ORDER_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        setCenterTitle("订单记录");
    }

    @Override
    protected OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues getDataRequestId() {
        return new OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mOrderId);
    }

    @Override
    protected UseCaseHandlerWrapper<OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            OrderRecordUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createUseCaseHandlerWrapper() {
        return new OrderRecordUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected OrderRecordModel transformUIData(OrderRecordUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
        // Only the model reaches the delegate, whose extractInitialDataList reads its records.
        return responseValue.getOrderModel();
    }

    @Override
    public OrderRecordDelegate.ViewCallback getViewCallback() {
        // Created lazily and cached, so every caller, including the delegate's presentView, gets
        // the same instance.
        if(mViewCallback == null){
            mViewCallback = new DelegateCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends OrderRecordDelegate> getViewDelegateClass() {
        return OrderRecordDelegate.class;
    }

    class DelegateCallbackImpl extends CommonDataFragmentPresenter<OrderRecordDelegate,
            OrderRecordDelegate.ViewCallback,
            OrderRecordUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            OrderRecordUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
            OrderRecordModel>.CommonDelegateCallbackImpl
        implements OrderRecordDelegate.ViewCallback{

        /**
         * Load-more, item clicks and idle scrolling do nothing here, matching a delegate that
         * hides its view-more area and makes rows non-clickable; refresh keeps the base behaviour.
         */
        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onListItemClick(int position, OrderRecordModel.Record data) {

        }

        @Override
        public void onScrollStateIdle() {

        }
    }
}
