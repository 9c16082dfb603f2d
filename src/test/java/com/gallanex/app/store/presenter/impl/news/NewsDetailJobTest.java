/*
 * Two Robolectric tests check that CommonHolderActivity, started from its intent builders for a
 * news article and for a splash ad, loads the given address into the web view with id
 * common_web_view. Each test initialises ApplicationModule with the Robolectric application. It
 * then fills a model with only the fields the intent needs and opens the activity through
 * Jobs.open. Finally it compares the shadow's last loaded URL with the same host-prefixed path it
 * put into the model.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.webkit.WebView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsDetailJobTest {

    @Test
    public void articleFromTheListLoadsItsPage() {
        // Initialised inside the test because the class has no @Before, and it must run before the
        // intent is built and the activity is created.
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        NewsAbstractModel news = new NewsAbstractModel();
        news.setId("n1");
        news.setTitle("铜价上涨");
        news.setUrl(RestConstants.httpHostMain + "/news/n1.html");
        // The boolean argument is passed as true, but the assertion only checks the loaded URL, so
        // nothing here depends on what that flag changes.
        CommonHolderActivity activity = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getNewsDetailIntent(RuntimeEnvironment.getApplication(), news, true));

        WebView webView = (WebView) activity.findViewById(R.id.common_web_view);
        // The expected URL is built from the same RestConstants host as the model's URL, so the
        // test holds whichever host is configured. It must match exactly, with nothing appended.
        assertEquals(RestConstants.httpHostMain + "/news/n1.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void splashAdOpensItsPage() {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        WelcomeAdModel ad = new WelcomeAdModel();
        ad.setUrl(RestConstants.httpHostMain + "/ad/1.html");
        CommonHolderActivity activity = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getAdDetailIntent(RuntimeEnvironment.getApplication(), ad));

        WebView webView = (WebView) activity.findViewById(R.id.common_web_view);
        // As with the news article, the ad's URL must reach the web view unchanged.
        assertEquals(RestConstants.httpHostMain + "/ad/1.html", shadowOf(webView).getLastLoadedUrl());
    }
}
