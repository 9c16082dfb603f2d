/*
 * Shows a searchable company list with a side letter index and an optional bottom action bar.
 * After the base class presents the view, `presentView` installs the item-type mapper, the
 * side-bar touch tracking and the filter callback, and subscribes to the search box. Search text
 * flows into `mRecyclerViewHelper.filter`, which ends in `OnFilterCallback`; that callback
 * re-filters the section indexer and shows or hides the index. `setInitialData` must run before
 * the index or the section types are used, because it builds `mSectionIndexer` and the index
 * letters from the loaded list.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.SideQuickIndex;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ExchangeCompanyListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<ExchangeCompanyListDelegate.ViewCallback>,
        CompanyModel,List<CompanyModel>>{
    private static final String TAG = "ExchangeCompanyListDelegate";
    /**
     * Subscription to the search box text; it lives from `presentView` until `destroyView`.
     */
    private Subscription mFilterSubscription;
    /**
     * Last trimmed search text. The empty-status listener reads it to keep the index hidden while
     * a search is active.
     */
    private String mFilterText;

    /**
     * Built fresh on each `setInitialData`; it maps index letters to positions and positions to
     * item view types.
     */
    private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;
    private boolean mShowIndexView;
    private boolean mShowBottomLayout;
    /**
     * Tracks whether a touch that began on the side index is still down. The refresh layout
     * callback reads that state.
     */
    private SideBarOnTouchListener mSideBarOnTouchListener;
    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_customer_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        RecyclerView.Adapter<AbsItemViewHolder<CompanyModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter){
            ((DefaultHolderDelegateAdapter)adapter).setItemTypeTranslator(new UIItemMapper());
        }
        // This screen uses no bottom action bar and does show the letter index.
        setupView(false,true);
        FixedRefreshLayout refreshLayout = (FixedRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        refreshLayout.setCanChildScrollUpCallback(new FixedRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public Boolean canSwipeRefreshChildScrollUp() {
                // Returns true while a touch that started on the side index is held, telling the
                // refresh layout that the child can scroll up. The field is read when the callback
                // runs, not when it is registered here.
                return mSideBarOnTouchListener.mDownInMyRegion;
            }
        });
        if (mSideBarOnTouchListener == null){
            mSideBarOnTouchListener = new SideBarOnTouchListener();
        }
        SideQuickIndex sideQuickIndex = getView(R.id.view_quick_index);
        sideQuickIndex.setOnTouchListener(mSideBarOnTouchListener);

        if (adapter instanceof RecyclerViewArrayAdapter<?,?>){
            ((RecyclerViewArrayAdapter)adapter).setOnFilterCallback(new OnFilterCallback());
        }
        EditText searchView = getView(R.id.et_text_search);
        mFilterSubscription = StyleHelper.searchTextWatchObservable(searchView)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String text) {
                        // The text is trimmed before it is stored and filtered, so a query of only
                        // spaces counts as empty and the index is shown again.
                        final String realText = text.trim();
                        mFilterText = realText;
                        mRecyclerViewHelper.filter(realText);
                    }
                });

    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        if (mFilterSubscription != null){
            // Stops search callbacks from reaching a destroyed view. Clearing the field stops a
            // second unsubscribe.
            mFilterSubscription.unsubscribe();
            mFilterSubscription = null;
        }
    }

    private void moveRecyclerViewToPosition(int position) {
        RecyclerView recyclerView = getRecyclerView();
        // A `FixedRecyclerView` moves with its own `moveToPosition`; any other RecyclerView falls
        // back to the plain `scrollToPosition`.
        if (recyclerView instanceof FixedRecyclerView){
            ((FixedRecyclerView)recyclerView).moveToPosition(position);
        }else {
            recyclerView.scrollToPosition(position);
        }
    }
    /**
     * Stores both flags for later use by `showDataView` and `setInitialData`, then lays out the
     * index and bottom bar to match them.
     */
    protected void setupView(boolean showBottomLayout, boolean showIndex){
        this.mShowBottomLayout = showBottomLayout;
        this.mShowIndexView = showIndex;
        RecyclerView recyclerView = getView(R.id.common_view_recycler_view);
        // Only a `FixedRecyclerView` with the index enabled gets a listener that shows the index
        // when the list has rows and no search text is set. In every other case the index is
        // hidden here.
        if (recyclerView instanceof FixedRecyclerView && mShowIndexView){
            ((FixedRecyclerView)recyclerView).addScrollListener();
            ((FixedRecyclerView)recyclerView).setOnEmptyStatusChangedListener(new FixedRecyclerView.OnEmptyStatusChangedListener() {
                @Override
                public void onEmptyStatusChanged(boolean isEmpty) {
                    boolean indexVisible = TextUtils.isEmpty(mFilterText) && !isEmpty;
                    mViewHolder.setVisible(R.id.view_quick_index,indexVisible);
                }
            });

        }else {
            mViewHolder.setVisible(R.id.view_quick_index,false);
        }

        View bottomLayout = getView(R.id.layout_bottom_action);
        SideQuickIndex indexView = getView(R.id.view_quick_index);
        if (!showBottomLayout) {
            bottomLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indexView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            // With no bottom bar, the bottom padding and the index margin drop to 0, so rows reach
            // the bottom edge.
            recyclerView.setPadding(recyclerView.getPaddingLeft(),recyclerView.getPaddingTop(),recyclerView.getPaddingRight(),0);

        }else{
            bottomLayout.setVisibility(View.VISIBLE);

            // 50 dp converted to pixels for this screen's density, e.g. 100 px at density 2.0. The
            // same value is used for the index bottom margin and the list bottom padding, so
            // neither sits under the bar.
            int bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getViewPresenter().getContext().getResources().getDisplayMetrics());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indexView.getLayoutParams();
            layoutParams.bottomMargin = bottomHeight;
            recyclerView.setPadding(recyclerView.getPaddingLeft(),recyclerView.getPaddingTop(),recyclerView.getPaddingRight(), bottomHeight);
            recyclerView.setClipToPadding(true);
        }

        indexView.setVisibility(showIndex ? View.VISIBLE :View.GONE);
        indexView.setOnIndexSelectedListener(new SideQuickIndex.OnIndexSelectedListener() {
            private Runnable mAction;

            @Override
            public void onIndexSelected(String initials, boolean isWildcard) {
                // Only the first character of the selected index entry is looked up. A result of
                // -1 means that letter has no section, so the list does not move.
                int position = mSectionIndexer.getPositionForSection(initials.charAt(0));
                if (position != -1){
                    ExchangeCompanyListDelegate.this.moveRecyclerViewToPosition(position);
                }
            }
        });
    }

    @Override
    public void showLoadingView() {
        // The bottom bar is hidden while loading or showing retry, and it comes back only in
        // `showDataView`.
        getView(R.id.layout_bottom_action).setVisibility(View.GONE);
        super.showLoadingView();
    }

    @Override
    public void showRetryViewIfNecessary() {
        getView(R.id.layout_bottom_action).setVisibility(View.GONE);
        super.showRetryViewIfNecessary();
    }

    @Override
    public void showDataView() {
        // The bottom bar is shown again only if `setupView` enabled it.
        if (mShowBottomLayout){
            final View bottomLayout = getView(R.id.layout_bottom_action);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        super.showDataView();
    }

    @Override
    public void setInitialData(List<CompanyModel> companyModels) {
        // A new indexer replaces the old one on every data load, including event-driven reloads,
        // so sections always match the list passed in.
        mSectionIndexer = new DefaultDelegateAdapter.DefaultSectionIndexer(companyModels);
        RecyclerView.Adapter<AbsItemViewHolder<CompanyModel>> adapter = mRecyclerViewHelper.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter){
            ((DefaultHolderDelegateAdapter)adapter).setSectionIndexer(mSectionIndexer);
        }
        if (mShowIndexView){
            char[] letters;
            // Subclasses can override `showAllLetters` to show the full default alphabet instead
            // of only the letters present.
            if (showAllLetters()){
                letters = SideQuickIndex.getDefaultLetters();
            }else {
                // one index letter per run of equal pinyin initials
                List<Character> list = new ArrayList<>();
                // Starting at -1 makes the first item's letter always differ. For initials a, a,
                // b, the index becomes a, b. A letter appears only once if equal initials are
                // adjacent, so the list is expected to be sorted by pinyin.
                int lastChar = -1;
                for(int i=0,totalCount = companyModels.size();i<totalCount;i++){
                    CompanyModel item = companyModels.get(i);
                    char letter = PinyinHelper.adjustPinyin(item.getPinyin()).charAt(0);
                    if (letter != lastChar){
                        list.add(letter);
                        lastChar = letter;
                    }
                }
                letters = new char[list.size()];
                for(int i=0,size = list.size();i<size;i++){
                    letters[i] = list.get(i);
                }
            }
            SideQuickIndex indexView = getView(R.id.view_quick_index);
            indexView.setIndexData(letters);
        }
        // The indexer and the index letters are set before the base class receives the list.
        super.setInitialData(companyModels);
    }

    protected boolean showAllLetters(){
        return false;
    }

    @Override
    protected List<CompanyModel> extractInitialDataList(List<CompanyModel> companyModels) {
        return companyModels;
    }

    @Override
    protected AbsItemViewHolder<CompanyModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> l) {
        // View type 1, which comes from the section indexer through `UIItemMapper`, creates the
        // holder with its last flag set to true. Every other type creates it with the flag false.
        return viewType == 1 ? new ItemHolders.CompanyItemViewHolder(parent,null,l,true) :  new ItemHolders.CompanyItemViewHolder(parent,null,l,false);
    }

    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<CompanyModel> {
        @Override
        public int getUiItemType(int position, CompanyModel item) {
            // Row types come from the section indexer, so they follow the current filtered
            // positions.
            return mSectionIndexer.getItemType(position);
        }
    }
    class OnFilterCallback extends RecyclerViewArrayAdapter.DefaultOnFilterCallback<CompanyModel> implements RecyclerViewArrayAdapter.ItemFilter<CompanyModel> {
        public OnFilterCallback() { }
        @Override
        public void onFilterStart(Object constraint) {
            return;
        }
        @Override
        public boolean onFilterCompleted(boolean notifyDataSetChanged, Object constraint) {
            // Only when the adapter did not already refresh itself are the indexer sections
            // recomputed, with this same item filter and constraint. The index is then hidden for
            // a non-empty query and shown for an empty one.
            if (!notifyDataSetChanged) {
                mSectionIndexer.filter(this, constraint);
                if (mShowIndexView){
                    SideQuickIndex sideQuickIndex = getView(R.id.view_quick_index);
                    String s = constraint == null ? null : constraint.toString();
                    if (TextUtils.isEmpty(s)){
                        sideQuickIndex.setVisibility(View.VISIBLE);
                    }else {
                        sideQuickIndex.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        @Override
        public boolean filter(CompanyModel item, Object constraint) {
            String s = constraint == null ? null : constraint.toString();
            // A null, empty or blank constraint matches every item.
            if (TextUtils.isEmpty(s))
                return true;
            String filterString = constraint.toString();
            if (filterString.trim().length() == 0)
                return true;
            // Case-insensitive substring match against name, pinyin or address. For example, the
            // query "ab" matches the name "Xabc". Null fields are skipped.
            filterString = filterString.toUpperCase();
            if (item.getName() != null && item.getName().toUpperCase().contains(filterString)
                    || item.getPinyin() != null && item.getPinyin().toUpperCase().contains(filterString)
                    || item.getAddress() != null && item.getAddress().toUpperCase().contains(filterString)
                    ) {
                return true;
            }
            return false;
        }
    }
    public interface ViewCallback extends CommonListDelegateCallback<CompanyModel>{
    }
    /**
     * `onTouch` returns false, so the index view still handles every event itself. This listener
     * only records whether a touch is down.
     */
    private class SideBarOnTouchListener implements View.OnTouchListener{
        boolean mDownInMyRegion = false;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Set on press and cleared on release or cancel. Moves leave the value
                    // unchanged.
                    mDownInMyRegion = true;
                    break;
                case MotionEvent.ACTION_MOVE :
                    break;
                case MotionEvent.ACTION_UP:
                    mDownInMyRegion = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownInMyRegion = false;
                    break;
            }
            return false;
        }
    }
}
