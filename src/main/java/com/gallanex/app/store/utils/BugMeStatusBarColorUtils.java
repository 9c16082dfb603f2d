package com.gallanex.app.store.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/** Dark status bar icons on Meizu (Flyme) systems, through their window flag. */
public class BugMeStatusBarColorUtils {

    /**
     * Sets Flyme's dark-icon flag when {@code color} is dark and clears it otherwise; false on
     * systems without the flag.
     */
    public static boolean setStatusBarDarkIcon(Window window, int color) {
        int luminance = (int) (0.299 * ((color >> 16) & 0xFF) + 0.587 * ((color >> 8) & 0xFF) + 0.114 * (color & 0xFF));
        boolean dark = luminance < 128;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
