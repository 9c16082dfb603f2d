/*
 * A view delegate that lists tracked companies for a chosen product category and forwards the
 * user's actions to the presenter. presentView fetches the presenter's ViewCallback once. After
 * that, category changes and row clicks are passed to it, and both are dropped while it is null.
 * Rows use the common picker layout with the checkbox hidden, and each row shows the company's
 * value as its text.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

import java.util.List;

public class UserTrackedBusinessDelegate
        extends BaseUserTrackedBusinessDelegate<CompanyModel, UserTrackedBusinessDelegate.ViewCallback> {
    private ViewCallback mViewCallback;
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedProduct;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tracked_business;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The callback is set only after the view is presented; events before then hit the null
        // checks below and are ignored.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void onListItemClick(CompanyModel data) {
        // Forwards the clicked company so the presenter can open its detail; nothing happens if
        // the callback is not set yet.
        if (mViewCallback != null) {
            mViewCallback.onTrackedCompanyClick(data);
        }
    }

    @NonNull
    @Override
    protected AbsItemViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                       RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> responsor) {
        return new CompanyItemHolder(parent, responsor);
    }

    @Override
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel newItem) {
        if (mViewCallback != null) {
            // Passes the newly chosen product category to the presenter.
            mViewCallback.onProductCategoryChanged(newItem);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void setInitialData(List<CompanyModel> data) {
        super.setInitialData(data);
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }

    public interface ViewCallback
            extends CommonViewDelegate.CommonViewDelegateCallback {

        void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel checkedProduct);

        void onTrackedCompanyClick(CompanyModel company);
    }

    /**
     * Reuses the common picker row layout for plain, non-selectable company rows.
     */
    class CompanyItemHolder extends AbsItemViewHolder<CompanyModel> {

        public CompanyItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> responsor) {
            super(parent, R.layout.layout_item_common_picker, null, responsor);
        }

        /**
         * Left empty; the row text is set in the overload that also takes the position.
         */
        @Override
        protected void onBindView(CompanyModel item) {

        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // Runs once per created row view, not per bind. It hides the picker checkbox and sets
            // the text to 14sp.
            View checkBox = getView(R.id.item_checkbox_for_picker);
            checkBox.setVisibility(View.GONE);
            TextView textView = (TextView) getView(R.id.item_text_for_picker);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }

        @Override
        protected void onBindView(int position, CompanyModel item) {
            super.onBindView(position, item);
            // Shows the company's value as the row text.
            setText(R.id.item_text_for_picker, item.getValue());
        }
    }
}
