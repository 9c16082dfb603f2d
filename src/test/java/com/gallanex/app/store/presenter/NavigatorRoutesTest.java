package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every navigate* method of Navigator, called by a signed-in admin with plain arguments, starts an activity
 * that shows an app fragment (the guide shows its pager). Reports all routes that fail.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorRoutesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        ApiServer api = new ApiServer();
        Jobs.signInAudited();
        Activity from = Jobs.open(Activity.class, new Intent());
        List<String> failures = new ArrayList<>();
        for (Method route : Navigator.class.getMethods()) {
            if (!route.getName().startsWith("navigate") || route.getName().equals("navigate")) continue;
            String name = route.getName() + Arrays.toString(route.getParameterTypes());
            try {
                BaseActivity.clearAllActivities();
                Object[] args = new Object[route.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) args[i] = sample(route.getParameterTypes()[i], from);
                route.invoke(Navigator.getInstance(), args);
                Intent started = null;
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started = i;
                String problem = started == null ? "starts nothing" : open(started);
                if (problem != null) failures.add(name + ": " + problem);
            } catch (InvocationTargetException e) {
                failures.add(name + ": " + e.getCause());
            } catch (Throwable e) {
                failures.add(name + ": " + e);
            }
        }
        api.shutdown();
        assertTrue(failures.size() + " routes fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private String open(Intent intent) throws Exception {
        Class<? extends Activity> host = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(host, intent).setup();
        Activity activity = controller.get();
        String problem = activity.isFinishing() ? host.getSimpleName() + " finished at once" : null;
        if (problem == null && activity instanceof FragmentActivity && !(activity instanceof GuideActivity)) {
            problem = host.getSimpleName() + " shows no fragment";
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getClass().getName().startsWith("com.gallanex") && f.isVisible()) problem = null;
            }
        }
        controller.pause().stop().destroy();
        return problem;
    }

    /** A plain value of the type: the first constant of an enum, an empty model read from "{}". */
    private static Object sample(Class<?> type, Activity from) {
        if (Context.class.isAssignableFrom(type)) return from;
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == String.class || type == CharSequence.class) return "1";
        if (type.isEnum()) return type.getEnumConstants()[0];
        if (type == ArrayList.class) return new ArrayList<>(Collections.singletonList("1"));
        try {
            if (Modifier.isAbstract(type.getModifiers())) {
                type = Class.forName(type.getPackage().getName() + ".AutoValue_" + type.getSimpleName());
            }
            return new Gson().fromJson("{}", type);
        } catch (Exception e) {
            return null;
        }
    }
}
