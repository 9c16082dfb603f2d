/*
 * Shows a searchable list of companies, each expandable to its employees, with a side letter
 * index, and lets the user tick single employees or whole companies. setInitialData builds the
 * letter index from each company's pinyin and loads the groups into an ExpandableDataProviderImpl.
 * That provider keeps one flag per employee plus a list of checked groups, and then the base list
 * delegate receives the data. Its ExpandableRecyclerViewHelperImpl wraps a UsersAdapter in the
 * advrecyclerview expandable manager. Typing in the search box swaps that list for a flat list of
 * matching companies and employees, whose rows read and write the same provider by employee key.
 * Each check change flows from the provider through ExpandableDataCheckListener to the expandable
 * manager, so only the affected rows are redrawn.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.GroupItem;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.company.CheckableCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.SimpleEmployeeModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.FixedWebViewRefreshLayout;
import com.gallanex.app.store.widget.SideQuickIndex;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Delegate that owns the provider, the section indexer, the search subscription and the
 * filtered-list helper. The expandable helper is built by the base class through
 * getRecyclerViewHelper and reached here as mRecyclerViewHelper.
 */
public class TargetTrackedUsersDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<TargetTrackedUsersDelegate.ViewCallback>,
        SimpleCompanyUserCollectionsModel, List<SimpleCompanyUserCollectionsModel>> {
    /**
     * Adds nothing to the base callback; it only fixes the item type the presenter works with.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<SimpleCompanyUserCollectionsModel> {

    }

    /**
     * Tag for the debug log written by the filtered employee row.
     */
    private static final String TAG = "GroupHelper";
    /**
     * One provider shared by both lists: the expandable adapter and the filtered employee rows
     * read and write check state here, so a tick made in search results also shows in the main
     * list.
     */
    private ExpandableDataProviderImpl<SimpleCompanyModel, SimpleEmployeeModel> mExpandableDataProvider;
    /**
     * Subscription to search text changes; released in destroyView.
     */
    private Subscription mFilterSubscription;
    private ViewCallback mViewCallback;
    /**
     * Maps a letter to a group position for the side index, and supplies the group view types that
     * UsersAdapter turns into rows with or without a letter header.
     */
    private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;
    /**
     * Helper for the flat search-result list; stays null if the layout has no such RecyclerView.
     */
    private FilteredRecyclerViewHelperImpl mFilteredRecyclerViewHelperImpl;
    /**
     * Selection passed to setCheckedData, kept so setInitialData can apply it again when data
     * arrives after the selection.
     */
    private List<CheckableCompanyUserCollectionsModel> mCheckedData;
    /**
     * True from showLoadingView until any other state view (data, retry, refresh, empty) is shown.
     */
    private boolean mIsLoading;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_target_tracked_users;
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        if (mSwipeRefreshLayout instanceof FixedWebViewRefreshLayout)
            ((FixedWebViewRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(getRecyclerView());
        // Provider and indexer must exist before the index listener and the filtered list use
        // them; the null checks inside make repeated calls harmless.
        createExpandableDataProvider();
        FixedRefreshLayout refreshLayout = (FixedRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        // Pull-to-refresh is turned off; the list is filled only through setInitialData.
        refreshLayout.setEnabled(false);

        SideQuickIndex sideQuickIndex = (SideQuickIndex) getView(R.id.view_quick_index);
        // Turns a letter picked on the side index into a scroll to the first company group with
        // that letter.
        sideQuickIndex.setOnIndexSelectedListener(new SideQuickIndex.OnIndexSelectedListener() {
            private Runnable mAction;

            @Override
            public void onIndexSelected(String letter, boolean fromUser) {
                // Only the first character of the picked string is looked up; a result of -1 means
                // no group starts with that letter, and nothing scrolls.
                char realLetter = letter.charAt(0);
                final int sectionIndex = mSectionIndexer.getPositionForSection(realLetter);
                if (sectionIndex != -1) {
                    moveRecyclerViewToSection(sectionIndex);
                }
            }


        });

        // Must run before the search subscription below, because each search emission ends in
        // popFilterData, which uses mFilteredRecyclerViewHelperImpl.
        setupFilteredList();

        EditText searchView = (EditText) getView(R.id.et_text_search);
        // Each emitted search text is trimmed first: an empty result such as "   " brings back the
        // main container and hides the filtered list; anything else hides the main container and
        // fills the filtered list with matches.
        mFilterSubscription = StyleHelper.searchTextWatchObservable(searchView)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        s = s.trim();
                        final View mainContainer = getView(R.id.layout_tracked_users_container);
                        RecyclerView filteredRv = getView(R.id.rv_filtered_tracked_users);
                        if (TextUtils.isEmpty(s)) {
                            mainContainer.setVisibility(View.VISIBLE);
                            filteredRv.setVisibility(View.GONE);
                        } else {
                            List<Object> filterData = filterData(s);
                            mainContainer.setVisibility(View.GONE);
                            filteredRv.setVisibility(View.VISIBLE);
                            popFilterData(filterData);
                        }
                    }
                });
        // Cached once the view is presented.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * Builds the search-result list and gives its adapter a UIItemMapper, so each row gets type 11
     * for a company or 12 for an employee before a holder is chosen.
     */
    private void setupFilteredList() {
        RecyclerView filteredRecyclerView = getView(R.id.rv_filtered_tracked_users);
        if (filteredRecyclerView != null) {
            FilteredRecyclerViewHelperImpl filteredRecyclerViewHelper = new FilteredRecyclerViewHelperImpl(filteredRecyclerView);
            filteredRecyclerViewHelper.setup();
            mFilteredRecyclerViewHelperImpl = filteredRecyclerViewHelper;
            RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = filteredRecyclerViewHelper.getAdapter();
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
            }
        }
    }

    /**
     * UsersAdapter builds the group and child holders itself through its expandable callbacks;
     * this base hook returns null.
     */
    @Override
    protected AbsItemViewHolder<SimpleCompanyUserCollectionsModel> onCreateItemHolder(ViewGroup parent, int viewType,
            RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyUserCollectionsModel> responsor) {
        return null;
    }

    /**
     * Replaces the whole content of the search-result list with the given rows.
     */
    private void popFilterData(List<Object> filterData) {
        mFilteredRecyclerViewHelperImpl.setData(filterData);
    }

    /**
     * Builds a flat list mixing SimpleCompanyModel and SimpleEmployeeModel rows in group order. A
     * matching company adds itself and all its employees; otherwise the company is added once,
     * just before its first matching employee, followed by each matching employee. Example:
     * company not matched, employees e1 and e3 match, giving [company, e1, e3]. A group with no
     * match adds nothing. Returns null for empty keywords.
     */
    private List<Object> filterData(String keywords) {
        List<Object> filterList = null;
        if (!TextUtils.isEmpty(keywords)) {
            // mData is used as is; null is treated as an empty list, which yields an empty result.
            List<SimpleCompanyUserCollectionsModel> initialDataList = extractInitialDataList(mData);
            if (initialDataList == null) initialDataList = new ArrayList<>();
            filterList = new ArrayList<>();
            for (SimpleCompanyUserCollectionsModel companyDataModel : initialDataList) {
                SimpleCompanyModel companyModel = companyDataModel.getCompanyModel();
                if (isCompanyMatchText(companyModel, keywords)) {
                    filterList.add(companyModel);
                    filterList.addAll(companyDataModel.getEmployList());
                } else {
                    List<SimpleEmployeeModel> employList = companyDataModel.getEmployList();
                    boolean headMatch = false;
                    for (SimpleEmployeeModel employeeModel : employList) {
                        if (isEmployeeMatchText(employeeModel, keywords)) {
                            if (!headMatch) {
                                filterList.add(companyModel);
                                headMatch = true;
                            }
                            filterList.add(employeeModel);
                        }
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * Name and short name use a case-sensitive contains; pinyin is compared with the keywords
     * upper-cased, so "ab" finds a pinyin containing "AB". Null fields never match.
     */
    private static boolean isCompanyMatchText(SimpleCompanyModel company, String keywords) {
        return (company.getName() != null && company.getName().contains(keywords))
                || (company.getShortName() != null && company.getShortName().contains(keywords))
                || (company.getPinyin() != null && company.getPinyin().contains(keywords.toUpperCase()));
    }

    /**
     * Matches display name, username or mobile phone with a case-sensitive contains; employees
     * have no pinyin match. Null fields never match.
     */
    private boolean isEmployeeMatchText(SimpleEmployeeModel emp, String keywords) {
        return (emp.getDisplayName() != null && emp.getDisplayName().contains(keywords))
                || (emp.getUsername() != null && emp.getUsername().contains(keywords))
                || (emp.getMobilePhone() != null && emp.getMobilePhone().contains(keywords));
    }

    /**
     * Does nothing unless the base class's helper is the expandable one built by
     * getRecyclerViewHelper.
     */
    private void moveRecyclerViewToSection(int sectionIndex) {
        if (mRecyclerViewHelper instanceof ExpandableRecyclerViewHelperImpl) {
            ((ExpandableRecyclerViewHelperImpl) mRecyclerViewHelper).moveToGroup(sectionIndex);
        }
    }

    /**
     * Builds the side-index letters from the first character of each group's adjusted pinyin,
     * adding a letter only when it differs from the previous group's. So pinyins starting A, A, B
     * give 'A','B', while A, B, A give 'A','B','A'. The list order is expected to follow pinyin.
     * Each adjusted pinyin must be non-empty for charAt(0).
     */
    private void setupIndexer(List<SimpleCompanyUserCollectionsModel> data) {
        List<Character> quickIndexList = new ArrayList<>();
        char pinyinHead;
        // An int holding -1, so the first group's letter always differs from it and is added.
        int lastPinyinHead = -1;
        SimpleCompanyModel companyGroupItem;
        String pinyin;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            companyGroupItem = data.get(i).getGroupItemKey();
            pinyin = companyGroupItem.getPinyin();
            pinyin = PinyinHelper.adjustPinyin(pinyin);
            pinyinHead = pinyin.charAt(0);
            if (pinyinHead != lastPinyinHead) {
                lastPinyinHead = pinyinHead;
                quickIndexList.add(pinyinHead);
            }
        }
        int sectionCount = quickIndexList.size();
        char[] indexData = new char[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            indexData[i] = quickIndexList.get(i);
        }
        SideQuickIndex indexView = (SideQuickIndex) getView(R.id.view_quick_index);
        indexView.setIndexData(indexData);
        // The indexer gets the same list, so its section positions line up with the adapter's
        // group positions.
        mSectionIndexer.setData(data);
    }

    /**
     * Lazily creates the provider and indexer once. presentView, getRecyclerViewHelper and
     * setInitialData each call it, so whichever runs first creates them and later calls reuse
     * them.
     */
    private void createExpandableDataProvider() {
        if (mExpandableDataProvider == null) {
            mExpandableDataProvider = new ExpandableDataProviderImpl<>();
        }
        if (mSectionIndexer == null)
            mSectionIndexer = new DefaultDelegateAdapter.DefaultSectionIndexer();
    }

    /**
     * Called by the base class to build the list helper. Creating the provider and indexer first
     * makes the helper and its adapter share the same instances as this delegate.
     */
    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>,
            SimpleCompanyUserCollectionsModel, List<SimpleCompanyUserCollectionsModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        createExpandableDataProvider();
        return new ExpandableRecyclerViewHelperImpl(recyclerView, mSectionIndexer, mExpandableDataProvider);
    }

    @Override
    public void destroyView(Bundle outState) {
        // The base class tears down its views first; the search subscription is then dropped so
        // text events stop reaching a view that is gone.
        super.destroyView(outState);
        if (mFilterSubscription != null) {
            mFilterSubscription.unsubscribe();
            mFilterSubscription = null;
        }
    }

    /**
     * Stores the selection and, when data and helper already exist, rebuilds provider state from
     * it. It does this with the provider's listener muted (deepCheck false) and then refreshes the
     * whole list once. When data has not arrived yet, setInitialData applies the stored selection
     * later. The raw List cast treats each CheckableCompanyUserCollectionsModel as a
     * CheckableGroupItem of company and employees.
     */
    public void setCheckedData(List<CheckableCompanyUserCollectionsModel> checkedData) {
        mCheckedData = checkedData;
        if (mData != null && mRecyclerViewHelper != null) {
            mExpandableDataProvider.setCheckedStatus(false,
                    (List<CheckableGroupItem<SimpleCompanyModel, SimpleEmployeeModel>>) (List) checkedData);
            mRecyclerViewHelper.notifyDataSetChanged();
        }
    }

    /**
     * Returns the provider's own checked list through a raw cast, so later ticks change the same
     * list the caller holds; null only before the provider exists.
     */
    public List<CheckableCompanyUserCollectionsModel> getCheckedData() {
        return mExpandableDataProvider != null
                ? (List<CheckableCompanyUserCollectionsModel>) (List) mExpandableDataProvider.getCheckedData() : null;
    }

    /**
     * Order matters: index letters first, then provider setup, which clears every check, then the
     * saved selection is re-applied, and finally the base class receives the data.
     */
    @Override
    public void setInitialData(List<SimpleCompanyUserCollectionsModel> data) {
        createExpandableDataProvider();
        setupIndexer(data);
        // The raw List cast treats each SimpleCompanyUserCollectionsModel as a GroupItem of
        // company and employees.
        mExpandableDataProvider.setup((List<GroupItem<SimpleCompanyModel, SimpleEmployeeModel>>) (List) data);
        if (mCheckedData != null) {
            mExpandableDataProvider.setCheckedStatus(false,
                    (List<CheckableGroupItem<SimpleCompanyModel, SimpleEmployeeModel>>) (List) mCheckedData);
        }
        RecyclerView.Adapter<AbsItemViewHolder<SimpleCompanyUserCollectionsModel>> adapter = mRecyclerViewHelper.getAdapter();
        if ((Object) adapter instanceof UsersAdapter) {
        }
        super.setInitialData(data);
    }

    @Override
    protected List<SimpleCompanyUserCollectionsModel> extractInitialDataList(List<SimpleCompanyUserCollectionsModel> data) {
        return data;
    }

    @Override
    public void showLoadingView() {
        // Flagged before the base call so the state is set by the time the loading view shows.
        mIsLoading = true;
        super.showLoadingView();
    }

    @Override
    public void showDataView() {
        super.showDataView();
        mIsLoading = false;
    }

    @Override
    public void showRetryViewIfNecessary() {
        super.showRetryViewIfNecessary();
        mIsLoading = false;
    }

    @Override
    public void showRefreshViewIfNecessary(boolean show) {
        super.showRefreshViewIfNecessary(show);
        mIsLoading = false;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mIsLoading = false;
    }

    /**
     * Helper for the flat search-result list of company and employee rows. Its click, long-click,
     * child-click, load-more and scroll hooks do nothing; employee rows toggle checks through
     * their own onClick.
     */
    protected class FilteredRecyclerViewHelperImpl extends RecyclerViewHelper<Object> {

        public FilteredRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, Object item) {

        }

        @Override
        protected void onItemLongClick(int position, Object item) {

        }

        @Override
        protected void onItemChildClick(int position, View view, Object item, Object extraTag) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        /**
         * Picks a holder from the UIItemMapper type: 11 gives a company header, 12 an employee row
         * wired to the shared provider; any other type throws.
         */
        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType,
                RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            AbsItemViewHolder<?> itemHolder;
            switch (viewType) {
                case UIItemMapper.TYPE_ITEM_COMPANY: {
                    itemHolder = new FilterCompanyItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) responsor);
                    break;
                }
                case UIItemMapper.TYPE_ITEM_EMP: {
                    FilterEmpItemHolder empItemHolder = new FilterEmpItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) responsor);
                    empItemHolder.setExpandableDataProviderV2(mExpandableDataProvider);
                    itemHolder = empItemHolder;
                    break;
                }
                default:
                    throw new RuntimeException("onCreateItemHolder return null for " + viewType);
            }
            return itemHolder;
        }

        /**
         * Company header in search results; its checkbox is hidden, so companies cannot be ticked
         * from there.
         */
        class FilterCompanyItemHolder extends AbsItemViewHolder<SimpleCompanyModel> {

            public FilterCompanyItemHolder(ViewGroup parent,
                    RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyModel> responsor) {
                super(parent, R.layout.layout_item_company_picker, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                getView(R.id.cb_company_checkbox).setVisibility(View.GONE);
            }

            @Override
            protected void onBindView(SimpleCompanyModel item) {
                // Company rows show only the company value text.
                setText(R.id.tv_company_name, item.getValue());
            }
        }

        /**
         * Employee row in search results. It has no group position, so it reads and writes check
         * state by employee key through the provider's key-based methods.
         */
        class FilterEmpItemHolder extends CompanyUserItemViewHolder {
            private ExpandableDataProviderV2 mExpandableDataProviderV2;

            public FilterEmpItemHolder(ViewGroup parent,
                    RecyclerViewArrayAdapter.OnItemEventListener<SimpleEmployeeModel> responsor) {
                super(parent, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
            }

            @Override
            protected void onBindView(SimpleEmployeeModel item) {
                super.onBindView(item);
                // A null group id makes the provider search every group for this employee and
                // report the state in the first group that holds it.
                boolean checked = mExpandableDataProviderV2.isChildItemChecked(null, item);
                Log.d(TargetTrackedUsersDelegate.TAG, "item is Checked " + checked + " " + item);
                mCheckBox.setChecked(checked);
            }

            @Override
            protected void onBindView(int groupPosition, int childPosition, SimpleEmployeeModel item) {
                super.onBindView(groupPosition, childPosition, item);
            }

            /**
             * Replaces the parent's position-based toggle, since a row's position in this flat
             * list does not map to a group and child. It flips the state for every group holding
             * the employee, then mirrors it on the checkbox.
             */
            @Override
            public void onClick(View v) {
                SimpleEmployeeModel item = getItem();
                boolean checked = mCheckBox.isChecked();
                mExpandableDataProviderV2.setChildItemChecked(null, item, !checked);
                mCheckBox.setChecked(!checked);
            }

            /**
             * Set right after construction in onCreateItemHolder; binding reads it, so it must be
             * set before the first bind.
             */
            public void setExpandableDataProviderV2(ExpandableDataProviderV2 expandableDataProviderV2) {
                this.mExpandableDataProviderV2 = expandableDataProviderV2;
            }
        }
    }

    /**
     * Company row of the main list. bindView stores the item as the view tag and associated
     * object, then hands off to the position-aware onBindView.
     */
    abstract class GroupViewHolder extends BaseViewHolder<SimpleCompanyUserCollectionsModel> {
        public GroupViewHolder(View itemView) {
            super(itemView);
        }

        public GroupViewHolder(ViewGroup parent, int itemLayoutId, int[] clickableItemIds,
                RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyUserCollectionsModel> responsor) {
            super(parent, itemLayoutId, clickableItemIds, responsor);
        }

        /**
         * Whether a point in the row's own coordinates lands on the row's main content.
         */
        abstract boolean isHitInItemView(int x, int y);

        @Override
        public void bindView(int position, SimpleCompanyUserCollectionsModel item) {
            itemView.setTag(item);
            setAssociatedObject(item);
            onBindView(position, item);
        }

        /**
         * Drops the position and falls back to the item-only bind; subclasses override either
         * form.
         */
        @Override
        protected void onBindView(int position, SimpleCompanyUserCollectionsModel item) {
            onBindView(item);

        }
    }

    /**
     * Employee row of the main list. bindView stores the item, then hands group and child
     * positions to onBindView.
     */
    abstract class ChildViewHolder extends BaseViewHolder<SimpleEmployeeModel> {

        public ChildViewHolder(View itemView) {
            super(itemView);
        }

        public ChildViewHolder(ViewGroup parent, int itemLayoutId, int[] clickableItemIds, RecyclerViewArrayAdapter.OnItemEventListener<SimpleEmployeeModel> responsor) {
            super(parent, itemLayoutId, clickableItemIds, responsor);
        }

        public void bindView(int groupPosition, int childPosition, SimpleEmployeeModel item) {
            itemView.setTag(item);
            setAssociatedObject(item);
            onBindView(groupPosition, childPosition, item);
        }

        /**
         * Falls back to the item-only bind; subclasses that need positions override this form.
         */
        protected void onBindView(int groupPosition, int childPosition, SimpleEmployeeModel item) {
            onBindView(item);
        }
    }

    /**
     * Common holder for expandable rows. It keeps the expand-state flags that the advrecyclerview
     * ExpandableItemViewHolder contract requires. It also holds the provider and manager that
     * UsersAdapter injects after construction and before onItemViewCreated.
     */
    abstract class BaseViewHolder<T> extends AbsItemViewHolder<T> implements ExpandableItemViewHolder {
        private int mExpandStateFlags;
        protected ExpandableDataProvider mExpandableDataProvider;
        protected RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;

        protected BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected BaseViewHolder(View itemView, int[] clickableItemIds, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
            super(itemView, clickableItemIds, responsor);
        }

        public BaseViewHolder(ViewGroup parent, int itemLayoutId, int[] clickableItemIds,
                RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
            super(parent, itemLayoutId, clickableItemIds, responsor);
        }

        public BaseViewHolder(ViewGroup parent, int itemLayoutId, int[] clickableItemIds, int[] watchedItemIds,
                RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
            super(parent, itemLayoutId, clickableItemIds, watchedItemIds, responsor);
        }

        public BaseViewHolder(View itemView, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
            super(itemView, responsor);
        }

        @Override
        public void setExpandStateFlags(int flags) {
            // The expandable library writes these flags and reads them back.
            mExpandStateFlags = flags;
        }

        @Override
        public int getExpandStateFlags() {
            return mExpandStateFlags;
        }

        public void setExpandableDataProvider(ExpandableDataProvider provider) {
            mExpandableDataProvider = provider;
        }

        public void setRecyclerViewExpandableItemManager(RecyclerViewExpandableItemManager manager) {
            mRecyclerViewExpandableItemManager = manager;
        }

        /**
         * Unpacks the group index from a packed expandable position.
         */
        protected int getGroupPosition(long expandablePosition) {
            final int groupPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            return groupPosition;
        }

        /**
         * Unpacks the child index; a group row has no child and yields -1.
         */
        protected int getChildPosition(long expandablePosition) {
            int childPosition =
                    RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);
            if (childPosition == RecyclerView.NO_POSITION) {
                childPosition = -1;
            }
            return childPosition;
        }

        /**
         * Turns this row's flat position in the wrapped adapter into a packed group/child position
         * through the manager. Returns NO_POSITION when the row is detached from a RecyclerView or
         * either position is still unknown.
         */
        protected long getExpandablePosition() {
            long expandablePosition = RecyclerView.NO_POSITION;
            final int adapterPosition = getAdapterPosition();
            final RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
            if (recyclerView == null) {
                return expandablePosition;
            }
            final int flatPosition = recyclerView.getChildAdapterPosition(itemView);
            if (flatPosition != RecyclerView.NO_POSITION && adapterPosition != RecyclerView.NO_POSITION) {
                expandablePosition = mRecyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
            }
            return expandablePosition;
        }
    }

    /**
     * Inner adapter holding the company list; the expandable callbacks serve each group's
     * employees as its children. The expandable manager wraps it, and the wrapper is what the
     * RecyclerView sees.
     */
    class UsersAdapter extends DefaultDelegateAdapter<SimpleCompanyUserCollectionsModel, GroupViewHolder> implements
            ExpandableItemAdapter<GroupViewHolder, ChildViewHolder> {
        private static final String TAG = "UsersAdapter";
        private ExpandableDataProvider mExpandableDataProvider;
        private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
        private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;

        public UsersAdapter(DefaultDelegateAdapter.DefaultSectionIndexer sectionIndexer, ExpandableDataProvider expandableDataProvider,
                RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
            // Stable ids are declared, and the ids below are plain positions.
            setHasStableIds(true);
            mSectionIndexer = sectionIndexer;
            mExpandableDataProvider = expandableDataProvider;
            mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        }

        @Override
        public int getGroupCount() {
            return getItemCount();
        }

        @Override
        public int getChildCount(int groupPosition) {
            // A group's child count is the size of its employee list.
            return getItem(groupPosition).getEmployList().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are their positions, and child ids are their index inside the group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getGroupItemViewType(int groupPosition) {
            // The type comes from the section indexer; onCreateGroupViewHolder treats 1 as a row
            // showing the letter header, 2 as a plain row, and throws on any other value.
            int itemType = mSectionIndexer.getItemType(groupPosition);
            Log.e(TAG, "getGroupItemViewType " + itemType + " for position " + groupPosition + " " + getItem(groupPosition));
            return itemType;
        }

        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            // Every employee row uses the same single type.
            return 0;
        }

        @Override
        public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            Log.e(TAG, "onCreateGroupViewHolder " + viewType);
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            GroupViewHolder groupViewHolder;
            switch (viewType) {
                // section header
                case 1:
                    groupViewHolder = new CompanyItemViewHolder(parent, null, true);
                    break;
                case 2:
                    groupViewHolder = new CompanyItemViewHolder(parent, null, false);
                    break;
                default:
                    throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
            }

            // Provider and manager are injected before onItemViewCreated; the event listener is
            // null, so the holders handle clicks themselves.
            groupViewHolder.setExpandableDataProvider(mExpandableDataProvider);
            groupViewHolder.setRecyclerViewExpandableItemManager(mRecyclerViewExpandableItemManager);
            groupViewHolder.onItemViewCreated();
            return groupViewHolder;
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            // Child holders are set up the same way as group holders: null listener, then provider
            // and manager injected before onItemViewCreated.
            ChildViewHolder childViewHolder = new CompanyUserItemViewHolder(parent, null);
            childViewHolder.setExpandableDataProvider(mExpandableDataProvider);
            childViewHolder.setRecyclerViewExpandableItemManager(mRecyclerViewExpandableItemManager);
            childViewHolder.onItemViewCreated();
            return childViewHolder;
        }

        @Override
        public void setOnItemEventListener(RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyUserCollectionsModel> onItemEventListener) {
            super.setOnItemEventListener(onItemEventListener);
        }

        @Override
        public void setOnItemHolderGenerator(
                RecyclerViewArrayAdapter.OnItemHolderGenerator<? extends GroupViewHolder, SimpleCompanyUserCollectionsModel> onItemHolderGenerator) {
            super.setOnItemHolderGenerator(onItemHolderGenerator);
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyUserCollectionsModel> responsor) {
            return super.onCreateViewHolder(parent, viewType, responsor);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
            // Payloads are ignored; each bind redraws the whole row.
            holder.bindView(groupPosition, getItem(groupPosition));
        }

        @Override
        public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType, List<Object> payloads) {
            // Same full bind as the payload-free form.
            holder.bindView(groupPosition, getItem(groupPosition));
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType, List<Object> payloads) {
            // The child is picked from the group's employee list by its index.
            SimpleCompanyUserCollectionsModel item = getItem(groupPosition);
            SimpleEmployeeModel child = item.getEmployList().get(childPosition);
            holder.bindView(groupPosition, childPosition, child);
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
            SimpleCompanyUserCollectionsModel item = getItem(groupPosition);
            SimpleEmployeeModel child = item.getEmployList().get(childPosition);
            // Same lookup as the payload form.
            holder.bindView(groupPosition, childPosition, child);
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y,
                boolean expand) {
            // Returning false keeps the library from expanding or collapsing on touch;
            // CompanyItemViewHolder.onClick drives expansion instead.
            return false;
        }

        @Override
        public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
            // Every expand and collapse request is allowed.
            return true;
        }

        @Override
        public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
            return true;
        }

        @Override
        public boolean onHookGroupExpand(int groupPosition, boolean fromUser, Object payload) {
            // The payload is ignored and the plain hook decides.
            return onHookGroupExpand(groupPosition, fromUser);
        }

        @Override
        public boolean onHookGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
            return onHookGroupCollapse(groupPosition, fromUser);
        }

        /**
         * Groups start collapsed.
         */
        @Override
        public boolean getInitialGroupExpandedState(int groupPosition) {
            return false;
        }
    }

    /**
     * Employee row of the main list, using the company-picker row layout, with a checkbox that
     * mirrors the provider's state.
     */
    class CompanyUserItemViewHolder extends ChildViewHolder {
        protected CheckBox mCheckBox;

        public CompanyUserItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<SimpleEmployeeModel> responsor) {
            super(parent, R.layout.layout_item_company_picker, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mCheckBox = getView(R.id.cb_company_checkbox);
            // A pressable background so a tap on the row gives visible feedback.
            itemView.setBackgroundResource(R.drawable.selectable_item_background_light_gray_darker);
        }

        /**
         * The item-only bind sets the name and leaves the checkbox alone; the filtered row sets
         * the checkbox after calling this.
         */
        @Override
        protected void onBindView(SimpleEmployeeModel item) {
            int position = getAdapterPosition();
            setText(R.id.tv_company_name, item.getValue());
        }

        @Override
        protected void onBindView(int groupPosition, int childPosition, SimpleEmployeeModel item) {
            super.onBindView(groupPosition, childPosition, item);
            setText(R.id.tv_company_name, item.getValue());

            // The check state is read from the provider by position on every bind, so a recycled
            // row never keeps another employee's tick.
            boolean checked = mExpandableDataProvider.isChildItemChecked(groupPosition, childPosition);
            mCheckBox.setChecked(checked);
        }

        /**
         * Flips the provider's flag for this employee. The checkbox is redrawn when the provider's
         * listener asks the manager to rebind this child.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            final long expandablePosition = getExpandablePosition();
            if (expandablePosition != RecyclerView.NO_POSITION) {
                int groupPosition = getGroupPosition(expandablePosition);
                int childPosition = getChildPosition(expandablePosition);
                boolean checked = mExpandableDataProvider.isChildItemChecked(groupPosition, childPosition);
                mExpandableDataProvider.setChildItemChecked(groupPosition, childPosition, !checked);
            }
        }
    }

    /**
     * Company row of the main list. It can show a letter header, expands or collapses on tap, and
     * its checkbox ticks or clears all of the company's employees.
     */
    class CompanyItemViewHolder extends GroupViewHolder implements CompoundButton.OnCheckedChangeListener {
        private View mItemContainer;
        private TextView mIndexView;
        private boolean mIsSepItem;
        private CheckBox mCheckbox;

        public CompanyItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyUserCollectionsModel> responsor, boolean sep) {
            super(parent, R.layout.layout_item_company_picker_with_header, null, responsor);
            mIsSepItem = sep;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mItemContainer = getView(R.id.view_container);
            mIndexView = getView(R.id.tv_company_index);
            mCheckbox = getView(R.id.cb_company_checkbox);
            // The header is made clickable so its taps reach onClick, which then ignores them
            // instead of toggling expansion.
            mCheckbox.setOnCheckedChangeListener(this);
            if (mIndexView != null) {
                mIndexView.setOnClickListener(this);
            }
            // Logo and action views from the shared layout are not used here.
            getView(R.id.iv_company_logo).setVisibility(View.GONE);
            getView(R.id.tv_company_action).setVisibility(View.GONE);
        }

        @Override
        protected void onBindView(SimpleCompanyUserCollectionsModel item) {
        }

        @Override
        protected void onBindView(int groupPosition, SimpleCompanyUserCollectionsModel item) {
            // Posts a touch delegate that widens the checkbox's tap area; this is posted again on
            // each bind.
            extendTouchAreaToMatchParent(itemView, mCheckbox);
            int position = getAdapterPosition();
            SimpleCompanyModel company = item.getCompanyModel();
            if (mIndexView != null) {
                if (mIsSepItem) {
                    mIndexView.setVisibility(View.VISIBLE);
                    // The header letter is the first character of the company's pinyin.
                    mIndexView.setText(company.getPinyin().substring(0, 1));
                } else {
                    mIndexView.setVisibility(View.GONE);
                }
            }
            setText(R.id.tv_company_name, company.getValue());

            // Detach the listener so restoring the state does not toggle the group
            boolean isChecked = mExpandableDataProvider.isGroupItemChecked(groupPosition);
            mCheckbox.setOnCheckedChangeListener(null);
            mCheckbox.setChecked(isChecked);
            mCheckbox.setOnCheckedChangeListener(this);
        }

        /**
         * Shifts the point from the parent's coordinates into the container's, using its left and
         * top plus translation rounded to nearest. Example: left 16 and translationX 3.6 give an
         * offset of 16 + (int) 4.1 = 20, so x = 50 becomes 30 before the hit test. Without a
         * container nothing counts as a hit.
         */
        @Override
        boolean isHitInItemView(int x, int y) {
            if (mItemContainer != null) {
                View target = mItemContainer;
                final float translationX = ViewCompat.getTranslationX(target);
                final float translationY = ViewCompat.getTranslationY(target);
                final int left = target.getLeft() + (int) (translationX + 0.5f);
                final int top = target.getTop() + (int) (translationY + 0.5f);
                x -= left;
                y -= top;
                return ViewHelper.hitTest(target, x, y);
            }
            return false;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return super.isBackgroundStateful();
        }

        @Override
        protected boolean hasCustomBackground() {
            return super.hasCustomBackground();
        }

        /**
         * Taps on the letter header are ignored; any other tap toggles the group's expansion,
         * because the adapter stops the library from doing it.
         */
        @Override
        public void onClick(View v) {
            if (v != mIndexView) {
                final long expandablePosition = getExpandablePosition();
                if (expandablePosition != RecyclerView.NO_POSITION) {
                    int groupPosition = getGroupPosition(expandablePosition);
                    boolean expanded = mRecyclerViewExpandableItemManager.isGroupExpanded(groupPosition);
                    if (expanded) {
                        mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
                    } else {
                        mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                    }
                }
            }
        }

        /**
         * The new checkbox value is ignored and the provider's group state is flipped instead. A
         * group counts as checked when any child is, so tapping a company with 1 of 3 employees
         * ticked clears all 3. The listener then redraws the group and its children, and the
         * rebind sets the box with this listener detached.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            final long expandablePosition = getExpandablePosition();
            if (expandablePosition != RecyclerView.NO_POSITION) {
                int groupPosition = getGroupPosition(expandablePosition);
                boolean isChecked = mExpandableDataProvider.isGroupItemChecked(groupPosition);
                mExpandableDataProvider.setGroupItemChecked(groupPosition, !isChecked);
            }
        }

        /**
         * Row clicks are taken from the content container rather than the whole row.
         */
        @Override
        protected int getItemClickableViewId() {
            return R.id.view_container;
        }
    }

    /**
     * Builds the expandable list machinery and listens to the provider, turning each check change
     * into a targeted row refresh through the manager.
     */
    class ExpandableRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>,
            SimpleCompanyUserCollectionsModel, List<SimpleCompanyUserCollectionsModel>>.RecyclerViewHelperImpl implements ExpandableDataCheckListener {
        private UsersAdapter mWrappedAdapter;
        private RecyclerView.Adapter mExpandableWrapperAdapter;
        private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
        private ExpandableDataProvider mExpandableDataProvider;
        private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;

        public ExpandableRecyclerViewHelperImpl(RecyclerView recyclerView, DefaultDelegateAdapter.DefaultSectionIndexer sectionIndexer,
                ExpandableDataProvider expandableDataProvider) {
            super(recyclerView);
            mSectionIndexer = sectionIndexer;
            mExpandableDataProvider = expandableDataProvider;
        }

        /**
         * The section index is a group position from the indexer; the group is scrolled into view
         * with no extra offset.
         */
        public void moveToGroup(int sectionIndex) {
            mRecyclerViewExpandableItemManager.scrollToGroup(sectionIndex, 0);
        }

        /**
         * Registers itself as the provider's listener first, so check changes made from either
         * list refresh this list. It then builds the manager, adds a divider and a linear layout,
         * wraps the adapter and attaches the manager.
         */
        private void setup(Context context) {
            RecyclerView rv = getRecyclerView();
            ExpandableDataProvider expandableDataProvider = mExpandableDataProvider;
            DefaultDelegateAdapter.DefaultSectionIndexer sectionIndexer = mSectionIndexer;
            if (expandableDataProvider instanceof ExpandableDataProviderImpl) {
                ((ExpandableDataProviderImpl) expandableDataProvider).setExpandableDataCheckListener(this);
            }

            // No saved state is passed, so expansion starts from getInitialGroupExpandedState.
            RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);
            // The same listener object handles both expand and collapse events.
            Listener listener = new Listener();
            expMgr.setOnGroupExpandListener(listener);
            expMgr.setOnGroupCollapseListener(listener);

            rv.addItemDecoration(new RecyclerViewHelper.SimpleListDividerDecorator(ContextCompat.getDrawable(rv.getContext(),
                    R.drawable.divider_horizontal), true));
            rv.setLayoutManager(new LinearLayoutManager(context));

            UsersAdapter usersAdapter = new UsersAdapter(sectionIndexer, expandableDataProvider, expMgr);

            // wrap for expanding
            RecyclerView.Adapter wrappedAdapter = expMgr.createWrappedAdapter(usersAdapter);

            rv.setAdapter(wrappedAdapter);  // requires *wrapped* adapter

            // Attached only after the wrapped adapter is on the view.
            expMgr.attachRecyclerView(rv);

            // The inner adapter is kept for getAdapter and the wrapper for release in destroy.
            mWrappedAdapter = usersAdapter;
            mExpandableWrapperAdapter = wrappedAdapter;
            mRecyclerViewExpandableItemManager = expMgr;
        }

        @Override
        public void onGroupAndChildrenCheckedChanged(int groupPosition, boolean check) {
            // A whole-group tick changed every child, so the header and all its visible children
            // are rebound.
            mRecyclerViewExpandableItemManager.notifyGroupAndChildrenItemsChanged(groupPosition);

        }

        @Override
        public void onGroupItemCheckedChanged(int groupPosition, boolean check) {
            // Only the group row is rebound, to redraw its checkbox.
            mRecyclerViewExpandableItemManager.notifyGroupItemChanged(groupPosition);
        }

        @Override
        public void onChildItemCheckedChanged(int groupPosition, int childPosition, boolean check) {
            // Only the one employee row is rebound.
            mRecyclerViewExpandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            // The base helper calls this to configure the view; setup needs the view's context for
            // the layout manager.
            setup(recyclerView.getContext());
        }

        @Override
        public RecyclerView.Adapter<AbsItemViewHolder<SimpleCompanyUserCollectionsModel>> getAdapter() {
            // Hands back the inner UsersAdapter rather than the wrapper, so base code works on
            // company items; the raw cast only bridges the holder type.
            return (RecyclerView.Adapter<AbsItemViewHolder<SimpleCompanyUserCollectionsModel>>) (RecyclerView.Adapter) mWrappedAdapter;
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<SimpleCompanyUserCollectionsModel>> adapter) {
            super.onCreateAdapter(adapter);
        }

        @Override
        public void destroy() {
            // The manager is released before the wrapper chain, and both are nulled so a second
            // destroy does nothing.
            if (mRecyclerViewExpandableItemManager != null) {
                mRecyclerViewExpandableItemManager.release();
                mRecyclerViewExpandableItemManager = null;
            }

            if (mWrappedAdapter != null) {
                WrapperAdapterUtils.releaseAll(mExpandableWrapperAdapter);
                mExpandableWrapperAdapter = null;
                mWrappedAdapter = null;
            }
            super.destroy();
        }
    }

    /**
     * Expand and collapse events are received and ignored.
     */
    class Listener implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
            RecyclerViewExpandableItemManager.OnGroupCollapseListener {
        @Override
        public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {

        }

        @Override
        public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

        }
    }

    /**
     * Gives each search-result row its type: 11 for a company, 12 for an employee. Any other
     * object throws, so filterData must emit only these two kinds.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {
        static final int TYPE_ITEM_COMPANY = 11;
        static final int TYPE_ITEM_EMP = 12;

        @Override
        public int getUiItemType(int position, Object item) {
            if (item instanceof SimpleCompanyModel) {
                return TYPE_ITEM_COMPANY;
            } else if (item instanceof SimpleEmployeeModel) {
                return TYPE_ITEM_EMP;
            } else {
                throw new RuntimeException("Unknown type");
            }
        }
    }

    /**
     * Keeps check state in two forms kept in step: mCheckStatus holds one flag per child by group
     * and child index, and mCheckedData holds one entry per group with at least one checked child.
     * The positional methods edit both directly. The key-based methods find indexes by key and
     * then call the positional ones.
     */
    class ExpandableDataProviderImpl<K, T extends KeyModel> implements ExpandableDataProvider, ExpandableDataProviderV2<K, T> {
        /**
         * Groups as passed to setup; indexes into mCheckStatus follow this list.
         */
        private List<GroupItem<K, T>> mGroupData;
        /**
         * One list of flags per group, sized to that group's children; rebuilt by setup and
         * setCheckedStatus, so it must match mGroupData.
         */
        private List<List<Boolean>> mCheckStatus = new ArrayList<>();
        private ExpandableDataCheckListener mExpandableDataCheckListener;

        public void setExpandableDataCheckListener(ExpandableDataCheckListener listener) {
            mExpandableDataCheckListener = listener;
        }

        /**
         * Returns the live list, not a copy; it changes with every later tick.
         */
        public List<CheckableGroupItem<K, T>> getCheckedData() {
            return mCheckedData;
        }

        /**
         * Entries are created from groups with createEmptyCheckableGroupItem and filled with the
         * checked children.
         */
        private List<CheckableGroupItem<K, T>> mCheckedData;

        /**
         * Must run before any query; replaces the groups and clears every check.
         */
        public void setup(List<GroupItem<K, T>> data) {
            mGroupData = data;
            resetCheckedData();
            resetCheckedStatus(data);
        }

        /**
         * Reuses the existing list instead of replacing it, so a list obtained earlier through
         * getCheckedData sees the clear.
         */
        private void resetCheckedData() {
            if (mCheckedData == null) {
                mCheckedData = new LinkedList<>();
            } else {
                mCheckedData.clear();
            }
        }

        /**
         * Gives every child a false flag, matching each group's current child count.
         */
        private void resetCheckedStatus(List<GroupItem<K, T>> data) {
            mCheckStatus.clear();
            for (GroupItem<K, T> e : data) {
                List<T> employList = e.getChildren();
                List<Boolean> checkStatusList = new ArrayList<>(employList.size());
                for (T emp : employList) {
                    checkStatusList.add(false);
                }
                mCheckStatus.add(checkStatusList);
            }
        }

        /**
         * Reduces an object to a comparable key: a group item becomes its group key, and a
         * KeyModel becomes its getKey() value. Anything else is compared as itself. Example: a
         * company group item becomes the company model, then that model's key.
         */
        private Object getKey(Object data) {
            Object key = null;
            if (data == null) {
                return null;
            }
            key = data;
            if (key instanceof GroupItem) {
                key = ((GroupItem) key).getGroupItemKey();
            }
            if (data instanceof CheckableGroupItem) {
                key = ((CheckableGroupItem) data).getGroupItemKey();
            }
            if (key instanceof KeyModel) {
                key = ((KeyModel) key).getKey();
            }
            return key;
        }

        /**
         * Linear search by key; returns the first matching index or -1. Each element's key must be
         * non-null, since equals is called on it.
         */
        private int indexOf(List list, Object t) {
            Object key = getKey(t);
            int count = 0;
            for (Object e : list) {
                Object key2 = getKey(e);
                if (key2.equals(key)) {
                    return count;
                }
                count++;
            }
            return -1;
        }

        /**
         * Rebuilds all state from a selection. For each incoming group found in the current data
         * by key, an empty checkable group is added, and every incoming child found in that group
         * is ticked. Groups or children not present in the data are dropped. With deepCheck false
         * the listener is muted during the rebuild, so the caller can refresh once.
         */
        public void setCheckedStatus(boolean deepCheck, List<CheckableGroupItem<K, T>> checkedData) {
            List<GroupItem<K, T>> allData = mGroupData;
            if (allData != null) {
                resetCheckedStatus(allData);
                resetCheckedData();

                ExpandableDataCheckListener expandableDataCheckListener = mExpandableDataCheckListener;
                if (!deepCheck) {
                    mExpandableDataCheckListener = null;
                }
                for (CheckableGroupItem<K, T> checkedGroup : checkedData) {
                    // The incoming group's key is matched against each current group's key.
                    int index = indexOf(allData, checkedGroup.getGroupItemKey());
                    if (index >= 0) {
                        GroupItem<K, T> companyGroup = allData.get(index);
                        CheckableGroupItem<K, T> checkableCompanyGroup = companyGroup.createEmptyCheckableGroupItem();
                        mCheckedData.add(checkableCompanyGroup);

                        List<T> allEmps = companyGroup.getChildren();
                        List<T> checkedEmps = checkedGroup.getCheckedChildren();
                        for (T emp : checkedEmps) {
                            int index1 = indexOf(allEmps, emp);
                            if (index1 >= 0) {
                                checkableCompanyGroup.addChild(emp);
                                // This also tries to add the child to the checkable group just
                                // added; the contains check inside keeps it from being added
                                // twice.
                                setChildItemChecked(index, index1, true);
                            }
                        }
                    }
                }

                if (!deepCheck) {
                    // Restores the listener muted above.
                    mExpandableDataCheckListener = expandableDataCheckListener;
                }
            }
        }

        @Override
        public void setGroupItemChecked(int groupPosition, boolean checked) {
            // The any-child state before the change, compared afterwards to decide whether to
            // notify.
            Boolean groupChecked = isGroupItemChecked(groupPosition);
            List<Boolean> group = mCheckStatus.get(groupPosition);
            int count = group.size();
            // Every child of the group takes the new value.
            for (int i = 0; i < count; i++) {
                group.set(i, checked);
            }
            if (mCheckedData != null && mGroupData != null) {
                GroupItem<K, T> companyGroup = mGroupData.get(groupPosition);
                List<T> employList = companyGroup.getChildren();
                int empCount = employList.size();
                // Checking finds or creates the group's entry and adds any missing children;
                // unchecking removes the entry outright.
                if (checked) {
                    int index = indexOf(mCheckedData, companyGroup);
                    CheckableGroupItem<K, T> checkableCompanyGroup;
                    if (index >= 0) {
                        checkableCompanyGroup = mCheckedData.get(index);
                    } else {
                        checkableCompanyGroup = companyGroup.createEmptyCheckableGroupItem();
                        mCheckedData.add(checkableCompanyGroup);
                    }

                    for (int i = 0; i < empCount; i++) {
                        T emp = employList.get(i);
                        if (!checkableCompanyGroup.contains(emp)) {
                            checkableCompanyGroup.addChild(emp);
                        }
                    }
                } else {
                    int index = indexOf(mCheckedData, companyGroup);
                    if (index >= 0) {
                        mCheckedData.remove(index);
                    }
                }
            }

            Boolean newGroupChecked = isGroupItemChecked(groupPosition);
            // The listener fires only when the group's any-checked state differs before and after.
            if (!newGroupChecked.equals(groupChecked) && mExpandableDataCheckListener != null) {
                mExpandableDataCheckListener.onGroupAndChildrenCheckedChanged(groupPosition, checked);
            }
        }

        /**
         * Sets one child's flag, keeps mCheckedData in step, and notifies the child change. It
         * also notifies a group change when the group's any-checked state flips. Example: a group
         * of 3 all clear; checking child 1 creates an entry holding that employee. It then fires
         * the child callback, and the group callback with true.
         */
        @Override
        public void setChildItemChecked(int groupPosition, int childPosition, boolean checked) {
            Boolean groupChecked = isGroupItemChecked(groupPosition);
            List<Boolean> group = mCheckStatus.get(groupPosition);
            Boolean oldChecked = group.get(childPosition);
            group.set(childPosition, checked);
            if (mCheckedData != null && mGroupData != null) {
                GroupItem<K, T> companyGroup = mGroupData.get(groupPosition);
                List<T> employList = companyGroup.getChildren();
                T employ = employList.get(childPosition);
                CheckableGroupItem<K, T> checkableCompanyGroup;
                int index = indexOf(mCheckedData, companyGroup);
                if (index >= 0) {
                    checkableCompanyGroup = mCheckedData.get(index);
                    if (checked) {
                        if (!checkableCompanyGroup.contains(employ))
                            checkableCompanyGroup.addChild(employ);
                    } else {
                        checkableCompanyGroup.removeChild(employ);
                        // An entry left with no children is removed, so mCheckedData holds only
                        // groups with at least one checked child.
                        if (checkableCompanyGroup.getCheckedChildren().size() == 0) {
                            mCheckedData.remove(index);
                        }
                    }
                } else {
                    // A new entry is added only when checking; clearing a child of a group with no
                    // entry changes only the flag.
                    checkableCompanyGroup = companyGroup.createEmptyCheckableGroupItem();
                    if (checked) {
                        mCheckedData.add(checkableCompanyGroup);
                        checkableCompanyGroup.addChild(employ);
                    }
                }
            }
            // The child callback fires only when the flag actually changed.
            if (mExpandableDataCheckListener != null && checked != oldChecked) {
                mExpandableDataCheckListener.onChildItemCheckedChanged(groupPosition, childPosition, checked);
            }

            Boolean newGroupChecked = isGroupItemChecked(groupPosition);
            if (!newGroupChecked.equals(groupChecked) && mExpandableDataCheckListener != null) {
                mExpandableDataCheckListener.onGroupItemCheckedChanged(groupPosition, newGroupChecked);
            }
        }

        /**
         * A group counts as checked when any child is; a group with no children is never checked.
         */
        @Override
        public boolean isGroupItemChecked(int groupPosition) {
            List<Boolean> group = mCheckStatus.get(groupPosition);
            int count = group.size();
            for (int i = 0; i < count; i++) {
                boolean itemChecked = group.get(i);
                if (itemChecked) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Positions must be in range, or List.get throws.
         */
        @Override
        public boolean isChildItemChecked(int groupPosition, int childPosition) {
            List<Boolean> group = mCheckStatus.get(groupPosition);
            int count = group.size();
            return group.get(childPosition);
        }

        /**
         * An unknown group key is ignored.
         */
        @Override
        public void setGroupItemChecked(K groupId, boolean check) {
            if (mCheckedData != null && mGroupData != null) {
                int groupIndex = indexOf(mGroupData, groupId);
                if (groupIndex >= 0) {
                    setGroupItemChecked(groupIndex, check);
                }
            }
        }

        /**
         * With a group id, only that group's child is set. With a null group id, every group
         * containing the child by key is updated.
         */
        @Override
        public void setChildItemChecked(K groupId, T child, boolean check) {
            if (mCheckedData != null && mGroupData != null) {
                if (groupId != null) {
                    int groupIndex = indexOf(mGroupData, groupId);
                    if (groupIndex >= 0) {
                        GroupItem<K, T> groupItem = mGroupData.get(groupIndex);
                        List<T> groupChildren = groupItem.getChildren();
                        int childIndex = indexOf(groupChildren, child);
                        if (childIndex >= 0) {
                            setChildItemChecked(groupIndex, childIndex, check);
                        }
                    }
                } else {
                    int count = -1;
                    for (GroupItem<K, T> e : mGroupData) {
                        count++;
                        List<T> groupChildren = e.getChildren();
                        int index = indexOf(groupChildren, child);
                        if (index >= 0) {
                            setChildItemChecked(count, index, check);
                        }
                    }
                }

            }
        }

        /**
         * An unknown group key reads as unchecked.
         */
        @Override
        public boolean isGroupItemChecked(K groupId) {
            if (mCheckedData != null && mGroupData != null) {
                int groupIndex = indexOf(mGroupData, groupId);
                if (groupIndex >= 0) {
                    return isGroupItemChecked(groupIndex);
                }
            }
            return false;
        }

        /**
         * With a null group id, the first group containing the child by key decides. An unknown
         * group or child reads as unchecked.
         */
        @Override
        public boolean isChildItemChecked(K groupId, T child) {
            if (mCheckedData != null && mGroupData != null) {
                if (groupId == null) {
                    int count = -1;
                    for (GroupItem<K, T> e : mGroupData) {
                        count++;
                        List<T> groupChildren = e.getChildren();
                        int index = indexOf(groupChildren, child);
                        if (index >= 0) {
                            return isChildItemChecked(count, index);
                        }
                    }
                    return false;
                } else {
                    int groupIndex = indexOf(mGroupData, groupId);
                    if (groupIndex >= 0) {
                        GroupItem<K, T> groupItem = mGroupData.get(groupIndex);
                        List<T> groupChildren = groupItem.getChildren();
                        int childIndex = indexOf(groupChildren, child);
                        if (childIndex >= 0) {
                            return isChildItemChecked(groupIndex, childIndex);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Implemented by the expandable helper to refresh the matching rows after a check change.
     */
    public interface ExpandableDataCheckListener {
        void onChildItemCheckedChanged(int groupPosition, int childPosition, boolean checked);

        void onGroupAndChildrenCheckedChanged(int groupPosition, boolean checked);

        void onGroupItemCheckedChanged(int groupPosition, boolean checked);
    }

    /**
     * Position-based access used by the main list's holders.
     */
    public interface ExpandableDataProvider {
        boolean isChildItemChecked(int groupPosition, int childPosition);

        boolean isGroupItemChecked(int groupPosition);

        void setChildItemChecked(int groupPosition, int childPosition, boolean checked);

        void setGroupItemChecked(int groupPosition, boolean checked);
    }

    /**
     * Key-based access used by the search-result rows, which have no group position.
     */
    public interface ExpandableDataProviderV2<GK, CK> {
        boolean isChildItemChecked(GK groupId, CK childId);

        boolean isGroupItemChecked(GK groupId);

        void setChildItemChecked(GK groupId, CK childId, boolean checked);

        void setGroupItemChecked(GK groupId, boolean checked);
    }

    /**
     * Posted so both views have been laid out before their hit rectangles are read.
     */
    private static void extendTouchAreaToMatchParent(final View parent, final View child) {
        parent.post(new Runnable() {
            @Override
            public void run() {

                // The bounds for the delegate view
                Rect delegateArea = new Rect();

                // Widen the touch area of the child by 10dp in total, half on each side
                float buttonSize = 10;
                float density = parent.getResources().getDisplayMetrics().density;
                // Rounds to whole pixels; at density 3.0 this gives (int) 30.5 = 30 px, so 15 px
                // are added on each side.
                int delegateSize = (int) (buttonSize * density + 0.5f);

                // Get the bounds of the parent
                parent.getHitRect(delegateArea);
                // Example: a parent hit rect from top 200 to bottom 272 gives a height of 72.
                int parentHeight = delegateArea.bottom - delegateArea.top;

                // Expand the hit area horizontally and stretch it to the parent's height
                child.getHitRect(delegateArea);
                delegateArea.left -= delegateSize / 2;
                delegateArea.right += delegateSize / 2;
                // TouchDelegate bounds are in the parent's own coordinates, so the area starts at
                // 0 and runs the parent's full height.
                delegateArea.top = 0;
                delegateArea.bottom = parentHeight;
                // Set the TouchDelegate on the parent
                parent.setTouchDelegate(new TouchDelegate(delegateArea, child));
            }
        });
    }
}
