package com.gallanex.app.store.presenter.impl.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * The first view of the type in the tree below the view (the view itself included), or null.
     */
    public static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first text view showing exactly the text in the tree below the view, or null.
     */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
