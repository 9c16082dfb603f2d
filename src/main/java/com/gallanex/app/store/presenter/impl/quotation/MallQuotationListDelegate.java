/*
 * Drives the mall quotation list screen. On top of the base quotation list it adds a
 * sort-and-filter bar, a row of hot-product radio buttons, an optional three-tab dropdown menu
 * (categories, sources and statuses) and a floating share button, and it draws extra badges on
 * each quotation row. presentView wires these widgets once, choosing which ones through
 * showQuotationFilter and showDropdownMenu, and then fetches the presenter's ViewCallback, which
 * every listener here calls to report the user's choices. Data comes back in through
 * setQuotationCategories, setAndShowQuotationCategories and populateHotProducts, and the dropdown
 * and radio listeners later index those lists by position. The show* view-state overrides keep
 * mIsLoading current, and the dropdown tab-click decision reads it.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.helper.DropDownItemHolders;
import com.gallanex.app.store.presenter.impl.order.widget.CancellableRadioButton;
import com.gallanex.app.store.presenter.impl.order.widget.CancellableRadioGroup;
import com.gallanex.app.store.presenter.impl.order.widget.StateTextView;
import com.gallanex.app.store.presenter.impl.order.widget.StateViewHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.drop.DropDownMenu;
import com.gallanex.app.store.widget.drop.DropDownMultipleListView;
import com.gallanex.app.store.widget.drop.DropDownValues;
import com.gallanex.app.store.widget.drop.DropdownView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list delegate whose items are QuotationModel and whose presenter callback is the nested
 * ViewCallback. It is also the click listener that setFabVisibility registers for the floating
 * action button.
 */
public class MallQuotationListDelegate extends BaseQuotationListDelegate<MallQuotationListDelegate.ViewCallback> implements View.OnClickListener {

    private static final String TAG = "UserQuotationListDelegate";

    /**
     * The three sort views in fixed order: smart, price, amount. setQuotationFilterAndSortSettings
     * fills it and builds a new array on every call.
     */
    private StateTextView[] mFilterViews;
    /**
     * Created on the first filter setup and reused afterwards, so repeated setup calls share one
     * helper.
     */
    private StateViewHelper mStateViewHelper;

    // Drop down menu start
    private List<CommodityCategoryModel> mQuotationCategories;
    /**
     * Backing list for the hot-product radio buttons. Each button's id and child position both
     * equal its index in this list, which lets the checked-change listener map a checked id
     * straight to a product. Null until the first populateHotProducts call with a non-null list.
     */
    private List<CommodityCategoryModel.CommodityDetailedProductModel> mHotProducts;
    /**
     * The hot product currently checked, or null. It survives populateHotProducts so the selection
     * outlasts a list refresh.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedHotProduct;
    /**
     * Null until setupDropDownMenu runs; setQuotationCategories tests for null to decide whether
     * the menu still needs setting up.
     */
    private MallQuotationListDelegate.MenuAdapterImpl mMenuAdapterImpl;
    /**
     * Passed to the getName calls in MenuAdapterImpl.getDisplayName, so source and status labels
     * depend on it. It stays null until setQuotationType is called.
     */
    private CommonEnums.QuotationType mQuotationType;

    /**
     * Assigned at the end of presentView. The listeners wired in this class read it only when an
     * event fires.
     */
    private ViewCallback mViewCallback;
    // Drop down menu end

    private boolean mIsLoading;

    /**
     * Hooks for subclasses. With the defaults here the filter bar is used and the dropdown menu is
     * not.
     */
    protected boolean showQuotationFilter() {
        return true;
    }

    protected boolean showDropdownMenu() {
        return false;
    }

    @Override
    protected boolean disableRefresh() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        // The dropdown check comes first. A subclass returning true from both hooks therefore gets
        // only the dropdown layout, yet presentView still runs the filter setup for it.
        if (showDropdownMenu()) {
            return R.layout.layout_quotations_dropdown;
        } else if (showQuotationFilter()) {
            return R.layout.layout_quotations_filter;
        } else {
            return super.getContentLayoutId();
        }
    }

    @Override
    protected RecyclerView findRecyclerView() {
        // In the dropdown layout the RecyclerView is looked up under the id
        // common_view_content_view_stub; other layouts use the base lookup.
        if (showDropdownMenu()) {
            return (RecyclerView) getView(R.id.common_view_content_view_stub);
        } else {
            return super.findRecyclerView();
        }
    }

    @Override
    protected void onCreateView(View rootView, Bundle state) {
        super.onCreateView(rootView, state);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the floating action button count. The handler comes from MainActivity, so
        // any other view, or a host that is not MainActivity, does nothing.
        MainActivity.FabHandler fabHandler = null;
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            fabHandler = ((MainActivity) activity).getFabHandler();
        }
        if (fabHandler != null && fabHandler.getFloatingActionButton() == v) {
            mViewCallback.onShareClick();
        }
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // Runs the base presentation first; the steps below read what the base class exposes, such
        // as mSwipeRefreshLayout and getRecyclerView().
        super.presentView(savedInstanceState);

        if (mSwipeRefreshLayout instanceof FixedRefreshLayout) {
            ((FixedRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(getRecyclerView());
        }

        // With the default disableRefresh() of true, pull-to-refresh is switched off whenever a
        // swipe layout exists.
        if (disableRefresh() && mSwipeRefreshLayout != null) {
            setSwipeRefreshEnable(false);
        } else {
            setSwipeRefreshEnable(true);
        }

        if (showDropdownMenu()) {
            setupDropDownMenu();
        }

        if (showQuotationFilter()) {
            injectFilterLayout();

            // Drops any hot-product buttons left from an earlier presentation; populateHotProducts
            // rebuilds them.
            RadioGroup rgHotProducts = (RadioGroup) getView(R.id.rg_hot_products);
            if (rgHotProducts != null) {
                rgHotProducts.removeAllViews();
            }
            setQuotationFilterAndSortSettings();
        }

        // Fetched last. The listeners registered above touch mViewCallback only when they fire, so
        // no event may arrive before this line runs.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * Shows or hides the MainActivity FAB. Showing registers this delegate against the
     * RecyclerView, so onClick receives the FAB click; hiding unregisters it first. In any other
     * host activity this does nothing.
     */
    public void setFabVisibility(boolean visible) {
        MainActivity.FabHandler fabHandler = null;
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            fabHandler = ((MainActivity) activity).getFabHandler();
        }
        if (fabHandler != null) {
            if (!visible) {
                fabHandler.unregisterFabListener(getRecyclerView());
                fabHandler.setFabVisibility(false);
            } else {
                fabHandler.registerFabListener(getRecyclerView(), this);
                fabHandler.setFabVisibility(true);
            }
        }
    }

    /**
     * Moves the layout_quotation_filter_parent view into the top stub. It runs only while the stub
     * still has a parent, that is, before it has been inflated, so a second presentView does not
     * inflate it again.
     */
    private void injectFilterLayout() {
        ViewStubCompatExt stubTop = (ViewStubCompatExt) getView(R.id.common_view_stub_top);
        if (stubTop != null && stubTop.getParent() != null) {
            View layoutFilter = getView(R.id.layout_quotation_filter_parent);
            if (layoutFilter != null) {
                // A view can have only one parent, so the filter layout is detached from its
                // current parent before the stub takes it.
                if (layoutFilter.getParent() instanceof ViewGroup) {
                    ((ViewGroup) layoutFilter.getParent()).removeView(layoutFilter);
                }
            }

            stubTop.setLayoutView(layoutFilter);
            stubTop.inflate();
            // inflate() replaces the stub, so its id is also removed from mViewHolder.
            if (mViewHolder != null) {
                mViewHolder.removeView(R.id.common_view_stub_top);
            }
        }
    }

    // Override super implement
    @Override
    @NonNull
    protected AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, QuotationModel, List<QuotationModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        // Supplies the list's scroll helper. RecyclerViewHelperExt passes both scroll callbacks
        // unchanged to the base implementation.
        return new RecyclerViewHelperExt(recyclerView);
    }

    class RecyclerViewHelperExt extends AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, QuotationModel, List<QuotationModel>>.RecyclerViewHelperImpl {

        public RecyclerViewHelperExt(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The filter-settings view opens the presenter's filter settings; every other id keeps the
        // base click handling.
        if (v.getId() == R.id.stateview_quotation_filter_setting) {
            mViewCallback.onQuotationsFilterSettingsClick();
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * Colors the filter-settings label with the theme color when checked and restores its original
     * colors otherwise. The first call saves the original ColorStateList in the view's tag before
     * any recoloring, so a later call can restore it. For example, checked then unchecked returns
     * the label to the colors it had from its layout.
     */
    public void setFilterSettingsChecked(boolean checked) {
        TextView textView = (TextView) getView(R.id.stateview_quotation_filter_setting);
        if (textView != null) {
            ColorStateList colorOld = (ColorStateList) textView.getTag();
            if (colorOld == null) {
                colorOld = textView.getTextColors();
                textView.setTag(colorOld);
            }
            if (checked) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorTheme));
            } else {
                if (colorOld != null) {
                    textView.setTextColor(colorOld);
                }
            }
        }
    }

    /**
     * Shows the sort-and-filter bar and wires it. The three sort views become two-state toggles
     * sharing one StateViewChangedListenerImpl, a smart-sort click asks the presenter first, the
     * settings view is bound for clicks, and the hot-product group reports its selection. When the
     * bar exists, the layout must contain all three sort views and rg_hot_products.
     */
    void setQuotationFilterAndSortSettings() {
        ViewGroup filterView = (ViewGroup) getView(R.id.layout_quotation_filter_and_sort);
        if (filterView != null) {
            filterView.setVisibility(View.VISIBLE);
            StateTextView stateViewSmart = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_smart);
            StateTextView stateViewPrice = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_price);
            StateTextView stateViewAmount = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_amount);

            this.mFilterViews = new StateTextView[3];
            mFilterViews[0] = stateViewSmart;
            mFilterViews[1] = stateViewPrice;
            mFilterViews[2] = stateViewAmount;

            if (mStateViewHelper == null) {
                mStateViewHelper = new StateViewHelper(getActivity());
            }

            // One listener instance is shared by the three sort views. It is built with View.NO_ID
            // as its current state and the bar as its container.
            StateTextView.StateViewChangedListener stateViewChangedListener = new StateViewChangedListenerImpl(View.NO_ID, filterView);
            mStateViewHelper.setupForTwoState(stateViewSmart, false, stateViewChangedListener);
            mStateViewHelper.setupForTwoState(stateViewPrice, false, stateViewChangedListener);
            mStateViewHelper.setupForTwoState(stateViewAmount, false, stateViewChangedListener);

            // Only the smart view gets an interceptor, which returns the negation of the
            // presenter's answer; price and amount toggle without asking the presenter first.
            stateViewSmart.setClickInterceptor(new StateTextView.ClickInterceptor() {
                @Override
                public boolean onInterceptorClick(int currentStatus, int next) {
                    boolean handledByParent = !mViewCallback.onFilterSortByClick(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_SMART);
                    return handledByParent;
                }
            });

            View settings = filterView.findViewById(R.id.stateview_quotation_filter_setting);
            bindClickEvent(settings);
            RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_hot_products);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // View.NO_ID means the group was cleared. Any other id maps to a product:
                    // populateHotProducts set each id to the list index, and findChildIndex
                    // returns the child position, which equals that index because buttons are
                    // added in list order.
                    if (checkedId == View.NO_ID) {
                        mCheckedHotProduct = null;
                    } else {
                        int index = findChildIndex(checkedId, group);
                        mCheckedHotProduct = mHotProducts.get(index);
                    }
                    // A CancellableRadioButton reports whether the user made this check, and
                    // programmatic checks on such buttons are not forwarded. A clear to
                    // View.NO_ID, or a check on any other kind of button, always reaches
                    // onHotProductChecked, with null for a clear.
                    if (checkedId != View.NO_ID) {
                        View view = group.findViewById(checkedId);
                        if (view instanceof CancellableRadioButton) {
                            boolean fromUser = ((CancellableRadioButton) view).isCurrentCheckFromUser();
                            if (fromUser) {
                                mViewCallback.onHotProductChecked(mCheckedHotProduct);
                            }
                            return;
                        }
                    }
                    mViewCallback.onHotProductChecked(mCheckedHotProduct);
                }
            });
        }
    }

    private void setDropDownTabVisible(boolean visible) {
        View view = getView(R.id.id_dropdown_indicator);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Configures the dropdown menu: multiple choice, tab clicks routed through
     * OnTabClickListenerImpl, swipe refresh paused while a dropdown is open, a new
     * MenuAdapterImpl, and a finish listener that turns checked positions into presenter
     * callbacks. Requires the drop_down_menu view to be present.
     */
    public void setupDropDownMenu() {
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        dropDownMenu.setIsSingleChoice(false);
        dropDownMenu.setOnTabClickListener(new OnTabClickListenerImpl());
        dropDownMenu.setOnDropDownVisibilityListener(new DropDownMenu.OnDropDownVisibilityListener() {
            @Override
            public boolean onDropdownVisibilityChanged(int index, boolean show) {
                if (show) {
                    // Pull-to-refresh is turned off only while a dropdown is open, and the earlier
                    // enable state is restored when it closes.
                    changeSwipeRefreshTemporary(false);
                } else {
                    restoreSwipeRefreshEnableState();
                }
                return false;
            }
        });

        mMenuAdapterImpl = new MenuAdapterImpl();
        // QuotationModel source types
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        List<CommonEnums.QuotationSourceType> sourceTypes;
        // Tourists and users who are not audited can pick only the ALL source. Audited users get
        // every QuotationSourceType value in declaration order, and getQuotationSource resolves
        // positions against that same order.
        if (userProfile.isTourist() || !userProfile.isUserAudited()) {
            sourceTypes = Arrays.asList(CommonEnums.QuotationSourceType.ALL);
        } else {
            sourceTypes = Arrays.asList(CommonEnums.QuotationSourceType.values());
        }

        mMenuAdapterImpl.setSourceTypes(sourceTypes);
        dropDownMenu.setMenuAdapter(mMenuAdapterImpl);

        dropDownMenu.setOnCheckFinishedListener(new DropDownMenu.OnCheckFinishedListener() {
            @Override
            public boolean onCheckFinished(DropDownMenu parent, DropdownView dropdownView, int tabIndex) {
                // The three positions are column selections. For tab 0 they walk category, product
                // and detailed product; for example (1, 0, 2) picks the third detailed product of
                // the first product in the second category. Tabs 1 and 2 use only the first
                // position, indexing sourceTypes and quotationStatuses.
                DropDownValues.TripleItemCheckValue checkValue = (DropDownValues.TripleItemCheckValue) dropdownView.getCheckedValue();
                int checkedFirstPosition = checkValue.getCheckedFirstPosition();
                int checkedSecondPosition = checkValue.getCheckedSecondPosition();
                int checkedThirdPosition = checkValue.getCheckedThirdPosition();
                switch (tabIndex) {
                    case 0: {
                        // An unchecked tab clears that filter through the matching unchecked
                        // callback instead of reporting a value.
                        if (dropdownView.isChecked()) {
                            mViewCallback.onQuotationProductChecked(mQuotationCategories.get(checkedFirstPosition)
                                    .getProductList().get(checkedSecondPosition)
                                    .getDetailedProductList().get(checkedThirdPosition));
                        } else {
                            mViewCallback.onQuotationTypeUnchecked();
                        }
                        break;
                    }
                    case 1: {
                        if (dropdownView.isChecked()) {
                            mViewCallback.onQuotationSourceChecked(mMenuAdapterImpl.getQuotationSource(checkedFirstPosition));
                        } else {
                            mViewCallback.onQuotationSourceUnchecked();
                        }
                        break;
                    }
                    case 2: {
                        if (dropdownView.isChecked()) {
                            mViewCallback.onQuotationStatusChecked(mMenuAdapterImpl.getQuotationStatus(checkedFirstPosition));
                        } else {
                            mViewCallback.onQuotationStatusUnchecked();
                        }
                        break;
                    }
                }
                // Returns true for every tab. An index outside 0 to 2 falls through the switch
                // without any callback.
                return true;
            }
        });


    }

    /**
     * Stores the categories, then opens the first tab, the categories tab, so the newly loaded
     * list is shown. Relies on drop_down_menu existing.
     */
    public void setAndShowQuotationCategories(List<CommodityCategoryModel> quotationCategories) {
        setQuotationCategories(quotationCategories);
        DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
        dropDownMenu.openDropdownMenu(0, true);
    }

    /**
     * Stores the categories that onCheckFinished and the tab-click check read. In dropdown mode it
     * first sets the menu up if presentView has not, then hands the list to the adapter;
     * getDropdownView builds tab 0 from that list the next time it is asked.
     */
    public void setQuotationCategories(List<CommodityCategoryModel> quotationCategories) {
        this.mQuotationCategories = quotationCategories;
        if (showDropdownMenu()) {
            if (this.mMenuAdapterImpl == null) {
                setupDropDownMenu();
            }
            this.mMenuAdapterImpl.setCategories(quotationCategories);
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu.isDropDownShowing()) {
            }
        }
    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.mQuotationType = quotationType;
    }

    /**
     * Back closes an open dropdown and is consumed. With the dropdown enabled but its view
     * missing, back is reported unhandled without asking the base class.
     */
    @Override
    public boolean handleBackPressed() {
        if (showDropdownMenu()) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            if (dropDownMenu == null) {
                return false;
            }
            if (dropDownMenu.isDropDownShowing()) {
                dropDownMenu.cancel(false);
                return true;
            }
        }
        return super.handleBackPressed();
    }

    /**
     * On a finger lift while a dropdown is open, a tap outside the menu's bounds closes the menu
     * and is consumed. The bounds come from getLocationInWindow and exclude every edge. For a menu
     * at (0, 200) sized 1080 by 120, a lift at (500, 250) is inside and returns false, while one
     * at (500, 320) is outside and cancels. Other actions, and lifts with no dropdown open, go to
     * the base class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            DropDownMenu dropDownMenu = (DropDownMenu) getView(R.id.drop_down_menu);
            // Without the menu view, a finger lift returns false here and never reaches
            // super.dispatchTouchEvent.
            if (dropDownMenu == null) {
                return false;
            }
            if (dropDownMenu.isDropDownShowing()) {
                int[] location = new int[]{0, 0};
                dropDownMenu.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + dropDownMenu.getHeight();
                int right = left + dropDownMenu.getWidth();
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    return false;
                }
                dropDownMenu.cancel(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected List<QuotationModel> extractInitialDataList(List<QuotationModel> initialData) {
        // The loaded list is already List<QuotationModel> and is used as it is.
        return initialData;
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
    }

    @Override
    protected AbsItemViewHolder<QuotationModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel> responsor) {
        // Every row uses MallQuotationItemHolder, whatever the viewType.
        return new MallQuotationItemHolder(parent, responsor);
    }

    @Override
    public void setInitialData(List<QuotationModel> quotations) {
        super.setInitialData(quotations);
    }

    @Override
    public void destroyView(Bundle outState) {

        super.destroyView(outState);
    }

    /**
     * Supplies the dropdown's three tabs (0 categories, 1 sources, 2 statuses), maps items to
     * display names and styles item views. getCount, getMenuTitle, getDropdownView and the switch
     * in onCheckFinished must all agree on these three indexes.
     */
    private class MenuAdapterImpl implements DropDownMenu.DropdownMenuAdapter, DropDownValues.NamedItemMapper,
            DropDownMultipleListView.ItemHolderListener {
        /**
         * Null until setCategories is called; while it is null, tab 0 has no view.
         */
        private List<CommodityCategoryModel> categories;
        /**
         * Defaults to every source type; setupDropDownMenu replaces it with a list that depends on
         * the user profile.
         */
        private List<CommonEnums.QuotationSourceType> sourceTypes = Arrays.asList(CommonEnums.QuotationSourceType.values());
        /**
         * Fixed list whose order defines the positions getQuotationStatus resolves for tab 2.
         */
        private List<CommonEnums.QuotationStatus> quotationStatuses = Arrays.asList(
                CommonEnums.QuotationStatus.STATUS_ALL,
                CommonEnums.QuotationStatus.STATUS_ON_SALE,
                CommonEnums.QuotationStatus.STATUS_SOLD_OUT);

        public MenuAdapterImpl() {

        }

        public void setCategories(List<CommodityCategoryModel> categories) {
            this.categories = categories;
        }

        public void setSourceTypes(List<CommonEnums.QuotationSourceType> sourceTypes) {
            this.sourceTypes = sourceTypes;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * The position comes from the dropdown's first checked column and must lie within the
         * list, or List.get throws.
         */
        public CommonEnums.QuotationSourceType getQuotationSource(int position) {
            return sourceTypes.get(position);
        }

        public CommonEnums.QuotationStatus getQuotationStatus(int position) {
            return quotationStatuses.get(position);
        }

        @Override
        public String getMenuTitle(int position) {
            // One title per tab index; any index other than 0, 1 or 2 yields null.
            String title = null;
            switch (position) {
                case 0:
                    title = "商品种类";
                    break;
                case 1:
                    title = "来源";
                    break;
                case 2:
                    title = "状态";
                    break;
            }
            return title;
        }

        @Override
        public int getBottomMargin(int position) {
            return 120;
        }

        @Override
        public DropdownView getDropdownView(int position, FrameLayout parentContainer) {
            // Builds a new list view for the requested tab. Tab 0 preselects position 0 in its
            // first two columns when it can: three categories whose first has four products give
            // (0, 0, View.NO_ID). With no categories both positions become
            // RecyclerView.NO_POSITION, and with an empty first category only the product column
            // does.
            DropdownView view = null;
            Context context = parentContainer.getContext();
            switch (position) {
                case 0: {
                    // Returning null leaves tab 0 without content until categories arrive; the
                    // tab-click listener asks the presenter to load them in that case.
                    if (categories == null) {
                        view = null;
                    } else {
                        int checkPosition = categories.size() > 0 ? 0 : RecyclerView.NO_POSITION;
                        int productCheckPosition = checkPosition >= 0 ? (categories.get(checkPosition).getProductList().size() > 0 ? 0 : RecyclerView.NO_POSITION) : RecyclerView.NO_POSITION;

                        DropDownMultipleListView<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel> listView = new DropDownMultipleListView<>(context);
                        listView.setData(new DropDownItemHolders.ProductValuesHolder(categories), checkPosition, productCheckPosition, View.NO_ID);
                        listView.setColumnWeight(1f, 1f, 1f);
                        listView.setItemHolderListener(this);
                        listView.setNamedItemMapper(this);
                        listView.setBackgroundColor(ContextCompat.getColor(parentContainer.getContext(), R.color.colorBackgroundDropDown));
                        view = listView;
                    }
                    break;
                }
                case 1: {
                    // Sources and statuses are single-column lists with nothing preselected.
                    DropDownMultipleListView<CommonEnums.QuotationSourceType, Object, Object> listView = new DropDownMultipleListView<>(context);
                    listView.setData(new DropDownItemHolders.CommonEnumsValuesHolder(this.sourceTypes), View.NO_ID);
                    listView.setNamedItemMapper(this);
                    listView.setBackgroundColor(ContextCompat.getColor(parentContainer.getContext(), R.color.colorBackgroundDropDown));
                    listView.setItemHolderListener(this);
                    view = listView;
                    break;
                }
                case 2: {
                    DropDownMultipleListView<CommonEnums.QuotationSourceType, Object, Object> listView = new DropDownMultipleListView<>(context);
                    listView.setData(new DropDownItemHolders.CommonEnumsValuesHolder(this.quotationStatuses), View.NO_ID);
                    listView.setNamedItemMapper(this);
                    listView.setBackgroundColor(ContextCompat.getColor(parentContainer.getContext(), R.color.colorBackgroundDropDown));
                    listView.setItemHolderListener(this);
                    view = listView;
                    break;
                }
            }
            return view;
        }

        @Override
        public String getDisplayName(Object processedItem) {
            // Picks the label by the item's runtime type. Source and status names are resolved
            // against mQuotationType, and an unrecognized object yields null.
            String displayName = null;
            if (processedItem instanceof CommodityCategoryModel.CommodityProductModel) {
                displayName = ((CommodityCategoryModel.CommodityProductModel) processedItem).getName();
            } else if (processedItem instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                displayName = ((CommodityCategoryModel.CommodityDetailedProductModel) processedItem).getName();
            } else if (processedItem instanceof CommodityCategoryModel) {
                displayName = ((CommodityCategoryModel) processedItem).getName();
            } else if (processedItem instanceof CommonEnums.QuotationSourceType) {
                displayName = ((CommonEnums.QuotationSourceType) processedItem).getName(mQuotationType);
            } else if (processedItem instanceof CommonEnums.QuotationStatus) {
                displayName = ((CommonEnums.QuotationStatus) processedItem).getName(mQuotationType);
            }
            return displayName;
        }

        @Override
        public void onItemHolderViewCreated(int tabIndex, AbsItemViewHolder itemH) {
            // Every item view in all three tabs is cast to CheckedTextView; its check mark is
            // removed and it gets the common dropdown selector as background.
            final CheckedTextView checkedTextView = (CheckedTextView) itemH.itemView;
            checkedTextView.setCheckMarkDrawable(null);
            checkedTextView.setBackgroundResource(R.drawable.selector_dropdown_item_common);
        }

        @Override
        public boolean onBindItemHolder(int tabIndex, AbsItemViewHolder holder, Object selectedValue, int itemIndex) {
            // Returns false for every item and adds no binding of its own.
            return false;
        }
    }

    /**
     * Turns sort toggles into presenter calls: checking price, smart or amount sends that view's
     * SORT_BY constant, and unchecking any view sends SORT_DEFAULT.
     */
    class StateViewChangedListenerImpl extends StateViewHelper.StateViewChangedListenerCommon implements StateTextView.StateViewChangedListener {

        public StateViewChangedListenerImpl(int currentState, ViewGroup filterContainer) {
            super(currentState, filterContainer);
        }

        @Override
        public void onStateViewChecked(StateTextView stateTextView, int index, int checkType) {
            if (stateTextView.getId() == R.id.stateview_quotation_filter_setting) {
            } else {
                // -1 marks an id outside the three sort views; such an id sends nothing.
                int orderByType = -1;
                switch (stateTextView.getId()) {
                    case R.id.stateview_quotation_sort_price: {
                        orderByType = MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_PRICE;
                        break;
                    }
                    case R.id.stateview_quotation_sort_smart: {
                        orderByType = MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_SMART;
                        break;
                    }
                    case R.id.stateview_quotation_sort_amount: {
                        orderByType = MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_AMOUNT;
                        break;
                    }
                }
                if (orderByType != -1) {
                    mViewCallback.onFilterSortByChecked(orderByType);
                }
            }
        }

        @Override
        public void onStateViewUnChecked(StateTextView stateTextView, int index) {
            mViewCallback.onFilterSortByChecked(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_DEFAULT);
        }
    }

    @Override
    public void showLoadingView() {
        // The flag is set before the base call and cleared after it in the other show methods. So
        // mIsLoading is true from the start of a load until a data, retry, refresh or empty view
        // is shown.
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
    public void showRefreshViewIfNecessary(boolean hasData) {
        super.showRefreshViewIfNecessary(hasData);
        mIsLoading = false;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mIsLoading = false;
    }

    /**
     * Returns the position of the direct child with the given id, or -1 when no direct child has
     * it. Because hot-product ids equal list indexes, id 2 is found at position 2.
     */
    private int findChildIndex(int viewId, ViewGroup parent) {
        ViewGroup group = parent;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child.getId() == viewId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Decides what a tab click returns. While loading it returns true. Otherwise, with no
     * categories stored, it asks the presenter to load them and still returns true; once
     * categories exist it returns false.
     */
    class OnTabClickListenerImpl implements DropDownMenu.OnTabClickListener {
        @Override
        public boolean onTabClick(int pos) {
            boolean handleByParent = true;
            if (!mIsLoading) {
                if (mQuotationCategories == null) {
                    mViewCallback.onLoadQuotationCategoriesClick();
                } else {
                    handleByParent = false;
                }
            }
            return handleByParent;
        }
    }

    /**
     * Unchecks every hot product. With fake false, the group's listener is detached around the
     * check, so the presenter hears nothing. With fake true, the listener stays attached and runs
     * for View.NO_ID, which sends onHotProductChecked(null).
     */
    public void clearCheckedHotProduct(boolean fake) {
        mCheckedHotProduct = null;
        CancellableRadioGroup rgHotProducts = (CancellableRadioGroup) getView(R.id.rg_hot_products);
        if (!fake) {
            rgHotProducts.nullOnCheckedChangeListener();
        }
        rgHotProducts.check(View.NO_ID);
        if (!fake) {
            rgHotProducts.restoreOnCheckedChangeListener();
        }
    }

    /**
     * Rebuilds the hot-product buttons from a new list while keeping the current selection. A null
     * list, or one equal to the stored list, changes nothing. For example, with B checked and a
     * new list [C, D], the buttons become B, C, D with ids 0, 1 and 2, and id 0 is checked again.
     */
    public void populateHotProducts(List<CommodityCategoryModel.CommodityDetailedProductModel> hotProducts) {
        if (hotProducts == null || hotProducts.equals(mHotProducts)) {
            return;
        }
        if (mHotProducts == null) {
            mHotProducts = new ArrayList<>();
        }
        mHotProducts.clear();
        mHotProducts.addAll(hotProducts);
        int checkedId = View.NO_ID;
        RadioGroup mRgHotProducts = (RadioGroup) getView(R.id.rg_hot_products);
        // When no product is stored as checked, checkedId keeps the group's id from before the
        // rebuild. Since ids are list indexes, that id then selects the button at the same
        // position in the new list.
        checkedId = mRgHotProducts.getCheckedRadioButtonId();
        mRgHotProducts.removeAllViews();
        Context context = mRgHotProducts.getContext();
        int index = 0;
        int checkedIndex = View.NO_ID;
        // keep the checked product in the list, prepending it if it is no longer there
        if (mCheckedHotProduct != null) {
            int indexOf = mHotProducts.indexOf(mCheckedHotProduct);
            if (indexOf >= 0) {
                checkedIndex = indexOf;
            } else {
                mHotProducts.add(0, mCheckedHotProduct);
                checkedIndex = 0;
            }
        }
        // Padding and margin are given in dp, converted to pixels and truncated to int. At density
        // 2.0 that gives 10 px vertical, 16 px horizontal and 4 px between buttons.
        int paddingY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        int paddingX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        for (CommodityCategoryModel.CommodityDetailedProductModel model : mHotProducts) {
            RadioButton radioButton = new CancellableRadioButton(context);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            // The first button gets no left margin, so only gaps between buttons are added.
            if (index != 0) {
                layoutParams.leftMargin = leftMargin;
            }
            radioButton.setLayoutParams(layoutParams);
            radioButton.setButtonDrawable(null);
            radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.color_exchange_chooser));
            radioButton.setText(model.getValue());
            radioButton.setPadding(paddingX, paddingY, paddingX, paddingY);
            radioButton.setIncludeFontPadding(false);
            radioButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            radioButton.setId(index);
            // setMinHeight takes pixels, so 40 is not scaled by density like the padding above.
            radioButton.setMinHeight(40);
            mRgHotProducts.addView(radioButton);
            if (index == checkedIndex) {
                checkedId = index;
            }
            index++;
        }

        if (checkedId != View.NO_ID) {
            // The group still holds the id checked before the buttons were replaced and ignores a
            // check of that same id, so it is cleared first without telling the listener.
            CancellableRadioGroup rgHotProducts = (CancellableRadioGroup) mRgHotProducts;
            rgHotProducts.nullOnCheckedChangeListener();
            rgHotProducts.check(View.NO_ID);
            rgHotProducts.restoreOnCheckedChangeListener();
            // This check fires the group's listener, which sets mCheckedHotProduct from the
            // rebuilt list. For a CancellableRadioButton, the presenter is told only if the button
            // reports a user check.
            mRgHotProducts.check(checkedId);
        }
    }

    /**
     * Presenter-side callbacks for every user choice on this screen. The smart-sort click
     * interceptor negates the boolean that onFilterSortByClick returns, and onHotProductChecked
     * receives null when the selection is cleared.
     */
    public interface ViewCallback extends BaseQuotationListDelegate.ViewCallback {

        boolean onFilterSortByClick(int stateIndex);

        void onFilterSortByChecked(int checkType);

        void onQuotationsFilterSettingsClick();

        void onLoadQuotationCategoriesClick();

        void onQuotationProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product);

        void onQuotationTypeUnchecked();

        void onQuotationSourceChecked(CommonEnums.QuotationSourceType sourceType);

        void onQuotationSourceUnchecked();

        void onQuotationStatusChecked(CommonEnums.QuotationStatus statusType);

        void onQuotationStatusUnchecked();

        void onShareClick();

        void onHotProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product);
    }

    /**
     * Row holder that adds mall-specific badges to the base quotation row: premium seller, points
     * bonus, posted-by and warehouse.
     */
    protected class MallQuotationItemHolder extends ItemHolders.BaseQuotationItemHolder<QuotationModel> {

        public MallQuotationItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel> responsor) {
            super(parent, responsor, true);
        }

        @Override
        protected void onBindView(QuotationModel model) {
            super.onBindView(model);
            // The points mark needs QuotationHelper.HAS_BONUS enabled, a bonus on the quotation
            // and a buyer-pro user. With HAS_BONUS off, the model's bonus flag is never read.
            boolean hasBonus = false;
            if (QuotationHelper.HAS_BONUS) {
                hasBonus = model.isHasPointsBonus();
            }
            boolean isBuyerPro = UserDataHelper.isBuyerPro();   // 买家高级用户
            boolean isPremiumSeller = model.isPostedByPremiumSeller(); // 是否是优质卖家

            View tvPremiumSeller = getView(R.id.tv_quotation_premium_seller_mark);
            CommonEnums.QuotationType quotationType = model.getQuotationType();
            if (tvPremiumSeller != null) {
                // The premium-seller mark appears only on quotations of type QUOTATION; other
                // types hide it even for premium sellers.
                if (quotationType == CommonEnums.QuotationType.QUOTATION && isPremiumSeller) {
                    tvPremiumSeller.setVisibility(View.VISIBLE);
                } else {
                    tvPremiumSeller.setVisibility(View.GONE);
                }
            }

            View tvPointsMark = getView(R.id.tv_quotation_points_mark);
            if (tvPointsMark != null) {
                if (hasBonus && isBuyerPro) {
                    tvPointsMark.setVisibility(View.VISIBLE);
                } else {
                    tvPointsMark.setVisibility(View.GONE);
                }
            }

            // Posted-by and warehouse views are updated only for SingleProductQuotationModel rows.
            if (model instanceof SingleProductQuotationModel) {
                TextView tvQuotationPostedBy = (TextView) getView(R.id.tv_quotation_posted_by);
                if (tvQuotationPostedBy != null) {
                    CommonEnums.QuotationPostedBy quotationPostedBy = ((SingleProductQuotationModel) model).getQuotationPostedBy();
                    // Customer and supplier postings get a one-character label. Any other value
                    // hides the badge, though its background color is still set below.
                    if (quotationPostedBy == CommonEnums.QuotationPostedBy.BY_MY_CUSTOMER) {
                        tvQuotationPostedBy.setText("客");
                        tvQuotationPostedBy.setVisibility(View.VISIBLE);
                    } else if (quotationPostedBy == CommonEnums.QuotationPostedBy.BY_MY_SUPPLIER) {
                        tvQuotationPostedBy.setText("供");
                        tvQuotationPostedBy.setVisibility(View.VISIBLE);
                    } else {
                        tvQuotationPostedBy.setVisibility(View.GONE);
                    }
                    setBackgroundColor(R.id.tv_quotation_posted_by,
                            ContextCompat.getColor(itemView.getContext(), R.color.buyerColorPrimary));
                }

                TextView tvQuotationWarehouse = (TextView) getView(R.id.tv_quotation_warehouse);
                if (tvQuotationWarehouse != null) {
                    if (((SingleProductQuotationModel) model).getProduct() != null) {
                        QuotationProductAndAttributes quotationProduct = ((SingleProductQuotationModel) model).getProduct();
                        SimpleWarehouse warehouse = quotationProduct.getWarehouse();
                        if (warehouse != null) {
                            tvQuotationWarehouse.setVisibility(View.VISIBLE);
                            tvQuotationWarehouse.setText(warehouse.getName());
                        } else {
                            // INVISIBLE rather than GONE keeps the warehouse view's space, so rows
                            // without a warehouse keep the same layout as rows with one.
                            tvQuotationWarehouse.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tvQuotationWarehouse.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface instrument) {
            super.onInstrumentUpdate(instrument);
        }
    }


}
