/*
 * Lets the user drill down a tree of items from an AddressProvider, one level per tab, while a
 * RecyclerView lists the children of the path picked so far. The picked path is a linked chain of
 * SelectedTab nodes whose tail, mCurrentTab, is the level on screen; tab texts, the animated
 * indicator bar and the list are all refreshed from that chain. Tapping a row either opens the
 * next level or, at a node without children or at the last level, reports the full index path to
 * OnAddressItemListener. Tapping an earlier tab rolls the chain back to that level. With depth 1
 * and the plain-list flag set, the list instead acts as a single- or multiple-choice checklist
 * reported through OnPlainItemListener, and nothing is listed until setAddressProvider supplies a
 * provider.
 */
package com.gallanex.app.store.widget.picker.address;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AddressPicker extends LinearLayout implements View.OnClickListener{

	/**
	 * Placeholder text for a tab that is waiting for a pick; newTab, expandToList and
	 * increaseTabIndex use the same literal directly.
	 */
	private static final String DEFAULT_TAB_TEXT = "请选择";
	private static final String TAG = "AddressSelector";
	
	private Context mContext;
    private LinearLayout mTabLayout;      //tab栏
	private AddressAdapter addressAdapter;
	/**
	 * Plain-list mode only takes effect while this list is non-null, which is why each plain-list
	 * setter creates it when missing.
	 */
	private List<Integer> mPlainCheckedIndex; //列表时的纯选项
    private RecyclerView mListView;       //列表
    private IndicatorLayout mIndicatorLayout;
    private boolean mIsPlainListForDepth1 = false;//是否第1级的列表也是纯选项
    private boolean mIsMultipleChoiceModeForPlainList = false;//纯选项 列表是否为多选列表

    /**
     * -1 keeps the 13sp size the row holder sets; any other value replaces it on every bind.
     */
    private int mListTextSize = -1;
    private int mCheckIcon = -1;
    /**
     * Read only when a row holder is created, so a change reaches new holders and not rows that
     * already exist.
     */
    boolean mItemTextInCenter = false;
    private View mUnderLineView;
    
    /**
     * Mirrors the provider depth and is 0 until a provider is set; the number of tabs, the weight
     * sum and the bounds of every tab loop come from it.
     */
    private int mTabCount = 0;
	private int mTabColorSelected;  //Tab选项被选中时的颜色
	private int mTabColorNormal;    //Tab选项未被选择时的颜色
	private int mListColorSelected;	//列表项目被选中时的颜色
	private int mListColorNormal;	//列表项目普通状态时的颜色
	/**
	 * Index i holds the tab for level i; initializeTabs replaces the whole list.
	 */
	private ArrayList<Tab> mTabs;         //当前的Tab列表
	/**
	 * Tail of a parent-linked chain with one node per opened level, so the chain length minus one
	 * is the current tab index.
	 */
	private SelectedTab mCurrentTab;      //当前选中的Tab
    private AddressProvider mAddressProvider;
	private OnAddressItemListener mOnTabSelectedListener;
    private OnPlainItemListener mOnPlainItemListener;
    private AddressItemMapper mAddressItemMapper;

    
	public AddressPicker(Context context) {
		this(context, null);
	}

	public AddressPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AddressPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(TintContextWrapper.wrap(context), attrs, defStyleAttr);

		init();
	}

	/**
	 * ColorStateList uses the first row whose states match: pressed gives the passed color,
	 * selected gives white, anything else black.
	 */
	private ColorStateList createTextColor(int textColor) {
		return new ColorStateList(
				new int[][]{
						new int[]{android.R.attr.state_pressed},//按下
						new int[]{android.R.attr.state_selected},//选中状态
						new int[]{},//默认状态
				},
				new int[]{
					textColor, Color.WHITE, Color.BLACK
				}
		);
	}
	/**
     * 获取当前 列表类型 时的已选中列表index
     */
    public List<Integer> getPlainCheckedIndex(){
        // Returns a copy, so edits by the caller never reach the adapter's checked set.
        return mPlainCheckedIndex == null ? new ArrayList<Integer>() : new ArrayList<Integer>(mPlainCheckedIndex);
    }

    /**
     * 是否第1级的列表也是纯选项
     */
    public void setIsPlainListForDepth1(boolean isPlainListForDepth1){
        mIsPlainListForDepth1 = isPlainListForDepth1;
        // Plain mode requires a non-null list, so setting the flag also creates the list.
        if(mPlainCheckedIndex == null){
            mPlainCheckedIndex = new ArrayList<>();
        }
    }

    /**
     * 纯选项 列表是否为多选列表
     */
    public void setIsMultipleChoiceModeForPlainList(boolean isMultipleChoiceModeForPlainList){

        mIsMultipleChoiceModeForPlainList = isMultipleChoiceModeForPlainList;

        if(mIsMultipleChoiceModeForPlainList && mPlainCheckedIndex == null){

            mPlainCheckedIndex = new ArrayList<>();
        }
        // Centered text is read only when a holder is created, and updateTabVisibility clears it
        // again when there is more than one level.
        mItemTextInCenter = true;
        if(addressAdapter != null){
            addressAdapter.notifyDataSetChanged();
        }

    }
    /**
     * 设置当前 列表类型 时 已选中项
     */
    public void setMultipleChoiceIndexForPlainList(List<Integer> index){
        if(mPlainCheckedIndex == null){
            mPlainCheckedIndex = new ArrayList<>();
        }
        // Replaces the contents rather than keeping the caller's list; a null argument leaves
        // nothing checked.
        mPlainCheckedIndex.clear();
        if(index != null){

            mPlainCheckedIndex.addAll(index);
        }
        if(addressAdapter != null)
        addressAdapter.notifyDataSetChanged();
    }

    private void updateTabVisibility(){
        // A single level needs no tab navigation, so the tab row and underline are hidden; with
        // several levels the rows go back to left alignment.
        if(mTabCount <= 1){
            mTabLayout.setVisibility(View.GONE);
            mUnderLineView.setVisibility(View.GONE);
        } else {
            mItemTextInCenter = false;
            mTabLayout.setVisibility(View.VISIBLE);
            mUnderLineView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mContext = getContext();
		
        // The tab and list colors are shared: primary theme color for the selected state,
        // textColorPrimary otherwise.
        mTabColorSelected = StyleHelper.getThemeAttrColor(mContext, R.attr.colorPrimary);
        StyleHelper.getThemeAttrColor(mContext, R.attr.colorPrimary);
        mTabColorNormal = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
        mListColorNormal = mTabColorNormal;
        mListColorSelected = mTabColorSelected;

        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);

        mTabLayout = new LinearLayout(mContext);
        mTabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Children end up in this order: tab row, indicator strip (added inside initializeTabs),
        // underline, list.
        addView(mTabLayout);

        // initializeTabs must run before initializeTabIndicator because it is where
        // mIndicatorLayout is first created.
        initializeTabs();

        initializeTabIndicator();

        mUnderLineView = new View(mContext);
        mUnderLineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal);
        ViewCompat.setBackground(mUnderLineView, background);
        addView(mUnderLineView);

        updateTabVisibility();

        mListView = new RecyclerView(mContext);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration dividerDecorator = new RecyclerViewHelper.SimpleListDividerDecorator(
                ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal), true);
        mListView.addItemDecoration(dividerDecorator);
        addView(mListView);
	}
	private void initializeTabs() {
		// Each tab has weight 1, so a weight sum of mTabCount splits the row evenly; with 3 tabs
		// in 900px each tab is 300px wide.
		mTabLayout.setWeightSum(mTabCount);
        mTabLayout.removeAllViews();
		mTabs = new ArrayList<>();

		// At least one tab is always built: before a provider is set mTabCount is 0, the loop
		// below is skipped and a single placeholder tab exists.
		Tab tab = newTab(false);
		mTabLayout.addView(tab);
		mTabs.add(tab);

		for (int i = 1; i < mTabCount; i++) {
			Tab _tab = newTab(true);
			_tab.setIndex(i);
			mTabLayout.addView(_tab);
			mTabs.add(_tab);
		}
		resetAllTabs(0);
		// A fresh root drops every earlier pick, so changing depth always restarts at level 0.
		mCurrentTab = SelectedTab.create();

        // The indicator strip is created once; later rebuilds only update its weight.
        if (mIndicatorLayout == null) {
            mIndicatorLayout = new IndicatorLayout(mContext);
            mIndicatorLayout.setTotalWeight(mTabCount);
            addView(mIndicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        } else {
            mIndicatorLayout.setTotalWeight(mTabCount, true);
        }
	}	
	private void initializeTabIndicator() {
        // Called right after initializeTabs, when the chain is a bare root, so the index passed is
        // 0.
        mIndicatorLayout.setDefaultIndex(getCurrentTabIndex());
	}
	private Tab newTab(boolean isDummy) {
		return newTab(isDummy ? null : "请选择");
	}
	
	private Tab newTab(CharSequence text) {
		Tab tab = new Tab(mContext);
		tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		tab.setGravity(Gravity.CENTER);
		// 6dp top and bottom, converted to pixels for the current screen density.
		int vPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getContext().getResources().getDisplayMetrics());
		tab.setPadding(0, vPadding, 0, vPadding);
		tab.setTabText(text);
		tab.setOnClickListener(this);
		return tab;
	}
	
	/**
	 * Rebuilds the chain from an index path ending at a known leaf: the first level is fetched
	 * with its single index, middle levels with the prefix up to them, and the last uses leaf. For
	 * {3,1,4} the tabs show getItem(3), getItem(3,1) and leaf, and tab 2 becomes current with pick
	 * 4, so its list shows the siblings with row 4 highlighted.
	 */
	private void expandTabToLeaf(int[] indexArray, Object leaf) {

		int tmpIndex = -1;
        int indexLength = indexArray.length;

        SelectedTab selectedTab = null;
		Object currentItem;
		Tab currTab;
		AddressProvider provider = this.mAddressProvider;
		for (int index : indexArray) {
			tmpIndex++;
			currTab = mTabs.get(tmpIndex);
			if(selectedTab == null) {
				selectedTab = SelectedTab.create();
				currentItem = provider.getItem(index);
				currTab.setSelectedStatus(false);
			} else if (tmpIndex < indexLength - 1) {
				selectedTab = new SelectedTab(selectedTab);
				currentItem = provider.getItem(Arrays.copyOf(indexArray, tmpIndex + 1));
				currTab.setSelectedStatus(false);
			} else {
				selectedTab = new SelectedTab(selectedTab);
				currentItem = leaf;
				currTab.setSelectedStatus(true);
			}
            // Both the index and the item are stored, because getCurrentPathIndexForList reads the
            // index and createSelectedItemChain reads the item.
            selectedTab.selectedListIndex = index;
            selectedTab.selectedItem = currentItem;
            currTab.setTabText(getItemName(currentItem));
		}
		int currentIndex = tmpIndex;
		resetAllTabs(currentIndex);
        mIndicatorLayout.setIndex(currentIndex);

        mCurrentTab = selectedTab;
	}

    /**
     * AddressItem names win, then the mapper; with neither the tab or row text is set to null.
     */
    private CharSequence getItemName(Object currentItem) {
        CharSequence name;
        if(currentItem instanceof AddressItem){
            name = ((AddressItem)currentItem).getName();
        } else if(this.mAddressItemMapper != null){
            name = this.mAddressItemMapper.getDisplayName(currentItem);
        } else {
            name = null;
        }
        return name;
    }

    /**
     * Like expandTabToLeaf, except every given index becomes a finished level and one more empty
     * level is pushed at indexArray.length. For {3,1} with depth 3, tabs 0 and 1 show their items,
     * tab 2 shows the placeholder and is selected, and the list shows the children of path (3,1).
     */
    private void expandToList(int[] indexArray) {
		int tmpIndex = -1;
        SelectedTab selectedTab = null;
		Object currentItem;
		Tab currTab;
		AddressProvider provider = this.mAddressProvider;
		for (int index : indexArray) {
			tmpIndex++;
			currTab = mTabs.get(tmpIndex);
			if(selectedTab == null) {
				selectedTab = SelectedTab.create();
				currentItem = provider.getItem(index);
				currTab.setSelectedStatus(false);
			} else {
				selectedTab = new SelectedTab(selectedTab);
				currentItem = provider.getItem(Arrays.copyOf(indexArray, tmpIndex + 1));
				currTab.setSelectedStatus(false);
			}
            selectedTab.selectedListIndex = index;
            selectedTab.selectedItem = currentItem;
			currTab.setTabText(getItemName(currentItem));
		}
		int currentIndex = tmpIndex;
        SelectedTab currSelectedTab;
        // An empty index array leaves no levels, so the new root becomes the only level and tab 0
        // is current.
        if(selectedTab != null){
            currSelectedTab = new SelectedTab(selectedTab);
        } else {
            currSelectedTab = SelectedTab.create();
        }

        //增加一个Tab
        currentIndex++;
        // Needs indexArray.length < mTabCount; setCurrentTabIndexArray only comes here when the
        // length is below the depth.
        currTab = mTabs.get(currentIndex);
        currTab.setTabText("请选择");
        currTab.setSelectedStatus(true);
        resetAllTabs(currentIndex);
        mIndicatorLayout.setIndex(currentIndex);
        mCurrentTab = currSelectedTab;
	}
	/**
	 * 根据给定的选中项Index数据，展开Tab到指定层级，并且选中选中项
	 * @param indexArray
	 */
	public void setCurrentTabIndexArray(int[] indexArray) {
		AddressProvider provider = this.mAddressProvider;
		if(provider != null) {
			if(provider.getDepth() < indexArray.length) {
				// Thrown before any tab or chain is touched.
				throw new IllegalArgumentException("indexArray's length must not more than depth");
            }
            //给定的index数等于最大层级，表明需要展开到最底层选中项目，并且同时选中最底层的选中项目
			if(indexArray.length == provider.getDepth()) {
				Object leaf = provider.getItem(indexArray);
                // An unknown path returns without changing the tabs or the list.
                if(leaf == null){
                    //无此index的列表节点数据
                    return;
                }
				expandTabToLeaf(indexArray, leaf);
			} else {
                //给定的index数小于最大层级，表明需要先展开到列表选中项目
                List dataList = provider.getItemList(indexArray);
                if(dataList == null){
                    //无此index的列表节点或数据
                    return;
                }
                if(dataList.size() == 0){
                    //没有子列表，直接展开到给定的index并选中
                    Object leaf = provider.getItem(indexArray);
                    if(leaf == null){
                        //无此index的列表节点数据
                        return;
                    }
                    expandTabToLeaf(indexArray, leaf);
                } else {
                    //根据无错误的列表index展开TAB
                    expandToList(indexArray);
                }
			}
			// Runs after either expansion so the list matches the new tail of the chain.
			populateCurrentTabList();
		}		
	}

	public void setAddressProvider(AddressProvider provider) {
		this.mAddressProvider = provider;
		if(provider != null) {
			int tabCount = provider.getDepth();
			// Tabs are rebuilt only when the depth differs; with the same depth the existing chain
			// and its picks stay and are read against the new provider.
			if(tabCount != mTabCount) {
				mTabCount = tabCount;
				initializeTabs();
				initializeTabIndicator();
                updateTabVisibility();
			}
		}
		// With a null provider this does nothing, so the old rows stay on screen.
		populateCurrentTabList();
	}

    /**
     * 检查当前路径下指定项目是否存在子项
     * @param currListIndex
     * @return
     */
    private boolean checkNodeChildrenExists(int currListIndex) {

        // Called after setTabSelectedListIndex has stored the pick, so the current path already
        // excludes it and currListIndex is appended once: parent pick 2 and click 5 query
        // getItemList(2,5).
        boolean hasChildren = false;
        AddressProvider provider = this.mAddressProvider;
        if(provider != null) {
            int[] indexArray = getCurrentPathIndexForList();
            int[] indexArrayPlus = Arrays.copyOf(indexArray, indexArray.length + 1);
            indexArrayPlus[indexArray.length] = currListIndex;
            List dataList = provider.getItemList(indexArrayPlus);
            // Children exist only for a non-null, non-empty list; both null and empty count as a
            // leaf.
            if(dataList != null && dataList.size() != 0){
                hasChildren = true;
            }
        }
        return hasChildren;
    }

    private void populateCurrentTabList() {
		AddressProvider provider = this.mAddressProvider;
		if(provider != null) {
			int[] currentTabIndexArray = getCurrentPathIndexForList();
			List dataList = provider.getItemList(currentTabIndexArray);
			// A null list leaves the previous rows in place.
			if(dataList != null) {
                if(dataList.size() == 0){
                }

                // The adapter is created on the first list and reused; setDataList keeps the
                // provider's list reference.
                if(addressAdapter == null) {
					addressAdapter = new AddressAdapter();
                    mListView.setAdapter(addressAdapter);
                }
                addressAdapter.setDataList(dataList);
				addressAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setOnAddressItemListener(OnAddressItemListener listener) {
		this.mOnTabSelectedListener = listener;
	}

    public void setOnPlainItemListener(OnPlainItemListener listener){
        this.mOnPlainItemListener = listener;
    }

    public void setAddressItemMapper(AddressItemMapper mapper){
        this.mAddressItemMapper = mapper;
    }

	@Override
	public void onClick(View view) {
        if(view instanceof Tab){
            Tab tab = (Tab)view;
            int currentTabIndex = getCurrentTabIndex();
            // Only tabs left of the current one react; tapping the current or a later tab does
            // nothing.
            if(tab.mIndex < currentTabIndex){//只允许撤回已选中TAB
                decreaseTabIndex(tab.mIndex);
                populateCurrentTabList();
            }
        }
	}

	private void setTabText(int tabIndex, Object addressItem) {
        Tab currTab = mTabs.get(tabIndex);
        CharSequence name = getItemName(addressItem);
        currTab.setTabText(name);
		
	}
	private void resetAllTabs(int currentTabIndex) {
		Tab tab;
		// The current tab gets the selected color, earlier tabs keep their item names in the
		// normal color, and later tabs are cleared.
		for (int i = 0; i < mTabCount; i++) {
			tab = mTabs.get(i);
			if(i == currentTabIndex) {
				tab.setSelectedStatus(true);
			} else if(i < currentTabIndex) {
				tab.setSelectedStatus(false);
			} else {
				tab.setSelectedStatus(false);
				tab.clearTabText();
			}
		}
	}
	
	private void setTabSelectedListIndex(int listIndex) {
        // Stores the pick on the current level, which changes what getCurrentPathIndexForList
        // returns: it now drops this level, so listIndex is appended here exactly once. With
        // parent pick 2 and listIndex 5 the item comes from getItem(2,5).
        SelectedTab selectedTab = mCurrentTab;
        selectedTab.selectedListIndex = listIndex;
		AddressProvider provider = mAddressProvider;
		int[] indexArray = getCurrentPathIndexForList();
        int[] indexArrayPlus = Arrays.copyOf(indexArray, indexArray.length + 1);
        indexArrayPlus[indexArray.length] = listIndex;
		// Requires a provider; the list rows only exist after one was set.
		Object item = provider.getItem(indexArrayPlus);

        selectedTab.selectedItem = item;
	}
	private void decreaseTabIndex(int toIndex) {
		int currentIndex = getCurrentTabIndex();
		// Indices outside 0 to currentIndex - 1 change nothing.
		if(toIndex < currentIndex && toIndex >= 0) {
            SelectedTab parent = mCurrentTab;
            int count = 0;
            SelectedTab currTab = null;
            // Walks up one parent per step; from level 2 to toIndex 0 it takes two steps and stops
            // at the root. The ancestor keeps its own pick, so its list shows the earlier row
            // highlighted, and the deeper levels are discarded.
            while((parent = parent.parent) != null){
                count++;
                if(currentIndex - count == toIndex){
                    currTab = parent;
                    break;
                }
            }
            mCurrentTab = currTab;

			resetAllTabs(toIndex);
			mIndicatorLayout.setIndex(toIndex);
		} else {
			return;
		}
	}
	/**
	 * Pushes an empty level under the current one and selects its tab with the placeholder text.
	 * Callers must make sure the next level exists, since mTabs.get fails past mTabCount - 1; the
	 * adapter checks tabIndex + 1 < mTabCount first.
	 */
	private int increaseTabIndex() {
		int currentIndex = getCurrentTabIndex();
		SelectedTab parent = mCurrentTab;
		SelectedTab currTab = new SelectedTab(parent);
		mCurrentTab = currTab;


		currentIndex++;
		Tab t = mTabs.get(currentIndex);

        t.setTabText("请选择");
		t.setSelectedStatus(true);
		resetAllTabs(currentIndex);
		mIndicatorLayout.setIndex(currentIndex);

		return currentIndex;
	}
	private boolean checkCurrentPathIndexItemArrayValid() {
		SelectedTab tab = mCurrentTab;
		// True once the current level holds a pick.
		return tab != null && tab.selectedListIndex >= 0;
	}
	private boolean checkCurrentPathIndexListArrayValid() {
		SelectedTab tab = mCurrentTab;
		// True while the current level is still waiting for a pick.
		return tab != null && tab.selectedListIndex < 0;
	}
	/**
	 * Builds the listener's SelectedItem for the leaf, then walks up the SelectedTab chain. Each
	 * ancestor with a pick is handed to the current SelectedItem as its parent, and the walk moves
	 * on to the SelectedItem it returns. The result is the leaf's own SelectedItem.
	 */
	private SelectedItem createSelectedItemChain(Object leaf) {
        SelectedItem retItem;
        if(this.mOnTabSelectedListener == null){
            retItem = null;
        } else {
            retItem = this.mOnTabSelectedListener.createSelectedItem(leaf);
            if(retItem == null){
                retItem = null;
            } else {
                SelectedTab tab = mCurrentTab;
                // Starts at the parent because the leaf is already wrapped by createSelectedItem;
                // a level without a pick is not passed to setParent, yet the cursor still moves to
                // getParent().
                tab = tab.parent;
                SelectedItem cursor = retItem;
                while(tab != null){
                    if(tab.selectedListIndex >= 0 && tab.selectedItem != null){
                        cursor.setParent(tab.selectedItem);
                    }
                    cursor = cursor.getParent();
                    tab = tab.parent;
                }
            }
        }
        return retItem;
	}
	/**
	 * Collects the picks from the root down to the current level, then drops the current level's
	 * own pick so the result is the path whose children the current tab lists.
	 */
	private int[] getCurrentPathIndexForList() {

        int index;
        List<Integer> indexList = new LinkedList<Integer>();
        SelectedTab tab;
        index = -1;
        for(tab = this.mCurrentTab; tab != null; tab = tab.parent){
            if(tab.selectedListIndex >= 0){
                indexList.add(0, tab.selectedListIndex);
            }
            index++;
        }
        int currentTabIndex = index;
        // The pick count exceeds the tab index only when the current level has a pick. Root pick 2
        // and child pick 5 at tab 1 gives [2,5], trimmed to [2]; with the child unpicked it is [2]
        // and stays [2].
        if(currentTabIndex < indexList.size()){
            indexList.remove(indexList.size() - 1);
        }
		int retIndex;
		int[] indexArray = new int[indexList.size()];
		retIndex = -1;
		for (Integer e : indexList) {
			retIndex++;
			indexArray[retIndex] = e.intValue();
		}
		return indexArray;
	}
	private int getCurrentTabIndex() {
		// Counts chain links minus one: a bare root gives 0 and a null chain gives -1.
		int index = -1;
		SelectedTab tab;
		for(tab = this.mCurrentTab; tab != null; tab = tab.parent) {
			index++;
		}
		return index;
	}
	private Drawable createItemBackground(Drawable drawable) {
        // Loads a new drawable on each call so every row gets its own background instance instead
        // of sharing one.
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.selectable_item_background);
		return drawable;
	}

    public void setCheckIcon(int mCheckIcon) {
        this.mCheckIcon = mCheckIcon;
    }

    /**
     * Rows are bound from mDataList, and a single click listener serves all of them, looking up
     * the row position at click time.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ItemViewHolder> implements View.OnClickListener{

        private Drawable mBackground;
        private List mDataList;

        public void setDataList(List list) {
            mDataList = list;

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_checked, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            mBackground = createItemBackground(mBackground);
            ViewCompat.setBackground(holder.mCheckedText, mBackground);

            if(mListTextSize != -1)
                holder.mCheckedText.setTextSize(mListTextSize);
            // Plain mode needs depth 1, a non-null checked list and the plain flag; onClick tests
            // the same three conditions.
            if(mTabCount == 1 && mPlainCheckedIndex != null && mIsPlainListForDepth1){
                if(mPlainCheckedIndex.contains(position)){
                    holder.mCheckedText.setCheckMarkDrawable(R.drawable.icon_rect_radio_checked);
                } else {
                    holder.mCheckedText.setCheckMarkDrawable(R.drawable.icon_rect_radio_normal);
                }
            } else if (position == mCurrentTab.selectedListIndex) {
                holder.mCheckedText.setCheckMarkDrawable(R.drawable.icon_arrow_gray);
                holder.mCheckedText.setTextColor(mListColorSelected);
            } else {
                holder.mCheckedText.setTextColor(mListColorNormal);
                holder.mCheckedText.setCheckMarkDrawable(null);
            }
            Object item = this.mDataList.get(position);
            CharSequence name = getItemName(item);
            holder.mCheckedText.setText(name);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return this.mDataList.size();
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = RecyclerViewAdapterUtils.getViewHolder(v);
            // The adapter position is read at click time, so it follows later changes to the data
            // instead of the position seen at bind.
            int clickPosition = viewHolder.getAdapterPosition();
            Object clickItem = mDataList.get(clickPosition);
            if(mTabCount == 1 && mPlainCheckedIndex != null && mIsPlainListForDepth1){
                if(mIsMultipleChoiceModeForPlainList){
                    boolean isChecked = mPlainCheckedIndex.contains(clickPosition);
                    if(isChecked)
                        mPlainCheckedIndex.remove((Integer)clickPosition);
                    else
                        mPlainCheckedIndex.add(clickPosition);
                    notifyItemChanged(clickPosition);
                } else {

                    // The previous row is known only when exactly one was checked, as
                    // single-choice mode keeps it.
                    int oldPosition = -1;
                    if(mPlainCheckedIndex.size() == 1){
                        oldPosition = mPlainCheckedIndex.get(0);
                    }
                    mPlainCheckedIndex.clear();
                    mPlainCheckedIndex.add(clickPosition);
                    boolean update = false;
                    if(mOnPlainItemListener != null){
                        // A true return means the listener refreshes the list itself, so the two
                        // row updates below are skipped.
                        update = mOnPlainItemListener.onItemPicked(clickPosition, clickItem);
                    }
                    if(!update){
                        if(oldPosition >= 0){
                            notifyItemChanged(oldPosition);
                        }
                        notifyItemChanged(clickPosition);
                    }
                }
            }else {
                // The tab index is read before the pick is stored, because increaseTabIndex may
                // lengthen the chain later in this handler.
                int tabIndex = getCurrentTabIndex();
                setTabSelectedListIndex(clickPosition);
                setTabText(tabIndex, clickItem);
                //检查子项目有没有增列表，如果是最后层级的TAB，则不检查子项目
                boolean hasChildren = false;
                // The last level never checks for children, so a click there always reports a
                // selection.
                if(tabIndex + 1 < mTabCount) {
                    hasChildren = checkNodeChildrenExists(clickPosition);
                }
                boolean update = false;
                if (hasChildren) {
                    increaseTabIndex();
                    populateCurrentTabList();
                } else {
                    if (mOnTabSelectedListener != null) {
                        // The current path excludes the pick just stored, so appending
                        // clickPosition gives the full path from the root.
                        int[] indexArray = getCurrentPathIndexForList();
                        int[] indexArrayPlus = Arrays.copyOf(indexArray, indexArray.length + 1);
                        indexArrayPlus[indexArray.length] = clickPosition;
                        Object item = mAddressProvider.getItem(indexArrayPlus);
                        SelectedItem currentItem = createSelectedItemChain(item);

                        update = mOnTabSelectedListener.onAddressSelected(AddressPicker.this, item,
                                indexArrayPlus, currentItem);

                    }
                    // With no listener, or one that returned false, the list is rebound so the
                    // highlight moves to the clicked row.
                    if (!update) {
                        populateCurrentTabList();
                    }
                }
            }
        }

        /**
         * The root of simple_list_item_checked is itself the text1 CheckedTextView, so
         * mCheckedText and view are the same view.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{

            public CheckedTextView mCheckedText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                mCheckedText = (CheckedTextView) itemView.findViewById(android.R.id.text1);
                CheckedTextView view = (CheckedTextView) itemView;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                }
                view.setMaxLines(1);

                // Padding is 18dp left, 15dp right and 12dp top and bottom; the minimum height is
                // dropped so rows wrap their text.
                int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                        getContext().getResources().getDisplayMetrics());
                int paddingLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                        getContext().getResources().getDisplayMetrics());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int vPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        itemView.getContext().getResources().getDisplayMetrics());
                view.setPadding(paddingLeft, vPadding, padding, vPadding);

                view.setCheckMarkDrawable(null);
                view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                view.setMinHeight(0);
                if(mItemTextInCenter){
                    mCheckedText.setGravity(Gravity.CENTER);
                } else {
                    mCheckedText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        }
    }


	/**
	 * Tab whose text color follows its selected flag.
	 */
	class Tab extends TextView {
		
		public Tab(Context context) {
			super(context);
			init();
		}

		public Tab(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}
		
		private void init() {
		}

		@Override
		public void setText(CharSequence text, BufferType type) {
			if(mIsSelected) {
				setTextColor(mTabColorSelected);
			} else {
				setTextColor(mTabColorNormal);
			}
			super.setText(text, type);
		}
		
		private boolean mIsSelected = false;
		/**
		 * Level number used by the picker's onClick; the first tab never gets setIndex and keeps
		 * the default 0.
		 */
		private int mIndex;
		public int getIndex() {
			return mIndex;
		}
		public void setIndex(int index) {
			this.mIndex = index;
		}
		
		public void setSelectedStatus(boolean isSelected) {
			mIsSelected = isSelected;
			setText(getText());
		}

		public void clearTabText() {
			setText(null);
		}
		
		public void setTabText(CharSequence tabText) {
			setText(tabText);
		}
	}

	/**
	 * Strip under the tabs holding one bar view; in wrap-content mode the bar is as wide as the
	 * current tab's text and centered under it.
	 */
	private class IndicatorLayout extends LinearLayout {

		private int InitialIndex = 0;
		private int mCurrentIndex;
		private View mIndicatorView;
		private int mTotalWeight;
		private boolean mIndicatorWrapContent = true;

		public IndicatorLayout(Context context) {
			super(context);
			init(context);
		}

		public IndicatorLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);

		}

		public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init(context);
		}
		
		private void init(Context context) {
			setOrientation(LinearLayout.HORIZONTAL);
			mTotalWeight = mTabCount;
			mIndicatorView = new View(context);
			mIndicatorView.setBackgroundColor(mTabColorSelected);
            LayoutParams layoutParams;
            if(!mIndicatorWrapContent){
                setWeightSum(mTotalWeight);
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                // Weight 0 and width 0 to start with; setDefaultIndex or the animator later gives
                // the bar its width.
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f);
            }

			addView(mIndicatorView, layoutParams);
		}
		/**
		 * Only affects weight mode; in wrap-content mode the value is stored and nothing else
		 * changes.
		 */
		public void setTotalWeight(int totalWeight, boolean requestLayout) {

            int old = mTotalWeight;
            mTotalWeight = totalWeight;

            if (!mIndicatorWrapContent) {

                if(old != totalWeight) {
                    setWeightSum(totalWeight);
                }
                if(requestLayout) {
                    requestLayout();
                }
            }
        }

		public void setTotalWeight(int totalWeight) {
			setTotalWeight(totalWeight, false);
		}
		
		/**
		 * Places the bar at once without animation; if the tab has not been measured yet, the
		 * placement waits for the next pre-draw pass.
		 */
		public void setDefaultIndex(final int index) {
			mCurrentIndex = index;
            final TextView tab = mTabs.get(index);
            if(mIndicatorWrapContent){
                if(tab.getMeasuredWidth() == 0){
                    ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            ViewTreeObserver.OnPreDrawListener tag = (ViewTreeObserver.OnPreDrawListener)tab.getTag();
                            if(tag != null)
                                tab.getViewTreeObserver().removeOnPreDrawListener(tag);
                            setDefaultIndex(index);
                            return true;
                        }
                    };
                    // The listener is kept in the tab's tag so it can remove itself on its first
                    // run instead of firing before every frame.
                    tab.setTag(listener);
                    tab.getViewTreeObserver().addOnPreDrawListener(listener);
                } else {

                    int itemWidth, endX,realItemWidth;
                    itemWidth = tab.getMeasuredWidth();
                    realItemWidth = getTabTextWidth(tab);
                    // A 120px tab whose text needs 60px puts the bar at the tab's x plus 30, so it
                    // sits centered under the text.
                    endX = (int) (tab.getX() + Math.max(0, (itemWidth - realItemWidth) / 2));
                    ViewGroup.LayoutParams params = mIndicatorView.getLayoutParams();

                    params.width = realItemWidth;
                    mIndicatorView.setLayoutParams(params);

                    mIndicatorView.setX(endX);
                }

            } else {
                if(mTotalWeight == 0){
                    return;
                }
                if(this.getMeasuredWidth() == 0){
                    ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            setDefaultIndex(index);
                            ViewTreeObserver.OnPreDrawListener tag = (ViewTreeObserver.OnPreDrawListener)tab.getTag();
                            if(tag != null)
                                tab.getViewTreeObserver().removeOnPreDrawListener(tag);
                            return true;
                        }
                    };
                    tab.setTag(listener);
                    tab.getViewTreeObserver().addOnPreDrawListener(listener);
                } else {

                    // With 900px and 3 levels each slot is 300px, so index 2 puts the bar at x =
                    // 600.
                    int itemWidth = this.getMeasuredWidth()/mTotalWeight;
                    int endX = (mCurrentIndex - InitialIndex) * itemWidth;

                    mIndicatorView.setX(endX);
                }
            }
		}
		
		/**
		 * Animated counterpart of setDefaultIndex; index must be a valid position in mTabs.
		 */
		public void setIndex(int index) {
			mCurrentIndex = index;
            TextView tab = mTabs.get(index);
            if(mIndicatorWrapContent){
                AnimatorSet animatorSet = buildIndicatorAnimator(tab, mIndicatorView);

                animatorSet.start();
            } else {
                if(mTotalWeight == 0){
                    return;
                }
                int itemWidth = this.getWidth()/mTotalWeight;

                ObjectAnimator animator =  ObjectAnimator.ofFloat(mIndicatorView, "translationX",
                        mIndicatorView.getTranslationX(), (mCurrentIndex - InitialIndex) * itemWidth);
                animator.setDuration(300);
                animator.start();
            }

		}

        private int getTabTextWidth(TextView tab){
            CharSequence text = tab.getText();
            TextPaint tp = tab.getPaint();
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    tab.getContext().getResources().getDisplayMetrics());
            float w = tp.measureText(text, 0, text.length());
            // 3dp of padding on each side is added and the sum rounded: at density 2, text 50.3px
            // gives 6 * 2 + 50.3 + 0.5 = 62.8, stored as 62.
            int realItemWidth = (int) (padding * 2 + w + 0.5f);
            return realItemWidth;
        }

        private AnimatorSet buildIndicatorAnimator(final TextView tab, final View indicator) {

            final int realItemWidth = getTabTextWidth(tab);
            int itemWidth = tab.getMeasuredWidth();
            int endX = (int) (tab.getX() + Math.max(0, (itemWidth - realItemWidth) / 2));

            // The bar's position and width animate together under one FastOutSlowIn interpolator,
            // so it slides and resizes in step.
            ObjectAnimator o0 =  ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), endX);
            final ViewGroup.LayoutParams params = indicator.getLayoutParams();
            ValueAnimator v0 = ValueAnimator.ofInt( params.width, realItemWidth);

            v0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Width is not an animatable property, so each frame writes the value into the
                    // layout params and sets them again.
                    params.width = (Integer) animation.getAnimatedValue();
                    indicator.setLayoutParams(params);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            animatorSet.playTogether(o0, v0);
            return animatorSet;

        }


    }


    /**
     * Consulted only for items that do not implement AddressItem.
     */
    public interface AddressItemMapper {
        CharSequence getDisplayName(Object addressItem);
    }

	/**
	 * Items are addressed by index paths from the root: getItemList of a path lists that node's
	 * children, and an empty path gives the top list. A null result means no such node and an
	 * empty list marks a leaf; getDepth sets the number of tabs.
	 */
	public interface AddressProvider<T> {
		int getDepth();

		T getItem(int... indexArray);
		List<T> getItemList(int... indexArray);
	}

	/**
	 * createSelectedItem wraps the leaf; onAddressSelected gets the full index path and returns
	 * true when it refreshes the list itself.
	 */
	public interface OnAddressItemListener<T> {
		SelectedItem createSelectedItem(Object item);
		boolean onAddressSelected(AddressPicker selector, T address, int[] indexArray, SelectedItem currentItem);
	}

    /**
     * Return true to keep the picker from redrawing the changed rows.
     */
    public interface OnPlainItemListener<T>{
        boolean onItemPicked(int clickPosition, T clickItem);
    }

    
	/**
	 * One opened level in the chain; a selectedListIndex of -1 means the level has no pick yet.
	 */
	static class SelectedTab {

		int selectedListIndex;
		int subListIndex;
		Object selectedItem;
		SelectedTab parent;
		
		public SelectedTab(SelectedTab parent) {
			this.parent = parent;
			this.selectedListIndex = -1;
			this.subListIndex = -1;
			this.selectedItem = null;
		}
		
		public static SelectedTab create() {
			return new SelectedTab(null);
		}
	}
	
	/**
	 * createSelectedItemChain calls setParent with each ancestor's item and then moves on to
	 * getParent().
	 */
	public static interface SelectedItem<T> {
		T getItem();
		SelectedItem<T> getParent();
		void setParent(T item);
	}

    public static interface AddressItem {
        String getName();
    }

    /**
     * 地址对象基类
     */
    public static class DefaultAddressItem implements AddressItem {
        private String id;
        private String name;

        public DefaultAddressItem(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
}
