/*
 * Drives a checkup detail screen made of a summary header, a two-page tab pager and a bottom
 * action bar. setInitialData does the main work: it clears the per-tab caches, installs or
 * refreshes TabAdapter, fills the summary and builds the bottom actions. TabAdapter builds its
 * pages through createAndSetTabMain and createAndSetTabLetters, which reuse views kept in
 * mViewCache by tab position. Swipe-to-refresh asks SwipeScrollUpCallback, which checks the sticky
 * layout and then the visible tab's scrolling view via findScrollingView. presentView must run
 * before any click, because it sets the ViewCallback that the click handlers call.
 */
package com.gallanex.app.store.presenter.impl.letter;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.contract.ContractDetailDelegate;
import com.gallanex.app.store.presenter.impl.contract.PhotoPagerAdapter;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterAndCheckupHeaders;
import com.gallanex.app.store.presenter.impl.pricing.widget.FixedLinerLayout;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.DialogHelper;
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
 * The presenter's callback is cast to the nested ViewCallback in presentView, so whatever
 * presenter drives this delegate must supply a callback implementing that interface.
 */
public class CheckupDetailDelegate extends CommonViewDelegate<ViewPresenter<ContractDetailDelegate.ViewCallback>, CheckupDetailModel> {

    static final int KEY_TAB_LETTERS = 1;

    static final int KEY_TAB_PREVIEW = 0;
    /**
     * Tab keys double as pager positions, and getCount returns KEY_TAB_MAX + 1, so KEY_TAB_MAX
     * must stay equal to the highest key; with keys 0 and 1 that gives 2 pages.
     */
    static final int KEY_TAB_MAX = KEY_TAB_LETTERS;
    /**
     * Null until presentView runs; only the related-letter click checks for null, so the other
     * handlers rely on presentView having run first.
     */
    private ViewCallback mViewCallback;

    /**
     * scrolling view of each tab, keyed by tab position
     */
    private Map<Integer, ScrollingView> mScrollingViewContainer = new HashMap<Integer, ScrollingView>();
    /**
     * inflated content view of each tab, keyed by tab position
     */
    private SparseArray<View> mViewCache = new SparseArray<View>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_checkup_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        ((SwipeRefreshLayout) getView(R.id.common_view_swipe_refresh_layout)).setEnabled(true);

        StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ((FixedRefreshLayout) mSwipeRefreshLayout).setCanChildScrollUpCallback(new SwipeScrollUpCallback(stickyNavLayout));
        // All three buttons go to onViewClick, which reads the action stored on the clicked view
        // by adjustBottomActions.
        bindClickEvent(R.id.tv_checkup_action_left,R.id.tv_checkup_action_mid,R.id.tv_checkup_action_right);

        // Buttons start hidden; adjustBottomActions decides which to show once data arrives.
        getView(R.id.tv_checkup_action_left).setVisibility(View.GONE);
        getView(R.id.tv_checkup_action_mid).setVisibility(View.GONE);
        getView(R.id.tv_checkup_action_right).setVisibility(View.GONE);

        View viewAbstract = getView(R.id.layout_pickup_checkup_abstract);
        int itemBackgroundNormal = ContextCompat.getColor(getActivity(), R.color.itemBackgroundNormal);
        ViewCompat.setBackground(viewAbstract,new ColorDrawable(itemBackgroundNormal));
        // Throws ClassCastException here if the presenter's callback does not implement
        // ViewCallback.
        this.mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
    }


    /**
     * Returns the scrollable child of the visible tab, looking it up inside TabAdapter's primary
     * view and caching it by position. For example, with current item 1 it finds
     * common_view_recycler_view and stores it under key 1. It returns null when the pager or its
     * adapter is missing.
     */
    private ScrollingView findScrollingView() {
        StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ViewPager vpContainer = (ViewPager) getView(stickyNavLayout, R.id.view_pager_container);
        if (vpContainer == null) {
            return null;
        } else {
            int currentItem = vpContainer.getCurrentItem();
            ScrollingView scrollingView = mScrollingViewContainer.get(currentItem);
            if (scrollingView != null) {
                return scrollingView;
            }
            TabAdapter tabAdapter = (TabAdapter) vpContainer.getAdapter();
            if (tabAdapter == null) {
                return null;
            }
            View contentView = tabAdapter.getPrimaryView();
            // The id is chosen by tab key: the preview tab scrolls through its scroll view, and
            // the letters tab through its recycler view.
            int scrollingViewId = 0;
            if (currentItem == CheckupDetailDelegate.KEY_TAB_PREVIEW) {
                scrollingViewId = R.id.sv_contract_main;
            } else if (currentItem == CheckupDetailDelegate.KEY_TAB_LETTERS) {
                scrollingViewId = R.id.common_view_recycler_view;
            }
            scrollingView = (ScrollingView) contentView.findViewById(scrollingViewId);
            // A null lookup result is stored too, but since get then returns null, the lookup runs
            // again on the next call.
            mScrollingViewContainer.put(currentItem, scrollingView);
            return scrollingView;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    private View createAndSetTabMain(ViewGroup container) {
        // Reads the preview model from mData, so setInitialData must have supplied data before the
        // adapter instantiates this page.
        return this.createAndSetTabMain(container, mData.getPreviewModel());
    }

    private View createAndSetTabMain(ViewGroup container, PreviewModel model) {
        // The view is inflated once per data set and reused; everything below rebinds on every
        // call, so a reused view gets a fresh adapter and sizing.
        View view = mViewCache.get(KEY_TAB_PREVIEW, null);
        if (view == null) {
            view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_contract_detail_tab_main, container, false);
            mViewCache.put(KEY_TAB_PREVIEW, view);
        }
        //把viewpager从xml文件中取到
        CustomViewPager vpImgList = (CustomViewPager) view.findViewById(R.id.view_pager);
        //关于结算单的标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_contract_content_title);
        List<String> previewPages = model.getPreviewPages();
        // Picks a title for empty versus non-empty previews, but the title is then hidden, so the
        // text has no visible effect.
        if (previewPages == null || previewPages.isEmpty()) {
            tvTitle.setText("提货函：暂无内容");
        } else {
            tvTitle.setText("结算单预览");
        }
        tvTitle.setVisibility(View.GONE);//去掉关于结算单的标题

        //设置view_pager的高度（宽高按3:4的比例）
        int screenWidth = DeviceHelper.getScreensize(getActivity())[0];
        // The card width is the screen width minus the pager's horizontal padding, and the height
        // is 4/3 of it, truncated to int. For example, a 1080 px screen with 40 px padding on each
        // side gives 1000 px wide and 1333 px high.
        int cardWidth = screenWidth - vpImgList.getPaddingLeft() - vpImgList.getPaddingRight();
        int cardHeight = (int) ((float) cardWidth * 4 / 3);
        ViewGroup.LayoutParams layoutParams = vpImgList.getLayoutParams();
        // Changes the existing LayoutParams object in place rather than assigning a new one.
        layoutParams.height = cardHeight;

        //显示viewpager的指示灯
        vpImgList.setIsVertical(false);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        // Each page click forwards the page position and its string to the callback, which is the
        // same call made by the view-checkup action.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(model.getPreviewPages());
        adapter.setOnItemClickListener(new PhotoPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                mViewCallback.onViewDetailPageClick(position, item);
            }
        });
        vpImgList.setAdapter(adapter);
        // The indicator is attached after the adapter is set so it sees the current page count.
        indicator.setViewPager(vpImgList);
        return view;
    }

    private View createAndSetTabLetters(ViewGroup container) {
        List<CheckupPickupLetterModel> data = mData.getRelatedPickupLetters();
        // A null letter list is replaced by an empty one, so the helper always receives a list and
        // the tab can show its empty state.
        return createAndSetTabLetters(container, (data == null) ? new ArrayList<CheckupPickupLetterModel>() : data);
    }

    private View createAndSetTabLetters(ViewGroup container, final List<CheckupPickupLetterModel> data) {
        // Same one-inflation-per-data-set caching as the preview tab, keyed by KEY_TAB_LETTERS.
        View view = mViewCache.get(KEY_TAB_LETTERS, null);
        if (view == null) {
            view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_contract_real_stocks, container, false);
            mViewCache.put(KEY_TAB_LETTERS, view);
        }

        FixedRecyclerView recyclerView = (FixedRecyclerView) view.findViewById(R.id.common_view_recycler_view);
        ViewStubCompatExt stub = (ViewStubCompatExt) view.findViewById(R.id.layout_real_sku_header_stub);
        View headerView = null;
        // The stub is inflated into the header on first build; once the stub is no longer found,
        // as on a reused cached view, the header is read as the wrapper's first child.
        if (stub != null) {
            stub.setLayoutResource(R.layout.layout_item_letter_in_checkup_detail);
            headerView = stub.inflate();
        } else {
            headerView = ((ViewGroup) view.findViewById(R.id.layout_real_sku_header_wrapper)).getChildAt(0);
        }
        // Clears the header background so it blends with the tab instead of looking like a list
        // row.
        ViewCompat.setBackground(headerView,null);

        View emptyView = view.findViewById(R.id.tv_empty_real_sku);
        emptyView.setVisibility(View.GONE);
        // The empty view starts hidden and is handed to the recycler view, which decides when to
        // show it.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
        }

        // Hides the total row of the shared layout, which this tab does not use.
        view.findViewById(R.id.layout_real_stock_sum).setVisibility(View.GONE);
        PickupLetterAndCheckupHeaders.setupCheckupLetterEntryHeader(headerView);
        // The header hides the warehouse field just as each row holder does, so header and rows
        // show the same fields.
        ViewHelper.setFieldVisible(headerView, R.id.tv_checkup_letter_warehouse, false);

        // A new helper is built on each bind; item clicks forward the selected letter to the
        // callback, null-checked.
        LetterRecyclerViewHelper helper = new LetterRecyclerViewHelper(recyclerView);
        helper.setOnItemEventListener(new RecyclerViewHelperAdapter.OnItemEventListenerAdapter<CheckupPickupLetterModel>() {
            @Override
            public void onItemClick(int position, CheckupPickupLetterModel item) {
                if (mViewCallback != null) {
                    mViewCallback.onRelatedLetterClick(item);
                }
            }
        });
        // setup must come before setData so the data goes into a configured recycler view.
        helper.setup();
        helper.setData(data);

        return view;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_checkup_action_left:
            case R.id.tv_checkup_action_mid:
            case R.id.tv_checkup_action_right:
                // The action code was stored on the button by adjustBottomActions; any of the
                // three ids is handled the same way.
                int action = UiActionHelper.PickupLetterActionListener.getAction(view);
                handleAction(view, action);
                break;
        }

    }

    /**
     * Maps an action code to a callback call and always returns true. Seal actions pass a code to
     * onSealClick: 2 for the business seal and 1 for the contract seal. The group action opens a
     * dialog whose choice re-enters this method with a null view, so only actions that don't read
     * the view can be chosen there.
     */
    protected boolean handleAction(View actionView, int action) {
        switch (action){
            case UiActionHelper.CheckupActionListener.ACTION_SEAL_BUSINESS:
                mViewCallback.onSealClick(2);
                break;
            case UiActionHelper.CheckupActionListener.ACTION_SEAL_CONTRACT:
                mViewCallback.onSealClick(1);
                break;
            case UiActionHelper.CheckupActionListener.ACTION_DOWNLOAD_CHECKUP:
                mViewCallback.onDownloadLetterClick();
                break;
            case UiActionHelper.CheckupActionListener.ACTION_VIEW_CHECKUP:
                // Looks for the preview image pager inside the tab pager; if the preview page
                // isn't in the container, nothing happens.
                ViewPager tabContainer = (ViewPager) getView(R.id.view_pager_container);
                ViewPager vpImgList = (ViewPager) tabContainer.findViewById(R.id.view_pager);
                if (vpImgList != null) {
                    List<String> previewPages = mData.getPreviewModel().getPreviewPages();
                    if (previewPages !=null && previewPages.size() !=0){
                        // Opens the page currently shown. For example, with five pages and current
                        // item 2, it passes index 2 and the third page string.
                        if (vpImgList.getCurrentItem() >=0 ){
                            String currentItem = previewPages.get(vpImgList.getCurrentItem());
                            mViewCallback.onViewDetailPageClick(vpImgList.getCurrentItem(),currentItem);
                            break;
                        }
                        mViewCallback.onViewDetailPageClick(0, previewPages.get(0));
                    }
                }
                break;
            case UiActionHelper.CheckupActionListener.ACTION_GROUP_OP :{
                // show the grouped actions in a selection dialog
                final List<UiActionHelper.ActionItem> actionList = (List<UiActionHelper.ActionItem>) UiActionHelper.PickupLetterActionListener.getData(actionView);
                // The dialog shows each action's text; any item that isn't an ActionItem gets no
                // label.
                ItemNameMapper mapper = new ItemNameMapper() {
                    @Override
                    public CharSequence getDisplayName(Object item) {
                        if (item instanceof UiActionHelper.ActionItem) {
                            return ((UiActionHelper.ActionItem) item).text;
                        }
                        return null;
                    }
                };
                DialogHelper.OnAlertSelectId listener = new DialogHelper.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // which is the index of the chosen row, which lines up with actionList
                        // because the dialog is built from that list.
                        UiActionHelper.ActionItem selectItem = actionList.get(which);
                        int action = selectItem.action;
                        handleAction(null, action);
                    }
                };
                DialogHelper.showDialog(getActivity(), "温馨提示", actionList,mapper,listener,null,
                        false,false,null,null,true,true,false);
                break;
            }

        }
        return true;
    }


    /**
     * Builds the action list from checkup status, exchange direction and admin flag, and collapses
     * it into a single left button that opens a choice dialog. With no status, or an empty list,
     * the whole bottom bar is hidden.
     */
    private void adjustBottomActions() {
        CheckupDetailModel checkOut = mData;
        View mcvActionContainer = getView(R.id.layout_checkup_bottom);
        TextView tvLeft = (TextView) getView(mcvActionContainer, R.id.tv_checkup_action_left);
        TextView tvMiddle = (TextView) getView(mcvActionContainer, R.id.tv_checkup_action_mid);
        TextView tvRight = (TextView) getView(mcvActionContainer, R.id.tv_checkup_action_right);

        // Default visibility, overwritten by one of the branches below.
        mcvActionContainer.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.VISIBLE);
        tvMiddle.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        CheckupDetailModel pickupLetter = checkOut;
        List<UiActionHelper.ActionItem> actionList = null;
        CommonEnums.CheckupStatus status = pickupLetter.getCheckupStatus();
        if (status != null) {
            CommonEnums.ExchangeDirection checkupDirection = QuotationHelper.getCheckupDirection(checkOut);
            boolean admin = UserDataHelper.isUserAdmin();
            actionList = UiActionHelper.CheckupActionListener.buildGroupActionList(status, checkupDirection ,admin);
        }

        if (actionList != null && actionList.size() > 0) {
            mcvActionContainer.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            tvMiddle.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            // Stores the group action and the full list on the button; onViewClick and
            // handleAction read them back when it is tapped.
            tvLeft.setText("操作");
            UiActionHelper.PickupLetterActionListener.setAction(tvLeft,UiActionHelper.CheckupActionListener.ACTION_GROUP_OP);
            UiActionHelper.PickupLetterActionListener.setData(tvLeft, actionList);
        } else {
            mcvActionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInitialData(CheckupDetailModel data) {
        // The base call comes first; the tab builders reached below read mData.
        super.setInitialData(data);

        // reset cache
        mScrollingViewContainer.clear();
        mViewCache.clear();

        StickyNavLayout stickyNavLayout = (StickyNavLayout) getView(R.id.view_sticky_nav);
        ViewPager vpContainer = (ViewPager) getView(stickyNavLayout, R.id.view_pager_container);
        // On later calls the existing adapter is notified; since getItemPosition returns
        // POSITION_NONE, every page is destroyed and re-instantiated. On the first call the
        // adapter is created and linked to the tab strip.
        if (vpContainer.getAdapter() instanceof TabAdapter) {
            vpContainer.getAdapter().notifyDataSetChanged();
        } else {
            PagerAdapter tabAdapter = new TabAdapter();
            vpContainer.setAdapter(tabAdapter);
            TabLayout tabLayout = (TabLayout) getView(stickyNavLayout, R.id.tabs);
            tabLayout.setupWithViewPager(vpContainer);
        }

        // Summary and actions come after the pager so they are also refreshed on every data
        // change.
        populateCheckupAbstract(data);
        adjustBottomActions();
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    void setTextColor(int viewId, int TextColor){
        TextView view = (TextView) getView(viewId);
        view.setTextColor(TextColor);
    }
    private void populateCheckupAbstract(CheckupDetailModel data){

        // Cancelled color is the default, so any status not listed below, or a null status, shows
        // in that color.
        int color = R.color.colorContractCancelled;
        CommonEnums.CheckupStatus status = data.getCheckupStatus();
        if (status!=null){
            // Status text is set only when a status exists; with a null status the field keeps its
            // previous text.
            setText(R.id.tv_checkup_status,status.getValue());
            switch (status){
                case STATUS_PENDING_SEALED_BOTH:
                case STATUS_PENDING_SEALED_BUYER:
                case STATUS_PENDING_SEALED_SELLER:
                    // The three pending-seal states share the pending color; finished uses the
                    // signed color.
                    color = R.color.colorContractSignPending;
                    break;
                case STATUS_FINISHED:
                    color = R.color.colorContractSigned;
                    break;
                case STATUS_CANCELLED:
                    color = R.color.colorContractCancelled;
                    break;
            }
        }else {
            setTextColor(R.id.tv_checkup_status,ContextCompat.getColor(getActivity(), R.color.colorContractCancelled));
        }


        setTextColor(R.id.tv_checkup_status,ContextCompat.getColor(getActivity(), color));
        setText(R.id.tv_checkup_no,data.getCheckupDisplayNo());
        setText(R.id.tv_checkup_letter_no,data.getDisplayPickupLetterNos());
        setText(R.id.tv_checkup_money_receivable,data.getTotalMoneyReceivable());
        setText(R.id.tv_checkup_money_received,data.getTotalMoneyReceived());
        setText(R.id.tv_checkup_amount,data.getTotalAmount());
        // A missing creation date shows as "-" instead of a formatted date.
        setText(R.id.tv_checkup_created_at,(data.getCreatedDate() == null)?"-":DateHelper.formatDate(data.getCreatedDate()));

        // Fixed markers: partner1 is always the buyer and partner2 always the seller, matching the
        // company fields below.
        setText(R.id.tv_checkup_marker_partner1,"买");
        setText(R.id.tv_checkup_marker_partner2,"卖");

        setText(R.id.tv_checkup_partner1, QuotationHelper.getCompanyNameShort(data.getBuyerCompany()));
        setText(R.id.tv_checkup_partner2,QuotationHelper.getCompanyNameShort(data.getSellerCompany()));

        setText(R.id.tv_checkup_creator,QuotationHelper.getCheckupCreatorFullName(data));
    }
    /**
     * Reports whether the refresh layout's content can still scroll up. It returns true while the
     * sticky layout is scrolled (scrollY > 0), so a downward drag first brings the header back.
     * Otherwise it asks the current tab's scrolling view.
     */
    class SwipeScrollUpCallback implements FixedRefreshLayout.CanChildScrollUpCallback {
        private StickyNavLayout mStickyNavLayout;

        public SwipeScrollUpCallback(StickyNavLayout stickyNavLayout) {
            this.mStickyNavLayout = stickyNavLayout;
        }

        @Override
        public Boolean canSwipeRefreshChildScrollUp() {
            return mStickyNavLayout.getScrollY() > 0 ? true : canChildScrollUp();
        }

        boolean canChildScrollUp() {
            ScrollingView scrollingView = findScrollingView();
            // Direction -1 checks upward scrolling; with no scrolling view found it reports false,
            // which lets the refresh start.
            return scrollingView == null ? false :
                    ViewCompat.canScrollVertically((View) scrollingView, -1);
        }
    }

    /**
     * Binds related pickup letters to the letters tab; each row is a PickupLetterItemHolder.
     */
    public static class LetterRecyclerViewHelper extends RecyclerViewHelperAdapter<CheckupPickupLetterModel> {

        public LetterRecyclerViewHelper(RecyclerView mRecyclerView) {
            super(mRecyclerView);
        }

        @Override
        protected AbsItemViewHolder<CheckupPickupLetterModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> listener) {
            AbsItemViewHolder holder = new PickupLetterItemHolder(parent, listener);
            return holder;
        }

        class PickupLetterItemHolder extends AbsItemViewHolder<CheckupPickupLetterModel> implements View.OnLayoutChangeListener {

            public PickupLetterItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> listener) {
                // Rows use the same layout as the letters tab header, so header and rows have the
                // same fields.
                super(parent, R.layout.layout_item_letter_in_checkup_detail, null, listener);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // The row's root view must be a FixedLinerLayout, or the cast on the next line
                // throws.
                this.itemView.addOnLayoutChangeListener(this);
                ((FixedLinerLayout) this.itemView).setViewTag("_checkup_letter_layout_");

                ViewHelper.setFieldVisible(this.itemView, R.id.tv_checkup_letter_warehouse, false);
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

            @Override
            protected void onBindView(CheckupPickupLetterModel data) {
                // All row field filling goes through the shared helper that also serves pickup
                // letter entries.
                PickupLetterAndCheckupHeaders.populateCheckupLetterEntry(this, data);
            }

            @Override
            protected void onBindView(int position, CheckupPickupLetterModel item) {
                super.onBindView(position, item);
            }

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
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
    }

    /**
     * Implemented by the presenter's callback and reached through mViewCallback. onSealClick
     * receives 1 for the contract seal and 2 for the business seal, as sent by handleAction.
     */
    public interface ViewCallback extends CommonViewDelegateCallback{
        void onViewDetailPageClick(int adapterPosition, String item);

        void onRelatedLetterClick(CheckupPickupLetterModel item);

        void onSealClick(int mainSeal);

        void onDownloadLetterClick();
    }


    /**
     * Supplies the two tab pages and remembers the primary page so findScrollingView can search
     * it.
     */
    private class TabAdapter extends PagerAdapter {

        private View mPrimaryView;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than the two tab keys get a null title.
            String title = null;
            switch (position){
                case KEY_TAB_PREVIEW:
                    title = "结算单预览";
                    break;
                case KEY_TAB_LETTERS:
                    title = "关联提货函";
                    break;
            }
            return title;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View pageContainer = createContent(container, position);
            // The page id is set to its position, 0 or 1, and the view itself is returned as the
            // key, which isViewFromObject checks by identity.
            pageContainer.setId(position);
            container.addView(pageContainer, new ViewPager.LayoutParams());
            return pageContainer;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page currently shown; findScrollingView reads it through getPrimaryView.
            mPrimaryView = (View) object;
        }

        @Override
        public int getCount() {
            // Two pages, positions 0 and 1.
            return KEY_TAB_MAX + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private View createContent(ViewGroup container, int position) {
            View view;
            if (position == KEY_TAB_PREVIEW){
                view = createAndSetTabMain(container);
            } else if (position == KEY_TAB_LETTERS){
                view = createAndSetTabLetters(container);
            } else {
                // Positions outside the two tab keys throw; getCount keeps the pager from asking
                // for them.
                throw new RuntimeException("Error");
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged in setInitialData rebuilds all
            // pages from the cleared caches.
            return POSITION_NONE;
        }

        public View getPrimaryView() {
            return mPrimaryView;
        }
    }
}
