/*
 * Turns the user pickup-letter list into a search screen. The list request carries the current
 * search text, and data loads only when the search helper triggers a search. SearchHelperImpl
 * hides the list when the input is empty. On a search it clears the old results, shows loading and
 * reloads. checkRequestMatchCurrent rejects responses whose key no longer matches the typed text,
 * so late results from an older query are dropped.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.contract.helper.SearchHelper;

public class PickupLetterSearchFragment extends UserPickupLetterListFragment {
    private SearchHelper mSearchHelper;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before the options menu and setup use it.
        mSearchHelper = new SearchHelperImpl();
    }

    @Override
    protected void onCreateAndBindViewDelegate(boolean reCreate) {
        super.onCreateAndBindViewDelegate(reCreate);
        // Search results are shown without the list's dropdown filter menu.
        getViewDelegate().setShowDropdownMenu(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setup() {
        // Replaces the base setup, so nothing loads until the user searches.
        if (getViewDelegate() != null && mSearchHelper != null) {
            mSearchHelper.setup();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the search menu at Menu.FIRST. Its click listener closes this fragment.
        mSearchHelper.handleOnCreateOptionsMenu(this, Menu.FIRST, menu, inflater, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishFragment();
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mSearchHelper != null) {
            mSearchHelper.handleOnDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    protected Class<? extends UserPickupLetterListDelegate> getViewDelegateClass() {
        return super.getViewDelegateClass();
    }

    @Override
    protected UserPickupLetterListUseCaseHandlerWrapper.RequestValues getRequestId() {
        UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues = super.getRequestId();
        // Every list request carries the text that was current when it was built.
        requestValues.setSearchKey(mSearchHelper.getSearchText());
        return requestValues;
    }

    @Override
    protected boolean checkRequestMatchCurrent(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues) {
        // A request with no key is left to the base check. For example, a request keyed "abc"
        // while the box now holds "abcd" is rejected.
        if (requestValues.getSearchKey() == null || requestValues.getSearchKey().equals(mSearchHelper.getSearchText())) {
            return super.checkRequestMatchCurrent(requestValues);
        }
        return false;
    }


    class SearchHelperImpl extends SearchHelper {
        @Override
        protected void onInputEmpty() {
            super.onInputEmpty();
            UserPickupLetterListDelegate viewDelegate = getViewDelegate();
            if (viewDelegate != null) {
                viewDelegate.hideContainerView();
            }
        }

        @Override
        protected void triggerSearch(String searchText) {
            super.triggerSearch(searchText);
            UserPickupLetterListDelegate viewDelegate = getViewDelegate();
            if (viewDelegate != null) {
                // Old data and rows are cleared before loading, so stale results from the previous
                // query never mix with the new ones.
                clearData();
                getViewDelegate().clearDataList();
                viewDelegate.showContainerView();
                viewDelegate.showLoadingView();
                getRequestIdAndLoadData();
            }
        }
    }
}
