package com.gallanex.app.store;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.widget.picker.adapter.WheelAdapter;
import com.gallanex.app.store.widget.picker.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in server when nothing listens at {@code app.server}, launches
 * the app from its launcher, follows the activities it starts and prints each screen. {@code -Dclicks="a,b"} clicks
 * views by id name or text; {@code id=text} types into a field (or turns a wheel to text), {@code swipe} swipes a pager, {@code back} goes back,
 * {@code launch} taps the launcher icon again, {@code long:x} long-presses x, {@code tap:x} touches x (down and up), {@code bar} taps the action bar's custom view,
 * {@code menu:x} picks x from the options menu (printed as {@code menu | x | y}), {@code return} comes back from another app (e.g. a browser page), {@code photo} or {@code pdf} hands a picture or a PDF file to the picker opened last ({@code pdf=x}: another PDF, with x in it); {@code x#2} is the second view that x names (an id, a text, or an input's hint);
 * {@code js:m} (or {@code js:m=json}) calls the page's bridge method m (a web view prints as {@code [web] url});
 * {@code nav:m} calls the Navigator route m(Context) ({@code nav:m=id}: m(Context, id)), for a screen whose entry the app hides
 * (a product switch off) or that only old list models open. {@code link:URI} opens a link as the system routes it
 * ({@code link:csappandroid://pricing/product?articleId=Q1009}); {@code notice} taps the latest posted notification (each print
 * lists them as {@code notice: title | text}); a welcome ad that is up ends the settling, so the next step can tap it ({@code iv_ad}).
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: a list lays out (and prints) its rows beyond the first, as a person would scroll to them
@org.robolectric.annotation.Config(qualifiers = "h2000dp", shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class,
        StartApp.PlainPdfRenderer.class, StartApp.PlainPdfPage.class})
public class StartApp {
    /** Robolectric's own TabHost shadow shows no tab and no tab content; these let the framework's TabHost run. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The device's PDF renderer (native pdfium, which Robolectric lacks), as a plain stand-in: one blank page. */
    @org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.class)
    public static class PlainPdfRenderer {
        @org.robolectric.annotation.RealObject
        private android.graphics.pdf.PdfRenderer real;

        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.os.ParcelFileDescriptor input) {
        }

        @org.robolectric.annotation.Implementation
        protected int getPageCount() {
            return 1;
        }

        @org.robolectric.annotation.Implementation
        protected android.graphics.pdf.PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(android.graphics.pdf.PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(android.graphics.pdf.PdfRenderer.class, real), ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        @org.robolectric.annotation.Implementation
        protected void close() {
        }
    }

    @org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.Page.class)
    public static class PlainPdfPage {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.graphics.pdf.PdfRenderer renderer, int index) {
        }

        @org.robolectric.annotation.Implementation
        protected void render(android.graphics.Bitmap bitmap, android.graphics.Rect clip, android.graphics.Matrix transform, int mode) {
        }

        @org.robolectric.annotation.Implementation
        protected void close() {
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts;
    /** The last intent for another app (browser, gallery...). */
    private Intent outside;
    /** Matches still to pass over: {@code x#2} is the second view that x names. */
    private int skip;

    @Test
    public void start() throws Exception {
        String[] hp = RestConstants.getServer().split(":");
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(hp[0], Integer.parseInt(hp[1])), 500);
        } catch (IOException e) {
            System.out.println("stand-in server at " + StandInServer.start(RestConstants.getServer()));
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone has the Alipay app, which the CA face check asks for
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://")), new android.content.pm.ResolveInfo());
        act("launch");
        settleAndPrint();
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.trim().isEmpty() || (stack.isEmpty() && !click.trim().matches("launch|link:.*"))) continue;
            System.out.println(">> " + click.trim());
            act(click.trim());
            settleAndPrint();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void launch(Intent intent) throws Exception {
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null) {
            System.out.println("(no activity here for " + intent + ")");
            outside = intent;
            return;
        }
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; clearTop && i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
                dropFinished();
                stack.get(i).newIntent(intent);
                return;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
        }
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        intents.add(intent);
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    /** Destroys finished activities; the one that comes back on top gets the result of the one that left it. */
    private boolean dropFinished() {
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            if (wasTop && !a.isDestroyed()) stack.get(i).pause().stop();
            if (!a.isDestroyed()) stack.get(i).destroy();
            Intent started = intents.remove(i);
            stack.remove(i);
            dropped = true;
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
                try {
                    shadowOf(top()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: nothing to hand back
                }
            }
        }
        return dropped;
    }

    private void settleAndPrint() throws Exception {
        for (int quiet = 0; quiet < 25; quiet++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Robolectric hands back the latest start first; a task stack started at once is launched in its order
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; quiet = 0) started.add(0, next);
            for (Intent next : started) launch(next);
            if (dropFinished()) quiet = 0;
            View ad = stack.isEmpty() ? null : top().findViewById(R.id.iv_ad);
            if (ad != null && ad.hasOnClickListeners()) break; // the welcome ad is up: the next step comes before its countdown ends
        }
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("== (the app finished)\n");
        } else {
            out.append("== ").append(top().getClass().getSimpleName()).append(": ").append(top().getTitle()).append('\n');
            String menu = menu(null);
            if (!menu.isEmpty()) out.append("  menu").append(menu).append('\n');
            List<View> roots = roots();
            for (View root : roots) {
                out.append(roots.size() == 1 ? "" : root == top().getWindow().getDecorView() ? "  -- screen:\n" : "  -- dialog:\n");
                dump(root, out);
            }
        }
        for (StatusBarNotification n : notices()) out.append("  notice: ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
                .append(" | ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // a toast made with a view of its own (Toasty.custom) has its text only in that view
            View view = ShadowToast.getLatestToast().getView();
            out.append("  toast: ").append(view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    /** The posted notifications, the latest last. */
    private List<StatusBarNotification> notices() {
        List<StatusBarNotification> posted = new ArrayList<>(java.util.Arrays.asList(app.getSystemService(NotificationManager.class).getActiveNotifications()));
        posted.sort(java.util.Comparator.comparingLong(n -> n.getNotification().when));
        return posted;
    }

    /** The showing popup and dialog first, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // the latest showing dialog first (a progress dialog that came and went may be the latest one)
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
            break;
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void dump(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) out.append("  row ").append(i + 1).append(": ").append(texts(list.getChildAt(i))).append('\n');
            return;
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            out.append("  page ").append(((ViewPager) v).getCurrentItem() + 1).append(" of ").append(((ViewPager) v).getAdapter().getCount()).append('\n');
        }
        if (v instanceof android.webkit.WebView) out.append("  [web] ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
        if (v instanceof WheelView && ((WheelView) v).getAdapter() != null) {
            WheelAdapter<?> w = ((WheelView) v).getAdapter();
            out.append("  [wheel ").append(id).append("]");
            for (int i = 0; i < w.getItemsCount(); i++) out.append(i == ((WheelView) v).getCurrentItem() ? " *" : " ").append(w.getItem(i));
            out.append('\n');
        }
        if (v instanceof EditText) {
            CharSequence hint = ((EditText) v).getHint();
            out.append("  [input ").append(id).append("] ").append(((EditText) v).getText()).append(hint == null ? "" : " (" + hint + ")").append('\n');
        } else if (v instanceof Button || (v.isClickable() && !texts(v).isEmpty())) {
            out.append("  [").append(id).append("] ").append(texts(v)).append('\n');
            return;
        } else if (v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null) {
            out.append("  [").append(id).append("] (").append(((TextView) v).getHint()).append(")\n");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The id's resource name; "" for none or a generated one. */
    private static String idName(View v) {
        try {
            return v.getId() > 0 && v.getId() >>> 24 != 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException generated) {
            return "";
        }
    }

    private static String texts(View v) {
        if (!v.isShown()) return "";
        // a text of several lines stays on its row's line
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim().replace('\n', ' ');
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) s.append(s.length() > 0 ? " | " : "").append(t);
        }
        return s.toString();
    }

    private View find(View v, String key) {
        if (!v.isShown()) return null;
        if (key.equals(idName(v))
                || (v instanceof TextView && key.contentEquals(((TextView) v).getText().toString().trim()))
                || (v instanceof EditText && key.contentEquals(String.valueOf(((EditText) v).getHint())))
                || key.contentEquals(String.valueOf(v.getContentDescription()))) if (skip-- <= 0) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), key);
            if (found != null) return found;
        }
        return null;
    }

    private void act(String click) throws Exception {
        if (click.equals("launch")) {
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            return;
        }
        if (click.equals("photo") || click.matches("pdf(=.*)?")) {
            java.io.File png = new java.io.File(app.getCacheDir(), "file" + System.nanoTime() + (click.startsWith("pdf") ? ".pdf" : ".png"));
            if (click.startsWith("pdf")) java.nio.file.Files.write(png.toPath(), ("%PDF-1.4\n" + click.substring(3).replaceFirst("^=(.*)", "%$1\n") + "%%EOF\n").getBytes());
            else javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
            return;
        }
        if (click.equals("notice")) {
            // the system sends the latest notification's intent and takes the notification off (auto-cancel)
            if (notices().isEmpty()) {
                System.out.println("(no notification)");
                return;
            }
            StatusBarNotification n = notices().get(notices().size() - 1);
            app.getSystemService(NotificationManager.class).cancel(n.getTag(), n.getId());
            n.getNotification().contentIntent.send();
            return;
        }
        if (click.startsWith("link:")) {
            launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(click.substring(5))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (click.equals("return")) {
            stack.get(stack.size() - 1).pause().resume();
            return;
        }
        if (click.startsWith("nav:")) {
            String[] nav = click.substring(4).split("=", 2);
            if (nav.length > 1) com.gallanex.app.store.presenter.Navigator.class.getMethod(nav[0], android.content.Context.class, String.class)
                    .invoke(com.gallanex.app.store.presenter.Navigator.getInstance(), top(), nav[1]);
            else com.gallanex.app.store.presenter.Navigator.class.getMethod(nav[0], android.content.Context.class)
                    .invoke(com.gallanex.app.store.presenter.Navigator.getInstance(), top());
            return;
        }
        if (click.equals("back") || click.equals("swipe") || click.equals("bar")) {
            if (click.equals("back")) top().onBackPressed();
            else if (click.equals("bar")) ((AppCompatActivity) top()).getSupportActionBar().getCustomView().performClick();
            else swipe();
            return;
        }
        if (click.startsWith("js:")) {
            View web = null;
            for (View root : roots()) if (web == null) web = first(root, android.webkit.WebView.class);
            Object bridge = shadowOf((android.webkit.WebView) web).getJavascriptInterface("_dsbridge");
            java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            String[] js = click.substring(3).split("=", 2);
            call.invoke(bridge, js[0], js.length > 1 ? js[1] : "{}");
            return;
        }
        if (click.startsWith("menu:")) {
            menu(click.substring(5));
            return;
        }
        boolean longPress = click.startsWith("long:");
        if (longPress) click = click.substring(5);
        boolean tap = click.startsWith("tap:");
        if (tap) click = click.substring(4);
        String key = click.contains("=") ? click.substring(0, click.indexOf('=')) : click;
        skip = key.matches(".+#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) - 1 : 0;
        if (key.matches(".+#\\d+")) key = key.substring(0, key.lastIndexOf('#'));
        View v = null;
        for (View root : roots()) if (v == null) v = find(root, key);
        if (v == null) {
            System.out.println("(not on this screen: " + key + ")");
        } else if (click.contains("=") && v instanceof WheelView) {
            WheelView w = (WheelView) v;
            w.setCurrentItem(((WheelAdapter<String>) w.getAdapter()).indexOf(click.substring(click.indexOf('=') + 1)));
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) w.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        } else if (click.contains("=")) {
            v.requestFocus();
            ((TextView) v).setText(click.substring(click.indexOf('=') + 1));
        } else {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
            ViewParent parent = target.getParent();
            if (!target.isClickable() && parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else if (tap) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            } else if (longPress) {
                target.performLongClick();
            } else {
                target.performClick();
            }
        }
    }

    /** The options menu as the screen builds it; the item titled {@code title} is picked. */
    private String menu(String title) {
        Menu menu = new RoboMenu(top());
        top().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        top().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) titles.append(" | ").append(item.getTitle());
            MenuItem.OnMenuItemClickListener listener = ReflectionHelpers.getField(item, "menuItemClickListener");
            if (String.valueOf(item.getTitle()).equals(title) && (listener == null || !listener.onMenuItemClick(item)))
                top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        return titles.toString();
    }

    /** A finger moving right to left across the first pager on the screen. */
    private void swipe() {
        View pager = null;
        for (View root : roots()) if (pager == null) pager = first(root, ViewPager.class);
        View on = pager != null ? pager : top().getWindow().getDecorView();
        int[] xy = new int[2];
        on.getLocationInWindow(xy);
        float y = xy[1] + on.getHeight() / 2f, from = xy[0] + on.getWidth() * 0.9f, to = xy[0] + on.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, from + (to - from) * Math.min(i, 5) / 5, y, 0);
            top().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static View first(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
