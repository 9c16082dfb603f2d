/*
 * Inspects running processes, tasks and recent app usage to tell which app is in the foreground.
 * `test` logs process and task lists from ActivityManager and then may open the device credential
 * confirmation screen. `queryUsageStats` reads usage events and stats for the last ten seconds,
 * sorts the stats by last use and compares the most recent package with the target. When no stats
 * come back, it checks the usage-access app op through `HavaPermissionForTest` and may open the
 * usage access settings screen. `isApplicationFront` scans running processes for this app's own
 * foreground process. The methods share no state apart from the log tag.
 */
package com.gallanex.app.store.utils.process;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.gallanex.app.store.data.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessHelper {
    private static final String TAG = "ProcessHelper";

    /**
     * Diagnostic dump: every result is logged at error level, and the method may end by starting
     * an activity, so it needs an Activity context.
     */
    public static void test(final Activity context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        /**
         * 1. 获取正在运行的进程
         */
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        // Each running process is rendered as name(importance [packages]) and the entries are
        // passed with "," as the separator.
        String processNameList = StringUtils.appendString(",", runningAppProcessInfoList, new StringUtils.EntryExtractor<ActivityManager.RunningAppProcessInfo>() {
            @Override
            public Object extract(ActivityManager.RunningAppProcessInfo entry) {
                return entry.processName + "(" + entry.importance + " " + Arrays.toString(entry.pkgList) + ")";
            }
        });
        Log.e(TAG, "[getRunningAppProcesses] " + processNameList);

        /**
         * 已弃用，最新的 Android 版本只返回 1 ，即调用者。
         * */
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(20);
        // The list asked for here holds at most 20 tasks; each is shown as base activity -> top
        // activity.
        String runningTaskList = StringUtils.appendString(",", runningTaskInfoList, new StringUtils.EntryExtractor<ActivityManager.RunningTaskInfo>() {
            @Override
            public Object extract(ActivityManager.RunningTaskInfo entry) {
                return entry.baseActivity + "->" + entry.topActivity;
            }
        });
        Log.e(TAG, "[getRunningTasks] " + runningTaskList);


        /**
         * 已弃用，最新的 Android 版本只返回自己的 Task.
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At most 20 recent tasks are requested, and tasks the user cannot return to are
            // skipped.
            List<ActivityManager.RecentTaskInfo> recentTaskInfoList = am.getRecentTasks(20, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            String recentTasks = StringUtils.appendString(",", recentTaskInfoList, new StringUtils.EntryExtractor<ActivityManager.RecentTaskInfo>() {
                @Override
                public Object extract(ActivityManager.RecentTaskInfo entry) {
                    // This check repeats the outer API 23 guard, so inside this block the base/top
                    // branch is the one taken.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return entry.baseActivity + "->" + entry.topActivity;
                    }
                    return null;
                }
            });
            Log.e(TAG, "[getRecentTasks] " + recentTasks);
        }

        /**
         * 自己的 Task
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            String appTasks = StringUtils.appendString(",", appTaskList, new StringUtils.EntryExtractor<ActivityManager.AppTask>() {
                @Override
                public Object extract(ActivityManager.AppTask entry) {
                    // On API 21 and 22 `getTaskInfo` is read but the entry renders as null,
                    // because baseActivity/topActivity are only read from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.RecentTaskInfo entryInfo = entry.getTaskInfo();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return entryInfo.baseActivity + "->" + entryInfo.topActivity;
                        }
                    }
                    return null;
                }
            });
            Log.e(TAG, "[getAppTasks] " + appTasks);

        }


        // Both values are null unless this activity was started for a result.
        Log.e(TAG, "[getCallingPackage] " + context.getCallingPackage());
        Log.e(TAG, "[getCallingActivity] " + context.getCallingActivity());

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The intent is null when no secure lock screen is set, so the confirmation screen opens
        // only when there is a credential to confirm.
        if (km != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = km.createConfirmDeviceCredentialIntent(null, null);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 检测最近使用的应用是否为指定包名的应用（即是否处于前台）。
     * 没有使用情况访问权限时，引导用户打开对应的设置界面。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("all")
    public static boolean queryUsageStats(Context context, String targetPackageName) {
        // Orders stats by last use, newest first; equal times compare as 0.
        class RecentUseComparator implements Comparator<UsageStats> {
            @Override
            public int compare(UsageStats lhs, UsageStats rhs) {
                // Example: lhs used at 5000 and rhs at 3000 gives -1, so lhs sorts ahead of rhs.
                return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1
                        : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
            }
        }

        RecentUseComparator mRecentComp = new RecentUseComparator();
        // `ts` is the end of both query windows: events in [ts-10000, ts] and stats over the same
        // span.
        long ts = System.currentTimeMillis();

        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // We get usage stats for the last 10 seconds
        UsageEvents usageEvents = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
        // One Event object is reused; each `getNextEvent` call overwrites its fields.
        UsageEvents.Event eventTmp = new UsageEvents.Event();
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(eventTmp);
            Log.e(TAG, "[queryEvents] " + String.format("package %s class %s event type: %s", eventTmp.getPackageName(), eventTmp.getClassName(), eventTmp.getEventType()));
            if (eventTmp.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                String currentPackage = eventTmp.getPackageName();
            }
        }

        // INTERVAL_BEST lets the system pick the bucket size that fits the ten-second window.
        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, ts - 10000, ts);
        for (UsageStats e : usageStats) {
            Log.e(TAG, "[queryUsageStats] " + String.format("package %s", e.getPackageName()));
        }
        // An empty result is the case where usage access may be missing; when permission is
        // granted and nothing was used, it still returns false.
        if (usageStats == null || usageStats.size() == 0) {
            // The settings screen is offered only when the app op is not allowed; either way this
            // branch returns false.
            if (!HavaPermissionForTest(context)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    // 用来判断是否有这个权限
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // If no activity handles the usage access settings action, a toast is shown
                    // and false is returned.
                    if (list == null || list.size() == 0) {
                        Toast.makeText(context, "权限不够, 无法设置权限", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // NEW_TASK is needed because the context passed in may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, "权限不够\n请打开手机设置，点击安全-高级，在有权查看使用情况的应用中，为这个App打上勾",
                            Toast.LENGTH_SHORT).show();
                } catch (android.content.ActivityNotFoundException anf) {
                    Toast.makeText(context, "权限不够, 无法设置权限", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        // Sort the stats by the last time used
        boolean result = false;
        if (usageStats != null) {
            // After the descending sort, index 0 is the most recently used package. For example, A
            // at 900 and B at 1200 puts B first, so the method returns true only when the target
            // is B.
            Collections.sort(usageStats, mRecentComp);
            String currentTopPackage = usageStats.get(0).getPackageName();
            // A null target gives false here rather than an exception, because equals is called on
            // the stats package name.
            result = currentTopPackage.equals(targetPackageName);
        }
        return result;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean HavaPermissionForTest(Context context) {
        int mode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Reads this app's uid and package name, which the app-op check needs.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        // Only MODE_ALLOWED counts; default, ignored or errored modes mean no access.
        return mode == AppOpsManager.MODE_ALLOWED;

    }


    /**
     * 该方法用于检测当前应用是否处于前台
     *
     * @param context the context
     * @return 应用是否在前台
     */
    public static boolean isApplicationFront(Context context) {
        boolean isFront = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        // A null process list leaves the result false.
        if (appProcessInfoList != null) {
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                // The process name must equal the package name exactly, so only the app's default
                // process counts. A process named like "pkg:remote" does not match.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    isFront = true;
                    break;
                }
            }
        }
        return isFront;
    }
}
