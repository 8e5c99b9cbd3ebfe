package apprunner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbelix.app.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for the app under Robolectric: starts the activities and services the app
 * asks for, keeps the back stack, lets the main looper and background work run, and reads or taps
 * what is on the screen. Used by the start command (AppRunner) and by the job tests.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Intents the app started for other apps (a browser, the installer, the dialer...), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private final java.util.Set<View> prepared = new java.util.HashSet<>();
    private String lastToast;
    private Intent answered;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest, as the home screen would. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app(), "com.lorbelix.app.module.SplashActivity"));
        }
        return start(intent);
    }

    /** Starts an activity from an explicit intent the way the system would. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            int flags = intent.getFlags();
            if (top.get().getClass() == cls && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                top.newIntent(intent);
                return top.get();
            }
            for (int i = 0; i < stack.size(); i++) { // singleTask activities of the manifest
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().getClass() == cls && isSingleTask(cls)) {
                    while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                    c.newIntent(intent);
                    c.restart().resume();
                    return c.get();
                }
            }
            if (!top.get().isFinishing()) top.pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        return c.get();
    }

    /** Closes the app as when its process ends: destroys every activity, top first, and every service. */
    public void quit() {
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (top && !c.get().isFinishing()) c.pause().stop();
            c.destroy();
            top = false;
        }
        while (!services.isEmpty()) services.remove(services.size() - 1).destroy();
        idle();
    }

    private boolean isSingleTask(Class<?> cls) {
        try {
            return app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and background work for about ms milliseconds, following what the app starts. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms, limit = end + 5000;
        do {
            idle();
            step();
            boolean scrolling = false;
            for (View root : windows()) scrolling |= scroll(root);
            idle();
            long now = System.currentTimeMillis();
            if (now >= limit || now >= end && !calling() && !scrolling) break;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
            advance(40);
        } while (true);
        if (current() != null && current().getWindow().peekDecorView() != null) prepareVideos(current().getWindow().peekDecorView());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) lastToast = toast;
    }

    /** Runs the views' scroll animations (a pager's slide) as each drawn frame would; whether one moved. */
    private static boolean scroll(View v) {
        if (!v.isShown()) return false;
        int x = v.getScrollX(), y = v.getScrollY();
        v.computeScroll();
        boolean moved = x != v.getScrollX() || y != v.getScrollY();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= scroll(((ViewGroup) v).getChildAt(i));
        }
        return moved;
    }

    /** Plays the media player's part: a VideoView given a video and a listener is prepared once. */
    private void prepareVideos(View v) {
        if (v instanceof android.widget.VideoView) {
            org.robolectric.shadows.ShadowVideoView s = shadowOf((android.widget.VideoView) v);
            if (s.getVideoURIString() != null && s.getOnPreparedListener() != null && prepared.add(v)) {
                s.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) prepareVideos(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Lets the app run, a tenth of a second at a time, until done holds; fails after the given seconds, showing the screen. */
    public void until(java.util.function.BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) settle(100);
        if (!done.getAsBoolean()) throw new AssertionError(describe());
    }

    /** Whether an API call is on its way (the socket.io connection, which stays open, aside). */
    private boolean calling() {
        for (okhttp3.Call call : ApiClient.getHttpClient().dispatcher().runningCalls()) {
            if (!call.request().url().encodedPath().startsWith("/socket.io")) return true;
        }
        return false;
    }

    /**
     * Runs the main looper's due messages; one that throws goes to the main thread's
     * uncaught-exception handler where the app installed one (HostMainLoop), and the rest still run.
     */
    public void idle() {
        advance(0);
    }

    /** Lets ms of the app's clock pass on the main looper, running what falls due (delays, animations). */
    private void advance(long ms) {
        while (true) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                return;
            } catch (RuntimeException | Error e) {
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                if (handler == null) throw e;
                handler.uncaughtException(Thread.currentThread(), e);
                ms = 0;
            }
        }
    }

    private void step() {
        ShadowApplication sa = shadowOf(app());
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = sa.getNextStartedActivity()) != null) started.add(0, next); // it hands out the last first
        while (!started.isEmpty()) {
            next = started.remove(0);
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            } else {
                System.out.println("(outside the app: " + next + ")");
                outside.add(next);
            }
            idle();
        }
        while ((next = sa.getNextStartedService()) != null) startService(next);
        Intent stopped;
        while ((stopped = sa.getNextStoppedService()) != null) {
            for (int i = services.size() - 1; i >= 0; i--) {
                if (services.get(i).get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                    services.remove(i).destroy();
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) { // finished activities leave the stack
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top) c.pause();
                c.stop().destroy();
                if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        for (ServiceController<? extends Service> s : services) {
            if (s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                s.withIntent(intent).startCommand(0, services.size());
                return;
            }
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The root views of all windows, bottom first: activities, dialogs, pop-ups. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<View> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) activities.add(c.get().getWindow().peekDecorView());
        if (current() != null && current().getWindow().peekDecorView() != null) roots.add(current().getWindow().peekDecorView());
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown() && !activities.contains(v) && !below(v)) roots.add(v);
        }
        return roots;
    }

    /** Whether a dialog's or pop-up's window belongs to an activity under the current one: it is hidden with it. */
    private boolean below(View root) {
        Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
        for (int i = 0; token != null && i < stack.size() - 1; i++) {
            android.view.Window w = stack.get(i).get().getWindow();
            if (token == w.getAttributes().token || w.peekDecorView() != null && token == w.peekDecorView().getWindowToken()) return true;
        }
        return false;
    }

    /**
     * Finds a visible view by id name or by its text (none: an icon by its content description), top window
     * first; "TARGET#N" is the Nth such view. Entries of a list scrolled out of view count too, in the
     * list's order: the list scrolls to the one found, as a finger would.
     */
    public View find(String target) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        if (nth.matches()) target = nth.group(1);
        List<View> roots = windows();
        List<Object> found = new ArrayList<>();
        boolean description = false;
        while (true) {
            for (int i = roots.size() - 1; i >= 0; i--) find(roots.get(i), target, description, found);
            if (!found.isEmpty() || description) break;
            description = true; // no id or text matches: a content description
        }
        if (found.size() < n) return null;
        if (found.get(n - 1) instanceof View) return (View) found.get(n - 1);
        AbsListView list = (AbsListView) ((Object[]) found.get(n - 1))[0];
        int position = (Integer) ((Object[]) found.get(n - 1))[1];
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        found.clear();
        find(list.getChildAt(position - list.getFirstVisiblePosition()), target, description, found);
        return (View) found.get(0);
    }

    /** Adds the views in v that match target to found; a list's entry out of view as {list, position}. */
    private void find(View v, String target, boolean description, List<Object> found) {
        if (!v.isShown()) return;
        if (matches(v, target, description)) found.add(v);
        if (v instanceof AbsListView && v.getHeight() > 0) { // entries in order, in view or not
            AbsListView list = (AbsListView) v;
            for (int p = 0, first = list.getFirstVisiblePosition(); p < list.getCount(); p++) {
                if (p >= first && p < first + list.getChildCount()) find(list.getChildAt(p - first), target, description, found);
                else if (holds(list.getAdapter().getView(p, null, list), target, description)) found.add(new Object[]{list, p});
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offPage(g, g.getChildAt(i))) find(g.getChildAt(i), target, description, found);
            }
        }
    }

    private static boolean matches(View v, String target, boolean description) {
        if (description) return v.getContentDescription() != null && target.contentEquals(v.getContentDescription());
        return target.equals(idName(v)) || v instanceof TextView && target.contentEquals(((TextView) v).getText());
    }

    /** Whether a list entry not on the screen holds a view that matches. */
    private static boolean holds(View v, String target, boolean description) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (matches(v, target, description)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), target, description)) return true;
        }
        return false;
    }

    /** A page of a laid-out ViewPager other than the one in view: a finger can't reach it. */
    private static boolean offPage(ViewGroup g, View child) {
        return g instanceof android.support.v4.view.ViewPager && g.getWidth() > 0
                && (child.getRight() <= g.getScrollX() || child.getLeft() >= g.getScrollX() + g.getWidth());
    }

    private View require(String target) {
        View v = find(target);
        if (v == null) throw new IllegalStateException("no visible view '" + target + "' on " + describe());
        return v;
    }

    /**
     * Taps a view: the view itself, or the first clickable ancestor, the way a finger would; an entry of a
     * list or wheel gets the list's item click. A field tapped takes the focus from the one before.
     */
    public void tap(String target) {
        View v = require(target);
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            if (c.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                settle(300);
                return;
            }
            c = (View) c.getParent();
        }
        View t = c.isClickable() ? c : v;
        if (t.isEnabled()) { // a disabled view takes no tap
            if (t.isFocusableInTouchMode()) t.requestFocus();
            t.performClick();
        }
        settle(300);
    }

    /** Swipes a ViewPager (by id name) by pages: 1 = to the next page, -1 = back; a list scrolls by its height. */
    public void swipe(String target, int pages) {
        View v = require(target);
        if (v instanceof android.support.v7.widget.RecyclerView) { // a list scrolls by screens of its height
            v.scrollBy(0, pages * v.getHeight());
            settle(300);
            return;
        }
        if (!(v instanceof android.support.v4.view.ViewPager)) throw new IllegalStateException("'" + target + "' is no pager");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
        pager.setCurrentItem(pager.getCurrentItem() + pages, false);
        settle(300);
    }

    public void type(String target, String text) {
        View v = require(target);
        if (!(v instanceof EditText)) throw new IllegalStateException("'" + target + "' is no text field");
        v.requestFocus(); // the field before loses the focus
        ((EditText) v).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                settle(200);
                return;
            }
        }
        List<View> roots = windows();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (top != null && top.getLayoutParams() instanceof WindowManager.LayoutParams && (current() == null || top != current().getWindow().peekDecorView())
                && (((WindowManager.LayoutParams) top.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            // a focusable pop-up on top has the key: it closes
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(300);
    }

    /** Answers the app's last request for a picture from the gallery (PhotoPicker's) with an image file, as the gallery would. */
    public void pick(File image) {
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent request = outside.get(i);
            if (!Intent.ACTION_GET_CONTENT.equals(request.getAction()) || !"image/*".equals(request.getType())) continue;
            if (request == answered) break;
            answered = request;
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image.getAbsoluteFile())));
            settle(300);
            return;
        }
        throw new IllegalStateException("the app asks for no picture");
    }

    public void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        settle(300);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The screen as text: the foreground activity, the texts of each visible window, the last toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(current() == null ? "(no activity)" : current().getClass().getSimpleName());
        for (View root : windows()) {
            sb.append("\n-- window ").append(root.getClass().getSimpleName());
            texts(root, sb);
        }
        String toast = toast();
        if (toast != null) sb.append("\n-- toast: ").append(toast);
        return sb.toString();
    }

    /** All visible texts of a window, one string, for checks. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) texts(root, sb);
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "(" + ((EditText) v).getHint() + ")";
            }
            if (t.length() > 0) {
                String id = idName(v);
                sb.append("\n  ").append(id == null ? "" : "[" + id + "] ").append(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!offPage(g, g.getChildAt(i))) texts(g.getChildAt(i), sb);
        }
    }

    /** Saves the top window as a PNG (needs GraphicsMode NATIVE). */
    public void screenshot(File file) throws IOException {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
