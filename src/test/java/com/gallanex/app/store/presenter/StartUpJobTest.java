/*
 * Drives app start-up as a tourist user: a launcher or deep-link intent is resolved to its
 * activity, started, and followed to the next screen once the first one finishes. setUp gives
 * every test a fresh ApiServer, cleared activities, a tourist profile and the storage and
 * phone-state permissions. The guide test runs the first launch through to MainActivity's tabs and
 * then checks that a second launch skips the guide. The ad test caches a welcome ad and waits for
 * its countdown view to appear, and the link test checks that a quotation link reaches the
 * quotation detail fragment.
 */
package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.impl.front.FrontPageFragmentNested;
import com.gallanex.app.store.presenter.impl.quotation.MultipleProductsQuotationDetailFragment;
import com.gallanex.app.store.presenter.impl.quotation.QuotationsActivity;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.widget.PagerBanner;
import com.gallanex.app.store.widget.TabFragmentViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher (or a link) as a tourist, through AppExt and WelcomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // A new API server per test, shut down in tearDown.
        api = new ApiServer();
        BaseActivity.clearAllActivities();
        // Start-up is tested as a tourist, so no sign-in is needed.
        UserManager.getInstance().setProfile(UserProfile.createForTourist());
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /** Starts the intent, lets a second pass, and starts the activity it leads to. */
    private <A extends Activity> A follow(Intent intent, Class<A> expected) {
        // The activity is resolved from the intent itself, so launcher and link intents go through
        // the same manifest lookup the device would use.
        Activity from = Robolectric.buildActivity(activityOf(intent), intent).setup().get();
        // the welcome ad is looked up on a worker thread before the next screen opens
        for (int i = 0; i < 100 && !from.isFinishing(); i++) {
            // Advances the main looper's clock by 100 ms and then sleeps 20 ms of real time, so
            // delayed posts fire and the worker thread can finish. This runs for at most 100
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent next = null;
        // Keeps only the last started intent; if none was started, next stays null and the
        // component check below throws.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) next = i;
        assertTrue(from.isFinishing());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Launches the screen the intent leads to and returns it to the caller.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private Class<? extends Activity> activityOf(Intent intent) {
        try {
            // Uses the activity the package manager resolves the intent to; a class name it cannot
            // load becomes an assertion failure.
            return Class.forName(intent.resolveActivityInfo(app.getPackageManager(), 0).name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheTabsAndLaterLaunchesGoStraightToTheTabs() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // On a first launch the welcome screen has to lead to the guide.
        GuideActivity guide = follow(launcher, GuideActivity.class);
        PagerBanner banner = (PagerBanner) ((ViewGroup) guide.findViewById(R.id.fullscreen_root_view)).getChildAt(0);
        // Moves the pager to page index 2 and clicks the view with id 2 on it, which must start
        // MainActivity.
        banner.getViewPager().setCurrentItem(2);
        banner.getViewPager().findViewById(2).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The bottom navigation must have five items, and the front page must be the first
        // fragment shown.
        assertEquals(5, ((BottomNavigationView) tabs.findViewById(R.id.front_content_bottom_nav)).getMenu().size());
        assertTrue(((TabFragmentViewLayout) tabs.findViewById(R.id.front_content_layout)).getCurrentFragment() instanceof FrontPageFragmentNested);

        // A second launch with the same launcher intent must lead straight to MainActivity.
        follow(launcher, MainActivity.class);
    }

    @Test
    public void aCachedWelcomeAdShowsItsCountdownOnALaterLaunch() throws Exception {
        // Marks the guide as seen, so this launch does not take the guide path.
        UserPrefManager.getInstance().saveLaunchGuideRecord();
        File image = File.createTempFile("welcome-ad", ".png");
        // A one-byte temp file stands in for the ad image; only its path is stored in the ad.
        Files.write(image.toPath(), new byte[]{1});
        WelcomeAdModel ad = new WelcomeAdModel();
        ad.setEnable(true);
        ad.setFilePath(image.getPath());
        // The ad is cached under the key "q_ad" before launch, so WelcomeActivity can find it at
        // start-up.
        SerializationHelper.serializeObject(app, "q_ad", ad);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        View ticker = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get().findViewById(R.id.tv_ad_ticker);
        // Polls for up to 50 rounds of 100 ms looper time plus a 20 ms real sleep until the
        // countdown view becomes visible.
        for (int i = 0; i < 50 && ticker.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, ticker.getVisibility());
    }

    @Test
    public void quotationLinkOpensTheQuotationDetail() {
        // A deep link carrying articleId q1 has to end up at QuotationsActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("csappandroid://pricing/product?articleId=q1"));
        QuotationsActivity detail = follow(link, QuotationsActivity.class);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof MultipleProductsQuotationDetailFragment);
    }
}
