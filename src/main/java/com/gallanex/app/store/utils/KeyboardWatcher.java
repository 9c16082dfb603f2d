/*
 * Detects the on-screen keyboard from how much the activity's content view shrinks. The
 * constructor converts a 130 dp threshold to pixels and registers a global layout listener on
 * android.R.id.content. That listener keeps the first measured height as a baseline and, on later
 * layouts, reports shown or closed to whatever listener setListener supplied. destroy must be
 * called to drop the listener and unregister the observer. The static isKeyboardVisible is a
 * separate one-off check that compares the window's visible display frame with the root view
 * height.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * A utility class to help detect whether keyboard is currently visible or not
 * and attach a layout listener to listen for visibility changes.
 */
public class KeyboardWatcher {
	private static final String TAG = "KeyboardWatcher";
	/**
	 * Minimum loss of height, in dp, that is treated as a visible keyboard; it is converted to px
	 * for each device.
	 */
	private static final int KEYBOARD_VISIBLE_THRESHOLD_DP = 130;

	private Activity activityRef;
	private OnKeyboardToggleListener listener;
	private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;
	/**
	 * Threshold in px, fixed at construction; for example, densityDpi 480 gives 130 * 3 = 390 px.
	 */
	private final int visibleThreshold;
	private View rootViewRef;

	static float convertDpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is Android's baseline density, where one dp equals one px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardClosed();
    }

    // 软键盘显示状态监听器
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        boolean isKeyboardShown;
        /**
         * Content view height from the first layout; 0 means not yet measured, so a layout that
         * reports height 0 leaves it unset.
         */
        int initialValue;
        boolean hasSentInitialAction;

        @Override
        public void onGlobalLayout() {
            // 初始化
            if (initialValue == 0) {
                // The first layout only records the baseline and reports nothing.
                initialValue = rootViewRef.getHeight();
                return;
            }

            // 处理
            if (initialValue > rootViewRef.getHeight()+visibleThreshold) {
                if (listener != null) {
                    hasSentInitialAction = true;
                    // The flag was just set, so this fires only on a change from hidden to shown,
                    // and repeated layouts while the keyboard is open don't repeat the callback.
                    if (!hasSentInitialAction || !isKeyboardShown) {
                        isKeyboardShown = true;
                        Log.d(TAG, "onKeyboardShown "+ listener);
                        listener.onKeyboardShown(initialValue - rootViewRef.getHeight());
                    }
                }
            } else {
                // Skips repeated closed reports, though the first unshrunk layout after the
                // baseline still reports closed once.
                if (hasSentInitialAction&&!isKeyboardShown) {
                    return;
                }

                hasSentInitialAction = true;
                isKeyboardShown = false;
                // The callback runs on a later turn of the UI thread and rechecks listener, so a
                // destroy in between suppresses it.
                rootViewRef.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onKeyboardClosed();
                        }
                    }
                });
            }
        }
    }

    public KeyboardWatcher(Activity activity) {
        activityRef = activity;

        // convert the dp threshold to px
        visibleThreshold = Math.round(convertDpToPx(activity, KEYBOARD_VISIBLE_THRESHOLD_DP));
        // The activity's content view must already exist, because initialize dereferences it
        // immediately.
        initialize();
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener first so any posted closed callbacks become no-ops, then unregisters
     * using the method name for the running API level.
     */
    public void destroy() {
        listener = null;

        if (rootViewRef != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootViewRef.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
            } else {
                rootViewRef.getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
            }
        }
    }

    /**
     * Attaches the layout listener to the content view
     */
    private void initialize() {
        viewTreeObserverListener = new GlobalLayoutListener();
        rootViewRef = activityRef.findViewById(android.R.id.content);
        rootViewRef.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
    }

    private boolean hasAdjustResizeInputMode() {
        WindowManager.LayoutParams attribs = activityRef.getWindow().getAttributes();
        // Bit test on softInputMode for the adjust-resize flag.
        return ((attribs.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0);
    }

    private static View getActivityRoot(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // First child of the content frame, which callers dereference directly.
        return content.getChildAt(0);
    }

    public static boolean isKeyboardVisible(Activity activity) {
        Rect displayFrame = new Rect();
        View rootView = getActivityRoot(activity);
        int visibleThreshold = Math.round(convertDpToPx(activity, KEYBOARD_VISIBLE_THRESHOLD_DP));

        rootView.getWindowVisibleDisplayFrame(displayFrame);
        // Height lost to the keyboard and system bars: the full root height minus the visible
        // frame height.
        int heightDiff = rootView.getRootView().getHeight() - displayFrame.height();
        Log.d(TAG, "RootView height "+ rootView.getRootView().getHeight()+
                " DisplayFrame height "+displayFrame.height()+" "+(heightDiff > visibleThreshold));
        return heightDiff > visibleThreshold;
    }
}
