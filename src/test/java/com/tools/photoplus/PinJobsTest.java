package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAlbum;
import com.tools.photoplus.forms.FormAnonymousBuy;
import com.tools.photoplus.forms.FormFogetPin;
import com.tools.photoplus.forms.FormGuide;
import com.tools.photoplus.forms.FormLoginGuide;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormPinStep1;
import com.tools.photoplus.forms.FormPinStep2;
import com.tools.photoplus.forms.FormPinUpdate0;
import com.tools.photoplus.forms.FormPinUpdate1;
import com.tools.photoplus.forms.FormSetting;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.FDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;



/**
 * Onboarding and the PIN lock: guide, PIN creation, unlock on the calculator, re-lock
 * from the background, forgot PIN by e-mail code, change PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinJobsTest {
    @Rule
    public final TestApp.Mail mailService = new TestApp.Mail();

    @Test
    public void newInstallCreatesAccountAndPinThenRestartAsksForIt() throws Exception {
        ActController activity = TestApp.start();
        FormGuide guide = (FormGuide) TestApp.waitForForm(activity, FormGuide.class);
        guide.getView().findViewById(R.id.btn_signup).performClick();

        View step1 = TestApp.waitForForm(activity, FormPinStep1.class).getView();
        assertTrue("the empty slots show their lines", TestApp.standsOut(step1.findViewById(R.id.text_line1)));
        TestApp.typeDigits(activity, "2468");
        TestApp.waitForForm(activity, FormPinStep2.class);
        // a confirmation that differs is refused and nothing is stored
        TestApp.typeDigits(activity, "2466");
        waitToast(R.string.form_pin_not_match);
        assertEquals(FormPinStep2.class, activity.top().getClass());
        assertNull(TestApp.prefs().getString("pin", null));
        TestApp.typeDigits(activity, "2468");

        // the anonymous account and its tree were made meanwhile; the paywall's free plan leads home
        Form buy = TestApp.waitForForm(activity, FormAnonymousBuy.class);
        TestApp.waitUntil(() -> "end".equals(FlowBox.getGlobalValue("#state")), 10000);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertTrue(user.isAnonymous());
        assertEquals(user.getUid(), DatabaseManager.getInstance().Uid);
        assertTrue(TestApp.read(DatabaseManager.getInstance().getUserHeaderNode()).exists());
        assertEquals("24681234", FileEnDecrypt.decryptStr(null, TestApp.prefs().getString("pin", null)));
        assertEquals(4, TestApp.prefs().getInt("PinLength", 0));
        buy.getView().findViewById(R.id.btn_free).performClick();
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_mydialog_downgrade).performClick();
        TestApp.waitForForm(activity, FormMain.class);

        // a restart asks for that PIN: a wrong one is refused, the right one opens the vault
        activity = TestApp.restart();
        TestApp.waitForForm(activity, FormPin.class);
        int errors = RP.Data.PIN_ERROR_COUNT;
        TestApp.typeDigits(activity, "1111");
        TestApp.waitUntil(() -> RP.Data.PIN_ERROR_COUNT == errors + 1, 5000);
        assertEquals(FormPin.class, activity.top().getClass());
        key(activity, R.id.calculater_btn_AC);
        TestApp.typeDigits(activity, "2468");
        TestApp.waitForForm(activity, FormMain.class);
    }

    @Test
    public void guideSignInOpensLoginAndBackClosesTheApp() throws Exception {
        ActController activity = TestApp.start();
        Form guide = TestApp.waitForForm(activity, FormGuide.class);
        guide.getView().findViewById(R.id.text_signin_1).performClick();
        TestApp.waitForForm(activity, FormLoginGuide.class);

        MessageCenter.sendMessage(Event.FORM_GUIDE);
        TestApp.waitForForm(activity, FormGuide.class);
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calculatorComputesAndForgotPinNeedsABoundEmail() throws Exception {
        TestApp.signedInUserWithPin("1357");
        ActController activity = TestApp.start();
        FormPin pin = (FormPin) TestApp.waitForForm(activity, FormPin.class);
        // 12 + 30 = 42 on the calculator; no PIN check for a sum
        TestApp.typeDigits(activity, "12");
        key(activity, R.id.calculater_btn_Jia);
        TestApp.typeDigits(activity, "30");
        key(activity, R.id.calculater_btn_Dengyu);
        android.widget.TextView screen = pin.getView().findViewById(R.id.calculater_text);
        assertEquals("42.0", screen.getText().toString());
        // 0 - 5 = is -5; = after 5 + 3 % keeps the percent's 0.08
        TestApp.typeDigits(activity, "0");
        key(activity, R.id.calculater_btn_Jian);
        TestApp.typeDigits(activity, "5");
        key(activity, R.id.calculater_btn_Dengyu);
        assertEquals("-5.0", screen.getText().toString());
        TestApp.typeDigits(activity, "5");
        key(activity, R.id.calculater_btn_Jia);
        TestApp.typeDigits(activity, "3");
        key(activity, R.id.calculater_btn_Percent);
        key(activity, R.id.calculater_btn_Dengyu);
        assertEquals("0.08", screen.getText().toString());

        // an anonymous user has no e-mail: long-press % only explains
        pin.getView().findViewById(R.id.calculater_btn_Percent).performLongClick();
        waitToast(R.string.email_not_bind);
        assertEquals(FormPin.class, activity.top().getClass());
    }

    @Test
    public void backFromBackgroundAsksForPinAndReturns() throws Exception {
        ActController activity = TestApp.unlockedMain("1357");
        Form main = activity.top();
        // FormMain's first Back offers the face-down lock in a dialog, left open
        RP.Data.isFacedownShouldShowed = false;
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(FDialog.isFShowing());

        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
        // the re-lock closed it, and no form beneath opens over the PIN
        assertFalse(FDialog.isFShowing());
        MessageCenter.sendMessage(Event.FORM_SECURITY_TURNBACK);
        TestApp.idle();
        assertEquals(FormPin.class, activity.top().getClass());
        TestApp.typeDigits(activity, "1357");
        TestApp.waitForForm(activity, FormMain.class);
        assertSame(main, activity.top());

        // so does the album's delete confirm: its OK can't act beneath the PIN
        AlbumJobsTest.importFile(DatabaseManager.id_default_main);
        FormAlbum album = FileJobsTest.openMainAlbum(activity);
        RecyclerView grid = album.getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> grid.getChildCount() == 1, 10000);
        grid.getChildAt(0).findViewById(R.id.imageView).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the tool bar slides in
        TestApp.tap(album.getView().findViewById(R.id.tab_del));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(1, DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main).size());
    }

    @Test
    public void backOnTheRelockPinLeavesTheAppWithoutShowingTheVault() throws Exception {
        ActController activity = TestApp.unlockedMain("1357");
        MessageCenter.sendMessage(Event.FORM_SETTING);
        TestApp.waitForForm(activity, FormSetting.class);

        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(activity.isFinishing());
        assertEquals(FormPin.class, activity.top().getClass());
    }

    @Test
    public void changedPinIsTheOneAskedNext() throws Exception {
        ActController activity = TestApp.unlockedMain("1357");
        MessageCenter.sendMessage(Event.FORM_SETTING);
        Form setting = TestApp.waitForForm(activity, FormSetting.class);
        setting.getView().findViewById(R.id.form_setting_revise_pin).performClick();
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_pin_6).performClick();

        TestApp.waitForForm(activity, FormPinUpdate0.class);
        TestApp.typeDigits(activity, "246810");
        TestApp.waitForForm(activity, FormPinUpdate1.class);
        TestApp.typeDigits(activity, "246811");
        waitToast(R.string.form_pin_not_match);
        assertEquals(FormPinUpdate1.class, activity.top().getClass());
        TestApp.typeDigits(activity, "246810");
        TestApp.waitForForm(activity, FormSetting.class);
        assertEquals(6, TestApp.prefs().getInt("PinLength", 0));

        // locked again: the old PIN is refused, the new one returns to the settings
        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
        int errors = RP.Data.PIN_ERROR_COUNT;
        TestApp.typeDigits(activity, "135700");
        TestApp.waitUntil(() -> RP.Data.PIN_ERROR_COUNT == errors + 1, 5000);
        key(activity, R.id.calculater_btn_AC);
        TestApp.typeDigits(activity, "246810");
        TestApp.waitForForm(activity, FormSetting.class);
        assertSame(setting, activity.top());
    }

    @Test
    public void forgotPinMailsACodeThatLeadsToANewPin() throws Exception {
        mailService.start();
        TestApp.emailUserWithPin("ann@mail.example", "1357");
        ActController activity = TestApp.start();
        FormPin pin = (FormPin) TestApp.waitForForm(activity, FormPin.class);
        TestApp.waitUntil(() -> "ann@mail.example".equals(RP.Data.user.email), 5000);

        pin.getView().findViewById(R.id.calculater_btn_Percent).performLongClick();
        Form forget = TestApp.waitForForm(activity, FormFogetPin.class);
        String code = mailService.code("ann@mail.example");

        EditText field = forget.getView().findViewById(R.id.form_login_verify_email_checkcode);
        field.setText(code.equals("000000") ? "111111" : "000000");
        forget.getView().findViewById(R.id.form_login_verify_email__btn).performClick();
        waitToast(R.string.verify_code_not_right);
        assertEquals(FormFogetPin.class, activity.top().getClass());
        field.setText(code);
        forget.getView().findViewById(R.id.form_login_verify_email__btn).performClick();

        TestApp.waitForForm(activity, FormPinUpdate0.class);
        TestApp.typeDigits(activity, "8642");
        TestApp.waitForForm(activity, FormPinUpdate1.class);
        TestApp.typeDigits(activity, "8642");
        TestApp.waitForForm(activity, FormPin.class);
        TestApp.typeDigits(activity, "8642");
        TestApp.waitForForm(activity, FormMain.class);
    }

    private static void key(ActController activity, int id) {
        activity.top().getView().findViewById(id).performClick();
        TestApp.idle();
    }

    /** Waits for the toast, letting the main thread's clock run for the forms' delayed posts. */
    private static void waitToast(int text) throws InterruptedException {
        String expected = YMApplication.getInstance().getString(text);
        // another toast (the code was sent) may come after it
        TestApp.waitUntilWithClock(() -> ShadowToast.showedToast(expected), 5000);
    }
}
