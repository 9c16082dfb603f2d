/*
 * Tests the static register that BaseActivity keeps of live activities: the top one, the count,
 * the lookup by class, app visibility and clearAllActivities. It also checks the swipe-back wrap
 * of the window and what happens when critical permissions are missing. setUp clears the register
 * so counts start at zero in every test. initAppWithCriticalPermissions is reused by the other
 * base tests, which need an activity that does not finish on create.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.perm2.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * The smallest concrete BaseActivity that can be built.
     */
    public static class First extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because the window content is made
            // there.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * A second class with the same behaviour, so findActivityByClass and the top-of-stack checks
     * can tell the two activities apart.
     */
    public static class Second extends First {
    }

    /** What AppExt sets up at start, plus the critical permissions a user grants. */
    static void initAppWithCriticalPermissions() {
        // The module is set up first and then the three permissions are granted; without them an
        // activity finishes during create, as the third test shows.
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_PHONE_STATE);
    }

    @Before
    public void setUp() {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        // The register is static, so without this an activity from an earlier test in the same
        // process would still count.
        BaseActivity.clearAllActivities();
    }

    @Test
    public void startedActivitiesStackUpAndLeaveWhenDestroyed() {
        initAppWithCriticalPermissions();
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        assertSame(first.get(), BaseActivity.getTopActivity());
        // After setup, resumed, the first activity makes the app count as visible.
        assertTrue(BaseActivity.isAppVisible());

        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        assertSame(second.get(), BaseActivity.getTopActivity());
        assertEquals(2, BaseActivity.getActivityCount());
        // The lookup by class finds the Second, not the First it extends.
        assertSame(second.get(), BaseActivity.findActivityByClass(Second.class));

        // Only destroy takes an activity off the register; after it the first is on top again and
        // the count drops back to 1.
        second.pause().stop().destroy();
        assertSame(first.get(), BaseActivity.getTopActivity());
        assertEquals(1, BaseActivity.getActivityCount());
    }

    @Test
    public void screenIsWrappedForSwipeBackAtPostCreate() {
        initAppWithCriticalPermissions();
        // Only create, start and postCreate run, so the wrap is in place by postCreate, before any
        // resume.
        First first = Robolectric.buildActivity(First.class).create().start().postCreate(null).get();
        ViewGroup decor = (ViewGroup) first.getWindow().getDecorView();
        // Compared by simple name, so the test needs no import of the layout class.
        assertEquals("SwipeBackLayout", decor.getChildAt(0).getClass().getSimpleName());
    }

    @Test
    public void activityWithoutCriticalPermissionsFinishesButStaysListedUntilDestroyed() {
        // Permissions are not granted in this test, so create alone already makes the activity
        // finish.
        ActivityController<First> controller = Robolectric.buildActivity(First.class).create();
        assertTrue(controller.get().isFinishing());
        // A finishing activity is still counted; the count falls to 0 only at destroy.
        assertEquals(1, BaseActivity.getActivityCount());

        controller.destroy();
        assertEquals(0, BaseActivity.getActivityCount());
    }

    @Test
    public void clearAllActivitiesFinishesEveryListedActivity() {
        initAppWithCriticalPermissions();
        First first = Robolectric.buildActivity(First.class).setup().get();
        Second second = Robolectric.buildActivity(Second.class).setup().get();

        // Both activities are finished and taken off the register at once, without going through
        // destroy.
        BaseActivity.clearAllActivities();

        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals(0, BaseActivity.getActivityCount());
        // With nothing left listed, the app no longer counts as visible.
        assertFalse(BaseActivity.isAppVisible());
    }
}
