/*
 * Shows the detail screen of one pickup letter: a summary header, a three-page tabbed pager and a
 * bottom action button. Each call to setInitialData clears the per-tab caches and installs or
 * refreshes the TabAdapter. It then fills the summary and rebuilds the action list. The adapter
 * builds pages lazily through the createAndSetTab methods, which reuse page views cached by tab
 * index. Clicks from the bottom button, the group-action dialog, list rows, preview pages and the
 * note dialog are forwarded to mViewCallback, which is only assigned in presentView.
 * Pull-to-refresh is gated by SwipeScrollUpCallback, which checks the sticky layout's scroll and
 * the current tab's scrolling view.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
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
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.pager.CirclePageIndicator;
import com.gallanex.app.store.widget.pager.CustomViewPager;
import com.gallanex.app.store.widget.sticky.StickyNavLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The presenter type names ContractDetailDelegate.ViewCallback as its callback, but presentView
 * casts the presenter's callback to this class's own ViewCallback. The presenter must therefore
 * supply an object implementing both.
 */
public class PickupLetterDetailDelegate extends CommonViewDelegate<ViewPresenter<ContractDetailDelegate.ViewCallback>, PickupLetterDetailModel> {

    static final int INDEX_TAB_MAX = 2;
    /**
     * Pager positions for the three tabs. They key mViewCache and mScrollingViewContainer and pick
     * branches in getPageTitle, createContent and findScrollingView, so all of these must use the
     * same order.
     */
    static final int INDEX_TAB_PREVIEW = 0;
    static final int INDEX_TAB_CONTRACTS = 1;
    static final int INDEX_TAB_CHECKUP = 2;

    /**
     * Null until presentView runs. The row click handlers check for null; handleAction and the
     * preview and note listeners call it directly.
     */
    private ViewCallback mViewCallback;
    /**
     * Maps a pager position to the scrolling view found inside that page, filled lazily by
     * findScrollingView. setInitialData clears it because the pages are rebuilt and the old views
     * no longer apply.
     */
    private Map<Integer, ScrollingView> mScrollingViewContainer = new HashMap<>();
    /**
     * Root view of each tab page, keyed by tab index, so a page that the pager destroys and
     * re-instantiates reuses its inflated view instead of inflating again. Cleared on every new
     * data set.
     */
    private SparseArray<View> mViewCache = new SparseArray<>();

    public PickupLetterDetailDelegate() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pickup_letter_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        final SwipeRefreshLayout refreshLayout = this.getView(R.id.common_view_swipe_refresh_layout);
        // Refresh is enabled here; whether a downward pull actually refreshes is decided per
        // gesture by the callback installed next.
        refreshLayout.setEnabled(true);
        final StickyNavLayout stickyNavLayout = this.getView(R.id.view_sticky_nav);
        ((FixedRefreshLayout) mSwipeRefreshLayout).setCanChildScrollUpCallback(new SwipeScrollUpCallback(stickyNavLayout));

        // All three buttons are bound once and then hidden. adjustBottomActions later shows only
        // the left one, and only when there are actions for the current letter.
        this.bindClickEvent(R.id.tv_letter_action_left, R.id.tv_letter_action_mid, R.id.tv_letter_action_right);
        this.getView(R.id.tv_letter_action_left).setVisibility(View.GONE);
        this.getView(R.id.tv_letter_action_mid).setVisibility(View.GONE);
        this.getView(R.id.tv_letter_action_right).setVisibility(View.GONE);
        View abstractLayout = this.getView(R.id.layout_pickup_letter_abstract);
        int headerColor = ContextCompat.getColor(this.getActivity(), R.color.itemBackgroundNormal);
        // Gives the summary block a solid background taken from the itemBackgroundNormal color
        // resource.
        ViewCompat.setBackground(abstractLayout, new ColorDrawable(headerColor));

        // Cast to this class's ViewCallback; it throws ClassCastException if the presenter's
        // callback does not implement it.
        mViewCallback = (ViewCallback) this.getViewPresenter().getViewCallback();

    }

    /**
     * Finds the view that should scroll before a pull can refresh, on the page now shown. The
     * cache is checked by position first. On a miss, the id is chosen from the position: 0 uses
     * sv_contract_main, and 1 and 2 use common_view_recycler_view. The view is then looked up
     * inside the adapter's primary view. Example: currentItem 2 leaves id at 0, so it falls back
     * to the recycler view. It returns null when the pager or its adapter is absent.
     */
    private ScrollingView findScrollingView() {
        final StickyNavLayout stickyNavLayout = this.getView(R.id.view_sticky_nav);
        ViewPager viewPager = this.getView(stickyNavLayout, R.id.view_pager_container);
        if (viewPager == null) {
            return null;
        }
        final int currentItem = viewPager.getCurrentItem();
        ScrollingView view = mScrollingViewContainer.get(currentItem);
        if (view == null) {
            TabAdapter currentAdapter = (TabAdapter) viewPager.getAdapter();
            if (currentAdapter == null) return null;
            final View primaryView = currentAdapter.getPrimaryView();
            // Zero marks "no id chosen yet", since generated resource ids are never 0.
            int id = 0;
            if (currentItem == INDEX_TAB_PREVIEW) {
                id = R.id.sv_contract_main;
            } else if (currentItem == INDEX_TAB_CONTRACTS) {
                id = R.id.common_view_recycler_view;
            }
            if (id == 0) {
                id = R.id.common_view_recycler_view;
            }
            final ScrollingView scrolledView = (ScrollingView) primaryView.findViewById(id);
            view = scrolledView;
            // If findViewById found nothing, a null value is stored. HashMap.get then returns null
            // again, so the lookup is repeated on the next call rather than remembered.
            mScrollingViewContainer.put(currentItem, view);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Adds no behavior; refresh handling is entirely in the superclass.
        super.onRefresh();
    }

    private View createAndSetTabMain(ViewGroup container) {
        // Reads the preview from the current mData, so setInitialData must have supplied data
        // before the pager builds this page.
        return createAndSetTabMain(container, this.mData.getPreviewModel());
    }

    private View createAndSetTabMain(ViewGroup container, PreviewModel preview) {
        // A cached view is reused as is, but the block below still re-applies its title, size and
        // a new adapter each time.
        View mainView = mViewCache.get(INDEX_TAB_PREVIEW, null);
        if (mainView == null) {
            mainView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_contract_detail_tab_main, container, false);
            mViewCache.put(INDEX_TAB_PREVIEW, mainView);
        }

        CustomViewPager pager = (CustomViewPager) mainView.findViewById(R.id.view_pager);
        {
            TextView titleView = (TextView) mainView.findViewById(R.id.tv_contract_content_title);
            List<String> pages = preview.getPreviewPages();
            // The title depends on whether the preview has any pages; a null list counts as empty.
            if (pages != null && !pages.isEmpty()) {
                titleView.setText("提货函预览");
            } else {
                titleView.setText("提货函：暂无内容");
            }
            // The pager height is a 3:4 portrait box over the usable width. Example: a screen
            // width of 1080 with 30 px padding on each side gives 1020, so the height is 4×1020/3
            // = 1360. A width of 1000 gives 1333.33, truncated to 1333.
            int screenWidth = DeviceHelper.getScreensize(this.getActivity())[0];
            screenWidth -= pager.getPaddingLeft();
            screenWidth -= pager.getPaddingRight();
            int measuredWidth = screenWidth;
            int vHeight = (int) (4.0f * measuredWidth / 3.0f);
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            params.height = vHeight;
            // Pages in the preview pager are swiped horizontally.
            pager.setIsVertical(false);
            titleView.setVisibility(View.GONE);
            final CirclePageIndicator indicator = (CirclePageIndicator) mainView.findViewById(R.id.indicator);

            // A new adapter is created on every call, even for a cached view. Each page click
            // reports its position and url to the callback.
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(
                    preview.getPreviewPages()
            );
            adapter.setOnItemClickListener(new PhotoPagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String url) {
                    mViewCallback.onViewLetterClick(position, url);
                }
            });
            pager.setAdapter(adapter);
            // The indicator is attached after setAdapter so it reads the new adapter's page count.
            indicator.setViewPager(pager);
        }

        return mainView;
    }

    /**
     * Uses layout_contract_real_stocks as the page container and puts the given header layout into
     * its header slot.
     */
    public static Tuple3<View, RecyclerView, View> createAndCachePage(Context activity, ViewGroup container, SparseArray<View> cache, int cacheKey, int headerLayoutId) {
        return createAndCachePage(activity, container, cache, cacheKey, R.layout.layout_contract_real_stocks, headerLayoutId);
    }

    /**
     * Builds or reuses a list page and returns the page root, its recycler view and its header as
     * a Tuple3. The page is inflated only when the cache has nothing under cacheKey. The header
     * comes from the stub, inflated with headerLayoutId, when the stub is still present. When it
     * is no longer found, as on a cached page whose stub was already inflated, the header is the
     * first child of layout_real_sku_header_wrapper. The recycler view must be a
     * FixedRecyclerView.
     */
    public static Tuple3<View, RecyclerView, View> createAndCachePage(Context activity, ViewGroup container, SparseArray<View> cache, int cacheKey, int containerLayoutId, int headerLayoutId) {
        View mainView = cache.get(cacheKey, null);
        if (mainView == null) {
            mainView = LayoutInflater.from(activity).inflate(containerLayoutId, container, false);
            cache.put(cacheKey, mainView);
        }

        FixedRecyclerView recyclerView = (FixedRecyclerView) mainView.findViewById(R.id.common_view_recycler_view);
        View header;
        ViewStubCompatExt headerStub = (ViewStubCompatExt) mainView.findViewById(R.id.layout_real_sku_header_stub);
        if (headerStub != null) {
            headerStub.setLayoutResource(headerLayoutId);
            header = headerStub.inflate();
        } else {
            header = ((ViewGroup) mainView.findViewById(R.id.layout_real_sku_header_wrapper)).getChildAt(0);
        }
        // The header's own background is cleared, so the page background shows behind it.
        ViewCompat.setBackground(header, null);
        View emptyLayout = mainView.findViewById(R.id.tv_empty_real_sku);
        emptyLayout.setVisibility(View.GONE);
        // The recycler view gets the empty layout as its empty view, so an empty data list shows
        // that layout.
        if (emptyLayout != null) {
            recyclerView.setEmptyView(emptyLayout);
        }
        // The stock-sum area of the shared container layout is always hidden on these pages.
        mainView.findViewById(R.id.layout_real_stock_sum).setVisibility(View.GONE);
        return new Tuple3<>(mainView, recyclerView, header);
    }

    private View createAndSetTabCheckups(ViewGroup container) {
        // The header layout is the same layout each checkup row inflates, so the header lines up
        // with the rows beneath it.
        Tuple3<View, RecyclerView, View> pageParts = createAndCachePage(this.getActivity(), container, mViewCache, INDEX_TAB_CHECKUP, R.layout.layout_item_checkup_in_pickup_detail);
        View mainView = pageParts.getData1();
        RecyclerView recyclerView = pageParts.getData2();
        View header = pageParts.getData3();

        PickupLetterAndCheckupHeaders.setupLetterCheckupHeader(header);

        // A new helper is created and set up on each build, including on a cached page view.
        CheckupsRecyclerViewHelperImpl recyclerViewHelper = new CheckupsRecyclerViewHelperImpl(recyclerView);
        recyclerViewHelper.setup();

        List<CheckupModel> checkupModels = null;
        CheckupModel checkupModel = mData.getRelatedCheckupModel();
        if (checkupModel != null) {
            // The letter has at most one related checkup, so the list holds zero or one entry. An
            // empty list leaves the empty view showing.
            checkupModels = Arrays.asList(checkupModel);
        }
        if (checkupModels == null) {
            checkupModels = new ArrayList<>();
        }
        recyclerViewHelper.setData(checkupModels);
        return mainView;
    }

    private View createAndSetTabContracts(ViewGroup container) {
        List<ContractModel> contractModels = null;
        if (mData.getContractModel() == null) {
            contractModels = null;
        } else {
            // With a contract present, the single row is its getContractAsModel value; otherwise
            // the list is empty and the empty view shows.
            contractModels = Arrays.asList(mData.getContractAsModel());
        }
        if (contractModels == null) {
            contractModels = new ArrayList<>();
        }
        // The header uses the same layout as each contract row, so the columns line up.
        Tuple3<View, RecyclerView, View> pageParts = createAndCachePage(this.getActivity(), container, mViewCache, INDEX_TAB_CONTRACTS, R.layout.layout_item_letter_contract);
        View mainView = pageParts.getData1();
        RecyclerView recyclerView = pageParts.getData2();
        View header = pageParts.getData3();

        // Fills the header view through PickupLetterAndCheckupHeaders.
        PickupLetterAndCheckupHeaders.setupLetterContractHeader(header);

        ContractsRecyclerViewHelperImpl recyclerViewHelper = new ContractsRecyclerViewHelperImpl(recyclerView);
        recyclerViewHelper.setup();
        recyclerViewHelper.setData(contractModels);
        return mainView;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_letter_action_left:
            case R.id.tv_letter_action_mid:
            case R.id.tv_letter_action_right: {
                handleAction(v, UiActionHelper.PickupLetterActionListener.getAction(v));
                break;
            }
        }
    }

    /**
     * Turns an action code into a callback call. It returns true for every code, including unknown
     * ones, which are ignored. The group-operation dialog calls this again with a null view, so
     * only ACTION_GROUP_OP reads v.
     */
    protected boolean handleAction(View v, int action) {
        switch (action) {
            case UiActionHelper.PickupLetterActionListener.ACTION_VIEW_LETTER: {
                // Looks up the preview page's inner pager through the tab container. It stops
                // quietly when that page is not present or the preview has no pages.
                ViewPager viewPager = this.getView(R.id.view_pager_container);
                ViewPager pager = (ViewPager) viewPager.findViewById(R.id.view_pager);
                if (pager == null) break;
                List<String> urls = mData.getPreviewModel().getPreviewPages();
                if (urls == null || urls.size() == 0) break;
                if (pager.getCurrentItem() >= 0) {
                    // Sends the page now shown in the preview pager together with its url.
                    String url = urls.get(pager.getCurrentItem());
                    mViewCallback.onViewLetterClick(pager.getCurrentItem(), url);
                    break;
                }

                mViewCallback.onViewLetterClick(0, urls.get(0));
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_DOWNLOAD_LETTER: {
                mViewCallback.onDownloadLetterClick();
                break;
            }


            case UiActionHelper.PickupLetterActionListener.ACTION_MARK_LETTER: {
                // The note currently shown in the summary seeds the edit dialog, and it is also
                // the value that later edits are compared against.
                String note = this.getTextValue(R.id.tv_letter_note);
                this.showNoteEditionDialog(note);
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_EDIT_LETTER: {
                mViewCallback.onEditLetterClick();
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_CONFIRM_LETTER: {
                mViewCallback.onConfirmLetterClick();
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_REFUSE_LETTER: {
                mViewCallback.onRefuseLetterClick();
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_CANCEL_LETTER: {
                mViewCallback.onCancelLetterClick();
                break;
            }
            case UiActionHelper.PickupLetterActionListener.ACTION_TO_GENERATE_CHECKUP: {
                mViewCallback.onGenerateCheckupClick();
                break;
            }
            case UiActionHelper.PickupLetterActionListener.ACTION_SEAL_BUSINESS: {
                // The seal actions share one callback: 2 is passed for ACTION_SEAL_BUSINESS and 1
                // for ACTION_SEAL_CONTRACT.
                mViewCallback.onSealClick(2);
                break;
            }
            case UiActionHelper.PickupLetterActionListener.ACTION_SEAL_CONTRACT: {
                mViewCallback.onSealClick(1);
                break;
            }

            case UiActionHelper.PickupLetterActionListener.ACTION_GROUP_OP: {
                // The list was attached to the left button by adjustBottomActions through setData.
                // It is an unchecked cast, so the stored data must be a list of ActionItem.
                final List<UiActionHelper.ActionItem> actionList = (List<UiActionHelper.ActionItem>) UiActionHelper.PickupLetterActionListener.getData(v);
                ItemNameMapper itemNameMapper = new ItemNameMapper() {
                    @Override
                    public CharSequence getDisplayName(Object o) {
                        // Any item that is not an ActionItem has no display name.
                        return o instanceof UiActionHelper.ActionItem ? ((UiActionHelper.ActionItem) o).text : null;
                    }
                };
                DialogHelper.OnAlertSelectId clickListener = new DialogHelper.OnAlertSelectId() {
                    @Override
                    public void onClick(int selectedId) {
                        // The selected position indexes the same list the dialog displays. The
                        // chosen item's action code goes back into handleAction with a null view.
                        UiActionHelper.ActionItem data = actionList.get(selectedId);
                        int code = data.action;
                        handleAction(null, code);
                    }
                };
                // Shows the action list as a selectable dialog with a fixed title. The boolean
                // flags and null arguments are passed to DialogHelper unchanged.
                DialogHelper.showDialog(getActivity(), "温馨提示"
                        , actionList, itemNameMapper, clickListener,
                        null, false, false, null, null, true, true, false);
                break;
            }

        }
        return true;
    }

    /**
     * Opens a note dialog prefilled with the current note, with the caret at its end. The confirm
     * button is enabled only while the text is 30 characters or fewer. After confirm, the callback
     * is told only when the note differs from the original.
     */
    private void showNoteEditionDialog(String currentNote) {
        final String content = currentNote;

        // The presenter's context may wrap an activity; scanForActivity finds the activity that
        // hosts the dialog.
        StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(this.getViewPresenter().getContext()),
                R.layout.dialog_order_edit_note
                , "订单备注", null, "取消", "确定", 0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final Dialog realDialog = (Dialog) dialog;
                        // Both views are found through the dialog window's decor view, so
                        // dialog_order_edit_note must contain tv_confirm and et_order_note.
                        TextView confirmView = (TextView) realDialog.getWindow().getDecorView().findViewById(R.id.tv_confirm);
                        EditText contentView = (EditText) realDialog.getWindow().getDecorView().findViewById(R.id.et_order_note);
                        contentView.setText(content);
                        contentView.requestFocus();
                        // Puts the caret after the last character so typing appends to the
                        // existing note.
                        contentView.setSelection(contentView.getText().toString().length());
                        EditTextViewHelper.addTextChangedListener(contentView,
                                new TextWatcher() {
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    public void afterTextChanged(Editable s) {
                                        // Notes longer than 30 characters cannot be confirmed
                                        boolean valid = s.toString().length() <= 30;
                                        // Example: typing a 31st character disables confirm, and
                                        // deleting back to 30 enables it again.
                                        confirmView.setEnabled(valid);
                                    }
                                });
                    }
                }, new StyleHelper.DialogConfirmChecker<View>() {
                    @Override
                    public boolean onConfirmClick(StyleHelper.DialogResult<View> viewDialogResult) {
                        return true;
                    }
                }).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
            @Override
            public void call(StyleHelper.DialogResult<View> result) {
                // Focus is cleared before the result is checked, whichever button closed the
                // dialog.
                TextView editView = (TextView) result.contentView.findViewById(R.id.et_order_note);
                editView.clearFocus();
                // A result of 1 is treated as confirm. Any other value, and an unchanged note,
                // sends nothing.
                if (result != null && result.result == 1) {
                    String note = editView.getText().toString();
                    if (!note.equals(content)) {
                        mViewCallback.onMarkLetterClick(note);
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the bottom bar for the current letter. All buttons are reset to a single visible
     * left button. The action list is built from the letter's status, the user's side of the
     * exchange, admin rights and whether a checkup was generated. A null status yields no list.
     * With one or more actions, the left button becomes a group button that carries the list;
     * otherwise the whole bar is hidden.
     */
    private void adjustBottomActions() {
        // This local shadows the mData field but refers to the same object.
        PickupLetterDetailModel mData = this.mData;
        View bottomActionsLayout = this.getView(R.id.layout_letter_bottom);
        TextView actionLeft = this.getView(bottomActionsLayout, R.id.tv_letter_action_left);
        TextView actionMiddle = this.getView(bottomActionsLayout, R.id.tv_letter_action_mid);
        TextView actionRight = this.getView(bottomActionsLayout, R.id.tv_letter_action_right);
        bottomActionsLayout.setVisibility(View.VISIBLE);
        actionLeft.setVisibility(View.VISIBLE);
        actionMiddle.setVisibility(View.GONE);
        actionRight.setVisibility(View.GONE);

        PickupLetterModel letter = mData;
        List<UiActionHelper.ActionItem> actions = null;

        CommonEnums.PickupLetterStatus contractStatus = letter.getStatus();
        if (contractStatus != null) {

            CommonEnums.ExchangeDirection role = QuotationHelper.getLetterExchangeDirection(mData);

            boolean isAdmin = UserDataHelper.isUserAdmin();
            boolean isGenerated = mData.isCheckupGenerated();

            boolean isDebug = false;
            if (isDebug) {
                isGenerated = false;
            }
            // The action list returned here is what the group dialog shows later; an empty or null
            // list hides the bar.
            actions = UiActionHelper.PickupLetterActionListener.buildGroupActionList(
                    contractStatus, role, isAdmin,isGenerated);
        }
        if (actions != null && actions.size() > 0) {
            bottomActionsLayout.setVisibility(View.VISIBLE);
            actionLeft.setVisibility(View.VISIBLE);
            actionMiddle.setVisibility(View.GONE);
            actionRight.setVisibility(View.GONE);
            actionLeft.setText("操作");
            // Tags the button with ACTION_GROUP_OP so onViewClick sends it to the dialog branch,
            // and stores the list it will show.
            UiActionHelper.PickupLetterActionListener.setAction(actionLeft, UiActionHelper.PickupLetterActionListener.ACTION_GROUP_OP);
            UiActionHelper.PickupLetterActionListener.setData(actionLeft, actions);
        } else {
            bottomActionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInitialData(PickupLetterDetailModel data) {
        super.setInitialData(data);
        mScrollingViewContainer.clear();
        mViewCache.clear();
        final StickyNavLayout stickyNavLayout = this.getView(R.id.view_sticky_nav);
        ViewPager viewPager = this.getView(stickyNavLayout, R.id.view_pager_container);
        if (viewPager.getAdapter() instanceof TabAdapter) {
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            PagerAdapter termsAdapter = new TabAdapter();
            viewPager.setAdapter(termsAdapter);
            TabLayout tabLayout = this.getView(stickyNavLayout, R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        }
        // The summary and the action bar are refreshed after the pager so that all three reflect
        // the same data.
        populateLetterAbstract(data);
        adjustBottomActions();
    }

    /**
     * Sets the color of a TextView found by id in this delegate's view.
     */
    void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /**
     * Fills the summary header from the letter. The note row is hidden for the BUY side and shown
     * otherwise. The status text gets a color by state: the three pending states use the pending
     * color, cancelled and unknown states use the cancelled color, and finished uses the signed
     * color. Buyer and seller are always shown in that order, each with a fixed marker.
     */
    private void populateLetterAbstract(PickupLetterDetailModel item) {
        Context context = this.getActivity();

        CommonEnums.ExchangeDirection role = QuotationHelper.getLetterExchangeDirection(item);
        View noteView = this.getView(R.id.tv_letter_note);
        // Hides the note's parent row, so its label disappears along with the value.
        ViewGroup group = (ViewGroup) noteView.getParent();
        if (role == CommonEnums.ExchangeDirection.BUY) {
            group.setVisibility(View.GONE); //买家不显示
        } else {
            group.setVisibility(View.VISIBLE);
        }
        this.setText(R.id.tv_letter_no, item.getDisplayNo());
        CommonEnums.PickupLetterStatus status = item.getStatus();
        if (status != null) {
            this.setText(R.id.tv_letter_status, status.getValue());
            switch (status) {
                case STATUS_PENDING_SEALLED:
                case STATUS_PENDING_UNSEALLED:
                case STATUS_CONFIRMED_UNSEALLED:
                    setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractSignPending));
                    break;
                case STATUS_CANCELLED:
                    setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                    break;
                case STATUS_FINISHED:
                    setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractSigned));
                    break;
                default:
                    // Any state not listed, and a null status below, falls back to the cancelled
                    // color.
                    setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                    break;
            }
        } else {
            setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
        }

        this.setText(R.id.tv_letter_marker_partner1, "买");
        this.setText(R.id.tv_letter_marker_partner2, "卖");
        this.setText(R.id.tv_letter_partner1, QuotationHelper.getLetterExchangePartner(item, CommonEnums.ExchangeDirection.BUY));
        this.setText(R.id.tv_letter_partner2, QuotationHelper.getLetterExchangePartner(item, CommonEnums.ExchangeDirection.SELL));

        this.setText(R.id.tv_letter_product, QuotationHelper.getLetterProductName(item));
        // A missing delivery type shows as empty text rather than failing.
        this.setText(R.id.tv_letter_type, item.getDeliveryType() == null ? "" : item.getDeliveryType().getName());
        this.setText(R.id.tv_letter_note, item.getNote());

        this.setText(R.id.tv_letter_amount, item.getTotalAmount());
        // The creation date is shown as year-month-day only.
        this.setText(R.id.tv_letter_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));

        this.setText(R.id.tv_pickup_letter_creator, QuotationHelper.getPickupLetterCreatorFullName(item));
    }

    /**
     * List helper for the checkup tab. Only a plain row click does anything, and it forwards the
     * row's checkup; paging, scroll, long-click and child clicks are ignored.
     */
    protected class CheckupsRecyclerViewHelperImpl extends RecyclerViewHelper<CheckupModel> {
        public CheckupsRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onItemClick(int position, CheckupModel item) {
            // Guards against a click arriving before presentView has set the callback.
            if (mViewCallback != null)
                mViewCallback.onRelatedCheckupClick(item);
        }

        @Override
        protected void onItemLongClick(int position, CheckupModel item) {

        }

        @Override
        protected void onItemChildClick(int position, View childView, CheckupModel item, Object childId) {

        }

        @Override
        protected AbsItemViewHolder<CheckupModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupModel> listener) {
            // Each row gets a CheckupItemHolder bound to the helper's event listener.
            AbsItemViewHolder<CheckupModel> holder = new CheckupItemHolder(parent, listener);
            return holder;
        }


        /**
         * Row holder for a checkup. Its layout is the same one used as the tab header, and rows
         * are filled by PickupLetterAndCheckupHeaders.populateLetterCheckupEntry.
         */
        class CheckupItemHolder extends AbsItemViewHolder<CheckupModel> implements View.OnLayoutChangeListener {

            public CheckupItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CheckupModel> eventListener) {
                super(parent, R.layout.layout_item_checkup_in_pickup_detail, null, eventListener);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                itemView.addOnLayoutChangeListener(this);
                ((FixedLinerLayout) itemView).setViewTag("_pickup_checkup_layout_");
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
            protected void onBindView(CheckupModel item) {
                // Fills the row from the model through PickupLetterAndCheckupHeaders.
                PickupLetterAndCheckupHeaders.populateLetterCheckupEntry(this, item);
            }

            @Override
            protected void onBindView(int position, CheckupModel item) {
                super.onBindView(position, item);
            }


            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        }
    }


    /**
     * List helper for the related-contract tab, built like the checkup helper. Only a row click is
     * handled, and it forwards the contract.
     */
    protected class ContractsRecyclerViewHelperImpl extends RecyclerViewHelper<ContractModel> {
        public ContractsRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onItemClick(int position, ContractModel item) {
            // Guards against a click arriving before the callback is set.
            if (mViewCallback != null)
                mViewCallback.onRelatedContractClick(item);
        }

        @Override
        protected void onItemLongClick(int position, ContractModel item) {

        }

        @Override
        protected void onItemChildClick(int position, View childView, ContractModel item, Object childId) {

        }

        @Override
        protected AbsItemViewHolder<ContractModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> listener) {
            AbsItemViewHolder<ContractModel> holder = new ContractItemHolder(parent, listener);
            return holder;
        }


        /**
         * Row holder for a contract. It shares its layout with the contract tab header and is
         * filled by PickupLetterAndCheckupHeaders.populateLetterContractEntry.
         */
        class ContractItemHolder extends AbsItemViewHolder<ContractModel> implements View.OnLayoutChangeListener {

            public ContractItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractModel> eventListener) {
                super(parent, R.layout.layout_item_letter_contract, null, eventListener);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                itemView.addOnLayoutChangeListener(this);
                ((FixedLinerLayout) itemView).setViewTag("_pickup_contract_layout_");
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
            protected void onBindView(ContractModel item) {
                PickupLetterAndCheckupHeaders.populateLetterContractEntry(this, item);
            }

            @Override
            protected void onBindView(int position, ContractModel item) {
                super.onBindView(position, item);
            }


            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        }
    }

    /**
     * Pager adapter for the three tabs. Pages come from createContent, which reuses cached views.
     * It remembers the primary page for findScrollingView, and always reports POSITION_NONE so a
     * data change re-creates every page.
     */
    private class TabAdapter extends PagerAdapter {
        private View mPrimaryView;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case INDEX_TAB_PREVIEW:
                    title = "提货函预览";
                    break;
                case INDEX_TAB_CONTRACTS:
                    title = "关联合同";
                    break;
                case INDEX_TAB_CHECKUP:
                    title = "关联结算单";
                    break;
                default:
                    break;
            }
            return title;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // The removed view stays in mViewCache, so re-instantiating the same position adds the
            // same view back.
            container.removeView((View) item);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = createContent(container, position);
            // The page root's id is set to its position, 0 to 2.
            inflate.setId(position);
            container.addView(inflate,
                    new ViewPager.LayoutParams());
            return inflate;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager now treats as current; findScrollingView searches inside
            // it.
            mPrimaryView = (View) object;
        }

        @Override
        public int getCount() {
            // Three pages, one for each tab index constant.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private View createContent(ViewGroup container, int position) {
            View primaryView = null;
            if (position == INDEX_TAB_PREVIEW) {
                primaryView = createAndSetTabMain(container);
            } else if (position == INDEX_TAB_CONTRACTS) {
                primaryView = createAndSetTabContracts(container);
            } else if (position == INDEX_TAB_CHECKUP) {
                primaryView = createAndSetTabCheckups(container);
            } else {
                // Positions outside 0 to 2 cannot occur while getCount returns 3.
                throw new RuntimeException("Error");
            }
            return primaryView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page count as changed on notifyDataSetChanged, so the pager destroys it
            // and calls instantiateItem again.
            return POSITION_NONE;
        }

        public View getPrimaryView() {
            return mPrimaryView;
        }
    }

    /**
     * Tells the refresh layout whether content can still scroll up. When it returns true, a
     * downward pull scrolls the content instead of starting a refresh.
     */
    class SwipeScrollUpCallback implements FixedRefreshLayout.CanChildScrollUpCallback {

        private StickyNavLayout mStickyNavLayout;

        public SwipeScrollUpCallback(StickyNavLayout stickyNavLayout) {
            mStickyNavLayout = stickyNavLayout;
        }

        @Override
        public Boolean canSwipeRefreshChildScrollUp() {
            // If the sticky layout is scrolled at all, for example scrollY 40, refresh is blocked.
            // Only at scrollY 0 does the current tab's view decide.
            if (mStickyNavLayout.getScrollY() > 0)
                return true;
            else return canChildScrollUp();
        }

        boolean canChildScrollUp() {
            // Returns false when no scrolling view is found, so the pull then starts a refresh.
            ScrollingView chlidView = findScrollingView();
            if (chlidView == null) return false;
            // Android's API for the direction is confusingly reversed.
            return ViewCompat.canScrollVertically((View) chlidView, -1);
        }
    }

    /**
     * Events this delegate sends out. The presenter's view callback must implement them.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {
        void onRelatedCheckupClick(CheckupModel checkup);

        void onGenerateCheckupClick();

        void onEditLetterClick();

        /**
         * Gets the preview page index and its url, from a page tap or from the view-letter action.
         */
        void onViewLetterClick(int index, String url);

        void onDownloadLetterClick();

        void onRelatedContractClick(ContractModel contract);

        /**
         * Receives 1 or 2 from handleAction, one for each of the two seal actions.
         */
        void onSealClick(int sealSide);

        /**
         * Called only after the dialog is confirmed and the note text differs from the one shown.
         */
        void onMarkLetterClick(String note);

        void onConfirmLetterClick();

        void onRefuseLetterClick();

        void onCancelLetterClick();
    }
}
