/*
 * Shows a list of futures instruments on top of the common data-list presenter and keeps their
 * prices refreshing. The subclass supplies an initial list before the parent's activity-created
 * step runs, and that list is treated as prefilled data. Either the prefilled list or the loaded
 * response is handed to a price refresh helper, which reads visible rows from the delegate's
 * recycler view. Row events from the view delegate (detail, star, alert, pricing, refresh) go
 * through a callback class, and star and alert requests go through one lazily created action
 * helper that is dropped when the view is destroyed. Paging is switched off: request ids and the
 * handler wrapper are null, and every response counts as complete.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

/**
 * T is the request type, W a response that can extract its instruments, D the list view delegate
 * and C that delegate's callback.
 */
public abstract class AbsInstrumentsListFragment<T extends UseCase.RequestValues, W extends FuturesUseCases.InstrumentListResponseValue, D extends AbsInstrumentListDelegate<C, ? extends List<? extends FutureInstrument>>, C extends AbsInstrumentListDelegate.DelegateCallback>
        extends CommonDataListFragmentPresenter<D, C, T, FutureInstrument, W, List<FutureInstrument>> {

    /**
     * Created in onCreate only when needToRefreshInstrumentSync() is true, so every use re-checks
     * that same method before touching it.
     */
    private PriceRefreshHelper<List<FutureInstrument>> mPriceRefreshHelper;
    /**
     * Non-null after onActivityCreated only if the subclass returned a list; setup() reads it to
     * decide whether prefilled data exists.
     */
    protected List<FutureInstrument> mFutureInstruments;
    protected FutureValues.InstrumentPrefProvider mInstrumentPrefProvider;
    protected UserPrefManager.OnInstrumentPrefChangeListener mOnInstrumentPrefChangeListener;
    /**
     * Created on the first star or alert action, then invalidated and nulled in onDestroyView so
     * the next action builds a fresh one.
     */
    private FuturesDataHelper.InstrumentActionHelper mInstrumentActionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default true, every instance gets a helper; a subclass returning false gets
        // none.
        if (needToRefreshInstrumentSync()) {
            mPriceRefreshHelper = new PriceRefreshHelperImpl(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both lookups depend on the parent fragment or activity, so they are done once the
        // fragment is attached.
        mInstrumentPrefProvider = getInstrumentPrefProvider();
        mOnInstrumentPrefChangeListener = getOnInstrumentPrefChangeListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before the super call so that anything the parent runs in this step that reads
        // getFakeData() or mFutureInstruments sees the subclass list rather than null.
        mFutureInstruments = getInitialInstrumentList();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The helper is invalidated before the parent tears the view down, and clearing it lets a
        // later action create a new one.
        if (mInstrumentActionHelper != null) {
            mInstrumentActionHelper.invalidate();
            mInstrumentActionHelper = null;
        }
        super.onDestroyView();
    }

    /**
     * Only the parent fragment is checked, unlike the two providers below, which fall back to the
     * activity; null when the parent does not implement the listener.
     */
    protected UserPrefManager.OnInstrumentPrefChangeListener getOnInstrumentPrefChangeListener() {
        return getParentFragment() instanceof UserPrefManager.OnInstrumentPrefChangeListener ?
                (UserPrefManager.OnInstrumentPrefChangeListener) getParentFragment() : null;

    }

    /**
     * The parent fragment is checked first, then the activity; if both implement the interface the
     * parent wins, and null is returned when neither does.
     */
    protected FutureValues.InstrumentPrefProvider getInstrumentPrefProvider() {
        return getParentFragment() instanceof FutureValues.InstrumentPrefProvider ?
                ((FutureValues.InstrumentPrefProvider) getParentFragment()) :
                (getActivity() instanceof FutureValues.InstrumentPrefProvider ? (FutureValues.InstrumentPrefProvider) getActivity() : null);
    }

    protected FutureValues.InstrumentsProvider getInstrumentsProvider() {
        return getParentFragment() instanceof FutureValues.InstrumentsProvider ?
                (FutureValues.InstrumentsProvider) getParentFragment() :
                (getActivity() instanceof FutureValues.InstrumentsProvider ? (FutureValues.InstrumentsProvider) getActivity() : null);
    }

    /**
     * Must give the same answer for the fragment's whole life, because onCreate decides once
     * whether the helper exists and later methods only re-check this flag.
     */
    protected boolean needToRefreshInstrumentSync() {
        return true;
    }

    @Override
    protected void setup() {
        // An empty but non-null initial list still counts as prefilled data.
        if (mFutureInstruments != null) mHasFakeData = true;
        else mHasFakeData = false;
        if (mHasFakeData) {
            // Price loading for the prefilled list is requested before the parent setup; it is
            // skipped while there is no view delegate or the list is empty.
            startLoadInstrumentPriceAsync();
        }
        super.setup();
    }

    @Override
    protected List<FutureInstrument> getFakeData() {
        return mFutureInstruments;
    }

    @Override
    protected void fillContentFakeData() {
        super.fillContentFakeData();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    /**
     * No request is built here; with a null id and a null handler wrapper nothing is fetched
     * unless a subclass overrides these.
     */
    @Override
    protected T getDataRequestId() {
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<T, W> createUseCaseHandlerWrapper() {
        return null;
    }

    @Override
    protected List<FutureInstrument> transformUIData(W data) {
        // Also used by startLoadInstrumentPriceAsync to turn the last loaded mData back into a
        // list for pricing.
        return data.extractInstruments();
    }

    @Override
    protected T getLoadMoreRequestId() {
        return null;
    }

    @Override
    protected W addMoreData(W initialData, W data) {
        // Paging is off, so a merge keeps the first response and drops the new one.
        return initialData;
    }

    @Override
    protected boolean enablePaged() {
        return false;
    }

    @Override
    protected boolean checkIfGotAllData(W data) {
        // Reporting every response as complete means no load-more is ever asked for.
        return true;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<T, W> createDataCallback() {
        return new DataCallbackImpl();
    }

    /**
     * Called when scrolling stops: the view is redrawn from the current prices, then the helper is
     * restarted so it picks up the rows now on screen.
     */
    private void updateAndRefreshInstrument() {
        if (needToRefreshInstrumentSync()) {
            mPriceRefreshHelper.refreshView();
            mPriceRefreshHelper.start();
        }
    }

    /**
     * Loaded data wins over the prefilled list. For example, once the first load succeeds, mData
     * is set and its instruments are priced even though mFutureInstruments is still non-null.
     */
    private void startLoadInstrumentPriceAsync() {
        if (needToRefreshInstrumentSync() && getViewDelegate() != null) {
            List<FutureInstrument> list = null;
            if (mData != null) {
                list = transformUIData(mData);
            } else if (mHasFakeData && mFutureInstruments != null) {
                list = mFutureInstruments;
            }
            if (list != null && !list.isEmpty()) {
                // Before the fragment is really resumed, the list is only stored in the helper and
                // no async price load starts.
                if (isRealResumed()) {
                    mPriceRefreshHelper.startAsync(list);
                } else {
                    mPriceRefreshHelper.setData(list);
                }
            }
        }

    }

    /**
     * Returning null means there is no prefilled data, so the list shows nothing until data
     * arrives.
     */
    protected abstract List<FutureInstrument> getInitialInstrumentList();

    /**
     * The result callbacks are empty, so success or failure of the request is not handled in this
     * class.
     */
    protected void starOrUnstarInstruments(List<FutureInstrument> instruments, boolean star) {
        if (mInstrumentActionHelper == null)
            mInstrumentActionHelper = new FuturesDataHelper.InstrumentActionHelper(this);
        mInstrumentActionHelper.starOrUnstarInstruments(instruments, star, new FuturesDataHelper.InstrumentActionHelper.FavInstrumentActionCallback() {
            @Override
            public void onLoadSucceed(FuturesUseCases.UserFavInstrumentActionUseCaseHandler.RequestValues id, FuturesUseCases.UserFavInstrumentActionUseCaseHandler.ResponseValue data) {

            }

            @Override
            public void onLoadFailed(FuturesUseCases.UserFavInstrumentActionUseCaseHandler.RequestValues id, ApiException e) {

            }
        });
    }

    protected void starOrUnstarInstrument(FutureInstrument instrument, boolean star) {
        if (mInstrumentActionHelper == null)
            mInstrumentActionHelper = new FuturesDataHelper.InstrumentActionHelper(this);
        mInstrumentActionHelper.starOrUnstarInstrument(instrument, star, new FuturesDataHelper.InstrumentActionHelper.FavInstrumentActionCallback() {
            @Override
            public void onLoadSucceed(FuturesUseCases.UserFavInstrumentActionUseCaseHandler.RequestValues id, FuturesUseCases.UserFavInstrumentActionUseCaseHandler.ResponseValue data) {

            }

            @Override
            public void onLoadFailed(FuturesUseCases.UserFavInstrumentActionUseCaseHandler.RequestValues id, ApiException e) {

            }
        });
    }

    /**
     * A null model does nothing; otherwise an alert is created with the model's upper and lower
     * prices.
     */
    private void createOrUpdateInstrumentAlert(FutureInstrument instrument, StyleHelper.InstrumentAlertModel model) {
        if (model != null) {
            if (mInstrumentActionHelper == null)
                mInstrumentActionHelper = new FuturesDataHelper.InstrumentActionHelper(this);
            mInstrumentActionHelper.createUserAlertInstrument(instrument, model.upperPrice, model.lowerPrice, new FuturesDataHelper.InstrumentActionHelper.AlertInstrumentActionCallback() {
                @Override
                public void onLoadSucceed(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues id, FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.ResponseValue data) {

                }

                @Override
                public void onLoadFailed(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues id, ApiException e) {

                }
            });
        }
    }

    protected void removeAlertInstrument(UserAlertInstrument instrument) {
        if (mInstrumentActionHelper == null)
            mInstrumentActionHelper = new FuturesDataHelper.InstrumentActionHelper(this);
        // The alert id is read from the instrument and passed along with the instrument itself.
        mInstrumentActionHelper.removeUserAlertInstrument(instrument.getAlertId(), instrument, new FuturesDataHelper.InstrumentActionHelper.AlertInstrumentActionCallback() {
            @Override
            public void onLoadSucceed(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues id, FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.ResponseValue data) {

            }

            @Override
            public void onLoadFailed(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues id, ApiException e) {

            }
        });
    }

    protected void addAlertInstrument(final FutureInstrument item) {
        // The dialog's result arrives through the returned observable; a null model means no alert
        // is created. item is final so the callback can capture it.
        StyleHelper.showAddAlertInstrumentDialog(getActivity(), item.getSymbol(), item).subscribe(new Action1<StyleHelper.InstrumentAlertModel>() {
            @Override
            public void call(StyleHelper.InstrumentAlertModel instrumentAlertModel) {
                if (instrumentAlertModel != null) {
                    createOrUpdateInstrumentAlert(item, instrumentAlertModel);
                }
            }
        });
    }

    /**
     * Return true to handle pull-to-refresh in the subclass; the refresh indicator is then hidden
     * and the parent refresh is skipped.
     */
    protected abstract boolean onInterceptListRefresh();

    /**
     * Always reports a recycler view, taken from the current view delegate, and returns null once
     * the delegate is gone.
     */
    class PriceRefreshHelperImpl extends PriceRefreshHelper<List<FutureInstrument>> {
        public PriceRefreshHelperImpl(ObserveSupportFragment target) {
            super(target);
        }

        @Override
        protected boolean hasRecyclerView() {
            return true;
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return getViewDelegate() == null ? null :getViewDelegate().getRecyclerView();
        }

        @Override
        protected void getRecyclerViewVisibleInstruments(List<FutureInstrument> data, List<String> instruments) {
            super.getRecyclerViewVisibleInstruments(data, instruments);
        }

        @Override
        protected void getVisibleInstruments(List<FutureInstrument> data, List<String> instruments) {
            super.getVisibleInstruments(data, instruments);
        }
    }

    /**
     * Turns view delegate events into navigation and instrument actions.
     */
    class ViewCallbackImpl extends AbsInstrumentsListFragment<T, W, D, C>.CommonListDelegateCallbackImpl implements AbsInstrumentListDelegate.DelegateCallback {
        @Override
        public void onScrollStateIdle() {
            updateAndRefreshInstrument();
        }

        @Override
        public void onListItemClick(int position, FutureInstrument item) {
            super.onListItemClick(position, item);
            Navigator.getInstance().navigateUserInstrumentDetailScreen(getActivity(), item);
        }

        @Override
        public void onHeaderClick() {

        }

        @Override
        public void onUnstar(FutureInstrument token) {
            starOrUnstarInstrument(token, false);
        }

        @Override
        public void onStar(FutureInstrument token) {
            // Starring and adding an alert pass through the login check first, and unstarring does
            // not; if the check returns false, nothing happens.
            if (AppManager.getInstance().checkLoginAndAuthenticateIfNecessary(getActivity(), true)) {
                starOrUnstarInstrument(token, true);
            }
        }

        @Override
        public void onAddAlert(FutureInstrument token) {
            if (AppManager.getInstance().checkLoginAndAuthenticateIfNecessary(getActivity(), true)) {
                addAlertInstrument(token);
            }
        }

        @Override
        public void onPricing(FutureInstrument token) {
            // Opening quotations uses the audited-user check rather than the login check.
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateInstrumentQuotationsScreen(getActivity(), token.getSymbol());
            }
        }

        @Override
        public void onRefresh() {
            if (onInterceptListRefresh()) {
                // The spinner is hidden here because the parent refresh, which would otherwise
                // finish it, is not run.
                getViewDelegate().showRefreshViewIfNecessary(false);
            } else {
                super.onRefresh();
            }
        }
    }

    /**
     * Every success path except auto-refresh restarts price loading, so the helper works from the
     * newest data.
     */
    protected class DataCallbackImpl extends AbsInstrumentsListFragment<T, W, D, C>.CommonLisDataCallbackImpl {
        @Override
        protected void onLoadSucceed(T id, Object extra, W data) {
            super.onLoadSucceed(id, extra, data);
            startLoadInstrumentPriceAsync();
        }

        @Override
        protected void onRefreshSucceed(T id, Object extra, W data) {
            super.onRefreshSucceed(id, extra, data);
            startLoadInstrumentPriceAsync();
        }

        @Override
        protected void onAutoRefreshSucceed(T id, Object extra, W data) {
            // An auto-refresh keeps the prices the helper already holds and does not restart price
            // loading.
            super.onAutoRefreshSucceed(id, extra, data);
        }

        @Override
        protected void onLoadMoreSucceed

                (T id, Object extra, W data) {
            super.onLoadMoreSucceed(id, extra, data);
            startLoadInstrumentPriceAsync();
        }
    }
}
