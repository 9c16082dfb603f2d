/*
 * Binds each row of the user's own quotation list on top of the shared quotation list delegate,
 * adding a warehouse label. presentView runs the base setup and then fetches the view callback
 * from the presenter, so mViewCallback stays null until presentView has run.
 * extractInitialDataList hands the list on unchanged, and onCreateItemHolder gives every row a
 * MyQuotationItemHolder that applies the warehouse text after the base row binding.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;

import java.util.List;

public class UserQuotationListDelegate extends BaseQuotationListDelegate<UserQuotationListDelegate.ViewCallback> {
    private static final String TAG = "UserQuotationListDelegate";
    public interface ViewCallback extends BaseQuotationListDelegate.ViewCallback {
    }

    private ViewCallback mViewCallback;

    public UserQuotationListDelegate(){
        super();
    }

    @Override
    public void presentView(Bundle model) {
        super.presentView(model);
        // Read only after the base presentView call, so the presenter is queried once the base
        // setup has run.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    public void setInitialData(List<QuotationModel> list) {
        super.setInitialData(list);
    }

    @Override
    protected List<QuotationModel> extractInitialDataList(List<QuotationModel> list) {
        // Returns the same list object with no filtering or copying, so the base shows exactly
        // what it was given.
        return list;
    }

    @Override
    protected AbsItemViewHolder<QuotationModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel> responsor) {
        return new MyQuotationItemHolder(parent,responsor);
    }

    protected class MyQuotationItemHolder extends ItemHolders.BaseQuotationItemHolder<QuotationModel> {

        public MyQuotationItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel> responsor) {
            super(parent, responsor, false);
        }

        @Override
        protected void onBindView(QuotationModel item) {
            // Base binding runs first, so the warehouse text below is applied on top of the common
            // row content.
            super.onBindView(item);
            // getView can give null when the row layout lacks this view; the whole warehouse step
            // is then skipped.
            TextView tvWarehouse = (TextView) getView(R.id.tv_quotation_warehouse);
            if(tvWarehouse != null) {
                SimpleWarehouse warehouse = null;
                // The cast has no type check, so every item bound by this holder must be a
                // SingleProductQuotationModel or binding throws ClassCastException.
                if (((SingleProductQuotationModel)item).getProduct() != null){
                    QuotationProductAndAttributes product = ((SingleProductQuotationModel)item).getProduct();
                    warehouse = product.getWarehouse();
                }

                if (warehouse != null) {
                    tvWarehouse.setVisibility(View.VISIBLE);
                    tvWarehouse.setText(warehouse.getName());
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so rows with and without
                    // a warehouse keep the same layout.
                    tvWarehouse.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface update) {
            super.onInstrumentUpdate(update);
        }
    }
}
