package com.gallanex.app.store.presenter.impl.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a screen with the intent a Navigator route starts, as the app's own screens do.
 */
public final class Screens {
    public interface Route {
        void go(Activity from);
    }

    public static Fragment open(Route route) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.go(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Jobs.open(host, next);
        return activity.getSupportFragmentManager().findFragmentById(R.id.real_content);
    }

    /**
     * The body of the next request to the path within five seconds, or null.
     */
    public static String requested(ApiServer api, String path) throws InterruptedException {
        // the main looper is idled while waiting: a request may follow an answer delivered there
        for (int i = 0; i < 250; i++) {
            RecordedRequest request = api.server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request == null) {
                ShadowLooper.idleMainLooper();
            } else if (request.getPath().startsWith("/" + path)) {
                return request.getBody().readUtf8();
            }
        }
        return null;
    }
}
