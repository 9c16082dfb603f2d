/*
 * Shows futures instruments in a tabbed pager whose pages come from one selected source: the
 * user's favorites, the user's alerts, or a single exchange. The data is cached in the
 * FuturesDataHelper singleton. An InstrumentLoader is created once the user is initialized and a
 * view exists; it fetches the data and reports back through three callback inner classes, which
 * record load times and redraw the pager. Child fragments and the pager adapter read the data back
 * through the InstrumentsProvider methods. Registered OnFuturesLoadListener objects receive code
 * 10 for favorites and 20 otherwise. Pushed instrument-alert messages reload the alert list at
 * once, or set a flag that the next user initialization consumes.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.adapter.MyFragmentStatePagerAdapter;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements InstrumentsProvider so child list fragments can pull cached data and register for
 * load notices, and MessageObserver so pushed system messages reach onReceiveMessage.
 */
public class InstrumentTabParent extends PagerFragmentSupport implements
        FutureValues.InstrumentsProvider, OnlineMessageHelper.MessageObserver {
    private static final String TAG = "InstrumentTabParent";

    /**
     * Chooser entries, built on the first popup request and reused after that. Favorites come
     * first, alerts second, then one entry per cached exchange in the helper's order. The list is
     * only built while null, so later changes to the exchange list do not alter it.
     */
    private List<FutureValues.FuturesSourceExt> mFuturesSources;
    private ViewHolder mViewHolder;
    /**
     * Epoch millis of the last exchange-level load success. It starts at 0, so the data counts as
     * stale for refreshDataIfNecessary until a load succeeds.
     */
    private long mAllDataLoadedAt;
    /**
     * Shared by favorites and alerts loads, so a fresh load of either one restarts the staleness
     * window for both.
     */
    private long mUserDataLoadedAt;
    /**
     * A copy-on-write set, so notifyFuturesLoaded can iterate while listeners add or remove
     * themselves, and a listener registered twice is stored once.
     */
    private Set<FutureValues.OnFuturesLoadListener> mOnFuturesLoadListener = new CopyOnWriteArraySet<>();
    /**
     * Selected source. It is null until an exchanges load supplies a preferred source or the user
     * picks one in the chooser; most load and display choices branch on its type.
     */
    private FutureValues.FuturesSourceExt mCurrentFuturesSource;
    /**
     * Created lazily by createStateViewIfNecessary and nulled in onDestroyView, so a recreated
     * view gets a new overlay bound to its own layout.
     */
    private StateView mStateView;
    private ExchangeChooserPopup mPopup;

    /**
     * Non-null only between onUserInitialized with a live view and onDestroyView. onReceiveMessage
     * relies on this to choose between reloading now and deferring.
     */
    private FuturesDataHelper.InstrumentLoader mUserInstrumentLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Online Messages
        OnlineMessageHelper.getInstance(this.getActivity().getApplicationContext()).addMessageObserver(this);
    }

    @Override
    public void onDestroy() {
        // Online Messages
        OnlineMessageHelper.getInstance(this.getActivity().getApplicationContext()).removeMessageObserver(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveMessage(AutoMessage message) {
        if (message == null) {
            return;
        }
        final EntityEnums.SystemMessageType messageType = message.messageType();
        // Only instrument-alert messages matter here. With a live loader the alert list reloads as
        // a refresh, which reaches listeners through notifyFuturesLoaded. Without a loader, the
        // flag makes onUserInitialized do the reload later.
        if (messageType == EntityEnums.SystemMessageType.INSTRUMENT_ALERT) {
            if (mUserInstrumentLoader != null) {
                this.loadUserAlertFutures(true);
            } else {
                mUserAlertInstrumentsChanged = true;
            }
        }
    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity statics) {
        // Not implemented
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The left icon is a drawer-arrow drawable. Tapping it opens the chooser only once the
        // exchange list is cached, because the chooser builds its entries from that list.
        if (getContext() != null) {
            {
                ImageView iv = new ImageView(getContext());
                final DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(getContext());
                drawerArrowDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                iv.setImageDrawable(drawerArrowDrawable);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<ExchangeStore> mExchanges = getExchanges();
                        if (mExchanges != null) {
                            showExchangeChooser();
                        }
                    }
                });
                // The tab name is set as a fallback title; changeTitle then replaces it with the
                // selected source's name when a source exists.
                this.setCenterTitle(MainActivity.TabEnum.FUTURE.getName(), false);
                changeTitle();
                this.setLeftCustomView(iv);
            }
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_instrument_list_support;
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Later lookups of tabs, main_content and content_container go through this holder, so
        // showDataView and the state overlay need it set first.
        mViewHolder = new ViewHolder(view);
    }

    @Override
    protected boolean requireLoadUser() {
        return super.requireLoadUser();
    }

    @Override
    protected void onInitializingUser() {
        super.onInitializingUser();
        // Keeps the loading overlay up while the user profile is resolved.
        showLoadingView();
    }

    @Override
    protected void onUserInitialized(UserProfile currentUser) {
        super.onUserInitialized(currentUser);

        // View is created, user is initialized
        if (getView() == null) {
            return;
        }

        // Built once per view. onDestroyView tears it down and nulls it, so a recreated view
        // builds a fresh loader and callbacks here.
        if (mUserInstrumentLoader == null) {
            // Initialize loader and register events
            mUserInstrumentLoader = new FuturesDataHelper.InstrumentLoader();
            mUserInstrumentLoader.setUserInstrumentLoadCallback(new UserInstrumentLoadCallbackImpl());
            mUserInstrumentLoader.setExchangeFuturesLoadCallback(new ExchangeFuturesLoadCallbackImpl());
            mUserInstrumentLoader.setExchangesLoadCallback(new ExchangesLoadCallbackImpl());
            mUserInstrumentLoader.registerUserInstrumentEvent();
            mUserInstrumentLoader.setUserInstrumentChangedListener(new FuturesDataHelper.InstrumentLoader.UserInstrumentChangedListener() {
                @Override
                public void onAdd(EventHolder.InstrumentEvent event, List<FutureInstrument> target) {
                    // Every change event maps to a listener code: 10 for favorite events and 20
                    // for any other type. UserInstrumentLoadCallbackImpl uses the same split for
                    // favorites versus alerts.
                    int type;
                    if (event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                        type = 10;
                    } else {
                        type = 20;
                    }
                    notifyFuturesLoaded(type);
                }

                @Override
                public void onRemove(EventHolder.InstrumentEvent event, List<String> target) {
                    int type;
                    if (event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                        type = 10;
                    } else {
                        type = 20;
                    }
                    notifyFuturesLoaded(type);
                }

                @Override
                public void onSort(EventHolder.InstrumentEvent event, List<String> orderedIds, List<FutureInstrument> orderedEntities) {
                    int type;
                    if (event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                        type = 10;
                    } else {
                        type = 20;
                    }
                    notifyFuturesLoaded(type);
                }

                @Override
                public void onUpdate(EventHolder.InstrumentEvent event, List<FutureInstrument> target) {
                    int type;
                    if (event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                        type = 10;
                    } else {
                        type = 20;
                    }
                    notifyFuturesLoaded(type);
                }
            });
        }

        // Cached data for the current source picks the path. With data, content shows at once and
        // a background reload runs only if the data is 36 minutes old or more. Without it, the
        // loading view shows and the load chain starts, fetching exchanges first if none are
        // cached.
        final List futures = getCurrentFuturesData();
        if (futures != null) {
            showDataView();
            mAdapter.notifyDataSetChanged();
            refreshDataIfNecessary();
        } else {
            showLoadingView();
            loadFuturesSourceAndData(false);
        }

        // Consumes an alert message that arrived while no loader existed; the flag is cleared only
        // after the reload is issued.
        if (mUserAlertInstrumentsChanged) {
            this.loadUserAlertFutures(true);
            mUserAlertInstrumentsChanged = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Callbacks and the change listener are detached, and pending requests cancelled, before
        // the loader is dropped, so late results cannot reach this fragment's destroyed view.
        if (mUserInstrumentLoader != null) {
            mUserInstrumentLoader.setUserInstrumentLoadCallback(null);
            mUserInstrumentLoader.setExchangeFuturesLoadCallback(null);
            mUserInstrumentLoader.setExchangesLoadCallback(null);
            mUserInstrumentLoader.unregisterUserInstrumentEvent();
            mUserInstrumentLoader.setUserInstrumentChangedListener(null);
            mUserInstrumentLoader.cancelAll();
            mUserInstrumentLoader = null;
        }
        mStateView = null;
        // The adapter is asked to clear its stored visibility hints before the base class tears
        // down the pager.
        if (mAdapter instanceof MyFragmentStatePagerAdapter) {
            ((MyFragmentStatePagerAdapter) mAdapter).clearUserVisibleHint();
        }

        super.onDestroyView();
    }

    private boolean isViewDestroyed() {
        return getView() == null;
    }

    private void showDataView() {
        TabLayout tabLayout = (TabLayout) mViewHolder.getView(R.id.tabs);
        FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        // Favorites and alerts each fill a single page, so the tab strip is hidden for them. It
        // stays visible for exchange sources and while no source is selected.
        if (source != null && (source.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV
                || source.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT)) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        createStateViewIfNecessary();
        mStateView.showContent();
    }

    private void showLoadingView() {
        createStateViewIfNecessary();
        mStateView.showLoading();
    }

    private void showRetryView() {
        createStateViewIfNecessary();
        mStateView.showRetry();
    }

    private void createStateViewIfNecessary() {
        if (mStateView == null) {
            // The overlay is injected into main_content, with content_container as its content.
            // Retry shows loading again and reruns the load chain without a forced reload. The
            // subtitle of the layout returned by getView(1) is hidden.
            ViewGroup mainContent = (ViewGroup) mViewHolder.getView(R.id.main_content);
            ViewGroup tabLayoutContainer = (ViewGroup) mViewHolder.getView(R.id.content_container);
            mStateView = StateView.inject(mainContent);
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    showLoadingView();
                    loadFuturesSourceAndData(false);
                }
            });
            CommonTitleAndImageLayout contentLayout = (CommonTitleAndImageLayout) mStateView.getView(1);
            contentLayout.setElementViewVisibility(CommonTitleAndImageLayout.TYPE_SUBTITLE, false);

            mStateView.setContentView(tabLayoutContainer);
        }
    }

    private void refreshUi(boolean restore) {
        // Redraws only while the fragment is user-visible and has a view. With restore true, saved
        // page state is discarded before notifyDataSetChanged and the pager moves back to page 0,
        // so a new source does not open at an old position. With false the current page is kept.
        if (getUserVisibleHint() && getView() != null) {
            showDataView();
            if (restore == true && mAdapter instanceof MyFragmentStatePagerAdapter) {
                ((MyFragmentStatePagerAdapter) mAdapter).clearSaveState();
            }
            mAdapter.notifyDataSetChanged();

            if (restore) {
                ViewPager pager = this.getViewPager();
                if (mAdapter.getCount() > 0 && pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(0);
                }
            }
        }
    }

    private void changeTitle() {
        // Leaves the title as it is when no source is selected.
        if (mCurrentFuturesSource != null) {
            this.setCenterTitle(mCurrentFuturesSource.getName());
        }
    }

    private void showExchangeChooser() {
        // The popup and its provider are created on first use and reused for later taps.
        if (mPopup == null) {
            mPopup = ExchangeChooserPopup.newInstance(this.getActivity());
            mPopup.setExchangeProvider(new FutureValues.FuturesSourceProvider() {
                @Override
                public List<FutureValues.FuturesSourceExt> getFuturesSources() {
                    if (mFuturesSources == null) {
                        final List<ExchangeStore> mExchanges = getExchanges();
                        mFuturesSources = new ArrayList<>();
                        // Example: with 3 cached exchanges the list holds 5 entries, with
                        // favorites at index 0, alerts at 1 and the exchanges at 2 to 4.
                        int count = mExchanges.size();
                        mFuturesSources.add(FutureValues.UserFuturesSource.wrapUserFavFuturesSource());
                        mFuturesSources.add(FutureValues.UserFuturesSource.wrapUserAlertFuturesSource());
                        for (int i = 0; i < count; i++) {
                            mFuturesSources.add(FutureValues.ExchangeFuturesSource.wrapExchangeFuturesSource(mExchanges.get(i)));
                        }
                    }
                    return mFuturesSources;
                }

                @Override
                public FuturesValuesHolder.FuturesSource getSelectedFuturesSource() {
                    return getCurrentFuturesSource();
                }

                @Override
                public void onExchangeChecked(FutureValues.FuturesSourceExt source) {
                    // The chosen entry becomes the current source, the title changes, and the
                    // chain runs with forceReload true. If the source's data is cached,
                    // refreshUi(true) resets to page 0. Otherwise the matching loader call is
                    // made, with restorePosition true for exchanges.
                    mCurrentFuturesSource = source;
                    changeTitle();
                    showLoadingView();
                    loadFuturesSourceAndData(true);
                    if (mCurrentFuturesSource != null) {
                    }
                }

                @Override
                public void onExchangeDialogClose() {

                }
            });
        }
        mPopup.show();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new FuturesTabAdapter(getChildFragmentManager());
    }

    /**
     * Handles the exchanges load started by loadAllExchanges. data1 of the result is the exchange
     * list and data2 the preferred source.
     */
    class ExchangesLoadCallbackImpl implements FuturesDataHelper.InstrumentLoader.ExchangesLoadCallback {
        @Override
        public void onLoadSucceed(final FuturesValuesHolder.FuturesSource prefSource, UseCaseHandlerWrapper.LoadActonMark action, final Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> result) {
            if (result != null) {
                FuturesValuesHolder.FuturesSource source = result.getData2();
                final List<ExchangeStore> exchanges = result.getData1();
                // The preferred source is adopted only when nothing is selected, so a user's
                // choice is never replaced. Wrapping looks the exchange up by id in the cached
                // list and can yield null.
                if (mCurrentFuturesSource == null && source != null) {
                    mCurrentFuturesSource = wrapFutureSource(source);
                }

                // A null or exchange-type source stamps the all-data time, while favorites and
                // alerts stamp the shared user time.
                if (source == null || source.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER ||
                        source.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER) {
                    mAllDataLoadedAt = System.currentTimeMillis();
                } else if (source.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                    mUserDataLoadedAt = System.currentTimeMillis();
                } else if (source.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                    mUserDataLoadedAt = System.currentTimeMillis();
                }

                // The redraw resets the pager to page 0, and the title is refreshed because a
                // source may have just been adopted.
                if (!isViewDestroyed()) {
                    refreshUi(true);
                    changeTitle();
                }
            }
        }

        @Override
        public void onLoadFailed(FuturesValuesHolder.FuturesSource prefSource, UseCaseHandlerWrapper.LoadActonMark action, ApiException e) {
            // Any exchanges failure shows retry, whatever source is selected.
            if (!isViewDestroyed()) {
                showRetryView();
            }
        }
    }

    private void loadAllExchanges() {
        // The current source, possibly null, is passed as the preferred source; the result arrives
        // in ExchangesLoadCallbackImpl.
        FuturesValuesHolder.FuturesSource source = mCurrentFuturesSource;
        mUserInstrumentLoader.loadAllExchanges(source);
    }

    private void loadExchangeFutures(String exchange, final boolean restorePosition) {
        mUserInstrumentLoader.loadExchangeFutures(exchange, restorePosition);
    }

    /**
     * Set when an alert message arrives and no loader exists; cleared in onUserInitialized after
     * the deferred reload.
     */
    private boolean mUserAlertInstrumentsChanged;

    private void loadUserAlertFutures(boolean refresh) {
        mUserInstrumentLoader.loadUserAlertFutures(refresh, false);
    }

    private void loadUserFavFutures(boolean refresh) {
        mUserInstrumentLoader.loadUserFavFutures(refresh);
    }

    /**
     * Non-refresh variant, used by loadFuturesSourceAndData for a first load of favorites.
     */
    private void loadUserFavFutures() {
        loadUserFavFutures(false);
    }

    class ExchangeFuturesLoadCallbackImpl implements FuturesDataHelper.InstrumentLoader.ExchangeFuturesLoadCallback {
        @Override
        public void onLoadSucceed(String exchangeId, UseCaseHandlerWrapper.LoadActonMark action, Object extra, List<FutureProduct> products) {
            // The extra is treated as the restore flag and is passed straight to refreshUi.
            final boolean restorePosition = (Boolean) extra;
            // The all-data time is stamped for any exchange that loads, even one no longer
            // selected. The redraw happens only when the exchange id matches the current source's
            // raw id, so a late response for a previous exchange does not repaint the new one.
            mAllDataLoadedAt = System.currentTimeMillis();
            if (!isViewDestroyed() && mCurrentFuturesSource != null
                    && exchangeId.equals(mCurrentFuturesSource.getRawId())) {
                refreshUi(restorePosition);
            }
        }

        @Override
        public void onLoadFailed(String exchangeId, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
            // Show retry view
            if (!isViewDestroyed() && mCurrentFuturesSource != null
                    && exchangeId.equals(mCurrentFuturesSource.getRawId())) {
                showRetryView();
            }
        }
    }

    class UserInstrumentLoadCallbackImpl implements FuturesDataHelper.InstrumentLoader.UserInstrumentLoadCallback {
        @Override
        public void onLoadSucceed(int type, UseCase.RequestValues values, UseCaseHandlerWrapper.LoadActonMark action, List<FutureInstrument> instruments) {
            boolean shouldResetData;// restore data only type match the current futures source
            // Code 10 means favorites and any other code is treated as alerts. shouldResetData is
            // true only when the loaded type matches the selected source.
            if (type == 10) {
                shouldResetData = mCurrentFuturesSource != null
                        && mCurrentFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV;
            } else {// UserAlert
                shouldResetData = mCurrentFuturesSource != null
                        && mCurrentFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT;
            }

            mUserDataLoadedAt = System.currentTimeMillis();
            if (!isViewDestroyed()) {
                // A REFRESH load only notifies listeners and keeps the page position. Any other
                // action redraws with a reset to page 0, and only for the selected type. Example:
                // a favorites refresh while an exchange is selected notifies listeners with 10 but
                // does not redraw.
                if (action == UseCaseHandlerWrapper.LoadActonMark.REFRESH) {
                    notifyFuturesLoaded(type);
                } else if (shouldResetData) {
                    refreshUi(true);
                }
            }
        }

        @Override
        public void onLoadFailed(int type, UseCase.RequestValues values, UseCaseHandlerWrapper.LoadActonMark action, ApiException e) {
            // Show retry view if the current source matches the failed type
            if (type == 10) {
                // Retry appears only when the failure concerns the selected source; a failed alert
                // load while favorites are shown is ignored.
                if (mCurrentFuturesSource != null && mCurrentFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                    showRetryView();
                }
            } else {// UserAlert
                if (mCurrentFuturesSource != null && mCurrentFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                    showRetryView();
                }
            }
        }
    }

    /**
     * Entry point of the load chain. Without cached exchanges or a selected source it loads
     * exchanges first, and that callback picks a source and redraws. With both, missing data
     * triggers the loader call for the source type. Cached data just redraws, resetting to page 0
     * when forceReload is true, then reloads if stale.
     */
    private void loadFuturesSourceAndData(boolean forceReload) {
        final List<ExchangeStore> exchangeStores = getExchanges();
        final FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        if (exchangeStores == null || source == null) {
            loadAllExchanges();
        } else {
            final List futuresData = getCurrentFuturesData();
            if (futuresData == null) {
                // A source type outside these cases matches no branch and loads nothing.
                switch (source.getType()) {
                    case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER:
                    case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER:
                        loadExchangeFutures(source.getRawId(), forceReload);
                        break;
                    case FuturesValuesHolder.FuturesSource.TYPE_MY_FAV:
                        loadUserFavFutures();
                        break;
                    case FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT:
                        loadUserAlertFutures(false);
                        break;
                }
            } else {
                refreshUi(forceReload);
                refreshDataIfNecessary();
            }
        }
    }

    private void refreshDataIfNecessary(final FuturesValuesHolder.FuturesSource source) {
        // 1000 * 60 * 36 is 2,160,000 ms, 36 minutes. Exchanges check the all-data time and reload
        // without restoring position; favorites and alerts check the shared user time and reload
        // as refreshes. Example: data stamped at t and checked at t + 40 minutes reloads, while a
        // check at t + 30 minutes does nothing.
        switch (source.getType()) {
            case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER:
            case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER:
                if ((System.currentTimeMillis() - mAllDataLoadedAt) >= (1000 * 60 * 36)) {
                    loadExchangeFutures(source.getRawId(), false);
                }
                break;
            case FuturesValuesHolder.FuturesSource.TYPE_MY_FAV:
                if ((System.currentTimeMillis() - mUserDataLoadedAt) >= (1000 * 60 * 36)) {
                    loadUserFavFutures(true);
                }
                break;
            case FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT:
                if ((System.currentTimeMillis() - mUserDataLoadedAt) >= (1000 * 60 * 36)) {
                    loadUserAlertFutures(true);
                }
                break;
        }
    }

    private void refreshDataIfNecessary() {
        // Callers reach this only after finding cached data, which needs a selected source, so the
        // overload gets a non-null source to read its type from.
        final FuturesValuesHolder.FuturesSource source = this.getCurrentFuturesSource();
        refreshDataIfNecessary(source);
    }

    // Get current Futures Source
    private FuturesValuesHolder.FuturesSource getCurrentFuturesSource() {
        return mCurrentFuturesSource == null ? null : (mCurrentFuturesSource);
    }

    // Get current Source Futures data
    private List getCurrentFuturesData() {
        // Returns null when no source is selected or no exchanges are cached, even for favorites
        // or alerts. It also returns null for an unknown type. Callers treat null as not yet
        // loaded; otherwise the list comes from the helper's cache for the source type.
        List data = null;
        final FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        if (source != null) {
            final List<ExchangeStore> exchangeStores = FuturesDataHelper.getInstance().getFuturesExchanges();
            if (exchangeStores != null) {
                switch (source.getType()) {
                    case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER:
                    case FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER:
                        String exId = source.getRawId();
                        data = getExchangeProducts(exId);
                        break;
                    case FuturesValuesHolder.FuturesSource.TYPE_MY_FAV:
                        data = getUserFavInstruments();
                        break;
                    case FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT:
                        data = getUserAlertInstruments();
                        break;
                }
            }
        }
        return data;
    }

    private int getCurrentPageSize() {
        final FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        int size;
        // Favorites and alerts fill one page, and an exchange gets one page per cached product, so
        // an exchange with 4 products yields 4 tabs.
        switch (source.getType()) {
            case FuturesValuesHolder.FuturesSource.TYPE_MY_FAV:
            case FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT:
                size = 1;
                break;

            default:
                String exId = source.getRawId();
                List<FutureProduct> data = getExchangeProducts(exId);
                size = data.size();
                break;
        }
        return size;
    }

    private List<ExchangeStore> getExchanges() {
        return FuturesDataHelper.getInstance().getFuturesExchanges();
    }

    private List<FutureProduct> getExchangeProducts(String mExchangeId) {
        return FuturesDataHelper.getInstance().getExchangeFutures(mExchangeId);
    }

    /**
     * Provide Future Products and UserFavorites And UserAlertInstruments
     */

    @Override
    public FutureProduct getFuturesProduct(int position) {
        // Position is the pager index of an exchange source, the same index getItem and
        // getPageTitle use, so page 2 maps to element 2 of the cached product list.
        FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        final String exchangeId = source.getRawId();
        List<FutureProduct> products = getExchangeProducts(exchangeId);
        return products.get(position);
    }

    @Override
    public List<FutureInstrument> getUserAlertInstruments() {
        return FuturesDataHelper.getInstance().getUserAlertInstruments();
    }

    @Override
    public List<FutureInstrument> getUserFavInstruments() {
        return FuturesDataHelper.getInstance().getUserFavInstruments();
    }

    @Override
    public void addOnFuturesLoadListener(FutureValues.OnFuturesLoadListener listener) {
        // Re-adding a listener already in the set has no effect.
        mOnFuturesLoadListener.add(listener);
    }

    @Override
    public void removeOnFuturesLoadListener(FutureValues.OnFuturesLoadListener listener) {
        mOnFuturesLoadListener.remove(listener);
    }

    @Override
    public void fetchUserFavInstruments() {
        // Children's fetch requests always run as refreshes, so their success goes to listeners
        // instead of resetting the pager.
        loadUserFavFutures(true);
    }

    @Override
    public void fetchUserAlertInstruments() {
        loadUserAlertFutures(true);
    }

    @Override
    public void fetchFuturesProduct(int position) {
        FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
        // Does nothing when no source is selected.
        if (source != null) {
            mUserInstrumentLoader.loadExchangeFutures(source.getRawId(), true, false);
        }
    }

    /**
     * Pages are worked out from the current source on every call, so switching sources and calling
     * notifyDataSetChanged rebuilds them all.
     */
    class FuturesTabAdapter extends MyFragmentStatePagerAdapter {
        public FuturesTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // To ensure that notifyDataSetChanged() work
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            final FuturesValuesHolder.FuturesSource source = getCurrentFuturesSource();
            // Exchange sources get one list fragment per position. A source that is neither an
            // exchange nor favorites falls through to the alerts fragment.
            if (source.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER
                    || source.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER) {
                return NormalInstrumentListFragment.newInstance(position);
            } else if (source.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                return UserFavInstrumentsFragment.newInstance();
            }
            return UserAlertInstrumentsFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Zero pages until data for the current source is cached, which also keeps
            // getCurrentPageSize from running without a source.
            return InstrumentTabParent.this.getCurrentFuturesData() == null ? 0 : getCurrentPageSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only exchange products have titles. Favorites and alerts lists hold FutureInstrument
            // items, so their single tab gets an empty title.
            final List data = InstrumentTabParent.this.getCurrentFuturesData();
            Object o = null;
            if (data != null && !data.isEmpty()) {
                o = data.get(position);
            }
            return o instanceof FutureProduct ? ((FutureProduct) o).getName() : "";
        }
    }

    private FutureValues.FuturesSourceExt wrapFutureSource(final FuturesValuesHolder.FuturesSource mFuturesSource) {
        // Maps a source reported by an exchanges load to a chooser-style wrapper. User sources map
        // to fixed wrappers, and exchanges are matched by id against the cached list; with no
        // match it returns null and the current source stays unset.
        if (mFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
            return FutureValues.UserFuturesSource.wrapUserFavFuturesSource();
        } else if (mFuturesSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
            return FutureValues.UserFuturesSource.wrapUserAlertFuturesSource();
        } else {
            final List<ExchangeStore> data = getExchanges();
            for (ExchangeStore e : data) {
                if (e.getExchangeId().equals(mFuturesSource.getRawId())) {
                    return FutureValues.ExchangeFuturesSource.wrapExchangeFuturesSource(e);
                }
            }
            return null;
        }
    }

    private void notifyFuturesLoaded(int type) {
        Set<FutureValues.OnFuturesLoadListener> listeners = mOnFuturesLoadListener;
        // The loop runs over a snapshot of the copy-on-write set, so a listener may unregister
        // inside its own callback without breaking the iteration.
        for (FutureValues.OnFuturesLoadListener l : listeners) {
            l.onFuturesLoadedOrUpdated(type);
        }
    }
}
