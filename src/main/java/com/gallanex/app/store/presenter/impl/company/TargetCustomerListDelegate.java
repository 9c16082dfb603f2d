/*
 * Renders a company list with a checkbox per row and keeps the user's selection. Selected
 * companies live in one LinkedList that every item holder shares, so rebinding a row reads the
 * current selection directly. A custom RecyclerView helper treats a click and a long click the
 * same way. In single-choice mode a tap replaces the selection and refreshes every row; in
 * multiple mode it toggles the item and refreshes only that row. The owning fragment seeds the
 * selection with setSelectedCompanyList and reads a copy back with getSelectedCompanyList.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TargetCustomerListDelegate extends ExchangeCompanyListDelegate {

    /**
     * Set by a cast in presentView, so the presenter's callback must implement this delegate's
     * ViewCallback.
     */
    private ViewCallback mViewCallback;

    /**
     * Starts false, meaning multiple choice, until setIsSingleChoice is called.
     */
    private boolean mIsSingleChoice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_customer_list;
    }

    /**
     * Each item holder receives this same list object. It is therefore changed with clear and
     * addAll but never reassigned, which would leave the holders reading an old list.
     */
    private List<SimpleCompanyModel> mSelectedItems = new LinkedList<>();

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
        setupView(false, true);
        // Registers the add button; onViewClick matches its id but does nothing further.
        bindClickEvent(new int[]{R.id.btn_customer_company_add});
    }

    public void setSelectedCompanyList(List<SimpleCompanyModel> list) {
        // Keeps the list's identity; a null argument just clears the selection.
        this.mSelectedItems.clear();
        if(list != null) {
            this.mSelectedItems.addAll(list);
        }
        // The helper may not exist yet, for example before the view is presented. Holders then
        // pick up the selection when they bind.
        if(mRecyclerViewHelper != null) {
            mRecyclerViewHelper.notifyDataSetChanged();
        }
    }

    public void setIsSingleChoice(boolean isSingleChoice) {
        this.mIsSingleChoice = isSingleChoice;
    }

    public List<SimpleCompanyModel> getSelectedCompanyList() {
        // Returns a copy, so later changes by either side do not affect the other.
        return new ArrayList<>(this.mSelectedItems);
    }

    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<ExchangeCompanyListDelegate.ViewCallback>, CompanyModel, List<CompanyModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    class MyRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<ExchangeCompanyListDelegate.ViewCallback>, CompanyModel, List<CompanyModel>>.RecyclerViewHelperImpl {
        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemLongClick(int position, CompanyModel item) {
            super.onItemLongClick(position, item);
            // Tapping the already-selected item does nothing, so single choice never clears. For
            // example, [A] with a tap on B becomes [B], and the whole list is refreshed because
            // A's row must also uncheck.
            if(mIsSingleChoice) {
                if(!mSelectedItems.contains(item)) {
                    mSelectedItems.clear();
                    mSelectedItems.add(item);
                    notifyDataSetChanged();
                }
            } else {
                // Membership is tested with equals. For example, [A, B] with a tap on A becomes
                // [B], and only the tapped row is rebound.
                if(mSelectedItems.contains(item)) {
                    mSelectedItems.remove(item);
                } else {
                    mSelectedItems.add(item);
                }
                notifyItemChanged(position);
            }
        }

        @Override
        protected void onItemChildClick(int position, View v, CompanyModel item, Object extra) {
            super.onItemChildClick(position, v, item, extra);
        }

        @Override
        protected void onItemClick(int position, CompanyModel item) {
            super.onItemClick(position, item);
            // Same toggling as onItemLongClick.
            if(mIsSingleChoice) {
                if(!mSelectedItems.contains(item)) {
                    mSelectedItems.clear();
                    mSelectedItems.add(item);
                    notifyDataSetChanged();
                }
            } else {
                if(mSelectedItems.contains(item)) {
                    mSelectedItems.remove(item);
                } else {
                    mSelectedItems.add(item);
                }
                notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(v.getId() == R.id.btn_customer_company_add) {
        }
    }

    @Override
    protected AbsItemViewHolder<CompanyModel> onCreateItemHolder(ViewGroup parent,
                                                                 int viewType,
                                                                 RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> l) {
        // View type 1 builds the holder with isSepItem set to true; every other type gets false.
        // Both share the selection list.
        if (viewType == 1) {
            return new TargetCustomerItemViewHolder(parent, l, true, mSelectedItems);
        }
        return new TargetCustomerItemViewHolder(parent, l, false, mSelectedItems);
    }

    public interface ViewCallback extends ExchangeCompanyListDelegate.ViewCallback {
    }

    public static class TargetCustomerItemViewHolder extends ItemHolders.CompanyItemViewHolder {
        private List<SimpleCompanyModel> mSelectedItems;

        public TargetCustomerItemViewHolder(ViewGroup parent,
                                            RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> l, boolean isSepItem,
                                            List<SimpleCompanyModel> selectedItem) {

            super(parent, R.layout.layout_item_target_customer, null, l, isSepItem);
            // Keeps a reference, not a copy, so rebinding reflects the current selection.
            this.mSelectedItems = selectedItem;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The second company layout is hidden on every row.
            getView(R.id.layout_company_second).setVisibility(View.GONE);
        }

        @Override
        protected void onBindView(CompanyModel item) {
            super.onBindView(item);

            // A null list gives an unchecked, hidden checkbox. This delegate always passes its
            // non-null list, so the checkbox is shown.
            if (null != mSelectedItems) {
                setChecked(R.id.cb_company_checkbox, mSelectedItems.contains(getItem()));
            } else {
                setChecked(R.id.cb_company_checkbox, false);
                setVisible(R.id.cb_company_checkbox, false);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected boolean longClickEnable() {
            return super.longClickEnable();
        }
    }
}
