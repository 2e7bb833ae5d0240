package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tools.photoplus.TestApp.click;
import static com.tools.photoplus.TestApp.emailUserWithPin;
import static com.tools.photoplus.TestApp.header;
import static com.tools.photoplus.TestApp.mainScreen;
import static com.tools.photoplus.TestApp.settings;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAnonymousBinEmail;
import com.tools.photoplus.forms.FormAnonymousBuy;
import com.tools.photoplus.forms.FormCalendarSure;
import com.tools.photoplus.forms.FormGuide;
import com.tools.photoplus.forms.FormLoginBindEmail;
import com.tools.photoplus.forms.FormLoginByEmail;
import com.tools.photoplus.forms.FormLoginGuide;
import com.tools.photoplus.forms.FormLoginPwd;
import com.tools.photoplus.forms.FormLoginRegisterByEmail;
import com.tools.photoplus.forms.FormLoginVerifyEmail;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMe;
import com.tools.photoplus.forms.FormMeUpdateEmailVerify;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormPinStep1;
import com.tools.photoplus.forms.FormPinStep2;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormVerifityEmail;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.AutoCompleteEmailView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import directmail.DirectMailServer;


/**
 * Registering, logging in and out, binding and verifying the e-mail with mailed codes,
 * Google and Facebook sign-in.
 */
@Config(shadows = ShadowPlayServices.class)
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final TestApp.Mail mailService = new TestApp.Mail();

    @Test
    public void registerWithEmailThenLogOut() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);

        MessageCenter.sendMessage(Event.FORM_LOGIN_REGISTER_BY_EMAIL);
        Form register = TestApp.waitForForm(activity, FormLoginRegisterByEmail.class);
        text(register, R.id.edit_email, "ann@mail.example");
        text(register, R.id.edit_psd, "secret1");
        text(register, R.id.edit_confirm_psd, "secret1");
        // the password shows as dots
        assertTrue(((EditText) register.getView().findViewById(R.id.edit_psd)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        click(register, R.id.form_login_register_by_email_btn);

        TestApp.waitForForm(activity, FormPinStep1.class);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@mail.example", user.getEmail());
        assertEquals("ann@mail.example", header("email"));

        MessageCenter.sendMessage(Event.REQ_LOGIN_OUT);
        TestApp.waitForForm(activity, FormGuide.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void existingEmailAccountLogsInWithTheMailedCodeAndKeepsItsAlbumsOnTheFreePlan() throws Exception {
        mailService.start();
        emailUserWithPin("lou@mail.example", "1234");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseManager.getInstance().getRoot().child("users").child("content").child(uid).child("albums").child("header").child("tokyo")
                .setValue(java.util.Collections.singletonMap("name", "Tokyo 2026"));
        // a new install: nobody signed in, no PIN
        FirebaseAuth.getInstance().signOut();
        UserData.getPreference(null).edit().clear().commit();

        ActController activity = TestApp.start();
        logInByEmail(activity, "lou@mail.example");

        // the address proves itself with the mailed code before the sign-in
        Form verify = TestApp.waitForForm(activity, FormLoginVerifyEmail.class);
        String code = mailedCode("lou@mail.example");
        text(verify, R.id.form_login_verify_email_checkcode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.form_login_verify_email__btn);
        TestApp.idle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        text(verify, R.id.form_login_verify_email_checkcode, code);
        click(verify, R.id.form_login_verify_email__btn);

        TestApp.waitForForm(activity, FormPinStep1.class);
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        TestApp.typeDigits(activity, "1357");
        TestApp.waitForForm(activity, FormPinStep2.class);
        TestApp.typeDigits(activity, "1357");
        click(TestApp.waitForForm(activity, FormAnonymousBuy.class), R.id.btn_free);
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_mydialog_downgrade).performClick();
        TestApp.waitForForm(activity, FormMain.class);

        TestApp.waitUntil(() -> Long.valueOf(1).equals(header("payType")), 5000);
        assertEquals("lou@mail.example", header("email"));
        assertEquals(false, header("isAnonymous"));
        assertEquals("Tokyo 2026", TestApp.read(DatabaseManager.getInstance().getAlbumsHeaderNode().child("tokyo").child("name")).getValue());
    }

    @Test
    public void accountWithItsOwnPasswordIsAskedForItAfterTheCode() throws Exception {
        mailService.start();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mia@mail.example", "secret1");
        TestApp.idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();

        ActController activity = TestApp.start();
        logInByEmail(activity, "mia@mail.example");
        Form verify = TestApp.waitForForm(activity, FormLoginVerifyEmail.class);
        text(verify, R.id.form_login_verify_email_checkcode, mailedCode("mia@mail.example"));
        click(verify, R.id.form_login_verify_email__btn);

        // the password is not Base64(email): the password screen asks for it
        Form pwd = TestApp.waitForForm(activity, FormLoginPwd.class);
        text(pwd, R.id.form_login_by_email_psd, "secret2");
        click(pwd, R.id.form_login_by_email__btn);
        TestApp.waitUntil(() -> "Log-in failed, try again".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        text(pwd, R.id.form_login_by_email_psd, "secret1");
        click(pwd, R.id.form_login_by_email__btn);

        TestApp.waitForForm(activity, FormPinStep1.class);
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void providerAccountWithoutEmailBindsOneAndGetsTheYearlyOffer() throws Exception {
        // a device with a PIN whose sign-in has gone; the last log-in was Google's
        UserData.getPreference(null).edit().putString("pin", FileEnDecrypt.encryptStr(null, "2580" + "1234"))
                .putInt("PinLength", 4).commit();
        YMApplication.getInstance().getSharedPreferences("login_type", Context.MODE_PRIVATE).edit().putString("type", "google").commit();

        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormLoginGuide.class);
        TestApp.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Google's sign-in screen is see-through: the app is only paused under it
        TestApp.controller.pause();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, googleResult("g-9", null));
        TestApp.controller.resume();

        Form bind = TestApp.waitForForm(activity, FormLoginBindEmail.class);
        // no loading overlay is left over the form from the sign-in
        assertEquals(View.GONE, activity.findViewById(R.id.msgpanel).getVisibility());
        // it says why it asks, and Continue follows the field
        assertEquals(activity.getString(R.string.form_login_bind_email_msg), ((TextView) bind.getView().findViewById(R.id.text_msg)).getText().toString());
        assertTrue(bind.getView().findViewById(R.id.form_login_bind_email_btn).getTop() > bind.getView().findViewById(R.id.autocomplete_emai_view).getTop());
        email(bind, "ned@mail.example");
        click(bind, R.id.form_login_bind_email_btn);

        Form offer = TestApp.waitForForm(activity, FormCalendarSure.class);
        assertEquals("ned@mail.example", header("email"));
        assertEquals("2580", FlowBox.getGlobalValue("#pin"));
        // the purchase stays unpaid here; closing the offer picks the free plan
        click(offer, R.id.btn_trail);
        TestApp.idle();
        assertEquals(FormCalendarSure.class, activity.top().getClass());
        click(offer, R.id.btn_close);
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_mydialog_downgrade).performClick();
        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> Long.valueOf(1).equals(header("payType")), 5000);
        // the first return from the background asks for the PIN
        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
    }

    @Test
    public void bindingAnAddressOfAnotherAccountFromMeSaysItIsTaken() throws Exception {
        emailUserWithPin("pat@mail.example", null);
        ActController activity = TestApp.unlockedMain("1234");
        click(activity.top(), R.id.tab_me);
        Form me = TestApp.waitForForm(activity, FormMe.class);
        click(me, R.id.form_me_active_cloud);
        Form bind = TestApp.waitForForm(activity, FormAnonymousBinEmail.class);
        email(bind, "pat@mail.example");
        click(bind, R.id.form_login_bind_email_btn);
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        TestApp.waitUntil(() -> "This email is already in use".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(FormMe.class, activity.top().getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertTrue("the refused address is not the user's", RP.Data.user.isNeedBindEmail());

        // from the home screen's bind screen a dialog offers that account's log-in, with the address
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        MessageCenter.sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
        Form again = TestApp.waitForForm(activity, FormAnonymousBinEmail.class);
        email(again, "pat@mail.example");
        click(again, R.id.form_login_bind_email_btn);
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        TestApp.waitUntil(() -> activity.top() instanceof FormMain && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_in) != null, 5000);
        Dialog taken = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_email_registed_msg), ((TextView) taken.findViewById(R.id.text_msg)).getText().toString());
        TestApp.tap(taken.findViewById(R.id.btn_sign_in));
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);
        assertEquals("pat@mail.example", ((AutoCompleteEmailView) login.getView().findViewById(R.id.autocomplete_emai_view)).getEt_email().getText().toString());
    }

    @Test
    public void wrongOrEmptyEmailIsRefusedOnTheForm() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);

        MessageCenter.sendMessage(Event.FORM_LOGIN_BY_EMAIL);
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);
        email(login, "ann@mail");
        click(login, R.id.form_login_by_email__btn);
        TestApp.idle();
        assertEquals(activity.getString(R.string.form_login_by_email_toast_email), ShadowToast.getTextOfLatestToast());

        MessageCenter.sendMessage(Event.FORM_LOGIN_REGISTER_BY_EMAIL);
        Form register = TestApp.waitForForm(activity, FormLoginRegisterByEmail.class);
        text(register, R.id.edit_psd, "secret1");
        text(register, R.id.edit_confirm_psd, "secret1");
        click(register, R.id.form_login_register_by_email_btn);
        TestApp.idle();
        assertEquals(activity.getString(R.string.form_login_register_by_email_3), ShadowToast.getTextOfLatestToast());

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.top() instanceof FormLoginRegisterByEmail);
    }

    @Test
    public void anonymousUserBindsAnEmailAndTheHeaderShowsIt() throws Exception {
        String uid = TestApp.signedInUserWithPin("1234");
        ActController activity = mainScreen();

        MessageCenter.sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
        Form bind = TestApp.waitForForm(activity, FormAnonymousBinEmail.class);
        email(bind, "bob@mail.example");
        click(bind, R.id.form_login_bind_email_btn);
        TestApp.idle();
        // the confirm dialog asks about the address it shows; OK binds it
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_email_sure_msg),
                ((TextView) sure.findViewById(R.id.text_msg)).getText().toString());
        sure.findViewById(R.id.dialog_btn_ok).performClick();

        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> "bob@mail.example".equals(header("email")), 5000);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(uid, user.getUid());
        assertEquals("bob@mail.example", user.getEmail());
        assertFalse(user.isAnonymous());
    }

    @Test
    public void mailedCodeVerifiesTheEmailAndAWrongCodeIsRefused() throws Exception {
        mailService.start();
        emailUserWithPin("cat@mail.example", "1234");
        ActController activity = mainScreen();
        TestApp.waitUntil(() -> "cat@mail.example".equals(RP.Data.user.email), 5000);

        // opening the form with true sends a code at once
        MessageCenter.sendMessage(Event.FORM_VALIDATE_EMAIL, true);
        Form verify = TestApp.waitForForm(activity, FormVerifityEmail.class);
        TestApp.waitUntil(() -> "A verification code has been sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String code = mailService.code("cat@mail.example");

        text(verify, R.id.form_validate_emial_check_code, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.form_validate_email_btn);
        TestApp.idle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals(false, header("emailVerified"));

        text(verify, R.id.form_validate_emial_check_code, code);
        click(verify, R.id.form_validate_email_btn);
        TestApp.waitUntil(() -> Boolean.TRUE.equals(header("emailVerified")), 5000);
        TestApp.waitForForm(activity, FormMain.class);
    }

    @Test
    public void changeEmailWithTheCodeMailedToTheNewAddress() throws Exception {
        mailService.start();
        emailUserWithPin("fay@mail.example", "1234");
        ActController activity = mainScreen();

        MessageCenter.sendMessage(Event.FORM_ME_UPDATE_EMAIL_VERIFY);
        Form change = TestApp.waitForForm(activity, FormMeUpdateEmailVerify.class);
        email(change, "gus@mail.example");
        click(change, R.id.form_me_update_email_verify_code_send);
        TestApp.waitUntil(() -> "A verification code has been sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()), 10000);
        text(change, R.id.form_me_update_email_verify_edit_checkcode, mailService.code("gus@mail.example"));

        // the code belongs to the address it was mailed to
        email(change, "hal@mail.example");
        click(change, R.id.form_me_update_email_verify_btn);
        TestApp.idle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());

        email(change, "gus@mail.example");
        click(change, R.id.form_me_update_email_verify_btn);
        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> "gus@mail.example".equals(header("email")), 5000);
        assertEquals("gus@mail.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(true, header("emailVerified"));
    }

    @Test
    public void forgotPasswordAsksAuthForAResetOfAKnownEmailOnly() throws Exception {
        emailUserWithPin("ida@mail.example", null);
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);
        MessageCenter.sendMessage(Event.FORM_LOGIN_BY_EMAIL);
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);

        email(login, "nobody@mail.example");
        click(login, R.id.form_login_by_email_forget);
        TestApp.waitUntil(() -> "No account uses this e-mail".equals(ShadowToast.getTextOfLatestToast()), 5000);

        email(login, "ida@mail.example");
        click(login, R.id.form_login_by_email_forget);
        TestApp.waitUntil(() -> "A password reset e-mail has been sent".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void unknownEmailLoginOffersToRegister() throws Exception {
        emailUserWithPin("pat@mail.example", null);
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);
        MessageCenter.sendMessage(Event.FORM_LOGIN_BY_EMAIL);
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);
        email(login, "joe@mail.example");
        click(login, R.id.form_login_by_email__btn);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Form register = TestApp.waitForForm(activity, FormLoginRegisterByEmail.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // an address of an e-mail account typed there leads back to the log-in, which shows it
        Dialog offer = ShadowDialog.getLatestDialog();
        text(register, R.id.edit_email, "pat@mail.example");
        text(register, R.id.edit_psd, "secret1");
        text(register, R.id.edit_confirm_psd, "secret1");
        click(register, R.id.form_login_register_by_email_btn);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals(activity.getString(R.string.olduser_login_email),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitForForm(activity, FormLoginByEmail.class);
        assertEquals("pat@mail.example", ((AutoCompleteEmailView) login.getView().findViewById(R.id.autocomplete_emai_view)).getEt_email().getText().toString());
    }

    @Test
    public void googleAccountWithAnEmailOfAnotherAccountIsSentToThatLogin() throws Exception {
        emailUserWithPin("kim@mail.example", null);
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);
        MessageCenter.sendMessage(Event.FORM_LOGIN_GUIDE, "1");
        Form guide = TestApp.waitForForm(activity, FormLoginGuide.class);

        guide.onActivityResult(1001, Activity.RESULT_OK, googleResult("g-7", "kim@mail.example"));
        // REQ_ERROR_EMAIL finds the e-mail account: the dialog leads to the e-mail login
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);
        assertEquals("kim@mail.example", ((AutoCompleteEmailView) login.getView().findViewById(R.id.autocomplete_emai_view)).getEt_email().getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void codeRequestWithoutMailServiceFails() throws Exception {
        // MAIL_URL names an address where no mail service answers: the form hears of the failure
        DirectMailServer down = DirectMailServer.start(0, null, null, null);
        down.stop();
        settings().edit().putString("MAIL_URL", down.url()).commit();
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);
        MessageCenter.sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{"dan@mail.example", "t6"});
        TestApp.waitUntil(() -> "The code could not be sent, try again".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void googleAccountHandedToOnActivityResultSignsIn() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);
        MessageCenter.sendMessage(Event.FORM_LOGIN_GUIDE, "0");
        Form guide = TestApp.waitForForm(activity, FormLoginGuide.class);

        guide.onActivityResult(1001, Activity.RESULT_OK, googleResult("g-42", "eve@mail.example"));

        // REQ_LOGIN_THIRD_SUCCESS registers the new user and goes on to PIN creation
        TestApp.waitForForm(activity, FormPinStep1.class);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("google.com", user.getProviderData().get(user.getProviderData().size() - 1).getProviderId());
        assertEquals("YES", TestApp.read(DatabaseManager.getInstance().getRootHeaderNode().child(user.getUid())).getValue());
        assertEquals("eve@mail.example", header("email"));
    }

    @Test
    public void facebookButtonStartsTheFacebookLogInWhoseFailureIsReported() throws Exception {
        ActController activity = TestApp.start();
        click(TestApp.waitForForm(activity, FormGuide.class), R.id.text_signin_1);
        Form guide = TestApp.waitForForm(activity, FormLoginGuide.class);
        // a device without the Facebook app, whose installed app may use the network
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        click(guide, R.id.form_log_in_guide_facebook);
        TestApp.idle();

        // Facebook's screen, started as Android starts it, shows its log-in page
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        shadowOf(facebook.get()).setCallingActivity(activity.getComponentName());
        facebook.setup();
        TestApp.idle();
        // with no network the page does not load and the screen ends in an error result
        Method getWebView = WebDialog.class.getDeclaredMethod("getWebView");
        getWebView.setAccessible(true);
        WebView page = (WebView) getWebView.invoke(ShadowDialog.getLatestDialog());
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
        TestApp.idle();
        assertTrue(facebook.get().isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        TestApp.idle();
        assertEquals(activity.getString(R.string.auth_facebook_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.top() instanceof FormLoginGuide);
    }

    // ---------------------------------------------------------------- helpers

    /** The code of the last mail to the address, once the form has said it was sent. */
    private String mailedCode(String to) throws Exception {
        TestApp.waitUntil(() -> "A verification code has been sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()), 10000);
        return mailService.code(to);
    }

    /**
     * What Google's sign-in screen hands back: an account whose ID token is a JWT naming the
     * account (GoogleSignInAccount.zaa is the library's factory, minified).
     */
    private static Intent googleResult(String id, String email) {
        String payload = Base64.encodeToString(("{\"sub\":\"" + id + "\",\"email\":\"" + email + "\"}")
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "h." + payload + ".s", email,
                null, null, null, null, 0L, id, new java.util.HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static void text(Form form, int id, String text) {
        ((EditText) form.getView().findViewById(id)).setText(text);
    }

    private static void email(Form form, String text) {
        EditText field = ((AutoCompleteEmailView) form.getView().findViewById(R.id.autocomplete_emai_view)).getEt_email();
        field.setText(text);
        // the typed address can be read on the form's white
        assertTrue(ColorUtils.calculateContrast(field.getCurrentTextColor(), Color.WHITE) >= 4.5);
    }

    /** From the guide of a new install: sign in, e-mail, the address typed and sent. */
    private static void logInByEmail(ActController activity, String address) throws Exception {
        click(TestApp.waitForForm(activity, FormGuide.class), R.id.text_signin_1);
        click(TestApp.waitForForm(activity, FormLoginGuide.class), R.id.form_log_in_guide_email);
        Form login = TestApp.waitForForm(activity, FormLoginByEmail.class);
        email(login, address);
        click(login, R.id.form_login_by_email__btn);
    }
}
