/*
 * Drives the app under Robolectric as a phone and its user would. A deque of ActivityControllers
 * stands for the open screens, with the newest on top. Every user action (launch, type, tap, pick,
 * back, push message) ends in settle. settle idles the main looper and follows started and
 * finished activities until the AsyncTask pool, the OkHttp dispatcher and the server report no
 * work for five rounds in a row. Lookups search the dialogs shown over the current screen before
 * the screen itself, matching a view by its resource entry name or by its visible label. The
 * static last lets each new Phone close the screens of the one before it.
 */
package com.velrelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import schoolserver.SchoolServer;

/**
 * What a phone and its user do with the app: launches Splashscreen, creates each Activity the app
 * starts, hands results back to the caller, runs AsyncTasks and the main looper until nothing is
 * pending, and types, taps, picks and goes back. Used by the start and by the tests.
 */
public class Phone {
    /**
     * Each Phone calls SchoolServer.start() when it is built; tests change its data through sql,
     * and tasksIdle waits on its busy count.
     */
    public final SchoolServer server = SchoolServer.start();
    /**
     * push and peek work on the head, so the head is the screen the user sees; followScreens may
     * remove finished controllers from any position.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds the network info saved by the first offline call so online can restore it; if online
     * runs before any offline, this is null and online changes nothing.
     */
    NetworkInfo network;
    /**
     * Points to the previous Phone so the constructor can close that Phone's screens before this
     * one is used.
     */
    static Phone last;
    /** The intents the app sent to other apps (browser, dialer, viewer), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** Closes the screens an earlier test left open, so their onStop/onDestroy run as on a phone. */
    public Phone() {
        // Each leftover screen is paused, stopped and destroyed in the order a phone uses; a
        // failure is caught per controller, so the remaining screens are still closed.
        if (last != null) {
            for (ActivityController<? extends Activity> c : last.stack) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // that test's environment is gone
                }
            }
        }
        last = this;
        // Clears FileProvider's private static sCache through reflection, so the next URI lookup
        // reads this application's folders; if the field cannot be found, construction fails at
        // once with IllegalStateException.
        try {
            // FileProvider keeps the first test's folders for the whole JVM
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Phone launch(Intent intent) {
        // Whatever intent the caller passes, its component is forced to Splashscreen; null becomes
        // a plain ACTION_MAIN launch, as from the home screen.
        Intent i = intent != null ? intent : new Intent(Intent.ACTION_MAIN);
        i.setClass(RuntimeEnvironment.getApplication(), Splashscreen.class);
        // Sets up Picasso's provider before any screen is built, on every launch.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The screen being left is paused and stopped but kept on the stack, as when one activity
        // starts another; a finishing screen is left for followScreens to destroy.
        if (screen() != null && !screen().isFinishing()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(Splashscreen.class, i).setup());
        return settle();
    }

    /** Marks the account paid on the stand-in, starts the app and logs in from Home's popup. */
    public Phone login(String user) {
        // Only the paid flag of that login_id changes; the password typed below is always pass123,
        // so every account logged in here needs that password on the server.
        server.sql("UPDATE account SET paid = TRUE WHERE login_id = '" + user + "'");
        // Launches only when no screen is open, so login can also follow an earlier launch that
        // has already reached Home.
        if (screen() == null) launch(null);
        return tap("login_btn").type("editTextDialogUserInput", user).type("passwordtext", "pass123").tap("popuploginbutton");
    }

    public Activity screen() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the app until it waits for the user: tasks done, looper idle, started screens created. */
    public Phone settle() {
        // Each round gives the looper 50 ms and sleeps 20 ms, so five quiet rounds take at least
        // about 350 ms, and any busy round resets the count; after 30 s settle returns without
        // error even if work is still running.
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock forward 50 ms and runs every message due in
            // that span, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // followScreens runs first, so a newly started screen is created in the same round;
            // any screen change or pending work counts as busy.
            boolean busy = followScreens() || !tasksIdle();
            quiet = busy ? 0 : quiet + 1;
            // The real sleep gives background threads (the AsyncTask pool, OkHttp calls, the
            // server) time to move forward between rounds.
            sleep(20);
        }
        return this;
    }

    boolean tasksIdle() {
        // Work counts as pending while the pool has an active or queued task, the server's busy
        // counter is above zero, or the API client's OkHttp dispatcher still has a running call.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        okhttp3.OkHttpClient rest = (okhttp3.OkHttpClient) com.velrelia.Model.APIClient.getClient().callFactory();
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && server.busy.get() == 0
                && rest.dispatcher().runningCallsCount() == 0;
    }

    /** Creates the screens that were started and closes the finished ones, passing their result back. */
    boolean followScreens() {
        boolean changed = false;
        // getNextStartedActivity consumes one intent per call, so each settle round handles at
        // most one newly started intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with an explicit component names one of the app's own activities; it is built
        // through setup (create, start, resume) and pushed on top.
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (screen() != null && !screen().isFinishing()) stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        } else if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen()).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            screen().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            changed = true;
        } else if (next != null) {
            System.out.println("[intent to another app] " + next);
            outside.add(next);
        }
        // Iterates over a copy because the loop removes from stack; every finishing screen is
        // destroyed wherever it sits, but only the top one hands a result to the screen below it.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) continue;
            boolean wasTop = c == stack.peek();
            stack.remove(c);
            // The result code and data are read before destroy.
            int result = shadowOf(c.get()).getResultCode();
            Intent data = shadowOf(c.get()).getResultIntent();
            c.pause().stop().destroy();
            Activity caller = screen();
            // The caller is restarted, then receives the result, then resumed; with no screen
            // left, the result is dropped.
            if (wasTop && caller != null) {
                stack.peek().restart();
                try {
                    // receiveResult throws when the caller never started this intent for a result;
                    // that case is skipped and the caller is still resumed.
                    shadowOf(caller).receiveResult(c.getIntent(), result, data);
                } catch (RuntimeException notForResult) {
                    // the caller started it without asking for a result
                }
                stack.peek().resume();
            }
            changed = true;
        }
        return changed;
    }

    public Phone offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the network info only on the first offline call, so a second offline call does not
        // overwrite it with null.
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return this;
    }

    public Phone online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network != null) shadowOf(cm).setActiveNetworkInfo(network);
        return this;
    }

    /** The shown dialogs (newest first) and then the screen: where the user looks. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Walked from the end so the newest dialog comes first and its views win in find and tap;
        // dialogs belonging to other screens are left out.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (shown(dialogs.get(i))) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        // The screen's decor view is added last, so roots never holds a screen ahead of a dialog.
        if (screen() != null) roots.add(screen().getWindow().getDecorView());
        return roots;
    }

    /** A dialog that shows over the current screen. */
    boolean shown(Dialog d) {
        // Unwraps ContextWrappers until an Activity or a base context is reached; a dialog counts
        // only if it is showing and that Activity is the current top screen.
        Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && c == screen();
    }

    public View find(String idOrText) {
        for (View root : roots()) {
            View v = find(root, idOrText);
            if (v != null) return v;
        }
        // The failure message carries print, so the log shows everything visible when the lookup
        // failed.
        throw new AssertionError("nothing called \"" + idOrText + "\" on screen\n" + print());
    }

    View find(View v, String key) {
        // Skips hidden and gone views along with their whole subtree; the search is depth-first,
        // so a match on a view beats its children and earlier children beat later ones.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || key.equals(label(v))) return v;
        // A Spinner's inner views are not searched, so a spinner is found by its id but not by the
        // text it shows; pick chooses its items.
        if (v instanceof Spinner) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into a field as a user does: the field takes the focus and loses it when the user moves on. */
    public Phone type(String id, String text) {
        // A match that is not a TextView fails with ClassCastException; setting the text between
        // requestFocus and clearFocus lets focus listeners that read the field on leaving see the
        // new text.
        TextView field = (TextView) find(id);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        return settle();
    }

    /** Presses the keyboard's Done key in a field. */
    public Phone done(String id) {
        ((TextView) find(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return settle();
    }

    /** The push service hands the app a new token, as its host does. */
    public Phone token(String value) {
        // Each call creates a fresh service through setupService, which runs onCreate, before
        // handing it the token.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(value);
        return settle();
    }

    /** The push service hands the app a data message: title, message, MessageNotShow. */
    public Phone receive(String... data) {
        Map<String, String> message = new HashMap<>();
        // data needs at least three values, and fewer throw ArrayIndexOutOfBoundsException; extra
        // values are ignored, so receive("T", "M", "X") sends title=T, message=M,
        // MessageNotShow=X.
        message.put("title", data[0]);
        message.put("message", data[1]);
        message.put("MessageNotShow", data[2]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        return settle();
    }

    /** Taps a view by id, text or image name, or a row or cell of a list, grid or dialog list. */
    public Phone tap(String key) {
        // Each root is tried in turn, first for a direct match and then for a list row, so
        // anything in the newest dialog beats the screen behind it.
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) {
                View target = v;
                // Climbs from the matched view, such as a label, to the nearest clickable
                // ancestor, stopping below an AdapterView so a row is never replaced by the list
                // itself.
                while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
                    target = (View) target.getParent();
                }
                // A list row without its own click listener is tapped through performItemClick, so
                // the list's OnItemClickListener runs with the row's real position.
                if (target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int pos = list.getPositionForView(target);
                    list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                } else {
                    target.performClick();
                }
                return settle();
            }
            // tapRow also reaches rows that the adapter can build but that are not among the
            // laid-out children.
            if (tapRow(root, key)) return settle();
        }
        throw new AssertionError("nothing to tap called \"" + key + "\"\n" + print());
    }

    boolean tapRow(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof AdapterView && !(v instanceof Spinner)) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Builds every adapter position with getView(pos, null, list), including rows off
            // screen; a row matches if its text contains the key or a view inside it matches, and
            // a key equal to the list's own id selects position 0.
            for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getCount(); pos++) {
                View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
                if (text(row).contains(key) || find(row, key) != null || (key.equals(idName(list)) && pos == 0)) {
                    // A row off screen has no child at pos minus the first visible position, since
                    // getChildAt returns null for that index; setSelection scrolls the list, and
                    // settle lays the row out so the real child is clicked.
                    if (list.getChildAt(pos - list.getFirstVisiblePosition()) == null) {
                        list.setSelection(pos); // scrolls the row into view first
                        settle();
                    }
                    View shown = list.getChildAt(pos - list.getFirstVisiblePosition());
                    // If the row is still not laid out, the detached row built by the adapter is
                    // used.
                    View cell = shown != null ? shown : row;
                    View inner = find(cell, key);
                    // An inner view with its own listener (such as an icon) is clicked first, then
                    // the row's own listener, and only then the list's item click.
                    if (inner != null && inner.hasOnClickListeners()) inner.performClick();
                    else if (cell.hasOnClickListeners()) cell.performClick();
                    else list.performItemClick(cell, pos, list.getItemIdAtPosition(pos));
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapRow(g.getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    public Phone pick(String spinnerId, String item) {
        Spinner s = (Spinner) find(spinnerId);
        // Each item's string form is trimmed and compared for an exact match, and the first match
        // wins; settle then runs whatever the selection triggers.
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).trim().equals(item)) {
                s.setSelection(i, false);
                return settle();
            }
        }
        throw new AssertionError("no item \"" + item + "\" in " + spinnerId + "\n" + print());
    }

    public Phone back() {
        // Back goes to the newest dialog shown over the screen first; the screen gets
        // onBackPressed only when no such dialog is showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (shown(dialogs.get(i))) {
                dialogs.get(i).onBackPressed();
                return settle();
            }
        }
        screen().onBackPressed();
        return settle();
    }

    /** Everything the user sees now, as text: the screen, its dialogs, the latest toast. */
    public String print() {
        StringBuilder out = new StringBuilder("== " + (screen() == null ? "(no screen)" : screen().getClass().getSimpleName()) + "\n");
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            // roots puts the screen last, so every earlier root is printed as a dialog; with no
            // screen, the last dialog is printed without that header.
            if (i < roots.size() - 1) out.append("-- dialog\n");
            print(roots.get(i), out, "  ");
        }
        // Only the latest toast and the latest notification are printed, and they stay in later
        // prints until something replaces them.
        if (ShadowToast.getLatestToast() != null) out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        if (!posted.isEmpty()) {
            Notification n = posted.get(posted.size() - 1);
            out.append("-- notification: ").append(shadowOf(n).getContentTitle()).append(" | ").append(shadowOf(n).getContentText()).append('\n');
        }
        return out.toString();
    }

    void print(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextView with id title showing Hello prints "#title Hello"; an unnamed layout prints
        // no line of its own, while its children print one space deeper.
        String line = (idName(v) == null ? "" : "#" + idName(v) + " ") + label(v);
        if (!line.trim().isEmpty()) out.append(indent).append(line.trim()).append('\n');
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            // A spinner prints only its selected view; other lists print every adapter row, built
            // fresh in brackets, so rows off screen appear too, and the children of an AdapterView
            // are not walked further.
            int n = v instanceof Spinner ? 1 : list.getAdapter().getCount();
            for (int pos = 0; pos < n && pos < list.getAdapter().getCount(); pos++) {
                View row = v instanceof Spinner ? list.getSelectedView() : list.getAdapter().getView(pos, null, (ViewGroup) list);
                if (row != null) out.append(indent).append("  [").append(text(row).trim()).append("]\n");
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), out, indent + " ");
        }
    }

    /** The texts and image names of a view and its children, in order. */
    String text(View v) {
        StringBuilder b = new StringBuilder(label(v));
        // Nested lists are left out of a row's text; labels are joined by spaces and every run of
        // spaces collapses to one, so a layout holding "VI" and "28" gives " VI 28", which callers
        // trim.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(' ').append(text(g.getChildAt(i)));
        }
        return b.toString().replaceAll("\\s+", " ");
    }

    String label(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        // A WebView reads "[web " plus its URL or its stripped HTML plus "]"; with nothing loaded
        // this reads "[web null]".
        if (v instanceof android.webkit.WebView) return "[web " + page(shadowOf((android.webkit.WebView) v)) + "]";
        if (v instanceof android.widget.ImageView) {
            String image = drawableName(((android.widget.ImageView) v).getDrawable());
            // An ImageView is named by the resource entry of its image, else of its background,
            // else by an empty string; this is how tests tap icons by name.
            return image != null ? image : drawableName(v.getBackground()) == null ? "" : drawableName(v.getBackground());
        }
        return "";
    }

    /** The URL a WebView loaded, or the text of the HTML it was given (tags left out). */
    static String page(ShadowWebView web) {
        // A loaded URL wins over HTML, and loadDataWithBaseURL wins over loadData; "<b>Hi</b>
        // there" becomes "Hi there".
        if (web.getLastLoadedUrl() != null) return web.getLastLoadedUrl();
        String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
        return html == null ? null : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    String drawableName(Drawable d) {
        if (d == null) return null;
        int res = shadowOf(d).getCreatedFromResId();
        // A drawable not created from a resource reports an id of zero or less and gets no name.
        return res <= 0 ? null : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
    }

    static String idName(View v) {
        // Ids with a zero top byte, such as those View.generateViewId makes, have no resource
        // entry; an id that the resources do not know throws and gives null as well.
        if (v.getId() <= 0 || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String text(String id) {
        // find gives this the same dialog-first, id-or-text lookup; a match that is not a TextView
        // fails with ClassCastException.
        return ((TextView) find(id)).getText().toString();
    }

    /** The message of the alert on screen, or null. */
    public String message() {
        // String.valueOf turns an alert without a message into the text "null".
        return alert() == null ? null : String.valueOf(shadowOf(alert()).getMessage());
    }

    /** Fails unless the screen shows every text (settling again a few times: a reply can still be on its way). */
    public Phone shows(String... texts) {
        // Up to four prints are checked, with a settle after each of the first three misses; only
        // the last text missing from the list is reported.
        for (int i = 0; ; i++, settle()) {
            String screen = print();
            String missing = null;
            for (String text : texts) if (!screen.contains(text)) missing = text;
            if (missing == null) return this;
            if (i == 3) throw new AssertionError(missing + " not in\n" + screen);
        }
    }

    public AlertDialog alert() {
        // Only the latest dialog is considered, so an older alert still showing under a newer
        // non-alert dialog gives null; DatePickerDialog is an AlertDialog and is returned.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && shown(d) ? (AlertDialog) d : null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than cleared, so settle keeps looping while
            // callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
