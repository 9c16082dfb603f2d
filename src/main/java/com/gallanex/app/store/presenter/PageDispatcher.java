package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.presenter.impl.quotation.QuotationsActivity;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;

import java.util.List;

/**
 * 从客户端App内转跳到详细行情，传递type=quotation及quotation_id
 */

public class PageDispatcher {
    /**
     * Tells parse where a type's id sits. ID_IN_QUERY reads it from the query parameter named by
     * the type's query field; any other value, including the enum default of 0, reads it from the
     * last path segment.
     */
    static final int ID_IN_PATH = 1;
    static final int ID_IN_QUERY = 2;

    /**
     * parseAppPage requires the intent action to equal this string exactly, and the extra named by
     * KEY_APP_TYPE must then equal a type's appType.
     */
    static final String ACTION_BASE = "com.chengshi.app.platform.pricing.VIEW";
    static final String KEY_APP_TYPE = "type";
    static final String KEY_APP_TOKEN = "token";

    /**
     * Each constant carries both routing keys: path, idType and query drive URI parsing, while
     * appType and appIdKey drive intent parsing. DEFAULT sets none of them, so neither parser can
     * select it by matching; parseAppPage only falls back to it.
     */
    enum PageType {
        DEFAULT,
        PRODUCT(ID_IN_QUERY, "product", "articleId",
                "quotation", "quotation_id");

        String path;
        int idType;
        String query;
        String appType;
        String appIdKey;

        PageType(){}

        PageType(String path, int idType) {
            this.path = path;
            this.idType = idType;
        }

        PageType(int idType, String path, String query) {
            this.path = path;
            this.query = query;
            this.idType = idType;
        }

        PageType(int idType, String path, String query, String appType, String appIdKey) {
            this.path = path;
            this.query = query;
            this.idType = idType;
            this.appType = appType;
            this.appIdKey = appIdKey;
        }
    }

    /**
     * Pages from parse always have a non-null id, but parseAppPage can produce DEFAULT with a null
     * or empty id.
     */
    public static class Page {
        PageType type;
        String id;

        public Page(PageType type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    // Opens the target page; builds a back stack when the app is not already running.
    public static void handlePage(Activity context, Page page) {
        // When the app already has at least one activity, PRODUCT starts the detail screen
        // directly and closes this one. With no activities, a caller started in a new task gets a
        // stack of main then detail; otherwise the welcome screen is also placed underneath, so
        // back navigation passes through welcome and main.
        final String id = page.id;
        switch (page.type) {
            case PRODUCT:
                if (BaseActivity.getActivityCount() >= 1) {
                    Intent intent = QuotationsActivity.getQuotationDetailIntent(context, id,
                            (BaseMultipleProductsQuotationModel) null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    context.finish();
                } else if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntent(MainActivity.getMainIntent(context));
                    taskStackBuilder.addNextIntent(QuotationsActivity.getQuotationDetailIntent(context, id,
                            (BaseMultipleProductsQuotationModel) null));
                    taskStackBuilder.startActivities();
                } else {
                    Intent rootIntent = WelcomeActivity.getCallingIntent(context, true);
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntent(rootIntent);
                    taskStackBuilder.addNextIntent(MainActivity.getMainIntent(context));
                    taskStackBuilder.addNextIntent(QuotationsActivity.getQuotationDetailIntent(context, id,
                            (BaseMultipleProductsQuotationModel) null));
                    taskStackBuilder.startActivities();
                    context.finish();
                }
                break;
            default:
                // For other page types, a caller running in its own task with no app activities
                // goes to the main screen, and with activities it simply closes. A caller inside
                // another task instead starts the app's launcher entry.
                if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                    if (BaseActivity.getActivityCount() < 1) {
                        Navigator.getInstance().navigateMainScreen(context);
                        context.finish();
                    } else {
                        context.finish();
                    }
                } else {
                    Intent intent = getLauncherIntent(
                            context.getPackageName(), context.getPackageManager());
                    context.startActivity(intent);
                    context.finish();
                }
                break;
        }
    }

    /**
     * Matching needs both the VIEW action and a type extra equal to a constant's appType, and the
     * first such constant wins. Example: action ACTION_BASE, type "quotation" and quotation_id
     * "42" give Page(PRODUCT, "42"); with quotation_id missing the result is Page(DEFAULT, null).
     * Any other action or type returns null.
     */
    public static Page parseAppPage(Intent intent) {
        final String action = intent.getAction();
        PageType pageType = null;
        String id = null;
        PageType[] pageTypes = PageType.values();
        for (PageType type : pageTypes) {
            if (type.appType != null && type.appIdKey != null) {
                // The format call returns ACTION_BASE unchanged, so the action comparison is an
                // exact match.
                String key = String.format("%s", ACTION_BASE);
                if (key.equals(action)
                        && type.appType.equals(intent.getStringExtra(KEY_APP_TYPE))) {
                    pageType = type;
                    id = intent.getStringExtra(pageType.appIdKey);
                    break;
                }
            }
        }
        Page page = null;
        if (pageType != null) {
            if (TextUtils.isEmpty(id)) {
                pageType = PageType.DEFAULT;
            }
            page = new Page(pageType, id);
        }
        return page;
    }

    /**
     * Accepts only scheme csappandroid and host pricing with a non-empty path; anything else
     * returns null.
     */
    public static Page parse(Uri uri) {
        if (uri == null) return null;

        final String scheme = uri.getScheme();
        if (!"csappandroid".equals(scheme)) return null;

        final String host = uri.getHost();
        if (!"pricing".equals(host)) return null;

        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() == 0) return null;

        String path = uri.getPath();
        if (path == null || path.length() == 0) return null;

        // Strips one leading slash so "/product" compares as "product"; a lone "/" is kept as is.
        if (path.charAt(0) == '/' && path.length() > 1) {
            path = path.substring(1, path.length());
        }

        PageType type = null;
        String id = null;
        PageType[] pageTypes = PageType.values();
        for (PageType pageType : pageTypes) {
            boolean matched = false;
            if (pageType.idType == ID_IN_QUERY) {
                if (pageType.path.equals(path) || (pageType.path+"/").equals(path)) {
                    matched = true;
                    type = pageType;
                    id = uri.getQueryParameter(pageType.query);
                }
            } else {
                // Path-keyed types take the last segment as the id and everything before its slash
                // as the prefix, ignoring one trailing slash. Example: "a/b/7/" gives s=4, e=5,
                // prefix "a/b" and id "7". A path with no inner slash leaves s at -1 and cannot
                // match.
                int s = -1, e = -1;
                if (path.charAt(path.length()-1) == '/') {
                    String trim = path.substring(0, path.length() - 1);
                    int pos = trim.lastIndexOf("/");
                    if (pos != -1) {
                        s = pos + 1;
                        e = path.length() - 1;
                    }
                } else {
                    int pos = path.lastIndexOf("/");
                    if (pos != -1) {
                        s = pos + 1;
                        e = path.length();
                    }
                }
                if (s != -1 && e != -1 && s != 0) {
                    String prefix = path.substring(0, s - 1);
                    if (prefix.equals(pageType.path)) {
                        matched = true;
                        type = pageType;
                        id = path.substring(s, e);
                    }
                }
            }
            // The search stops at the first matching constant, so declaration order decides
            // between overlapping types.
            if (matched) break;
        }
        // A matched type whose id is missing still yields null.
        return type == null || id == null ? null : new Page(type, id);
    }

    /**
     * Resolves the package's launcher activities and builds an explicit intent only when exactly
     * one is found; with zero or several it returns null. RESET_TASK_IF_NEEDED together with
     * NEW_TASK brings an existing task of the app to the front.
     */
    private static Intent getLauncherIntent(String packageName, PackageManager pm) {
        Intent intent = null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        // Only create an intent if we have resolved to exactly one "launching" activity.
        if (apps != null && apps.size() == 1) {
            ResolveInfo app = apps.get(0);
            ComponentName component = new ComponentName(packageName, app.activityInfo.name);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(component);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }
}
