package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.applock.AppLockMainActivity;
import com.tools.photoplus.applock.GuideFragment;
import com.tools.photoplus.applock.InitPswdFragment;
import com.tools.photoplus.applock.LockMainFragment;
import com.tools.photoplus.applock.SetPswdFragment;
import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.applock.view.AppLockNumberButton;
import com.tools.photoplus.applock.view.AppLockView;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAppLock;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.service.AppLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLockSettings;

/**
 * The app lock: the tab, picking apps, the password, the list, settings, and the
 * lock service with its overlay over a locked app brought to the front.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    private static final String CHAT = "org.example.chat";
    private static final String BANK = "org.example.bank";
    private static final String NOTES = "org.example.notes";

    private Application app;
    private ServiceController<AppLockService> service;
    private long eventTime;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        install(CHAT, "Chat");
        install(BANK, "Bank");
        install(NOTES, "Notes");
        eventTime = System.currentTimeMillis();
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    @Test
    public void pickTwoAppsSetPinTwiceAndSeeThemLocked() throws Exception {
        FormAppLock form = openTab();
        ListView guide = list(form, GuideFragment.class);
        TestApp.waitUntil(() -> guide.getAdapter().getCount() >= 4, 5000);

        tapRow(guide, "Chat");
        tapRow(guide, "Bank");
        TextView save = guide.getRootView().findViewById(R.id.btnSave);
        assertEquals("Protect 2 apps", save.getText().toString());
        save.performClick();
        TestApp.idle();

        // The password screen opens on the pattern; switch it to the PIN pad.
        View init = child(form, InitPswdFragment.class).getView();
        init.findViewById(R.id.imgType).performClick();
        TestApp.idle();
        assertTrue("the keys stand out from the pad", TestApp.standsOut(key((ViewGroup) init, "1")));
        typePin(init, "129<30"); // < is the delete key
        typePin(init, "5678");
        TextView tip = init.findViewById(R.id.txtTip);
        assertEquals(app.getString(R.string.donot_match_note), tip.getText().toString());
        assertFalse(AppLockSettings.hasPassword());
        typePin(init, "1230");

        assertEquals("1230", AppLockSettings.getPassword());
        assertEquals(2, AppLockSettings.getLockType()); // PIN
        assertEquals(Arrays.asList(BANK, CHAT), AppLockSettings.getLockedApps());
        TestApp.waitUntil(() -> child(form, InitPswdFragment.class) == null, 5000);
        ListView main = list(form, LockMainFragment.class);
        TestApp.waitUntil(() -> main.getAdapter().getCount() > 0, 5000);
        assertEquals(Arrays.asList("[Locked]", "Bank*", "Chat*", "[A-Z]", "Notes", "Photo Vault"), rows(main));
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPin() throws Exception {
        runningLock();

        toFront(CHAT);
        AppLockView lock = waitForLockView();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) lock.getLayoutParams()).type);
        typePin(lock, "9999");
        assertNotNull(lockView());
        typePin(lock, "1234");
        assertEquals(null, lockView());

        // Leaving the app and coming back locks it again.
        toFront(NOTES);
        // the poll, asking about Notes, ends Chat's unlock
        TestApp.waitUntil(() -> !AppLockSettings.isUnlocked(CHAT), 5000);
        toFront(CHAT);
        waitForLockView();

        // the service stopped takes its lock screen away with it
        service.destroy();
        service = null;
        TestApp.idle();
        assertEquals(null, lockView());
    }

    @Test
    public void withRelockOnScreenOffTheAppInFrontLocksAgain() throws Exception {
        runningLock();
        toFront(CHAT);
        typePin(waitForLockView(), "1234");
        assertTrue(AppLockSettings.isUnlocked(CHAT));
        assertEquals(null, lockView());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApp.idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestApp.idle();
        waitForLockView();
    }

    @Test
    public void theLockServiceIsDeclaredForItsForegroundTypeAndNoAbstractActivity() throws Exception {
        runningLock();
        ServiceInfo declared = app.getPackageManager().getServiceInfo(
                new ComponentName(app, AppLockService.class), PackageManager.GET_META_DATA);
        int used = service.get().getForegroundServiceType();
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, used);
        assertEquals(used, declared.getForegroundServiceType() & used);
        for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            assertFalse(activity.name, Modifier.isAbstract(Class.forName(activity.name).getModifiers()));
        }
    }

    @Test
    public void unlockingAnAppInTheListStopsItsLock() throws Exception {
        runningLock();
        FormAppLock form = (FormAppLock) ActController.instance.top();
        ListView main = list(form, LockMainFragment.class);
        TestApp.waitUntil(() -> main.getAdapter().getCount() > 0, 5000);

        tapRow(main, "Chat");
        assertEquals(Arrays.asList(BANK), AppLockSettings.getLockedApps());
        TestApp.waitUntil(() -> rows(main).contains("Chat"), 2000);

        toFront(BANK);
        waitForLockView();
        // Chat in front takes the lock of Bank away and puts none of its own
        toFront(CHAT);
        TestApp.waitUntil(() -> lockView() == null, 5000);
    }

    @Test
    public void settingsSwitchOffTheLockAndChangeThePasswordToADrawnPattern() throws Exception {
        runningLock();
        FormAppLock form = (FormAppLock) ActController.instance.top();
        form.getView().findViewById(R.id.btn_setting).performClick();
        TestApp.idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.switchVibrateLayout).performClick();
        assertFalse(AppLockSettings.isVibrateOn());
        settings.findViewById(R.id.switchLockLayout).performClick();
        assertFalse(AppLockSettings.isAppLockEnabled());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AppLockService.class.getName(), stopped.getComponent().getClassName());

        settings.findViewById(R.id.txtChangePswd).performClick();
        TestApp.idle();
        View set = child(form, SetPswdFragment.class).getView();
        set.findViewById(R.id.btn_pin).performClick(); // from the PIN pad to the pattern
        Lock9View pattern = set.findViewById(R.id.lock_9_view);
        TestApp.waitUntil(() -> pattern.getWidth() > 0, 3000);
        draw(pattern, "1235");
        assertEquals(app.getString(R.string.confirm_pswd_note),
                ((TextView) set.findViewById(R.id.txtTip)).getText().toString());
        draw(pattern, "1235");

        assertEquals("1235", AppLockSettings.getPassword());
        assertEquals(AppLockSettings.TYPE_PATTERN, AppLockSettings.getLockType());
        TestApp.waitUntil(() -> child(form, SetPswdFragment.class) == null, 3000);
    }

    @Test
    public void withoutUsageAccessTheTabAsksForItInSettings() throws Exception {
        AppLockSettings.setPassword("1234");
        allowUsageSettings();
        usageAccess(AppOpsManager.MODE_IGNORED);
        openTab();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.applock_usage_title),
                ((TextView) ask.findViewById(R.id.header_text)).getText().toString());
        ask.findViewById(R.id.ok_button).performClick();
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(i.getAction() != null ? i.getAction() : i.getComponent().getShortClassName());
        }
        assertTrue(opened.toString(), opened.contains(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void entryScreenClosesTheOverlayQuestionOnceGrantedWithTheLockOff() throws Exception {
        AppLockSettings.setPassword("1234");
        AppLockSettings.setAppLockEnabled(false);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        AppLockMainActivity entry = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.ok_button).performClick();
        ShadowSettings.setCanDrawOverlays(true);   // granted in the system's screen, then back
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(ask.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** FormMain's app-lock tab. */
    private FormAppLock openTab() throws Exception {
        ActController activity = TestApp.unlockedMain("1111");
        // A free user's second start shows the buy page over the home screen 1.5 s after the
        // billing check; close it as the user would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (activity.top() instanceof FormMeBuy) {
            MessageCenter.sendMessage(Event.REQ_FORM_BACK);
            TestApp.waitForForm(activity, FormMain.class);
        }
        activity.top().getView().findViewById(R.id.tab_applock).performClick();
        return (FormAppLock) TestApp.waitForForm(activity, FormAppLock.class);
    }

    /**
     * A PIN set for CHAT and BANK, usage access and the overlay granted, notifications allowed when
     * the tab asks; the tab starts the lock service, which is then run.
     */
    private ServiceController<AppLockService> runningLock() throws Exception {
        AppLockSettings.setPassword("1234");
        AppLockSettings.setLockType(2); // PIN
        AppLockSettings.addLockedApp(CHAT);
        AppLockSettings.addLockedApp(BANK);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        allowUsageSettings();
        ShadowSettings.setCanDrawOverlays(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);

        openTab();
        // the tab asks for notifications, which the lock service needs; Allow in the system's
        // dialog, over the paused app
        ShadowActivity.PermissionsRequest ask = shadowOf(ActController.instance).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        assertEquals(null, shadowOf(app).getNextStartedService());
        TestApp.controller.pause();
        shadowOf(notifications).setNotificationsEnabled(true);
        ActController.instance.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.controller.resume();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the tab starts the lock service", started);
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(AppLockService.class, started).create().startCommand(0, 1);
        return service;
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The system settings screen for usage access exists (TCommUtil.hasModule). */
    private void allowUsageSettings() {
        ComponentName usageSettings = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(usageSettings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(usageSettings, filter);
    }

    private void toFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        eventTime = Math.max(eventTime + 10, System.currentTimeMillis());
        ShadowUsageStatsManager shadow = shadowOf(usm);
        shadow.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(eventTime)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    private AppLockView lockView() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v instanceof AppLockView) return (AppLockView) v;
        }
        return null;
    }

    private AppLockView waitForLockView() throws Exception {
        TestApp.waitUntil(() -> lockView() != null, 5000);
        return lockView();
    }

    private static Fragment child(FormAppLock form, Class<? extends Fragment> type) {
        for (Fragment f : form.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static ListView list(FormAppLock form, Class<? extends Fragment> type) throws Exception {
        TestApp.waitUntil(() -> child(form, type) != null && child(form, type).getView() != null, 5000);
        return child(form, type).getView().findViewById(R.id.listApps);
    }

    /** The rows as shown: "[section]", or the app name with "*" when its lock tag shows locked. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppInfo info = (AppInfo) list.getAdapter().getItem(i);
            out.add(info.type == 1 ? "[" + info.section + "]" : info.appName + (info.isSelected ? "*" : ""));
        }
        return out;
    }

    private static void tapRow(ListView list, String appName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppInfo info = (AppInfo) list.getAdapter().getItem(i);
            if (appName.equals(info.appName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError(appName + " not in the list");
    }

    /** Taps the PIN pad keys under root ('<' the delete key), each scrolled to and wholly in sight. */
    private static void typePin(View root, String pin) {
        for (char c : pin.toCharArray()) {
            View key = c == '<' ? deleteKey(root) : key((ViewGroup) root, String.valueOf(c));
            assertNotNull("key " + c, key);
            key.requestRectangleOnScreen(new Rect(0, 0, key.getWidth(), key.getHeight()), true);
            Rect seen = new Rect();
            assertTrue("key " + c + " in sight", key.getGlobalVisibleRect(seen) && seen.height() == key.getHeight());
            key.performClick();
            TestApp.idle();
        }
    }

    private static AppLockNumberButton key(ViewGroup group, String value) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof AppLockNumberButton && value.equals(((AppLockNumberButton) v).getValue())
                    && v.isShown()) {
                return (AppLockNumberButton) v;
            }
            if (v instanceof ViewGroup) {
                AppLockNumberButton k = key((ViewGroup) v, value);
                if (k != null) return k;
            }
        }
        return null;
    }

    /** The pad's delete key: the plain button beside its digit keys. */
    private static View deleteKey(View root) {
        ViewGroup pad = (ViewGroup) key((ViewGroup) root, "0").getParent();
        for (int i = 0; i < pad.getChildCount(); i++) {
            if (pad.getChildAt(i) instanceof Button) return pad.getChildAt(i);
        }
        return null;
    }

    /** Drags a finger over the pattern nodes (1..9, row by row). */
    private static void draw(Lock9View view, String nodes) {
        int w = view.getWidth(), h = view.getHeight();
        assertTrue("pattern view laid out", w > 0 && h > 0);
        float size = Math.min(w, h), cell = size / 3f;
        float left = (w - size) / 2f, top = (h - size) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length(); i++) {
            int n = nodes.charAt(i) - '1';
            float x = left + cell * (n % 3) + cell / 2f, y = top + cell * (n / 3) + cell / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        TestApp.idle();
    }
}
