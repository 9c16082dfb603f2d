/*
 * Runs a quotation search screen: a search box in the toolbar drives a paged quotation query, and
 * results are shown only while their key still matches the box. Text changes and the keyboard
 * search action both set mCurrentQueryKey and then call triggerSearch, which clears the list and
 * starts a new load. getRequestId copies that key and mSearchType into each request.
 * DataLoadCallbackImpl compares each response's key with mCurrentQueryKey and drops any that no
 * longer match. Subscriptions on the search box are collected in mCompositeSubscription and
 * released in onDestroyView.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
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
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.quotation.QuotationsQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QuotationSearchFragment extends BaseQuotationListFragment<QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        InstrumentQuotationsDelegate> {
    private static final String KEY_SEARCH_TYPE = "search_type";

    protected View mSearchView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ViewCallbackImpl mViewCallback = new ViewCallbackImpl();
    /**
     * Either read from the arguments or derived in onReadArgs; getRequestId sends it unchanged
     * with every request.
     */
    private @QuotationSearchType int mSearchType;
    /**
     * Trimmed text of the last search, or null while the box is empty; it is both the request key
     * and the filter for incoming responses.
     */
    private String mCurrentQueryKey;

    @Retention(RetentionPolicy.SOURCE)
    public @interface QuotationSearchType {
    }

    /**
     * Callers put the type into the fragment's arguments before it reads them; onReadArgs treats a
     * missing key and 0 the same way.
     */
    public static void writeArgs(Bundle args, @QuotationSearchType int type) {
        args.putInt(KEY_SEARCH_TYPE, type);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mSearchType = args.getInt(KEY_SEARCH_TYPE, 0);
        // no explicit search type: derive it from the quotation type
        if (mSearchType == 0) {
            // Worked mapping when no type was given: BILL gives 3, QUOTATION gives 2, and any
            // other quotation type leaves 0.
            if (mQuotationType == CommonEnums.QuotationType.BILL) {
                mSearchType = 3;
            } else if (mQuotationType == CommonEnums.QuotationType.QUOTATION) {
                mSearchType = 2;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared after super, so the cancel item added below is the only action, and
        // tapping it closes the fragment.
        menu.clear();
        MenuItem menuItem = menu.add("取消");
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishFragment();
                return true;
            }
        });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Each call inflates a new toolbar view and runs initializeSearchView on it, which adds
        // two more subscriptions to mCompositeSubscription.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_search, null);
        setCustomView(view, true);
        // mSearchView must be assigned before initializeSearchView, which looks up the input
        // inside it.
        mSearchView = view;
        initializeSearchView();
    }

    protected void initializeSearchView() {
        final EditText searchInput = (EditText) mSearchView.findViewById(R.id.edit_text_search);
        searchInput.setHint(String.format("搜索商品"));
        // Text is trimmed before comparing, so typing "abc " after "abc" gives the same key and
        // starts no new search, while clearing the box sets the key to null and hides the results.
        Subscription textWatchSubscription = StyleHelper.searchTextWatchObservable(searchInput, true)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        String realText = text.trim();
                        if (TextUtils.isEmpty(realText)) {
                            mCurrentQueryKey = null;
                            loadAndShowHistoryLayout();
                        } else if (!realText.equals(mCurrentQueryKey)) {
                            mCurrentQueryKey = realText;
                            triggerSearch(realText);
                        }
                    }
                });

        // Unlike the text watcher, the keyboard search action does not compare with the previous
        // key, so pressing search on "abc" again reloads "abc"; blank text is ignored.
        Subscription editorActionSubscription = StyleHelper.textEditorActionEventObservable(searchInput, EditorInfo.IME_ACTION_SEARCH)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        String realText = text.trim();
                        if (!TextUtils.isEmpty(realText)) {
                            mCurrentQueryKey = realText;
                            triggerSearch(realText);
                        }
                    }
                });

        mCompositeSubscription.add(textWatchSubscription);
        mCompositeSubscription.add(editorActionSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // A fresh composite replaces the unsubscribed one, so a recreated view can subscribe again.
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    private void triggerSearch(String text) {
        // Does nothing if no view delegate exists yet. Callers assign mCurrentQueryKey before
        // calling because getRequestId copies it into the request and the callback checks
        // responses against it.
        BaseQuotationListDelegate<MallQuotationListDelegate.ViewCallback> searchDelegate
                = (BaseQuotationListDelegate<MallQuotationListDelegate.ViewCallback>) getViewDelegate();
        if (searchDelegate != null) {
            // Old data is cleared first so results from a previous key are not merged with the new
            // first page.
            clearData();
            getViewDelegate().clearDataList();
            searchDelegate.showContainerView();
            searchDelegate.showLoadingView();
            getRequestIdAndLoadData();
        }
    }

    private void loadAndShowHistoryLayout() {
        BaseQuotationListDelegate<MallQuotationListDelegate.ViewCallback> searchDelegate
                = (BaseQuotationListDelegate<MallQuotationListDelegate.ViewCallback>) getViewDelegate();
        if (searchDelegate != null) {
            // Only hides the results container; nothing is loaded here despite the method name.
            searchDelegate.hideContainerView();
        }
    }

    @Override
    protected void setup() {
        // No load is started on setup: the results container stays hidden until the user enters a
        // key.
        if (getViewDelegate() != null) {
            loadAndShowHistoryLayout();
        }
    }

    @Override
    protected PagedUseCaseHandlerWrapper<QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // The query handler runs on the application thread executor, posts back on the
        // post-execution thread, and uses the LOGIC repository cast to BusinessRepo.
        return new QuotationsQueryUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        // A new request object is built per call, so later edits to mCurrentQueryKey do not change
        // requests already sent.
        QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setSearchKey(mCurrentQueryKey);
        requestValues.setSearchType(mSearchType);
        return requestValues;
    }

    @Override
    protected QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData,
                                                                                        QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Pages are appended in place into the first response's list, and that same object is
        // returned; if either list is null nothing is added, e.g. 20 held plus 5 new gives 25, but
        // 20 plus null stays 20.
        List<QuotationModel> list = initialData.getQuotations();
        if (list != null && data.getQuotations() != null) {
            list.addAll(data.getQuotations());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // A short page ends paging: with a page size of 20, a page of 13 means all data is loaded,
        // while exactly 20 asks for another page. Expects a non-null quotation list.
        return data.getQuotations().size() < getPageSize();
    }

    @Override
    protected List<QuotationModel> transformUIData(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Hands the response's own list to the UI, the same list that addMoreData appends to.
        return data.getQuotations();
    }

    @Override
    protected Class<? extends InstrumentQuotationsDelegate> getViewDelegateClass() {
        return InstrumentQuotationsDelegate.class;
    }

    @Override
    public BaseQuotationListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new DataLoadCallbackImpl();
    }

    private boolean isMatchSearchText(String text) {
        // A null key never matches, even when mCurrentQueryKey is also null, so a request made
        // while the box was empty is always discarded.
        if (text == null) {
            return false;
        }
        return text.equals(mCurrentQueryKey);
    }

    /**
     * Each handler here does nothing and onFilterSortByClick returns false, so the search list
     * reacts to none of the filter, sort, share or selection events.
     */
    class ViewCallbackImpl extends BaseViewCallbackImpl implements MallQuotationListDelegate.ViewCallback {

        @Override
        public boolean onFilterSortByClick(int filterId) {
            return false;
        }

        @Override
        public void onFilterSortByChecked(int filterId) {

        }

        @Override
        public void onQuotationsFilterSettingsClick() {

        }

        @Override
        public void onLoadQuotationCategoriesClick() {

        }

        @Override
        public void onHotProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product) {

        }

        @Override
        public void onShareClick() {

        }

        public void onQuotationProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {

        }

        public void onQuotationTypeUnchecked() {

        }

        public void onQuotationSourceChecked(CommonEnums.QuotationSourceType item) {

        }

        public void onQuotationSourceUnchecked() {

        }

        public void onQuotationStatusChecked(CommonEnums.QuotationStatus item) {

        }

        public void onQuotationStatusUnchecked() {

        }
    }

    // drops results of requests whose search key is no longer the current one
    class DataLoadCallbackImpl extends BaseDataLoadCallbackImpl {
        /**
         * Example: the user types "ab" and then "abc"; the "ab" response arrives with key "ab",
         * fails the match against "abc", and is dropped before the list updates.
         */
        @Override
        protected void onLoadSucceed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onLoadSucceed(reqParams, extra, data);
            }
        }

        @Override
        protected void onRefreshSucceed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onRefreshSucceed(reqParams, extra, data);
            }
        }

        @Override
        protected void onLoadMoreSucceed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onLoadMoreSucceed(reqParams, extra, data);
            }
        }

        @Override
        protected void onRefreshFailed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            // Failures are filtered the same way, so an error from an outdated key shows no error
            // state over the current results.
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onRefreshFailed(reqParams, extra, e);
            }
        }

        @Override
        protected void onLoadFailed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onLoadFailed(reqParams, extra, e);
            }
        }

        @Override
        protected void onLoadMoreFailed(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            if (isMatchSearchText(reqParams.getSearchKey())) {
                super.onLoadMoreFailed(reqParams, extra, e);
            }
        }
    }
}
