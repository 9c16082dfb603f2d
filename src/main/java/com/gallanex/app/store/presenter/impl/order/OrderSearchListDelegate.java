/*
 * Adapts the delayed-pricing order list for search results. Both filter views are hidden, and a
 * mapper installed on the adapter picks one of three row holders for each order from its
 * evaluation type.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

public class OrderSearchListDelegate extends DelayedPricingOrderListDelegate {

    @Override
    protected boolean shouldShowTopFilterView() {
        return false;
    }

    @Override
    protected boolean shouldShowBottomFilterView() {
        return false;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The mapper is installed only when the helper's adapter is a
        // DefaultHolderDelegateAdapter; with any other adapter nothing is changed here.
        RecyclerView.Adapter<AbsItemViewHolder<OrderModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapperExt());
        }
    }

    /**
     * Turns a type code from UIItemMapperExt into a holder. The common and pricing codes get the
     * UserOrderListDelegate holders, and the delayed-pricing code gets
     * DelayedPricingOrderListDelegate's pricing holder, with null as its second argument and the
     * listener passed as a raw type. Any other code returns null.
     */
    @Override
    protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup parent, int itemType, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> l) {
        return itemType == UIItemMapperExt.TYPE_ORDER_COMMON ? new UserOrderListDelegate.OrderItemNormalHolder(parent, l)
                : itemType == UIItemMapperExt.TYPE_ORDER_PRICING ? (new UserOrderListDelegate.OrderItemPricingHolder(parent, l))
                : (itemType == UIItemMapperExt.TYPE_ORDER_PRICING_DELAYED ? (new DelayedPricingOrderListDelegate.OrderItemPricingHolder(parent, null, (RecyclerViewArrayAdapter.OnItemEventListener) l)) : null);
    }

    /**
     * Adds code 3 for delayed-pricing orders; plain pricing orders map to TYPE_ORDER_PRICING and
     * every other evaluation type maps to TYPE_ORDER_COMMON.
     */
    static class UIItemMapperExt extends UserOrderListDelegate.UIItemMapper {
        public static final int TYPE_ORDER_PRICING_DELAYED = 3;

        @Override
        public int getUiItemType(int position, OrderModel item) {
            return item.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED ? TYPE_ORDER_PRICING_DELAYED :
                    (item.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING ? TYPE_ORDER_PRICING : TYPE_ORDER_COMMON);
        }
    }
}
