/*
 * Shows an editable list of warehouses, one freight field per row, and collects the edited freight
 * values. setInitialData wraps each WarehouseWithFreightModel with its list index and a copy of
 * its freight string, then hands the wrappers to a RecyclerView helper. Each row is a
 * WarehouseWithFreightItemLayout that watches its freight field and writes typed text back into
 * the bound wrapper's freight, leaving the model as it was. The row then passes the input up
 * through its holder to the adapter's extended item listener. getRequestForm exposes that same
 * wrapper list, so it returns whatever has been typed so far. presentView must run before
 * setInitialData, because the helper it creates receives the data.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.presenter.impl.company.EmployeeApplyListDelegate;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.CommonReactiveEntryItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContractBatchFreightEditionDelegate
        extends CommonViewDelegate<ViewPresenter<EmployeeApplyListDelegate.ViewCallback>, List<WarehouseWithFreightModel>> {
    /**
     * Created on the first getRequestForm call and reused after that; only its list reference is
     * refreshed on each call.
     */
    private RequestForm mRequestForm;
    /**
     * Replaced on every setInitialData; the helper and the request form share this list, not a
     * copy of it.
     */
    private List<WarehouseWithFreightModelWrapper> mWarehouseListWrapper;

    /**
     * Null until presentView, so populateList fails if data arrives before the view is presented.
     */
    private RecyclerViewHelperImpl mRecyclerViewHelperImpl;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_warehouse_freight_edition;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // init recycler view
        RecyclerView recyclerView = (RecyclerView) getView(R.id.common_view_recycler_view);
        mRecyclerViewHelperImpl = new RecyclerViewHelperImpl(recyclerView);
        mRecyclerViewHelperImpl.setup();


        // Tells RecyclerView that adapter changes may change its own size, so it measures again
        // instead of assuming a constant size.
        recyclerView.setHasFixedSize(false);
    }

    @Override
    public void setInitialData(List<WarehouseWithFreightModel> models) {
        super.setInitialData(models);
        populateList(models);
    }


    /**
     * Wrapper indexes follow list order: three models give wrappers with index 0, 1 and 2. An
     * empty list yields an empty wrapper list.
     */
    private void populateList(List<WarehouseWithFreightModel> models) {
        List<WarehouseWithFreightModelWrapper> modelWrappers = new ArrayList<>(models.size());
        for (int i = 0, size = models.size(); i < size; i++) {
            WarehouseWithFreightModel model = models.get(i);
            WarehouseWithFreightModelWrapper wrapper = WarehouseWithFreightModelWrapper.wrap(i, model);
            modelWrappers.add(wrapper);
        }

        // The same list object goes to the adapter and the field, so edits stored through bound
        // rows are seen later by getRequestForm.
        mWarehouseListWrapper = modelWrappers;
        mRecyclerViewHelperImpl.setData(modelWrappers);
    }


    public RequestForm getRequestForm() {
        if (mRequestForm == null) {
            mRequestForm = new RequestForm();
        }
        // Refreshed on each call so the form follows the latest setInitialData. Before any data
        // has been set the list is null.
        mRequestForm.warehouseListWrapper = mWarehouseListWrapper;
        return mRequestForm;
    }

    public static interface ViewCallback extends CommonViewDelegateCallback {

    }


    /**
     * freight starts as the model's freight and then holds the user's edit; the wrapped model is
     * never written to here.
     */
    public static class WarehouseWithFreightModelWrapper {
        public int index;
        public WarehouseWithFreightModel warehouseWithFreightModel;
        public String freight;

        public static WarehouseWithFreightModelWrapper wrap(int index, WarehouseWithFreightModel target) {
            WarehouseWithFreightModelWrapper wrapper = new WarehouseWithFreightModelWrapper();
            wrapper.index = index;
            wrapper.warehouseWithFreightModel = target;
            wrapper.freight = target.getFreight();
            return wrapper;
        }
    }

    public static class WarehouseWithFreightItemLayout
            extends CommonReactiveEntryItemLayout<WarehouseWithFreightModelWrapper>
            implements CommonReactiveEntryItemLayout.OnItemViewListener<WarehouseWithFreightModelWrapper> {

        private int mViewIdModificationFreight;
        private OnItemViewListener mOnItemViewListener;

        public WarehouseWithFreightItemLayout(Context context) {
            super(context);
        }

        public WarehouseWithFreightItemLayout(Context context,
                                              @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public WarehouseWithFreightItemLayout(Context context,
                                              @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public WarehouseWithFreightItemLayout(Context context, AttributeSet attrs,
                                              int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // The id has to be set before setup, which registers it as the watched view.
            mViewIdModificationFreight = R.id.et_warehouse_freight;
            setup();
        }

        private void setup() {
            // Only the freight field is watched for input; the clickable, enabled and
            // reversed-enable maps are passed as null.
            List<Integer> watchableViews = new ArrayList<>();
            List<Integer> clickableViews = null;
            List<Integer> enableViews = null;
            Map<Integer, Boolean> enableViewwithReversed = null;

            watchableViews.add(mViewIdModificationFreight);

            setup(watchableViews, enableViews, clickableViews, enableViewwithReversed);

            // The layout listens to its own base-class events and turns freight input into the
            // narrower OnItemViewListener call.
            addOnItemViewListener(this);
        }

        @Override
        public void setToken(WarehouseWithFreightModelWrapper token) {
            super.setToken(token);
            // Fills the watched freight field from the wrapper, so a recycled row shows that
            // item's edited value rather than the model's original one.
            mViewHolder.setText(mViewIdModificationFreight, token.freight);
            mViewHolder.setText(R.id.tv_warehouse_name, token.warehouseWithFreightModel.getWarehouse().getValue());
        }

        /**
         * Holds a single listener; each call replaces the previous one.
         */
        public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
            this.mOnItemViewListener = onItemViewListener;
        }

        //////////////////////////////////////////////////////////////////////
        ///////////// OnItemViewListener implementations.
        //////////////////////////////////////////////////////////////////////


        @Override
        public void onTextViewInput(CommonReactiveEntryItemLayout view, int viewId, WarehouseWithFreightModelWrapper token) {
            // Input from any other view id is ignored. The wrapper's freight is updated before the
            // listener is told, so the listener always sees the new value.
            if (viewId == mViewIdModificationFreight) {
                TextView textView = (TextView) mViewHolder.getView(viewId);
                String newValue = getTextViewString(textView);
                token.freight = newValue;

                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onFreightInput(this, textView, token, newValue);
                }
            }
        }


        @Override
        public void onSubViewClick(CommonReactiveEntryItemLayout view,
                                   int id, WarehouseWithFreightModelWrapper token) {

        }

        /**
         * Raised once for each freight edit, after the token already holds newValue.
         */
        public static interface OnItemViewListener {
            void onFreightInput(WarehouseWithFreightItemLayout layout,
                                TextView textView,
                                WarehouseWithFreightModelWrapper token,
                                String newValue);
        }
    }

    /**
     * Carries the wrapper list out of the delegate; the freight edits are read from each wrapper's
     * freight.
     */
    class RequestForm {
        public List<WarehouseWithFreightModelWrapper> warehouseListWrapper;
    }


    class RecyclerViewHelperImpl extends RecyclerViewHelper<WarehouseWithFreightModelWrapper> {
        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<WarehouseWithFreightModelWrapper>> adapter) {
            super.onCreateAdapter(adapter);
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                DefaultHolderDelegateAdapter delegateAdapter = (DefaultHolderDelegateAdapter) adapter;

                // The extended listener is attached only to a DefaultHolderDelegateAdapter, so the
                // holder's cast to OnItemEventListenerExt can succeed.
                RecyclerViewArrayAdapter.OnItemEventListener responsor = new ListenerExt();
                delegateAdapter.setOnItemEventListener(responsor);
            }
        }

        @Override
        protected void onLoadMore() {
            // Do nothing
        }

        @Override
        protected void onItemChildClick(int position, View itemView,
                                        WarehouseWithFreightModelWrapper data, Object extra) {
            // Do nothing
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Do nothing
        }

        @Override
        protected void onItemClick(int position, WarehouseWithFreightModelWrapper data) {
            // Do nothing
        }

        @Override
        protected void onItemLongClick(int position, WarehouseWithFreightModelWrapper data) {
            // Do nothing
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType,
                                                       RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWithFreightModelWrapper> listener) {
            return new ItemHolder(parent, listener);
        }

        /**
         * Receives each row's freight input; the wrapper already holds the new text when this is
         * called, and this body does nothing further.
         */
        class ListenerExt extends CommonOnItemEventListenerAndHolderGeneratorImpl
                implements RecyclerViewArrayAdapter.OnItemEventListenerExt<WarehouseWithFreightModelWrapper> {
            @Override
            public void onItemChildInput(TextView view,
                                         int position,
                                         WarehouseWithFreightModelWrapper data,
                                         Object requestCode) {

            }
        }

        class ItemHolder extends AbsItemViewHolder<WarehouseWithFreightModelWrapper>
                implements WarehouseWithFreightItemLayout.OnItemViewListener {

            public ItemHolder(
                    ViewGroup parent,
                    RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWithFreightModelWrapper> responsor) {
                // Inflates the freight row layout, whose root must be a
                // WarehouseWithFreightItemLayout because onBindView casts itemView to it.
                super(parent, R.layout.layout_item_warehouse_freight_edition, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // Clears the row background, and isBackgroundStateful returns false, so rows get
                // no pressed or selected styling.
                ViewCompat.setBackground(itemView, null);
            }

            private void clearPadding(View view) {
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }

            @Override
            protected void onBindView(WarehouseWithFreightModelWrapper model) {
                WarehouseWithFreightItemLayout itemLayout = (WarehouseWithFreightItemLayout) itemView;
                itemLayout.setToken(model);
                // The listener is set again on every bind because a holder is reused for different
                // items.
                itemLayout.setOnItemViewListener(this);
            }

            /**
             * Forwarded only when the adapter listener is an OnItemEventListenerExt. The position
             * comes from getAdapterPosition, which can be RecyclerView.NO_POSITION while a layout
             * update is pending. The item comes from getItem, and the request code is always null.
             */
            @Override
            public void onFreightInput(WarehouseWithFreightItemLayout layout,
                                       TextView textView,
                                       WarehouseWithFreightModelWrapper token, String newValue) {
                // delegate to OnItemEventListenerExt
                if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
                    ((RecyclerViewArrayAdapter.OnItemEventListenerExt) mOnViewClickListener).onItemChildInput(textView, this
                            .getAdapterPosition(), getItem(), null);
                }
            }
        }

    }
}
