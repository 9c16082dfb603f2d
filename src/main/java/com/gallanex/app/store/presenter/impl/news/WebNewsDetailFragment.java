/*
 * Builds a news web page from fragment arguments: onReadArgs takes the URL and title from a
 * serialized article or forms the URL from a news id, applies a default title, and passes the URL
 * through RestConstants.wrapUrl. The font menu item, when enabled, asks WebNewsDetailDelegate, the
 * delegate class this fragment declares, to show its font settings. ViewCallbackExt adds the share
 * handling on top of the base callback.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

/**
 * A news article page, opened with the article from the news list or with a news id. The menu can
 * change the font size, and the page's share call hands the article to the system share sheet.
 */
public class WebNewsDetailFragment extends CommonWebViewFragment {
    private static final String KEY_NEWS = "key_news";
    private static final String KEY_SHOW_FONT_SETTING = "key_show_font_setting";

    private boolean mShowFontSetting;

    public static void writeArgs(Bundle args, NewsAbstractModel model, boolean showFontSetting) {
        args.putSerializable(KEY_NEWS, model);
        args.putBoolean(KEY_SHOW_FONT_SETTING, showFontSetting);
    }

    /**
     * The id is stored under WebNewsListFragment's key, which onReadArgs reads back, and this form
     * always enables the font menu.
     */
    public static void writeArgs(Bundle args, String newsId) {
        args.putString(WebNewsListFragment.KEY_NEWS_ID, newsId);
        args.putBoolean(KEY_SHOW_FONT_SETTING, true);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        // When neither an article nor an id is present, mUrl and mPageTitle keep whatever they
        // held after this call.
        super.onReadArgs(args);
        if (args != null) {
            // A missing flag means the font menu is shown.
            mShowFontSetting = args.getBoolean(KEY_SHOW_FONT_SETTING, true);
            NewsAbstractModel model = (NewsAbstractModel) args.getSerializable(KEY_NEWS);
            // An article takes precedence over an id when both are present.
            if (model != null) {
                mUrl = model.getUrl();
                mPageTitle = model.getTitle();
            } else if (args.getString(WebNewsListFragment.KEY_NEWS_ID) != null) {
                mUrl = "https://h5.news.example/infoDetail?id=" + args.getString(WebNewsListFragment.KEY_NEWS_ID);
            }
        }
        // These two steps run even for null args, so the title always gets a default and the URL
        // is always wrapped.
        mPageTitle = mPageTitle != null ? mPageTitle : "资讯";
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mShowFontSetting) {
            // The cast in the click handler holds because getViewDelegateClass returns
            // WebNewsDetailDelegate.
            menu.add("字体")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            ((WebNewsDetailDelegate) getViewDelegate()).showFontSettingsView();
                            return true;
                        }
                    });
        }
    }

    @Override
    protected String getPageName() {
        return "资讯详情";
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return WebNewsDetailDelegate.class;
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackExt();
    }

    /**
     * Keeps the base behaviour from ViewCallbackImpl and adds the share action that the delegate's
     * extended callback declares.
     */
    class ViewCallbackExt extends ViewCallbackImpl implements WebNewsDetailDelegate.ViewCallbackExt {
        @Override
        public void onNewsShareClick(NewsAbstractModel newsAbstractModel) {
            // Shares plain text through the system chooser, with the title as subject and the
            // title and URL joined by one space as body; for title T and URL U the text is "T U".
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, newsAbstractModel.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, newsAbstractModel.getTitle() + " " + newsAbstractModel.getUrl());
            startActivity(Intent.createChooser(intent, "分享"));
        }
    }
}
