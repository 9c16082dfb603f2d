/*
 * Provides a search screen over the user's checkups. It reuses the parent list loading, adds the
 * current search text as the request key, and loads nothing until a search is triggered. The inner
 * helper handles input: empty input hides the list, and each search clears old results and starts
 * a new load. Responses whose key no longer matches the current text are rejected.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.contract.helper.SearchHelper;

public class CheckupSearchFragment extends UserCheckupListFragment {
    private SearchHelper mSearchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that setup, the options menu and getDataRequestId all find it.
        mSearchHelper = new SearchHelperImpl();
    }

    @Override
    protected void onCreateAndBindViewDelegate(boolean createViewDelegate) {
        super.onCreateAndBindViewDelegate(createViewDelegate);
        getViewDelegate().setShowDropdownMenu(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setup() {
        // Unlike the parent, no data is loaded here; the helper only sets up input, and the first
        // load waits for triggerSearch.
        if (getViewDelegate() != null && mSearchHelper != null)
            mSearchHelper.setup();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The listener passed to the helper closes the fragment when its menu item is clicked.
        mSearchHelper.handleOnCreateOptionsMenu(this, 2, menu, inflater, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishFragment();
                return true;
            }
        });
    }
    @Override
    public void onDestroyView() {
        if (mSearchHelper != null)
            mSearchHelper.handleOnDestroyView();
        super.onDestroyView();
    }

    @Override
    protected UserCheckupListUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        UserCheckupListUseCaseHandlerWrapper.RequestValues mCheckupListRequestId = super.getDataRequestId();
        // Every request, including pages loaded by the parent, carries the current search text.
        mCheckupListRequestId.setSearchKey(mSearchHelper.getSearchText());
        return mCheckupListRequestId;
    }

    @Override
    protected Class<? extends UserCheckupListDelegate> getViewDelegateClass() {
        return super.getViewDelegateClass();
    }

    class SearchHelperImpl extends SearchHelper {
        @Override
        protected void onInputEmpty() {
            super.onInputEmpty();
            final UserCheckupListDelegate searchDelegate = getViewDelegate();
            if (searchDelegate != null) {
                searchDelegate.hideContainerView();
            }
        }

        @Override
        protected void triggerSearch(String keyword) {
            super.triggerSearch(keyword);
            final UserCheckupListDelegate searchDelegate = getViewDelegate();
            if (searchDelegate != null) {
                // Old data and list rows are cleared before the new load, so results for different
                // keywords never mix.
                clearData();
                getViewDelegate().clearDataList();
                searchDelegate.showContainerView();
                searchDelegate.showLoadingView();
                getRequestIdAndLoadData();
            }
        }
    }

    @Override
    protected boolean checkRequestMatchCurrent(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues) {
        // A response for a key other than the current text is rejected; a request with a null key
        // falls through to the parent's check.
        if (requestValues.getSearchKey() != null && !requestValues.getSearchKey().equals(mSearchHelper.getSearchText())) {
            return false;
        } else {
            return super.checkRequestMatchCurrent(requestValues);
        }
    }
}
