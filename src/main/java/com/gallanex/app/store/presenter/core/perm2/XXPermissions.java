/*
 * Checks a fixed critical set: storage read, storage write and phone state. When any is missing,
 * it either reports a lasting denial at once or adds a RequestFragment that asks the system and
 * passes the answer to the OnPermissionRequestCallback. Each fragment is handed the denied
 * permissions and the callback as fields, requests them once in onStart, and removes itself when
 * the result comes in. gotoPermissionSettings opens the app's details page in system settings
 * under REQUEST_CODE_SETTINGS, so the caller can check again on return.
 */
package com.gallanex.app.store.presenter.core.perm2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests dangerous permissions through the framework API. A request runs in a
 * headless fragment that receives the system's answer.
 */
public final class XXPermissions {
    /** The request code MainActivity waits for when the user comes back from the settings. */
    public static final int REQUEST_CODE_SETTINGS = 16062;
    private static final String[] CRITICAL_PERMISSIONS = {
            Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_PHONE_STATE};
    private static final String FRAGMENT_TAG = "XXPermissions";

    private XXPermissions() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static boolean hasAllCriticalPermissions(Activity activity) {
        return hasPermissions(activity, CRITICAL_PERMISSIONS);
    }

    /**
     * Asks for the critical permissions not granted yet. isBooted tells whether the app was
     * launched before; on a later launch a permission that may no longer be asked for is reported
     * as denied for good without showing the system dialog.
     */
    public static void checkCriticalPermissions(Activity activity, OnPermissionRequestCallback callback, boolean isBooted) {
        // Only the missing permissions are requested or reported; already granted ones are left
        // out of the dialog.
        List<String> denied = getDenied(activity, CRITICAL_PERMISSIONS);
        if (denied.isEmpty()) {
            callback.onPermissionGranted(asList(CRITICAL_PERMISSIONS), true);
        } else if (isBooted && Build.VERSION.SDK_INT >= 23 && isAnyPermanentlyDenied(activity, denied)) {
            // shouldShowRequestPermissionRationale is false both for a permission never asked and
            // for one denied with "don't ask again". Limiting this shortcut to later launches
            // keeps a first launch from treating never-asked permissions as lost for good.
            callback.onPermissionDenied(denied, true);
        } else {
            RequestFragment fragment = new RequestFragment();
            // The fields are set directly before the fragment is added, because onStart reads
            // them. A fragment recreated by the framework has neither field and takes the removal
            // branch in onStart.
            fragment.mPermissions = denied.toArray(new String[0]);
            fragment.mCallback = callback;
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, instead of throwing.
            activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    public static void gotoPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isAnyPermanentlyDenied(Activity activity, List<String> denied) {
        for (String permission : denied) {
            // A false rationale for any denied permission is enough to report the whole denial as
            // permanent.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> asList(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return list;
    }

    /** Headless fragment making one request and handing the answer to the callback. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x2A;
        String[] mPermissions;
        OnPermissionRequestCallback mCallback;

        @Override
        public void onStart() {
            super.onStart();
            // No callback means nobody can receive a result: either the fragment was recreated
            // without its fields or it was already answered. So it just removes itself.
            if (mCallback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Build.VERSION.SDK_INT >= 23 && mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
                // Cleared so that a later onStart, such as when the activity is shown again after
                // the dialog, does not ask a second time.
                mPermissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OnPermissionRequestCallback callback = mCallback;
            // The callback is taken and cleared, and the fragment removed, before dispatching, so
            // any repeated result finds no callback and is ignored.
            mCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // An empty result means the request was interrupted rather than answered, and it is
            // reported as a cancel.
            if (grantResults.length == 0) {
                callback.onPermissionCancel();
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            if (denied.isEmpty()) {
                callback.onPermissionGranted(granted, true);
            } else {
                // Checked after the dialog, so a permission the user just denied with "don't ask
                // again" now counts as permanent.
                callback.onPermissionDenied(denied, isAnyPermanentlyDenied(getActivity(), denied));
            }
        }
    }
}
