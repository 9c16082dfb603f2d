/*
 * Drives a two-level checkable list on a RecyclerView: group rows expand to show child rows, and
 * both kinds of row carry a checkbox. presentView creates a shared check-state provider, then a
 * helper that wraps a UsersAdapter in the expandable item manager. setInitialData then loads the
 * groups into both the provider and the helper, so presentView must run first. Taps on rows go
 * from the view holders to the provider, which updates per-child flags and a list of checked
 * groups, then calls back into the helper so the manager rebinds the affected rows. getCheckedData
 * reads that list back.
 */
package com.gallanex.app.store.presenter.impl.bz.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.GroupItem;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.ViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * G is the type of each group's key and C the type of each child; the rows show getValue() of the
 * group key or of the child as their text.
 */
public class GroupHelper<G extends KeyValuePair, C extends KeyValuePair> {
    private static final String TAG = "GroupHelper";
    /**
     * Created by presentView. It is null until then, and setCheckedData and destroyView check for
     * that.
     */
    private RecyclerViewHelper mRecyclerViewHelper;

    /**
     * Set only by setInitialData. setCheckedData treats a non-null value as a sign that the list
     * has been loaded.
     */
    private List<GroupItem<G, C>> mData;
    /**
     * The selection last handed to setCheckedData. It is kept so that setInitialData can apply it
     * again to freshly loaded data.
     */
    private List<CheckableGroupItem<G, C>> mCheckedData;
    /**
     * Shared with UsersAdapter, which reads each group's view type from it.
     */
    private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;
    /**
     * Created at most once by createExpandableDataProvider and then reused. The same instance is
     * handed to the helper, the adapter and every view holder, so they all see one check state.
     */
    private ExpandableDataProviderImpl<G, C> mExpandableDataProvider;

    /**
     * createRecyclerViewHelper already makes sure the provider exists. The second
     * createExpandableDataProvider call finds both fields set and does nothing.
     */
    public void presentView(RecyclerView view) {
        mRecyclerViewHelper = createRecyclerViewHelper(view);
        createExpandableDataProvider();
    }

    public void destroyView() {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.destroy();
        }
    }

    /**
     * Needs presentView to have run first, because mRecyclerViewHelper is used without a null
     * check.
     */
    public void setInitialData(List<GroupItem<G, C>> data) {
        // Copied before setup runs. setup clears the provider's checked list, and mCheckedData may
        // be that very list if a caller passed getCheckedData() back into setCheckedData.
        List<CheckableGroupItem<G, C>> checkedData = mCheckedData != null ? new ArrayList<>(mCheckedData) : null;
        createExpandableDataProvider();
        mExpandableDataProvider.setup(data);
        if(checkedData != null) {
            // Passing false applies the earlier selection without firing row-change callbacks. The
            // setData call below binds every row anyway.
            mExpandableDataProvider.setCheckedStatus(false, checkedData);
        }
        mRecyclerViewHelper.getAdapter();
        mRecyclerViewHelper.setData(data);
        mData = data;
    }

    /**
     * Can be called before the view exists or before data arrives. In that case the list is only
     * stored, and setInitialData applies it later.
     */
    public void setCheckedData(List<CheckableGroupItem<G, C>> checkedData) {
        mCheckedData = checkedData;
        if(mData != null && mRecyclerViewHelper != null) {
            // Check callbacks are silenced here, so notifyDataSetChanged rebinds every row to show
            // the new state.
            mExpandableDataProvider.setCheckedStatus(false, mCheckedData);
            mRecyclerViewHelper.notifyDataSetChanged();
        }
    }

    /**
     * Returns the provider's own list, not a copy. It is cleared and refilled whenever the data or
     * the checked state is reset.
     */
    public List<CheckableGroupItem<G, C>> getCheckedData() {
        return mExpandableDataProvider != null ? mExpandableDataProvider.getCheckedData() : null;
    }

    @NonNull
    protected RecyclerViewHelper createRecyclerViewHelper(RecyclerView view) {
        createExpandableDataProvider();
        return new ExpandableRecyclerViewHelperImpl(view, mSectionIndexer, mExpandableDataProvider);
    }

    /**
     * Each field is created only when it is still null, so calling this more than once keeps the
     * existing state.
     */
    private void createExpandableDataProvider() {
        if(mExpandableDataProvider == null)
            mExpandableDataProvider = new ExpandableDataProviderImpl<>();
        if(mSectionIndexer == null)
            mSectionIndexer = new DefaultDelegateAdapter.DefaultSectionIndexer();
    }

    /**
     * The expandable adapter behind the list. Groups come from the base delegate adapter's items,
     * and each group's children come from GroupItem.getChildren(). The view holders it creates
     * receive the shared provider and the expand manager.
     */
    class UsersAdapter extends DefaultDelegateAdapter<GroupItem<G, C>, GroupViewHolder> implements ExpandableItemAdapter<GroupViewHolder, ChildViewHolder> {
        private static final String TAG = "UsersAdapter";
        private ExpandableDataProvider mExpandableDataProvider;
        private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
        private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;

        public UsersAdapter(DefaultDelegateAdapter.DefaultSectionIndexer indexer,
                ExpandableDataProvider provider,
                RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
            // Stable ids are switched on. The ids come from getGroupId and getChildId below.
            setHasStableIds(true);
            mSectionIndexer = indexer;
            mExpandableDataProvider = provider;
            mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        }

        @Override
        public int getGroupCount() {
            return getItemCount();
        }

        @Override
        public int getChildCount(int groupPosition) {
            // The child count is read live from the group, so the group's children list must not
            // change without a notify call.
            final GroupItem<G, C> groupItem = getItem(groupPosition);
            return groupItem.getChildren().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // This method need to return a unique value within the group
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This method need to return a unique value within the child group
            return childPosition;
        }

        @Override
        public int getGroupItemViewType(int groupPosition) {
            // View types come from the section indexer. onCreateGroupViewHolder accepts only 1 and
            // 2.
            int viewType = mSectionIndexer.getItemType(groupPosition);
            Log.e(TAG, "getGroupItemViewType " + viewType + " for position " + groupPosition + " " + getItem(groupPosition));
            return viewType;
        }

        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            // Every child row uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            GroupViewHolder vh;
            switch (viewType) {
                // Type 1 builds a group row whose index header is shown. Type 2 builds the same
                // row with the header hidden.
                case 1:
                    vh = new CompanyItemViewHolder(parent, null, true);
                    break;
                case 2:
                    vh = new CompanyItemViewHolder(parent, null, false);
                    break;
                default: {
                    // Any other value from the section indexer ends here with an exception.
                    throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
                }
            }

            // The provider and manager must be set before onItemViewCreated and before any bind or
            // click, because the holders use both without null checks.
            vh.setExpandableDataProvider(mExpandableDataProvider);
            vh.setRecyclerViewExpandableItemManager(mRecyclerViewExpandableItemManager);
            vh.onItemViewCreated();

            return vh;
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            ChildViewHolder vh = new CompanyUserItemViewHolder(parent, null);
            vh.setExpandableDataProvider(mExpandableDataProvider);
            vh.setRecyclerViewExpandableItemManager(mRecyclerViewExpandableItemManager);
            vh.onItemViewCreated();
            return vh;
        }

        @Override
        public void setOnItemEventListener(OnItemEventListener<GroupItem<G, C>> l) {
            super.setOnItemEventListener(l);
        }

        @Override
        public void setOnItemHolderGenerator(OnItemHolderGenerator<? extends GroupViewHolder, GroupItem<G, C>> generator) {
            super.setOnItemHolderGenerator(generator);
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType, OnItemEventListener<GroupItem<G, C>> l) {
            return super.onCreateViewHolder(parent, viewType, l);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
            // This bind and the payload variant below both rebind the whole group row. Payloads
            // are ignored.
            final GroupItem<G, C> item = getItem(groupPosition);
            holder.bindView(groupPosition, item);
        }

        @Override
        public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType, List<Object> payloads) {
            final GroupItem<G, C> item = getItem(groupPosition);
            holder.bindView(groupPosition, item);
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType, List<Object> payloads) {
            // Both child binds look up the child by index in its group's children list, and pass
            // both positions so the holder can read that child's check flag.
            final GroupItem<G, C> group = getItem(groupPosition);
            C item = group.getChildren().get(childPosition);
            holder.bindView(groupPosition, childPosition, item);
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
            final GroupItem<G, C> group = getItem(groupPosition);
            C item = group.getChildren().get(childPosition);
            holder.bindView(groupPosition, childPosition, item);
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return false;
        }

        @Override
        public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
            return true;
        }

        @Override
        public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
            return true;
        }

        @Override
        public boolean onHookGroupExpand(int groupPosition, boolean fromUser, Object payload) {
            return onHookGroupExpand(groupPosition, fromUser);
        }

        @Override
        public boolean onHookGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
            return onHookGroupCollapse(groupPosition, fromUser);
        }

        @Override
        public boolean getInitialGroupExpandedState(int groupPosition) {
            return false;
        }

     }

    /**
     * The base for group rows. bindView stores the group on the row before the subclass binds it.
     */
    abstract class GroupViewHolder extends BaseViewHolder<GroupItem<G, C>> {
        public GroupViewHolder(View itemView) {
            super(itemView);
        }

        public GroupViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<GroupItem<G, C>> l) {
            super(parent, layoutRes, clickableIds, l);
        }

        @Override
        public void bindView(int position, GroupItem<G, C> item) {
            // The tag and associated object are set before onBindView, so click handlers can reach
            // the bound item.
            itemView.setTag(item);
            setAssociatedObject(item);
            onBindView(position, item);
        }

        @Override
        protected void onBindView(int position, GroupItem<G, C> item) {
            // By default this defers to the single-argument bind. CompanyItemViewHolder overrides
            // this two-argument form instead.
            onBindView(item);
        }

        /**
         * Takes coordinates relative to the row and reports whether they fall inside the row's
         * content area.
         */
        abstract boolean isHitInItemView(int x, int y);
    }

    abstract class ChildViewHolder extends BaseViewHolder<C> {
        public ChildViewHolder(View itemView) {
            super(itemView);
        }

        public ChildViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<C> l) {
            super(parent, layoutRes, clickableIds, l);
        }

        /**
         * The child counterpart of GroupViewHolder.bindView. Both positions are passed on because
         * the check flag is looked up by group and child index.
         */
        public void bindView(int groupPosition, int childPosition, C item) {
            itemView.setTag(item);
            setAssociatedObject(item);
            onBindView(groupPosition, childPosition, item);
        }

        protected void onBindView(int groupPosition, int childPosition, C item) {
            onBindView(item);
        }
    }

    class CompanyUserItemViewHolder extends ChildViewHolder {
        protected CheckBox mCheckBox;

        public CompanyUserItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<C> l) {
            // No clickable ids and no item listener are passed. Taps reach this holder through
            // onClick below.
            super(parent, R.layout.layout_item_company_picker, null, l);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The checkbox is looked up once, when the view is created, and reused on every bind.
            mCheckBox = (CheckBox) getView(R.id.cb_company_checkbox);
            itemView.setBackgroundResource(R.drawable.selectable_item_background_light_gray_darker);
        }

        @Override
        protected void onBindView(C item) {
            final int position = getAdapterPosition();
            setText(R.id.tv_company_name, item.getValue());
        }

        @Override
        protected void onBindView(int groupPosition, int childPosition, C item) {
            // The super call already sets the name through onBindView(item). The text and the
            // checkbox are then set from the two positions given.
            super.onBindView(groupPosition, childPosition, item);
            // child item
            setText(R.id.tv_company_name,item.getValue());
            // The checkbox has no change listener of its own. Its state comes only from the
            // provider on each bind.
            final boolean checked = mExpandableDataProvider.isChildItemChecked(groupPosition, childPosition);
            mCheckBox.setChecked(checked);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Resolves the row's current group and child indices through the manager. A row that
            // is detached or has no adapter position yields -1 and is ignored.
            long expandablePosition = getExpandablePosition();
            if (expandablePosition == RecyclerView.NO_POSITION) {
                return;
            }
            int groupPosition = getGroupPosition(expandablePosition);
            int childPosition = getChildPosition(expandablePosition);
            boolean checked = mExpandableDataProvider.isChildItemChecked(groupPosition, childPosition);
            // Flips the stored flag rather than reading the checkbox. The provider then tells the
            // helper, which rebinds this child and, if the group's state flipped, the group row
            // too.
            mExpandableDataProvider.setChildItemChecked(groupPosition, childPosition, !checked);
        }
    }

    /**
     * Shared by group and child holders. It keeps the expand-state flags the expandable library
     * reads and writes, and turns a row's flat adapter position into a group/child pair.
     */
    protected abstract class BaseViewHolder<T> extends AbsItemViewHolder<T> implements ExpandableItemViewHolder {
        /**
         * Written and read only by the expandable library through the two methods below.
         */
        private int mExpandStateFlags;
        protected RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
        protected ExpandableDataProvider mExpandableDataProvider;

        protected BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected BaseViewHolder(View view, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<T> l) {
            super(view, clickableIds, l);
        }

        public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<T> l) {
            super(parent, layoutRes, clickableIds, l);
        }

        public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int[] clickableIds, int[] watchableIds, RecyclerViewArrayAdapter.OnItemEventListener<T> l) {
            super(parent, layoutRes, clickableIds, watchableIds, l);
        }

        public BaseViewHolder(View itemView, RecyclerViewArrayAdapter.OnItemEventListener<T> l) {
            super(itemView, l);
        }

        @Override
        public void setExpandStateFlags(int flags) {
            this.mExpandStateFlags = flags;
        }

        @Override
        public int getExpandStateFlags() {
            return mExpandStateFlags;
        }

        public void setExpandableDataProvider(ExpandableDataProvider expandableDataProvider) {
            mExpandableDataProvider = expandableDataProvider;
        }

        public void setRecyclerViewExpandableItemManager(RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
            mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        }

        protected int getGroupPosition(long expandablePosition) {
            return RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        }

        protected int getChildPosition(long expandablePosition) {
            // The manager's packed form gives -1 as the child index for a group row. That is
            // passed on as RecyclerView.NO_POSITION.
            int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);
            return childPosition == -1 ? RecyclerView.NO_POSITION : childPosition;
        }

        /**
         * Works only after setRecyclerViewExpandableItemManager, because the manager is used
         * without a null check.
         */
        protected long getExpandablePosition() {
            // -1 is the result when the row is not attached to a RecyclerView or has no adapter
            // position. Callers compare the result with RecyclerView.NO_POSITION.
            long result = -1;
            final int flatPosition;
            int adapterPosition = getAdapterPosition();
            final RecyclerView parent = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
            if (parent != null && (flatPosition = parent.getChildAdapterPosition(itemView)) != -1 && adapterPosition != -1) {
                result = mRecyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
            }
            return result;
        }
    }

    /**
     * The group row. Its checkbox toggles every child of the group at once, and a tap elsewhere on
     * the row expands or collapses the group. An index header can be shown above it.
     */
    class CompanyItemViewHolder extends GroupViewHolder implements CompoundButton.OnCheckedChangeListener {
        private View mItemContainer;
        private TextView mIndexView;
        private CheckBox mCheckbox;
        /**
         * true only for rows of view type 1. It decides whether the index header is visible.
         */
        private boolean mIsSepItem;

        public CompanyItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<GroupItem<G, C>> l, boolean isSepItem) {
            super(parent, R.layout.layout_item_company_picker_with_header, null, l);
            mIsSepItem = isSepItem;
        }

        /**
         * This constructor leaves mIsSepItem false, so the index header stays hidden.
         */
        public CompanyItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<GroupItem<G, C>> l) {
            super(parent, R.layout.layout_item_company_picker_with_header, null, l);
        }

        @Override
        protected void onBindView(GroupItem<G, C> item) {

        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mItemContainer = getView(R.id.view_container);
            mIndexView = (TextView) getView(R.id.tv_company_index);
            mCheckbox = (CheckBox) getView(R.id.cb_company_checkbox);
            // The holder itself listens for checkbox changes. onBindView detaches this listener
            // while it sets the box from stored state.
            mCheckbox.setOnCheckedChangeListener(this);
            if(mIndexView != null) {
                // Clicks on the index header are routed to onClick, which ignores them, so tapping
                // the header neither expands nor collapses the group.
                mIndexView.setOnClickListener(this);
            }
            // The logo and action views from the shared layout are hidden for every group row.
            getView(R.id.iv_company_logo).setVisibility(View.GONE);
            getView(R.id.tv_company_action).setVisibility(View.GONE);
        }

        @Override
        protected void onBindView(int position, GroupItem<G, C> item) {
            // Runs on every bind. It posts a task that widens the checkbox's touch target once the
            // row has been laid out.
            extendTouchAreaToMatchParent(itemView, mCheckbox);
            final int adapterPosition = getAdapterPosition();
            final G groupKey = item.getGroupItemKey();
            if (mIndexView != null) {
                if(mIsSepItem) {
                    mIndexView.setVisibility(View.VISIBLE);
                } else {
                    mIndexView.setVisibility(View.GONE);
                }
            }
            setText(R.id.tv_company_name, groupKey.getValue());
            // position is the group index passed in by UsersAdapter. The box shows checked when at
            // least one child of the group is checked.
            final boolean groupChecked = mExpandableDataProvider.isGroupItemChecked(position);
            // The listener is detached while the box is set from stored state. Otherwise
            // setChecked would call onCheckedChanged, which would flip the stored state again.
            mCheckbox.setOnCheckedChangeListener(null);
            mCheckbox.setChecked(groupChecked);
            mCheckbox.setOnCheckedChangeListener(this);
        }

        @Override
        boolean isHitInItemView(int x, int y) {
            boolean hit = false;
            if(mItemContainer != null) {
                final View view = mItemContainer;
                // Turns the row coordinates into the container's own coordinates, using its left
                // edge plus its translation rounded to the nearest pixel. For example, left 16 and
                // translationX 3.6 give 16 + (int) 4.1 = 20, so x = 50 becomes 30.
                final int offsetX = view.getLeft() + (int) (ViewCompat.getTranslationX(view) + 0.5f);
                final int offsetY = view.getTop() + (int) (ViewCompat.getTranslationY(view) + 0.5f);
                hit = ViewHelper.hitTest(view, x - offsetX, y - offsetY);
            }
            return hit;
        }

        @Override
        protected boolean isBackgroundStateful() {
            return super.isBackgroundStateful();
        }

        @Override
        protected boolean hasCustomBackground() {
            return super.hasCustomBackground();
        }

        @Override
        protected int getItemClickableViewId() {
            // Names view_container as the row's clickable view for the base holder.
            return R.id.view_container;
        }

        @Override
        public void onClick(View v) {
            if(v != mIndexView) {
                long expandablePosition = getExpandablePosition();
                if (expandablePosition == RecyclerView.NO_POSITION) {
                    return;
                }
                final int groupPosition = getGroupPosition(expandablePosition);
                // Toggles the group's expansion. This is the only path that expands groups, since
                // UsersAdapter refuses the manager's own tap handling.
                final boolean groupExpanded = mRecyclerViewExpandableItemManager.isGroupExpanded(groupPosition);
                if (groupExpanded) {
                    mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
                } else {
                    mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            long expandablePosition = getExpandablePosition();
            if (expandablePosition == RecyclerView.NO_POSITION) {
                return;
            }
            int groupPosition = getGroupPosition(expandablePosition);
            boolean groupChecked = mExpandableDataProvider.isGroupItemChecked(groupPosition);
            mExpandableDataProvider.setGroupItemChecked(groupPosition, !groupChecked);
        }
    }

    /**
     * Registered with the manager in setup for both expand and collapse. Both callbacks are empty.
     */
    class Listener implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {

        @Override
        public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {

        }

        @Override
        public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

        }
    }

    /**
     * The RecyclerViewHelper that sets up the expandable list. It also acts as the provider's
     * check listener, turning each check change into a manager notify call so only the affected
     * rows are rebound.
     */
    class ExpandableRecyclerViewHelperImpl extends RecyclerViewHelper<Object> implements ExpandableDataCheckListener {
        private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
        private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;
        /**
         * The inner UsersAdapter, which getAdapter returns.
         */
        private UsersAdapter mWrappedAdapter;
        /**
         * The adapter built by the manager and set on the RecyclerView. It is kept so destroy can
         * release the whole wrapper chain.
         */
        private RecyclerView.Adapter mWrapperAdapter;
        private ExpandableDataProvider mExpandableDataProvider;

        public ExpandableRecyclerViewHelperImpl(RecyclerView view, DefaultDelegateAdapter.DefaultSectionIndexer indexer, ExpandableDataProvider provider) {
            super(view);
            mSectionIndexer = indexer;
            mExpandableDataProvider = provider;
        }

        public void moveToGroup(int position) {
            // Scrolls the given group to the top of the list, with no extra offset.
            mRecyclerViewExpandableItemManager.scrollToGroup(position, 0);
        }

        private void setup(Context context) {
            final RecyclerView mRecyclerView = getRecyclerView();
            ExpandableDataProvider mExpandableDataProvider = this.mExpandableDataProvider;
            DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer = this.mSectionIndexer;
            // Registers this helper for check changes, so that toggles made through the provider
            // refresh the matching rows.
            if(mExpandableDataProvider instanceof ExpandableDataProviderImpl) {
                ((ExpandableDataProviderImpl) mExpandableDataProvider).setExpandableDataCheckListener(this);
            }
            // The manager is created without any saved state, so no earlier expansion state is
            // restored.
            mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);


            Listener listener = new Listener();
            mRecyclerViewExpandableItemManager.setOnGroupExpandListener(listener);
            mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(listener);


            // Adds a horizontal divider between rows.
            mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.divider_horizontal), true));

            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);
            UsersAdapter adapter = new UsersAdapter(mSectionIndexer, mExpandableDataProvider, mRecyclerViewExpandableItemManager);
            // The RecyclerView receives the manager's wrapper, not UsersAdapter itself. The
            // wrapper maps flat positions to group and child rows.
            final RecyclerView.Adapter wrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(adapter);
            mWrapperAdapter = wrappedAdapter;
            mRecyclerView.setAdapter(wrappedAdapter);
            // The manager is attached to the list once the wrapped adapter is in place.
            mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
            mWrappedAdapter = adapter;
        }

        @Override
        public void onGroupAndChildrenCheckedChanged(int groupPosition, boolean checked) {
            // Called when a whole group was checked or unchecked, so the group row and all its
            // children are rebound.
            mRecyclerViewExpandableItemManager.notifyGroupAndChildrenItemsChanged(groupPosition);
        }

        @Override
        public void onGroupItemCheckedChanged(int groupPosition, boolean checked) {
            // Called when a child change flipped whether its group counts as checked, so only the
            // group row is rebound.
            mRecyclerViewExpandableItemManager.notifyGroupItemChanged(groupPosition);
        }

        @Override
        public void onChildItemCheckedChanged(int groupPosition, int childPosition, boolean checked) {
            // Rebinds just the one child row whose flag changed.
            mRecyclerViewExpandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
        }

        @Override
        protected void setupRecyclerView(RecyclerView view) {
            Context context = view.getContext();
            setup(context);
        }

        @Override
        protected void onItemClick(int position, Object data) {

        }

        @Override
        protected void onItemLongClick(int position, Object data) {

        }

        @Override
        protected void onItemChildClick(int position, View v, Object data, Object extra) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            return null;
        }

        @Override
        public RecyclerView.Adapter<AbsItemViewHolder<Object>> getAdapter() {
            // Returns the unwrapped UsersAdapter, cast to fit the base signature. It is null until
            // setup has run.
            return (RecyclerView.Adapter) mWrappedAdapter;
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter) {
            super.onCreateAdapter(adapter);
        }

        /**
         * The manager is released first, then the adapter chain. The fields are set to null, so a
         * second call skips them.
         */
        @Override
        public void destroy() {
            if (mRecyclerViewExpandableItemManager != null) {
                mRecyclerViewExpandableItemManager.release();
                mRecyclerViewExpandableItemManager = null;
            }

            if (mWrapperAdapter != null) {
                WrapperAdapterUtils.releaseAll(mWrapperAdapter);
                mWrapperAdapter = null;
            }
            mWrappedAdapter = null;
            super.destroy();
        }

    }

    /**
     * Check state addressed by group and child index, which is how the view holders see it.
     */
    public interface ExpandableDataProvider {
        public abstract void setGroupItemChecked(int groupPosition, boolean checked);

        public abstract void setChildItemChecked(int groupPosition, int childPosition, boolean checked);

        public abstract boolean isGroupItemChecked(int groupPosition);

        public abstract boolean isChildItemChecked(int groupPosition, int childPosition);
    }

    /**
     * The same check state addressed by group key and child object. Items are matched by key, not
     * by list index.
     */
    public interface ExpandableDataProviderV2<GK,CK> {
        void setChildItemChecked(GK groupId, CK child, boolean checked);
        boolean isChildItemChecked(GK groupId, CK child);
        void setGroupItemChecked(GK groupId, boolean checked);
        boolean isGroupItemChecked(GK groupId);
    }

    /**
     * Receives check changes from ExpandableDataProviderImpl. The helper turns each one into a row
     * refresh.
     */
    public interface ExpandableDataCheckListener {
        void onGroupAndChildrenCheckedChanged(int groupPosition, boolean checked);
        void onGroupItemCheckedChanged(int groupPosition, boolean checked);
        void onChildItemCheckedChanged(int groupPosition, int childPosition, boolean checked);
    }

    /**
     * Holds the check state in two synced forms. The first is one Boolean per child, grouped like
     * the data. The second is a list of checked groups, each listing its checked children. Groups
     * and children are matched by the keys getKey unwraps.
     */
    class ExpandableDataProviderImpl<K, T extends KeyModel> implements ExpandableDataProvider, ExpandableDataProviderV2<K, T> {
        private List<GroupItem<K, T>> mGroupData;
        private List<CheckableGroupItem<K, T>> mCheckedData;
        /**
         * Rebuilt by setup and setCheckedStatus, with one list per group whose size is that
         * group's child count. A group is treated as checked when any of its flags is true.
         */
        private List<List<Boolean>> mCheckStatus = new ArrayList<>();
        /**
         * Removed for a moment by setCheckedStatus(false, ...) so that bulk restores fire no
         * callbacks.
         */
        private ExpandableDataCheckListener mExpandableDataCheckListener;

        public ExpandableDataProviderImpl() {
        }

        public void setExpandableDataCheckListener(ExpandableDataCheckListener expandableDataCheckListener) {
            this.mExpandableDataCheckListener = expandableDataCheckListener;
        }

        public List<CheckableGroupItem<K, T>> getCheckedData() {
            return mCheckedData;
        }

        /**
         * Must run before any of the key-based methods work, because they do nothing while
         * mGroupData is null.
         */
        public void setup(List<GroupItem<K, T>> rawData) {
            mGroupData = rawData;
            resetCheckedData();
            resetCheckedStatus(rawData);
        }

        private void resetCheckedData() {
            if(mCheckedData == null) {
                // An existing list is cleared in place rather than replaced, so a caller that
                // still holds the list from getCheckedData sees it emptied.
                mCheckedData = new LinkedList<>();
            } else {
                mCheckedData.clear();
            }
        }

        private void resetCheckedStatus(List<GroupItem<K, T>> rawData) {
            mCheckStatus.clear();
            for (GroupItem<K, T> e : rawData) {
                final List<T> children = e.getChildren();
                // Each group gets a flag for every child, all starting false.
                final List<Boolean> booleanList = new ArrayList<>(children.size());
                for (T t : children) {
                    booleanList.add(false);
                }
                mCheckStatus.add(booleanList);
            }
        }

        /**
         * Reduces an item to the value used for matching. A GroupItem or CheckableGroupItem
         * becomes its group key, and a KeyModel then becomes getKey(). A null input gives null.
         */
        private Object getKey(Object obj) {
            if(obj == null) {
                return null;
            }
            Object objKey = obj;
            if(obj instanceof GroupItem  ) {
                objKey = ((GroupItem) obj).getGroupItemKey();
            }
            if(obj instanceof CheckableGroupItem) {
                objKey = ((CheckableGroupItem) obj).getGroupItemKey();
            }
            if(objKey instanceof KeyModel) {
                objKey = ((KeyModel) objKey).getKey();
            }
            return objKey;
        }

        /**
         * A linear scan that returns the first index whose unwrapped key equals the unwrapped
         * target, or -1. A GroupItem, a CheckableGroupItem and a bare key for the same group all
         * match one another.
         */
        private int indexOf(List list, Object target) {
            target = getKey(target);
            int index = -1;
            for (Object e : list) {
                index++;
                e = getKey(e);
                if(e.equals(target)) {
                    return index;
                }
            }
            return -1;
        }

        /**
         * Does nothing until setup has stored the data. Entries whose group key or child is not in
         * the current data are dropped.
         */
        public void setCheckedStatus(boolean notify, List<CheckableGroupItem<K, T>> checkedStatus) {
            if(mGroupData != null) {
                // The input is copied because resetCheckedData below clears mCheckedData, and the
                // caller may have passed in that same list.
                checkedStatus = new ArrayList<>(checkedStatus);
                resetCheckedStatus(mGroupData);
                resetCheckedData();
                ExpandableDataCheckListener listener = mExpandableDataCheckListener;
                // With notify false the listener is set aside, so none of the flag changes below
                // calls back. It is restored after the loop.
                if(!notify) {
                    mExpandableDataCheckListener = null;
                }
                for (CheckableGroupItem<K, T> e : checkedStatus) {
                    int index = indexOf(mGroupData, e.getGroupItemKey());
                    if(index >= 0) {
                        GroupItem<K, T> groupItem = mGroupData.get(index);
                        CheckableGroupItem<K, T> checkedGroup = groupItem.createEmptyCheckableGroupItem();
                        // The group's entry is added before its children are checked. So when
                        // setChildItemChecked runs, it finds this entry and adds nothing twice,
                        // because the child is already in it.
                        mCheckedData.add(checkedGroup);
                        List<T> children = groupItem.getChildren();
                        List<T> checkedChildren = e.getCheckedChildren();
                        for (T checkedChild : checkedChildren) {
                            int childIndex = indexOf(children, checkedChild);
                            if(childIndex >= 0) {
                                checkedGroup.addChild(checkedChild);
                                setChildItemChecked(index, childIndex, true);
                            }
                        }
                    }
                }
                if(!notify) {
                    mExpandableDataCheckListener = listener;
                }
            }
        }

        @Override
        public void setGroupItemChecked(int groupPosition, boolean checked) {
            // Boxed so that it can be compared with equals against the state after the change.
            final Boolean previousGroupStatus = isGroupItemChecked(groupPosition);

            final List<Boolean> childrenBool = mCheckStatus.get(groupPosition);
            // set all children checked
            for (int i = 0, size = childrenBool.size(); i < size; i++) {
                childrenBool.set(i, checked);
            }

            // sync the checked groups with the new state
            if(mCheckedData != null && mGroupData != null) {
                GroupItem<K, T> groupData = mGroupData.get(groupPosition);
                final List<T> children = groupData.getChildren();
                final int size = children.size();
                if(checked) {
                    // check all children
                    int match;
                    CheckableGroupItem<K, T> checkedGroup;
                    // An existing entry for this group is reused. Otherwise a new entry is
                    // created, and then every child not yet in it is added.
                    if ((match = indexOf(mCheckedData, groupData)) >= 0) {
                        checkedGroup = mCheckedData.get(match);
                    } else {
                        checkedGroup = groupData.createEmptyCheckableGroupItem();
                        mCheckedData.add(checkedGroup);
                    }
                    for (int i = 0; i < size; i++) {
                        T child = children.get(i);
                        if(!checkedGroup.contains(child)) {
                            checkedGroup.addChild(child);
                        }
                    }
                } else {
                    // remove checked group
                    int match = indexOf(mCheckedData, groupData);
                    if(match >= 0) {
                        // Unchecking the group removes its whole entry from the checked list.
                        mCheckedData.remove(match);
                    }
                }
            }

            final Boolean nowGroupStatus = isGroupItemChecked(groupPosition);
            // The callback fires only when the group's any-child state flips. For 3 children,
            // going from none checked to all checked fires it, but going from 1 checked to all
            // checked does not. A group with no children never fires it.
            if (!nowGroupStatus.equals(previousGroupStatus)) {
                if(mExpandableDataCheckListener != null) {
                    mExpandableDataCheckListener.onGroupAndChildrenCheckedChanged(groupPosition, checked);
                }
            }
        }

        @Override
        public void setChildItemChecked(int groupPosition, int childPosition, boolean checked) {
            final Boolean previousGroupStatus = isGroupItemChecked(groupPosition);
            final List<Boolean> groupData = mCheckStatus.get(groupPosition);
            // Read before the write, so a callback is sent only when this child's flag really
            // changes.
            final Boolean previousStatus = groupData.get(childPosition);
            groupData.set(childPosition, checked);

            // modify the checked groups
            if(mCheckedData != null && mGroupData != null) {
                GroupItem<K, T> groupItem = mGroupData.get(groupPosition);
                T childItem = groupItem.getChildren().get(childPosition);
                int match = indexOf(mCheckedData, groupItem);
                CheckableGroupItem<K, T> checkedGroupItem;
                // An existing entry gains or loses this child, and the entry is dropped once no
                // checked child is left in it.
                if ( match >= 0) {
                    checkedGroupItem = mCheckedData.get(match);
                    if(checked) {
                        if(!checkedGroupItem.contains(childItem)) {
                            checkedGroupItem.addChild(childItem);
                        }
                    } else {
                        checkedGroupItem.removeChild(childItem);
                        if(checkedGroupItem.getCheckedChildren().size() == 0) {
                            mCheckedData.remove(match);
                        }
                    }
                } else {
                    // With no entry for the group, a new one is added only when checking.
                    // Unchecking a child of an unlisted group leaves the list as it is.
                    checkedGroupItem = groupItem.createEmptyCheckableGroupItem();
                    if(checked) {
                        mCheckedData.add(checkedGroupItem);
                        checkedGroupItem.addChild(childItem);
                    }
                }
            }

            // The child callback comes before the group callback. For 2 unchecked children,
            // checking child 1 fires the child callback, and because the group flips from false to
            // true it also fires onGroupItemCheckedChanged with true.
            if (mExpandableDataCheckListener != null && checked != previousStatus) {
                mExpandableDataCheckListener.onChildItemCheckedChanged(groupPosition, childPosition, checked);
            }
            // update group checked
            final Boolean nowGroupStatus = isGroupItemChecked(groupPosition);
            if (!nowGroupStatus.equals(previousGroupStatus)) {
                if(mExpandableDataCheckListener != null) {
                    mExpandableDataCheckListener.onGroupItemCheckedChanged(groupPosition, nowGroupStatus);
                }
            }
        }

        @Override
        public boolean isGroupItemChecked(int groupPosition) {
            // Returns true as soon as one child is checked. A group with no children counts as
            // unchecked.
            final List<Boolean> booleanList = mCheckStatus.get(groupPosition);
            for (int i = 0, size = booleanList.size(); i < size; i++) {
                boolean checked = booleanList.get(i);
                if (checked) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isChildItemChecked(int groupPosition, int childPosition) {
            final List<Boolean> booleanList = mCheckStatus.get(groupPosition);
            // Both positions must be in range, or List.get throws.
            return booleanList.get(childPosition);
        }

        @Override
        public void setGroupItemChecked(K groupId, boolean checked) {
            if(mCheckedData != null && mGroupData != null) {
                // An unknown key leaves the state unchanged.
                int groupPosition = indexOf(mGroupData, groupId);
                if(groupPosition >= 0) {
                    setGroupItemChecked(groupPosition, checked);
                }
            }
        }

        @Override
        public void setChildItemChecked(K groupId, T child, boolean checked) {
            if(mCheckedData != null && mGroupData != null) {
                // With a group key, only that group is searched for the child.
                if(groupId != null) {
                    int groupPosition = indexOf(mGroupData, groupId);
                    if(groupPosition >= 0) {
                        GroupItem<K, T> groupItem = mGroupData.get(groupPosition);
                        List<T> children = groupItem.getChildren();
                        int childPosition = indexOf(children, child);
                        if(childPosition >= 0) {
                            setChildItemChecked(groupPosition, childPosition, checked);
                        }
                    }
                } else {
                    // With no group key, the child is set in every group whose children contain a
                    // matching key.
                    int groupPosition = -1;
                    for (GroupItem<K, T> groupItem : mGroupData) {
                        ++groupPosition;
                        List<T> children = groupItem.getChildren();
                        int childPosition = indexOf(children, child);
                        if(childPosition >= 0) {
                            setChildItemChecked(groupPosition, childPosition, checked);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isGroupItemChecked(K groupId) {
            // Returns false before setup or for an unknown key.
            if(mCheckedData != null && mGroupData != null) {
                int groupPosition = indexOf(mGroupData, groupId);
                if(groupPosition >= 0) {
                    return isGroupItemChecked(groupPosition);
                }
            }
            return false;
        }

        @Override
        public boolean isChildItemChecked(K groupId, T child) {
            if(mCheckedData != null && mGroupData != null) {
                // With a group key, only that group is searched.
                if(groupId != null) {
                    int groupPosition = indexOf(mGroupData, groupId);
                    if(groupPosition >= 0) {
                        GroupItem<K, T> groupItem = mGroupData.get(groupPosition);
                        List<T> children = groupItem.getChildren();
                        int childPosition = indexOf(children, child);
                        if(childPosition >= 0) {
                            return isChildItemChecked(groupPosition, childPosition);
                        }
                    }
                } else {
                    // With no group key, the first group containing a matching child decides the
                    // result.
                    int groupPosition = -1;
                    for (GroupItem<K, T> groupItem : mGroupData) {
                        ++groupPosition;
                        List<T> children = groupItem.getChildren();
                        int childPosition = indexOf(children, child);
                        if(childPosition >= 0) {
                            return isChildItemChecked(groupPosition, childPosition);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Widens the child's touch target inside the parent. It extends the target sideways by a fixed
     * margin and stretches it to the parent's full height. The parent holds one TouchDelegate, so
     * each call replaces the last.
     */
    private static void extendTouchAreaToMatchParent(final View parent, final View child) {
        // Posted so that it runs after layout, when both hit rectangles have their final sizes.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final float density = parent.getResources().getDisplayMetrics().density;
                final int touchExtraMarginDp = 10;
                // Turns 10dp into whole pixels, rounded. At density 3.0 that is (int) 30.5 = 30,
                // so 15 pixels are added on each side.
                final int touchExtraMargin = (int) (touchExtraMarginDp * density + 0.5f);
                final Rect hitRect = new Rect();

                parent.getHitRect(hitRect);
                final int parentHeight = hitRect.bottom - hitRect.top;
                child.getHitRect(hitRect);
                hitRect.left -= (touchExtraMargin / 2);
                hitRect.right += (touchExtraMargin / 2);
                // The vertical bounds are replaced by the parent's full height, so a tap anywhere
                // across the row's height near the checkbox reaches it.
                hitRect.top = 0;
                hitRect.bottom = parentHeight;

                final TouchDelegate touchDelegate = new TouchDelegate(hitRect, child);
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }
}
