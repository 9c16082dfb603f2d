/*
 * Drives a search screen over the user's orders. The toolbar menu is replaced by one action that
 * closes the fragment, plus an inflated search field whose text changes and keyboard search action
 * both set mCurrentQueryKey. A non-empty query clears the list, shows the loading view and asks
 * the inherited loader for data, and getRequestId builds that request from mCurrentQueryKey, the
 * evaluation and quotation types and the signed-in profile. Responses pass through
 * SearchDataLoadCallbackImpl, which forwards them only while their key still equals
 * mCurrentQueryKey, so replies to superseded queries are dropped.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderSearchFragment extends UserOrderListFragment {
    /**
     * Root of the inflated toolbar search layout; it must be assigned before initializeSearchView
     * looks up the text field inside it.
     */
    protected View mSearchView;
    /**
     * Holds both input subscriptions so onDestroyView can end them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Trimmed text of the latest query, or null after the field is emptied; getRequestId reads it
     * and the callback compares every response's key against it.
     */
    private String mCurrentQueryKey;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the parent call removes whatever items the parent added, leaving only the
        // single action item added below.
        menu.clear();
        MenuItem menuItem = menu.add("取消");
        // The one remaining item closes the screen through finishFragment and consumes the click
        // by returning true.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishFragment();
                return true;
            }
        });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        View searchContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_search, null);
        // The search layout becomes the toolbar's custom view, and the reference is stored before
        // initializeSearchView runs because that method reads mSearchView.
        setCustomView(searchContainer, true);
        mSearchView = searchContainer;
        initializeSearchView();
    }

    protected void initializeSearchView() {
        EditText searchInput = (EditText) mSearchView.findViewById(R.id.edit_text_search);
        searchInput.setHint(String.format("搜索订单"));

        // On text changes, a field that is empty after trimming clears the key and hides the
        // result list, and a new non-empty value starts a search. A value equal to the current key
        // is ignored: typing "abc " after "abc" trims to "abc", matches, and sends no new request.
        Subscription s = StyleHelper.searchTextWatchObservable(searchInput).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                String realText = s.trim();
                if (TextUtils.isEmpty(realText)) {
                    mCurrentQueryKey = null;
                    loadAndShowHistoryLayout();
                } else if (!realText.equals(mCurrentQueryKey)) {
                    mCurrentQueryKey = realText;
                    triggerSearch(realText);
                }
            }
        });
        // The keyboard search action re-runs the query even when it equals the current key, so
        // pressing search repeats the last request; blank text is ignored.
        Subscription s2 = StyleHelper.textEditorActionEventObservable(searchInput, EditorInfo.IME_ACTION_SEARCH).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                String realText = s.trim();
                if (!TextUtils.isEmpty(realText)) {
                    mCurrentQueryKey = realText;
                    triggerSearch(realText);
                }
            }
        });
        mCompositeSubscription.add(s);
        mCompositeSubscription.add(s2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fresh composite replaces the unsubscribed one, so a recreated view can subscribe again.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * Only hides the result container, and only when a delegate exists; no data is loaded here.
     */
    private void loadAndShowHistoryLayout() {
        UserOrderListDelegate searchDelegate = getViewDelegate();
        if (searchDelegate != null) {
            searchDelegate.hideContainerView();
        }
    }

    /**
     * The query reaches the request through mCurrentQueryKey rather than the text argument, so
     * callers set the key first. Old results are cleared from both the fragment and the delegate
     * before the loading view appears and the inherited loader fetches the first page; with no
     * delegate yet, nothing happens.
     */
    private void triggerSearch(String text) {
        UserOrderListDelegate searchDelegate = getViewDelegate();
        if (searchDelegate != null) {
            clearData();
            getViewDelegate().clearDataList();
            searchDelegate.showContainerView();
            searchDelegate.showLoadingView();
            getRequestIdAndLoadData();
        }
    }

    /**
     * A null key never matches; otherwise the key must equal the current query exactly. A reply
     * for "ab" arriving after the user typed "abc" gives false, and after the field is cleared the
     * current key is null, so every reply gives false.
     */
    private boolean isMatchSearchText(String text) {
        return text == null ? false : text.equals(mCurrentQueryKey);
    }

    @Override
    protected void setup() {
        if (getViewDelegate() != null) {
            loadAndShowHistoryLayout();
        }

    }

    @Override
    protected Class<? extends UserOrderListDelegate> getViewDelegateClass() {
        return OrderSearchListDelegate.class;
    }

    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getRequestId() {
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues;
        if (mEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            // 延期点价订单搜索
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues tmpRequestValues = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues();
            tmpRequestValues.setSearchKey(mCurrentQueryKey);
            requestValues = tmpRequestValues;
        } else {
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.SearchRequestValues searchRequestValues = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.SearchRequestValues();
            searchRequestValues.setSearchKey(mCurrentQueryKey);
            requestValues = searchRequestValues;
        }
        requestValues.setEvaluationType(mEvaluationType);
        requestValues.setQuotationType(mQuotationType);

        String creator;
        int creatorType;

        String userId = UserManager.getInstance().getProfileSafely().getId();
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        boolean isAdmin = UserDataHelper.isUserAdmin(userProfile);
        // Admins query as their company and other users as themselves. The creator type code
        // depends on the order quotation type: MALL_QUOTATION_OR_BILL gives 2 for an admin and 1
        // otherwise, and any other type gives 12 and 11. For example, a non-admin on a non-mall
        // list sends their own profile id with type 11.
        if (mOrderQuotationType == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL) {
            creator = isAdmin ? userProfile.getCompany().getId() : userProfile.getId();
            creatorType = isAdmin ? 2 : 1;
        } else {
            creator = isAdmin ? userProfile.getCompany().getId() : userProfile.getId();
            creatorType = isAdmin ? 12 : 11;
        }

        requestValues.setCreator(creator);
        requestValues.setCreatorType(creatorType);
        return requestValues;
    }

    /**
     * Returns the parent's paged handler unchanged.
     */
    @Override
    protected PagedUseCaseHandlerWrapper<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        return super.createPagedListDataUseCaseHandler();
    }

    /**
     * Supplies the filtering callback below in place of the parent's default.
     */
    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new SearchDataLoadCallbackImpl();
    }

    /**
     * Each override casts the request to SearchInterface, so every request built by getRequestId
     * must implement it or the cast throws ClassCastException. Results and failures reach the
     * parent only while the request's key still matches the current query, so a slow reply to an
     * earlier query cannot overwrite the list for the newest one or put it into an error state.
     */
    class SearchDataLoadCallbackImpl extends UserOrderListFragment.DataCallbackImpl {
        SearchDataLoadCallbackImpl() {
            super();
        }

        @Override
        protected void onLoadSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onLoadSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onRefreshSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onRefreshSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onLoadMoreSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            // Next-page results for a superseded query are dropped too, so pages from two
            // different queries never mix in one list.
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onLoadMoreSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onLoadFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onLoadFailed(requestValues, extra, e);
            }
        }

        @Override
        protected void onRefreshFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onRefreshFailed(requestValues, extra, e);
            }
        }

        @Override
        protected void onLoadMoreFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            MyOrdersUseCaseHandlerWrapper.SearchInterface searchInterface = ((MyOrdersUseCaseHandlerWrapper.SearchInterface) requestValues);
            if (isMatchSearchText(searchInterface.getSearchKey())) {
                super.onLoadMoreFailed(requestValues, extra, e);
            }
        }
    }
}
