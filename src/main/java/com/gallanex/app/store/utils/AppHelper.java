/*
 * Small static helpers for common platform tasks: hiding the soft keyboard, reading the Android ID
 * and package details, finding the current process name, copying text to the clipboard, opening
 * the app's settings page or the dialer, and drawing a view into a scaled bitmap. Each helper
 * works on its own, using the Context or Activity passed to it.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppHelper {

    public static void hideInputMethod(Context context) {
        // The activity behind the context is looked up; without one, nothing is hidden.
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // When no view has focus, the decor view's window token is used, so the keyboard can
            // still be hidden.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static Activity scanForActivity(Context context) {
        return ActivityUtils.scanForActivity(context);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty PackageInfo, so callers such as
            // getPackageVersionName get a null versionName instead of an exception.
            return new PackageInfo();
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Matches this process's pid among the running processes; when there is no match or no
            // list, it falls back to the process name declared for the application.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** Opens the system page of this app. */
    public static void showApp(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The new-task flag lets a context that is not an activity, such as an application
        // context, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Draws the view scaled by {@code scale}, keeping its top {@code heightRatio}; null for an unmeasured view. */
    public static Bitmap convertViewToBitmap1(View view, float scale, float heightRatio) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        // For example, a 1080×1920 view with scale 0.5 and heightRatio 0.5 gives a 540×480 bitmap.
        // The canvas is scaled by 0.5, so the lower half of the drawn view falls outside the
        // bitmap and is cut off.
        int w = (int) (view.getWidth() * scale);
        int h = (int) (view.getHeight() * heightRatio * scale);
        // Small scale or ratio values can round the size down to 0, and a bitmap cannot be created
        // with that size.
        if (w <= 0 || h <= 0) return null;
        // RGB_565 has no alpha channel, so transparent parts of the view come out black.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
