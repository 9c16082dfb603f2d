/*
 * Shows a list of checkup pickup letters for picking, reusing the common list-picker machinery
 * with its own item layout. presentView runs after the base has built the screen. It swaps the
 * first item decoration for a fixed gap, turns off pull-to-refresh, hides the order filter bar and
 * caches the presenter's callback. Each row is an ItemHolderImpl that is handed the delegate's
 * selected and always-selected lists, and fills its text through PickupLetterAndCheckupHeaders.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterAndCheckupHeaders;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

public class CheckupLetterPickerDelegate extends CommonListPickerDelegate<CheckupPickupLetterModel> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_target_order_list;
    }

    public interface ViewCallback extends AbsListPickerDelegate.ViewCallback<CheckupPickupLetterModel> {
    }

    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Removing the decoration at index 0 before adding the gap keeps two spacings from
        // stacking between rows.
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(0);
        if (itemDecoration != null){
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        // Pull-to-refresh is switched off, so this list offers no swipe reload.
        setSwipeRefreshEnable(false);
        bindClickEvent(R.id.tv_filter_order_created_at);
        getView(R.id.layout_filter_order).setVisibility(View.GONE);
        // The cast holds because CheckupLetterPickerFragment.createViewCallback returns
        // MyViewCallbackImpl, which implements this ViewCallback.
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return getView(R.id.common_view_content_view_stub);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected AbsItemViewHolder<CheckupPickupLetterModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> l) {
        // Passing mSelectedItems and mAlwaysSelectedList lets every row check its item against the
        // delegate's shared selection state.
        return new ItemHolderImpl(parent, l, mSelectedItems, mAlwaysSelectedList);
    }

    class ItemHolderImpl extends CommonPickerItemViewHolder {

        public ItemHolderImpl(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> l, List<CheckupPickupLetterModel> checkedItems, List<CheckupPickupLetterModel> alwaysCheckedItems) {
            super(parent, R.layout.layout_item_checkup_letter_picker, l, checkedItems, alwaysCheckedItems);
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }
        @Override
        protected void onBindView(CheckupPickupLetterModel item) {
            super.onBindView(item);
            // The base bind runs first, then the letter's fields are written into the row's views.
            PickupLetterAndCheckupHeaders.populateCheckupLetterEntry(this, item);
        }

        @Override
        protected TextView findTitleView() {
            // No title view is supplied; the row's text comes from populateCheckupLetterEntry in
            // onBindView.
            return null;
        }

        @Override
        protected CheckBox findCheckBox() {
            return super.findCheckBox();
        }
    }
}
