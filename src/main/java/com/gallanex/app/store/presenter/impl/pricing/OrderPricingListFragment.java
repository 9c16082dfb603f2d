/*
 * Shows the pricing entries of one page type in four status tabs and runs the actions a user picks
 * on an entry. setupView builds the tabs from Tab.values(). MyTabContentFactory inflates one
 * PricingOrderListContainer per tab the first time that tab is needed. Each container is
 * registered with the shared PricingObservable, uses the fragment's single StateView, and sends
 * action clicks back through onActionClick. An action goes through confirmAndPost, or through
 * confirmAndPostSpecialAction for actions that need input, and ends in processPricingAction, which
 * runs the request and broadcasts a PricingItemUpdateEvent so every registered container can
 * refresh. mPageType must be read from the arguments before the view is built, and onDestroyView
 * undoes the observer registrations and the order-detail loader.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.DataHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.order.OrderDetailDelegate;
import com.gallanex.app.store.presenter.impl.pricing.widget.BasePricingOrderListContainer;
import com.gallanex.app.store.presenter.impl.pricing.widget.PricingOrderListContainer;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.InAppNoticeLayout;
import com.gallanex.app.store.widget.MultipleTouchLayout;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.msg.Crouton;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

/**
 * The lifecycle fixes the order of work: onReadArgs sets mPageType, onViewCreated builds the tabs
 * that read it, and onDestroyView unregisters observers before the view goes away. The request
 * callbacks below check getView() or getActivity(), so results that arrive after teardown change
 * nothing.
 */
public class OrderPricingListFragment extends BaseFragment {
    /**
     * Bundle key that writeArgs writes and onReadArgs reads back; both must use this same constant
     * or the page type is lost and falls back to the own-pricing type.
     */
    public static final String KEY_PAGE_TYPE = "pricing_type";
    public static final boolean AUTO_FINISH_WHEN_TRADED_COMPLETED = true;

    /**
     * Callers fill the fragment's argument bundle with this before the fragment is shown, so that
     * onReadArgs finds the page type when the fragment starts.
     */
    public static void writeArgs(Bundle result, @PricingTypeWhom int pageType) {
        result.putInt(KEY_PAGE_TYPE, pageType);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // With no arguments mPageType keeps its field default of 0, which the next check replaces.
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without the key ends up
            // on the same default path as a null bundle.
            mPageType = args.getInt(KEY_PAGE_TYPE);
        }
        // no page type given: show the own pricing page
        if (mPageType == 0) {
            mPageType = PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY;
        }
    }

    /**
     * Notice created by showQuotationUpdateMessage; the reference is kept so that both the
     * notice's click handler and onDestroyView can remove exactly this notice.
     */
    private Crouton mCroutonUpdateMsg;

    /**
     * Read once in onReadArgs and not changed after. It chooses the centre title, the direction
     * column label, the page type given to each container, the pageTypeFrom of every broadcast
     * event, and whether price-update counts are tracked.
     */
    @PricingTypeWhom
    private int mPageType;
    /**
     * One StateView for the whole tab content area, created in setupView. Every container reports
     * loading, empty, retry and content through MyTabContentFactory into this one view, so the
     * state on screen belongs to whichever container reported last.
     */
    private StateView mStateView;

    /**
     * The title follows mPageType; a type that matches neither case passes a null title to
     * setCenterTitle.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        String title = null;
        switch (mPageType) {
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY:
                title = "我的点价";
                break;
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE:
                title = "对手点价";
                break;

            default:
                break;
        }
        setCenterTitle(title);
    }

    /**
     * The layout only holds the TabHost and its content parent. Tabs are built in onViewCreated
     * because setupView finds its views through getView(), which is only non-null once this method
     * has returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pricing_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Teardown runs before super so that the view and its notice still exist while they are
     * cleaned up.
     */
    @Override
    public void onDestroyView() {
        if (mCroutonUpdateMsg != null) {
            StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
        }
        // Without this the PricingObservable singleton would keep references to the containers of
        // a destroyed view and keep delivering events to them.
        clearPricingOrderUpdateObserver();
        if (mOrderDetailUseCaseHandlerWrapper != null) {
            // The wrapper is unbound so that a pending order-detail load delivers nothing to the
            // dead view. It is nulled so that loadOrderDetail builds a new one next time.
            mOrderDetailUseCaseHandlerWrapper.unbind(true);
            mOrderDetailUseCaseHandlerWrapper = null;
        }
        super.onDestroyView();
    }

    private void showQuotationUpdateMessage() {
        // The notice is placed inside the TabHost's content view, so this must only run while
        // getView() is non-null.
        ViewGroup parent = (ViewGroup) getView().findViewById(android.R.id.tabcontent);
        mCroutonUpdateMsg = StyleHelper.showInAppMsg(getActivity(), true, parent, "有内容更新，点击刷新", 0, null, new InAppNoticeLayout.InAppNoticeLayoutListener() {
            @Override
            public void onCloseClick(Object token) {

            }

            @Override
            public void onNoticeClick(Object token) {
                // A tap on the notice removes it; the close callback above is left empty.
                StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
            }
        });
    }

    /*--------------------------------------------------------------------------------------------*/
    private void setupView() {
        // Wraps the tab content in a StateView first, so that MyTabContentFactory can forward
        // state calls as soon as the containers are created. Then one tab is added per Tab entry,
        // and the first tab is selected before the change listener is attached.
        View root = getView();
        ViewGroup stateViewParent = (ViewGroup) root.findViewById(R.id.tab_content_parent);
        View tabContent = root.findViewById(android.R.id.tabcontent);
        mStateView = StateView.inject(stateViewParent);
        // Setting tabcontent as the StateView's content makes showContent reveal the tab lists and
        // the other states cover them.
        mStateView.setContentView(tabContent);

        CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(1);
        // Hides the subtitle on the empty-state layout, so every tab's empty state shows only its
        // title and image.
        emptyView.setElementViewVisibility(CommonTitleAndImageLayout.TYPE_SUBTITLE, false);

        TabHost tabHost = (TabHost) root.findViewById(R.id.tabHost);
        // TabHost.setup() must run before addTab when the TabHost is found by id rather than
        // hosted by a TabActivity; without it adding tabs fails.
        tabHost.setup();

        final Tab[] tabs = Tab.values();
        final Context context = tabHost.getContext();

        // The same object acts as content factory and tab-change listener. This lets onTabChanged
        // look up containers in the very layoutMap that createTabContent filled.
        final MyTabContentFactory myTabContentFactory = new MyTabContentFactory(getActivity(), tabHost, tabs);
        final TabHost.TabContentFactory contentFactory = myTabContentFactory;
        final TabHost.OnTabChangeListener onTabChangeListener = myTabContentFactory;

        for (Tab e : tabs) {
            final String name;
            // Uses the literal name when present and otherwise the string resource; every tab from
            // values() has a literal name.
            if (e.getName() != null) {
                name = e.getName();
            } else {
                name = context.getString(e.getNameRes());
            }
            // The tag is the raw name, not the resolved label, because findTab(String) compares
            // against Tab.tag, which the constructors set from name. The tag is what
            // createTabContent and onTabChanged receive back from TabHost.
            final String tag = e.getName();

            final TabHost.TabSpec t = buildTabSpec(tabHost, tag, name, e.getIconRes(), contentFactory);
            tabHost.addTab(t);
        }

        // TabHost makes the first added tab current and creates its content at that point, so the
        // container for index 0 is already in layoutMap and this call can show it. The listener is
        // attached only afterwards, so this initial selection does not reach onTabChanged.
        myTabContentFactory.setCurrentTab(0);
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(onTabChangeListener);
    }


    /**
     * Builds a spec whose tag is also the id passed to createTabContent and onTabChanged. An icon
     * is loaded only for a positive resource id; values() uses 0, so every indicator is text only.
     */
    private TabHost.TabSpec buildTabSpec(TabHost tabHost, String tag,
                                         String label, int resIcon, TabHost.TabContentFactory tabContentFactory) {
        final Context context = tabHost.getContext();

        return tabHost.newTabSpec(tag)
                .setIndicator(label, resIcon > 0 ? context.getResources().getDrawable(resIcon) : null)
                .setContent(tabContentFactory);
    }

    // -----------------------------------------------------------------------

    static Observable<Boolean> showConfirmDialog(boolean intercept, Activity context, String title, String message) {
        // With intercept set, the caller gets an observable that emits true at once and no dialog
        // appears. Otherwise the emitted value is the user's answer from StyleHelper's dialog.
        if (intercept) {
            return Observable.just(true);
        } else {
            return StyleHelper.showConfirmDialog(context, title, message, true);
        }
    }

    /**
     * One status tab: a display name, an optional icon, a tag equal to the name, and the pricing
     * status whose entries the tab lists. Tabs are found by status when an action click comes in
     * and by tag when TabHost reports a tab.
     */
    @SuppressWarnings("unused")
    static class Tab {
        private int nameRes;
        private String name;
        private int iconRes;
        private String tag;
        private int layoutId;
        private int status;

        /**
         * This constructor leaves layoutId and status at 0.
         */
        Tab(String name, int icon) {
            this.name = name;
            this.iconRes = icon;
            this.tag = name;
        }

        Tab(String name, int icon, int layoutId, int status) {
            this.name = name;
            this.iconRes = icon;
            this.layoutId = layoutId;
            this.status = status;
            this.tag = name;
        }


        public int getNameRes() {
            return nameRes;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getLayoutViewId() {
            return layoutId;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Linear search that returns the first tab whose status matches, or null when none does.
         */
        static Tab findTab(Tab[] tabs, int status) {
            for (Tab tab : tabs) {
                if (tab.status == status) {
                    return tab;
                }
            }
            return null;
        }

        /**
         * Matching ignores case and returns the first tab whose tag matches, or null when none
         * does.
         */
        static Tab findTab(Tab[] tabs, String tag) {
            for (Tab tab : tabs) {
                if (tab.tag.equalsIgnoreCase(tag)) {
                    return tab;
                }
            }
            return null;
        }

        /**
         * Each call builds new Tab objects. Tab does not override equals or hashCode, so lookups
         * in layoutMap only work with Tab instances taken from the one array created in setupView
         * and held by MyTabContentFactory.
         */
        static Tab[] values() {
            List<Tab> tabs = new ArrayList<Tab>();

            // Icon 0 makes buildTabSpec pass a null drawable. Layout id 0 is stored but not read
            // by the code shown. Array order is TabHost index order, so index 0 is the first tab
            // shown.
            int mipMapRes = 0;
            tabs.add(new Tab("待挂单", mipMapRes, 0, PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM));
            tabs.add(new Tab("已挂单", mipMapRes, 0, PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER));
            tabs.add(new Tab("已成交/结单", mipMapRes, 0, PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED));
            tabs.add(new Tab("已取消", mipMapRes, 0, PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CANCELED));

            Tab[] result = new Tab[tabs.size()];
            tabs.toArray(result);
            return result;
        }
    }

    /**
     * Inner class, so it reads the fragment's mPageType and mStateView and calls its observer and
     * action methods. It creates each tab's container, records it in layoutMap, switches which
     * container is showing, forwards StateViewProvider calls to the shared StateView, and turns a
     * container's action click into a confirmAndPost call.
     */
    class MyTabContentFactory implements TabHost.TabContentFactory, BasePricingOrderListContainer.StateViewProvider, TabHost.OnTabChangeListener, PricingOrderListContainer.ActionHandler {
        private TabHost tabHost;
        private Context context;
        private Tab[] tabs;
        /**
         * Holds only tabs whose content has been created so far, keyed by Tab identity.
         */
        private Map<Tab, PricingOrderListContainer> layoutMap = new HashMap<Tab, PricingOrderListContainer>();

        public MyTabContentFactory(Context context, TabHost tabHost, Tab[] tabs) {
            this.context = context;
            this.tabHost = tabHost;
            this.tabs = tabs;
        }

        /**
         * TabHost calls this with the spec's tag when a tab's content is first needed and keeps
         * the returned view, so each tab gets one container for the life of the view.
         */
        @Override
        public View createTabContent(String tag) {
            ViewGroup parent = tabHost.getTabContentView();
            // Inflated without attaching because TabHost adds the returned view to its content
            // area itself.
            View tabContent = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_pricing_order, parent, false);

            ViewGroup pricingEntryHead = (ViewGroup) tabContent.findViewById(R.id.layout_delayed_pricing_entry);
            TextView titleOrderDirection = (TextView) pricingEntryHead.findViewById(R.id.pricing_order_direction);
            // The direction column header differs between the opposite page and every other page
            // type.
            if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE) {
                titleOrderDirection.setText("对手方向");
            } else {
                titleOrderDirection.setText("方向");
            }

            PricingOrderListContainer pricingLayout = (PricingOrderListContainer) tabContent.findViewById(R.id.layout_pricing_layout);
            pricingLayout.setPageType(mPageType);

            // The tag is the Tab's name, so this finds the Tab in the array held by this factory.
            // That same Tab is used as the layoutMap key below.
            Tab tab = Tab.findTab(tabs, tag);
            pricingLayout.setPageStatus(tab.getStatus());

            RecyclerView recyclerView = (RecyclerView) tabContent.findViewById(R.id.common_view_recycler_view);

            // custom swipe to refresh layout
            FixedRefreshLayout refreshLayout = (FixedRefreshLayout) tabContent.findViewById(R.id.common_view_swipe_refresh_layout);
            // FakeView returns true from dispatchTouchEvent for every event, so anything the
            // refresh layout sends to this delegate is reported as consumed.
            refreshLayout.setFakeDelegate(new FakeView(getContext()));
            refreshLayout.setScrollUpChild(recyclerView);

            // for multiple touch support
            MultipleTouchLayout multipleTouchLayout = (MultipleTouchLayout) tabContent.findViewById(R.id.layout_multiple_touch);
            View scrollView = tabContent.findViewById(R.id.scroll_view);
            // Touches on the multiple-touch layout are passed to both the refresh layout and the
            // scroll view; both are registered here as receivers.
            multipleTouchLayout.addReceiver(refreshLayout);
            multipleTouchLayout.addReceiver(scrollView);


            // add components
            pricingLayout.setStateViewProvider(this);
            pricingLayout.setSwipeRefreshLayout(refreshLayout);
            pricingLayout.setActionHandler(this);
            // Registered through the fragment, so onDestroyView can unregister it. Every created
            // container is registered, so the event posted after one action reaches the lists of
            // all tabs and not only the tab the action came from.
            OrderPricingListFragment.this.addPricingOrderUpdateObserver(pricingLayout);

            // From here on, setCurrentTab and onActionClick can find this tab's container; tabs
            // not yet opened have no entry.
            layoutMap.put(tab, pricingLayout);

            return tabContent;
        }

        private void setCurrentTab() {
            ViewGroup parent = tabHost.getTabContentView();
            PricingOrderListContainer layout = (PricingOrderListContainer) parent.findViewById(R.id.layout_pricing_layout);
            if (layout != null) {
                layout.showCurrentView(true);
            }
        }

        /**
         * Hides every other container that is showing, then shows the chosen one. Keys are
         * compared by reference, which works because all keys come from this factory's tabs array.
         */
        private void setCurrentTab(Tab tab) {
            Set<Tab> tabs = layoutMap.keySet();
            for (Tab t : tabs) {
                if (t == tab) {
                    continue;
                }
                PricingOrderListContainer layout = layoutMap.get(t);
                if (layout.isCurrentViewShowing()) {
                    layout.showCurrentView(false);
                }
            }

            // A tab with no created content gets a null container, and nothing is shown for it.
            PricingOrderListContainer layout = layoutMap.get(tab);
            if (layout != null) {
                layout.showCurrentView(true);
            }
        }

        /**
         * The index is the TabHost index, which matches the tabs array because tabs were added in
         * array order.
         */
        private void setCurrentTab(int tabIndex) {
            Tab tab = this.tabs[tabIndex];
            setCurrentTab(tab);
        }

        @Override
        public void onTabChanged(String tabId) {
            Tab tab = Tab.findTab(this.tabs, tabId);
            setCurrentTab(tab);
        }

        // ----------------------------------------------------
        @Override
        public void showContent() {
            // Every StateViewProvider call from any tab lands on the single fragment-level
            // StateView, and each call does nothing while that field is null.
            if (mStateView != null) {
                mStateView.showContent();
            }
        }

        @Override
        public void showEmpty() {
            if (mStateView != null) {
                mStateView.showEmpty();
            }
        }

        @Override
        public void showEmpty(StateView.OnEmptyClickListener listener) {
            if (mStateView != null) {
                // The listener is set before the view is shown, so a tap on the new empty view
                // reaches this listener; it replaces any listener another tab set earlier.
                mStateView.setOnEmptyClickListener(listener);
                mStateView.showEmpty();
            }
        }

        @Override
        public void showRetry() {
            if (mStateView != null) {
                mStateView.showRetry();
            }
        }

        @Override
        public void showRetry(StateView.OnRetryClickListener listener) {
            if (mStateView != null) {
                // Same ordering as the empty case: the retry listener is replaced before the retry
                // view appears.
                mStateView.setOnRetryClickListener(listener);
                mStateView.showRetry();
            }
        }

        @Override
        public void showLoading() {
            if (mStateView != null) {
                mStateView.showLoading();
            }
        }

        /**
         * The status from the container picks the tab and its container. page, status and action
         * are passed on unchanged to confirmAndPost, which decides between the plain confirm path
         * and the input path.
         */
        @Override
        public void onActionClick(int page, int status, int action, PricingModel item) {
            Tab tab = Tab.findTab(tabs, status);
            PricingOrderListContainer orderListContainer = layoutMap.get(tab);

            confirmAndPost(page, status, tab, orderListContainer, item, action);
        }
    }

    /**
     * Kept only in source and has no members, so it marks which ints are page types without
     * limiting the values the compiler accepts.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PricingTypeWhom {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PricingStatusAbstract {
    }

    // --------------------------------------------------------------------------------------------------------------
    private final List<OrderPricingUpdateEventObserver> mPricingOrderUpdateObservers = new ArrayList<OrderPricingUpdateEventObserver>();

    /**
     * Unregisters each tracked observer from the singleton and then empties the list, so a second
     * call finds nothing left to undo.
     */
    private void clearPricingOrderUpdateObserver() {
        for (OrderPricingUpdateEventObserver observer : mPricingOrderUpdateObservers) {
            PricingObservable.getInstance().unregisterObserver(observer);
        }
        mPricingOrderUpdateObservers.clear();
    }

    /**
     * Registers with the singleton and remembers the observer so that
     * clearPricingOrderUpdateObserver can later undo exactly these registrations.
     */
    private void addPricingOrderUpdateObserver(OrderPricingUpdateEventObserver eventObserver) {
        PricingObservable.getInstance().registerObserver(eventObserver);
        mPricingOrderUpdateObservers.add(eventObserver);
    }

    private void notifyPricingEntryUpdated(int pageStatusFrom,
                                           int statusPrevious,
                                           int statusFinal,
                                           PricingModel changedItem,
                                           boolean batchUpdateOrderPricing,
                                           EventHolder.BatchOrderPricingUpdater batchOrderPricingUpdater) {
        notifyPricingEntryUpdated(pageStatusFrom, statusPrevious, statusFinal, changedItem, batchUpdateOrderPricing, batchOrderPricingUpdater, null);
    }

    private void notifyPricingEntryUpdated(int pageStatusFrom,
                                           int statusPrevious,
                                           int statusFinal,
                                           PricingModel changedItem,
                                           boolean batchUpdateOrderPricing,
                                           EventHolder.BatchOrderPricingUpdater batchOrderPricingUpdater,
                                           EventHolder.PricingUpdater pricingUpdater) {
        // pageTypeFrom comes from this fragment, so receivers can tell which page type sent the
        // event; the other fields copy the arguments as given.
        EventHolder.PricingItemUpdateEvent event = new EventHolder.PricingItemUpdateEvent();
        event.pageTypeFrom = mPageType;
        event.pageStatusFrom = pageStatusFrom;
        event.changedItem = changedItem;
        event.pricingStatusPrevious = statusPrevious;
        event.pricingStatusFinal = statusFinal;
        event.batchOrderPricingUpdater = batchOrderPricingUpdater;
        event.batchUpdateOrderPricing = batchUpdateOrderPricing;
        event.pricingUpdater = pricingUpdater;

        notifyPricingEntryUpdated(event);
    }

    /**
     * Forwards with no per-item updater; used for broadcasts that carry only the status change.
     */
    private void notifyPricingEntryUpdated(int pageStatusFrom,
                                           int statusPrevious,
                                           int statusFinal,
                                           PricingModel changedItem) {
        notifyPricingEntryUpdated(pageStatusFrom, statusPrevious, statusFinal, changedItem, (EventHolder.PricingUpdater) null);
    }

    private void notifyPricingEntryUpdated(int pageStatusFrom,
                                           int statusPrevious,
                                           int statusFinal,
                                           PricingModel changedItem,
                                           EventHolder.PricingUpdater pricingUpdater) {
        // Unlike the seven-argument form, this leaves the batch flag and batch updater at whatever
        // values a new event starts with.
        EventHolder.PricingItemUpdateEvent event = new EventHolder.PricingItemUpdateEvent();
        event.pageTypeFrom = mPageType;
        event.pageStatusFrom = pageStatusFrom;
        event.changedItem = changedItem;
        event.pricingStatusPrevious = statusPrevious;
        event.pricingStatusFinal = statusFinal;
        event.pricingUpdater = pricingUpdater;
        notifyPricingEntryUpdated(event);
    }

    private void notifyPricingEntryUpdated(EventHolder.PricingItemUpdateEvent event) {
        // The singleton passes the event to every registered observer, which covers the containers
        // of all tabs created so far.
        PricingObservable.getInstance().notifyChanged(event);
    }


    /**
     * A refresh layout that also tracks for itself whether a downward drag past the touch slop is
     * under way. This flag drives how it answers as a MultipleTouchCallback and lets it force pull
     * handling while the child could still scroll.
     */
    public static class MyRefreshLayout extends FixedRefreshLayout implements MultipleTouchLayout.MultipleTouchCallback {
        /**
         * Marks that no pointer is being followed; set on UP or CANCEL and checked before reading
         * a MOVE.
         */
        private static final int INVALID_POINTER = -1;
        /**
         * Scaled touch slop in pixels; the finger must travel further than this below the DOWN
         * position before a drag counts.
         */
        private int mTouchSlop;

        private boolean mIsBeingDragged;
        private int mActivePointerId;

        private float mInitialMotionY;
        private float mInitialDownY;

        public MyRefreshLayout(Context context) {
            this(context, null);
        }

        public MyRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * null means canChildScrollUp defers to super. A non-null value overrides it only for the
         * length of one super.onTouchEvent call made from onTouchEvent.
         */
        private Boolean mCanChildScrollUpTemp;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean canChildScrollUp() {
            // The override takes effect only while onTouchEvent has set it; at all other times the
            // real child state is returned.
            if (mCanChildScrollUpTemp != null) {
                return mCanChildScrollUpTemp;
            }
            return super.canChildScrollUp();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The drag check runs first only for its effect on the pointer and drag fields; its
            // return value is ignored and super still decides interception.
            onInterceptTouchEventCheckDrag(ev);
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            onTouchEventCheckDrag(ev);
            // Cleared first so that the canChildScrollUp call below reports the real child state
            // and not an override left from an earlier event.
            mCanChildScrollUpTemp = null;
            if (mIsBeingDragged) {
                // store and clear up to make down valid
                if (canChildScrollUp()) {
                    mCanChildScrollUpTemp = false;
                }
            }
            boolean result = super.onTouchEvent(ev);
            if (mCanChildScrollUpTemp != null) {
                mCanChildScrollUpTemp = null;
            }
            return result;
        }

        /*--------------------------------------------------------------------------------------------*/
        // multiple touch callback

        @Override
        @Deprecated
        public boolean forwardNext(MotionEvent event) {
            // Lets events go on to the next receiver only while this layout is not dragging.
            return !mIsBeingDragged;
        }

        @Override
        @Deprecated
        public MotionEvent getNextChangedEvent(MotionEvent event) {
            // MOVE and UP come back as a copy with the action changed to CANCEL, for example so a
            // receiver that was following the gesture can end it. Every other action returns null.
            MotionEvent result = null;

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                result = MotionEvent.obtain(event);
                result.setAction(MotionEvent.ACTION_CANCEL);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                result = MotionEvent.obtain(event);
                result.setAction(MotionEvent.ACTION_CANCEL);
            }
            return result;
        }

        @Override
        public int onProcess(MotionEvent event, MotionEvent nextEvent) {
            // The event is dispatched to this layout first so its intercept and touch handlers
            // update mIsBeingDragged before the result is chosen. For example ACTION_DOWN resets
            // the flag and gives 1, while a MOVE after the finger has gone more than mTouchSlop
            // down gives 12.
            dispatchTouchEvent(event);

            // 1: let the event go on to the other receivers, 12: stop while this layout is dragging
            return !mIsBeingDragged || (event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_MOVE)
                    ? 1 : 12;
        }

        /*--------------------------------------------------------------------------------------------*/
        private void startDragging(float y) {
            // Only downward movement counts, and the flag is set once and stays set until DOWN, UP
            // or CANCEL resets it. Example: mInitialDownY 100, slop 24, y 130 gives yDiff 30 > 24,
            // so dragging starts and mInitialMotionY becomes 124; y 120 or any upward move does
            // not start it.
            final float yDiff = y - mInitialDownY;
            if (yDiff > mTouchSlop && !mIsBeingDragged) {
                mInitialMotionY = mInitialDownY + mTouchSlop;
                mIsBeingDragged = true;
            }
        }


        private void onSecondaryPointerUp(MotionEvent ev) {
            // When the pointer being followed lifts, the other of the first two pointers takes
            // over. If index 0 lifts, index 1 is followed; any other index switches to index 0.
            // The lift of a pointer not being followed changes nothing.
            final int pointerIndex = ev.getActionIndex();
            final int pointerId = ev.getPointerId(pointerIndex);

            if (pointerId == mActivePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                mActivePointerId = ev.getPointerId(newPointerIndex);
            }
        }

        /**
         * Returns whether a drag is under way. It bails out without touching any field while
         * disabled, refreshing, or while canChildScrollUp is true, and that check includes any
         * override set in onTouchEvent.
         */
        boolean onInterceptTouchEventCheckDrag(MotionEvent ev) {
            boolean result = false;

            final int action = ev.getActionMasked();

            if (!isEnabled() || canChildScrollUp()
                    || isRefreshing()) {
                // Fail fast if we're not in a state where a swipe is possible
                return result;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger becomes the pointer being followed, and its y is the
                    // baseline that startDragging measures against in both check methods.
                    mActivePointerId = ev.getPointerId(0);
                    mIsBeingDragged = false;

                    final int pointerIndex0 = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex0 < 0) {
                        return result;
                    }
                    mInitialDownY = ev.getY(pointerIndex0);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A MOVE that arrives after UP or CANCEL, with no pointer being followed, is
                    // ignored.
                    if (mActivePointerId == INVALID_POINTER) {
                        return result;
                    }

                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex < 0) {
                        return result;
                    }

                    final float y = ev.getY(pointerIndex);
                    startDragging(y);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture resets both the drag flag and the pointer, so the next
                    // gesture starts clean.
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    break;
            }

            return mIsBeingDragged;
        }

        /**
         * Unlike the intercept check, this does not bail out when the child can scroll up. That is
         * what lets onTouchEvent detect a drag and then force pull handling. DOWN here does not
         * record mInitialDownY, so MOVE compares against the baseline the intercept check stored.
         */
        boolean onTouchEventCheckDrag(MotionEvent ev) {
            boolean result = false;

            final int action = ev.getActionMasked();

            if (!isEnabled() || isRefreshing()) {
                // Fail fast if we're not in a state where a swipe is possible
                return result;
            }

            int pointerIndex;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mActivePointerId = ev.getPointerId(0);
                    mIsBeingDragged = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // Reads the y of the pointer being followed; when that pointer is no longer in
                    // the event, the move is skipped.
                    pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex < 0) {
                        return result;
                    }

                    final float y = ev.getY(pointerIndex);
                    startDragging(y);

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;

                // UP clears the pointer only if it is still present and leaves mIsBeingDragged as
                // it was. When the flag is still set, onProcess returns 12 for this UP as well.
                case MotionEvent.ACTION_UP: {
                    pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex >= 0) {
                        mActivePointerId = INVALID_POINTER;
                    }
                    return result;
                }

                case MotionEvent.ACTION_CANCEL:
                    return result;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A new finger becomes the pointer being followed, so later moves are measured
                    // from its y against the stored baseline.
                    pointerIndex = ev.getActionIndex();

                    if (pointerIndex < 0) {
                        return result;
                    }

                    mActivePointerId = ev.getPointerId(pointerIndex);
                    break;
                }
            }

            return true;
        }
    }

    /**
     * A view that reports every touch dispatched to it as consumed and does nothing else;
     * createTabContent hands one to each refresh layout as its fake delegate.
     */
    class FakeView extends View {

        public FakeView(Context context) {
            super(context);
        }

        public FakeView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public FakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Carries the change an action is expected to make to one entry: the tab status it came from,
     * the status before and after, and optionally an added traded amount, a new base price, a new
     * price-update model and a new remaining update count. processPricingAction applies these to
     * changedItem when the response carries no entry list.
     */
    public static class ItemEvent {
        public int pageStatusFrom;
        public int statusPrevious;
        public PricingModel changedItem;
        public int statusFinal;
        public String addedAmount;
        public EventHolder.BatchOrderPricingUpdater batchOrderPricingUpdater;
        public String newBasePrice;
        public boolean batchUpdateOrderPricing;
        /**
         * -1 means the remaining update count is left alone; processPricingAction and the batch
         * updater check for -1 before writing it.
         */
        public int priceUpdateTimeRemain = -1;
        public OrderOrPricingPriceUpdateModel newOrderOrPricingPriceUpdateModel;

        public ItemEvent(int pageStatusFrom,
                         int statusPrevious,
                         int statusFinal,
                         PricingModel changedItem) {
            this.pageStatusFrom = pageStatusFrom;
            this.statusPrevious = statusPrevious;
            this.statusFinal = statusFinal;
            this.changedItem = changedItem;
        }

        public ItemEvent(int pageStatusFrom,
                         int statusPrevious,
                         int statusFinal,
                         String addedAmount,
                         PricingModel changedItem) {
            this.pageStatusFrom = pageStatusFrom;
            this.statusPrevious = statusPrevious;
            this.statusFinal = statusFinal;
            this.changedItem = changedItem;
            this.addedAmount = addedAmount;
        }

        public String getAddedAmount() {
            return addedAmount;
        }

        /**
         * Without an added amount this returns the entry's current traded amount. Example: traded
         * "40", added "20", amount "100" gives "60"; added "70" would give 110, which is capped to
         * "100".
         */
        public String getTradedAmount() {
            return addedAmount == null ? changedItem.getAmountTraded()
                    : safePlus(addedAmount, changedItem.getAmountTraded(), changedItem.getAmount(), changedItem.getAmountTraded());
        }

        // sum of both values, capped at max when max is positive; defVal if a value can't be parsed
        static String safePlus(String adder1, String adder12, String max, String defVal) {
            // BigDecimal keeps the sum exact and toPlainString avoids exponent notation. Only the
            // cap check uses doubles. Any parse failure, including a null value, ends in the catch
            // and returns defVal.
            try {
                BigDecimal val = new BigDecimal(adder1).add(new BigDecimal(adder12));
                // An unparseable max gives -1 and max "0" gives 0, and in both cases no cap is
                // applied.
                double maxDouble = StringUtils.parseNumber(max, -1f);
                if (maxDouble > 0 && val.doubleValue() > maxDouble) {
                    return max;
                }
                return val.toPlainString();
            } catch (Exception e) {
                // fall back to the default value
            }
            return defVal;
        }

    }


    /**
     * Shared across loads. A new load cancels the previous one on the same wrapper, while a
     * progress cancel or onDestroyView unbinds it and sets it to null so the next load creates a
     * fresh one.
     */
    OrderDetailUseCaseHandlerWrapper mOrderDetailUseCaseHandlerWrapper;

    /**
     * When toLoad is false and a listener is given, success is reported at once with a null model
     * and no request is made, so callers must not read the model in that case. Otherwise the
     * detail for orderId is loaded behind a cancellable progress dialog.
     */
    private void loadOrderDetail(boolean toLoad, String orderId, final DataHelper.DataLoadListener<OrderModel> loadListener) {
        if (!toLoad && loadListener != null) {
            loadListener.onDataRequestSucceed(0, null);
        } else {
            if (mOrderDetailUseCaseHandlerWrapper != null) {
                mOrderDetailUseCaseHandlerWrapper.cancelPrevious();
            } else {
                mOrderDetailUseCaseHandlerWrapper = new OrderDetailUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }


            // If the user cancels the progress dialog, the wrapper is unbound and dropped, so
            // neither callback reaches loadListener.
            StyleHelper.showProgress(getActivity(), null, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mOrderDetailUseCaseHandlerWrapper != null) {
                        mOrderDetailUseCaseHandlerWrapper.unbind(true);
                        mOrderDetailUseCaseHandlerWrapper = null;
                    }
                }
            });

            OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues;
            requestValues = new OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(orderId);


            mOrderDetailUseCaseHandlerWrapper.execute(requestValues,
                    UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark methodLabel, Object extData, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                            // After the fragment has detached, a result hides no dialog and is not
                            // passed on.
                            if (getActivity() != null) {
                                StyleHelper.hideProgress(getActivity());

                                if (loadListener != null) {
                                    loadListener.onDataRequestSucceed(0, responseValue.getOrderModel());
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark methodLabel, Object extData, ApiException errorType) {
                            if (getActivity() != null) {
                                StyleHelper.hideProgress(getActivity());
                                // The failure toast is shown here, so listeners such as the
                                // price-update one need no error message of their own.
                                StyleHelper.showToast(getActivity(), "获取数据失败:" + errorType.getDisplayMessage());

                                if (loadListener != null) {
                                    loadListener.onDataRequestFailed(0, errorType);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Handles the three actions that need user input before a request. Full finish confirms the
     * remaining amount, partial finish asks for a volume, and price update may first load the
     * order detail for the premium and pricing type and then shows a price popup. Any other action
     * matches no case and nothing happens; the status and listContainer parameters are not read
     * here.
     */
    private void confirmAndPostSpecialAction(final int page,
                                             final int status, // 当前点价单状态
                                             final Tab tab, // 当前Tab
                                             final PricingOrderListContainer listContainer, // 当前Container
                                             final PricingModel item, // 当前点价单
                                             final int action) // 当前操作
    {
        final int pageStatusFrom = tab.getStatus(); //当前页面
        final int statusPrevious = item.getStatus(); // 当前点价单状态
        switch (action) {

            // 点价单提交成交（弹框补充成交量）
            case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL:
                String total = item.getAmount();
                String tradedAmount = item.getAmountTraded();
                // Remaining = total minus traded, or null when it can't be computed, in which case
                // a toast is shown and no request is sent. Example: amount "100", traded "40"
                // gives "60", which is shown in the dialog and sent.
                final String remainCopy0 = StringUtils.safeSubtract(total, tradedAmount, null);
                if (remainCopy0 != null) {
                    // intercept case, need a new request when giving confirm.
                    StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("是否确认完全成交剩余数量%s?", remainCopy0)).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                String inputVol = remainCopy0;

                                // send request
                                int statusFinal = CommonEnums.PricingStatus.STATUS_FINISHED_FULL;
                                // The remaining amount becomes addedAmount, so on success
                                // getTradedAmount gives traded plus remaining, for example 40 + 60
                                // = 100, and the entry is marked fully finished.
                                OrderPricingListFragment.ItemEvent event = new OrderPricingListFragment.ItemEvent(pageStatusFrom,
                                        statusPrevious,
                                        statusFinal,
                                        inputVol,
                                        item);
                                // Uses the same action code as the partial path, with the
                                // remaining amount as the amount.
                                processPricingAction(item.getOrderId(), item.getId(), 52, remainCopy0, event);
                            }
                        }
                    });
                } else {
                    // intercept case, need to notify(can't get confirm)
                    StyleHelper.showToast(getActivity(), "剩余数量无法确定");
                }
                break;

            // 点价单新增成交（弹框输入量）
            case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL:
                total = item.getAmount();
                tradedAmount = item.getAmountTraded();
                final String remain = StringUtils.safeSubtract(total, tradedAmount, null);
                if (remain != null) {
                    // The dialog receives the remaining amount. A null result or null volume sends
                    // nothing.
                    StyleHelper.showPricingVolumeDialog(getActivity(), remain).subscribe(new Action1<OrderDetailDelegate.PricingVolume>() {
                        @Override
                        public void call(OrderDetailDelegate.PricingVolume pricingVolume) {
                            if (pricingVolume != null && pricingVolume.vol != null) {
                                int statusFinal;
                                String inputVol = pricingVolume.vol;
                                // send request
                                if (StringUtils.compareValue(remain, pricingVolume.vol) <= 0) {
                                    statusFinal = CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN;
                                } else {
                                    statusFinal = statusPrevious;
                                }
                                OrderPricingListFragment.ItemEvent event = new OrderPricingListFragment.ItemEvent(pageStatusFrom,
                                        statusPrevious,
                                        statusFinal,
                                        inputVol,
                                        item);
                                processPricingAction(item.getOrderId(), item.getId(), 52, pricingVolume.vol, event);
                            }
                        }
                    });
                } else {
                    // intercept case, need to notify(can't get input)

                    StyleHelper.showToast(getActivity(), "剩余数量无法确定");
                }
                break;
            case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE: //更新被挂单价
                final String premium = item.getPremium();
                // The detail is loaded only when the entry lacks a premium or a final pricing
                // price type. Otherwise loadOrderDetail reports success at once with a null model,
                // and only the item's own values are used.
                final boolean needLoad = TextUtils.isEmpty(premium) || item.getQuotationFinalPricingPriceType() == null;
                loadOrderDetail(needLoad, item.getOrderId(), new DataHelper.DataLoadListener<OrderModel>() {
                    @Override
                    public void onDataRequestSucceed(int type, OrderModel orderDetail) {
                        CommonEnums.QuotationFinalPricingPriceType pricingType;
                        String orderPremium = premium;
                        if (needLoad) {
                            // When loaded, the detail is cast to the multiple-products model to
                            // read the product's pricing type, and its premium is used only if the
                            // entry had none.
                            MultipleProductsOrderDetailModel detailModel = (MultipleProductsOrderDetailModel) orderDetail;
                            pricingType = detailModel.getProduct().getFinalPricingPriceType();
                            if (TextUtils.isEmpty(orderPremium)) {
                                orderPremium = QuotationHelper.getPremium(detailModel, true);
                            }
                        } else {
                            pricingType = item.getQuotationFinalPricingPriceType();
                        }

                        final boolean settledFlag;
                        String dString;
                        // For the settled price type the popup starts from pricing price plus
                        // premium, and settledFlag tells the popup and the submit step that the
                        // premium is included. Other types start from the plain pricing price.
                        if (pricingType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                            dString = item.getPricingPrice();
                            dString = StringUtils.plus(dString, orderPremium);
                            settledFlag = true;
                        } else {
                            dString = item.getPricingPrice();
                            settledFlag = false;
                        }
                        // Update counts are offered only on the own-pricing page and only when the
                        // entry allows at least one update.
                        boolean allowTimeUpdate = item.getPriceUpdateTimeMax() > 0
                                && mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY;


                        final boolean loadOrderDetail = needLoad;
                        final OrderModel finalOrderDetail = orderDetail;
                        StyleHelper.showUpdatePricingPricePopup(getActivity(),
                                dString,
                                allowTimeUpdate,
                                item.getPriceUpdateTimeMax(),
                                item.getPriceUpdateTimeRemain(),
                                settledFlag,
                                orderPremium)
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // An empty result from the popup sends nothing.
                                        if (!TextUtils.isEmpty(s)) {
                                            int statusFinal = statusPrevious;
                                            OrderPricingListFragment.ItemEvent event = new OrderPricingListFragment.ItemEvent(pageStatusFrom,
                                                    statusPrevious,
                                                    statusFinal,
                                                    item);
                                            // The same condition as allowTimeUpdate. The predicted
                                            // count is one less than now, for example 3 becomes 2,
                                            // and it is written to the entry on success.
                                            if (item.getPriceUpdateTimeMax() > 0 && mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                                                event.priceUpdateTimeRemain = item.getPriceUpdateTimeRemain() - 1;
                                            }
                                            if (settledFlag) {
                                                // the popup shows base price plus premium, send the base price only
                                                String orderPremium = item.getPremium();
                                                if (loadOrderDetail) {
                                                    MultipleProductsOrderDetailModel detailModel = (MultipleProductsOrderDetailModel) finalOrderDetail;
                                                    if (TextUtils.isEmpty(orderPremium)) {
                                                        orderPremium = QuotationHelper.getPremium(detailModel, true);
                                                    }
                                                }
                                                s = StringUtils.subtract(s, orderPremium);
                                            }
                                            OrderOrPricingPriceUpdateModel newUpdateModel = item.getOrderOrPricingPriceUpdateModel();
                                            // page 1 records a pending update model with status
                                            // APPLYING and the entered price, leaving the base
                                            // price as it is. Any other page also sets
                                            // newBasePrice and marks the model AGREED, so on
                                            // success the entry's pricing price changes at once. A
                                            // missing model is created in both branches.
                                            if (page == 1) {
                                                if (newUpdateModel == null) {
                                                    newUpdateModel = new OrderOrPricingPriceUpdateModel();
                                                }
                                                newUpdateModel.setStatus(CommonEnums.CommonApplyStatus.APPLYING);
                                                newUpdateModel.setApplyingPrice(s);
                                                event.newOrderOrPricingPriceUpdateModel = newUpdateModel;
                                            } else {
                                                event.newBasePrice = s;
                                                if (newUpdateModel == null) {
                                                    newUpdateModel = new OrderOrPricingPriceUpdateModel();
                                                }
                                                newUpdateModel.setStatus(CommonEnums.CommonApplyStatus.AGREED);
                                                newUpdateModel.setApplyingPrice(s);
                                                event.newOrderOrPricingPriceUpdateModel = newUpdateModel;
                                            }
                                            // Makes a successful response without an entry list
                                            // broadcast through the batch updater, which also
                                            // writes the new remaining count.
                                            event.batchUpdateOrderPricing = true;
                                            processPricingAction(item.getOrderId(), item.getId(), 53, s, event);
                                        }
                                    }
                                });
                    }

                    // loadOrderDetail has already hidden the progress and shown a toast, so a
                    // failed load just ends the action.
                    @Override
                    public void onDataRequestFailed(int type, ApiException ex) {
                        // nothing to do here.
                    }
                });
                break;
        }
    }

    /**
     * ACTION_VIEW only opens the entry's order detail. The three input actions go to
     * confirmAndPostSpecialAction. Every other action asks for confirmation, then predicts the
     * entry's final status and sends the matching action code through processPricingAction.
     */
    private void confirmAndPost(final int page,
                                final int status,
                                final Tab tab,
                                final PricingOrderListContainer listContainer,
                                final PricingModel item,
                                final int action) {
        if (action == UiActionHelper.PricingActionListener.ACTION_VIEW) {
            Navigator.getInstance().navigateOrderDetailForDelayedPricingScreen(getContext(), item.getOrderId(), item.getId());
        } else {
            // these actions ask for their own input before posting
            boolean intercept = (UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL == action || UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL == action || UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE == action);
            if (!intercept) {
                // The confirm message names the action when getActionName knows it and falls back
                // to a generic question otherwise.
                String name = getActionName(item, action);
                String msg;
                if (name != null) {
                    msg = String.format("是否确认%s该订单?", name);
                } else {
                    msg = "确认提交吗?";
                }
                // intercept is false on this branch, so the dialog is always shown and nothing is
                // sent unless the user confirms.
                Observable<Boolean> observable = showConfirmDialog(intercept, getActivity(), "温馨提示", msg);
                observable.subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            int pageStatusFrom = tab.getStatus();
                            int statusPrevious = item.getStatus();
                            int statusFinal;
                            ItemEvent event;
                            final PricingModel changedItem = item;
                            boolean simple = false;
                            switch (action) {
                                case UiActionHelper.PricingActionListener.ACTION_APPLY_CANCEL:
                                    // An entry still waiting for confirmation is cancelled
                                    // straight away with one action code. Any other entry moves to
                                    // cancel-applying with a different code.
                                    if (CommonEnums.PricingStatus.STATUS_WAITING_CONFIRM == statusPrevious) {
                                        statusFinal = CommonEnums.PricingStatus.STATUS_CANCELED;
                                        event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                        processPricingAction(item.getOrderId(), item.getId(), 31, null, event);
                                    } else {
                                        statusFinal = CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN;
                                        event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                        processPricingAction(item.getOrderId(), item.getId(), 32, null, event);
                                    }
                                    if (simple) {
                                        item.setStatus(CommonEnums.PricingStatus.STATUS_CANCELED);
                                        notifyPricingEntryUpdated(tab.getStatus(),
                                                statusPrevious,
                                                item.getStatus(),
                                                item);
                                    }
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_CANCEL_AGREE:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_CANCELED;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 41, null, event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_CANCEL_REFUSE:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 42, null, event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_CONFIRM:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 1, null, event);
                                    if (simple) {
                                        item.setStatus(statusFinal);
                                        notifyPricingEntryUpdated(tab.getStatus(),
                                                statusPrevious,
                                                item.getStatus(),
                                                item);
                                    }
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_REFUSE:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_CANCELED;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 2, null, event);
                                    if (simple) {
                                        item.setStatus(statusFinal);
                                        notifyPricingEntryUpdated(tab.getStatus(),
                                                statusPrevious,
                                                item.getStatus(),
                                                item);
                                    }
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_CANCELED;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 51, null, event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH:
                                    statusFinal = CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 50, null, event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE:
                                    statusFinal = statusPrevious;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                                    processPricingAction(item.getOrderId(), item.getId(), 53, null, event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_AGREE:
                                    statusFinal = statusPrevious;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);

                                    // Requires the item to already hold an update model. That
                                    // model is marked AGREED and its applying price is sent as the
                                    // price.
                                    OrderOrPricingPriceUpdateModel agreedUpdateModel = changedItem.getOrderOrPricingPriceUpdateModel();
                                    agreedUpdateModel.setStatus(CommonEnums.CommonApplyStatus.AGREED);
                                    event.newOrderOrPricingPriceUpdateModel = agreedUpdateModel;

                                    processPricingAction(item.getOrderId(),
                                            item.getId(),
                                            531,
                                            agreedUpdateModel.getApplyingPrice(),
                                            event);
                                    break;

                                case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_REFUSE:
                                    statusFinal = statusPrevious;
                                    event = new ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);

                                    // Requires an existing update model, which is marked REFUSED;
                                    // no price is sent.
                                    OrderOrPricingPriceUpdateModel newOrderOrPricingPriceUpdateModel = changedItem.getOrderOrPricingPriceUpdateModel();
                                    newOrderOrPricingPriceUpdateModel.setStatus(CommonEnums.CommonApplyStatus.REFUSED);
                                    event.newOrderOrPricingPriceUpdateModel = newOrderOrPricingPriceUpdateModel;

                                    processPricingAction(item.getOrderId(),
                                            item.getId(),
                                            532,
                                            null,
                                            event);
                                    break;
                            }
                        }
                    }
                });
            } else {
                confirmAndPostSpecialAction(page, status, tab, listContainer, item, action);
            }
        }
    }

    /**
     * Builds a new action wrapper for each call and shows progress. On success it broadcasts
     * either the entries returned by the server or the changes predicted in event. On failure it
     * offers a retry that repeats the same call with the same event.
     */
    private void processPricingAction(String orderId,
                                      String pricingId,
                                      int action,
                                      String amountOrPrice,
                                      final ItemEvent event) {
        StyleHelper.showProgress(getContext(), false);
        final String orderIdCopy = orderId;
        final String pricingIdCopy = pricingId;
        final int actionCopy = action;
        final String amountOrPriceCopy = amountOrPrice;
        PricingOrderActionUseCaseHandlerWrapper mOrderActionUseCaseHandlerWrapper = new PricingOrderActionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        final PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues requestValues = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues();
        requestValues.setAction(action);
        requestValues.setOrderId(orderId);
        requestValues.setAmount(amountOrPrice);
        // The same string goes in as both amount and new price: volume actions pass an amount,
        // price actions a price, and the others null.
        requestValues.setNewPrice(amountOrPrice);
        requestValues.setPricingId(pricingId);
        requestValues.setFinishToGetOrderDetail(false);
        mOrderActionUseCaseHandlerWrapper.execute(requestValues,
                UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues path, UseCaseHandlerWrapper.LoadActonMark methodLabel, Object extData, PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // A result that arrives after the view is gone is dropped without touching
                        // progress, models or observers.
                        if (getView() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");

                            List<PricingModel> pricingModels = data.getOrderPricingModelList();
                            // When the server returns entries, they win over the prediction: each
                            // is broadcast with its own status, while the previous status and
                            // source tab come from the event.
                            if (pricingModels != null && pricingModels.size() > 0 && event != null) {
                                for (PricingModel model : pricingModels) {
                                    notifyPricingEntryUpdated(event.pageStatusFrom,
                                            event.statusPrevious,
                                            model.getStatus(),
                                            model);
                                }
                            } else if (event != null) {
                                // With no returned entries the predicted changes are written into
                                // the entry itself before broadcasting. Example: traded "40" with
                                // added "20" and amount "100" becomes "60".
                                event.changedItem.setStatus(event.statusFinal);
                                if (event.getAddedAmount() != null) {
                                    event.changedItem.setAmountTraded(event.getTradedAmount());
                                }
                                if (event.newBasePrice != null) {
                                    event.changedItem.setPricingPrice(event.newBasePrice);
                                    event.changedItem.setPriceUpdated(true);
                                }
                                if (event.newOrderOrPricingPriceUpdateModel != null) {
                                    event.changedItem.setOrderOrPricingPriceUpdateModel(event.newOrderOrPricingPriceUpdateModel);
                                }
                                if (event.priceUpdateTimeRemain != -1) {
                                    event.changedItem.setPriceUpdateTimeRemain(event.priceUpdateTimeRemain);
                                }
                                EventHolder.PricingUpdater pricingUpdater = new EventHolder.PricingUpdater() {
                                    @Override
                                    public boolean onUpdatePricing(PricingModel item) {
                                        return false;
                                    }
                                };
                                // Price updates set this flag and are broadcast with the batch
                                // updater; every other action uses the plain form with the same
                                // item-level updater.
                                if (event.batchUpdateOrderPricing) {
                                    EventHolder.BatchOrderPricingUpdater batchOrderPricingUpdater = new EventHolder.BatchOrderPricingUpdater() {
                                        @Override
                                        public boolean onUpdateOrderPricing(PricingModel item) {
                                            // Writes the predicted remaining count onto each item
                                            // the batch updater is given, unless the event left it
                                            // at -1, and returns true for each item.
                                            if (event.priceUpdateTimeRemain != -1) {
                                                item.setPriceUpdateTimeRemain(event.priceUpdateTimeRemain);
                                            }
                                            return true;
                                        }
                                    };
                                    notifyPricingEntryUpdated(event.pageStatusFrom,
                                            event.statusPrevious,
                                            event.statusFinal,
                                            event.changedItem,
                                            true,
                                            batchOrderPricingUpdater,
                                            pricingUpdater);
                                } else {
                                    notifyPricingEntryUpdated(event.pageStatusFrom,
                                            event.statusPrevious,
                                            event.statusFinal,
                                            event.changedItem,
                                            pricingUpdater);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues path, UseCaseHandlerWrapper.LoadActonMark methodLabel, Object extData, ApiException e) {
                        if (getView() != null) {
                            StyleHelper.hideProgress(getContext());
                            // The retry reruns the whole action with the captured order id,
                            // pricing id, action, amount and the same event, so a later success
                            // applies the same prediction.
                            StyleHelper.retryOrFail(getActivity(), e, requestValues.getActionDetail(), new Runnable() {
                                @Override
                                public void run() {
                                    processPricingAction(orderIdCopy, pricingIdCopy, actionCopy, amountOrPriceCopy, event);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Delegates to UiActionHelper; confirmAndPost treats a null result as an action with no name
     * and uses the generic confirm message.
     */
    public static String getActionName(PricingModel item, int action) {
        return UiActionHelper.PricingActionListener.getActionName(item, action);
    }
}
