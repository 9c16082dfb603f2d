/*
 * Shows a list of pickup letters in a RecyclerView and, when dropdown mode is on (the default),
 * adds a four-tab filter menu for product, partner company, date and status, plus a two-button
 * sort bar. Choices made in the menu, the date picker and the sort bar become calls on the
 * ViewCallback taken from the presenter in presentView. Opening the product or partner tab before
 * its list exists asks the callback to load it. The loaded list comes back through
 * setAndShowProductCategoriesPicker or setAndShowExchangePartnerPicker, which hand it to the inner
 * menu adapter and open the tab. mIsLoading is raised by showLoadingView and cleared by the other
 * show*View overrides, and tab clicks are swallowed while it is set.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.helper.DropDownItemHolders;
import com.gallanex.app.store.presenter.impl.order.widget.StateTextView;
import com.gallanex.app.store.presenter.impl.order.widget.StateViewHelper;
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

public class UserPickupLetterListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<UserPickupLetterListDelegate.ViewCallback>, PickupLetterModel, List<PickupLetterModel>> {
    /**
     * Tab positions in the dropdown menu; MenuAdapterImpl.getCount returns 4 to match positions 0
     * to 3, and the same values select the branch in the tab-click, check-finished, title and
     * view-building switches.
     */
    private static final int INDEX_FILTER_PRODUCT = 0;
    private static final int INDEX_FILTER_COMPANY = 1;
    private static final int INDEX_FILTER_DATE = 2;
    private static final int INDEX_FILTER_STATUS = 3;

    private static final int INDEX_FILTER_MAX = 3;

    private static final String TAG = "UserQuotationListDelegate";

    /**
     * Chooses the title of the company tab; it is copied into each new MenuAdapterImpl, so
     * changing it means building a new adapter (see setExchangeDirection).
     */
    private CommonEnums.ExchangeDirection mExchangeDirection;

    private MenuAdapterImpl mMenuAdapterImpl;

    /**
     * Null means the categories have not been loaded yet; a click on the product tab uses that
     * null to ask the callback to load them instead of opening the tab.
     */
    private List<CommodityCategoryModel> mFilterProductCategories;

    /**
     * Null means the partner list has not been loaded yet; it drives the company tab in the same
     * way as the product categories.
     */
    private List<CompanyModel> mFilterExchangePartners;

    /**
     * The chosen date range. After the picker callback the two are either both null (no date
     * filter) or both set, trimmed to the start and end of their days.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;

    /**
     * Read when the layout is chosen, when the recycler is found, in presentView and in the
     * setters below; the setter only stores the flag, so it must be set before those run to take
     * effect.
     */
    private boolean mShowDropdownMenu =true;


    protected boolean showDropdownMenu() {
        return mShowDropdownMenu;
    }

    public void setShowDropdownMenu(boolean showDropdownMenu) {
        mShowDropdownMenu = showDropdownMenu;
    }

    @Override
    protected int getContentLayoutId() {
        // Dropdown mode needs its own layout, which holds the menu, the sort bar and the list;
        // otherwise the base layout is used.
        return showDropdownMenu() ? R.layout.layout_letters_dropdown : super.getContentLayoutId();
    }

    @Override
    protected RecyclerView findRecyclerView(){
        RecyclerView result =null;
        if(showDropdownMenu()){
            // In the dropdown layout the RecyclerView carries the view-stub id, so it is fetched
            // directly rather than through the base lookup.
            result = (RecyclerView) getView(R.id.common_view_content_view_stub);
            Log.d("UserPickupLetterListDelegate","findRecyclerView "+showDropdownMenu()+" "+result);
        }else{
            result = super.findRecyclerView();
            Log.d("UserPickupLetterListDelegate","findRecyclerView "+showDropdownMenu()+" "+result);
        }
        return result;
    };

    @Override
    protected void onCreateView(View contentView, Bundle savedInstanceState) {
        super.onCreateView(contentView, savedInstanceState);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Removes the first existing item decoration before adding a 15-unit gap decoration, so
        // the list does not get two gaps stacked.
        RecyclerView.ItemDecoration decor = getRecyclerView().getItemDecorationAt(0);
        if (decor != null) {
            getRecyclerView().removeItemDecoration(decor);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        // Lets the refresh layout ask the RecyclerView whether it can scroll up, so
        // pull-to-refresh only starts when the list is at its top.
        if (mSwipeRefreshLayout instanceof FixedWebViewRefreshLayout) {
            ((FixedWebViewRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(getRecyclerView());
        }
        if(mShowDropdownMenu){
            setupDropDownMenu();
            setupTopSortView(true);
        }
        // The callback is read last; the listeners built above only use it when the user
        // interacts, by which time it is set.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * Shows or hides the sort bar. When shown, it sets up two-state buttons for default and
     * pending sort, with default checked and pending unchecked, and shares one change listener and
     * one click interceptor between them.
     */
    private void setupTopSortView(boolean visible){
        ViewGroup mSortLayout = (ViewGroup) getView(R.id.layout_letter_filter_and_sort);
        if(null!=mSortLayout){
            mSortLayout.setVisibility(visible?View.VISIBLE:View.GONE);
            if(visible) {
                StateTextView mStvSortDefault = (StateTextView) mSortLayout.findViewById(R.id.stateview_letter_sort_default);
                StateTextView mStvSortPending = (StateTextView) mSortLayout.findViewById(R.id.stateview_letter_sort_pending);
                StateTextView.ClickInterceptor mInterceptor = new StateTextView.ClickInterceptor() {
                    @Override
                    public boolean onInterceptorClick(int index, int currentCheckedState) {
                        return false;
                    }
                };
                mStvSortDefault.setClickInterceptor(mInterceptor);

                final StateViewHelper mStateViewHelper = new StateViewHelper(getActivity());

                StateTextView.StateViewChangedListener mSortViewListener = new StateViewChangedListenerImpl(R.id.stateview_letter_sort_default, mSortLayout);

                mStateViewHelper.setupForTwoState(mStvSortDefault, true, mSortViewListener);
                mStateViewHelper.setupForTwoState(mStvSortPending, false, mSortViewListener);

                // The interceptor used by both buttons reports, for the tapped view, whether the
                // helper that set up both buttons considers it checked.
                StateTextView.ClickInterceptor mNewInterceptor = new StateTextView.ClickInterceptorV2() {
                    @Override
                    public boolean onInterceptorClick(StateTextView view, int index, int currentCheckedState) {
                        return mStateViewHelper.isStateTextViewChecked(view);
                    }

                    @Override
                    public boolean onInterceptorClick(int index, int currentCheckedState) {
                        return false;
                    }
                };
                mStvSortDefault.setClickInterceptor(mNewInterceptor);
                mStvSortPending.setClickInterceptor(mNewInterceptor);

            }
        }
    }

    /**
     * Turns sort-bar state changes into sort requests on the view callback.
     */
    class StateViewChangedListenerImpl extends StateViewHelper.StateViewChangedListenerCommon implements StateTextView.StateViewChangedListener{

        public StateViewChangedListenerImpl(int defaultCheckedId, ViewGroup checkGroup) {
            super(defaultCheckedId, checkGroup);
        }

        @Override
        public void onStateViewChecked(StateTextView view, int index, int checkedState) {

            // Only a checked state of 2 maps to a sort type. Any other state leaves sortType at
            // -1, so no callback fires for it.
            int sortType = -1;
            switch (view.getId()) {
                case R.id.stateview_letter_sort_default:
                    if (checkedState == 2)
                        sortType = UserPickupLetterListUseCaseHandlerWrapper.RequestValues.SORT_BY_DEFAULT;
                    break;
                case R.id.stateview_letter_sort_pending:
                    if (checkedState == 2)
                        sortType = UserPickupLetterListUseCaseHandlerWrapper.RequestValues.SORT_BY_PENDING;
                    break;
                default:
            }
            if (sortType != -1) {
                mViewCallback.onFilterSortByChecked(sortType);
            }

        }

        @Override
        public void onStateViewUnChecked(StateTextView view, int index) {
            // Unchecking either button falls back to the default sort.
            mViewCallback.onFilterSortByChecked(UserPickupLetterListUseCaseHandlerWrapper.RequestValues.SORT_BY_DEFAULT);
        }
    }

    /**
     * Builds the multi-choice dropdown menu. It wires tab clicks, turns swipe-to-refresh off while
     * a dropdown is open and restores it on close, installs a fresh adapter that carries only the
     * current exchange direction, and maps finished selections to filter callbacks. Product and
     * partner lists reach the adapter later through the setters.
     */
    void setupDropDownMenu() {

        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        if (mShowDropdownMenu) {
        }
        dropDownMenu.setIsSingleChoice(false);
        dropDownMenu.setOnTabClickListener(new OnTabClickListenerImpl());
        dropDownMenu.setOnDropDownVisibilityListener(new DropDownMenu.OnDropDownVisibilityListener() {
            @Override
            public boolean onDropdownVisibilityChanged(int tab, boolean visible) {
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
            public boolean onCheckFinished(DropDownMenu dropDownMenu, DropdownView dropdownView, int tabIndex) {
                // The selected positions come back as up to three column indexes. Only the product
                // tab uses all three.
                DropDownValues.TripleItemCheckValue checkValue = (DropDownValues.TripleItemCheckValue) dropdownView.getCheckedValue();
                int index1 = checkValue.getCheckedFirstPosition();
                int index2 = checkValue.getCheckedSecondPosition();
                int index3 = checkValue.getCheckedThirdPosition();
                switch (tabIndex) {
                    case INDEX_FILTER_PRODUCT:
                        if (dropdownView.isChecked()) {
                            // Walks the three indexes: category index1, then product index2 inside
                            // it, then detailed product index3. For example, (1, 0, 2) is the
                            // third detailed product of the first product in the second category.
                            mViewCallback.onFilterProductChecked(mMenuAdapterImpl.getFilterProduct(index1, index2, index3));
                        }else{
                            // An unchecked tab sends null, which the callback treats as clearing
                            // that filter; the company and status tabs do the same below.
                            mViewCallback.onFilterProductChecked(null);
                        }
                        break;
                    case INDEX_FILTER_COMPANY:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterExchangeCompanyChecked(mMenuAdapterImpl.getFilterExchangePartner(index1));
                        }else{
                            mViewCallback.onFilterExchangeCompanyChecked(null);
                        }
                        break;
                    case INDEX_FILTER_STATUS:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterStatusChecked(mMenuAdapterImpl.getFilterStatus(index1));
                        }else {
                            mViewCallback.onFilterStatusChecked(null);
                        }
                        break;
                    // The date tab never opens a dropdown; its value is delivered by the picker
                    // subscription in OnTabClickListenerImpl.
                    case INDEX_FILTER_DATE://use subscribe
                    default:
                        break;
                }
                // Returns true for every tab, including the date tab, whose branch does nothing.
                return true;
            }
        });

    }

    /**
     * Called with a freshly loaded partner list: stores it, then opens the company tab so the
     * click that triggered the load ends with the list shown.
     */
    public void setAndShowExchangePartnerPicker(List<CompanyModel> companyModels) {
        setFilterExchangePartners(companyModels);
        if(showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            dropDownMenu.openDropdownMenu(INDEX_FILTER_COMPANY, true);
        }
    }

    /**
     * Same as the partner picker but for product categories and the product tab.
     */
    public void setAndShowProductCategoriesPicker(List<CommodityCategoryModel> categories) {
        setFilterProductCategories(categories);
        if(showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            dropDownMenu.openDropdownMenu(INDEX_FILTER_PRODUCT, true);
        }
    }

    /**
     * Feeds the dropdown menu its tab count, titles and per-tab views, names each item for display
     * and styles item rows. It keeps its own references to the filter lists, set through its
     * setters, separate from the outer fields.
     */
    private class MenuAdapterImpl implements DropDownMenu.DropdownMenuAdapter, DropDownValues.NamedItemMapper, DropDownMultipleListView.ItemHolderListener {
        private List<CommodityCategoryModel> mFilterProductCategories;
        /**
         * Status choices come from a fixed list built once per adapter; getFilterStatus indexes
         * into it by the first selected column.
         */
        private List<CommonEnums.PickupLetterStatus> mFilterContractStatuses = CommonEnums.PickupLetterStatus.createFilterLIst();
        private List<CompanyModel> mFilterExchangePartners;
        private CommonEnums.ExchangeDirection mExchangeDirection;

        /**
         * Throws if any index is outside its list. The positions come from the dropdown built over
         * the same lists, so they match as long as the lists are not replaced while the dropdown
         * is open.
         */
        public CommodityCategoryModel.CommodityDetailedProductModel getFilterProduct(int index1, int index2, int index3) {
            List<CommodityCategoryModel.CommodityDetailedProductModel> detailedProductModels = mFilterProductCategories.get(index1).getProductList()
                    .get(index2).getDetailedProductList();
            return detailedProductModels.get(index3);
        }


        public CompanyModel getFilterExchangePartner(int index) {
            return mFilterExchangePartners.get(index);
        }

        public CommonEnums.PickupLetterStatus getFilterStatus(int index) {
            return mFilterContractStatuses.get(index);
        }

        public void setProductCategories(List<CommodityCategoryModel> categories) {
            mFilterProductCategories = categories;

        }


        public void setExchangePartners(List<CompanyModel> models) {
            mFilterExchangePartners = models;

        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection direction) {
            mExchangeDirection = direction;

        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public String getMenuTitle(int index) {
            // Returns a fixed title per tab. The company tab picks one of two titles depending on
            // whether the direction is SELL, and an unknown index gives null.
            String title = null;
            switch (index) {
                case INDEX_FILTER_PRODUCT:
                    title = "商品种类";
                    break;
                case INDEX_FILTER_COMPANY:
                    title = mExchangeDirection == CommonEnums.ExchangeDirection.SELL ? "客户" : "供应商";
                    break;
                case INDEX_FILTER_DATE:
                    title = "日期";
                    break;
                case INDEX_FILTER_STATUS:
                    title = "状态";
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public int getBottomMargin(int index) {
            // Every tab uses the same bottom margin of 120.
            return 120;
        }

        @Override
        public DropdownView getDropdownView(int index, FrameLayout container) {
            DropdownView dropdownView = null;
            Context context = container.getContext();
            switch (index) {
                case INDEX_FILTER_PRODUCT: {
                    // Preselects the first category and its first product when they exist, and no
                    // detailed product (third column -1). If the first category has no products,
                    // select2 stays -1, and with no categories both stay -1.
                    int select1 = -1, select2 = -1;
                    List<CommodityCategoryModel> categories = mFilterProductCategories;
                    // Reads the size of mFilterProductCategories, so that list must be set before
                    // this tab is built; the tab click handler loads it first while it is null.
                    if (categories.size() > 0) {
                        select1 = 0;
                        if (categories.get(select1).getProductList().size() > 0) {
                            select2 = 0;
                        }
                    }
                    DropDownMultipleListView<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel> view = new DropDownMultipleListView<>(context);
                    view.setData(new DropDownItemHolders.ProductValuesHolder(categories), select1, select2, -1);
                    view.setColumnWeight(1f, 1f, 1f);
                    view.setItemHolderListener(this);
                    view.setNamedItemMapper(this);
                    view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.colorBackgroundDropDown));
                    dropdownView = view;
                }
                break;
                case INDEX_FILTER_COMPANY: {
                    List<CompanyModel> contractStatuses = mFilterExchangePartners;
                    DropDownMultipleListView<CompanyModel, Object, Object> view = new DropDownMultipleListView<>(context);
                    view.setData(new DropDownItemHolders.SingleListValuesHolder(contractStatuses), -1);
                    view.setNamedItemMapper(this);
                    view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.colorBackgroundDropDown));
                    view.setItemHolderListener(this);
                    dropdownView = view;
                }
                break;
                case INDEX_FILTER_STATUS: {
                    List<CommonEnums.PickupLetterStatus> contractStatuses = mFilterContractStatuses;
                    DropDownMultipleListView<CommonEnums.ContractStatus, Object, Object> view = new DropDownMultipleListView<>(context);
                    view.setData(new DropDownItemHolders.CommonEnumsValuesHolder(contractStatuses), -1);
                    view.setNamedItemMapper(this);
                    view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.colorBackgroundDropDown));
                    view.setItemHolderListener(this);
                    dropdownView = view;
                }
                break;
                case INDEX_FILTER_DATE:
                    break;
                default:
                    break;
            }
            return dropdownView;
        }

        @Override
        public String getDisplayName(Object object) {
            return object instanceof CommodityCategoryModel.CommodityProductModel ? ((CommodityCategoryModel.CommodityProductModel) object).getName()
                    : object instanceof CommodityCategoryModel.CommodityDetailedProductModel ? ((CommodityCategoryModel.CommodityDetailedProductModel) object).getName()
                    : object instanceof CommodityCategoryModel ? ((CommodityCategoryModel) object).getName()
                    : object instanceof CompanyModel ? ((CompanyModel) object).getName()
                    : object instanceof CommonEnums.ContractStatus ? ((CommonEnums.ContractStatus) object).getName()
                    : object instanceof CommonEnums.NamedEnum ? ((CommonEnums.NamedEnum) object).getName()
                    : object instanceof KeyValuePair ? ((KeyValuePair) object).getValue()
                    : object instanceof ValueModel ? ((ValueModel) object).getValue().toString()
                    : null;
        }

        @Override
        public void onItemHolderViewCreated(int index, AbsItemViewHolder itemHolder) {
            // Item rows are CheckedTextViews. The check mark is removed and a selector background
            // is applied, so a selection shows through the background alone.
            CheckedTextView view = (CheckedTextView) itemHolder.itemView;
            view.setCheckMarkDrawable(null);
            view.setBackgroundResource(R.drawable.selector_dropdown_item_common);
        }

        @Override
        public boolean onBindItemHolder(int index, AbsItemViewHolder itemHolder, Object itemData, int itemIndex) {
            // no-op
            return false;
        }
    }


    private ViewCallback mViewCallback;

    /**
     * True from showLoadingView until any of the data, retry, refresh or empty views is shown;
     * while true, every tab click is consumed without action.
     */
    private boolean mIsLoading;

    /**
     * Decides whether a tab click is handled here (returns true, so the menu does not open the
     * tab) or left to the menu. A click is handled here when data is loading, when the tab's list
     * still needs loading, and always for the date tab.
     */
    class OnTabClickListenerImpl implements DropDownMenu.OnTabClickListener {

        @Override
        public boolean onTabClick(int tabIndex) {
            boolean consumed = false;
            if (mIsLoading) {
                consumed = true;
            } else {
                switch (tabIndex) {
                    case INDEX_FILTER_PRODUCT:
                        // A null list triggers a load request. The tab is opened later by
                        // setAndShowProductCategoriesPicker once the data arrives.
                        if (mFilterProductCategories == null) {
                            mViewCallback.onLoadProductCategoriesClick();
                            consumed = true;
                        }
                        break;
                    case INDEX_FILTER_COMPANY:
                        if (mFilterExchangePartners == null) {
                            mViewCallback.onLoadExchangePartnersClick();
                            consumed = true;
                        }
                        break;
                    case INDEX_FILTER_DATE: {
                        final DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                        // The date tab replaces the dropdown with a date-range dialog, so any open
                        // dropdown is closed first.
                        dropDownMenu.closeDropdownMenu();
                        dropDownMenu.checkTab(tabIndex, false);
                        Date initialStartDate = mFilterDateStart;
                        Date initialEndDate = mFilterDateEnd;
                        // If either stored bound is missing, the dialog starts with today as both
                        // start and end.
                        if (initialStartDate == null || initialEndDate == null) {
                            Date date = DatePickerHelper.today();
                            initialStartDate = initialEndDate = date;
                        }
                        DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(),
                                initialStartDate, initialEndDate)
                                .subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
                                    @Override
                                    public void call(Tuple3<Boolean, Date, Date> result) {
                                        // When changed is true the picked dates replace the stored
                                        // ones. Then the range is either cleared (either bound
                                        // null) or widened to whole days; for example, picking the
                                        // same day for both gives its start of day to its end of
                                        // day. The tab is marked checked only when a range
                                        // remains, and the callback fires only when something
                                        // changed.
                                        if (result != null) {
                                            Boolean changed = result.getData1();
                                            if (changed) {
                                                mFilterDateStart = result.getData2();
                                                mFilterDateEnd = result.getData3();
                                            }

                                            if (mFilterDateStart == null || mFilterDateEnd == null) {
                                                mFilterDateStart = mFilterDateEnd = null;
                                            } else {
                                                mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
                                                mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
                                            }
                                            if (mFilterDateStart != null && mFilterDateEnd != null) {
                                                dropDownMenu.checkTab(tabIndex, false);
                                            } else {
                                                dropDownMenu.uncheckTab(tabIndex);
                                            }
                                            if (changed) {
                                                mViewCallback.onFilterDateChecked(mFilterDateStart, mFilterDateEnd);
                                            }
                                        }
                                    }
                                });
                        consumed = true;
                    }
                    break;
                    case INDEX_FILTER_STATUS:
                        break;
                    default:
                        break;
                }
            }
            return consumed;
        }
    }

    /**
     * Stores the partner list for the tab-click check and hands it to the menu adapter, building
     * the menu first if it was never set up. Outside dropdown mode only the field is stored.
     */
    public void setFilterExchangePartners(List<CompanyModel> companyModels) {
        mFilterExchangePartners = companyModels;
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                setupDropDownMenu();
            }
            mMenuAdapterImpl.setExchangePartners(companyModels);
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu.isDropDownShowing()) {
            }
        }
    }

    /**
     * Same as setFilterExchangePartners but for product categories.
     */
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

    @Override
    public boolean handleBackPressed() {
        boolean consume = false;
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        if (dropDownMenu != null) {
            if (dropDownMenu.isDropDownShowing()) {
                dropDownMenu.cancel(false);
                consume = true;
            } else {
                consume = super.handleBackPressed();
            }
        }
        return consume;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handles only ACTION_UP while a dropdown is open. A release outside the menu's on-screen
        // bounds closes the dropdown and is consumed, and a release inside returns false without
        // passing the event on. All other events go to the base class, except an ACTION_UP when
        // the menu view is missing, which returns false.
        boolean consume = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                if (dropDownMenu == null) {
                    return consume;
                }
                if (dropDownMenu.isDropDownShowing()) {
                    int[] location = {0, 0};
                    // The menu's bounds are taken from its position in the window plus its size,
                    // and the event coordinates are compared against those bounds with strict
                    // inequalities, so a touch exactly on an edge counts as outside.
                    dropDownMenu.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    int bottom = y + dropDownMenu.getHeight();
                    int right = x + dropDownMenu.getWidth();
                    if (ev.getX() > x && ev.getX() < right && ev.getY() > y && ev.getY() < bottom) {
                        return consume;
                    } else {
                        // close the dropdown on touch outside
                        dropDownMenu.cancel(false);
                        consume = true;
                        return true;
                    }
                }
                break;
        }
        consume = super.dispatchTouchEvent(ev);
        return consume;
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        // Removes the in-app message if one is held, so it does not outlive the view.
        if (mCroutonUpdateMsg != null) {
            StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
        }
    }

    private Crouton mCroutonUpdateMsg;

    @Override
    public void setInitialData(List<PickupLetterModel> pickupLetterModels) {
        super.setInitialData(pickupLetterModels);
    }

    /**
     * Only acts in dropdown mode. With no adapter yet it stores the direction and builds the menu.
     * When the direction differs from the stored one, it installs a new adapter carrying the new
     * direction and both current filter lists, which changes the company tab title. The same
     * direction does nothing, and outside dropdown mode the direction is not stored.
     */
    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                mExchangeDirection = exchangeDirection;
                setupDropDownMenu();
                return;
            }
            if (exchangeDirection != mExchangeDirection) {
                mExchangeDirection = exchangeDirection;
                DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                mMenuAdapterImpl = new MenuAdapterImpl();
                mMenuAdapterImpl.setExchangeDirection(exchangeDirection);
                mMenuAdapterImpl.setProductCategories(mFilterProductCategories);
                mMenuAdapterImpl.setExchangePartners(mFilterExchangePartners);
                dropDownMenu.setMenuAdapter(mMenuAdapterImpl);
            }
        }
    }

    /**
     * List rows use the shared letter item holder for binding and clicks.
     */
    protected class PickupLetterItemHolder extends ItemHolders.BaseLetterItemHolder<PickupLetterModel> {
        public PickupLetterItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PickupLetterModel> listener) {
            super(parent, listener);
        }


    }


    @Override
    protected List<PickupLetterModel> extractInitialDataList(List<PickupLetterModel> getResult) {
        // The loaded result is already the list to show, so it is passed through as is.
        return getResult;
    }

    @Override
    protected AbsItemViewHolder<PickupLetterModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<PickupLetterModel> listener) {
        return new PickupLetterItemHolder(parent, listener);
    }

    @Override
    public void showLoadingView() {
        // Set before the base call so tab clicks are blocked as soon as loading starts.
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
    public void showRefreshViewIfNecessary(boolean isLocalEmpty) {
        super.showRefreshViewIfNecessary(isLocalEmpty);
        mIsLoading = false;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mIsLoading = false;
    }

    /**
     * Requests from the filter and sort controls to the presenter. A null argument, or two null
     * dates, means that filter was cleared.
     */
    public interface ViewCallback extends CommonListDelegateCallback<PickupLetterModel> {
        void onLoadExchangePartnersClick();

        void onLoadProductCategoriesClick();

        void onFilterProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product);

        void onFilterExchangeCompanyChecked(CompanyModel company);

        void onFilterStatusChecked(CommonEnums.PickupLetterStatus contractStatus);

        void onFilterDateChecked(Date start, Date end);

        void onFilterSortByChecked(int sortType);

    }

}
