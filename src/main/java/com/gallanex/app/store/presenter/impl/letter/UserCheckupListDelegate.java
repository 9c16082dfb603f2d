/*
 * Shows checkup records in a swipe-refreshable recycler list, optionally topped by a three-tab
 * dropdown filter bar for partner company, date range and status. When the dropdown is enabled,
 * presentView builds the menu and hides the older top filter row. The inner adapter then supplies
 * tab titles, item lists and item styling, while tab clicks and finished checks are forwarded to
 * the presenter's ViewCallback, which does the actual loading and filtering. Filter data arrives
 * through setFilterExchangePartners, setFilterProductCategories and setExchangeDirection, and each
 * of them creates the menu adapter if it does not exist yet. A loading flag kept by the show*View
 * overrides blocks tab clicks during a load, and back presses and touches outside an open dropdown
 * close it before the base delegate sees them.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.presenter.impl.helper.DropDownItemHolders;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedWebViewRefreshLayout;
import com.gallanex.app.store.widget.drop.DropDownMenu;
import com.gallanex.app.store.widget.drop.DropDownMultipleListView;
import com.gallanex.app.store.widget.drop.DropDownValues;
import com.gallanex.app.store.widget.drop.DropdownView;
import com.gallanex.app.store.widget.msg.Crouton;
import com.gallanex.app.store.widget.picker.date.DatePickerHelper;

import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * The initial-data type is the list itself, which extractInitialDataList hands back unchanged.
 */
public class UserCheckupListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<UserCheckupListDelegate.ViewCallback>, CheckupModel, List<CheckupModel>> {
    private static final String TAG = "UserQuotationListDelegate";

    /**
     * Chooses the partner tab title and is copied into every new MenuAdapterImpl; changing it
     * through setExchangeDirection discards the loaded partner list.
     */
    private CommonEnums.ExchangeDirection mExchangeDirection;

    /**
     * Null means partners have not been loaded; OnTabClickListenerImpl uses that null to ask the
     * callback for a load instead of opening the partner tab.
     */
    private List<CompanyModel> mFilterExchangePartners;
    /**
     * The field is stored even with the dropdown disabled, but only an enabled dropdown pushes the
     * list into the adapter, creating the menu first if needed.
     */
    public void setFilterExchangePartners(List<CompanyModel> companyModels) {
        mFilterExchangePartners = companyModels;
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                setupDropDownMenu();
            }

            // getFilterExchangePartner indexes this same list with the checked row, so its order
            // must match the rows shown.
            mMenuAdapterImpl.setExchangePartners(companyModels);
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu.isDropDownShowing()) {

            }
        }
    }

    /**
     * Both null means no date filter. Both are set only by the date dialog in
     * OnTabClickListenerImpl and are stretched to the start and end of their days.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;


    /**
     * Kept here so setExchangeDirection can hand the categories to a rebuilt adapter.
     */
    private List<CommodityCategoryModel> mFilterProductCategories;
    public void setFilterProductCategories(List<CommodityCategoryModel> categories) {
        mFilterProductCategories = categories;
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                setupDropDownMenu();
            }

            mMenuAdapterImpl.setProductCategories(categories);
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu.isDropDownShowing()) {

            }
        }
    }

    /**
     * Assigned at the end of presentView; the dropdown listeners call it directly, so they rely on
     * presentView having run.
     */
    private ViewCallback mViewCallback;

    /**
     * Removed from the screen in destroyView when it is set.
     */
    private Crouton mCroutonUpdateMsg;

    /**
     * Defaults to true; setShowDropdownMenu must run before getContentLayoutId and
     * findRecyclerView, because both choose their layout and view from this flag.
     */
    private boolean mShowDropdownMenu = true;
    /**
     * Stays null until setupDropDownMenu runs, which is why every setter checks it first.
     */
    private MenuAdapterImpl mMenuAdapterImpl;

    protected boolean showDropdownMenu() {
        return mShowDropdownMenu;
    }

    protected void setShowDropdownMenu(boolean show) {
        this.mShowDropdownMenu = show;
    }

    @Override
    protected int getContentLayoutId() {
        // The dropdown layout and findRecyclerView must agree: with the menu, the recycler is
        // looked up under the common_view_content_view_stub id.
        return showDropdownMenu() ?
                R.layout.layout_letters_dropdown :
                super.getContentLayoutId();
    }

    @Override
    protected RecyclerView findRecyclerView() {
        return showDropdownMenu() ?
                (RecyclerView) getView(R.id.common_view_content_view_stub) :
                super.findRecyclerView();
    }

    @Override
    protected void onCreateView(View view, Bundle savedInstanceState) {
        super.onCreateView(view, savedInstanceState);
    }


    public void setInitialData(List<CheckupModel> list) {
        super.setInitialData(list);
    }

    @Override
    protected List<CheckupModel> extractInitialDataList(List<CheckupModel> list) {
        return list;
    }


    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Swaps the first decoration for a 15-unit gap between items; adding the gap without
        // removing it would stack both spacings.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if (decoration !=null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));

        // 设置是否需要触发 Scroll Change Event
        if (mSwipeRefreshLayout instanceof FixedWebViewRefreshLayout) {
            ((FixedWebViewRefreshLayout) mSwipeRefreshLayout).setScrollUpChild((getRecyclerView()));
        }

        if (showDropdownMenu()) {
            // Rebuilds the menu and a fresh adapter each time the view is presented.
            setupDropDownMenu();

            // 隐藏顶部 Filter (只用下拉条显示即可)
            setupTopSortView(false);
        }

        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * Every view type gets the same holder.
     */
    protected AbsItemViewHolder<CheckupModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupModel> listener) {
        return new CheckupItemHolder(parent, listener);
    }

    protected class CheckupItemHolder extends ItemHolders.BaseCheckupItemHolder<CheckupModel> {
        public CheckupItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CheckupModel> itemEventListener) {
            super(parent, itemEventListener);
        }
    }

    private void setupTopSortView(boolean show) {
        ViewGroup filterView = (ViewGroup) getView(R.id.layout_letter_filter_and_sort);

        // Tolerates a layout that has no filter row.
        if (filterView != null) {
           filterView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Wires tab clicks, visibility changes and check results, and creates the adapter from the
     * current exchange direction.
     */
    void setupDropDownMenu() {
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        dropDownMenu.setIsSingleChoice(false);
        dropDownMenu.setOnTabClickListener(new OnTabClickListenerImpl());
        dropDownMenu.setOnDropDownVisibilityListener(new DropDownMenu.OnDropDownVisibilityListener() {
            @Override
            public boolean onDropdownVisibilityChanged(int tab, boolean visible) {
                // Disables pull-to-refresh while a dropdown is open so drags inside it do not
                // start a refresh; closing restores the previous enable state.
                if (visible) {
                    changeSwipeRefreshTemporary(false);
                } else {
                    restoreSwipeRefreshEnableState();
                }
                return false;
            }
        });

        mMenuAdapterImpl = new MenuAdapterImpl();
        mMenuAdapterImpl.setExchangeDirection(mExchangeDirection);
        dropDownMenu.setMenuAdapter(mMenuAdapterImpl);

        dropDownMenu.setOnCheckFinishedListener(new DropDownMenu.OnCheckFinishedListener() {
            @Override
            public boolean onCheckFinished(DropDownMenu menu, DropdownView dropdownView, int position) {
                DropDownValues.TripleItemCheckValue value = (DropDownValues.TripleItemCheckValue) dropdownView.getCheckedValue();
                // The partner and status tabs are single lists, so only the first checked position
                // picks the item.
                int firstPosition = value.getCheckedFirstPosition();
                value.getCheckedSecondPosition();
                value.getCheckedThirdPosition();
                // The date tab has no case here because it is driven by its dialog in
                // OnTabClickListenerImpl. For example, checking the third partner gives
                // firstPosition 2, and the callback gets partner 2; an unchecked tab sends null to
                // clear that filter.
                switch (position) {
                    case INDEX_FILTER_COMPANY:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterExchangeCompanyChecked(mMenuAdapterImpl.getFilterExchangePartner(firstPosition));
                            break;
                        }
                        mViewCallback.onFilterExchangeCompanyChecked(null);
                        break;

                    case INDEX_FILTER_STATUS:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterStatusChecked(mMenuAdapterImpl.getFilterStatus(firstPosition));
                            break;
                        }
                        mViewCallback.onFilterStatusChecked(null);
                        break;
                }
                return true;
            }
        });
    }

    // 供外部调用 (当拿到公司列表并触发选择的逻辑）
    public void setAndShowExchangePartnerPicker(List<CompanyModel> companyModels) {
        // Tab 0 is the partner tab. With the dropdown disabled the list is only stored and nothing
        // opens.
        setFilterExchangePartners(companyModels);

        if (showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            dropDownMenu.openDropdownMenu(0, true);
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        // If the layout has no drop_down_menu, this returns false without asking the base class.
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        if (dropDownMenu != null) {
            if (dropDownMenu.isDropDownShowing()) {
                dropDownMenu.cancel(false);
                handled = true;
            } else {
                handled =super.handleBackPressed();
            }
        }

        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
       // 处理 click other place 关闭 dropdown menu 的问题
        if(event.getAction() == MotionEvent.ACTION_UP) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu == null) {
                return false;
            }
            if (dropDownMenu.isDropDownShowing()) {
                // Get the view's window location
                int[] location = { 0, 0 };
                dropDownMenu.getLocationInWindow(location);
                // Extract x, y
                int x = location[0];
                int y = location[1];
                int bottom = y + dropDownMenu.getHeight();
                int right = x + dropDownMenu.getWidth();
                // Strict comparisons count the exact edges as outside. For example, with the menu
                // at (0, 200) and size 1080×120, y = 250 stays open and y = 500 closes it.
                if ((event.getX() > x) && (event.getX() < right) && (event.getY() > y)
                        && (event.getY() < bottom)) {
                    return false;
                }

                dropDownMenu.cancel(false);
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        if (mCroutonUpdateMsg != null) {
            StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
        }
    }

    /**
     * Tab positions in the menu. INDEX_FILTER_MAX is the last index, so getCount gives 2 + 1 = 3
     * tabs.
     */
    private static final int INDEX_FILTER_COMPANY = 0;
    private static final int INDEX_FILTER_DATE = 1;
    private static final int INDEX_FILTER_STATUS = 2;
    private static final int INDEX_FILTER_MAX = 2;
    /**
     * Supplies titles, per-tab views, display names and row styling to the menu. It holds its own
     * list references, so replacing it in setExchangeDirection drops the partners it held.
     */
    private class MenuAdapterImpl implements DropDownMenu.DropdownMenuAdapter, DropDownValues.NamedItemMapper, DropDownMultipleListView.ItemHolderListener {
        private List<CompanyModel> mFilterExchangePartners;
        private List<CommodityCategoryModel> mFilterProductCategories;
        private List<CommonEnums.CheckupStatus> mFilterStatuses;

        private CommonEnums.ExchangeDirection mExchangeDirection;

        /**
         * Status choices are fixed when the adapter is built; only partners and categories are set
         * later.
         */
        public MenuAdapterImpl() {
            mFilterStatuses = CommonEnums.CheckupStatus.createFilterLIst();
        }

        /**
         * Walks category, product and detailed product by index; a null category list or any index
         * out of range throws.
         */
        public CommodityCategoryModel.CommodityDetailedProductModel getFilterProduct(int indexCategory, int indexProduct, int indexDetailedProduct) {
            return mFilterProductCategories.get(indexCategory).getProductList().get(indexProduct).getDetailedProductList().get(indexDetailedProduct);
        }

        /**
         * Requires the partner list to be set; List.get throws for an out-of-range index.
         */
        public CompanyModel getFilterExchangePartner(int indexExchangePartner) {
            return mFilterExchangePartners.get(indexExchangePartner);
        }

        public CommonEnums.CheckupStatus getFilterStatus(int indexStatus) {
            return mFilterStatuses.get(indexStatus);
        }

        public void setProductCategories(List<CommodityCategoryModel> categories) {
            this.mFilterProductCategories = categories;
        }

        public void setExchangePartners(List<CompanyModel> exchangePartners) {
            this.mFilterExchangePartners = exchangePartners;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection direction) {
            this.mExchangeDirection = direction;
        }

        @Override
        public int getCount() {
            return INDEX_FILTER_MAX + 1;
        }

        /**
         * The partner tab shows one label for SELL and another for any other direction, including
         * null. Positions outside 0 to 2 give null.
         */
        @Override
        public String getMenuTitle(int position) {
            String value = null;
            switch (position) {
                case INDEX_FILTER_COMPANY:
                    value = mExchangeDirection == CommonEnums.ExchangeDirection.SELL ?
                            "\u5ba2\u6237" :
                            "\u4f9b\u5e94\u5546";
                    break;

                case INDEX_FILTER_DATE:
                    value = "\u65e5\u671f";
                    break;

                case INDEX_FILTER_STATUS:
                    value = "\u72b6\u6001";
                    break;
            }
            return value;
        }

        @Override
        public int getBottomMargin(int position) {
            // The same margin is used for every tab.
            return 120;
        }

        @Override
        public DropdownView getDropdownView(int position, FrameLayout container) {
            DropdownView dropdownView = null;
            Context context = container.getContext();
            switch (position) {
                case 0:{
                    final List<CompanyModel> exchangePartnerList = mFilterExchangePartners;
                    DropDownMultipleListView<CompanyModel, Object, Object> ddMultipleListView = new DropDownMultipleListView<>(context);
                    // Reads the partner list as it is when the view is built.
                    ddMultipleListView.setData(new DropDownItemHolders.SingleListValuesHolder(exchangePartnerList), -1);
                    ddMultipleListView.setNamedItemMapper(this);
                    ddMultipleListView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.colorBackgroundDropDown));
                    ddMultipleListView.setItemHolderListener(this);
                    dropdownView = ddMultipleListView;
                    break;
                }
                case 2: {
                    List<CommonEnums.CheckupStatus> statusList = mFilterStatuses;
                    DropDownMultipleListView<CommonEnums.ContractStatus, Object, Object> ddMultipleListView = new DropDownMultipleListView<>(context);
                    ddMultipleListView.setData(new DropDownItemHolders.CommonEnumsValuesHolder(statusList), -1);
                    ddMultipleListView.setNamedItemMapper(this);
                    ddMultipleListView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.colorBackgroundDropDown));
                    ddMultipleListView.setItemHolderListener(this);
                    dropdownView = ddMultipleListView;
                    break;
                }
            }
            return dropdownView;
        }

        /**
         * The first matching type wins, so the order of checks decides which getter applies;
         * unknown types give null.
         */
        @Override
        public String getDisplayName(Object item) {
            if (item instanceof CommodityCategoryModel.CommodityProductModel) {
                return ((CommodityCategoryModel.CommodityProductModel) item).getName();
            }
            if (item instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                return ((CommodityCategoryModel.CommodityDetailedProductModel) item).getName();
            }
            if (item instanceof CommodityCategoryModel) {
                return ((CommodityCategoryModel) item).getName();
            }
            if (item instanceof CompanyModel) {
                return ((CompanyModel) item).getName();
            }
            if (item instanceof CommonEnums.ContractStatus) {
                return ((CommonEnums.ContractStatus) item).getName();
            }
            if(item instanceof CommonEnums.NamedEnum) {
                return ((CommonEnums.NamedEnum) item).getName();
            }
            if (item instanceof KeyValuePair) {
                return ((KeyValuePair) item).getValue();
            }
            if (item instanceof ValueModel) {
                return ((ValueModel)item).getValue().toString();
            }
            return null;
        }

        /**
         * The cast requires every row's itemView to be a CheckedTextView; the checked state is
         * then shown by the background selector.
         */
        @Override
        public void onItemHolderViewCreated(int dropDownPosition, AbsItemViewHolder viewHolder) {
            CheckedTextView ctv = (CheckedTextView) viewHolder.itemView;
            // 隐藏原先“勾号”样式
            ctv.setCheckMarkDrawable(null);
            // 模拟勾号的样式；
            ctv.setBackgroundResource(R.drawable.selector_dropdown_item_common);
        }

        @Override
        public boolean onBindItemHolder(int dropDownPosition, AbsItemViewHolder viewHolder, Object data, int position) {
            return false;
        }

    }


    /**
     * Implemented on the presenter side. Partner and status filters receive null when cleared, and
     * the date filter is sent only when the dialog is submitted, with both dates null if the range
     * was cleared.
     */
    public interface ViewCallback extends CommonListDelegateCallback<CheckupModel> {
        void onFilterExchangeCompanyChecked(CompanyModel company);
        void onFilterDateChecked(Date start, Date endInclude);
        void onFilterStatusChecked(CommonEnums.CheckupStatus status);
        void onLoadExchangePartnersClick();
    }

    /**
     * True from showLoadingView until any of the four result views below is shown.
     */
    private boolean mIsLoading;
    @Override
    public void showLoadingView() {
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
     * With the dropdown disabled, the direction is not stored at all. The first call creates the
     * menu, and a later call acts only on a real change, so repeating the same direction does
     * nothing.
     */
    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                this.mExchangeDirection = exchangeDirection;
                setupDropDownMenu();
            } else if (exchangeDirection != mExchangeDirection) {
                this.mExchangeDirection = exchangeDirection;
                // Dropping the partners makes the next partner tab click request a fresh list for
                // the new direction.
                mFilterExchangePartners = null;

                DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                mMenuAdapterImpl = new MenuAdapterImpl();
                mMenuAdapterImpl.setExchangeDirection(exchangeDirection);
                mMenuAdapterImpl.setProductCategories(mFilterProductCategories);
                dropDownMenu.setMenuAdapter(mMenuAdapterImpl);
            }
        }
    }

    class OnTabClickListenerImpl implements DropDownMenu.OnTabClickListener {

        @Override
        public boolean onTabClick(final int index) {
            boolean handled = false;
            if (mIsLoading) {
                return true;
            }
            switch (index) {
                case INDEX_FILTER_COMPANY:{
                    // A non-null list, even an empty one, lets the tab open normally.
                    if (mFilterExchangePartners == null) {
                        mViewCallback.onLoadExchangePartnersClick();
                        handled = true;
                    }
                    break;
                }

                case INDEX_FILTER_DATE:
                    final DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                    // The date tab never shows a dropdown: the menu is closed and the tab marked
                    // checked before the dialog opens.
                    dropDownMenu.closeDropdownMenu();
                    dropDownMenu.checkTab(index, false);
                    Date startDate = mFilterDateStart;
                    Date endDate = mFilterDateEnd;
                    // If either end is missing, both restart from today.
                    if (startDate == null || endDate == null) {
                        // 默认为 今天
                        startDate = DatePickerHelper.today();
                        endDate = startDate;
                    }
                    DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(), startDate, endDate)
                            .subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
                                @Override
                                public void call(Tuple3<Boolean, Date, Date> t) {
                                    // data1 is true only on submit. A cancel keeps the old range
                                    // but still re-normalizes it and syncs the tab. For example,
                                    // submitting the 3rd to the 5th sets 00:00 on the 3rd and the
                                    // end of day on the 5th, checks the tab and calls the
                                    // callback. Cancelling with no earlier range leaves both null
                                    // and unchecks the tab.
                                    if (t != null) {
                                        final Boolean isFromSubmit = t.getData1();
                                        if (isFromSubmit) {
                                            mFilterDateStart = t.getData2();
                                            mFilterDateEnd = t.getData3();
                                        }

                                        if (mFilterDateStart != null && mFilterDateEnd != null) {
                                            mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
                                            mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
                                        } else {
                                            mFilterDateStart = null;
                                            mFilterDateEnd = null;
                                        }

                                        if (mFilterDateStart == null || mFilterDateEnd == null) {
                                            // Undoes the checkTab made before the dialog when no
                                            // range remains.
                                            dropDownMenu.uncheckTab(index);
                                        } else {
                                            dropDownMenu.checkTab(index, false);
                                        }

                                        if (isFromSubmit) {
                                            mViewCallback.onFilterDateChecked(mFilterDateStart, mFilterDateEnd);
                                        }
                                    }
                                }
                            });
                    handled = true;
                    break;


            }
            return handled;
        }
    }
}
