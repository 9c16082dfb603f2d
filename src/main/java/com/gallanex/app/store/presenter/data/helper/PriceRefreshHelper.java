/*
 * Streams live futures prices into a fragment or activity and keeps its visible rows or
 * single-instrument view up to date. A constructor records exactly one host, and the checks below
 * branch on whichever is non-null. For a fragment host, resume installs a callback on the shared
 * FutureWsHelper singleton and starts it, and pause clears the callback and unsubscribes; for an
 * activity host only destruction is observed, so the public start and pause calls drive loading.
 * The callback is polled for the visible instrument ids and receives price entities, which are
 * written into FuturesDataHelper's cache before being pushed to matching InstrumentHolder rows or
 * to onUpdateInstrumentAndView. Subclasses pick the list mode by overriding getRecyclerView, or
 * the single mode through isSingleInstrumentView and getSingleInstrument.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.presenter.ui.base.ActivityObserver;
import com.gallanex.app.store.presenter.ui.base.FragmentObserver;
import com.gallanex.app.store.presenter.ui.base.ObserveAppCompatActivity;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * T is the host's data model: it is handed to the visible-instrument hooks, and while it is null
 * no load or view update happens.
 */
public abstract class PriceRefreshHelper<T> extends FragmentObserver {
    public static final String TAG = "PriceRefreshHelper";
    private T mData;
    private List mChangedItems;
    /**
     * Shared with the socket callback, which clears and refills this list on each
     * isIdleAndPrepared poll and returns it by reference from createMessageId, so the subscription
     * always reflects the last poll.
     */
    private List<String> mInstrumentList;

    private ObserveSupportFragment mTarget;
    private ObserveAppCompatActivity mActivity;

    private FutureWsHelper.InstrumentCallback mSocketRefreshCallback;

    /**
     * Registers the helper itself, so the onRealResume, onRealPause and onDestroy overrides below
     * fire for fragment hosts.
     */
    public PriceRefreshHelper(ObserveSupportFragment target) {
        mChangedItems = new ArrayList();
        mInstrumentList = new ArrayList<>();
        mTarget = target;
        target.addObserver(this);
    }

    /* package */ class ActivityObserverInner extends ActivityObserver {
        @Override
        public void onDestroy() {
            // After mActivity is nulled, checkContextValid fails for this helper, and any later
            // socket callback becomes a no-op.
            if (mActivity != null) {
                mActivity.removeObserver(this);
                mActivity = null;
            }
            super.onDestroy();
        }
    }

    private ActivityObserverInner mActivityObserverInner;

    public PriceRefreshHelper(ObserveAppCompatActivity target) {
        mChangedItems = new ArrayList();
        mInstrumentList = new ArrayList<>();
        mActivity = target;
        mActivityObserverInner = new ActivityObserverInner();
        target.addObserver(mActivityObserverInner);
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        // refreshView runs right after subscribing, so cached prices show at once instead of
        // waiting for the first socket message.
        if (refreshDataAutomatically()) {
            loadInstrumentPriceIfNecessary();
            refreshView();
        }
    }

    @Override
    public void onRealPause() {
        super.onRealPause();
        if (refreshDataAutomatically()) {
            stopLoadInstrumentPriceIfNecessary();
        }
    }

    @Override
    public void onDestroy() {
        // Nulling mTarget makes checkContextValid false (no host left), which stops late callbacks
        // from touching a destroyed fragment.
        if (mTarget != null) {
            mTarget.removeObserver(this);
            mTarget = null;
        }
        super.onDestroy();
    }

    /**
     * Subclasses return false to manage subscription themselves through start and pause.
     */
    protected boolean refreshDataAutomatically(){
        return true;
    }

    public void pause() {
        stopLoadInstrumentPriceIfNecessary();
    }

    public void start() {
        start(mData, false);
    }

    public void start(boolean asyncData) {
        start(mData, asyncData);
    }

    public void setData(T data) {
        mData = data;
    }

    public void start(T data) {
        start(data, false);
    }

    public void startAsync(T data) {
        start(data, true);
    }

    private Handler mHandler;

    /**
     * With asyncData the load is posted to a Handler bound to the calling thread's Looper, created
     * on first use, which defers the subscription to a later message on that thread.
     */
    private void start(T data, boolean asyncData) {
        mData = data;
        if (asyncData) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadInstrumentPriceIfNecessary();
                }
            });
        } else {
            loadInstrumentPriceIfNecessary();
        }
    }

    /* package */ void stopLoadInstrumentPriceIfNecessary() {
        // Unsubscribing goes through the singleton, so it also drops whatever callback another
        // helper installed last.
        if(checkContextValid()){
            Context c = getContext().getApplicationContext();
            FutureWsHelper.getInstance(c).setRefreshCallback(null);
            FutureWsHelper.getInstance(c).sendUnsubscribeInstrumentMessage();
        }
    }

    /**
     * Ready only when data is set and the host still has a view: the fragment's view exists, or
     * the activity is not destroyed.
     */
    private boolean isIdleAndPrepared() {
        return mData != null &&
                (mTarget == null || mTarget.getView() != null) &&
                (mActivity == null || !mActivity.isActivityDestroyed());
    }

    private boolean hasVisibleScreen() {
        // Visible means the fragment is resumed, or, with no fragment, the activity is resumed.
        return checkContextValid() && (mTarget != null ? mTarget.isResumed() : (mActivity != null && mActivity.isActivityResumed()));
    }

    private boolean hasView() {
        return checkContextValid() && (mTarget != null ? (mTarget.getView() != null) : (mActivity != null && !mActivity.isActivityDestroyed()));
    }

    private Context getContext() {
        return mTarget != null ? mTarget.getContext() : mActivity;
    }

    /**
     * Requires at least one host, a fragment still attached (non-null context) and an activity not
     * destroyed.
     */
    private boolean checkContextValid() {
        return
                (mTarget != null || mActivity != null)
                && (mTarget == null || mTarget.getContext() != null)
                && (mActivity == null || !mActivity.isActivityDestroyed());
    }

    protected boolean checkViewValid() {
        return hasView() && mData != null;
    }

    /* package */ void loadInstrumentPriceIfNecessary() {
        // The callback is created once and reused, so repeated start calls reinstall the same
        // instance on the singleton.
        if (checkContextValid() && mData != null) {
            Context context = getContext().getApplicationContext();
            if (mInstrumentList.size() > 0) {
            }
            if(mSocketRefreshCallback == null){
                mSocketRefreshCallback = createWebSocketCallback();
            }
            FutureWsHelper.getInstance(context).setRefreshCallback(mSocketRefreshCallback);
            FutureWsHelper.getInstance(context).start(true, 50);
        }
    }

    @NonNull
    private FutureWsHelper.InstrumentCallback createWebSocketCallback() {
        return new FutureWsHelper.DefaultInstrumentRefreshCallback() {
            private List<AutoInstrumentEntity> mCache;
            @Override
            public boolean hasVisibleScreen() {
                return PriceRefreshHelper.this.hasVisibleScreen();
            }

            @Override
            public boolean isIdleAndPrepared() {
                // Each poll rebuilds the id list from what is on screen now, and returns false
                // when no id was collected.
                if(!PriceRefreshHelper.this.isIdleAndPrepared()){
                    return false;
                }
                mInstrumentList.clear();
                if (hasRecyclerView()) {
                    getRecyclerViewVisibleInstruments(mData, mInstrumentList);
                } else {
                    getVisibleInstruments(mData, mInstrumentList);
                }
                return mInstrumentList != null && mInstrumentList.size() != 0;
            }

            @Override
            public List<String> createMessageId() {
                return mInstrumentList;
            }

            @Override
            public boolean onReceiveMessage(List<AutoInstrumentEntity> data) {
                // A one-element list in non-recycler mode takes the single-entity overload, which
                // does the same matching without a loop.
                if (hasRecyclerView()) {
                    updateDataAndRecyclerView(data);
                } else if (data.size() == 1) {
                    updateDataAndView(data.get(0));
                } else {
                    updateDataAndView(data);
                }
                return true;
            }

            @Override
            public boolean onReceiveMessage(AutoInstrumentEntity data) {
                // A single entity is wrapped in a reused one-element list so it follows the list
                // dispatch path.
                if (mCache == null) {
                    mCache = new ArrayList<>(1);
                } else {
                    mCache.clear();
                }
                mCache.add(data);
                onReceiveMessage(mCache);
                return true;
            }
        };
    }

    protected boolean hasRecyclerView() {
        return getRecyclerView() != null;
    }

    protected RecyclerView getRecyclerView() {
        return null;
    }

    protected boolean isSingleInstrumentView() {
        return false;
    }

    protected String getSingleInstrument() {
        return null;
    }

    public void refreshView() {
        if (!hasView() || mData == null) {
            return;
        }

        // RecyclerView mode wins over single-instrument mode when a subclass enables both.
        if (hasRecyclerView() && getRecyclerView() != null) {
            LruCache<String, FutureInstrument> cache = FuturesDataHelper.getInstance().getAllInstrumentCache();
            updateRecyclerViewFromCacheInternal(cache);
        } else if (isSingleInstrumentView() && getSingleInstrument() != null) {
            FutureInstrument instrument = FuturesDataHelper.getInstance().readInstrumentFromCache(getSingleInstrument());
            if (instrument != null) {
                onUpdateInstrumentAndView(instrument);
            }
        }
    }

    /**
     * Hook for non-recycler hosts; the default adds nothing, so the poll reports not ready unless
     * a subclass fills the list.
     */
    protected void getVisibleInstruments(T data, List<String> visibleInstruments) {

    }

    /**
     * Collects ids only from attached child rows whose holders implement InstrumentHolder, without
     * duplicates: rows showing A, B, A yield [A, B].
     */
    protected void getRecyclerViewVisibleInstruments(T data, List<String> visibleInstruments) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(itemView);
                if (holder instanceof InstrumentHolder) {
                    String instrument = ((InstrumentHolder) holder).getInstrument();
                    if (instrument != null && !visibleInstruments.contains(instrument)) {
                        visibleInstruments.add(instrument);
                    }
                }
            }
        }
    }

    private void updateDataAndView(AutoInstrumentEntity e) {
        // The cache is updated even when the view is invalid, so a later refreshView can still
        // show this price.
        FuturesDataHelper.getInstance().updateInstrumentCacheFrom(e);
        if (checkViewValid()) {
            // The id match ignores case, so an entity "abc" updates a view showing "ABC".
            if (isSingleInstrumentView() && e.instrumentId().equalsIgnoreCase(getSingleInstrument())) {
                onUpdateInstrumentAndView(e);
            }
        }
    }

    private void updateDataAndView(List<AutoInstrumentEntity> msg) {
        for (AutoInstrumentEntity e : msg) {
            FuturesDataHelper.getInstance().updateInstrumentCacheFrom(e);
        }
        if (checkViewValid()) {
            for (AutoInstrumentEntity e : msg) {
                if (isSingleInstrumentView() && e.instrumentId().equalsIgnoreCase(getSingleInstrument())) {
                    onUpdateInstrumentAndView(e);
                }
            }
        }
    }
    protected void onUpdateInstrumentAndView(PriceInstrumentInterface instrument){

    }

    private void updateDataAndRecyclerView(List<AutoInstrumentEntity> msg) {
        // A null or empty batch is ignored entirely, including the cache write.
        if(msg != null && msg.size() != 0) {
            for (AutoInstrumentEntity e : msg) {
                FuturesDataHelper.getInstance().updateInstrumentCacheFrom(e);
            }
            if(checkViewValid()){
                updateRecyclerViewInternal(msg);
            }
        }
    }

    /**
     * Repaints visible rows from a snapshot copy of the LruCache, so reads neither reorder entries
     * nor see concurrent changes mid-loop.
     */
    private void updateRecyclerViewFromCacheInternal(LruCache<String, FutureInstrument> cache) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            Map<String, FutureInstrument> cacheMap = cache.snapshot();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(itemView);
                if (holder instanceof InstrumentHolder) {
                    String instrument = ((InstrumentHolder) holder).getInstrument();
                    if (instrument != null) {
                        // Cache keys are looked up in upper case: a holder reporting "abc" is
                        // matched with the entry "ABC".
                        Object value = cacheMap.get(instrument.toUpperCase());
                        if (value != null) {
                            ((InstrumentHolder) holder).onInstrumentUpdate((FutureInstrument) value);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each visible row, the first entity with a case-insensitively equal id is applied and the
     * rest are skipped, so a batch with two prices for one id shows only the earlier one.
     */
    private void updateRecyclerViewInternal(Collection<AutoInstrumentEntity> values) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(itemView);
                if (holder instanceof InstrumentHolder) {
                    String instrument = ((InstrumentHolder) holder).getInstrument();
                    if (instrument != null) {
                        for (AutoInstrumentEntity entity : values) {
                            if (instrument.equalsIgnoreCase(entity.instrumentId())) {
                                ((InstrumentHolder) holder).onInstrumentUpdate(entity);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by RecyclerView view holders to report the instrument they show and to receive
     * its price updates.
     */
    public interface InstrumentHolder {
        String getInstrument();
        void onInstrumentUpdate(PriceInstrumentInterface instrument);
    }
}
