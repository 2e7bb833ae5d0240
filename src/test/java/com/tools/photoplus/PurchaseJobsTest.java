package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.tools.photoplus.common.BillingManager;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormAnonymousBuy;
import com.tools.photoplus.forms.FormGuide;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.forms.FormPinStep1;
import com.tools.photoplus.forms.FormPinStep2;
import com.tools.photoplus.forms.FormPrivacy;
import com.tools.photoplus.forms.FormVipDateEnd;
import com.tools.photoplus.model.DatabaseManager;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Purchases over the served Play Billing library, which finds no Play Store here: every buy fails
 * and the user stays unpaid. Where a test needs billing's other answers (connected, no purchase, a
 * purchase), the test code gives them to PayHelper as BillingManager would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class PurchaseJobsTest {

    private static final long DAY = 86400000L;

    @Test
    public void buyOnMeBuyReachesBillingAndTheUserStaysUnpaid() throws Exception {
        ActController activity = TestApp.unlockedMain("1357");
        MessageCenter.sendMessage(Event.FORM_ME_BUY);
        FormMeBuy form = (FormMeBuy) TestApp.waitForForm(activity, FormMeBuy.class);
        // FormMain's check at start settles first (billing unavailable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();
        ShadowToast.reset();

        form.getView().findViewById(R.id.form_buy_year).performClick();
        TestApp.waitUntilWithClock(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertTrue(TestApp.logged("BillingManager", "Creating Billing client."));
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(FormMeBuy.class, activity.top().getClass());
        assertNotEquals(3, RP.Data.user.payType);
        assertNotEquals(3L, header().child("payType").getValue());
    }

    @Test
    public void freeOnTheOnboardingPaywallDowngradesAndOpensMain() throws Exception {
        FormAnonymousBuy paywall = onboardingPaywall();
        ActController activity = (ActController) paywall.getActivity();
        assertEquals(0L, header().child("payType").getValue());   // the new user's trial

        paywall.getView().findViewById(R.id.btn_free).performClick();
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_mydialog_downgrade).performClick();

        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> RP.Data.user.payType == 1, 5000);
        assertEquals(1L, header().child("payType").getValue());
    }

    @Test
    public void fullTermsFromThePaywallGoBackToThePaywall() throws Exception {
        FormAnonymousBuy paywall = onboardingPaywall();
        ActController activity = (ActController) paywall.getActivity();
        paywall.getView().findViewById(R.id.tv_privacy_term).performClick();
        TestApp.idle();
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogPrivacy");
        terms.getView().findViewById(R.id.billing_privacy_more).performClick();
        TestApp.waitForForm(activity, FormPrivacy.class);

        activity.onBackPressed();
        TestApp.waitForForm(activity, FormAnonymousBuy.class);
        assertEquals(paywall, activity.top());
    }

    @Test
    public void subscriberWhosePurchaseIsNotFoundIsSentToVipDateEnd() throws Exception {
        DatabaseManager.getInstance().Uid = TestApp.signedInUserWithPin("1357");
        ActController activity = subscriberOnVipDateEnd();
        assertEquals("SubsTimeout", header().child("pay_status").getValue());

        // back is blocked: the user must buy or take the free plan
        activity.onBackPressed();
        TestApp.idle();
        assertEquals(FormVipDateEnd.class, activity.top().getClass());
    }

    @Test
    public void downgradeOnVipDateEndTakesTheCloudCopiesOverTheFreeCapBack() throws Exception {
        DatabaseManager.getInstance().Uid = TestApp.signedInUserWithPin("1357");
        Map<String, Object> files = new HashMap<>();
        for (int i = 0; i < 203; i++) {
            Map<String, Object> file = new HashMap<>();
            file.put("albumId", DatabaseManager.id_default_main);
            file.put("name", "IMG_" + i + ".jpg");
            file.put("isSynced", true);
            files.put("F" + (1000 + i), file);
        }
        DatabaseManager.getInstance().getAllFilesNode().updateChildren(files);
        ActController activity = subscriberOnVipDateEnd();
        TestApp.waitUntilWithClock(() -> DatabaseManager.getInstance().getSyncedFileCount() == 203, 10000);

        activity.top().getView().findViewById(R.id.form_vip_data_end_sure).performClick();
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_mydialog_downgrade).performClick();
        TestApp.waitForForm(activity, FormMain.class);
        Query synced = DatabaseManager.getInstance().getAllFilesNode().orderByChild("isSynced").equalTo(true);
        TestApp.waitUntilWithClock(() -> count(synced) == 200, 10000);
    }

    /**
     * The signed-in user made a subscriber (payType 3) and unlocked on FormMain; billing connects
     * and finds no purchase of this user: FormVipDateEnd.
     */
    private static ActController subscriberOnVipDateEnd() throws Exception {
        Map<String, Object> paid = new HashMap<>();
        paid.put("payType", 3);
        paid.put("payplatform", "google");
        paid.put("lastPayTime", System.currentTimeMillis() - 30 * DAY);
        paid.put("expireTime", System.currentTimeMillis() + 300 * DAY);
        DatabaseManager.getInstance().getUserHeaderNode().updateChildren(paid);
        RP.Data.isLogin = false;   // as in a new process (the test before may have left it set)
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormPin.class);
        TestApp.waitUntil(() -> RP.Data.user.payType == 3, 5000);
        TestApp.typeDigits(activity, "1357");
        TestApp.waitForForm(activity, FormMain.class);

        PayHelper.getInstance().onBillingClientSetupFinished();
        TestApp.idle();
        PayHelper.getInstance().onPurchaseQueryFinished(Collections.emptyList());
        TestApp.waitUntilWithClock(() -> activity.top() instanceof FormVipDateEnd, 10000);
        return activity;
    }

    /** A new user from the launcher through "use now" and the PIN set twice to the paywall. */
    private static FormAnonymousBuy onboardingPaywall() throws Exception {
        com.tools.photoplus.common.FlowBox.clearGlobalValues();
        ActController activity = TestApp.start();
        FormGuide guide = (FormGuide) TestApp.waitForForm(activity, FormGuide.class);
        guide.getView().findViewById(R.id.btn_signup).performClick();
        TestApp.waitForForm(activity, FormPinStep1.class);
        TestApp.typeDigits(activity, "2468");
        TestApp.waitForForm(activity, FormPinStep2.class);
        TestApp.typeDigits(activity, "2468");
        FormAnonymousBuy paywall = (FormAnonymousBuy) TestApp.waitForForm(activity, FormAnonymousBuy.class);
        TestApp.waitUntil(() -> "end".equals(com.tools.photoplus.common.FlowBox.getGlobalValue("#state")), 10000);
        return paywall;
    }

    private static long count(Query query) {
        try {
            return TestApp.read(query).getChildrenCount();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void purchaseHandedToPayHelperStartsTheTrialThenAddsAYear() throws Exception {
        ActController activity = TestApp.unlockedMain("1357");
        String uid = RP.Data.user.uid;

        long first = System.currentTimeMillis();
        PayHelper.getInstance().onPurchasesUpdated(Collections.singletonList(purchase(uid, first)));
        TestApp.waitUntil(() -> RP.Data.user.payType == 3, 5000);
        DataSnapshot h = header();
        assertEquals(3L, h.child("payType").getValue());
        assertEquals(first, h.child("lastPayTime").getValue());
        assertEquals(first + RT.GOOGLE_PAY_TRAIL_DAYS * DAY, h.child("expireTime").getValue());
        assertEquals(true, h.child("boughtOnce").getValue());
        assertEquals("1", UserData.getPreference(activity).getString("boughtOnce", null));
        assertEquals(FormMain.class, activity.top().getClass());

        // a later purchase (boughtOnce) adds 366 days to the later of expireTime and its time
        TestApp.waitUntil(() -> RP.Data.user.boughtOnce, 5000);
        long second = first + DAY;
        PayHelper.getInstance().onPurchasesUpdated(Collections.singletonList(purchase(uid, second)));
        long expected = first + RT.GOOGLE_PAY_TRAIL_DAYS * DAY + 366 * DAY;
        TestApp.waitUntil(() -> Long.valueOf(expected).equals(headerQuiet().child("expireTime").getValue()), 5000);
        assertEquals(second, header().child("lastPayTime").getValue());
    }

    @Test
    public void purchaseBillingReportsIsRefusedWithThePlaceholderKey() throws Exception {
        TestApp.unlockedMain("1357");
        Field f = PayHelper.class.getDeclaredField("billingManager");
        f.setAccessible(true);
        BillingManager billing = (BillingManager) f.get(PayHelper.getInstance());

        AtomicReference<Throwable> refused = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> refused.set(e));
        try {
            billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                    Collections.singletonList(purchase(RP.Data.user.uid, System.currentTimeMillis())));
            TestApp.waitUntil(() -> refused.get() != null, 5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(refused.get().getMessage().contains("public key"));   // the placeholder check
        TestApp.idle();
        assertNotEquals(3, RP.Data.user.payType);
        assertNotEquals(3L, header().child("payType").getValue());
    }

    @Test
    public void giftCardOnMainStartsABuyAndTellsWhyItFailed() throws Exception {
        DatabaseManager.getInstance().Uid = TestApp.signedInUserWithPin("1357");
        DatabaseManager.getInstance().getUserHeaderNode().child("payType").setValue(1);
        for (int i = 0; i < 100; i++) {   // the card is for free users with 100 files
            Map<String, Object> file = new HashMap<>();
            file.put("albumId", DatabaseManager.id_default_main);
            file.put("name", "IMG_" + i + ".jpg");
            DatabaseManager.getInstance().getAllFilesNode().push().setValue(file);
        }
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormPin.class);
        TestApp.typeDigits(activity, "1357");
        Form main = TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntilWithClock(() -> main.getView().findViewById(R.id.btn_import_first) != null, 10000);
        ShadowToast.reset();

        main.getView().findViewById(R.id.btn_import_first).performClick();
        TestApp.waitUntilWithClock(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        // PayHelper (a static) ends its billing watch before the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ------------------------------------------------------------------ helpers

    /** A purchase of the yearly subscription as Play Billing reports it (signature not verifiable). */
    private static Purchase purchase(String uid, long time) throws Exception {
        JSONObject json = new JSONObject()
                .put("orderId", "GPA.test-" + time)
                .put("packageName", "com.tools.photoplus")
                .put("productId", RT.GOOGLE_PAY_YEAR_ORDERID)
                .put("purchaseTime", time)
                .put("purchaseState", 0)
                .put("purchaseToken", "token-" + time)
                .put("obfuscatedAccountId", uid)
                .put("autoRenewing", true)
                .put("acknowledged", true);
        return new Purchase(json.toString(), "signature");
    }

    private static DataSnapshot header() throws InterruptedException {
        return TestApp.read(DatabaseManager.getInstance().getUserHeaderNode());
    }

    private static DataSnapshot headerQuiet() {
        try {
            return header();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

}
