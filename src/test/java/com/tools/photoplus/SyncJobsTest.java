package com.tools.photoplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Switch;

import com.google.android.gms.tasks.Task;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormAnonymousBinEmail;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.forms.FormMeCloudState;
import com.tools.photoplus.forms.FormPicPreview;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * Jobs of the cloud backup: automatic upload of imported files to the Storage bucket,
 * download of synced files missing here, the Wi-Fi-only and decoy gates, the cloud state page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncJobsTest {

    @Test
    public void importedFileIsUploadedWithItsThumbnailAndMarkedSynced() throws Exception {
        ActController activity = unlockedWithEmail(true, "1234");
        FileInfo f = importOneImage(activity);
        TestApp.waitUntil(() -> isSyncedInDatabase(f), 20000);
        assertArrayEquals(Files.readAllBytes(new File(RP.Local.getLocalFilePath(f)).toPath()), fromBucket(f.Id));
        assertArrayEquals(Files.readAllBytes(new File(RP.Local.getLocalThumbFilePath(f)).toPath()),
                fromBucket(f.Id + "thumbnail"));
    }

    @Test
    public void syncedFileMissingHereIsDownloadedBack() throws Exception {
        ActController activity = unlockedWithEmail(true, "1234");
        FileInfo f = importOneImage(activity);
        TestApp.waitUntil(() -> isSyncedInDatabase(f), 20000);
        File local = new File(RP.Local.getLocalFilePath(f));
        File thumb = new File(RP.Local.getLocalThumbFilePath(f));
        byte[] stored = Files.readAllBytes(local.toPath());
        assertTrue(local.delete() && thumb.delete());

        f.isSynced = true;
        MessageCenter.sendMessage(Event.REQ_FILE_SYNC, f);
        TestApp.waitUntil(() -> local.exists() && thumb.exists() && !RP.Data.isSyncing, 10000);
        assertArrayEquals(stored, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void wifiOnlyWithoutWifiUploadsNothing() throws Exception {
        ActController activity = unlockedWithEmail(false, "1234");
        FileInfo f = importOneImage(activity);
        syncEnds(f);
        assertFalse(isSyncedInDatabase(f));
        assertNull(fromBucket(f.Id));
    }

    @Test
    public void decoyUserNeverSyncs() throws Exception {
        wifi(true);
        TestApp.signedInUserWithPin("1234");
        UserData.getPreference(null).edit().putString("mockpin", "5678").commit();
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormPin.class);
        TestApp.typeDigits(activity, "5678");
        TestApp.waitForForm(activity, FormMain.class);
        assertTrue(RP.Data.isMockUser());
        try {
            bindEmail();
            FileInfo f = importOneImage(activity);
            syncEnds(f);
            assertFalse(isSyncedInDatabase(f));
            assertNull(fromBucket(f.Id));
        } finally {
            // the flow globals outlive this test in the shared sandbox
            FlowBox.setGlobalValue("#isMockUser", "0");
        }
    }

    @Test
    public void cloudStatePageShowsTheCounts() throws Exception {
        ActController activity = unlockedWithEmail(true, "1234");
        FileInfo f = importOneImage(activity);
        TestApp.waitUntil(() -> isSyncedInDatabase(f), 20000);
        TestApp.waitUntil(() -> DatabaseManager.getInstance().data_file_photo_count_synced == 1, 10000);
        MessageCenter.sendMessage(Event.FORM_ME_CLOUD_STATE);
        FormMeCloudState page = (FormMeCloudState) TestApp.waitForForm(activity, FormMeCloudState.class);
        TestApp.idle();
        // an e-mail bound, not premium: synced files out of the plan's cap, nothing left to sync
        assertEquals("1 / " + RP.Data.get_max_file_count(), TestApp.text(page, R.id.tv_cloud_total_number));
        assertEquals(activity.getString(R.string.me_state_sync_end), TestApp.text(page, R.id.text_syncing_count_msg));
        // only Premium's page has the auto backup switch, which reads the setting
        assertNull(page.getView().findViewById(R.id.form_me_state_switch_auto));
        // nor is anything said to be left unsaved or off
        assertNull(page.getView().findViewById(R.id.text_unsynced));
        assertNull(page.getView().findViewById(R.id.btn_activate_cloud));
        // the title lies below the screen's end: the page scrolls to it
        View title = page.getView().findViewById(R.id.form_cloud_binded_view);
        title.requestRectangleOnScreen(new Rect(0, 0, title.getWidth(), title.getHeight()), true);
        TestApp.idle();
        assertTrue(TestApp.onScreen(title));
    }

    @Test
    public void unboundCloudStateLeadsToTheEmailBinding() throws Exception {
        ActController activity = TestApp.unlockedMain("1234");
        activity.top().getView().findViewById(R.id.form_main_cloud_state).performClick();
        Form page = TestApp.waitForForm(activity, FormMeCloudState.class);
        assertNull(page.getView().findViewById(R.id.form_me_state_switch_auto));
        // auto backup is on: nothing offers to turn it on
        assertFalse(page.getView().findViewById(R.id.btn_open_auto).isShown());
        TestApp.tap(page.getView().findViewById(R.id.btn_activate_cloud));
        TestApp.waitForForm(activity, FormAnonymousBinEmail.class);
    }

    @Test
    public void withAutoBackupOffTheCloudStateTurnsItOnAndLeadsToBuy() throws Exception {
        ActController activity = unlockedWithEmail(true, "1234");
        RP.Data.setSynAuto(false);
        TestApp.waitUntil(() -> !RP.Data.user.enableAutoSync, 5000);
        FileInfo f = importOneImage(activity);   // left to back up
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        MessageCenter.sendMessage(Event.REQ_CHECK_SYNC_STATE);
        TestApp.waitUntil(() -> "autoclose".equals(RP.Data.sync_state), 5000);
        activity.top().getView().findViewById(R.id.form_main_cloud_state).performClick();
        FormMeCloudState page = (FormMeCloudState) TestApp.waitForForm(activity, FormMeCloudState.class);
        TestApp.idle();

        View open = page.getView().findViewById(R.id.btn_open_auto);
        assertTrue(open.isShown());
        open.performClick();
        TestApp.waitUntil(() -> Boolean.TRUE.equals(autoSync()), 5000);
        // the upload that follows leaves the page turned on
        TestApp.waitUntil(() -> isSyncedInDatabase(f) && activity.getString(R.string.me_state_sync_end)
                .equals(TestApp.text(page, R.id.text_syncing_count_msg)), 20000);
        assertFalse(open.isShown());
        View buy = page.getView().findViewById(R.id.btn_buy);
        assertTrue(buy.isShown());
        buy.performClick();
        TestApp.waitForForm(activity, FormMeBuy.class);
    }

    @Test
    public void premiumCloudStateSwitchTurnsAutoBackupOff() throws Exception {
        ActController activity = unlockedWithEmail(true, "1234");
        DatabaseManager.getInstance().setUserHeaderValue("payType", 3);
        TestApp.waitUntil(() -> RP.Data.user.payType == 3, 10000);
        activity.top().getView().findViewById(R.id.form_main_cloud_state).performClick();
        FormMeCloudState page = (FormMeCloudState) TestApp.waitForForm(activity, FormMeCloudState.class);
        TestApp.idle();

        Switch auto = page.getView().findViewById(R.id.form_me_state_switch_auto);
        assertTrue(auto.isChecked());
        assertFalse(page.getView().findViewById(R.id.btn_open_auto).isShown());
        assertNull(page.getView().findViewById(R.id.text_unsynced));
        auto.performClick();
        TestApp.waitUntil(() -> Boolean.FALSE.equals(autoSync()), 5000);
    }

    @Test
    public void largeVideoIsBackedUpFromItsPreview() throws Exception {
        FileJobsTest.Vault v = FileJobsTest.importedAlbum();
        FileInfo video = v.byName("VID_3.mp4");
        // the preview offers it for videos over the remote config's size limit (MB); here 0
        for (String limit : new String[]{"_pay_file_size_max", "_pay_file_size_max_w"}) {
            Field f = DatabaseManager.class.getDeclaredField(limit);
            f.setAccessible(true);
            f.setInt(DatabaseManager.getInstance(), 0);
        }
        FormPicPreview preview = v.preview(v.files.indexOf(video));
        View backUp = preview.getView().findViewById(R.id.form_pic_preview_sync);
        TestApp.idle();
        assertTrue(backUp.isShown());
        assertNull(fromBucket(video.Id));

        backUp.performClick();
        byte[] stored = Files.readAllBytes(new File(RP.Local.getLocalFilePath(video)).toPath());
        TestApp.waitUntil(() -> {
            try {
                return Arrays.equals(stored, fromBucket(video.Id));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }

    // ---------------------------------------------------------------- steps

    static Object autoSync() {
        try {
            return TestApp.read(DatabaseManager.getInstance().getUserHeaderNode().child("autoSync")).getValue();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The device on Wi-Fi or on mobile data, as Android reports it. */
    static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Unlocked on FormMain, auto-sync and Wi-Fi only on (the defaults of a new user), an e-mail bound. */
    static ActController unlockedWithEmail(boolean onWifi, String pin) throws Exception {
        wifi(onWifi);
        ActController activity = TestApp.unlockedMain(pin);
        bindEmail();
        return activity;
    }

    static void bindEmail() throws Exception {
        DatabaseManager.getInstance().getUserHeaderNode().child("email").setValue("me@mail.example");
        TestApp.waitUntil(() -> !RP.Data.user.isNeedBindEmail() && RP.Data.user.enableAutoSync, 5000);
    }

    /** One red image imported into the main album from the device's media; its file info. */
    static FileInfo importOneImage(ActController activity) throws Exception {
        File img = FileJobsTest.image(new File(FileJobsTest.cameraDir(), "SYNC_1.jpg"), Color.RED, Bitmap.CompressFormat.JPEG);
        FileJobsTest.media(Collections.singletonList(img), null);
        FileJobsTest.importAll(activity, FileJobsTest.openMainAlbum(activity));
        return DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main).get(0);
    }

    static boolean isSyncedInDatabase(FileInfo f) {
        try {
            Object v = TestApp.read(DatabaseManager.getInstance().getFileNode(f.Id).child("isSynced")).getValue();
            return Boolean.TRUE.equals(v);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes of the user's object in the Storage bucket, or null when there is none. */
    static byte[] fromBucket(String name) throws Exception {
        File out = File.createTempFile("bucket", ".bin");
        out.delete();
        Task<?> task = DatabaseManager.getInstance().getCurrentUserStorageRoot().child(name).getFile(out);
        TestApp.waitUntil(task::isComplete, 5000);
        return task.isSuccessful() ? Files.readAllBytes(out.toPath()) : null;
    }

    /** The file's sync asked for, as the app asks: waits until its script has decided and ended. */
    static void syncEnds(FileInfo f) throws InterruptedException {
        ShadowLog.clear();
        MessageCenter.sendMessage(Event.REQ_FILE_SYNC, f);
        TestApp.waitUntil(() -> TestApp.logged("FlowBox", "[REQ_FILE_SYNC] end"), 10000);
    }
}
