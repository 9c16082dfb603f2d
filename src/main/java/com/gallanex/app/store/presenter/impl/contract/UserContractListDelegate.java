/*
 * Shows a list of contract records in a RecyclerView and can place a four-tab drop-down filter
 * menu above it, with tabs for product category, exchange partner, date and status. Filter choices
 * go to the ViewCallback taken from the view presenter. The product and partner lists load lazily:
 * tapping tab 0 or 1 while its list is still null asks the callback to load it, and setAndShow…
 * stores the list, hands it to MenuAdapterImpl and opens the tab. MenuAdapterImpl builds each
 * tab's drop-down view and turns checked positions back into model objects. The loading flag
 * blocks tab clicks, and a back press or a lift outside the menu closes an open drop-down.
 */
package com.gallanex.app.store.presenter.impl.contract;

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
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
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
import com.gallanex.app.store.widget.InAppNoticeLayout;
import com.gallanex.app.store.widget.drop.DropDownMenu;
import com.gallanex.app.store.widget.drop.DropDownMultipleListView;
import com.gallanex.app.store.widget.drop.DropDownValues;
import com.gallanex.app.store.widget.drop.DropdownView;
import com.gallanex.app.store.widget.msg.Crouton;
import com.gallanex.app.store.widget.picker.date.DatePickerHelper;

import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class UserContractListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<UserContractListDelegate.ViewCallback>,ContractModel, List<ContractModel>>{
    private static final String TAG = "UserQuotationListDelegate";

    /**
     * Stays null until setupDropDownMenu runs, and the setters below use that null to build the
     * menu on demand. setExchangeDirection replaces it with a fresh adapter when the direction
     * changes.
     */
    private MenuAdapterImpl mMenuAdapterImpl;
    /**
     * Assigned at the end of presentView. The check-finished and tab-click listeners call it
     * without a null check, so they depend on presentView having run before the user touches the
     * menu.
     */
    private ViewCallback mViewCallback;
    /**
     * Set by showLoadingView and cleared by each of the other state methods below. While it is
     * true, OnTabClickListenerImpl swallows every tab click.
     */
    private boolean mIsLoading;
    /**
     * Holds only the most recent notice from showQuotationUpdateMessage, since each call
     * overwrites it. It is removed when tapped or when the view is destroyed.
     */
    private Crouton mCroutonUpdateMsg;

    /**
     * Read by getContentLayoutId and findRecyclerView, so it must be set before the content layout
     * is chosen. When it is false, every menu-related method below does nothing.
     */
    private boolean mShowDropdownMenu = true;
    protected boolean showDropdownMenu(){
        return mShowDropdownMenu;
    }

    public void setShowDropdownMenu(boolean showDropdownMenu) {
        mShowDropdownMenu = showDropdownMenu;
    }

    @Override
    protected int getContentLayoutId() {
        // The drop-down layout holds both the menu and the list. Without the menu, the base class
        // layout is used.
        return showDropdownMenu() ? R.layout.layout_quotations_dropdown : super.getContentLayoutId();
    }

    @Override
    protected RecyclerView findRecyclerView() {
        // In the drop-down layout, the RecyclerView is the view with id
        // common_view_content_view_stub and not the base class's view.
        return showDropdownMenu() ? (RecyclerView)getView(R.id.common_view_content_view_stub) : super.findRecyclerView();
    }

    @Override
    protected void onCreateView(View view, Bundle savedInstanceState) {
        super.onCreateView(view, savedInstanceState);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // setup RecyclerView
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(0);
        if (itemDecoration != null) {
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        // Only the FixedWebViewRefreshLayout variant is told which child to check for scrolling;
        // other refresh layouts keep their default behaviour.
        if (mSwipeRefreshLayout instanceof FixedWebViewRefreshLayout) {
            ((FixedWebViewRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(getRecyclerView());
        }
        if (showDropdownMenu()) {
            setupDropDownMenu();
        }
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * The notice is attached to the RecyclerView's parent. Tapping it removes the notice, shows
     * the refresh spinner and asks the callback to refresh. Tapping its close control does nothing
     * in this handler.
     */
    public void showQuotationUpdateMessage(){
        ViewGroup parentLayout = (ViewGroup) getRecyclerView().getParent();;
        mCroutonUpdateMsg = StyleHelper.showInAppMsg((Activity) (getViewPresenter().getContext()), parentLayout, "有内容更新，点击刷新", 0, null, new InAppNoticeLayout.InAppNoticeLayoutListener() {
            @Override
            public void onCloseClick(Object token) {
            }

            @Override
            public void onNoticeClick(Object token) {
                StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
                mSwipeRefreshLayout.setRefreshing(true);
                if (mViewCallback != null) {
                    mViewCallback.onRefresh();
                }
            }
        });

    }


    /**
     * Sets up the menu in multiple-choice mode with a tab click handler, a handler that pauses
     * swipe-refresh and a new MenuAdapterImpl. The adapter takes the current mExchangeDirection,
     * so that field must be set first. Each call builds new listeners and a new adapter.
     */
    public void setupDropDownMenu(){
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        dropDownMenu.setIsSingleChoice(false);
        dropDownMenu.setOnTabClickListener(new OnTabClickListenerImpl());
        dropDownMenu.setOnDropDownVisibilityListener(new DropDownMenu.OnDropDownVisibilityListener() {
            @Override
            public boolean onDropdownVisibilityChanged(int index, boolean on) {
                // While any drop-down is open, swipe-refresh is turned off so drags inside it do
                // not start a refresh. The saved state comes back when the drop-down closes.
                if (on) {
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
            public boolean onCheckFinished(DropDownMenu dropDownMenu, DropdownView dropdownView, int index) {
                // Every tab's checked value is read as a triple of positions, but only tab 0 uses
                // all three. For example, category 2, product 0 and detailed item 1 map to
                // categories[2].products[0].detailed[1].
                DropDownValues.TripleItemCheckValue v = (DropDownValues.TripleItemCheckValue) dropdownView.getCheckedValue();
                int p1 = v.getCheckedFirstPosition();
                int p2 = v.getCheckedSecondPosition();
                int p3 = v.getCheckedThirdPosition();
                // Tab 2 (date) has no case here because its check state is driven by the date
                // dialog. For the other tabs, an unchecked tab reports null, which clears that
                // filter.
                switch (index) {
                    case 0:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterProductChecked(mMenuAdapterImpl.getFilterProduct(p1, p2, p3));
                        } else {
                            mViewCallback.onFilterProductChecked(null);
                        }
                        break;
                    case 1:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterExchangeCompanyChecked(mMenuAdapterImpl.getFilterExchangePartner(p1));
                        } else {
                            mViewCallback.onFilterExchangeCompanyChecked(null);
                        }
                        break;
                    case 3:
                        if (dropdownView.isChecked()) {
                            mViewCallback.onFilterStatusChecked(mMenuAdapterImpl.getFilterStatus(p1));
                        } else {
                            mViewCallback.onFilterStatusChecked(null);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 加载交易商
     */
    public void setAndShowExchangePartnerPicker(List<CompanyModel> companyModels){
        // Once this call has stored a non-null list, later taps on tab 1 go to the menu instead of
        // calling onLoadExchangePartnersClick again. Tab 1 then opens so the newly set list shows.
        setFilterExchangePartners(companyModels);
        if (showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            dropDownMenu.openDropdownMenu(1, true);
        }
    }

    /**
     * 加载商品
     */
    public void setAndShowProductCategoriesPicker(List<CommodityCategoryModel> categoryModels){
        // This mirrors the partner method for tab 0. A non-null list stops further
        // onLoadProductCategoriesClick requests, and tab 0 then opens.
        setFilterProductCategories(categoryModels);
        if (showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            dropDownMenu.openDropdownMenu(0, true);
        }
    }

    public void setFilterExchangePartners(List<CompanyModel> companyModels){
        // The delegate keeps its own copy so that an adapter rebuilt by setExchangeDirection can
        // be refilled, and so the tab handler can tell whether loading is still needed. Passing
        // null puts tab 1 back into its "needs loading" state.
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

    public void setFilterProductCategories(List<CommodityCategoryModel> categoryModels){
        // The product list is stored on both the delegate and the adapter, just like the partner
        // list, and null again means "not loaded".
        mFilterProductCategories = categoryModels;
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                setupDropDownMenu();
            }
            mMenuAdapterImpl.setProductCategories(categoryModels);
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu.isDropDownShowing()) {
            }
        }
    }
    /**
     * OnTabClickListenerImpl reads these delegate-level copies. A null value means the list is not
     * loaded yet, while an empty list counts as loaded.
     */
    private List<CompanyModel> mFilterExchangePartners;
    private List<CommodityCategoryModel> mFilterProductCategories;
    /**
     * Decides tab 1's title: "customer" for SELL, and "supplier" for any other value, including
     * null.
     */
    private CommonEnums.ExchangeDirection mExchangeDirection;
    /**
     * The two dates are either both null or both set. When set, the start is moved to the start of
     * its day and the end to the end of its day.
     */
    private Date mFilterDateStart;
    private Date mFilterDateEnd;

    @Override
    public boolean handleBackPressed() {
        // An open drop-down takes the back press first. If the layout has no drop_down_menu view,
        // the result stays false and the base handling is not consulted.
        boolean result = false;
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        if (dropDownMenu != null) {
            if (dropDownMenu.isDropDownShowing()) {
                dropDownMenu.cancel(false);
                result = true;
            } else {
                result = super.handleBackPressed();
            }
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Only finger lifts are checked. A lift inside the menu's window rectangle returns false
        // without reaching super, while a lift outside closes the menu and consumes the event. The
        // bounds are strict, so a menu at (0,200) sized 1080×800 counts a lift as inside only when
        // 0<x<1080 and 200<y<1000. Edge points count as outside.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu == null) {
                return result;
            }
            if (dropDownMenu.isDropDownShowing()) {
                int[] location = new int[2];
                dropDownMenu.getLocationInWindow(location);
                int l = location[0], t = location[1];
                int b = t + dropDownMenu.getHeight();
                int r = l + dropDownMenu.getWidth();
                if (ev.getX() > l && ev.getX() < r && ev.getY() > t && ev.getY() < b) {
                    return result;
                } else {
                    dropDownMenu.cancel(false);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        // This removes a notice from showQuotationUpdateMessage that is still on screen when the
        // view goes away.
        if (mCroutonUpdateMsg != null) {
            StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
        }
    }

    @Override
    public void setInitialData(List<ContractModel> data) {
        super.setInitialData(data);
    }

    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        // When the menu is off, the direction is not even stored.
        if (showDropdownMenu()) {
            if (mMenuAdapterImpl == null) {
                // This assignment must come before setupDropDownMenu, which copies
                // mExchangeDirection into the adapter it creates.
                mExchangeDirection = exchangeDirection;
                setupDropDownMenu();
            } else {
                // Only a real change rebuilds the adapter. The new one is refilled from the
                // delegate-level lists and gets the new direction, which drives tab 1's title.
                if (exchangeDirection != mExchangeDirection) {
                    mExchangeDirection = exchangeDirection;
                    DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                    mMenuAdapterImpl = new MenuAdapterImpl();
                    mMenuAdapterImpl.setExchangeDirection(exchangeDirection);
                    mMenuAdapterImpl.setExchangePartners(mFilterExchangePartners);
                    mMenuAdapterImpl.setProductCategories(mFilterProductCategories);
                    dropDownMenu.setMenuAdapter(mMenuAdapterImpl);
                }
            }
        }
    }

    @Override
    protected List<ContractModel> extractInitialDataList(List<ContractModel> initialData) {
        // The initial data is already the row list, so it is returned unchanged.
        return initialData;
    }

    @Override
    protected AbsItemViewHolder<ContractModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> itemEventListener) {
        return new ContractItemHolder(parent, itemEventListener);
    }


    @Override
    public void showLoadingView() {
        // The flag is raised before the loading view appears. The other state methods clear it
        // only after their super call.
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
     * Fixes the shared contract row holder's item type to ContractModel and adds nothing else.
     * onCreateItemHolder uses it for every row.
     */
    protected class ContractItemHolder extends ItemHolders.BaseContractItemHolder<ContractModel>{

        public ContractItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> listener) {
            super(parent, listener);
        }
    }

    /**
     * Answers the menu's questions for all four tabs: titles, drop-down views, display names and
     * item styling. It keeps its own references to the lists, which the setters replace; it does
     * not copy them.
     */
    private class MenuAdapterImpl implements DropDownMenu.DropdownMenuAdapter, DropDownValues.NamedItemMapper, DropDownMultipleListView.ItemHolderListener{

        private CommonEnums.ExchangeDirection mExchangeDirection;
        private List<CompanyModel> mFilterExchangePartners;
        private List<CommodityCategoryModel> mFilterProductCategories;
        /**
         * Each adapter builds its own status list once. Tab 3 positions index straight into it.
         */
        private List<CommonEnums.ContractStatus> mFilterContractStatuses = CommonEnums.ContractStatus.createFilterLIst();
        /**
         * Walks category, then product, then detailed product. All three positions must be valid,
         * and List.get throws for a position such as -1, so it is called only when tab 0 is
         * checked.
         */
        public CommodityCategoryModel.CommodityDetailedProductModel getFilterProduct(int categoryPosition, int productPosition, int detailedPosition){
            return mFilterProductCategories.get(categoryPosition).getProductList().get(productPosition).getDetailedProductList().get(detailedPosition);
        }
        public CompanyModel getFilterExchangePartner(int index){
            return mFilterExchangePartners.get(index);
        }
        public CommonEnums.ContractStatus getFilterStatus(int index){
            return mFilterContractStatuses.get(index);
        }
        public void setProductCategories(List<CommodityCategoryModel> list){
            mFilterProductCategories = list;
        }
        public void setExchangePartners(List<CompanyModel> companyModels){
            mFilterExchangePartners = companyModels;
        }
        public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection){
            mExchangeDirection = exchangeDirection;
        }
        @Override
        public int getCount() {
            // Tabs are fixed at four: 0 product category, 1 partner, 2 date, 3 status.
            return 4;
        }

        @Override
        public String getMenuTitle(int position) {
            switch (position) {
                case 0:
                    return "商品种类";
                case 1:
                    return mExchangeDirection == CommonEnums.ExchangeDirection.SELL ? "客户" : "供应商";
                case 2:
                    return "日期";
                case 3:
                    return "状态";
            }
            return null;
        }

        @Override
        public int getBottomMargin(int position) {
            return 120;
        }

        @Override
        public DropdownView getDropdownView(int index, FrameLayout parent) {
            final Context context = parent.getContext();
            DropDownMultipleListView itemView = null;
            switch (index) {
                case 0:
                    // Tab 0's list must be non-null here or size() fails. The first category and
                    // its first product start selected when they exist, and no detailed item does.
                    // For example, categories [A with products p and q, B] give v1=0, v2=0, v3=-1,
                    // while an empty list gives -1, -1, -1.
                    List<CommodityCategoryModel> values = mFilterProductCategories;
                    int v1 = values.size() > 0 ? 0 : -1;
                    int v2 = v1 >= 0 ? (values.get(v1).getProductList().size() > 0 ? 0 : -1) : -1;
                    int v3 = -1;
                    itemView = new DropDownMultipleListView<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel>(context);
                    itemView.setData(new DropDownItemHolders.ProductValuesHolder(values), v1, v2, v3);
                    itemView.setColumnWeight(1f, 1f, 1f);
                    itemView.setItemHolderListener(this);
                    itemView.setNamedItemMapper(this);
                    itemView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.colorBackgroundDropDown));
                    break;
                case 1:
                    List<CompanyModel> partners = mFilterExchangePartners;
                    itemView = new DropDownMultipleListView<CompanyModel, Object, Object>(context);
                    // Partners and statuses are single-column lists that start at position -1.
                    itemView.setData(new DropDownItemHolders.SingleListValuesHolder(partners), -1);
                    itemView.setNamedItemMapper(this);
                    itemView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.colorBackgroundDropDown));
                    itemView.setItemHolderListener(this);
                    break;
                case 2:
                    break;
                case 3:
                    List<CommonEnums.ContractStatus> statuses = mFilterContractStatuses;
                    itemView = new DropDownMultipleListView<CommonEnums.ContractStatus, Object, Object>(context);
                    itemView.setData(new DropDownItemHolders.CommonEnumsValuesHolder(statuses), -1);
                    itemView.setNamedItemMapper(this);
                    itemView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.colorBackgroundDropDown));
                    itemView.setItemHolderListener(this);
                    break;
                default:
                    break;
            }
            return itemView;
        }

        @Override
        public String getDisplayName(Object value) {
            String name = null;
            if (value instanceof CommodityCategoryModel.CommodityProductModel) {
                name = ((CommodityCategoryModel.CommodityProductModel) value).getName();
            } else if (value instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                name = ((CommodityCategoryModel.CommodityDetailedProductModel) value).getName();
            } else if (value instanceof CommodityCategoryModel) {
                name = ((CommodityCategoryModel) value).getName();
            } else if (value instanceof CompanyModel){
                name = ((CompanyModel)value).getName();
            } else if (value instanceof CommonEnums.ContractStatus){
                name = ((CommonEnums.ContractStatus)value).getName();
            } else {
                name = null;
            }
            return name;
        }

        @Override
        public void onItemHolderViewCreated(int tab, AbsItemViewHolder itemViewHolder) {
            CheckedTextView view = (CheckedTextView) itemViewHolder.itemView;
            view.setCheckMarkDrawable(null);
            view.setBackgroundResource(R.drawable.selector_dropdown_item_common);
        }

        @Override
        public boolean onBindItemHolder(int tab, AbsItemViewHolder itemViewHolder, Object item, int position) {
            return false;
        }

    }

    /**
     * Returns false for tabs 0 and 1 once their list is non-null, and for tab 3 and unknown
     * indexes. It returns true after a load request, for the date dialog and for any click during
     * loading.
     */
    class OnTabClickListenerImpl implements DropDownMenu.OnTabClickListener {
        @Override
        public boolean onTabClick(int index) {
            boolean handleEvent = true;
            // Every tab click is consumed and ignored while data is loading.
            if (mIsLoading) {
                return handleEvent;
            }
            switch (index) {
                case 0: //商品种类
                    // A null list sends a load request to the callback. A non-null list, even an
                    // empty one, goes to the menu.
                    if (mFilterProductCategories == null) {
                        mViewCallback.onLoadProductCategoriesClick();
                    } else {
                        handleEvent = false;
                    }
                    break;
                case 1: //供应商/客户
                    if (mFilterExchangePartners == null) {
                        mViewCallback.onLoadExchangePartnersClick();
                    } else {
                        handleEvent = false;
                    }
                    break;
                case 2: //日期
                    // Any open drop-down is closed and the date tab is marked checked before the
                    // dialog opens. The dialog starts at the previous range, or at today for both
                    // ends when either end is missing.
                    final DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
                    dropDownMenu.closeDropdownMenu();
                    dropDownMenu.checkTab(index, false);
                    Date dateStart = mFilterDateStart;
                    Date dateEnd = mFilterDateEnd;
                    if (dateStart == null || dateEnd == null) {
                        dateStart = DatePickerHelper.today();
                        dateEnd = dateStart;
                    }
                    DatePickerHelper.showDatePickerDialog((Activity) getViewPresenter().getContext(), dateStart, dateEnd).subscribe(new Action1<Tuple3<Boolean, Date, Date>>() {
                        @Override
                        public void call(Tuple3<Boolean, Date, Date> data) {
                            // OK takes the picked range; cancel keeps the previous one. Either
                            // way, a range with a null end is cleared, and a full range is snapped
                            // to whole days, so picking day D1 to day D2 gives D1 at day start and
                            // D2 at day end. The tab stays checked only when a range remains, so
                            // cancelling with no earlier range unchecks it. Only OK reaches the
                            // callback.
                            if (data != null) {
                                Boolean ok = data.getData1();
                                if (ok) {
                                    mFilterDateStart = data.getData2();
                                    mFilterDateEnd = data.getData3();
                                }
                                if (mFilterDateStart == null || mFilterDateEnd == null) {
                                    mFilterDateStart = null;
                                    mFilterDateEnd = null;
                                } else {
                                    mFilterDateStart = DatePickerHelper.adjustToStartOfDay(mFilterDateStart);
                                    mFilterDateEnd = DatePickerHelper.adjustToEndOfDay(mFilterDateEnd);
                                }
                                if (mFilterDateStart != null && mFilterDateEnd != null) {
                                    dropDownMenu.checkTab(index, false);
                                } else {
                                    dropDownMenu.uncheckTab(index);
                                }
                                if (ok) {
                                    mViewCallback.onFilterDateChecked(mFilterDateStart, mFilterDateEnd);
                                }
                            }
                        }
                    });
                    break;
                case 3: //状态
                    // The status tab needs no loading, so the menu handles it directly.
                    handleEvent = false;
                    break;
                default:
                    handleEvent = false;
                    break;
            }
            return handleEvent;
        }
    }

    /**
     * The view presenter provides this through getViewCallback. It receives load requests for the
     * two lazy lists and every filter change, and a null argument clears that filter.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<ContractModel>{

        /**
         * 加载商品
         */
        void onLoadProductCategoriesClick();
        /**
         * 加载交易商
         */
        void onLoadExchangePartnersClick();

        /**
         * Receives a detailed product picked from tab 0, or null when the tab is unchecked.
         */
        void onFilterProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product);

        void onFilterExchangeCompanyChecked(CompanyModel company);

        /**
         * Called only after the dialog's OK, with a whole-day range or with both values null.
         */
        void onFilterDateChecked(Date dateStart, Date dateEnd);

        void onFilterStatusChecked(CommonEnums.ContractStatus status);
    }
}
