/*
 * Tests how CommonActivity picks the fragment it shows, through a Host subclass that maps one int
 * type to Page. An intent may name either an int type or a fragment class, both made through
 * createIntent. The chosen fragment goes into real_content, and a type that maps to nothing makes
 * the host finish with no fragment. The Host is also reused by BaseFragmentGateTest.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonActivityTest {
    /**
     * The one type id Host knows; any other id resolves to null.
     */
    static final int TYPE_PAGE = 0x0110;

    public static class Page extends BaseFragment {
    }

    public static class OtherPage extends BaseFragment {
    }

    /** Resolves TYPE_PAGE to a Page, like the app's hosts resolve their IntentType ids. */
    public static class Host extends CommonActivity<Navigator.EnumIntent> {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, where the content view is made.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        static Intent pageIntent(int type) {
            return createIntent(RuntimeEnvironment.getApplication(), Host.class, type, true);
        }

        static Intent fragmentIntent(Class<? extends Fragment> fragment) {
            return createIntent(RuntimeEnvironment.getApplication(), Host.class, fragment, true);
        }

        @Override
        protected Fragment getTargetFragment(int intentType) {
            // Any other id gives null, which the base class answers by finishing, as the last test
            // checks.
            return intentType == TYPE_PAGE ? new Page() : null;
        }

        @Override
        protected Fragment getTargetFragment(Navigator.EnumIntent intentType) {
            // Enum types are never used by these tests, so this and allPages both answer null.
            return null;
        }

        @Override
        protected Navigator.EnumIntent[] allPages() {
            return null;
        }
    }

    @Before
    public void setUp() {
        BaseActivityTest.initAppWithCriticalPermissions();
    }

    private static Fragment shownFragment(Host host) {
        // The base class puts the chosen page in real_content, where the tests read it.
        return host.getSupportFragmentManager().findFragmentById(R.id.real_content);
    }

    @Test
    public void intentTypeResolvesToItsFragment() {
        Host host = Robolectric.buildActivity(Host.class, Host.pageIntent(TYPE_PAGE)).setup().get();

        assertTrue(shownFragment(host) instanceof Page);
        // The same fragment is also reachable by the tag "Host".
        assertEquals(shownFragment(host), host.getSupportFragmentManager().findFragmentByTag("Host"));
        // A type that resolves keeps the host open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void fragmentClassExtraWinsAndGetsTheIntentExtrasAsArguments() {
        // An extra added after createIntent still reaches the fragment as an argument under the
        // same key.
        Intent intent = Host.fragmentIntent(OtherPage.class).putExtra("k", "v");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();

        Fragment fragment = shownFragment(host);
        assertTrue(fragment instanceof OtherPage);
        assertEquals("v", fragment.getArguments().getString("k"));
    }

    @Test
    public void unknownIntentTypeFinishesTheHost() {
        // 0x0999 is not TYPE_PAGE, so getTargetFragment gives null.
        Host host = Robolectric.buildActivity(Host.class, Host.pageIntent(0x0999)).setup().get();

        assertTrue(host.isFinishing());
        // Nothing was placed in real_content.
        assertEquals(null, shownFragment(host));
    }
}
