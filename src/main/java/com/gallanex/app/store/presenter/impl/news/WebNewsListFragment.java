/*
 * Fragment showing the news list web page through WebNewsListDelegate. onReadArgs keeps any news
 * id from the arguments, sets a fixed list URL and title, and finishes the fragment if
 * RestConstants.wrapUrl yields an empty URL. The flags mPageLoadRequested and mPageStateRestore
 * are set across onCreate and onActivityCreated, and with cacheDelegate returning true loadPage
 * uses them so the page is not reloaded once a load has been requested. The fragment also tracks
 * the current ActionMode so a touch or back press first dismisses a text-selection toolbar. Its
 * callback refreshes the options menu when the page finishes and opens the news detail screen when
 * the page asks for it.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

public class WebNewsListFragment extends CommonWebViewFragment {
    /**
     * Bundle key shared by writeArgs and onReadArgs.
     */
    public static final String KEY_NEWS_ID = "news_id";
    private static final String TAG = "WebNewsDetailFragment";

    private String mNewsId;

    private boolean mPageLoadRequested;
    private boolean mPageStateRestore;
    private boolean mPageFinished;

    private CommonWebViewDelegate mGlobalDelegate;

    boolean mTest = true;

    public static void writeArgs(Bundle bundle, String id) {
        bundle.putString(KEY_NEWS_ID, id);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        if (args != null) {
            mNewsId = args.getString(KEY_NEWS_ID);
        }
        // The URL is replaced whatever the arguments hold, and then wrapped below.
        mUrl = "https://h5.news.example/infoList";
        mPageTitle = "资讯";
        boolean test = false;
        if (test) {
            mNewsId = "";
        }

        // An empty wrapped URL finishes the fragment and returns early, so nothing after it may
        // assume a usable URL.
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            finishFragment();
            return;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mPageFinished) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation so the first onActivityCreated of this instance sees no earlier
        // load.
        mPageLoadRequested = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A saved state, or a load already requested by an earlier onActivityCreated of this same
        // instance (for example when its view is recreated), marks the page as being restored.
        if (savedInstanceState != null) {
            mPageStateRestore = true;
        } else if (mPageLoadRequested) {
            mPageStateRestore = true;
        }

        if (mGlobalDelegate != null && mGlobalDelegate.isLoadRequested()) {
            mPageLoadRequested = true;
        }
        super.onActivityCreated(savedInstanceState);
        // Set after super.onActivityCreated, so any loadPage call after this point is skipped (see
        // loadPage).
        mPageLoadRequested = true;

        WebView webView = getViewDelegate().getWebView();
        if (webView != null) {
            // The fragment itself becomes the web view's context-menu listener.
            webView.setOnCreateContextMenuListener(this);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (getViewDelegate() != null) {
            // The cast holds because getViewDelegateClass returns WebNewsListDelegate.class.
            WebNewsListDelegate delegate = (WebNewsListDelegate) getViewDelegate();
            delegate.clearCache();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean cacheDelegate() {
        return true;
    }

    @Override
    protected CommonWebViewDelegate getGlobalCacheViewDelegate() {
        return mGlobalDelegate;
    }

    @Override
    protected void loadPage() {
        // Worked case: cacheDelegate is true, so mPageStateRestore is never consulted. A call
        // while mPageLoadRequested is still false (after onCreate) loads the page. A call after
        // onActivityCreated has set it true, or while a global delegate reports a requested load,
        // does not.
        boolean toLoadPage = true;
        if (cacheDelegate()) {
            if (mPageLoadRequested) {
                toLoadPage = false;
            } else if (mGlobalDelegate != null && mGlobalDelegate.isLoadRequested()) {
                toLoadPage = false;
            }
        } else if (mPageStateRestore) {
            toLoadPage = false;
        }

        Log.d(TAG, "loadPage toLoadPage ? " + toLoadPage);
        if (toLoadPage) {
            super.loadPage();
        }
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return WebNewsListDelegate.class;
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        return new WebNewsListFragment.ViewCallbackExt();
    }

    private void setWebViewFont() {
        ((WebNewsDetailDelegate)getViewDelegate()).showFontSettingsView();
    }


    @Override
    public boolean onActionModeFinished(ActionMode mode) {
        // Only clears the field when the finished mode is the one being tracked, so ending some
        // other mode leaves it alone.
        if (mActionMode == mode) {
            mActionMode = null;
        }
        return super.onActionModeFinished(mode);
    }

    /**
     * The current text-selection mode, or null. Touch and back handling use it to dismiss that
     * mode before anything else.
     */
    private ActionMode mActionMode;

    @Override
    public boolean onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mActionMode = mode;
        return true;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        // A finger-down while a floating selection toolbar is showing closes the toolbar and
        // consumes the event, so that touch does not reach the page.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && mActionMode != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M // The ActionMode.TYPE_FLOATING is added in api level 23
                && mActionMode.getType() == ActionMode.TYPE_FLOATING) {
            mActionMode.finish();
            mActionMode = null;
            consumed = true;
        } else {
            consumed = super.interceptTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    public boolean interceptBackPressed() {
        boolean consumed;
        // Back first closes an open action mode and consumes the press. Only when none is open
        // does the superclass get to handle back.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
            consumed = true;
        } else {
            consumed = super.interceptBackPressed();
        }
        return consumed;
    }

    class ViewCallbackExt extends ViewCallbackImpl implements WebNewsListDelegate.ViewCallbackExt {
        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // Setting the flag and then invalidating the options menu makes onCreateOptionsMenu
            // run again, now with mPageFinished true.
            mPageFinished = true;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onPageCommitVisible(String url) {
            super.onPageCommitVisible(url);
        }

        public void onNavigateNewsDetail(NewsAbstractModel newsAbstractModel) {
            Navigator.getInstance().navigateNewsDetailScreen(getContext(), newsAbstractModel);
        }
    }
}
