package com.tools.photoplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.model.DatabaseManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import directmail.DirectMailServer;

/**
 * Starts the app from its launcher and runs its main thread until the screen settles.
 */
public class TestApp {

    /** Starts YMApplication and ActController as Android does and shows the first form. */
    public static ActController start() {
        // The splash sends REQ_DATA_INIT from a real-time 2 s timer, which outlives the test that
        // started it: let an earlier start's timer fire and its event pass before this start.
        long wait = lastStart + 2500 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        controller = Robolectric.buildActivity(ActController.class).setup();
        lastStart = System.currentTimeMillis();
        idle();
        return controller.get();
    }

    private static long lastStart;

    static ActivityController<ActController> controller;

    /**
     * As after the app was closed and started again: the activity started last is destroyed, the
     * databases are read anew from their files, the flow globals are gone; then the launcher start.
     */
    public static ActController restart() throws Exception {
        controller.pause().stop().destroy();
        idle();
        restartDatabase();
        FlowBox.clearGlobalValues();
        return start();
    }

    /** Sends the app started last to the background (pause, stop) and brings it back (restart, resume). */
    public static void backgroundAndBack() {
        controller.pause().stop();
        idle();
        controller.restart().start().resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, letting background work and timers go on, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            Thread.sleep(50);
        }
    }

    /** As waitUntil, with the main thread's clock moving on, for the delayed posts of forms and PayHelper. */
    public static void waitUntilWithClock(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Waits until the form on top is of the given class. */
    public static Form waitForForm(ActController activity, Class<? extends Form> form) throws InterruptedException {
        try {
            waitUntil(() -> activity.top() != null && activity.top().getClass() == form, 20000);
        } catch (AssertionError e) {
            throw new AssertionError("no " + form.getSimpleName() + " on top but " + activity.top(), e);
        }
        return activity.top();
    }

    /**
     * A signed-in anonymous user whose tree exists in the database (as DatabaseManager.signUpWithEmail
     * makes it) and whose PIN is stored as FormPinStep2 stores it. Returns the uid.
     */
    public static String signedInUserWithPin(String pin) throws InterruptedException {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final boolean[] done = {false};
        try {
            DatabaseManager.getInstance().signUpWithEmail(uid, "", false, true, e -> done[0] = true);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> done[0], 5000);
        UserData.getPreference(null).edit()
                .putString("pin", FileEnDecrypt.encryptStr(null, pin + "1234"))
                .putInt("PinLength", pin.length())
                .commit();
        return uid;
    }

    /**
     * An e-mail account (password Base64(email), as the app makes it) with its tree: signed in
     * with the PIN, or signed out (a new install that knows the account) when pin is null.
     */
    public static void emailUserWithPin(String email, String pin) throws Exception {
        String pwd = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, pwd);
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final boolean[] done = {false};
        DatabaseManager.getInstance().signUpWithEmail(uid, email, false, false, e -> done[0] = true);
        waitUntil(() -> done[0], 5000);
        if (pin == null) {
            FirebaseAuth.getInstance().signOut();
            return;
        }
        UserData.getPreference(null).edit()
                .putString("pin", FileEnDecrypt.encryptStr(null, pin + "1234"))
                .putInt("PinLength", pin.length())
                .putString("email", email)
                .putString("password", pwd)
                .commit();
    }

    /** The user's preferences (PIN, security settings). */
    public static SharedPreferences prefs() {
        return UserData.getPreference(null);
    }

    /** The app's settings that FileEnDecrypt.getKeyStrByName reads. */
    public static SharedPreferences settings() {
        return YMApplication.getInstance().getSharedPreferences("endecrypt", Context.MODE_PRIVATE);
    }

    /** A test's mail stand-in (a JUnit rule): start() points MAIL_URL at it; it stops after the test. */
    public static class Mail extends ExternalResource {
        private DirectMailServer server;

        public void start() throws IOException {
            server = DirectMailServer.start(0, null, null, null);
            settings().edit().putString("MAIL_URL", server.url()).commit();
        }

        /** The code in the last mail to the address, once one has come. */
        public String code(String to) throws InterruptedException {
            DirectMailServer.Message[] last = {null};
            waitUntil(() -> {
                for (DirectMailServer.Message m : server.messages()) {
                    if (m.to.equalsIgnoreCase(to)) {
                        last[0] = m;
                    }
                }
                return last[0] != null;
            }, 10000);
            Matcher m = Pattern.compile(">(\\d{6})</h3>").matcher(last[0].body);
            if (!m.find()) {
                throw new AssertionError("no code in " + last[0].body);
            }
            return m.group(1);
        }

        @Override
        protected void after() {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The signed-in user's app past the PIN: FormMain on top. */
    public static ActController mainScreen() throws Exception {
        ActController activity = start();
        waitForForm(activity, FormPin.class);
        MessageCenter.sendMessage(Event.FORM_MAIN);
        waitForForm(activity, FormMain.class);
        return activity;
    }

    /** A value of the signed-in user's header in the database. */
    public static Object header(String key) {
        try {
            return read(DatabaseManager.getInstance().getUserHeaderNode().child(key)).getValue();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the form's view, which must be there, and runs the main thread. */
    public static void click(Form form, int id) {
        View v = form.getView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
        idle();
    }

    /** Reads a location of the database once, as the app's single-value listeners do. */
    public static DataSnapshot read(Query query) throws InterruptedException {
        final DataSnapshot[] out = {null};
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(() -> out[0] != null, 5000);
        return out[0];
    }

    /**
     * As after a restart of the process: drops the open databases and DatabaseManager, so that the
     * next DatabaseManager.getInstance() reads the tree saved in the files dir.
     */
    public static void restartDatabase() throws Exception {
        Field dbs = FirebaseDatabase.class.getDeclaredField("instances");
        dbs.setAccessible(true);
        synchronized (FirebaseDatabase.class) {
            ((Map<?, ?>) dbs.get(null)).clear();
        }
        Field dm = DatabaseManager.class.getDeclaredField("instance");
        dm.setAccessible(true);
        dm.set(null, null);
    }

    /** The text of the form's text view. */
    public static String text(Form form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    /** Whether a line with the tag and the text (trimmed) was logged. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tag.equals(item.tag) && item.msg != null && item.msg.trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view, as drawn on the screen, differs in colour from what lies right above and below it. */
    public static boolean standsOut(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, colour = shot.getPixel(x, at[1] + view.getHeight() / 2);
        return colour != shot.getPixel(x, at[1] - 2) && colour != shot.getPixel(x, at[1] + view.getHeight() + 1);
    }

    /** Whether the view is shown whole within its window, as laid out. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0
                && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /**
     * A finger's tap at the middle of the view, given to the window on top there (a dialog or menu
     * over the view takes it). A view in a scrolling parent is first dragged into sight.
     */
    public static void tap(View view) {
        for (ViewParent p = view.getParent(); p instanceof View && !onScreen(view); p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                View scroller = (View) p;
                int[] at = new int[2], in = new int[2];
                view.getLocationInWindow(at);
                scroller.getLocationInWindow(in);
                // no further than the content goes: a pull past its end leaves a stretch that takes the next touch
                int range = ((ViewGroup) scroller).getChildAt(0).getHeight() - scroller.getHeight();
                int dy = Math.max(-scroller.getScrollY(), Math.min(range - scroller.getScrollY(),
                        at[1] + view.getHeight() / 2 - (in[1] + scroller.getHeight() / 2)));
                float x = in[0] + scroller.getWidth() / 2f, y = in[1] + scroller.getHeight() / 2f;
                touch(view.getRootView(), x, y, MotionEvent.ACTION_DOWN, 0);
                for (int i = 1; i <= 10; i++) {
                    touch(view.getRootView(), x, y - dy * i / 10f, MotionEvent.ACTION_MOVE, i * 20);
                }
                // held still before it lifts, so the page doesn't fling on
                touch(view.getRootView(), x, y - dy, MotionEvent.ACTION_MOVE, 900);
                touch(view.getRootView(), x, y - dy, MotionEvent.ACTION_UP, 1000);
                idle();
            }
        }
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + view);
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = null;
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object root : (List<?>) views.get(global)) {
                if (((View) root).isShown()) {
                    window = (View) root;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        touch(window, x - origin[0], y - origin[1], MotionEvent.ACTION_DOWN, 0);
        touch(window, x - origin[0], y - origin[1], MotionEvent.ACTION_UP, 50);
        idle();
    }

    private static void touch(View window, float x, float y, int action, long after) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now + after, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static final int[] DIGIT_KEYS = {R.id.calculater_btn00, R.id.calculater_btn01, R.id.calculater_btn02,
            R.id.calculater_btn03, R.id.calculater_btn04, R.id.calculater_btn05, R.id.calculater_btn06,
            R.id.calculater_btn07, R.id.calculater_btn08, R.id.calculater_btn09};

    /**
     * A started app unlocked on FormMain through the real PIN path: a signed-in user with this PIN
     * (signedInUserWithPin), the launcher start to FormPin, the PIN typed on its keys
     * (REQ_PIN_VERIFY). Returns the activity with FormMain on top.
     */
    public static ActController unlockedMain(String pin) throws Exception {
        signedInUserWithPin(pin);
        ActController activity = start();
        waitForForm(activity, FormPin.class);
        typeDigits(activity, pin);
        waitForForm(activity, FormMain.class);
        return activity;
    }

    /** Clicks the calculator digit keys of the form on top (FormPin, FormPinStep1/2, ...), one per digit. */
    public static void typeDigits(ActController activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.top().getView().findViewById(DIGIT_KEYS[c - '0']).performClick();
            idle();
        }
    }
}
