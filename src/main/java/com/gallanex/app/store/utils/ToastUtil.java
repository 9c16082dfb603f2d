package com.gallanex.app.store.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sToast;

    /** Shows {@code msg} in place of the toast still on screen. */
    public static void showNormalToast(Context context, String msg) {
        if (context == null) return;
        if (sToast != null) sToast.cancel();
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
