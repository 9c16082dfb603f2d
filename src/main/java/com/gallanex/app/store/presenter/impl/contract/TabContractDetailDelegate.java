/*
 * Shows one contract's details: a summary header, a four-page tabbed pager (contract preview
 * images, related orders, related pickup letters, real stock), and a bottom action bar.
 * setInitialData clears the per-tab view cache and the scrolling-view memo, then attaches or
 * refreshes a TabAdapter whose instantiateItem builds each page through the createAndSetTab*
 * methods, reusing roots cached by tab index. Pull-to-refresh starts only when neither the sticky
 * header nor the current page's scrolling view can scroll up, and findScrollingView resolves that
 * view from the adapter's primary page. Clicks go through handleAction to the presenter's
 * ViewCallback, which presentView fetches, so presentView must run before any click arrives.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractItem;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.letter.CheckupDetailDelegate;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterDetailDelegate;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterAndCheckupHeaders;
import com.gallanex.app.store.presenter.impl.order.DelayedPricingOrderListDelegate;
import com.gallanex.app.store.presenter.impl.order.helper.RealStockHeaders;
import com.gallanex.app.store.presenter.impl.pricing.widget.FixedLinerLayout;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelperAdapter;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.pager.CirclePageIndicator;
import com.gallanex.app.store.widget.pager.CustomViewPager;
import com.gallanex.app.store.widget.sticky.StickyNavLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the model given to setInitialData, read through the inherited mData field; every page
 * builder and adjustBottomActions expect it to be set already.
 */
public class TabContractDetailDelegate extends CommonViewDelegate<ViewPresenter<ContractDetailDelegate.ViewCallback>, ContractDetailHolderModel> {

    /**
     * Id given to the orders RecyclerView, which is created in code rather than inflated; both
     * findScrollingView and the cached branch of createAndSetTabOrders find it by this id.
     */
    static final int ID_ORDER_RV = 0x70FFFF32;

    /**
     * INDEX_TAB_MAX is the last tab index, not the tab count; TabAdapter.getCount returns 4, one
     * more than this.
     */
    static final int INDEX_TAB_MAX = 3;
    static final int INDEX_TAB_PREVIEW = 0;
    static final int INDEX_TAB_ORDERS = 1;
    static final int INDEX_TAB_PICKUP_LETTERS = 2;
    static final int INDEX_TAB_REAL_STOKCS = 3;
    /**
     * Memo of the scrolling view per pager position, filled by findScrollingView. A null lookup
     * result is stored as well, so the next call for that tab searches again. setInitialData
     * clears it because the pages are rebuilt.
     */
    private Map<Integer, ScrollingView> mScrollingViewContainer = new HashMap<>();
    /**
     * Page root views by tab index. The page builders reuse a cached root instead of inflating
     * again when the pager re-instantiates a page.
     */
    private SparseArray<View> mViewCache = new SparseArray<>();
    /**
     * Set in presentView. Item-click listeners check it for null, but handleAction and the preview
     * image clicks call it directly.
     */
    private ContractDetailDelegate.ViewCallback mViewCallback;

    private static final boolean DISABLE_CONTRACT_ITEM = true;

    /**
     * Layout that holds the sticky nav layout, its tab strip and pager, the contract summary
     * header and the bottom action buttons.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_detail_tabs;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        ((SwipeRefreshLayout) getView(R.id.common_view_swipe_refresh_layout)).setEnabled(true);

        // The refresh layout asks SwipeScrollUpCallback whether its child can scroll up, and a
        // true answer blocks the pull. Refresh therefore starts only when the sticky header is
        // fully shown and the current tab's list is at its top.
        StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ((FixedRefreshLayout)mSwipeRefreshLayout).setCanChildScrollUpCallback(new SwipeScrollUpCallback(stickyNavLayout));
        // Fetched once here; handleAction and the list and pager listeners all call back through
        // this field.
        mViewCallback = getViewPresenter().getViewCallback();

        // bind onClick event
        bindClickEvent(R.id.tv_contract_action_left, R.id.tv_contract_action_mid, R.id.tv_contract_action_right);
    }

    /**
     * Answers FixedRefreshLayout's question as a boxed Boolean, checking first the sticky layout's
     * own scroll and then the current page's scrolling child.
     */
    class SwipeScrollUpCallback implements FixedRefreshLayout.CanChildScrollUpCallback {
        private StickyNavLayout mStickyNavLayout;

        public SwipeScrollUpCallback(StickyNavLayout stickyNavLayout) {
            mStickyNavLayout = stickyNavLayout;
        }
        @Override
        public Boolean canSwipeRefreshChildScrollUp() {
            // A positive scrollY means the header has been scrolled away, so a downward drag must
            // scroll content back. For example, scrollY 40 returns true and suppresses the refresh
            // gesture.
            if(mStickyNavLayout.getScrollY() > 0) {
                return true;
            } else {
                return this.canChildScrollUp();
            }
        }

        /**
         * Direction -1 asks whether the view can still scroll toward its top. If no scrolling view
         * is found, the page counts as already at its top, and refresh is allowed.
         */
        boolean canChildScrollUp() {
            ScrollingView sv = findScrollingView();
            if(sv == null) {
                return false;
            } else {
                return ViewCompat.canScrollVertically((View) sv, -1);
            }
        }
    }

    /**
     * Finds the view that decides whether the visible tab can scroll. It checks the memo first,
     * then the adapter's primary page, choosing a view id by tab position.
     */
    private ScrollingView findScrollingView() {
        StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ViewPager viewPager = getView(stickyNavLayout, R.id.view_pager_container);
        if(viewPager == null) {
            return null;
        }
        final int currentItem = viewPager.getCurrentItem();
        // Memo hit: the view found earlier for this position is reused without searching the page
        // again.
        ScrollingView scrollView = mScrollingViewContainer.get(currentItem);
        if(scrollView != null) {
            return scrollView;
        }

        TabAdapter adapter = (TabAdapter) viewPager.getAdapter();
        if(adapter == null) {
            return null;
        }
        // The primary view is the object last passed to TabAdapter.setPrimaryItem, so it is null
        // until the pager has chosen a primary page.
        View currentView = adapter.getPrimaryView();

        // Each tab keeps its scroller under a different id: the preview page has its own scroll
        // view, orders use ID_ORDER_RV, and letters and stocks share the common recycler id. Any
        // other position falls back to 0.
        final int id;
        if(currentItem == INDEX_TAB_PREVIEW) {
            id = R.id.sv_contract_main;
        } else if(currentItem == INDEX_TAB_ORDERS) {
            id = ID_ORDER_RV;
        } else if (currentItem == INDEX_TAB_PICKUP_LETTERS || currentItem == INDEX_TAB_REAL_STOKCS) {
            id = R.id.common_view_recycler_view;
        } else {
            id = 0;
        }

        // The found view is cast to ScrollingView, so the view under each id must implement that
        // interface.
        scrollView = (ScrollingView) currentView.findViewById(id);
        mScrollingViewContainer.put(currentItem, scrollView);
        return scrollView;
    }

    /**
     * Only defers to the base refresh handling; nothing tab-specific is reloaded here.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Builds the preview page from the model's preview files.
     */
    private View createAndSetTabMain(ViewGroup parent) {
        ContractDetailHolderModel.ContractPreviewAbstractModel files = mData.getPreviewFiles();
        return createAndSetTabMain(parent, files);
    }

    /**
     * Builds or reuses the preview page. The cached root is kept, but its title, pager size and
     * adapter are set again on every call, so a reused view still shows the current files.
     */
    private View createAndSetTabMain(ViewGroup parent, ContractDetailHolderModel.ContractPreviewAbstractModel files) {
        View v = mViewCache.get(INDEX_TAB_PREVIEW, null);
        if(v == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            v = inflater.inflate(R.layout.fragment_contract_detail_tab_main, parent, false);
            mViewCache.put(INDEX_TAB_PREVIEW, v);
        }

        CustomViewPager viewPager = (CustomViewPager) v.findViewById(R.id.view_pager);
        TextView title = (TextView) v.findViewById(R.id.tv_contract_content_title);
        // Both a null list and an empty list pick the title that says there is no content.
        List<String> fileList = files.getContractFileUrls();
        if(fileList != null && !fileList.isEmpty()) {
            title.setText("合同内容");
        } else {
            title.setText("合同内容：暂无内容");
        }

        // The pager is made a 3:4 portrait frame. Its inner width is the screen width minus its
        // horizontal padding, and its height is 4/3 of that width. For example, a 1080 px screen
        // with 30 px padding on each side gives width 1020 and height 1360.
        int[] ret = DeviceHelper.getScreensize(getActivity());
        int screenWidth = ret[0];
        int width = screenWidth - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        int height = (int) (1.0f * width * 4 / 3);
        // The existing layout params object is changed in place before the adapter is attached.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setIsVertical(false);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // A fresh adapter is made on each build. Tapping an image hands its URL to the callback so
        // the large file is shown.
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(files.getContractFileUrls());
        pagerAdapter.setOnItemClickListener(new PhotoPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                mViewCallback.onViewContractLargeFileClick(url);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after setAdapter so it reads the new page count.
        pageIndicator.setViewPager(viewPager);
        return v;
    }

    /**
     * Builds the related pickup letters page, reusing the letter row layout for its header.
     */
    private View createAndSetTabPickupLetters(ViewGroup parent) {
        List<ContractDetailHolderModel.PickupLetterAbstractModel> letters = mData.getRelatedPickupList();

        // The tuple holds the page root, its recycler view and its header view, read as data1,
        // data2 and data3 below. The page is cached in mViewCache under this tab index.
        Tuple3<View, RecyclerView, View> tuple =
                PickupLetterDetailDelegate.createAndCachePage(getActivity(), parent,
                        mViewCache, INDEX_TAB_PICKUP_LETTERS, R.layout.layout_item_letter_in_checkup_detail);
        View rootView = tuple.getData1();
        View headerView = tuple.getData3();
        RecyclerView rv = tuple.getData2();

        // The header is set up as a checkup-letter column header, with its warehouse field hidden
        // on this tab.
        PickupLetterAndCheckupHeaders.setupCheckupLetterEntryHeader(headerView);
        ViewHelper.setFieldVisible(headerView, R.id.tv_checkup_letter_warehouse, false);

        MyLetterRecyclerViewHelper helper = new MyLetterRecyclerViewHelper(rv);
        // A tapped letter is passed to the callback only when a callback has been set.
        helper.setOnItemEventListener(new RecyclerViewHelperAdapter.OnItemEventListenerAdapter<CheckupPickupLetterModel>() {
            @Override
            public void onItemClick(int position, CheckupPickupLetterModel item) {
                if(mViewCallback != null) {
                    mViewCallback.onRelatedLetterClick(item);
                }
            }
        });
        helper.setup();
        // The list is cast through a raw List, so every element must in fact be a
        // CheckupPickupLetterModel. A wrong element fails only later, when the helper reads it.
        helper.setData((List<CheckupPickupLetterModel>) (List) letters);

        return rootView;
    }

    /**
     * Builds the real stock page: a column header, the stock rows and a footer with piece count
     * and total weight.
     */
    private View createAndSetTabStocks(ViewGroup parent) {
        List<RealStockModel> models = mData.getRealStockList();
        // A null list becomes empty, so the footer still renders, with a count of 0.
        if(models == null) {
            models = new ArrayList<>();
        }
        Tuple3<View, RecyclerView, View> tuple =
                PickupLetterDetailDelegate.createAndCachePage(getActivity(), parent,
                        mViewCache, INDEX_TAB_REAL_STOKCS, R.layout.layout_item_contract_real_sku);
        View rootView = tuple.getData1();
        View headerView = tuple.getData3();
        RecyclerView rv = tuple.getData2();

        // Header and rows both use the layout_item_contract_real_sku layout, so the header labels
        // line up with the row columns.
        RealStockHeaders.setupHeader(headerView);
        StocksRecyclerViewHelperImpl helper = new StocksRecyclerViewHelperImpl(rv);
        helper.setup();
        helper.setData(models);

        setOrderRealStockModel(rootView, models);
        return rootView;
    }

    /**
     * Variant that inflates its own layout_contract_real_stocks page with the stock list passed
     * in. On first inflate the header comes from the stub; when the stub is no longer found, the
     * header is the first child of the header wrapper.
     */
    private View createAndSetTabStocks(ViewGroup parent, List<RealStockModel> models) {
        View rootView = mViewCache.get(INDEX_TAB_REAL_STOKCS, null);
        if(rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            rootView = inflater.inflate(R.layout.layout_contract_real_stocks, parent, false);
            mViewCache.put(INDEX_TAB_REAL_STOKCS, rootView);
        }

        FixedRecyclerView rv = (FixedRecyclerView) rootView.findViewById(R.id.common_view_recycler_view);
        ViewStubCompatExt headertStub = (ViewStubCompatExt) rootView.findViewById(R.id.layout_real_sku_header_stub);
        View headerView;
        if(headertStub != null) {
            headertStub.setLayoutResource(R.layout.layout_item_contract_real_sku);
            headerView = headertStub.inflate();
        } else {
            headerView = ((ViewGroup)rootView.findViewById(R.id.layout_real_sku_header_wrapper)).getChildAt(0);
        }

        // The empty hint starts hidden and is handed to the recycler as its empty view.
        View empty = rootView.findViewById(R.id.tv_empty_real_sku);
        empty.setVisibility(View.GONE);
        if(empty != null) {
            rv.setEmptyView(empty);
        }

        // Same header, list helper and footer steps as the other stock page builder.
        RealStockHeaders.setupHeader(headerView);
        StocksRecyclerViewHelperImpl helper = new StocksRecyclerViewHelperImpl(rv);
        helper.setup();
        helper.setData(models);

        setOrderRealStockModel(rootView, models);
        return rootView;
    }

    /**
     * Writes the footer summary. The total weight is the string sum of every getRealAmount from
     * StringUtils.plus, and the piece count sums the quantities.
     */
    private void setOrderRealStockModel(View root, List<RealStockModel> models) {
        final String sumStr = StringUtils.plus(models, new StringUtils.EntryConverter<RealStockModel, String>() {
            @Override
            public String convert(RealStockModel entry) {
                return entry.getRealAmount();
            }
        });
        // Example: quantities 3, 0 and 2 give 3 + 1 + 2 = 6 pieces. getQuantity must not be null
        // for any entry, since intValue is called on it.
        int count = 0;
        for(RealStockModel m : models) {
            // an entry without a quantity still counts as one piece
            count += m.getQuantity().intValue() == 0 ? 1 : m.getQuantity().intValue();
        }

        TextView tv = (TextView) root.findViewById(R.id.tv_hint_real_stocks_bound_bottom);
        // The first placeholder is the piece count and the second is the summed weight string.
        tv.setText(String.format("共计%s件，总实重为%s吨", count, sumStr));
    }

    /**
     * The model's order list is cast through a raw List, so its elements must be ContractItem
     * instances.
     */
    private View createAndSetTabOrders(View parent) {
        List<ContractItem> orders = (List) mData.getContractOrders();
        return createAndSetTabOrders(parent, orders);
    }

    /**
     * Builds the orders page entirely in code, because it has no layout of its own. The first call
     * creates and caches the views; later calls find the recycler inside the cached root by
     * ID_ORDER_RV.
     */
    private View createAndSetTabOrders(View parent, List<ContractItem> orders) {
        final Context context = getActivity();
        View rootView = mViewCache.get(INDEX_TAB_ORDERS);

        RecyclerView rv = null;
        if(rootView == null) {
            // For empty hint
            rootView = new FrameLayout(context);

            // The fixed id is what lets findScrollingView and the cached branch below locate this
            // recycler.
            rv = new FixedRecyclerView(context);
            rv.setId(ID_ORDER_RV);

            // add empty view
            TextView tv = new TextView(context);
            // 60 dp converted to pixels for the hint's top padding. For example, at density 3.0
            // this gives 180 px.
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            tv.setPadding(0, padding, 0, 0);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            tv.setText("暂无数据");
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            tv.setVisibility(View.GONE);
            ((FixedRecyclerView) rv).setEmptyView(tv);

            ((FrameLayout) rootView).addView(rv);
            ((FrameLayout) rootView).addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only the FrameLayout root is cached; the recycler and hint are reached through it.
            mViewCache.put(INDEX_TAB_ORDERS, rootView);
        } else {
            rv = (FixedRecyclerView) rootView.findViewById(ID_ORDER_RV);
        }

        // Each build makes a new helper for the recycler, then resets the gap decoration and the
        // item type mapper before data is set.
        OrderRecyclerViewHelperImpl helper = new OrderRecyclerViewHelperImpl(rv);
        helper.setup();
        RecyclerView.ItemDecoration id = rv.getItemDecorationAt(0);
        if(id != null) {
            rv.removeItemDecoration(id);
        }
        // Adds a gap decoration of 15 between order cards.
        rv.addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));

        // The mapper turns each item into the view type that
        // OrderRecyclerViewHelperImpl.onCreateItemHolder switches on. It is installed before
        // setData so the first bind already uses it, and only a DefaultHolderDelegateAdapter
        // accepts it.
        RecyclerView.Adapter adapter = rv.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }
        helper.setData(orders);

        return rootView;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.tv_contract_action_left:
            case R.id.tv_contract_action_mid:
            case R.id.tv_contract_action_right:
                handleAction(v, UiActionHelper.ContractActionListenerEx.getAction(v));
                break;
        }
    }

    /**
     * Maps an action code to one ViewCallback method and returns true for every code. Unknown
     * codes do nothing. The view argument is read only by the group case, and its dialog calls
     * back here with null.
     */
    protected boolean handleAction(View view, int action) {
        switch (action) {
            case UiActionHelper.ContractActionListener.ACTION_TO_DOWNLOAD_CONTRACT:
                mViewCallback.onDownloadContractClick();
                break;
            case UiActionHelper.ContractActionListenerEx.ACTION_VIEW_CONTRACT:
                // The preview pager sits inside the outer tab pager, so it is searched there. The
                // file shown on its current page is opened; for example, page 2 opens
                // files.get(2). The inner pager's adapter was built from this same file list, so
                // the index stays in range.
                ViewPager viewPager = getView(R.id.view_pager_container);
                ViewPager pager = (ViewPager) viewPager.findViewById(R.id.view_pager);
                if(pager != null) {
                    List<String> files = mData.getPreviewFiles().getContractFileUrls();
                    if(files != null && files.size() != 0 ) {
                        if(pager.getCurrentItem() >= 0) {
                            String url = files.get(pager.getCurrentItem());
                            mViewCallback.onViewContractLargeFileClick(url);
                        } else {
                            mViewCallback.onViewContractLargeFileClick(null);
                        }
                    }
                }
                break;
            case UiActionHelper.ContractActionListener.ACTION_TO_PAY:
                mViewCallback.onPaymentClick();
                break;
            case UiActionHelper.ContractActionListener.ACTION_TO_VIEW_PAYED_ORDER:
                mViewCallback.onViewPayedOrdersClick();
                break;
            case UiActionHelper.ContractActionListenerEx.ACTION_SIGN_CONTRACT:
                mViewCallback.onSignContractClick();
                break;
            case UiActionHelper.ContractActionListenerEx.ACTION_EDIT_CONTRACT:
                mViewCallback.onEditContractClick();
                break;

            case UiActionHelper.ContractActionListenerEx.ACTION_REFUSE_SIGN_CONTRACT:
                mViewCallback.onRefuseSignContractClick();
                break;
            case UiActionHelper.ContractActionListenerEx.ACTION_TO_GENERATE_PICKUP_LETTER:
                mViewCallback.onGeneratePickupLetterClick();
                break;
            case UiActionHelper.ContractActionListener.ACTION_TO_UPLOAD_CONTRACT:
                mViewCallback.onUploadConfirmedContractClick();
                break;

            case UiActionHelper.ContractActionListener.ACTION_TO_CANCEL_CONTRACT:
                mViewCallback.onCancelContractClick();
                break;

            // Opens a dialog listing the action items stored on the clicked button by
            // adjustBottomActions, each shown by its text.
            case UiActionHelper.ContractActionListenerEx.ACTION_GROUP_OP:
                // show the grouped actions in a dialog
                List<UiActionHelper.ActionItem> list = (List) UiActionHelper.ContractActionListenerEx.getData(view);
                ItemNameMapper mapper = new ItemNameMapper() {
                    @Override
                    public CharSequence getDisplayName(Object item) {
                        return item instanceof UiActionHelper.ActionItem ? ((UiActionHelper.ActionItem) item).text : null;
                    }
                };
                DialogHelper.OnAlertSelectId callback = new DialogHelper.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // whichButton is used as the index into the same list the dialog was
                        // given, so the picked row maps to its ActionItem. That item's code then
                        // re-enters handleAction.
                        UiActionHelper.ActionItem item = list.get(whichButton);
                        int action = item.action;
                        // handle again
                        TabContractDetailDelegate.this.handleAction(null, action);
                    }
                };
                // Opens the choice dialog using the item list, the text mapper and the click
                // callback above.
                DialogHelper.showDialog(getActivity(), "温馨提示", list, mapper,
                        callback, null, false, false, null,
                        null, true, true, false);
                break;


        }
        return true;
    }

    /**
     * Resets the bar to a single visible left button, then gathers all allowed actions into one
     * button that opens the group dialog. The whole bar is hidden when no action applies. A null
     * status leaves the left button visible with whatever text and action it had before.
     */
    private void adjustBottomActions() {
        ContractDetailHolderModel data = mData;
        View groupActions = getView(R.id.tv_contract_bottom_layout);
        TextView single = getView(groupActions, R.id.tv_contract_action_left);
        TextView midAction = getView(groupActions, R.id.tv_contract_action_mid);
        TextView rightAction = getView(groupActions, R.id.tv_contract_action_right);

        groupActions.setVisibility(View.VISIBLE);
        single.setVisibility(View.VISIBLE);
        midAction.setVisibility(View.GONE);
        rightAction.setVisibility(View.GONE);

        final ContractDetailHolderModel.ContractAbstract cInfo = data.getContractAbstract();
        CommonEnums.ContractStatus status = cInfo.getContractStatus();
        CommonEnums.ContractPaymentStatus paymentStatus = cInfo.getContractPaymentStatus();

        if (status != null) {

            String buyerContractTmpId = cInfo.getContractTitleSeller();
            String sellerContractTmpId = cInfo.getContractTitleSeller();
            if(buyerContractTmpId == null) {
                cInfo.getBuyerCompany().getId();
            }
            if(sellerContractTmpId == null) {
                cInfo.getSellerCompany().getId();
            }
            CommonEnums.ExchangeDirection dir = QuotationHelper.getContractExchangeDirection(cInfo);
            boolean isMyContract = true;
            if(dir != null) {
                isMyContract = true;
            }
            boolean isAdmin = UserDataHelper.isUserAdmin() && isMyContract;
            boolean isSignContract = cInfo.isHasSignContractPermission();
            boolean isHasEditContract = false;
            // Creating a pickup letter is offered only when the contract allows it and letter
            // generation is not yet finished.
            boolean isCreatePickupLetter = cInfo.isMayCreatePickupLetter() && !cInfo.isGeneratePickupLetterFinished();
            final boolean test = false;
            if(test) {
                isCreatePickupLetter = true;
            }
            // Builds the allowed actions from the status, the sign permission, admin rights, the
            // exchange direction and the pickup-letter flag; editing is always passed as false.
            List<UiActionHelper.ActionItem> actions = UiActionHelper.ContractActionListenerEx.buildGroupActionList(status,
                    isSignContract, isHasEditContract, isAdmin, dir, isCreatePickupLetter);
            // Signed contracts may add one payment action: pay when payment is allowed, or view
            // paid orders once paid. Any other payment status adds nothing.
            if(status == CommonEnums.ContractStatus.STATUS_SIGNED) {
                if(paymentStatus == CommonEnums.ContractPaymentStatus.STATUS_PAY_ALLOWED) {
                    UiActionHelper.ContractActionListenerEx.addActionItem(actions, UiActionHelper.ContractActionListener.ACTION_TO_PAY);
                } else if(paymentStatus == CommonEnums.ContractPaymentStatus.STATUS_PAYED) {
                    UiActionHelper.ContractActionListenerEx.addActionItem(actions, UiActionHelper.ContractActionListener.ACTION_TO_VIEW_PAYED_ORDER);
                } else {
                    rightAction.setVisibility(View.GONE);
                }
            }

            // A non-empty list is never shown as separate buttons. The left button is relabelled
            // and carries both ACTION_GROUP_OP and the list, which handleAction later reads back.
            if(actions.size() > 0) {
                groupActions.setVisibility(View.VISIBLE);
                single.setVisibility(View.VISIBLE);
                single.setText("操作");
                UiActionHelper.ContractActionListenerEx.setAction(single, UiActionHelper.ContractActionListenerEx.ACTION_GROUP_OP);
                UiActionHelper.ContractActionListenerEx.setData(single, actions);
            } else {
                groupActions.setVisibility(View.GONE);
                single.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The bottom layout currently consists of the action buttons alone.
     */
    private void adjustBottomLayout() {
        adjustBottomActions();
    }

    /**
     * Rebinds the whole screen for new data. The caches are cleared before the adapter is
     * notified; because TabAdapter reports POSITION_NONE, every page is then rebuilt from fresh
     * views, not from views bound to the old data.
     */
    @Override
    public void setInitialData(ContractDetailHolderModel data) {
        super.setInitialData(data);

        mScrollingViewContainer.clear();
        mViewCache.clear();

        final StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ViewPager viewPager = getView(stickyNavLayout, R.id.view_pager_container);
        // On later calls the existing adapter is notified. On the first call a TabAdapter is
        // created and the tab strip is linked to the pager.
        if(viewPager.getAdapter() instanceof TabAdapter) {
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            TabAdapter adapter = new TabAdapter();
            viewPager.setAdapter(adapter);
            TabLayout tabLayout = getView(stickyNavLayout, R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        }

        // refresh layout_contract_abstract
        View v = getView(R.id.layout_contract_abstract);
        // The summary header is bound with a holder that has no item listener, after its
        // background is set to the normal item color.
        int backColor = ContextCompat.getColor(getActivity(), R.color.itemBackgroundNormal);
        ViewCompat.setBackground(v, new ColorDrawable(backColor));
        ContractAbstractHolder holder = new ContractAbstractHolder(v, null);
        ContractDetailHolderModel.ContractAbstract contract = data.getContractAbstract();
        holder.bindView(contract);

        // Runs after the header is bound and recomputes the bottom actions from the same model.
        adjustBottomLayout();
    }

    /**
     * Pager adapter with four fixed pages, one per INDEX_TAB_* value. It builds each page through
     * createContent and records the primary page for findScrollingView.
     */
    private class TabAdapter extends PagerAdapter {

        private View mPrimaryView;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Positions outside 0 to 3 get a null title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position){
                case INDEX_TAB_PREVIEW:
                    title = "合同预览";
                    break;
                case INDEX_TAB_ORDERS:
                    title = "关联订单";
                    break;
                case INDEX_TAB_PICKUP_LETTERS:
                    title = "关联提货函";
                    break;
                case INDEX_TAB_REAL_STOKCS:
                    title = "提货信息";
                    break;
            }
            return title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            LogHelper.getSystem().d("destroyItem " + position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page root's id is set to its position before it is added.
            View view = createContent(container, position);
            view.setId(position);
            container.addView(view, new ViewPager.LayoutParams());
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryView = (View) object;
        }

        @Override
        public int getCount() {
            // One page for each index from INDEX_TAB_PREVIEW through INDEX_TAB_REAL_STOKCS.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Dispatches by position to the page builders. Any other position inflates the preview
         * layout without binding data.
         */
        private View createContent(ViewGroup container, int position) {
            View view;
            if(position == INDEX_TAB_PREVIEW) {
                view = createAndSetTabMain(container);
            } else if(position == INDEX_TAB_ORDERS) {
                view = createAndSetTabOrders(container);
            } else if(position == INDEX_TAB_REAL_STOKCS) {
                view = createAndSetTabStocks(container);
            } else if (position == INDEX_TAB_PICKUP_LETTERS) {
                view = createAndSetTabPickupLetters(container);
            }
            else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contract_detail_tab_main,
                        container, false);
            }
            return view;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so each
         * rebuilt page reflects the current data.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public View getPrimaryView() {
            return mPrimaryView;
        }
    }


    /**
     * Binds the contract summary through the base holder and adds the creator's full name.
     */
    protected class ContractAbstractHolder extends ItemHolders.BaseContractItemHolder<ContractModel> {

        public ContractAbstractHolder(View view, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> listener) {
            super(view, listener);
        }

        @Override
        protected void onBindView(ContractModel item) {
            super.onBindView(item);
            setText(R.id.tv_contract_creator, QuotationHelper.getContractCreatorFullName(item));
        }

        @Override
        protected void onBindView(int position, ContractModel item) {
            super.onBindView(position, item);

        }


    }

    /**
     * Order card for exact-price orders, built with TYPE_EXACT_PRICE and no extra handling beyond
     * the base holder.
     */
    protected class OrderItemNormalHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {

        public OrderItemNormalHolder(ViewGroup view, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(view, responsor, CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE, null);
        }

        @Override
        protected void onBindView(OrderModel item) {
            super.onBindView(item);

        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface instrument) {
            super.onInstrumentUpdate(instrument);
        }
    }

    /**
     * Order card for pricing orders, built with TYPE_PRICING.
     */
    protected class OrderItemPricingHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {

        public OrderItemPricingHolder(ViewGroup view, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(view, responsor, CommonEnums.OrderEvaluationType.TYPE_PRICING, null);
            // Sets the inherited sShowFinalPriceForPricingItem flag to false at construction,
            // before any bind.
            sShowFinalPriceForPricingItem = false;
        }

        @Override
        protected void onBindView(OrderModel item) {
            super.onBindView(item);

        }

        @Override
        protected void populatePricingOrderFields(Context context, OrderModel item) {
            super.populatePricingOrderFields(context, item);
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface instrument) {
            super.onInstrumentUpdate(instrument);
        }
    }

    /**
     * Order card for delayed-pricing orders, reusing the delayed-pricing list's holder.
     */
    protected class OrderItemDelayedPricingHolder extends DelayedPricingOrderListDelegate.BaseDelayedPricingHolder {
        public OrderItemDelayedPricingHolder(ViewGroup view, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            super(view, null, responsor);
        }

        @Override
        protected void populateOrderFieldsCommon(Context context, OrderModel entity) {
            super.populateOrderFieldsCommon(context, entity);
            // Set after the base call, so the deadline block stays hidden whatever the base
            // populated.
            setVisible(R.id.layout_order_pricing_deadline, false);
        }

    }

    /**
     * Preview row for the orders list, used for TYPE_ITEM_CONTRACT_PREVIEW. It applies the same
     * 3:4 pager sizing as the preview tab and forwards image taps to the callback.
     */
    protected class ContractPreviewHolder extends AbsItemViewHolder<ContractDetailHolderModel.ContractPreviewAbstractModel> implements
            PhotoPagerAdapter.OnItemClickListener {

        public ContractPreviewHolder(ViewGroup parent,
                                     RecyclerViewArrayAdapter.OnItemEventListener<ContractDetailHolderModel.ContractPreviewAbstractModel> responsor) {
            super(parent, R.layout.layout_contract_preview, null, responsor);
        }

        @Override
        protected void onBindView(ContractDetailHolderModel.ContractPreviewAbstractModel item) {
            CustomViewPager viewPager = getView(R.id.view_pager);
            int[] ret = DeviceHelper.getScreensize(this.itemView.getContext());
            int screenWidth = ret[0];
            int width = screenWidth - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
            int height = (int) (1.0f * width * 4 / 3);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            viewPager.setIsVertical(false);

            CirclePageIndicator pageIndicator = getView(R.id.indicator);
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(item.getContractFileUrls());
            pagerAdapter.setOnItemClickListener(this);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        public void onItemClick(int position, String url) {
            mViewCallback.onViewContractLargeFileClick(url);
        }

    }

    /**
     * List helper for the orders tab. Only clicks are handled; the other callbacks are empty, so
     * the list has no long-click, child-click, load-more or scroll handling.
     */
    protected class OrderRecyclerViewHelperImpl extends RecyclerViewHelper<ContractItem> {

        public OrderRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, ContractItem item) {
            if(mViewCallback != null) {
                // The clicked item is cast to ContractOrderAbstractModel, so every clickable item
                // in this list must be an order model.
                mViewCallback.onRelatedOrderClick((ContractDetailHolderModel.ContractOrderAbstractModel) item);
            }

        }

        @Override
        protected void onItemLongClick(int position, ContractItem item) {

        }

        @Override
        protected void onItemChildClick(int position, View view, ContractItem item, Object childData) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected AbsItemViewHolder<ContractItem> onCreateItemHolder(ViewGroup parent, int viewType,
                                                                            RecyclerViewArrayAdapter.OnItemEventListener<ContractItem> l) {
            AbsItemViewHolder holder;
            // The cases must match the values UIItemMapper returns. Any other value, such as an
            // Integer item not among its constants, ends in the exception below.
            switch (viewType) {
                case UIItemMapper.TYPE_ITEM_CONTRACT_ABSTRACT:
                    holder = new ContractAbstractHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_CONTRACT_PREVIEW:
                    holder = new ContractPreviewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_CONTRACT_ORDER_EXACT:
                    holder = new OrderItemNormalHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_CONTRACT_ORDER_PRICING:
                    holder = new OrderItemPricingHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_CONTRACT_ORDER_DELAYED_PRICING:
                    holder = new OrderItemDelayedPricingHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                default:
                    throw new RuntimeException("onCreateItemHolder return null for " + viewType);
            }
            return holder;
        }
    }

    /**
     * Letter list helper that keeps the base adapter and holders unchanged; both overrides only
     * defer to the base.
     */
    protected class MyLetterRecyclerViewHelper extends CheckupDetailDelegate.LetterRecyclerViewHelper {
        public MyLetterRecyclerViewHelper(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<CheckupPickupLetterModel>> adapter) {
            super.onCreateAdapter(adapter);
        }

        @Override
        protected AbsItemViewHolder<CheckupPickupLetterModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> l) {
            return super.onCreateItemHolder(parent, viewType, l);
        }
    }

    /**
     * Stock row holder. It uses the same layout as the stock page header and fills its fields
     * through RealStockHeaders.
     */
    public static class RealStockPickerHolder extends AbsItemViewHolder<RealStockModel>
            implements View.OnLayoutChangeListener {
        public RealStockPickerHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l) {
            super(parent, R.layout.layout_item_contract_real_sku, null, l);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The layout listener does nothing. The cast requires the row root to be a
            // FixedLinerLayout, and that root is given a fixed view tag.
            itemView.addOnLayoutChangeListener(this);
            ((FixedLinerLayout)itemView).setViewTag("_contract_real_stock_layout_");
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        /**
         * Skips the base single-argument bind, so all row fields come from
         * RealStockHeaders.populateData.
         */
        @Override
        protected void onBindView(RealStockModel item) {

            RealStockHeaders.populateData(this, item);
        }


        @Override
        protected void onBindView(int position, RealStockModel item) {
            super.onBindView(position, item);
        }

        /**
         * Registered in onItemViewCreated, but reacts to no layout change.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
        }



        @Override
        protected boolean hasCustomBackground() {
            return super.hasCustomBackground();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Display-only stock list: clicks and scrolling are ignored, and every view type becomes a
     * RealStockPickerHolder.
     */
    protected class StocksRecyclerViewHelperImpl extends RecyclerViewHelper<RealStockModel> {

        public StocksRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, RealStockModel item) {
        }

        @Override
        protected void onItemLongClick(int position, RealStockModel item) {

        }

        @Override
        protected void onItemChildClick(int position, View view, RealStockModel item, Object childData) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected AbsItemViewHolder<RealStockModel> onCreateItemHolder(ViewGroup parent, int viewType,
                                                                       RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> l) {
            AbsItemViewHolder<RealStockModel> holder = new RealStockPickerHolder(parent, l);
            return holder;
        }
    }

    /**
     * Maps list items to view types. An Integer item is used as its own type, summary and preview
     * models get 11 and 12, and orders get 21 to 23 by evaluation type. Any other item throws.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {
        static final int TYPE_ITEM_CONTRACT_ABSTRACT = 11;
        static final int TYPE_ITEM_CONTRACT_PREVIEW = 12;
        static final int TYPE_ITEM_CONTRACT_ORDER_EXACT = 21;
        static final int TYPE_ITEM_CONTRACT_ORDER_PRICING = 22;
        static final int TYPE_ITEM_CONTRACT_ORDER_DELAYED_PRICING = 23;
        @Override
        public int getUiItemType(int position, Object item) {

            int type = -1;
            if (item instanceof Integer) {
                type = (int) item;
            } else if(item instanceof ContractDetailHolderModel.ContractAbstract){
                type = TYPE_ITEM_CONTRACT_ABSTRACT;
            } else if(item instanceof ContractDetailHolderModel.ContractPreviewAbstractModel) {
                type = TYPE_ITEM_CONTRACT_PREVIEW;
            }
            else if(item instanceof ContractDetailHolderModel.ContractOrderAbstractModel) {
                // Example: TYPE_EXACT_PRICE gives 21 and TYPE_PRICING_DELAYED gives 23. Every
                // other evaluation type, null included, gives 22, the pricing card.
                CommonEnums.OrderEvaluationType et = ((ContractDetailHolderModel.ContractOrderAbstractModel) item).getEvaluationType();
               if(et == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE){
                   type = TYPE_ITEM_CONTRACT_ORDER_EXACT;
               } else if(et == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
                   type = TYPE_ITEM_CONTRACT_ORDER_DELAYED_PRICING;
               } else {
                   type = TYPE_ITEM_CONTRACT_ORDER_PRICING;
               }
            } else {
                throw new RuntimeException("Unknown type");
            }
            return type;
        }

    }
}
