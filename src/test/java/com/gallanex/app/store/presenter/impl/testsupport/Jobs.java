/*
 * Test helpers shared by the job tests. They open activities with the permissions the screens ask
 * for, poll for background work while idling the main looper, and put a signed-in or tourist user
 * in place. signInAudited sets both the in-memory profile and the cached profile, with the same
 * user code and token.
 */
package com.gallanex.app.store.presenter.impl.testsupport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app's screens the way the program starts them, and waits for their background work.
 */
public final class Jobs {
    /**
     * Grants the storage and phone-state permissions first so that screens checking them do not
     * stop at a permission request. setup() then takes the activity through create, start and
     * resume until it is visible.
     */
    public static <A extends Activity> A open(Class<A> activity, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Polls up to 1500 times, sleeping 10 ms and idling the main looper between tries: about 15
     * seconds plus idling time. Work posted back to the main looper runs only when it is idled
     * here. The final call decides pass or fail, so a condition that turns true on the last idle
     * still passes.
     */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }

    public static void signInAudited() {
        ProfileCompany company = new ProfileCompany("c1", "测试公司", null, null, null, null, null, null,
                ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED, null);
        // The in-memory profile and the cached one share user code u1 and token user-token. The
        // filter test saves and loads its preferences under u1.
        UserManager.getInstance().setProfile(new UserProfile("u1", "13800000000", "张三", null, "13800000000", null,
                null, null, null, false, true, "user-token", UserProfile.UserStatus.AUDITED, false, false, true, company));
        // the repositories read the user from the user cache
        UserHelper.getInstance(RuntimeEnvironment.getApplication()).getUserCache().saveProfile(JsonHelper.getInstance()
                .deserialize("{\"access_token\":\"user-token\",\"user\":{\"userCode\":\"u1\",\"userPhone\":\"13800000000\"}}",
                        AutoValueUserProfileExtended.class));
    }

    /**
     * Only the profile held by UserManager is replaced with a tourist one.
     */
    public static void signOut() {
        UserManager.getInstance().setProfile(UserProfile.createForTourist());
    }
}
