/*
 * Shows a user's delayed-pricing orders by specialising the general user order list. The arguments
 * always carry the TYPE_PRICING_DELAYED evaluation type, and the search request is rebuilt as
 * delayed-pricing request values. Rows are rendered by DelayedPricingOrderListDelegate, and a tap
 * opens the delayed-pricing order detail screen.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;

public class DelayedPricingOrderListFragment extends UserOrderListFragment {
    /**
     * Writes the same arguments as the base helper, with the evaluation type fixed to
     * TYPE_PRICING_DELAYED.
     */
    public static void writeArgs(Bundle args, final CommonEnums.QuotationType orderSource,
                                 final CommonEnums.OrderQuotationType orderType) {
        UserOrderListFragment.writeArgs(args, orderSource, orderType, CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
    }

    // 搜索查询参数
    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getRequestId() {
        // Assumes the base returns RequestValues, or the cast throws. copyFrom builds
        // DelayedPricingRequestValues from those values, so the base filters carry over into the
        // delayed-pricing query.
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues  requestValueSuper = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) super.getRequestId();
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues requestValues =
                MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues.copyFrom(requestValueSuper);

        return requestValues;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        return super.createPagedListDataUseCaseHandler();
    }

    @Override
    protected Class<? extends UserOrderListDelegate> getViewDelegateClass() {
        return DelayedPricingOrderListDelegate.class;
    }

    @Override
    protected void onListItemClick(int position, OrderModel item) {
        // Registers for order update events before opening the detail screen for this order's id.
        registerOrderUpdateEvent();
        Navigator.getInstance().navigateOrderDetailForDelayedPricingScreen(getContext(), item.getId());
    }
}
