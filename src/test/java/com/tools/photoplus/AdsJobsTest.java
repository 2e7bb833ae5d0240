package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FormFactory;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAppLock;
import com.tools.photoplus.forms.FormFunctionDescript;
import com.vellaria.ad.view.NativeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdManager;

/**
 * Ads come from the stand-in in stubs/com/google/android/gms/ads, whose loads never fill; VIP users
 * get no ads; analytics events are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @Test
    public void screenWithNativeViewShowsNoAdAndReportsTheFailure() throws Exception {
        ActController activity = TestApp.start();
        // after the start chain, so that its onboarding screen doesn't cover the ad screen
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormGuide.class);
        RP.Data.user.payType = 1;
        MessageCenter.sendMessage(Event.FORM_APPLOCK, "K_FROM_TAB");
        Form form = TestApp.waitForForm(activity, FormAppLock.class);
        NativeView ad = form.getView().findViewById(R.id.native_view);
        TestApp.idle();
        assertEquals(0, ad.getChildCount());
        assertNotEquals(View.VISIBLE, ad.getVisibility());

        // the next load the screen asks for fails the same way, to its callback
        loadFails(ad);
        assertEquals(0, ad.getChildCount());
        assertNotEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void adManagerShowsNothingToVipAndAsksTheAdServiceOtherwise() throws Exception {
        ActController activity = TestApp.start();
        AdManager ads = AdManager.getInstance();

        RP.Data.user.payType = RP.Data.USERTYPE_YEAR;
        ads.loadAd(activity, "FormMain");
        assertFalse(ads.showAd(activity, "FinishImport"));
        assertFalse(ads.isLoading());

        RP.Data.user.payType = RP.Data.USERTYPE_FREE;
        ShadowLog.clear();
        ads.loadAd(activity, "FormMain");
        assertTrue(ads.isLoading());
        TestApp.waitUntil(() -> !ads.isLoading(), 5000);
        assertTrue(ShadowLog.getLogsForTag("AdManager").stream()
                .anyMatch(l -> l.msg.startsWith("interstitial load failed")));     // no fill
        assertFalse(ads.showAd(activity, "FinishImport"));
    }

    @Test
    public void fbEventRecordsEventsAndScreenChanges() throws Exception {
        ActController activity = TestApp.start();
        ShadowLog.clear();
        FBEvent.addFbEvent("ER_buy_down_grade", "click");
        MessageCenter.sendMessage(Event.FORM_FUNCTION_DESCRIPT);
        TestApp.waitForForm(activity, FormFunctionDescript.class);

        assertTrue(TestApp.logged("photoplus", "FBEvent key:ER_buy_down_grade v:click"));
        assertTrue(TestApp.logged("photoplus", "FBEvent formChange name:" + FormFactory.getFormName(Event.FORM_FUNCTION_DESCRIPT)));
    }

    /** Asks the view for an ad and waits until its callback hears that the load failed. */
    private static void loadFails(NativeView ad) throws Exception {
        final boolean[] failed = {false};
        ad.setCallback(new NativeView.NoOpCallback() {
            @Override
            public void onAdLoadFail() {
                failed[0] = true;
            }
        });
        ad.loadAdNow();
        TestApp.waitUntil(() -> failed[0], 5000);
    }
}
