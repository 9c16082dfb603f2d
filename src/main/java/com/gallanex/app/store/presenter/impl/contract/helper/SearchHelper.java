/*
 * Puts a search box into a fragment's toolbar and turns its text into search requests.
 * handleOnCreateOptionsMenu replaces the menu with a single action, inflates the search layout as
 * the fragment's custom view and then wires up the text observers, so no search events arrive
 * before it runs. Typed text and the keyboard's search action both end in triggerSearch or
 * onInputEmpty. Those two methods are empty here and take effect only when a subclass overrides
 * them. mCurrentQueryKey holds the last searched text so that repeated input is skipped.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.spinner.MySpinner;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SearchHelper {
    /**
     * Selects the hint text; any value other than TYPE_PICKUP_LETTER gets the second hint.
     */
    public static final int TYPE_PICKUP_LETTER = 1;
    public static final int TYPE_CHECKUP = 2;

    protected View mSearchView;
    /**
     * Trimmed text of the last search run, or null after empty input.
     */
    private String mCurrentQueryKey;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void handleOnCreateOptionsMenu(BaseFragment fragment,
                                          int type,
                                          Menu menu,
                                          MenuInflater menuInflater,
                                          final MenuItem.OnMenuItemClickListener finishListener) {
        // Existing items are cleared so the added action is the only one shown.
        menu.clear();
        MenuItem menuItem = menu.add("取消");
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without a finish listener the click is reported as not handled.
                return finishListener != null ? finishListener.onMenuItemClick(item) : false;
            }
        });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // 显示搜索框
        View searchView = LayoutInflater.from(fragment.getContext())
                .inflate(R.layout.layout_toolbar_search, null);
        fragment.setCustomView(searchView, true);
        mSearchView = searchView;
        initializeSearchView(type);
    }

    /**
     * Unsubscribes both text observers. A fresh composite replaces the unsubscribed one, so
     * initializeSearchView can run again for a recreated view.
     */
    public void handleOnDestroyView() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    protected void initializeSearchView(int type) {
        final View searchView = mSearchView;
        MySpinner spinner = (MySpinner) searchView.findViewById(R.id.search_spinner);
        spinner.setVisibility(View.GONE);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.edit_text_search);
        // Only the left padding changes, to 5 pixels; top, right and bottom keep their current
        // values.
        searchEditText.setPadding(5, searchEditText.getPaddingTop(), searchEditText.getPaddingRight(),
                searchEditText.getPaddingBottom());
        if (TYPE_PICKUP_LETTER == type) {
            searchEditText.setHint(String.format("可输入提货、公司、钢卷号、商品属性等查询"));
        } else {
            searchEditText.setHint(String.format("可输入结算单编号、交易、提货编码等查询"));
        }

        Subscription sub = StyleHelper.searchTextWatchObservable(searchEditText)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Leading and trailing spaces are dropped, so "abc " typed after "abc"
                        // counts as unchanged and starts no second search; empty text clears the
                        // key so the next non-empty text always searches.
                        String realText = s.trim();
                        if (TextUtils.isEmpty(realText)) {
                            mCurrentQueryKey = null;
                            onInputEmpty();
                        } else if (!realText.equals(mCurrentQueryKey)) {
                            mCurrentQueryKey = realText;
                            triggerSearch(realText);
                        }
                    }
                });
        // The keyboard's search key runs the search even when the text equals the current key, so
        // the user can repeat a query; empty text is ignored here instead of clearing the key.
        Subscription sub2 = StyleHelper.textEditorActionEventObservable(searchEditText,
                EditorInfo.IME_ACTION_SEARCH)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        String realText = s.trim();
                        if (!TextUtils.isEmpty(realText)) {
                            mCurrentQueryKey = realText;
                            triggerSearch(realText);
                        }
                    }
                });
        // Both subscriptions go into the composite so handleOnDestroyView can release them
        // together.
        mCompositeSubscription.add(sub);
        mCompositeSubscription.add(sub2);
    }

    /**
     * Applies a query from outside the text box; unlike typed input it is not trimmed, and it
     * always searches even if the key is unchanged.
     */
    public void setup(String queryKey) {
        if (TextUtils.isEmpty(queryKey)) {
            mCurrentQueryKey = null;
            onInputEmpty();
        } else {
            mCurrentQueryKey = queryKey;
            triggerSearch(queryKey);
        }
    }

    /**
     * Reports empty input but leaves mCurrentQueryKey unchanged.
     */
    public void setup() {
        onInputEmpty();
    }
    protected void onInputEmpty() {

    }

    protected void triggerSearch(String text) {

    }

    /**
     * A null text never matches, even when no key is set; otherwise it must equal the stored
     * trimmed key exactly.
     */
    public boolean isMatchSearchText(String text) {
        return text == null ? false : text.equals(mCurrentQueryKey);
    }

    public String getSearchText() {
        return mCurrentQueryKey;
    }

}
