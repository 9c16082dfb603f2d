/*
 * Shows tracked products in the shared tracked-business layout, with each row pairing a product
 * with its tracked regions. It hides the product picker and the regions header, then inflates a
 * header row from the employee-product item layout. Header and rows are both reshaped by
 * adjustHeaderFieldsWidth into two centered columns, so they line up. Tapping a row that has
 * target regions opens a region dialog through a lazily created helper.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.presenter.impl.company.EmployeeDetailDelegateExt;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.List;

public class UserTrackedRegionsDelegate extends BaseUserTrackedBusinessDelegate<TrackedProduct, UserTrackedRegionsDelegate.ViewCallback> {

    /**
     * Created on the first dialog request and reused afterwards.
     */
    private TrackedUserHelper mTrackedUserHelper;

    private ViewCallback mViewCallback ;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tracked_business;
    }

    @Override
    public void presentView(Bundle bundle) {
        super.presentView(bundle);

        // Both sections belong to the shared layout but are not used in this view.
        getView(R.id.layout_tracked_product).setVisibility(View.GONE);
        getView(R.id.layout_tracked_regions_header).setVisibility(View.GONE);

        // The stub is given an inflated id first, so the inflated header can be looked up by
        // R.id.layout_item_tracked_product right after inflate().
        ViewStubCompatExt stubCompatExt = (ViewStubCompatExt) getView(R.id.tv_tracked_products_header_stub);
        stubCompatExt.setInflatedId(R.id.layout_item_tracked_product);
        stubCompatExt.setLayoutResource(R.layout.layout_employee_product);
        stubCompatExt.inflate();
        ViewGroup headerLayout = (ViewGroup) getView(R.id.layout_item_tracked_product);
        adjustHeaderFieldsWidth(headerLayout, true);

        mViewCallback = getViewPresenter().getViewCallback();
    }

    private void adjustHeaderFieldsWidth(View header, boolean removeEdtButton) {
        // Converts 15dp to pixels for the current display. At density 2.0 that gives 30px of side
        // padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getActivity().getResources().getDisplayMetrics());
        header.setPadding(padding, 0, padding, 0);

        TextView tvLabel = (TextView) header.findViewById(R.id.tv_tracked_product);
        TextView tvValue = (TextView) header.findViewById(R.id.tv_tracked_users);
        LinearLayout.LayoutParams lp;
        // Width 0 with weights 1 and 2 splits the row's free width one third to the label and two
        // thirds to the value. The casts require both TextViews to sit in a LinearLayout.
        lp = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        lp = (LinearLayout.LayoutParams) tvValue.getLayoutParams();
        lp.width = 0;
        lp.weight = 2;
        tvLabel.setGravity(Gravity.CENTER);
        tvValue.setGravity(Gravity.CENTER);

        View tvEdit = header.findViewById(R.id.tv_tracked_item_edit);

        // The flag only controls whether the fixed column captions are written. The edit view is
        // hidden on every call.
        if (removeEdtButton) {
            tvLabel.setText("跟进品种");
            tvValue.setText("跟进地区");
        }

        tvEdit.setVisibility(View.GONE);
    }

    /**
     * Left empty so this view does not fetch the product list that the base delegate would load.
     */
    @Override
    protected void loadAllProducts() {
        // do nothing
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        final int id = view.getId();

    }

    @Override
    protected void onListItemClick(TrackedProduct item) {
        // Opens the dialog only when the item has a non-empty region list; otherwise the click has
        // no effect.
        if (item.getTargetRegions() != null && item.getTargetRegions().size() > 0) {
            showTrackedRegionDialog(item.getTargetRegions());
        }
    }

    /**
     * Product changes are ignored because this view has no product picker.
     */
    @Override
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel newItem) {

    }

    @NonNull
    @Override
    protected AbsItemViewHolder onCreateItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<TrackedProduct> onEventListener) {
        return new ProductItemHolder(parent, onEventListener);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void setInitialData(List<TrackedProduct> data) {
        super.setInitialData(data);
    }


    @Override
    public void destroyView(Bundle bundle) {
        super.destroyView(bundle);
    }

    /**
     * Adds nothing to the inherited helper.
     */
    class TrackedUserHelper extends EmployeeDetailDelegateExt.TrackedUserHelper {

    }

    private void showTrackedRegionDialog(List<RegionTreeModel> data) {
        if (mTrackedUserHelper == null) {
            mTrackedUserHelper = new TrackedUserHelper();
        }
        mTrackedUserHelper.showTrackedRegionDialog(getViewPresenter().getContext(), data);
    }

    class ProductItemHolder extends EmployeeDetailDelegateExt.TrackedProductHolderV2 {

        public ProductItemHolder(ViewGroup container, RecyclerViewArrayAdapter.OnItemEventListener<TrackedProduct> onEventListener) {
            super(container, onEventListener);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // Null-checked because the inflated row may not contain this parent view. Clearing its
            // background leaves the rows unstyled.
            View v = itemView.findViewById(R.id.layout_tracked_product_parent);
            if (v != null) {
                ViewCompat.setBackground(v, null);
            }
            // Hides the edit control, then applies the header's column weights so each row lines
            // up under the header.
            itemView.findViewById(R.id.tv_tracked_item_edit).setVisibility(View.GONE);
            adjustHeaderFieldsWidth(itemView, true);
            Log.d("ProductItemHolder", "onItemViewCreated " + getAdapterPosition());
        }

        @Override
        protected void onBindView(int position, TrackedProduct item, List<Object> payloads) {
            super.onBindView(position, item, payloads);
        }

        @Override
        protected void onBindView(TrackedProduct item) {
            super.onBindView(item);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_tracked_users);
            Log.d("ProductItemHolder", "onBindView " + getAdapterPosition() + " " + tv.getText());
        }

        @Override
        protected void onBindView(int position, TrackedProduct item) {
            super.onBindView(position, item);
        }

        @Override
        public void onClick(View v) {
            // A click on a child view opens the region dialog directly when the item has regions.
            // A click on the row itself goes to the inherited handler.
            if (v != itemView) {
                TrackedProduct item = getItem();
                if (item.getTargetRegions() != null && item.getTargetRegions().size() > 0) {
                    showTrackedRegionDialog(item.getTargetRegions());
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Adds no methods beyond the common delegate callback.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
    }
}
