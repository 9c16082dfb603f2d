/*
 * Runs the store's front page: a collapsing app bar with an image banner and a search entry sits
 * above a three-tab pager of quotation list fragments, and a pull-to-refresh layout wraps them
 * all. onViewCreated wires up the pager, tabs, app bar and toolbar search view. It then shows the
 * banner, which is a single local placeholder until the banner use case returns data, and starts a
 * hot-product load. The pager adapter records the current child fragment and tab position, and the
 * refresh, swipe-scroll and search handlers read them. A pull reloads the banner and hands the
 * refresh to the current child; the spinner is stopped here or by child callbacks, depending on
 * sCancelRequestWhen.
 */
package com.gallanex.app.store.presenter.impl.front;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.BannerEntryModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.app.FrontBannerUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.presenter.data.helper.HotProductHelper;
import com.gallanex.app.store.presenter.impl.quotation.MallQuotationListFragment;
import com.gallanex.app.store.presenter.impl.quotation.SelfQuotationsFragment;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.NoDelegateFragmentPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.StatusBarHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.adapter.MyFragmentPagerAdapter;
import com.gallanex.app.store.widget.hr.DividerItemDecoration;
import com.gallanex.app.store.widget.hr.RecyclerViewPagingScrollHelper;
import com.gallanex.app.store.widget.hr.v2.RecyclerViewBanner;
import com.gallanex.app.store.widget.hr.v3.BannerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrontPageFragmentNested extends NoDelegateFragmentPresenter implements NavigatorInterface.InteractiveFragment, NavigatorInterface.ParentFragment, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener  {
    /**
     * Chooses which child callback stops a running refresh spinner. With
     * sCancelRequestOnRealPause, onChildInvisible clears it; with sCancelRequestOnDestroyView, the
     * default, onChildDestroyView does. The field is static and mutable, so the choice applies to
     * every instance at once.
     */
    public static int sCancelRequestWhen = FrontPageFragmentNested.sCancelRequestOnDestroyView;

    public static final int sCancelRequestOnRealPause = 1;
    public static final int sCancelRequestOnDestroyView = 2;

    private BannerAdapter mBannerAdapter;
    private View mToolbarSearchView;
    /**
     * The child that received the last onParentRefresh. onChildInvisible and onChildDestroyView
     * compare against it, so only that child's lifecycle stops the spinner.
     */
    private Fragment mRefreshFragment;
    /**
     * When true, onCreateOptionsMenu puts the search view into the activity's bar instead of the
     * fragment's own toolbar. It starts false and no statement in this class assigns it, so
     * onViewCreated takes the toolbar path.
     */
    private boolean mSearchBarOnActivityBar = false;
    /**
     * Both this field and mCurrentPosition are written only by MyTabAdapter.setPrimaryItem. Until
     * the pager picks a primary page, the fragment is null and the position is 0.
     */
    private Fragment mCurrentChildFragment;
    private int mCurrentPosition;
    private HotProductHelper mProductHelper;
    private FrontBannerUseCaseHandlerWrapper mFrontBannerUseCaseHandlerWrapper;
    /**
     * Null means banner data has not been loaded yet. loadBannerIfNecessary then fetches without
     * force, and populateBannerView shows the placeholder instead of cached items. An empty list
     * from the server is stored too, so it also stops later non-forced loads.
     */
    private List<BannerEntryModel> mBannerDataList;
    private BannerItemMapperImpl mBannerItemMapper;
    private BannerListenerImpl mBannerListenerImpl;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

    public FrontPageFragmentNested() {
    }

    /**
     * The adapter is kept in a field so onDestroyView can clear its visibility hints. It uses the
     * child fragment manager, so the tab fragments are nested under this fragment rather than
     * under the activity.
     */
    protected PagerAdapter createPagerAdapter() {
        mMyFragmentPagerAdapter = new MyTabAdapter(getChildFragmentManager());
        return mMyFragmentPagerAdapter;
    }

    public static FrontPageFragmentNested newInstance() {

        Bundle args = new Bundle();

        FrontPageFragmentNested fragment = new FrontPageFragmentNested();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateViewSelfly(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final, so subclasses keep this layout; every view id looked up in this class
        // comes from it.
        return inflater.inflate(R.layout.fragment_front_nested, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        PagerAdapter pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(mPageChangeListener);

        // setupWithViewPager builds its tabs from the adapter's getPageTitle, so the adapter has
        // to be set on the pager first, as the lines above do.
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupAppbar();

        if (!mSearchBarOnActivityBar) {
            Toolbar toolbar = view.findViewById(R.id.my_awesome_toolbar);
            if (toolbar != null) {
                View searchView = createSearchView();
                mToolbarSearchView = searchView;
                setCustomView(toolbar, searchView);
            }
        }

        super.onViewCreated(view, savedInstanceState);

        // populateBannerView may start the banner request. loadHotProductsIfNecessary requests
        // only when the helper has nothing cached, so a recreated view reuses data loaded earlier.
        populateBannerView();
        loadHotProductsIfNecessary();
    }

    private void setupAppbar() {
        View view = getView();
        // Views are looked up through getView(), so this method only works from onViewCreated
        // onward, once the fragment's view has been created.
        FixedRefreshLayout swipeRefreshLayout = view.findViewById(R.id.top_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // A second search icon that fades in as the app bar collapses. The offset listener below
        // drives its alpha and enabled state, so it only becomes tappable once it is at least half
        // visible.
        final ImageView imageViewSearch = view.findViewById(R.id.iv_second_search);
        Drawable drawable = StyleHelper.tint(
                ContextCompat.getDrawable(getContext(), R.drawable.icon_search_white),
                ContextCompat.getColor(getContext(), R.color.colorGray), true);
        imageViewSearch.setImageDrawable(drawable);
        imageViewSearch.setOnClickListener(this);

        final Toolbar toolbar = view.findViewById(R.id.my_awesome_toolbar);

        // GET AppBarLayout
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);

        // fade in the second search icon as the toolbar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. Example: with a toolbar height of 168, an offset of -84 gives alpha
                // 0.5 and enables the icon; -40 gives about 0.24 and leaves it disabled; -168 or
                // beyond makes it fully opaque and enabled. Before layout the toolbar height is 0,
                // so any offset takes the fully visible branch.
                int height = toolbar.getHeight();
                if (verticalOffset <= 0) {
                    float off = Math.abs(verticalOffset);
                    if (off >= height) {
                        imageViewSearch.setAlpha(1f);
                        imageViewSearch.setEnabled(true);
                    } else {
                        float alpha = off / (float) height;
                        if (alpha >= 0.5) imageViewSearch.setEnabled(true);
                        else imageViewSearch.setEnabled(false);
                        imageViewSearch.setAlpha(alpha);
                    }
                }
                if (mToolbarSearchView != null) {
                    mToolbarSearchView.getTop();
                }
            }
        });


        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.toolbar_layout);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // The banner height is 0.34133333 times the first value returned by
        // DeviceHelper.getScreensize, truncated to an int; the action bar height is then added on
        // top. Example: a first value of 1080 gives 368 (from 368.64), and the collapsing layout
        // becomes 368 plus the action bar size tall.
        int height = (int) (0.34133333f * DeviceHelper.getScreensize(getActivity())[0]);
        // get the action bar height without a toolbar object
        int actionBarSize = (int) getContext().getResources().getDimension(R.dimen.defaultActionBarSize);
        layoutParams.height = height + actionBarSize;
        collapsingToolbarLayout.setLayoutParams(layoutParams);

        // The refresh layout asks this callback whether its content can still scroll up. Returning
        // true blocks the pull-to-refresh gesture, so a partly collapsed app bar or a scrolled
        // child list receives the drag first.
        swipeRefreshLayout.setCanChildScrollUpCallback(new SwipeScrollUpCallback(appBarLayout));
    }

    @Override
    public void onRefresh() {
        // Every pull force-reloads the banner, but hot products are requested only when none are
        // cached. The spinner keeps running only if the current child implements ChildFragment and
        // reports childCanRefresh. That child is remembered in mRefreshFragment so its later
        // callbacks can stop the spinner; otherwise the spinner is stopped here at once.
        boolean canRefresh = false;
        if (mCurrentChildFragment instanceof NavigatorInterface.ChildFragment) {
            canRefresh = ((NavigatorInterface.ChildFragment) mCurrentChildFragment).childCanRefresh();
        }
        loadBannerIfNecessary(true);
        loadHotProductsIfNecessary();
        if (canRefresh && mCurrentChildFragment instanceof NavigatorInterface.ChildFragment) {
            mRefreshFragment = mCurrentChildFragment;
            ((NavigatorInterface.ChildFragment) mCurrentChildFragment).onParentRefresh();
        } else {
            ((FixedRefreshLayout) getView().findViewById(R.id.top_refresh_layout)).setRefreshing(false);
        }
    }

    @Override
    public void onChildRefreshFinished(NavigatorInterface.ChildFragment childFragment, boolean success) {
        // Any child's finish report stops the spinner, not only a report from mRefreshFragment.
        FixedRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.top_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onChildInvisible(NavigatorInterface.ChildFragment childFragment) {
        // Acts only in sCancelRequestOnRealPause mode. It clears the spinner when the child that
        // is refreshing goes out of view, so the spinner is not left running behind a hidden
        // child.
        if (childFragment == mRefreshFragment) {
            FixedRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.top_refresh_layout);
            if (sCancelRequestOnRealPause == sCancelRequestWhen) {
                if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onChildDestroyView(NavigatorInterface.ChildFragment childFragment) {
        // The counterpart for the default sCancelRequestOnDestroyView mode: it stops the spinner
        // when the refreshing child's view is destroyed.
        if (childFragment == mRefreshFragment) {
            FixedRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.top_refresh_layout);
            if (sCancelRequestOnDestroyView == sCancelRequestWhen) {
                if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private List<BannerEntryModel> createDefaultBannerList() {
        BannerEntryModel bannerEntry = new BannerEntryModel();
        // The placeholder points at a drawable through an android.resource URI built from the
        // package name and the numeric resource id. BannerItemMapperImpl.isLocalResourceUri
        // recognises that scheme. The title is empty, and Arrays.asList returns a fixed-size,
        // one-element list.
        String url = String.format("android.resource://%s/%s", getActivity().getPackageName(), R.drawable.bg_gradient_pricing_buy);
        bannerEntry.setImageUrl(url);
        bannerEntry.setTitle("");
        return Arrays.asList(bannerEntry);
    }

    private List<BannerEntry> createFakeBannerList() {
        String[] array = {
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg",
                "http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg",
        };
        // Each URL becomes one BannerEntry with only its url set, which is the shape BannerAdapter
        // binds.
        List<BannerEntry> list = new ArrayList<>();
        for (String url : array) {
            BannerEntry entry = new BannerEntry();
            entry.url = url;
            list.add(entry);
        }
        return list;
    }

    @Override
    public void onScrollTopClick() {
        // Forwards the scroll-to-top request to the first child that is visible, has a true
        // user-visible hint and implements InteractiveFragment. The break matters because the
        // pager keeps neighbouring pages attached; without it, more than one list could scroll.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment e : fragmentList) {
                if (e != null && e.isVisible() && e.getUserVisibleHint()
                        && e instanceof NavigatorInterface.InteractiveFragment) {
                    ((NavigatorInterface.InteractiveFragment) e).onScrollTopClick();
                    break;
                }
            }
        }
    }

    @Override
    protected boolean enableOptionsMenu() {
        return true;
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item already in the menu. The custom search view is added to the
        // activity bar only when mSearchBarOnActivityBar is set.
        menu.clear();
        if (mSearchBarOnActivityBar) {
            View view = createSearchView();
            setCustomView(view, true);
        }
    }

    @NonNull
    private View createSearchView() {
        // The layout is inflated with a null parent, so the Toolbar layout params set at the end
        // are the ones used when the view is added to a toolbar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_search, null);
        EditText textView = view.findViewById(R.id.edit_text_search);
        // The edit text cannot take focus, so a tap never opens the keyboard. It works only as a
        // button whose click goes through onClick to the search screen.
        textView.setFocusableInTouchMode(false);
        textView.setFocusable(false);
        textView.setHint("请输入商品、仓库等搜索");
        Drawable drawable = StyleHelper.tint(
                ContextCompat.getDrawable(getContext(), R.drawable.icon_search_white),
                ContextCompat.getColor(getContext(), R.color.colorGray), true);
        // The tinted icon is drawn at three quarters of its intrinsic size; for example, 48 by 48
        // becomes 36 by 36. setCompoundDrawables uses these explicit bounds, where the
        // WithIntrinsicBounds variant would not.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.75f), (int) (drawable.getIntrinsicHeight() * 0.75f));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setOnClickListener(this);

        view.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }


    /**
     * Adds the custom view to the given toolbar
     *
     * @param mCustomView
     */
    private void setCustomView(Toolbar toolbar, View mCustomView) {
        toolbar.addView(mCustomView);
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar search field and the collapsed-bar icon lead to the same search action.
        switch (v.getId()) {
            case R.id.edit_text_search:
            case R.id.iv_second_search:
                onSearchClick();
                break;
        }
    }

    private void onSearchClick() {
        // The search type follows the selected tab: position 0 maps to 1, 1 to 2 and 2 to 3, and
        // any other position keeps 0. The first tab also requires AppManager's audit check and
        // returns without navigating when that check fails. Before the pager sets a page,
        // mCurrentPosition is 0, so that state is treated as the first tab.
        int searchType = 0;
        if (mCurrentPosition == 0) {
            searchType = 1;
            if (!AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                return;
            }
        } else if (mCurrentPosition == 1) {
            searchType = 2;
        } else if (mCurrentPosition == 2) {
            searchType = 3;
        }
        Navigator.getInstance().navigateQuotationsSearchScreen(getActivity(), searchType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter's user-visible hints. The banner wrapper is unbound and set to null,
        // so the next loadBannerIfNecessary builds and binds a fresh one. The hot-product request
        // is cancelled but the helper is kept, so products it already holds carry over into the
        // next view.
        if (mMyFragmentPagerAdapter != null)
            mMyFragmentPagerAdapter.clearUserVisibleHint();
        if (mFrontBannerUseCaseHandlerWrapper != null) {
            mFrontBannerUseCaseHandlerWrapper.unbind(true);
            mFrontBannerUseCaseHandlerWrapper = null;
        }
        if (mProductHelper != null) {
            mProductHelper.cancelRequest();
        }
    }

    @Override
    public void onDestroy() {
        // The hot-product helper outlives view recreation but not the fragment itself; here it is
        // cancelled and released.
        super.onDestroy();
        if (mProductHelper != null) {
            mProductHelper.cancel();
            mProductHelper = null;
        }
    }

    private void setupBannerV2(RecyclerViewBanner banner) {
        RecyclerViewBanner.test(banner);
    }

    private void setupBanner(RecyclerView recyclerView) {

        //是否显示横向滚动条，默认为true
        recyclerView.setHorizontalScrollBarEnabled(true);
        // A horizontal, non-reversed layout, so banner items sit side by side and scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        DividerItemDecoration newItemDecoration = new DividerItemDecoration(getContext(), 0);

        // 横向滚动
        recyclerView.setLayoutManager(layoutManager);

        // avoid duplicate decorations
        RecyclerView.ItemDecoration oldDecoration = recyclerView.getItemDecorationAt(0);
        if (null != oldDecoration) {
            recyclerView.removeItemDecoration(oldDecoration);
        }
        recyclerView.addItemDecoration(newItemDecoration);

        // 新/旧Demo二选一
        boolean usesnapHelper = true;
        if (usesnapHelper) {
            // 增加页面滚动
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        } else {
            // 增加页面滚动
            RecyclerViewPagingScrollHelper scrollHelper = new RecyclerViewPagingScrollHelper();
            //设置recycleView
            scrollHelper.setUpRecycleView(recyclerView);
            //滚动监听
            scrollHelper.setOnPageChangeListener(new RecyclerViewPagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                }
            });
            scrollHelper.updateLayoutManger();
            scrollHelper.scrollToPosition(0);
        }

        // adapter
        mBannerAdapter = new BannerAdapter();
        recyclerView.setAdapter(mBannerAdapter);
    }

    private void populateBannerView() {
        // The mapper and listener are created once and reused across view recreations. With no
        // data loaded, the layout shows the placeholder and the listener gets a null list, so a
        // tap does nothing; a non-forced load then starts. With cached data, the layout and
        // listener share the same list, so click positions index the items shown.
        BannerLayout bannerLayout = getView().findViewById(R.id.banner_layout);
        if (mBannerItemMapper == null) mBannerItemMapper = new BannerItemMapperImpl();
        if (mBannerListenerImpl == null) mBannerListenerImpl = new BannerListenerImpl();
        if (mBannerDataList == null) {
            mBannerListenerImpl.setList(null);
            bannerLayout.setup(createDefaultBannerList(), mBannerItemMapper, mBannerListenerImpl);
            // load it
            loadBannerIfNecessary(false);
        } else {
            mBannerListenerImpl.setList(mBannerDataList);
            bannerLayout.setup(mBannerDataList, mBannerItemMapper, mBannerListenerImpl);
        }
    }

    private void navigateNewsDetail(NewsAbstractModel newsAbstractModel) {
        Navigator.getInstance().navigateNewsDetailScreen(getContext(), newsAbstractModel, false);
    }

    /**
     * Called from the use case's success callback. The list is cached even when it is null or
     * empty. The view is updated only for a non-empty list, so an empty result leaves the
     * placeholder on screen with clicks ignored. The view update is skipped once the fragment is
     * no longer added to an activity.
     */
    private void onBannerLoaded(List<BannerEntryModel> dataList) {
        mBannerDataList = dataList;
        if (mBannerListenerImpl == null) mBannerListenerImpl = new BannerListenerImpl();
        if (dataList == null || dataList.size() == 0) {
            mBannerListenerImpl.setList(null);
        } else {
            mBannerListenerImpl.setList(dataList);
            // update the view
            if (getActivity() != null && isAdded() && !isDetached()) {
                BannerLayout bannerLayout = getView().findViewById(R.id.banner_layout);
                bannerLayout.updateData(dataList);
            }
        }
    }

    private void loadBannerIfNecessary(boolean force) {
        // On first use the wrapper is created with the thread executor, the post-execution thread
        // and the LOGIC repository, and is bound to callbacks. Later calls reuse it and call
        // cancelPrevious before executing again. A failure only prints the stack trace, so the
        // banner keeps whatever it currently shows.
        if (mBannerDataList == null || force) {
            // cancel the previous request when the wrapper already exists
            if (mFrontBannerUseCaseHandlerWrapper == null) {
                mFrontBannerUseCaseHandlerWrapper = new FrontBannerUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                );
                mFrontBannerUseCaseHandlerWrapper.bind(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, FrontBannerUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, FrontBannerUseCaseHandlerWrapper.ResponseValue data) {
                        onBannerLoaded(data.getList());
                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        e.printStackTrace();
                    }
                });
            } else {
                mFrontBannerUseCaseHandlerWrapper.cancelPrevious();
            }
            mFrontBannerUseCaseHandlerWrapper.execute();
        }
    }

    /**
     * May return null before the first loadHotProductsIfNecessary or after onDestroy.
     */
    public HotProductHelper getProductHelper() {
        return mProductHelper;
    }

    private void loadHotProductsIfNecessary() {
        if (mProductHelper == null) mProductHelper = new HotProductHelper();
        // Only a null result triggers a load; any non-null list, even an empty one, counts as
        // already loaded.
        List<CommodityCategoryModel.CommodityDetailedProductModel> data = mProductHelper.getHotProducts();
        if (data == null) {
            mProductHelper.loadDataHotProducts();
        }
    }

    /**
     * Shows each BannerEntry URL in a full-size, centre-cropped ImageView through the app's image
     * loader, with an empty transformation array. While the list is null, getItemCount returns 0,
     * so no bind happens.
     */
    class BannerAdapter extends RecyclerView.Adapter {
        private List<BannerEntry> bannerEntryList;

        public BannerAdapter() {
        }

        public BannerAdapter(List<BannerEntry> bannerEntryList) {
            this.bannerEntryList = bannerEntryList;
        }

        public void setBannerEntryList(List<BannerEntry> bannerEntryList) {
            this.bannerEntryList = bannerEntryList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ItemViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BannerEntry entry = bannerEntryList.get(position);
            ImageLoaderFactory.getImageLoader().displayImage(
                    holder.itemView.getContext(),
                    entry.url,
                    (ImageView) holder.itemView,
                    new Transformation[0]
            );
        }

        @Override
        public int getItemCount() {
            return bannerEntryList != null ? bannerEntryList.size() : 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ItemViewHolder(ImageView itemView) {
                super(itemView);
                imageView = itemView;
            }
        }
    }

    class BannerEntry {
        String url;
    }

    class SwipeScrollUpCallback implements FixedRefreshLayout.CanChildScrollUpCallback {

        private AppBarLayout appBarLayout;

        public SwipeScrollUpCallback(AppBarLayout appBarLayout) {
            this.appBarLayout = appBarLayout;
        }

        @Override
        public Boolean canSwipeRefreshChildScrollUp() {
            // A negative top means the app bar has been pushed up, so the drag is treated as
            // content scrolling and refresh is blocked. Otherwise, when the current child is a
            // CommonPagedListFragmentPresenter, its scrolling view decides: canScrollVertically
            // with -1 asks whether it can still move toward its top. With no scrolling view,
            // refresh is allowed.
            if (appBarLayout.getTop() < 0) {
                return true;
            } else {
                View childScrollingView = null;
                if (mCurrentChildFragment instanceof CommonPagedListFragmentPresenter) {
                    childScrollingView = ((CommonPagedListFragmentPresenter) mCurrentChildFragment).getScrollingView();
                }

                if (null == mCurrentChildFragment && mCurrentChildFragment instanceof NavigatorInterface.ChildFragment) {
                    childScrollingView = ((NavigatorInterface.ChildFragment) mCurrentChildFragment).getScrollingView();
                    ((NavigatorInterface.ChildFragment) mCurrentChildFragment).childCanRefresh();
                }

                return childScrollingView != null ?
                        ViewCompat.canScrollVertically(childScrollingView, -1) : false;
            }
        }

    }

    public static class ScrollingFABBehavior extends FloatingActionButton.Behavior {
        private int toolbarHeight;

        /**
         * The constructor takes a Context and an AttributeSet so the behavior can be named from a
         * layout. It caches the action bar height used as the scale for the button's movement.
         */
        public ScrollingFABBehavior(Context context, AttributeSet attrs) {
            toolbarHeight = StatusBarHelper.getActionBarSize(context);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
            // Also depends on any AppBarLayout sibling, so CoordinatorLayout calls
            // onDependentViewChanged whenever the app bar moves.
            return super.layoutDependsOn(parent, child, dependency) || (dependency instanceof AppBarLayout);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
            boolean returnValue = super.onDependentViewChanged(parent, child, dependency);
            if (dependency instanceof AppBarLayout) {
                CoordinatorLayout.LayoutParams lp =
                        (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                int fabBottomMargin = lp.bottomMargin;
                int distanceToScroll = child.getHeight() + fabBottomMargin;
                // Moves the button in proportion to the app bar's y position measured against the
                // action bar height. Example: toolbarHeight 168, button height 56 and bottom
                // margin 16 give a distance of 72. An app bar at y = -84 gives a ratio of -0.5 and
                // a translation of +36, halfway down; at y = -168 the button moves the full 72
                // pixels.
                float ratio = dependency.getY() / (float) toolbarHeight;
                child.setTranslationY(-distanceToScroll * ratio);
            }

            return returnValue;
        }
    }

    class BannerItemMapperImpl implements BannerLayout.BannerItemMapper {

        @Override
        public Uri getUri(int position, Object o) {
            // BannerEntryModel items supply their image URL; any other object is parsed from its
            // toString().
            Uri uri = null;
            if (o instanceof BannerEntryModel) {
                String url = ((BannerEntryModel) o).getImageUrl();
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse(o.toString());
            }
            return uri;
        }

        @Override
        public boolean isLocalResourceUri(int position, Uri uri) {
            // True only for the android.resource scheme produced by createDefaultBannerList. A URI
            // with no scheme gives null here, which equals() treats as false.
            String scheme = uri.getScheme();
            return "android.resource".equals(scheme);
        }

        @Override
        public String getTitle(int position, Object o) {
            // Titles follow the same fallback as getUri: model items give their title, anything
            // else its toString().
            return o instanceof BannerEntryModel ? ((BannerEntryModel) o).getTitle() : o.toString();
        }
    }

    class BannerListenerImpl implements BannerLayout.BannerListener {

        /**
         * The list the banner currently shows, or null while the placeholder is up; click
         * positions are looked up in it.
         */
        private List list;

        public void setList(List list) {
            this.list = list;
        }

        @Override
        public void onItemClick(int position) {

            if (list != null) {
                // A clicked model becomes a NewsAbstractModel carrying its title and link, which
                // navigateNewsDetail opens; items of any other type are ignored.
                Object item = list.get(position);
                if (item instanceof BannerEntryModel) {

                    NewsAbstractModel model = new NewsAbstractModel();

                    model.setTitle(((BannerEntryModel) item).getTitle());
                    model.setUrl(((BannerEntryModel) item).getLink());

                    navigateNewsDetail(model);
                }
            }
        }
    }

    /**
     * Every callback here is empty. The current tab is tracked through MyTabAdapter.setPrimaryItem
     * instead.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    class MyTabAdapter extends MyFragmentPagerAdapter {

        public MyTabAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Position 0 is SelfQuotationsFragment. Position 1, and any other position, builds
            // MallQuotationListFragment: QUOTATION for 1 and BILL otherwise. Each call creates a
            // new fragment with fresh arguments.
            Fragment fragment = null;
            if (position == 0) {
                Class<SelfQuotationsFragment> clz = SelfQuotationsFragment.class;
                Bundle args = new Bundle();
                fragment = ActivityUtils.newInstance(clz, args);
            } else if (position == 1) {
                Bundle args = new Bundle();
                MallQuotationListFragment.writeArgs(args, CommonEnums.QuotationType.QUOTATION);
                fragment = ActivityUtils.newInstance(MallQuotationListFragment.class, args);
            } else {
                Bundle args = new Bundle();
                MallQuotationListFragment.writeArgs(args, CommonEnums.QuotationType.BILL);
                fragment = ActivityUtils.newInstance(MallQuotationListFragment.class, args);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixes the pager at three tabs. The titles below and the search types in
            // onSearchClick follow the same order.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Positions 0, 1 and 2 each get their own title. Any other position falls through to
            // the third title, matching getItem's default branch.
            switch (position) {
                case 0:
                    title = "自选";
                    break;
                case 1:
                    title = "现货商城";
                    break;
                case 2:
                default:
                    title = "求购大厅";
                    break;
            }
            return title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this when it sets its primary page. That keeps mCurrentChildFragment
            // and mCurrentPosition in step with the selected tab for onRefresh, onSearchClick and
            // SwipeScrollUpCallback.
            super.setPrimaryItem(container, position, object);
            mCurrentChildFragment = (Fragment) object;
            mCurrentPosition = position;
        }
    }
}
