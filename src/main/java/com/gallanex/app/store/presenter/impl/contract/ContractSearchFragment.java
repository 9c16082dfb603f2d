/*
 * A search screen over the user's contract list that reuses the inherited list loading and keeps
 * only results for the current keyword. Opening the options menu swaps the toolbar for a cancel
 * item and a custom search view, then wires that view's spinner and text input. Text changes, the
 * Enter action and spinner changes all end in one of two calls: one hides the results container
 * and the other clears the list and starts a new request. getRequestId puts the keyword and
 * exchange direction into every request, and checkRequestMatchCurrent drops any response whose
 * keyword no longer matches. Input subscriptions live in one container, which is released and
 * replaced in onDestroyView.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.contract.UserContractListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.spinner.MySpinner;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ContractSearchFragment extends UserContractListFragment {
    protected View mSearchView;
    /**
     * Trimmed keyword of the active search. It is null when the input is blank, and
     * isMatchSearchText compares returned requests against it.
     */
    private String mCurrentQueryKey;

    /**
     * Holds both input subscriptions so that onDestroyView can stop them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // Falls back to BUY when the arguments carry no direction, so the spinner order and the
        // request always have a direction.
        if (mExchangeDir == null){
            mExchangeDir = CommonEnums.ExchangeDirection.BUY;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the inherited menu items, leaving only the cancel item and the custom search
        // view.
        menu.clear();
        final MenuItem menuItem = menu.add("取消");
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishFragment();
                return true;
            }
        });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_search,null);
        setCustomView(searchView ,true);
        // initializeSearchView reads mSearchView, so this assignment must come before that call.
        mSearchView = searchView;
        initializeSearchView();
    }

    protected void initializeSearchView(){
        // Captured once: spinner positions are read relative to this starting direction, not the
        // changing mExchangeDir.
        final CommonEnums.ExchangeDirection initialExchangeDirection = mExchangeDir;
        View view = mSearchView;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        boolean hasBuyerRole = UserDataHelper.hasRole(profile, UserProfile.UserExchangeRole.BUYER);
        boolean hasSellerRole = UserDataHelper.hasRole(profile, UserProfile.UserExchangeRole.SELLER);
        MySpinner uiSearchSpinner = (MySpinner) view.findViewById(R.id.search_spinner);
        // The direction spinner appears only for users holding both roles; otherwise the direction
        // stays as it was read from the arguments.
        if (hasBuyerRole && hasSellerRole){
            uiSearchSpinner.setVisibility(View.VISIBLE);
            List<CharSequence> spinnerList;
            // Labels are ordered so that position 0 always means the starting direction.
            if (initialExchangeDirection == CommonEnums.ExchangeDirection.BUY){
                spinnerList = Arrays.asList("采购合同","销售合同");
            }else {
                spinnerList = Arrays.asList("销售合同","采购合同");
            }
            uiSearchSpinner.inflate(spinnerList, 0, new MySpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos, long id) {
                    CommonEnums.ExchangeDirection searchTo;
                    // For example, a start of SELL with pos 1 gives BUY, and a start of BUY with
                    // pos 1 gives SELL.
                    if (initialExchangeDirection == CommonEnums.ExchangeDirection.SELL){
                        if (pos == 0){
                            searchTo = CommonEnums.ExchangeDirection.SELL;
                        }else {
                            searchTo = CommonEnums.ExchangeDirection.BUY;
                        }
                    }else {
                        if (pos == 0){
                            searchTo = CommonEnums.ExchangeDirection.BUY;
                        }else {
                            searchTo = CommonEnums.ExchangeDirection.SELL;
                        }
                    }
                    // Acts only on a real change. With no keyword it just hides results; otherwise
                    // it reruns the current keyword in the new direction.
                    if (mExchangeDir != searchTo){
                        mExchangeDir = searchTo;
                        if (TextUtils.isEmpty(mCurrentQueryKey)){
                            loadAndShowHistoryLayout();
                        }else {
                            triggerSearch(mCurrentQueryKey);
                        }
                    }
                }
            });
        }else {
            uiSearchSpinner.setVisibility(View.GONE);
        }
        EditText uiSearchInput = (EditText) view.findViewById(R.id.edit_text_search);
        // Sets the left padding to 5 pixels and keeps the other three sides.
        uiSearchInput.setPadding(5,uiSearchInput.getPaddingTop(),uiSearchInput.getPaddingRight(),uiSearchInput.getPaddingBottom());
        uiSearchInput.setHint(String.format("搜索合同"));

        Subscription subscription = StyleHelper.searchTextWatchObservable(uiSearchInput)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyWord) {
                        // For example, "  abc " becomes "abc". Whitespace-only input clears the
                        // keyword and hides the results.
                        String trimmedKeyWord = keyWord.trim();
                        if (TextUtils.isEmpty(trimmedKeyWord)) {
                            mCurrentQueryKey = null;
                            loadAndShowHistoryLayout();
                            return;
                        }
                        // Skips duplicates, so typing a trailing space after "abc" does not query
                        // again.
                        if (!trimmedKeyWord.equals(mCurrentQueryKey)) {
                            mCurrentQueryKey = trimmedKeyWord;
                            triggerSearch(trimmedKeyWord);
                        }
                    }
                });

        Subscription enterSubscription = StyleHelper.textEditorActionEventObservable(uiSearchInput, EditorInfo.IME_ACTION_SEARCH)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyWord) {
                        String trimmedKeyWord = keyWord.trim();
                        // Unlike the watcher, Enter reruns even an unchanged keyword; blank input
                        // is ignored.
                        if (!TextUtils.isEmpty(trimmedKeyWord)) {
                            mCurrentQueryKey = trimmedKeyWord;
                            triggerSearch(trimmedKeyWord);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
        mCompositeSubscription.add(enterSubscription);
    }
    private void loadAndShowHistoryLayout() {
        UserContractListDelegate delegate = getViewDelegate();
        // The delegate can be null before the view is bound, so nothing is shown or hidden then.
        if (delegate != null){
            delegate.hideContainerView();
        }
    }
    private void triggerSearch(String trimmedKeyWord) {
        UserContractListDelegate delegate = getViewDelegate();
        if (delegate != null){
            // Clears both the fragment's data and the delegate's list before showing the loading
            // view. getRequestIdAndLoadData then builds the request through getRequestId, which
            // carries mCurrentQueryKey.
            clearData();
            getViewDelegate().clearDataList();
            delegate.showContainerView();
            delegate.showLoadingView();
            getRequestIdAndLoadData();
        }
    }
    private boolean isMatchSearchText(String text){
        // A null key never matches. When mCurrentQueryKey is null, no non-null key matches either,
        // so stale results are discarded after the input is cleared.
        if (text == null)
            return false;
        else
            return text.equals(mCurrentQueryKey);
    }

    @Override
    protected void setup() {
        // Starts with the results container hidden instead of loading the full list.
        if (getViewDelegate() != null){
            loadAndShowHistoryLayout();
        }
    }

    /**
     * No product filter is loaded for search.
     */
    @Override
    protected void loadOrSetFilterProducts() {
    }

    @Override
    protected void onCreateAndBindViewDelegate(boolean isBundleSavedStateRestored) {
        super.onCreateAndBindViewDelegate(isBundleSavedStateRestored);
        // The inherited dropdown menu is turned off for the search screen.
        getViewDelegate().setShowDropdownMenu(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops both input watchers once the view is gone. A fresh container
        // replaces the field afterwards, ready for a recreated view.
        if (mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    protected UserContractListUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        UserContractListUseCaseHandlerWrapper.RequestValues requestValues =
                super.getDataRequestId();

        return requestValues;
    }

    @Override
    protected UserContractListUseCaseHandlerWrapper.RequestValues getRequestId() {
        // The key and direction are set first, then the base request fields are copied onto the
        // search values through copyTo.
        UserContractListUseCaseHandlerWrapper.RequestValues requestValues = super.getRequestId();

        UserContractListUseCaseHandlerWrapper.SearchRequestValues values = new
                UserContractListUseCaseHandlerWrapper.SearchRequestValues();
        values.setSearchKey(mCurrentQueryKey);
        values.setExchangeDirection(mExchangeDir);
        requestValues.copyTo(values);
        return values;
    }

    @Override
    protected boolean checkRequestMatchCurrent(UserContractListUseCaseHandlerWrapper.RequestValues requestValues) {
        // Each request checked here must implement SearchInterface, or this cast throws. A request
        // made for an older keyword is rejected before the inherited checks run.
        MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = (MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues;
        if (!isMatchSearchText(searchInterface.getSearchKey()))
            return false;
        return super.checkRequestMatchCurrent(requestValues);
    }
}
