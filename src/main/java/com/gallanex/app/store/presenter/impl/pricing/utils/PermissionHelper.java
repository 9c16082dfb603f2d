/*
 * Checks runtime permissions and, when any are missing, asks the system for them from an activity
 * or a support fragment; both checkOrRequest variants reuse check and return true only when
 * nothing had to be asked.
 */
package com.gallanex.app.store.presenter.impl.pricing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * True only when every listed permission is granted; the loop stops at the first denied one,
     * and with no permissions passed the result stays true.
     */
    public static boolean check(@NonNull Context context, String... permissions) {
        boolean result = true;
        for (String permission : permissions) {
            result = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * If anything is missing, all listed permissions are requested, not only the denied ones, and
     * false is returned; the answer arrives in the activity's onRequestPermissionsResult under
     * this request code.
     */
    public static boolean checkOrRequest(@NonNull Activity activity, int requestIfNotGranted, String... permissions) {
        boolean result;
        boolean granted = check(activity, permissions);
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, requestIfNotGranted);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Requests through the fragment, so the answer reaches the fragment's own
     * onRequestPermissionsResult.
     */
    public static boolean checkOrRequest(@NonNull Fragment fragment, int requestIfNotGranted, String... permissions) {
        boolean result;
        boolean granted = check(fragment.getContext(), permissions);
        if (!granted) {
            fragment.requestPermissions(permissions, requestIfNotGranted);
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
