/*
 * Screen fragment that lists the user's price-alert instruments, with
 * UserAlertInstrumentListDelegate as its view. Data comes from two places. One is an optional
 * InstrumentsProvider, registered in onAttach and removed in onDetach, which supplies the initial
 * list, handles refresh and reports type 20 changes. The other is a use case handler whose load
 * results are also forwarded to an InstrumentLoader callback. The loader is created in
 * onActivityCreated and released in onDestroyView, and the load callback reads it when
 * constructed. Removal events remove rows by alert id, and remove-button taps go to
 * removeAlertInstrument.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

public class UserAlertInstrumentsFragment extends AbsInstrumentsListFragment<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue, UserAlertInstrumentListDelegate, UserAlertInstrumentListDelegate.ViewCallback>
        implements FutureValues.OnFuturesLoadListener, FuturesDataHelper.InstrumentLoader.UserInstrumentChangedListener {
    /**
     * A parent fragment or activity can implement this to handle the history menu action itself.
     * Returning false sends the request to Navigator instead.
     */
    public interface UserFavNavigationInterface extends NavigatorInterface.BackHandlerInterface {
        boolean onNavigateUserAlertInstrumentManagement();
    }

    /**
     * Exists from onActivityCreated until onDestroyView, which sets it back to null.
     */
    protected FuturesDataHelper.InstrumentLoader mUserInstrumentLoader;

    /**
     * Attaches an empty argument bundle; no arguments are read.
     */
    public static UserAlertInstrumentsFragment newInstance() {
        Bundle args = new Bundle();
        UserAlertInstrumentsFragment fragment = new UserAlertInstrumentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAdd(EventHolder.InstrumentEvent e, List<FutureInstrument> targetModels) {
        if (e.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
        }
    }


    @Override
    public void onRemove(EventHolder.InstrumentEvent e, List<String> targetIds) {
        // Rows are removed here only when the event type is not TYPE_USER_FAV and no provider is
        // attached. With a provider, the list is reset from onFuturesLoadedOrUpdated.
        if (e.type != EventHolder.InstrumentEvent.TYPE_USER_FAV && mInstrumentsProvider == null) {
            if (getViewDelegate() != null) {
                final UserAlertInstrumentListDelegate listDelegate = getViewDelegate();
                // Matches on the alert id, so each target id is compared with getAlertId. Items
                // that are not UserAlertInstrument never match.
                RecyclerViewHelper.ItemMatcher<String, FutureInstrument> itemMatcher = new RecyclerViewHelper.ItemMatcher<String, FutureInstrument>() {
                    @Override
                    public boolean isMatch(int position, FutureInstrument item, String token) {
                        if (item instanceof UserAlertInstrument) {
                            return ((UserAlertInstrument) item).getAlertId().equals(token);
                        }else{
                            return false;
                        }
                    }
                };
                // Removes the row at whatever position the matcher found.
                AbsCommonListWrapperDelegate.ItemActionListener<FutureInstrument> actionListener = new AbsCommonListWrapperDelegate.ItemActionListener<FutureInstrument>() {
                    @Override
                    public void doAction(Object token, int position, FutureInstrument item) {
                        listDelegate.removeItemView(position);
                    }
                };
                // Each id is searched for on its own. Ids "a" and "b" cause two searches, and each
                // one acts on whatever findItemAndAction matches for that id.
                if (targetIds.size() > 0) {
                    for (String id : targetIds) {
                        listDelegate.findItemAndAction(id, itemMatcher, actionListener);
                    }
                }
            }
        }
    }

    @Override
    public void onSort(EventHolder.InstrumentEvent e, List<String> updatedFutureInstrumentIds, List<FutureInstrument> updatedFutureInstruments) {
        if (e.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
        }
    }

    @Override
    public void onUpdate(EventHolder.InstrumentEvent e, List<FutureInstrument> updatedFutureInstruments) {
        if (e.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
        }
    }


    /**
     * Returning true makes onActivityCreated register the loader for user instrument events and
     * set this fragment as the listener.
     */
    protected boolean requireToInstrumentUpdateEvent() {
        return true;
    }

    @Override
    protected boolean needToRefreshInstrumentSync() {
        // Tells the base no synchronous refresh is needed.
        return false;
    }

    /**
     * Null when the base supplies no provider. onRemove, getInitialInstrumentList and
     * onInterceptListRefresh each change behaviour in that case.
     */
    private FutureValues.InstrumentsProvider mInstrumentsProvider;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fetched at attach time. Adding the listener here pairs with removing it in onDetach.
        mInstrumentsProvider = getInstrumentsProvider();
        if (mInstrumentsProvider != null) {
            mInstrumentsProvider.addOnFuturesLoadListener(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Built before super.onActivityCreated, so it already exists during that call.
        // UserInstrumentLoadCallbackInternal dereferences it when constructed.
        mUserInstrumentLoader = new FuturesDataHelper.InstrumentLoader();
        if (requireToInstrumentUpdateEvent()) {
            mUserInstrumentLoader.registerUserInstrumentEvent();
            mUserInstrumentLoader.setUserInstrumentChangedListener(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared and the event registration undone before the reference is
        // dropped. After this, building a new load callback needs onActivityCreated to run again.
        mUserInstrumentLoader.setUserInstrumentChangedListener(null);
        mUserInstrumentLoader.unregisterUserInstrumentEvent();
        mUserInstrumentLoader = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (mInstrumentsProvider != null) {
            mInstrumentsProvider.removeOnFuturesLoadListener(this);
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super drops any entries already in the menu, leaving only the single item
        // added next.
        menu.clear();
        MenuItem item = menu.add("历史预警");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                UserFavNavigationInterface instrumentInterface = getNavigateInterface();
                // Falls back to Navigator when no handler is found or the handler returns false.
                // The click is always reported as consumed.
                if (instrumentInterface == null || !instrumentInterface.onNavigateUserAlertInstrumentManagement()) {
                    Navigator.getInstance().navigateUserAlertInstrumentManagementScreen(getActivity());
                }
                return true;
            }
        });
    }

    @Override
    protected void onRealResume() {

        super.onRealResume();
    }

    @Override
    protected boolean trackPage() {
        // Page tracking is on and uses the fixed name from getPageName.
        return true;
    }


    @Override
    protected String getPageName() {
        return "预警合约";
    }

    protected UserFavNavigationInterface getNavigateInterface() {
        // A parent fragment that implements the interface takes priority over the activity; null
        // when neither does.
        return getParentFragment() instanceof UserFavNavigationInterface
                ? (UserFavNavigationInterface) getParentFragment()
                : getActivity() instanceof UserFavNavigationInterface
                ? (UserFavNavigationInterface) getActivity()
                : null;
    }

    @Override
    protected List<FutureInstrument> getInitialInstrumentList() {

        // Null when there is no provider, which leaves the initial list to the base's handling.
        return mInstrumentsProvider == null ? null : mInstrumentsProvider.getUserAlertInstruments();
    }


    @Override
    public void onFuturesLoadedOrUpdated(int type) {
        // Calls that arrive before the view delegate exists are dropped. Other type codes are
        // ignored, and for type 20 the provider's whole current alert list is passed to
        // setDataList.
        if(getViewDelegate() != null) {
            // 20: user alert instruments
            if (type == 20) {
                List<FutureInstrument> list = mInstrumentsProvider.getUserAlertInstruments();
                getViewDelegate().setDataList(list);
            }
        }
    }


    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // A new request value object is built on each call.
        return new FuturesUseCases.UserAlertInstrumentUseCaseHandler.RequestValues();
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createUseCaseHandlerWrapper() {
        FuturesUseCases.UserAlertInstrumentUseCaseHandler instrumentUseCase = new FuturesUseCases.UserAlertInstrumentUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE)
        );

        // Raw cast that bridges the handler to the generic wrapper type this method declares.
        return (UseCaseHandlerWrapper) instrumentUseCase;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createDataCallback() {
        return new UserInstrumentLoadCallbackInternal();
    }

    /**
     * One callback instance lasts for the fragment's lifetime, and the delegate caches it in
     * presentView.
     */
    private UserAlertInstrumentListDelegate.ViewCallback mViewCallback = new MyViewCallbackImpl();

    @Override
    public UserAlertInstrumentListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }


    class MyViewCallbackImpl extends ViewCallbackImpl implements UserAlertInstrumentListDelegate.ViewCallback {

        @Override
        public void onListItemClick(int index, FutureInstrument instrument) {
            super.onListItemClick(index, instrument);
        }

        @Override
        public void onRemoveButtonClick(int index, UserAlertInstrument instrument) {
            // The row is not removed here. The request goes through the base's
            // removeAlertInstrument.
            removeInstrumentAlert(instrument);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
        }
    }


    class UserInstrumentLoadCallbackInternal extends DataCallbackImpl implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> {

        /**
         * This field initializer runs when the callback is constructed, so mUserInstrumentLoader
         * must already be non-null. It uses code 20, the same value onFuturesLoadedOrUpdated
         * checks.
         */
        private UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> mCallback = mUserInstrumentLoader.createUserInstrumentLoadCallback(20);

        @Override
        protected void onLoadSucceed(UseCase.RequestValues requestId, Object requestExtra, FuturesUseCases.InstrumentListResponseValue data) {
            super.onLoadSucceed(requestId, requestExtra, data);
            // Each success first runs the base handling, then forwards the data tagged LOAD,
            // REFRESH or LOAD_MORE, so the loader can tell the three kinds of load apart.
            mCallback.onLoadSucceed(requestId, UseCaseHandlerWrapper.LoadActonMark.LOAD, requestExtra, data);
        }

        @Override
        protected void onRefreshSucceed(UseCase.RequestValues requestId, Object requestExtra, FuturesUseCases.InstrumentListResponseValue data) {
            super.onRefreshSucceed(requestId, requestExtra, data);
            mCallback.onLoadSucceed(requestId, UseCaseHandlerWrapper.LoadActonMark.REFRESH, requestExtra, data);
        }

        @Override
        protected void onLoadMoreSucceed(UseCase.RequestValues requestId, Object requestExtra, FuturesUseCases.InstrumentListResponseValue data) {
            super.onLoadMoreSucceed(requestId, requestExtra, data);
            mCallback.onLoadSucceed(requestId, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, requestExtra, data);
        }

    }


    @Override
    protected Class<? extends UserAlertInstrumentListDelegate> getViewDelegateClass() {
        return UserAlertInstrumentListDelegate.class;
    }

    @Override
    protected boolean onInterceptListRefresh() {
        // A list refresh is handed to the provider when there is one. True is returned even when
        // there is no provider.
        if (mInstrumentsProvider != null) {
            mInstrumentsProvider.fetchUserAlertInstruments();
        }
        return true;
    }

    private void removeInstrumentAlert(UserAlertInstrument instrument) {
        // Passes straight to the base's removeAlertInstrument.
        removeAlertInstrument(instrument);
    }
}
