package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tools.photoplus.TestApp.click;
import static com.tools.photoplus.TestApp.header;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAnonymousBinEmail;
import com.tools.photoplus.forms.FormContactUs;
import com.tools.photoplus.forms.FormHelpContentShow;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMe;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.forms.FormMeHelp;
import com.tools.photoplus.forms.FormPrivacy;
import com.tools.photoplus.forms.FormSetting;
import com.tools.photoplus.forms.FormVerifyCode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/**
 * Me, settings, help, contact and the five-star dialog; the privacy and terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final TestApp.Mail mailService = new TestApp.Mail();

    @Test
    public void mainToMeToSettingsAutoSyncSwitchChangesTheHeader() throws Exception {
        Form setting = settingsFromMe();

        Switch auto = setting.getView().findViewById(R.id.form_setting_switch_auto);
        boolean before = auto.isChecked();
        auto.performClick();
        TestApp.waitUntil(() -> Boolean.valueOf(!before).equals(header("autoSync")), 5000);
        auto.performClick();
        TestApp.waitUntil(() -> Boolean.valueOf(before).equals(header("autoSync")), 5000);

        // "delete originals" turned on asks first; Back on the question leaves it off
        Switch delete = setting.getView().findViewById(R.id.form_setting_delete_local);
        delete.performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        TestApp.idle();
        assertFalse(delete.isChecked());
        assertFalse(RP.Data.isDeletLocalAfterImport());
    }

    @Test
    public void settingsFromMeShowNoTestControl() throws Exception {
        Form setting = settingsFromMe();

        List<String> shown = new ArrayList<>();
        shownIds(setting.getView(), shown);
        assertTrue(shown.contains("form_setting_switch_wifi"));
        for (String id : shown) {
            // gon_* / gone_* and tv_gone_uid are the developer's controls (one sends a made-up purchase)
            assertFalse(id, id.startsWith("gon") || id.equals("tv_gone_uid"));
        }
    }

    @Test
    public void privacyAndTermsOpenFromMeBuy() throws Exception {
        ActController activity = mainScreen();
        click(activity.top(), R.id.tab_me);
        Form me = TestApp.waitForForm(activity, FormMe.class);
        click(me, R.id.form_me_btn_buy);
        Form buy = TestApp.waitForForm(activity, FormMeBuy.class);
        click(buy, R.id.tv_privacy_term);
        ShadowDialog.getLatestDialog().findViewById(R.id.billing_privacy_more).performClick();

        Form privacy = TestApp.waitForForm(activity, FormPrivacy.class);
        TestApp.idle();
        assertTrue(privacy.getView().findViewById(R.id.privacy_terms_text).isShown());
        assertEquals(activity.getText(R.string.privacy_terms_text).toString(), TestApp.text(privacy, R.id.privacy_terms_text));
    }

    @Test
    public void unlockAllAlbumsAfterTheMailedCode() throws Exception {
        mailService.start();
        TestApp.emailUserWithPin("lea@mail.example", "1234");
        ActController activity = TestApp.mainScreen();
        MessageCenter.sendMessage(Event.FORM_SETTING);
        Form setting = TestApp.waitForForm(activity, FormSetting.class);
        click(setting, R.id.form_setting_unlockalubm);

        Form verify = TestApp.waitForForm(activity, FormVerifyCode.class);
        ((EditText) verify.getView().findViewById(R.id.edit_email_checkcode)).setText(mailService.code("lea@mail.example"));
        click(verify, R.id.btn_verify_email);

        TestApp.waitForForm(activity, FormSetting.class);
        TestApp.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.form_me_unlock_albums)), 5000);
    }

    @Test
    public void helpOpensAnAnswer() throws Exception {
        ActController activity = mainScreen();
        MessageCenter.sendMessage(Event.FORM_SETTING);
        Form setting = TestApp.waitForForm(activity, FormSetting.class);
        click(setting, R.id.form_setting_help);
        Form help = TestApp.waitForForm(activity, FormMeHelp.class);
        // the first question shows on the screen Help opens with
        assertTrue(TestApp.onScreen(help.getView().findViewById(R.id.form_me_help_linear4)));
        click(help, R.id.form_me_help_linear4);

        Form answer = TestApp.waitForForm(activity, FormHelpContentShow.class);
        assertEquals(activity.getString(R.string.form_me_help_5), TestApp.text(answer, R.id.question));
        assertEquals(activity.getString(R.string.form_me_help_6), TestApp.text(answer, R.id.answer));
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
        ratingDialog().findViewById(R.id.dialog_five_star_4).performClick();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void twoStarsOpenTheFeedbackBoxWithTwoStarsFilled() throws Exception {
        ActController activity = mainScreen();
        ratingDialog().findViewById(R.id.dialog_five_star_1).performClick();
        TestApp.idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        Drawable filled = ((ImageView) feedback.findViewById(R.id.dialog_five_star_1)).getDrawable();
        assertEquals(R.drawable.icon_star_f, shadowOf(filled).getCreatedFromResId());
        assertNotEquals(R.drawable.icon_star_f, shadowOf(((ImageView) feedback.findViewById(R.id.dialog_five_star_2)).getDrawable()).getCreatedFromResId());

        // the user has no e-mail yet: the text waits while the e-mail is bound
        ((EditText) feedback.findViewById(R.id.contact_us_content)).setText("Albums open slowly");
        feedback.findViewById(R.id.btn_ok).performClick();
        TestApp.waitForForm(activity, FormAnonymousBinEmail.class);
        assertEquals("Albums open slowly", RP.Data.faceback_content);
    }

    // ---------------------------------------------------------------- helpers

    /** The rating dialog, as the flow shows it after imports (the third REP_STAR_SHOW). */
    private static Dialog ratingDialog() throws Exception {
        for (int i = 0; i < 3; i++) {
            MessageCenter.sendMessage(Event.REP_STAR_SHOW);
        }
        TestApp.idle();
        // FormMain shows it 1.8 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_five_star_4) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static void shownIds(View view, List<String> ids) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            ids.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownIds(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }

    /** A signed-in user's app past the PIN: FormMain on top. */
    private static ActController mainScreen() throws Exception {
        TestApp.signedInUserWithPin("1234");
        return TestApp.mainScreen();
    }

    /** The app past the PIN, Me tab, then Settings. */
    private static Form settingsFromMe() throws Exception {
        ActController activity = mainScreen();
        click(activity.top(), R.id.tab_me);
        click(TestApp.waitForForm(activity, FormMe.class), R.id.btn_setting);
        return TestApp.waitForForm(activity, FormSetting.class);
    }
}
