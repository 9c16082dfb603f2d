/*
 * Shows the signed-in user's delayed-pricing orders that are still pending, under the
 * pending-pricing title. It sends an all-pending delayed-pricing request carrying the current
 * user's id and draws the rows through PendingPricingOrderListDelegate; the rest of its behavior
 * comes from the parent delayed-pricing list fragment.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

/**
 * 待定价订单列表
 */
public class PendingPricingOrderListFragment extends DelayedPricingOrderListFragment {

    @Override
    protected boolean requireUserAuthenticated() {
        // Login is required because getRequestId reads the user id from the current profile.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Super runs first, so the parent's menu setup is in place before this screen's own title
        // is set.
        setCenterTitle("待点价订单");
    }

    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getRequestId() {
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues requestValues = new
                MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues();
        // The user id limits the request to the current user's orders.
        requestValues.setUserId(UserManager.getInstance().getProfile().getId());
        return requestValues;
    }

    @Override
    protected Class<? extends UserOrderListDelegate> getViewDelegateClass() {
        return PendingPricingOrderListDelegate.class;
    }

    @Override
    protected void onListItemClick(int position, OrderModel item) {
        super.onListItemClick(position, item);
    }
}
