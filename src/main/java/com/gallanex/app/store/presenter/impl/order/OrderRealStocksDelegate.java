/*
 * Shows the stock entries bound to one order as a list, with a header row, totals for the bound
 * and still unbound amounts, a piece-count hint and a bind button. presentView inflates the
 * header, wires the bind button and caches the presenter's ViewCallback, so it must run before any
 * click is handled. Totals come from one of two paths. setInitialData computes them from the list,
 * using the order amount from QuotationHelper when setOrderModel was called first.
 * setOrderRealStockModel copies them straight from a server OrderRealStockModel. Rows use the same
 * layout as the header and are filled by RealStockHeaders.populateData.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.order.helper.RealStockHeaders;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.List;

public class OrderRealStocksDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<OrderRealStocksDelegate.ViewCallback>, RealStockModel, List<RealStockModel>> {
    /**
     * Used only to get the order total in calculateAmount; while it is null the available amount
     * shows "-", so it must be set before setInitialData to show a remainder.
     */
    private OrderModel mOrderModel;
    /**
     * Cached in presentView, which must run before onViewClick uses it.
     */
    private OrderRealStocksDelegate.ViewCallback mViewCallback;

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_real_stocks_v2;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        setupHeader();
        bindClickEvent(R.id.tv_order_action_bind_real_stock);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.tv_order_action_bind_real_stock) {
            mViewCallback.onBindRealStockClick();
        }
    }

    private void setupHeader() {
        // The header is inflated only when the stub is found, using the same layout that each list
        // row uses.
        ViewStubCompatExt stub = (ViewStubCompatExt) getView(R.id.layout_header_stub);
        if (stub != null) {
            int res = R.layout.layout_item_contract_real_sku;
            stub.setLayoutResource(res);
            View headerView = stub.inflate();
            RealStockHeaders.setupHeader(headerView);
        }
    }

    public void setBindRealStockVisibility(boolean canBindRealStock) {
        View viewBind = getView(R.id.tv_order_action_bind_real_stock);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        viewBind.setVisibility(canBindRealStock ? View.VISIBLE : View.GONE);
    }

    public void setOrderModel(OrderModel model) {
        mOrderModel = model;
    }

    @Override
    public void setInitialData(List<RealStockModel> realStockModels) {
        super.setInitialData(realStockModels);
        // data1 is the bound sum and data2 the unbound remainder, which is null when no order
        // model is set.
        Tuple2<String, String> v = calculateAmount(realStockModels);
        String unbound = v.getData2();
        if (unbound != null) {
            setText(R.id.tv_real_stocks_available, unbound);
        } else {
            setText(R.id.tv_real_stocks_available, "-");
        }
        String bound = v.getData1();
        // Bound is always written, and is "0" for an empty list.
        setText(R.id.tv_real_stocks_bound, bound);
        // As in setOrderRealStockModel, the count sums quantities for the same hint.
        int count = 0;
        for (RealStockModel e : realStockModels) {
            count += e.getQuantity() == null || e.getQuantity() == 0 ? 1 : e.getQuantity();
        }
        setText(R.id.tv_hint_real_stocks_bound_bottom, String.format("共计%s件，总实重为%s吨", count, bound));
    }


    /**
     * Only the amounts present in the model overwrite the screen; the allowed-exceed text is set
     * every time. The piece count and hint change only when a bound amount is present.
     */
    public void setOrderRealStockModel(OrderRealStockModel model) {
        if (model.getRealAmountAvailable() != null) {
            setText(R.id.tv_real_stocks_available, model.getRealAmountAvailable());
        }
        if (model.getRealAmountBound() != null) {
            String amountBound = model.getRealAmountBound();
            setText(R.id.tv_real_stocks_bound, model.getRealAmountBound());

            // Counts the model's own bound list, not the list shown by the adapter.
            List<RealStockModel> list = model.getRealStocksBound();
            int count = 0;
            for (RealStockModel e : list) {
                // A missing or 0 quantity counts as one piece; quantities 0 and 3 give 4.
                count += e.getQuantity() == null || e.getQuantity() == 0 ? 1 : e.getQuantity();
            }
            setText(R.id.tv_hint_real_stocks_bound_bottom, String.format("共计%s件，总实重为%s吨", count, amountBound));
        }
        setText(R.id.tv_real_stocks_exceed, model.getRealAllowedExceed());
    }

    /**
     * Returns (bound, unbound). Bound is "0" for a null or empty list; otherwise it is
     * StringUtils.plus over each entry's real amount. Unbound is the order total minus bound, via
     * StringUtils.subtract, and only when a total exists.
     */
    private Tuple2<String, String> calculateAmount(List<RealStockModel> list) {
        String total = null;
        if (mOrderModel != null) {
            total = QuotationHelper.getOrderAmountForContract(mOrderModel);
        }
        String bound;
        if (list != null && list.size() != 0) {
            bound = StringUtils.plus(list, new StringUtils.EntryConverter<RealStockModel, String>() {
                @Override
                public String convert(RealStockModel entry) {
                    return entry.getRealAmount();
                }
            });
        } else {
            bound = String.valueOf(0);
        }

        String unbound = null;
        if (total != null) {
            unbound = StringUtils.subtract(total, bound);
        }
        return new Tuple2<String, String>(bound, unbound);
    }

    @Override
    protected List<RealStockModel> extractInitialDataList(List models) {
        // Passes the raw list through unchanged, as an unchecked conversion.
        return models;
    }

    @Override
    protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener l) {
        return new OrderRealStocksDelegate.RealStockPickerHolder(parent, l);
    }


    /**
     * Row holder that binds each item through onBindView(item) to RealStockHeaders.populateData.
     * It registers itself as a layout-change listener when its view is created.
     */
    class RealStockPickerHolder extends AbsItemViewHolder<RealStockModel> implements View.OnLayoutChangeListener {

        public RealStockPickerHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l) {
            super(parent, R.layout.layout_item_contract_real_sku, null, l);
        }

        public void onItemViewCreated() {
            super.onItemViewCreated();
            itemView.addOnLayoutChangeListener(this);
        }

        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
        }

        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
        }

        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        protected void onBindView(RealStockModel item) {
            RealStockHeaders.populateData(this, item);
        }

        protected void onBindView(int position, RealStockModel item) {
            super.onBindView(position, item);
        }

        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        }

        protected boolean hasCustomBackground() {
            return super.hasCustomBackground();
        }

        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Adds the bind-button click to the common list callback; the view presenter must supply an
     * implementation, which presentView reads.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<RealStockModel> {
        void onBindRealStockClick();
    }

}
