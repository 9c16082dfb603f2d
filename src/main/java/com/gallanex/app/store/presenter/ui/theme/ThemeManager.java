/*
 * Singleton that holds the app's day/night setting for AppCompat. The getters read the saved mode
 * from UserPrefManager on first use and cache it in nullable fields. The config overloads apply a
 * mode through AppCompatDelegate.setDefaultNightMode, overwrite those caches, and save the mode
 * only when asked to. mapApplyableNightMode turns MODE_NIGHT_AUTO into day or night by asking
 * MyTwilightManager. NightModeLogger's static methods only log an activity's current night bits
 * and what a night-mode update would do; they change nothing.
 */
package com.gallanex.app.store.presenter.ui.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.MyTwilightManager;
import android.util.Log;

import com.gallanex.app.store.presenter.core.UserPrefManager;

/**
 * config dayNight
 */

public class ThemeManager {

    /**
     * Because this is false, the config overloads without a forNextStartup argument never save the
     * mode.
     */
    public static final boolean NEXT_STARTUP_AFFECT_WHEN_AUTO = false;
    // manager
    private static ThemeManager sThemeManager;

    private ThemeManager() {
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static ThemeManager getInstance(Context context) {
        if (sThemeManager == null) {
            sThemeManager = new ThemeManager();
            sThemeManager.mContext = context;
        }
        return sThemeManager;
    }

    // context
    private Context mContext;

    // config
    private Integer mCurrentMode;
    /**
     * Despite its name, this holds true when the mode is MODE_NIGHT_YES. Null means it has not
     * been read yet.
     */
    private Boolean mIsExplicitLightMode;
    /**
     * Cached result of mapApplyableNightMode. An AUTO mode is resolved once and stays that way
     * until config runs again.
     */
    private Integer applyableNightMode;
    private MyTwilightManager mTwilightManager;

    /**
     * Reads the saved mode only while the cache is null. After any config call, it returns the
     * mode that was passed in.
     */
    public Integer getCurrentMode() {
        if (mCurrentMode == null) {
            UserPrefManager.NightMode nightMode = UserPrefManager.getInstance().getNightMode();
            mCurrentMode = nightMode.getMode();
        }
        return mCurrentMode;
    }

    /**
     * Caches its answer on the first call. AUTO and NO both give false.
     */
    public boolean isInExplicitNightMode() {
        if (mIsExplicitLightMode != null) {
            return mIsExplicitLightMode;
        } else {
            UserPrefManager.NightMode nightMode = UserPrefManager.getInstance().getNightMode();
            if (nightMode.getMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                mIsExplicitLightMode = true;
                return true;
            } else {
                mIsExplicitLightMode = false;
                return false;
            }
        }
    }

    public int getUiMode() {
        final Resources res = mContext.getResources();
        final Configuration conf = res.getConfiguration();
        // Masks out the night bits of the stored context's configuration, giving one of
        // UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
        final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode;
    }

    /**
     * The first call reads the saved mode and maps it. Later calls return the cached int until
     * config replaces it.
     */
    public int getApplyableNightMode() {
        if (applyableNightMode != null) {
            return applyableNightMode;
        } else {
            UserPrefManager.NightMode nightMode = UserPrefManager.getInstance().getNightMode();
            applyableNightMode = mapApplyableNightMode(nightMode.getMode());
            return applyableNightMode;
        }
    }

    //== parse ==
    int mapApplyableNightMode(final int rawMode) {
        // Any raw mode other than AUTO, NO or YES falls through the switch and returns -1.
        int applyableNightMode = -1;
        switch (rawMode) {
            case AppCompatDelegate.MODE_NIGHT_AUTO: {
                // The twilight manager must exist before isNight is called. It is queried at call
                // time, so AUTO gives YES at night and NO in daytime.
                ensureTwilightManager(mContext);

                if (mTwilightManager.isNight()) {
                    applyableNightMode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    applyableNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                }
                break;
            }
            case AppCompatDelegate.MODE_NIGHT_NO:
            case AppCompatDelegate.MODE_NIGHT_YES:
                applyableNightMode = rawMode;
                break;
        }
        return applyableNightMode;
    }

    //== editor ==
    public void config(Context context, boolean isNightMode) {
        // Applies the mode without saving it, because of NEXT_STARTUP_AFFECT_WHEN_AUTO.
        config(context, isNightMode, NEXT_STARTUP_AFFECT_WHEN_AUTO);
    }

    public void config(Context context, boolean isNightMode, boolean forNextStartup) {
        // Maps true to MODE_NIGHT_YES and false to MODE_NIGHT_NO. The boolean form can never
        // select AUTO.
        config(context, isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO, forNextStartup);
    }

    public void config(Context context, int mode) {
        // Applies an int mode without saving it.
        config(context, mode, NEXT_STARTUP_AFFECT_WHEN_AUTO);
    }

    /**
     * @param context
     * @param mode              {@link AppCompatDelegate#MODE_NIGHT_AUTO } or {@link AppCompatDelegate#MODE_NIGHT_YES}
     *                          or {@link AppCompatDelegate#MODE_NIGHT_NO}
     * @param forNextStartup 如果为true则同时保存该模式
     */
    public void config(Context context, int mode, boolean forNextStartup) {
        // The default night mode is set first, then every cache is overwritten, so the getters
        // match the new mode without rereading preferences.
        AppCompatDelegate.setDefaultNightMode(mode);
        mCurrentMode = mode;

        if (AppCompatDelegate.MODE_NIGHT_YES == mode) {
            mIsExplicitLightMode = true;
        } else {
            mIsExplicitLightMode = false;
        }
        // Stores the mapped mode, so MODE_NIGHT_AUTO is resolved to day or night here.
        applyableNightMode = mapApplyableNightMode(mode);

        //  save
        if (forNextStartup) {
            // Saved only on request, so a mode applied with false is lost once the singleton's
            // caches are gone.
            UserPrefManager.getInstance().saveNightMode(mode);
        }
    }


    private void ensureTwilightManager(final Context context) {
        if (mTwilightManager == null) {
            // Built with the application context rather than the given context.
            mTwilightManager = new MyTwilightManager(context.getApplicationContext());
        }
    }


    public void config(Context context) {
        // Fills mIsExplicitLightMode if it is still null. The config call below then overwrites it
        // with a value derived from the same saved mode.
        isInExplicitNightMode();
        final UserPrefManager.NightMode nightMode = UserPrefManager.getInstance().getNightMode();
        // Re-applies the saved mode without saving it again.
        config(context, nightMode.getMode(), NEXT_STARTUP_AFFECT_WHEN_AUTO);
    }

    //== Night mode state ==
    public static class NightModeLogger {

        public static void logBeforeOnCreate(Activity activity) {
            final Resources res = activity.getResources();
            final Configuration conf = res.getConfiguration();
            final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Passes false for mApplyDayNightCalled, so a detected change is always logged as a
            // configuration update, never as a recreation.
            final boolean updateForNightMode = canApplyDayNight("==>BeforeOnCreate", activity, false);
            Log.d("NightModeLogger", String.format("BeforeOnCreate: currentNightMode %s updateForNightMode %s for %s",
                    currentNightMode, updateForNightMode, activity.getClass().getSimpleName()));
        }

        public static void logAfterOnCreate(Activity activity) {
            final Resources res = activity.getResources();
            final Configuration conf = res.getConfiguration();
            final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            Log.d("NightModeLogger", String.format("AfterOnCreate: currentNightMode %s for %s",
                    currentNightMode, activity.getClass().getSimpleName()));
        }

        public static void logBeforeOnStart(Activity activity) {
            final Resources res = activity.getResources();
            final Configuration conf = res.getConfiguration();
            final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Passes true, so a detected change goes through the manifest check for recreation.
            final boolean updateForNightMode = canApplyDayNight("==>BeforeOnStart", activity, true);
            Log.d("NightModeLogger", String.format("BeforeOnStart: currentNightMode %s updateForNightMode %s for %s",
                    currentNightMode, updateForNightMode, activity.getClass().getSimpleName()));
        }

        public static void logAfterOnStart(Activity activity) {
            final Resources res = activity.getResources();
            final Configuration conf = res.getConfiguration();
            final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            Log.d("NightModeLogger", String.format("AfterOnStart: currentNightMode %s for %s",
                    currentNightMode, activity.getClass().getSimpleName()));
        }

        public static void logOnCreate(Activity activity) {
            Log.d("NightModeLogger", String.format("OnCreate for %s",
                    activity.getClass().getSimpleName()));
        }

        public static void logSetTheme(Activity activity, int theme) {
            Log.d("NightModeLogger", String.format("setTheme %s for %s",
                    theme, activity.getClass().getSimpleName()));
        }

        /**
         * Unlike mapApplyableNightMode, AUTO always maps to NO here without consulting twilight.
         * Any other value, including YES, is returned unchanged.
         */
        static int mapNightMode(final int mode) {
            switch (mode) {
                case -100:
                    // unspecified mode: nothing to apply
                    return -1;
                case AppCompatDelegate.MODE_NIGHT_AUTO:
                    return AppCompatDelegate.MODE_NIGHT_NO;
                default:
                    return mode;
            }
        }


        /**
         * Reads AppCompat's global default rather than ThemeManager's cache. Returns true only
         * when a mode can be applied and it differs from the activity's current night bits.
         */
        public static boolean canApplyDayNight(String stage, Activity activity, boolean mApplyDayNightCalled) {
            boolean result = false;
            final int nightMode = AppCompatDelegate.getDefaultNightMode();
            final int modeToApply = mapNightMode(nightMode);
            if (modeToApply != -1) {
                Log.d("NightModeLogger", String.format("%s try to ApplyDayNight modeToApply: %s", stage, modeToApply));
                result = updateForNightMode(stage, activity, modeToApply, mApplyDayNightCalled);
            } else {
                Log.d("NightModeLogger", String.format("%s try to ApplyDayNight but modeToApply is: %s", stage, modeToApply));
            }
            return result;
        }

        private static boolean shouldRecreateOnNightModeChange(Activity activity, boolean mApplyDayNightCalled) {
            // Always false when mApplyDayNightCalled is false. Otherwise it depends on whether the
            // manifest declares uiMode in configChanges.
            if (mApplyDayNightCalled && activity instanceof Activity) {
                final PackageManager pm = activity.getPackageManager();
                try {
                    final ActivityInfo info = pm.getActivityInfo(
                            new ComponentName(activity, activity.getClass()), 0);
                    // recreate only if configChanges does not contain uiMode
                    return (info.configChanges & ActivityInfo.CONFIG_UI_MODE) == 0;
                } catch (PackageManager.NameNotFoundException e) {
                    // return true so that we recreate
                    return true;
                }
            }
            return false;
        }

        // Only logs what would happen; neither recreates the activity nor changes the resources.
        private static boolean updateForNightMode(String stage, Activity activity, final int mode, boolean mApplyDayNightCalled) {
            // Becomes true exactly when the activity's night bits differ from the requested mode.
            boolean handled = false;

            final Resources res = activity.getResources();
            final Configuration conf = res.getConfiguration();
            final int currentNightMode = conf.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Any mode other than MODE_NIGHT_YES, for example MODE_NIGHT_NO, maps to
            // UI_MODE_NIGHT_NO.
            final int newNightMode = (mode == AppCompatDelegate.MODE_NIGHT_YES) ? Configuration.UI_MODE_NIGHT_YES
                    : Configuration.UI_MODE_NIGHT_NO;
            Log.d("NightModeLogger", String.format("%s updateForNightMode newNightMode: %s(%s), currentNightMode: %s",
                    stage, newNightMode, mode, currentNightMode));
            if (currentNightMode != newNightMode) {
                handled = true;
                if (shouldRecreateOnNightModeChange(activity, mApplyDayNightCalled)) {
                    Log.d("NightModeLogger", "applyNightMode() | Night mode changed, recreating Activity"
                    );
                } else {
                    Log.d("NightModeLogger", "applyNightMode() | Night mode changed, updating configuration"
                    );
                    new Configuration(conf);
                    res.getDisplayMetrics();
                }
            } else {
                Log.d("NightModeLogger", "applyNightMode() | Skipping. Night mode has not changed: " + mode);
            }
            return handled;
        }
    }
}
