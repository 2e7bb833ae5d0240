package com.tools.photoplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.forms.FormMockMe;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormSAlarm;
import com.tools.photoplus.forms.FormSMockPin;
import com.tools.photoplus.forms.FormSMockPin0;
import com.tools.photoplus.forms.FormSMockPin1;
import com.tools.photoplus.forms.FormSTrapdoor;
import com.tools.photoplus.forms.FormSTrapdoorCluator;
import com.tools.photoplus.forms.FormSTrapdoorSoft;
import com.tools.photoplus.forms.FormSTurnback;
import com.tools.photoplus.forms.FormSecurity;
import com.tools.photoplus.forms.FormSetting;
import com.tools.photoplus.forms.FormUninstallDetaill;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.ViewPinCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Security centre, fake PIN and decoy vault, intruder alarm, disguises, face-down, uninstall. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    static final String PIN = "1234";
    static final int[] DIGITS = {R.id.calculater_btn00, R.id.calculater_btn01, R.id.calculater_btn02,
            R.id.calculater_btn03, R.id.calculater_btn04, R.id.calculater_btn05, R.id.calculater_btn06,
            R.id.calculater_btn07, R.id.calculater_btn08, R.id.calculater_btn09};

    ActivityController<ActController> controller;
    ActController activity;

    @Before
    public void setUp() throws Exception {
        FlowBox.clearGlobalValues();
        TestApp.restartDatabase();
        TestApp.signedInUserWithPin(PIN);
        startApp();
    }

    void startApp() {
        activity = TestApp.start();
        controller = TestApp.controller;
    }

    /** Closes the activity and starts the app from its launcher again. */
    void restart() {
        controller.pause().stop().destroy();
        TestApp.idle();
        startApp();
    }

    Form open(Event event, Object value, Class<? extends Form> form) throws Exception {
        MessageCenter.sendMessage(event, value);
        return TestApp.waitForForm(activity, form);
    }

    void click(int id) {
        View v = activity.top().getView().findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        TestApp.idle();
    }

    /** Keys on the calculator of the form on top: digits and "%". */
    void type(String keys) {
        for (char c : keys.toCharArray()) {
            click(c == '%' ? R.id.calculater_btn_Percent : DIGITS[c - '0']);
        }
    }

    /** Runs the main thread's tasks due within the next ms (the forms' delayed steps). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a confirm dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    void unlock(String pin, Class<? extends Form> expected) throws Exception {
        open(Event.FORM_PIN, null, FormPin.class);
        type(pin);
        TestApp.waitForForm(activity, expected);
    }

    void setPayType(int payType) throws Exception {
        TestApp.waitUntil(() -> RP.Data.isLogin && DatabaseManager.getInstance().Uid != null, 10000);
        DatabaseManager.getInstance().setUserHeaderValue("payType", payType);
        TestApp.waitUntil(() -> RP.Data.user.payType == payType, 10000);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void securityCentreShowsTheLevelAndOpensTheFeatureScreens() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);
        Form security = open(Event.FORM_SECURITY, "K_FROM_TAB", FormSecurity.class);
        TextView level = security.getView().findViewById(R.id.tv_security_level);
        TestApp.waitUntil(() -> "Basic".contentEquals(level.getText()), 5000);

        TestApp.prefs().edit().putString("s_alarm", "1").putString("mockpin", "5678").commit();
        MessageCenter.sendMessage(Event.REQ_SECURITY_DATA);
        TestApp.waitUntil(() -> "Good".contentEquals(level.getText()), 5000);

        click(R.id.form_security_top_item3);
        assertEquals(FormSTurnback.class, activity.top().getClass());
    }

    @Test
    public void freeUserWithoutSecuritySetUpSeesARedDotOnTheSecurityTab() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);
        setPayType(1);
        RP.Local.isSecurityClick = false;
        type(PIN);
        Form main = TestApp.waitForForm(activity, FormMain.class);
        View dot = main.getView().findViewById(R.id.secrity_flag);
        View tab = main.getView().findViewById(R.id.tab_security);
        TestApp.waitUntil(dot::isShown, 5000);
        int[] d = new int[2];
        int[] t = new int[2];
        dot.getLocationOnScreen(d);
        tab.getLocationOnScreen(t);
        assertTrue(dot.getWidth() > 4 && dot.getBackground() != null);
        assertTrue(d[0] >= t[0] && d[0] + dot.getWidth() <= t[0] + tab.getWidth());
        assertTrue(d[1] >= t[1] && d[1] + dot.getHeight() <= t[1] + tab.getHeight());
        // the header next to it is plain text, not a format string
        assertFalse(((TextView) main.getView().findViewById(R.id.form_main_cloud_state)).getText().toString().contains("%"));
        // it stays when a form over FormMain is closed with Back, and goes once Security is opened
        open(Event.FORM_SETTING, null, FormSetting.class);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        assertTrue(dot.isShown());
        TestApp.tap(tab);
        TestApp.waitForForm(activity, FormSecurity.class);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        assertFalse(dot.isShown());
    }

    @Test
    public void securityCentreShownAgainAfterBackReadsTheNewLevel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.prefs().edit().putString("mockpin", "5678").commit();
        TestApp.waitForForm(activity, FormPin.class);
        type(PIN);
        TestApp.waitForForm(activity, FormMain.class);
        click(R.id.tab_security);
        Form security = TestApp.waitForForm(activity, FormSecurity.class);
        TextView level = security.getView().findViewById(R.id.tv_security_level);
        TestApp.waitUntil(() -> "Basic".contentEquals(level.getText()), 5000);

        click(R.id.form_security_top_item2);
        TestApp.waitForForm(activity, FormSAlarm.class);
        click(R.id.form_s_alarm_btn);
        TestApp.waitUntil(() -> "1".equals(TestApp.prefs().getString("s_alarm", null)), 5000);
        click(R.id.btn_back);
        TestApp.waitForForm(activity, FormSecurity.class);
        TestApp.waitUntil(() -> "Good".contentEquals(level.getText()), 5000);
        assertEquals(View.VISIBLE, security.getView().getVisibility());
    }

    @Test
    public void fakePinOpensTheDecoyVaultAndTheRealPinTheRealOne() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);
        open(Event.FORM_SECUTIRY_MOCK_PIN, null, FormSMockPin.class);
        click(R.id.form_s_mock_pin_btn1);
        TestApp.waitForForm(activity, FormSMockPin0.class);
        type(PIN);   // the real PIN is refused: the field empties
        later(200);
        assertEquals("", ((ViewPinCode) activity.top().getView().findViewById(R.id.view_pin_code)).getText());
        assertEquals(FormSMockPin0.class, activity.top().getClass());
        type("5678");
        TestApp.waitForForm(activity, FormSMockPin1.class);
        type("5678");
        confirmDialog();
        TestApp.waitForForm(activity, FormSecurity.class);
        assertEquals("5678", TestApp.prefs().getString("mockpin", null));

        unlock("5678", FormMain.class);
        assertTrue(RP.Data.isMockUser());
        TestApp.waitUntil(() -> DatabaseManager.getInstance().getAlbumsHeaderNode().toString().contains("mockalbums"), 5000);
        click(R.id.tab_me);
        TestApp.waitForForm(activity, FormMockMe.class);

        unlock(PIN, FormMain.class);
        TestApp.waitUntil(() -> !RP.Data.isMockUser(), 5000);
        assertFalse(DatabaseManager.getInstance().getAlbumsHeaderNode().toString().contains("mockalbums"));
    }

    @Test
    public void intruderAlarmTurnsOnAndItsPhotoIsListedAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.waitForForm(activity, FormPin.class);
        open(Event.FORM_SECURITY_ALARM, false, FormSAlarm.class);
        click(R.id.form_s_alarm_btn);
        TestApp.waitUntil(() -> "1".equals(TestApp.prefs().getString("s_alarm", null)), 5000);
        assertEquals("1", FlowBox.getGlobalValue("#s_alarm"));

        // A wrong PIN: the flow gives FormPin the photo's path and FormPin asks the camera for a
        // photo, which the camera stand-in delivers as a plain frame.
        FormPin pin = (FormPin) open(Event.FORM_PIN, null, FormPin.class);
        // the camera is a dot no one sees, and every key fits on the screen beside it
        View camera = pin.getView().findViewById(R.id.videosticker_surfaceView);
        assertTrue(camera.isShown() && camera.getHeight() <= 1);
        assertTrue(TestApp.onScreen(pin.getView().findViewById(R.id.calculater_btn_point)));
        type("9999");
        TestApp.waitUntil(() -> "1".equals(TestApp.prefs().getString("newalarm", null)), 5000);
        File photo = new File(savePath(pin));
        assertTrue(photo.isFile());

        FormSAlarm alarm = (FormSAlarm) open(Event.FORM_SECURITY_ALARM, true, FormSAlarm.class);
        ListView list = alarm.getView().findViewById(R.id.pic_list);
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 1, 5000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9999 (wrong PIN)", ((TextView) row.findViewById(R.id.alarm_textView_password)).getText().toString());
        row.findViewById(R.id.alarm_img_delete).performClick();
        TestApp.waitUntil(() -> !photo.exists(), 5000);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void freeUserOpeningTheAlarmIsSentToBuy() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);
        setPayType(1);
        open(Event.FORM_SECURITY, null, FormSecurity.class);
        click(R.id.form_security_top_item2);
        TestApp.waitForForm(activity, FormSAlarm.class);
        click(R.id.form_s_alarm_btn);
        TestApp.waitForForm(activity, FormMeBuy.class);
        assertNull(TestApp.prefs().getString("s_alarm", null));
    }

    @Test
    public void calculatorDisguiseShowsAfterRestartAndPinThenPercentOpensMain() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);
        open(Event.FORM_SECURITY_TRAPDOOR_CLUATOR, null, FormSTrapdoorCluator.class);
        type(PIN + "%");
        confirmDialog();
        TestApp.waitUntil(() -> "1".equals(TestApp.prefs().getString("door_index", null)), 5000);

        restart();
        TestApp.waitForForm(activity, FormSTrapdoorCluator.class);
        type("5678%");   // any other number is only divided by 100
        assertEquals("56.78", ((TextView) activity.top().getView().findViewById(R.id.calculater_text)).getText().toString());
        assertEquals(FormSTrapdoorCluator.class, activity.top().getClass());
        click(R.id.calculater_btn_AC);
        type(PIN + "%");
        TestApp.waitForForm(activity, FormMain.class);
    }

    @Test
    public void calculatorDisguisePercentWithNothingTypedShowsZero() throws Exception {
        TestApp.prefs().edit().putString("door_index", "1").commit();
        restart();
        TestApp.waitForForm(activity, FormSTrapdoorCluator.class);
        type("%");
        assertEquals("0.0", ((TextView) activity.top().getView().findViewById(R.id.calculater_text)).getText().toString());
        assertEquals(FormSTrapdoorCluator.class, activity.top().getClass());
    }

    @Test
    public void cameraDisguiseIsSetFromTrapdoorSettingsAndItsLogoLeadsToThePin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.waitForForm(activity, FormPin.class);
        open(Event.FORM_SECURITY_TRAPDOOR, null, FormSTrapdoor.class);
        TestApp.waitUntil(() -> "-1".equals(TestApp.prefs().getString("door_index", null)), 5000);
        click(R.id.form_s_trapdoor_camera);
        TestApp.waitForForm(activity, FormSTrapdoorSoft.class);
        activity.top().getView().findViewById(R.id.form_s_trapdoor_camera_long_click).performLongClick();
        confirmDialog();
        TestApp.waitUntil(() -> "0".equals(TestApp.prefs().getString("door_index", null)), 5000);

        restart();
        TestApp.waitForForm(activity, FormSTrapdoorSoft.class);
        activity.top().getView().findViewById(R.id.form_s_trapdoor_camera_logo).performLongClick();
        TestApp.waitForForm(activity, FormPin.class);
    }

    @Test
    public void faceDownClosesTheAppWhenCloseIsChosen() throws Exception {
        turnbackClose();
        assertEquals(1, RP.Data.getClockDownType());
        // the switch turned on keeps close; turned off and on again, close is the action again
        click(R.id.switch_face_down_action);
        assertEquals(1, RP.Data.getClockDownType());
        click(R.id.switch_face_down_action);
        assertEquals(0, RP.Data.getClockDownType());
        click(R.id.switch_face_down_action);
        assertEquals(1, RP.Data.getClockDownType());

        lie(9.8f);
        assertFalse("face up keeps the app", activity.isFinishing());
        lie(-9.8f);
        assertTrue("face down closes the app", activity.isFinishing());
    }

    @Test
    public void faceDownDoesNothingWhenNoneIsChosen() throws Exception {
        turnbackClose();
        click(R.id.form_s_turnback_none);
        assertEquals(0, RP.Data.getClockDownType());
        lie(-9.8f);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uninstallProtectionMakesThisAppsReceiverDeviceAdminAndTheSwitchShowsIt() throws Exception {
        TestApp.waitForForm(activity, FormPin.class);   // the splash's decision, before the PIN is typed
        unlock(PIN, FormMain.class);
        Form setting = open(Event.FORM_SETTING, null, FormSetting.class);
        click(R.id.form_setting_uninstall_safe);
        TestApp.waitForForm(activity, FormUninstallDetaill.class);
        click(R.id.btn_ok);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        ComponentName admin = intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        ActivityInfo receiver = activity.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        assertEquals(R.xml.device_admin, receiver.metaData.getInt(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA));

        // the user accepts on the system screen and comes back to the settings
        controller.pause();
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        controller.resume();
        TestApp.idle();
        assertEquals(FormSetting.class, activity.top().getClass());
        assertTrue(((Switch) setting.getView().findViewById(R.id.form_setting_uninstall_safe)).isChecked());
    }

    /** Where FormPin saves the intruder photo, as REP_PIN_ERROR gave it. */
    static String savePath(FormPin pin) {
        try {
            Field f = FormPin.class.getDeclaredField("save_path");
            f.setAccessible(true);
            return (String) f.get(pin);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A device with an accelerometer, on the face-down screen with "close" chosen. */
    private void turnbackClose() throws Exception {
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        TestApp.waitForForm(activity, FormPin.class);
        open(Event.FORM_SECURITY_TURNBACK, null, FormSTurnback.class);
        click(R.id.form_s_turnback_close);
    }

    /** The accelerometer reads gravity z (negative: the screen faces down). */
    private void lie(float z) {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0.2f, 0.1f, z}).build());
    }
}
