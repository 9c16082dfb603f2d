package com.gallanex.app.store.presenter.impl.testsupport;

import android.Manifest;
import android.os.Looper;

import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the feature job tests share: a signed-in user and waiting for work that the use cases finish
 * on their own threads.
 */
public class FeatureJobs {
    /**
     * Signs in an audited admin of company "c1", with the permissions the app asks for at start.
     */
    public static UserProfile login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        UserProfile me = new UserProfile("u1", "13800000001", "Li Lei", null, "13800000001", null, null, null, null,
                false, false, "token", UserProfile.UserStatus.AUDITED, false, false, true,
                new ProfileCompany("c1", "Acme Steel", null, null, null, null, null, null, null, null));
        UserManager.getInstance().setProfile(me);
        return me;
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
