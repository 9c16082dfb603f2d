/*
 * A LinearLayout that holds a toolbar, a spacer sized to the status bar and a divider, and styles
 * the status and navigation bars of the Activity that hosts it. onFinishInflate finds the three
 * children, then init sizes the spacer, takes the Window from the enclosing Activity and records
 * its default bar colours. Callers set the transparent and light flags and then call process.
 * process chooses a path by SDK level, using window flags and system UI visibility bits for API
 * 19, 21 and 23, plus reflective vendor calls for Meizu and MIUI icon colour. It then shows the
 * spacer with a transparent or fallback background, or hides it.
 */
package com.gallanex.app.store.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gallanex.app.store.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 对于5.0以上的沉浸式状态栏可以直接设置颜色，但是如何亮色黑底
 * 6.0以上可以去设置状态栏黑色文字，但有版本是不兼容的
 *
 * <p>
 * 做了很多兼容性的处理
 * </p>
 *
 */

public class ToolbarWrapperLayout extends LinearLayout {

    private static final boolean DEBUG = false;

    /**
     * The SDK level is read once per instance, and process branches on it rather than on Build
     * directly.
     */
    private final int mCurrentVersion = Build.VERSION.SDK_INT;

    /** vendor 自定义的 */
    private static Boolean mIsMIUI = null;
    /**
     * Tri-state cache shared with mIsMIUI: null means not tried yet, true means the vendor call
     * worked, false means it failed and later calls skip its reflection.
     */
    private static Boolean mIsMEIZU = null;
    /**
     * Static, so the EMUI 3.1 property check runs once and every instance reuses the answer.
     */
    private static Boolean mIsEMUI31 = null;

    /**
     * Static and mutable: setStatusBarColorFallbackWhenFullScreen on any instance changes it for
     * every instance and for processNavigationBar.
     */
    private static int mStatusBarColorFallbackWhenFullScreen = Color.parseColor("#FF292929");
    private static int mNavigationColorLight = Color.parseColor("#FFF6F6F6");
    /**
     * Used as the navigation bar colour in non-light mode when the captured navigation colour is
     * not dark, so the light navigation icons keep a dark background.
     */
    private static int mNavigationColorDark = Color.parseColor("#FF292929");
    /**
     * Window colours captured in init, with fully transparent ones replaced by the fallback; below
     * API 21 both are simply the fallback.
     */
    private int mDefaultStatusColorNormal;
    private int mDefaultNavigationColorNormal;

    /** Present/View result state */
    private boolean mIsTransparentStatusBar;
    /**
     * Set by the setters and read only when process runs, so process has to be called again after
     * either flag changes.
     */
    private boolean mIsLightStatusBar;
    private boolean mIsDividerViewVisible;

    /** Object Related */
    private Window mWindow;
    /**
     * The spacer child that sits where the status bar is; process shows or hides it and sets its
     * background.
     */
    private View mFakeStatusBar;
    private View mDividerView;
    private View mToolbarView;


    public ToolbarWrapperLayout(Context context) {
        super(context);
    }

    public ToolbarWrapperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ToolbarWrapperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolbarWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init uses the spacer without a null check, so the inflated children must include
        // fake_status_bar; the toolbar and divider are null-checked wherever they are used.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        mDividerView = findViewById(R.id.status_divider_view);
        mToolbarView = findViewById(R.id.my_awesome_toolbar);

        init();
    }

    public void setToolbarVisible(boolean visible) {
        if (mToolbarView != null) {
            mToolbarView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void init() {
        // Skipped in the layout editor, which has no real Activity window to read or change.
        if (!isInEditMode()) {
            // Below API 19 the spacer collapses to zero height; process has no branch for those
            // levels, so it ends up hidden anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    statusBarHeight = StatusBarHelper.getStatusBarOffsetPx(getContext());
                } else {
                    statusBarHeight = StatusBarHelper.getStatusBarOffsetPx(getContext());
                }
                mFakeStatusBar.getLayoutParams().height = statusBarHeight;
            } else {
                mFakeStatusBar.getLayoutParams().height = 0;
            }

            // status bar setting
            Context context = getContext();
            // The Activity is found from the view's context, which may be a wrapper; mWindow is
            // what every process method writes to.
            Activity activity = ActivityUtils.scanForActivity(context);
            mWindow = activity.getWindow();
            if (mWindow == null) {
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIsDividerViewVisible = false;
                mDefaultStatusColorNormal = mWindow.getStatusBarColor();
                mDefaultNavigationColorNormal = mWindow.getNavigationBarColor();

                // Alpha zero means the window had a fully transparent bar; for example 0x00000000
                // becomes 0xFF292929, so later restores and the dark-colour checks work on an
                // opaque colour.
                if (Color.alpha(mDefaultStatusColorNormal) == 0) {
                    mDefaultStatusColorNormal = mStatusBarColorFallbackWhenFullScreen;
                }
                if (Color.alpha(mDefaultNavigationColorNormal) == 0) {
                    mDefaultNavigationColorNormal = mStatusBarColorFallbackWhenFullScreen;
                }
            } else {
                // Below API 21 the window's bar colours cannot be read, so the divider is shown
                // and both defaults take the fallback.
                mIsDividerViewVisible = true;
                mDefaultStatusColorNormal = mStatusBarColorFallbackWhenFullScreen;
                mDefaultNavigationColorNormal = mStatusBarColorFallbackWhenFullScreen;
            }
            setDividerViewVisible(mIsDividerViewVisible);
        }
    }

    public void setDividerViewVisible(boolean viewVisible) {
        if (mDividerView != null) {
            mDividerView.setVisibility(viewVisible ? VISIBLE : GONE);
        }
    }

    public View getToolbarView() {
        return mToolbarView;
    }

    /**
     * 设置状态栏为透明
     */
    public void setTransparentStatusBar(boolean flag) {
        mIsTransparentStatusBar = flag;
    }

    public void setLightStatusBar(boolean flag) {
        mIsLightStatusBar = flag;
    }

    /**
     * 默认是 #FF292929
     */
    public void setStatusBarColorFallbackWhenFullScreen(int color) {
        mStatusBarColorFallbackWhenFullScreen = color;
    }

    /**
     * When true, only API 23 and above get immersive handling; lower levels leave requiredULayout
     * false, and the spacer is hidden.
     */
    private boolean mOnlyImmersiveAbove6 = false;

    public void process() {
        // requiredULayout means content is laid out under the status bar, so the spacer must take
        // its place; the second flag picks a transparent spacer rather than the fallback colour.
        boolean requiredULayout = false;
        boolean statusBarBackgroundHandledWhenFullScreen = false;

        if (mOnlyImmersiveAbove6) {
            /*支持沉浸式状态栏，大于6.0*/
            if (mCurrentVersion >= Build.VERSION_CODES.M) {
                process23();
                processPrivateAPI();
                requiredULayout = mIsTransparentStatusBar;
                statusBarBackgroundHandledWhenFullScreen = mIsTransparentStatusBar;
            }
        } else {
            if (mCurrentVersion >= Build.VERSION_CODES.M) {
                // On API 23 the platform light-status flag is set first, and the vendor call then
                // runs as well, but its result is not used here.
                process23();
                processPrivateAPI();
                requiredULayout = mIsTransparentStatusBar;
                statusBarBackgroundHandledWhenFullScreen = mIsTransparentStatusBar;

            } else if (mCurrentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                // The vendor call runs first on this level because process21 chooses the status
                // bar colour by whether it succeeded.
                boolean handled = processPrivateAPI();
                process21(handled);

                requiredULayout = mIsTransparentStatusBar;
                // process21 has already painted the window's status bar, so in full screen the
                // spacer stays transparent and that colour shows through.
                statusBarBackgroundHandledWhenFullScreen = true;

            } else if (mCurrentVersion >= Build.VERSION_CODES.KITKAT && mCurrentVersion < Build.VERSION_CODES.LOLLIPOP) {
                // API 19 only gets the translucent flag; unless a vendor call sets the icon
                // colour, the spacer is painted with the dark fallback.
                process19();
                boolean handled = processPrivateAPI();

                requiredULayout = mIsTransparentStatusBar;
                statusBarBackgroundHandledWhenFullScreen = handled;
            }
        }

        // For example, on API 21 with transparent set, the spacer is visible and transparent; with
        // transparent not set, the spacer is gone.
        if (requiredULayout) {
            if (statusBarBackgroundHandledWhenFullScreen) {
                mFakeStatusBar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mFakeStatusBar.setBackgroundColor(mStatusBarColorFallbackWhenFullScreen);
            }
            mFakeStatusBar.setVisibility(VISIBLE);

        } else {
            mFakeStatusBar.setVisibility(GONE);
        }
    }

    /**
     * 状态栏字体设置
     */
    private boolean processPrivateAPI() {
        // Tries Meizu first, then MIUI, and stops at the first success; a vendor that fails is
        // cached as false, so later calls skip it. Returns true only when one of them applied the
        // icon colour.
        boolean handled = false;
        boolean toCheckOk;

        if (mIsMEIZU == null || mIsMEIZU) {
            toCheckOk = processFlyMe();
            if (toCheckOk) {
                mIsMEIZU = true;
                handled = true;
                return handled;
            }
            mIsMEIZU = false;
        }

        if (mIsMIUI == null || mIsMIUI) {
            toCheckOk = processMIUI();
            if (toCheckOk) {
                mIsMIUI = true;
                handled = true;
                return handled;
            }
            mIsMIUI = false;
        }
        return handled;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void process19() {
        // Touches only the translucent-status flag; nothing else about the bar can be set at this
        // level.
        boolean visibleFullscreen = mIsTransparentStatusBar;
        WindowManager.LayoutParams winParams = mWindow.getAttributes();
        final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (visibleFullscreen) {
            winParams.flags |= FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= (~FLAG_TRANSLUCENT_STATUS);
        }
        mWindow.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void process21(boolean handledByThird) {
        Window window = mWindow;
        boolean transparentStatusBar = mIsTransparentStatusBar;

        // The flags are built up in locals and written back together at the end, so the window
        // gets one combined update.
        int originalSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int windowFlag = window.getAttributes().flags;
        WindowManager.LayoutParams winParams = window.getAttributes();

        // EMUI 3.1 keeps FLAG_TRANSLUCENT_STATUS as it is; every other system clears it so that
        // the window draws the bar background itself.
        if (!isEMUI3_1()) {
            //设置 fitSystemWindows 需要 clear TRANSLUCENT_STATUS
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The local copy is cleared as well; otherwise writing windowFlag back at the end
            // would restore the flag that clearFlags just removed.
            windowFlag &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        final int FLAG_DRAW_STATUS_BAR_BACKGROUND = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        windowFlag |= FLAG_DRAW_STATUS_BAR_BACKGROUND;

        if (transparentStatusBar) {
            final int SYSTEM_UI_FLAG_LAYOUT_STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // STABLE together with LAYOUT_FULLSCREEN lets content extend under the status bar
            // while the reported insets stay fixed.
            originalSystemUiVisibility |= (SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            windowFlag |= FLAG_DRAW_STATUS_BAR_BACKGROUND;
            // If the vendor handled the icons, the bar is transparent. If not and the mode is
            // light, it gets the dark fallback, because API 21 cannot switch the platform to dark
            // icons. If not and the mode is dark, it is transparent.
            if (handledByThird) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                if (mIsLightStatusBar) {
                    window.setStatusBarColor(mStatusBarColorFallbackWhenFullScreen);
                } else {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

        } else {
            final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Without full screen, the window gets back the colour captured in init, unless a
            // vendor call already handled the bar.
            if (!handledByThird && mDefaultStatusColorNormal != Color.TRANSPARENT) {
                window.setStatusBarColor(mDefaultStatusColorNormal);
            }
        }

        winParams.flags = windowFlag;
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void process23() {
        Window window = mWindow;
        boolean transparentStatusBar = mIsTransparentStatusBar;

        WindowManager.LayoutParams winParams = window.getAttributes();
        int originalSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int windowFlag = winParams.flags;

        boolean isLightMode = mIsLightStatusBar;

        // Same EMUI 3.1 exception as process21: the translucent flag is cleared both on the window
        // and in the local copy that is written back.
        if (!isEMUI3_1()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            windowFlag &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        windowFlag |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        final int SYSTEM_UI_FLAG_LAYOUT_STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        final int SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

        if (transparentStatusBar) {
            originalSystemUiVisibility |= (SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        // Light mode gives dark status icons over a transparent bar. The navigation bar keeps its
        // captured colour and gets dark icons only if that colour is not dark; for example,
        // 0xFF292929 gives about 0.16 luminance, so the light-nav flag is cleared.
        if (isLightMode) {
            windowFlag |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            originalSystemUiVisibility |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);
            boolean isVeryDark = ToolbarWrapperLayout.isDarkColor(mDefaultNavigationColorNormal);
            boolean staySame = true;

            if (isVeryDark) {
                if (staySame) {
                    originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(mDefaultNavigationColorNormal);
                } else {
                    originalSystemUiVisibility |= SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(mNavigationColorLight);
                }

            } else {
                originalSystemUiVisibility |= SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mDefaultNavigationColorNormal);
            }

        } else {
            // Dark mode clears both light flags; a light captured navigation colour is swapped for
            // mNavigationColorDark so the light navigation icons stay visible.
            windowFlag |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

            originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);

            if (ToolbarWrapperLayout.isDarkColor(mDefaultNavigationColorNormal)) {
                originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mDefaultNavigationColorNormal);
            } else {
                originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mNavigationColorDark);
            }
        }

        winParams.flags = windowFlag;
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
    }

    /**
     * A static form of the navigation-bar part of process23 for any Activity. It reads the
     * window's own colour, substitutes the shared fallback when that colour is fully transparent,
     * and chooses icon mode and colour by the same rules. Window flags are read and written back
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void processNavigationBar(Activity activity, boolean isLightMode) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();

        int originalSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int windowFlag = winParams.flags;

        int mDefaultNavigationColorNormal = window.getNavigationBarColor();
        if (Color.alpha(mDefaultNavigationColorNormal) == 0) {
            mDefaultNavigationColorNormal = mStatusBarColorFallbackWhenFullScreen;
        }
        final int SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

        if (isLightMode) {
            boolean isVeryDark = ToolbarWrapperLayout.isDarkColor(mDefaultNavigationColorNormal);
            boolean staySame = true;

            if (isVeryDark) {
                if (staySame) {
                    originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(mDefaultNavigationColorNormal);
                } else {
                    originalSystemUiVisibility |= SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(mNavigationColorLight);
                }

            } else {
                originalSystemUiVisibility |= SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mDefaultNavigationColorNormal);
            }

        } else {
            if (ToolbarWrapperLayout.isDarkColor(mDefaultNavigationColorNormal)) {
                originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mDefaultNavigationColorNormal);

            } else {
                originalSystemUiVisibility &= ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(mNavigationColorDark);
            }
        }

        winParams.flags = windowFlag;
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
    }

    private boolean processMIUI() {
        boolean handled = false;
        boolean isLightMode = mIsLightStatusBar;

        // MIUI 中状态栏亮色图标
        try {
            // Looks up MIUI's extra window flag by reflection; a missing class, field or method
            // lands in the catch and returns false, which marks the device as non-MIUI.
            Class<? extends Window> clazz = mWindow.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed in both arguments in light mode, and only in the second
            // otherwise.
            extraFlagField.invoke(mWindow, isLightMode ? darkModeFlag : 0, darkModeFlag);

            handled = true;

        } catch (Exception e) {
            handled = false;
        }

        return handled;
    }

    private boolean processFlyMe() {
        boolean handled = false;
        //这个字段是flyMe私有的
        String fieldName = "MEIZU_FLAG_DARK_STATUS_BAR_ICON";
        boolean isLightMode = mIsLightStatusBar;

        //有读到字段才运行这个类的方法
        try {
            // The field is only probed: getDeclaredField throws when it is absent, and that counts
            // as not handled.
            Class instance = Class.forName("android.view.WindowManager$LayoutParams");
            java.lang.reflect.Field field = instance.getDeclaredField(fieldName);

            if (isLightMode) {
                // The helper's result becomes the return value, so if it returns false the device
                // is also marked as non-Meizu.
                handled = BugMeStatusBarColorUtils.setStatusBarDarkIcon(mWindow, Color.parseColor("#222222"));
            } else {
                handled = BugMeStatusBarColorUtils.setStatusBarDarkIcon(mWindow, Color.parseColor("#FFFFFF"));
            }

        } catch (Exception e) {
            handled = false;
        }
        return handled;
    }

    /************************************************8
     * Static Methods **
     ************************************************8
     */

    /**
     * 尝试判断系统版本是否是 emui 3_1
     */
    private static boolean isEMUI3_1() {
        // After the first call the cached answer is returned, so the system property is read once
        // per process.
        if (mIsEMUI31 != null) {
            return mIsEMUI31;
        }
        String emuiVersion = getEmuiVersion();
        mIsEMUI31 = "EmotionUI_3.1".equals(emuiVersion);
        return mIsEMUI31;
    }

    private static String getEmuiVersion() {
        String emuiVer = "";
        // Any reflection failure is swallowed and the default is returned, so isEMUI3_1 then
        // reports false.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // 得到方法,第一参数是方法名，第二个参数是方法的入参的Class类型
            Method method = systemProperties.getDeclaredMethod("get", String.class);
            String ver = (String) method.invoke(systemProperties, "ro.build.version.emui");

            emuiVer = ver;
        } catch (Exception e) {
        }
        return emuiVer;
    }

    /**
     * 判断颜色是否为深色（相对亮度小于 0.5）
     */
    private static boolean isDarkColor(int color) {
        // The weights sum to 1, so a grey gives its channel fraction; for example, 0xFFF6F6F6
        // gives 246/255 ≈ 0.965, which is not dark. Alpha is ignored.
        double r = Color.red(color) / 255.0;
        double g = Color.green(color) / 255.0;
        double b = Color.blue(color) / 255.0;
        return 0.2126 * r + 0.7152 * g + 0.0722 * b < 0.5;
    }

}
