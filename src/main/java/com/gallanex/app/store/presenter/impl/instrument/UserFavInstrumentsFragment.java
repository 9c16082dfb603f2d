/*
 * Shows the current user's favourite futures instruments, fed by an instruments provider that is
 * looked up when the fragment attaches. On attach the fragment registers itself as the provider's
 * load listener and takes its first list; it unregisters on detach. Each load or update from the
 * provider may replace the list in the view delegate, and then refreshes the options menu. If the
 * fragment is not really resumed, that refresh is put off through mDataChanged until onRealResume.
 * Pull-to-refresh is redirected to the provider, and the menu's manage item lets a parent fragment
 * or activity take over navigation before falling back to Navigator.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.List;

/**
 * fragment of showing current user self choice instruments
 */

public class UserFavInstrumentsFragment extends AbsInstrumentsListFragment<
        UseCase.RequestValues,
        FuturesUseCases.InstrumentListResponseValue,
        UserFavInstrumentListDelegate,
        UserFavInstrumentListDelegate.ViewCallback>
        implements FutureValues.OnFuturesLoadListener {

    /**
     * Single callback instance, handed to the view delegate through getViewCallback.
     */
    private UserFavInstrumentListDelegate.ViewCallback mViewCallback = new MyViewCallbackImpl();
    /**
     * Cached favourites that decide whether the manage item is shown; set on attach and replaced
     * on each category 10 update.
     */
    private List<FutureInstrument> mUserFavInstruments;
    private FutureValues.InstrumentsProvider mInstrumentsProvider;
    /**
     * Set when an update arrives while the fragment is not really resumed, and cleared once the
     * deferred menu refresh runs.
     */
    private boolean mDataChanged;


    public static UserFavInstrumentsFragment newInstance() {
        final Bundle args = new Bundle();
        final UserFavInstrumentsFragment fragment = new UserFavInstrumentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInstrumentsProvider = getInstrumentsProvider();
        // The listener is registered only when a provider exists, so a null provider means no
        // update callbacks.
        if (mInstrumentsProvider != null)
            mInstrumentsProvider.addOnFuturesLoadListener(this);

        // Must run after mInstrumentsProvider is assigned, because getInitialInstrumentList reads
        // it; with no provider the list stays null.
        mUserFavInstruments = getInitialInstrumentList();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Replays a menu refresh that onFuturesLoadedOrUpdated deferred while the fragment was not
        // really resumed.
        if (mDataChanged) {
            getActivity().invalidateOptionsMenu();
            mDataChanged = false;
        }
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
    }

    @Override
    protected boolean trackPage() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "自选合约";
    }

    @Override
    public void onDetach() {
        // Unregistering stops provider callbacks from reaching a fragment that is no longer
        // attached to an activity.
        if (mInstrumentsProvider != null) {
            mInstrumentsProvider.removeOnFuturesLoadListener(this);
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops any items added earlier, so repeated invalidations never show the manage
        // item twice.
        menu.clear();
        boolean isEmpty = checkDataIsEmpty();
        if (!isEmpty) {//不为空时才显示
            MenuItem addItem = menu.add("管理");
            addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // A host that returns true handles navigation itself; a null host or false
                    // falls back to the default management screen.
                    UserFavNavigationInterface instrumentInterface = getNavigateInterface();
                    if (instrumentInterface == null
                            || !instrumentInterface.onNavigateUserFavInstrumentMgrScreen()) {
                        Navigator.getInstance().navigateUserInstrumentManagementScreen(getActivity());
                    }
                    return true;
                }
            });
        }
    }

    protected UserFavNavigationInterface getNavigateInterface() {
        // The parent fragment is checked before the activity, so a nested host takes precedence.
        if(getParentFragment() instanceof UserFavNavigationInterface) {
            return (UserFavNavigationInterface)getParentFragment();
        }
        return getActivity() instanceof UserFavNavigationInterface ? (UserFavNavigationInterface)getActivity() :null;
    }

    @Override
    protected List<FutureInstrument> getInitialInstrumentList() {
        return mInstrumentsProvider == null ? null : mInstrumentsProvider.getUserFavInstruments();
    }

    @Override
    public void onFuturesLoadedOrUpdated(int category) {

        Log.d("starOrUnstarInstrument", "UserFavInstrumentsFragment onFuturesLoadedOrUpdated "+category);
        // Without a view delegate the method returns before the list or the mDataChanged flag is
        // touched.
        if (getViewDelegate() == null) return;

        // Only category 10 replaces the list; every other category still reaches the menu refresh
        // below.
        if (category == 10) {//update self choice instruments quotations
            List<FutureInstrument> fetchedInstruments = mInstrumentsProvider.getUserFavInstruments();
            mUserFavInstruments = fetchedInstruments;
            getViewDelegate().setDataList(fetchedInstruments);
        }

        if (isRealResumed()) {
            getActivity().invalidateOptionsMenu();
        }else{
            mDataChanged = true;
        }
    }

    @Override
    public UserFavInstrumentListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserFavInstrumentListDelegate> getViewDelegateClass() {
        return UserFavInstrumentListDelegate.class;
    }

    /**
     * A null list and an empty list both count as empty, which hides the manage item.
     */
    private boolean checkDataIsEmpty(){
        return mUserFavInstruments == null
                || mUserFavInstruments.size() == 0;
    }
    @Override
    protected boolean onInterceptListRefresh() {
        if(mInstrumentsProvider != null){
            // A missing provider means nothing is fetched, yet true is still returned, so the
            // refresh counts as intercepted.
            mInstrumentsProvider.fetchUserFavInstruments();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    class MyViewCallbackImpl extends ViewCallbackImpl implements UserFavInstrumentListDelegate.ViewCallback{

        @Override
        public void onAddFavInstrumentClick() {
            // Only tourist profiles are sent to the authenticator screen; a signed-in user gets no
            // action from this click.
            final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            if(userProfile.isTourist()) {
                Navigator.getInstance().navigateAuthenticatorScreen(getActivity());
            }
        }

        @Override
        public void onListItemClick(int position, FutureInstrument itemData) {
            super.onListItemClick(position, itemData);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
        }
    }

    /**
     * Lets a parent fragment or activity replace the default navigation to the management screen.
     */
    public static interface UserFavNavigationInterface extends NavigatorInterface.BackHandlerInterface{
        boolean onNavigateUserFavInstrumentMgrScreen();
    }
}
