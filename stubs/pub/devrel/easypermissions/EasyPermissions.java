// Stand-in for easypermissions (pub.devrel:easypermissions, support-library line), written for this
// project from its callers: real checks and requests through the framework's permission API. The
// Tester is the project's own test hook, which the library does not have.
package pub.devrel.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The rationale is the text a dialog would show before asking; the request goes out directly. */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // The rationale is ignored and the request always goes straight out, whereas the library
        // first shows the rationale in a dialog when the platform says one should be shown.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    /** Sorts the answer into granted and denied lists and tells each receiver that is a PermissionCallbacks. */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Unlike the library, nothing annotated to run after permissions are granted is invoked
        // here; receivers get only these two callbacks.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /** Asks for the location permissions and logs the answer. */
    public static class Tester implements PermissionCallbacks {
        private static final String TAG = "EasyPermissions";
        private static final int REQUEST_CODE = 0x7E5;
        private static final String[] PERMISSIONS = {
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        private final Activity mActivity;

        public Tester(Activity activity) {
            mActivity = activity;
        }

        public void myPermissionTask() {
            if (hasPermissions(mActivity, PERMISSIONS)) {
                onPermissionsGranted(REQUEST_CODE, Arrays.asList(PERMISSIONS));
            } else {
                requestPermissions(mActivity, null, REQUEST_CODE, PERMISSIONS);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            }
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                myPermissionTask();
            }
        }

        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            Log.d(TAG, "granted " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            Log.d(TAG, "denied " + perms);
        }
    }
}
