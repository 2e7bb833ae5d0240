package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormContactUs;
import com.tools.photoplus.forms.FormHelpContentShow;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMe;
import com.tools.photoplus.forms.FormMeHelp;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormSetting;
import com.tools.photoplus.forms.FormVerifyCode;
import com.tools.photoplus.model.DatabaseManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import directmail.DirectMailServer;

/**
 * Jobs 80-84: Me, settings, help, contact and the five-star dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void mainToMeToSettingsAutoSyncSwitchChangesTheHeader() throws Exception {
        ActController activity = mainScreen();
        click(activity.top(), R.id.tab_me);
        Form me = TestApp.waitForForm(activity, FormMe.class);
        click(me, R.id.btn_setting);
        Form setting = TestApp.waitForForm(activity, FormSetting.class);

        Switch auto = setting.getView().findViewById(R.id.form_setting_switch_auto);
        boolean before = auto.isChecked();
        auto.performClick();
        TestApp.waitUntil(() -> Boolean.valueOf(!before).equals(header("autoSync")), 5000);
        auto.performClick();
        TestApp.waitUntil(() -> Boolean.valueOf(before).equals(header("autoSync")), 5000);
    }

    @Test
    public void unlockAllAlbumsAfterTheMailedCode() throws Exception {
        DirectMailServer mail = DirectMailServer.start(0, null, null, null);
        try {
            AccountJobsTest.settings().edit().putString("MAIL_URL", mail.url()).commit();
            AccountJobsTest.emailUserWithPin("lea@mail.example", "1234");
            ActController activity = started();
            MessageCenter.sendMessage(Event.FORM_SETTING);
            Form setting = TestApp.waitForForm(activity, FormSetting.class);
            click(setting, R.id.form_setting_unlockalubm);

            Form verify = TestApp.waitForForm(activity, FormVerifyCode.class);
            TestApp.waitUntil(() -> mail.lastTo("lea@mail.example") != null, 10000);
            Matcher m = Pattern.compile(">(\\d{6})</h3>").matcher(mail.lastTo("lea@mail.example").body);
            m.find();
            ((EditText) verify.getView().findViewById(R.id.edit_email_checkcode)).setText(m.group(1));
            click(verify, R.id.btn_verify_email);

            TestApp.waitForForm(activity, FormSetting.class);
            TestApp.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.form_me_unlock_albums)), 5000);
        } finally {
            mail.stop();
        }
    }

    @Test
    public void helpOpensAnAnswer() throws Exception {
        ActController activity = mainScreen();
        MessageCenter.sendMessage(Event.FORM_SETTING);
        Form setting = TestApp.waitForForm(activity, FormSetting.class);
        click(setting, R.id.form_setting_help);
        Form help = TestApp.waitForForm(activity, FormMeHelp.class);
        click(help, R.id.form_me_help_linear4);

        Form answer = TestApp.waitForForm(activity, FormHelpContentShow.class);
        assertEquals(activity.getString(R.string.form_me_help_5), text(answer, R.id.question));
        assertEquals(activity.getString(R.string.form_me_help_6), text(answer, R.id.answer));
    }

    @Test
    public void contactSendsAMailIntentWithTheTextAndRefusesEmptyFeedback() throws Exception {
        ActController activity = mainScreen();
        click(activity.top(), R.id.tab_me);
        Form me = TestApp.waitForForm(activity, FormMe.class);
        // the contact row lies below the screen's end: the page scrolls to it
        View row = me.getView().findViewById(R.id.image_contact_us);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        TestApp.idle();
        assertTrue(TestApp.onScreen(row));
        click(me, R.id.image_contact_us);
        Form contact = TestApp.waitForForm(activity, FormContactUs.class);
        EditText content = contact.getView().findViewById(R.id.contact_us_content);

        // empty text, or the hint itself, is dropped without a mail
        content.setText("");
        click(contact, R.id.send_btn);
        content.setText(activity.getString(R.string.contact_us_tip));
        click(contact, R.id.send_btn);
        assertNull(shadowOf(activity).getNextStartedActivity());

        content.setText("The album does not open");
        click(contact, R.id.send_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("The album does not open", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void fiveStarsInTheRatingDialogOpenTheStorePage() throws Exception {
        ActController activity = mainScreen();
        // the flow sends it after imports; the third one shows the dialog
        for (int i = 0; i < 3; i++) {
            MessageCenter.sendMessage(Event.REP_STAR_SHOW);
        }
        TestApp.idle();
        // FormMain shows it 1.8 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_five_star_4) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_five_star_4).performClick();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    // ---------------------------------------------------------------- helpers

    /** A signed-in user's app past the PIN: FormMain on top. */
    private static ActController mainScreen() throws Exception {
        TestApp.signedInUserWithPin("1234");
        return started();
    }

    private static ActController started() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormPin.class);
        MessageCenter.sendMessage(Event.FORM_MAIN);
        TestApp.waitForForm(activity, FormMain.class);
        return activity;
    }

    private static Object header(String key) {
        try {
            return TestApp.read(DatabaseManager.getInstance().getUserHeaderNode().child(key)).getValue();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Form form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    private static void click(Form form, int id) {
        View v = form.getView().findViewById(id);
        assertNotNull(v);
        v.performClick();
        TestApp.idle();
    }
}
