package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.database.DataSnapshot;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.forms.FormAlbum;
import com.tools.photoplus.forms.FormAlbumSetting;
import com.tools.photoplus.forms.FormFBAlbumList;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormSRubbish;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The home screen's albums: from the launcher through the PIN to FormMain,
 * then create, open, rename, lock, move files between albums, the recycle bin and album delete,
 * all through the screens' own views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AlbumJobsTest {

    @Test
    public void createTwoAlbumsTheyShowInTheGrid() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        addAlbum(activity, "Trips");
        addAlbum(activity, "Pets");

        View trips = waitForCard(activity, "Trips");
        View pets = waitForCard(activity, "Pets");
        assertEquals("0 ", text(trips, R.id.text_count));
        assertEquals("0 ", text(pets, R.id.text_count));
        // the default albums and the recycle bin stay
        assertNotNull(card(activity, activity.getString(R.string.album_recycle)));
        assertEquals(5, TestApp.read(DatabaseManager.getInstance().getAlbumsHeaderNode()).getChildrenCount());
    }

    @Test
    public void firstRunTipDarkensMainUntilMainPauses() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        FrameLayout panel = activity.findViewById(R.id.msgpanel);
        // FirstTip shows it 500 ms after FormMain's first resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, panel.getVisibility());
        View tip = panel.getChildAt(0);
        assertEquals(R.id.layout_import_tip, tip.getId());
        assertTrue("see-through", ((ColorDrawable) tip.getBackground()).getAlpha() < 255);

        // FormMain's pause takes it away
        TestApp.backgroundAndBack();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tabBarOpensSecurityAppLockAndMe() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        activity.top().getView().findViewById(R.id.tab_security).performClick();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormSecurity.class);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        activity.top().getView().findViewById(R.id.tab_applock).performClick();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormAppLock.class);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
        activity.top().getView().findViewById(R.id.tab_me).performClick();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormMe.class);
    }

    @Test
    public void openRenameLockAnAlbum() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        addAlbum(activity, "Trips");

        // open it: FormAlbum with its name
        waitForCard(activity, "Trips").performClick();
        FormAlbum album = (FormAlbum) TestApp.waitForForm(activity, FormAlbum.class);
        assertEquals("Trips", text(album.getView(), R.id.text_album_title));
        String id = (String) com.tools.photoplus.common.FlowBox.getGlobalValue("#albumid");
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);

        // rename it in its settings
        waitForCard(activity, "Trips").findViewById(R.id.btn_more).performClick();
        FormAlbumSetting setting = (FormAlbumSetting) TestApp.waitForForm(activity, FormAlbumSetting.class);
        setting.getView().findViewById(R.id.btn_edit_name).performClick();
        answer("Holidays");
        TestApp.waitUntil(() -> "Holidays".equals(albumField(id, "name")), 5000);

        // lock it with a password
        setting.getView().findViewById(R.id.btn_lock).performClick();
        answer("77");
        TestApp.waitUntil(() -> "77".equals(albumField(id, "pwd")), 5000);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);

        // a tap asks the password; a wrong one is refused
        waitForCard(activity, "Holidays").performClick();
        answer("12");
        assertEquals(activity.getString(R.string.tip_album_pwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.top() instanceof FormMain);
        // a prompt left open closes with the re-lock from the background
        waitForCard(activity, "Holidays").performClick();
        TestApp.backgroundAndBack();
        TestApp.waitForForm(activity, FormPin.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestApp.typeDigits(activity, "2468");
        TestApp.waitForForm(activity, FormMain.class);
        // the right one opens it
        waitForCard(activity, "Holidays").performClick();
        answer("77");
        TestApp.waitForForm(activity, FormAlbum.class);
    }

    @Test
    public void moveAFileToAnotherAlbumBothCountsChange() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        addAlbum(activity, "Trips");
        waitForCard(activity, "Trips");
        FileInfo file = importFile("main_0");
        TestApp.waitUntil(() -> "1 ".equals(text(card(activity, mainName(activity)), R.id.text_count)), 10000);

        // select the file in the main album and move it to Trips
        FormAlbum album = openAlbum(activity, mainName(activity));
        selectFirstFile(album);
        album.getView().findViewById(R.id.tab_move).performClick();
        FormFBAlbumList picker = (FormFBAlbumList) TestApp.waitForForm(activity, FormFBAlbumList.class);
        View target = waitForText(picker.getView(), "Trips");
        ((View) target.getParent()).performClick();

        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> "1 ".equals(text(card(activity, "Trips"), R.id.text_count))
                && "0 ".equals(text(card(activity, mainName(activity)), R.id.text_count)), 10000);
        assertFalse("main_0".equals(fileField(file.Id, "albumId")));
    }

    @Test
    public void recycleBinDeleteRestoreDeleteForever() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        FileInfo file = importFile("main_0");
        File local = localCopies(file);
        TestApp.waitUntil(() -> "1 ".equals(text(card(activity, mainName(activity)), R.id.text_count)), 10000);

        // delete from the album: to the recycle bin
        toBin(activity, file);

        // restore it from the bin to the main album
        FormSRubbish bin = openBin(activity);
        selectFirstFile(bin);
        bin.getView().findViewById(R.id.tab_revert).performClick();
        FormFBAlbumList picker = (FormFBAlbumList) TestApp.waitForForm(activity, FormFBAlbumList.class);
        ((View) waitForText(picker.getView(), mainName(activity)).getParent()).performClick();
        TestApp.waitUntil(() -> "main_0".equals(fileField(file.Id, "albumId")), 5000);
        TestApp.waitUntil(() -> !(activity.top() instanceof FormFBAlbumList), 5000);

        // delete it again, then for good from the bin: node, file and thumbnail gone
        if (!(activity.top() instanceof FormMain)) {
            activity.onBackPressed();
        }
        TestApp.waitForForm(activity, FormMain.class);
        toBin(activity, file);
        bin = openBin(activity);
        selectFirstFile(bin);
        bin.getView().findViewById(R.id.tab_del).performClick();
        confirm();
        TestApp.waitUntil(() -> !snap(DatabaseManager.getInstance().getFileNode(file.Id)).exists(), 5000);
        assertFalse(local.exists());
        assertFalse(new File(com.tools.photoplus.RP.Local.getLocalThumbFilePath(file)).exists());
    }

    @Test
    public void deleteAnAlbumItsFilesGoToTheRecycleBin() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        addAlbum(activity, "Trips");
        waitForCard(activity, "Trips").findViewById(R.id.btn_more).performClick();
        TestApp.waitForForm(activity, FormAlbumSetting.class);
        AlbumInfo info = albumByName("Trips");
        FileInfo file = importFile(info.Id);

        activity.top().getView().findViewById(R.id.btn_album_del).performClick();
        confirm();
        TestApp.waitForForm(activity, FormMain.class);
        TestApp.waitUntil(() -> card(activity, "Trips") == null, 5000);
        assertFalse(TestApp.read(DatabaseManager.getInstance().getAlbumNode(info.Id)).exists());
        TestApp.waitUntil(() -> "recycleBin".equals(fileField(file.Id, "albumId")), 5000);
    }

    @Test
    public void albumFilesSortByImportOrByCreationTime() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        FileInfo older = importFile("main_0", 5_000_000L);   // imported first, taken last
        Thread.sleep(20);
        FileInfo newer = importFile("main_0", 1_000_000L);
        TestApp.waitUntil(() -> "2 ".equals(text(card(activity, mainName(activity)), R.id.text_count)), 10000);
        FormAlbum album = openAlbum(activity, mainName(activity));
        TestApp.waitUntil(() -> cellFile(album, 1) != null, 10000);
        // newest import first
        assertEquals(newer.Id, cellFile(album, 0).Id);

        TestApp.tap(album.getView().findViewById(R.id.btn_sort));
        View menu = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.tap(menu.findViewById(R.id.menu_sort_create_time));
        TestApp.waitUntil(() -> older.Id.equals(cellFile(album, 0).Id), 5000);
    }

    @Test
    public void unlockAllAlbumsRemovesEveryPassword() throws Exception {
        ActController activity = TestApp.unlockedMain("2468");
        addAlbum(activity, "Trips");
        addAlbum(activity, "Pets");
        waitForCard(activity, "Pets");
        String trips = albumByName("Trips").Id;
        String pets = albumByName("Pets").Id;
        MessageCenter.sendMessage(Event.REQ_ALBUM_UPDATE_PWD, new String[]{trips, "1"});
        MessageCenter.sendMessage(Event.REQ_ALBUM_UPDATE_PWD, new String[]{pets, "2"});
        TestApp.waitUntil(() -> card(activity, "Pets").findViewById(R.id.text_count).getVisibility() != View.VISIBLE, 5000);

        // what FormSetting sends once the e-mail code is right
        MessageCenter.sendMessage(Event.REQ_ALBUMS_UNLOCK);
        TestApp.waitUntil(() -> albumField(trips, "pwd") == null && albumField(pets, "pwd") == null, 5000);
        TestApp.waitUntil(() -> card(activity, "Pets").findViewById(R.id.text_count).getVisibility() == View.VISIBLE, 5000);
    }

    // ------------------------------------------------------------------ steps of the user

    /** FormMain's floating menu opened with a tap, a tap on "new album", the name typed in its dialog. */
    private static void addAlbum(ActController activity, String name) throws Exception {
        View main = activity.top().getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (activity.findViewById(R.id.msgpanel).isShown()) {
            TestApp.tap(activity.findViewById(R.id.msgpanel));   // the first-run tip takes the first tap
        }
        TestApp.tap(((FloatingActionMenu) main.findViewById(R.id.float_btn_menu)).getMenuIconView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // it opens item by item
        View backdrop = main.findViewById(R.id.iv_root);
        assertTrue("a dim backdrop under the white labels", backdrop.isShown()
                && ((ColorDrawable) backdrop.getBackground()).getAlpha() > 0);
        TestApp.tap(main.findViewById(R.id.action_add_album));
        answer(name);
    }

    /** Types the text into the open input dialog and presses its OK button. */
    private static void answer(String text) {
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Presses OK in the open confirm dialog. */
    private static void confirm() {
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static FormAlbum openAlbum(ActController activity, String name) throws Exception {
        waitForCard(activity, name).performClick();
        FormAlbum album = (FormAlbum) TestApp.waitForForm(activity, FormAlbum.class);
        TestApp.waitUntil(() -> firstFile(album) != null, 10000);
        return album;
    }

    /** Deletes the main album's first file from the album: it goes to the recycle bin; back on FormMain. */
    private static void toBin(ActController activity, FileInfo file) throws Exception {
        FormAlbum album = openAlbum(activity, mainName(activity));
        selectFirstFile(album);
        album.getView().findViewById(R.id.tab_del).performClick();
        confirm();
        TestApp.waitUntil(() -> "recycleBin".equals(fileField(file.Id, "albumId")), 5000);
        activity.onBackPressed();
        TestApp.waitForForm(activity, FormMain.class);
    }

    private static FormSRubbish openBin(ActController activity) throws Exception {
        String name = activity.getString(R.string.album_recycle);
        TestApp.waitUntil(() -> !"0 ".equals(text(card(activity, name), R.id.text_count)), 10000);
        card(activity, name).performClick();
        FormSRubbish bin = (FormSRubbish) TestApp.waitForForm(activity, FormSRubbish.class);
        TestApp.waitUntil(() -> firstFile(bin) != null, 10000);
        return bin;
    }

    /** A long press on the first file (FormAlbum: edit mode) or a tap (the recycle bin). */
    private static void selectFirstFile(Form form) {
        View cell = firstFile(form).findViewById(R.id.imageView);
        if (form instanceof FormAlbum) {
            cell.performLongClick();
        } else {
            cell.performClick();
        }
        TestApp.idle();
    }

    private static View firstFile(Form form) {
        RecyclerView grid = form.getView().findViewById(R.id.recycleview);
        return grid.getChildCount() > 0 ? grid.getChildAt(0) : null;
    }

    /** The file shown in the album's i-th grid cell, or null. */
    private static FileInfo cellFile(FormAlbum album, int i) {
        RecyclerView grid = album.getView().findViewById(R.id.recycleview);
        if (grid.getChildCount() <= i) {
            return null;
        }
        return ((com.tools.photoplus.view.FileHolder) grid.getChildViewHolder(grid.getChildAt(i))).finfo;
    }

    private static String mainName(ActController activity) {
        return activity.getString(R.string.album_main);
    }

    // ------------------------------------------------------------------ what the user sees

    /** The album card in FormMain's grid that shows this name, or null. */
    private static View card(ActController activity, String name) {
        if (!(activity.top() instanceof FormMain)) {
            return null;
        }
        RecyclerView grid = activity.top().getView().findViewById(R.id.recycleview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (name.equals(text(child, R.id.text_album_name))) {
                return child;
            }
        }
        return null;
    }

    private static View waitForCard(ActController activity, String name) throws Exception {
        TestApp.waitUntil(() -> card(activity, name) != null, 10000);
        return card(activity, name);
    }

    private static View waitForText(View root, String text) throws Exception {
        final View[] found = {null};
        TestApp.waitUntil(() -> (found[0] = findText(root, text)) != null, 10000);
        return found[0];
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        if (view == null) {
            return null;
        }
        TextView tv = view.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    // ------------------------------------------------------------------ stored data

    /** A file node in the album, as the import stores it, with its vault file and thumbnail. */
    static FileInfo importFile(String albumId) throws Exception {
        return importFile(albumId, System.currentTimeMillis());
    }

    private static FileInfo importFile(String albumId, long createTime) throws Exception {
        FileInfo info = new FileInfo();
        info.Id = DatabaseManager.getInstance().getAllFilesNode().push().getKey();
        info.albumId = albumId;
        info.name = "IMG_" + info.Id + ".jpg";
        info.type = "jpg";
        info.size = 4;
        info.createTime = createTime;
        DatabaseManager.getInstance().importFile(info);
        TestApp.idle();
        return info;
    }

    private static File localCopies(FileInfo info) throws Exception {
        File file = new File(com.tools.photoplus.RP.Local.getLocalFilePath(info));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        try (FileOutputStream out = new FileOutputStream(com.tools.photoplus.RP.Local.getLocalThumbFilePath(info))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    private static Object albumField(String id, String field) {
        return snap(DatabaseManager.getInstance().getAlbumNode(id).child(field)).getValue();
    }

    private static Object fileField(String id, String field) {
        return snap(DatabaseManager.getInstance().getFileNode(id).child(field)).getValue();
    }

    private static DataSnapshot snap(com.google.firebase.database.Query query) {
        try {
            return TestApp.read(query);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static AlbumInfo albumByName(String name) throws Exception {
        for (DataSnapshot s : TestApp.read(DatabaseManager.getInstance().getAlbumsHeaderNode()).getChildren()) {
            if (name.equals(s.child("name").getValue())) {
                AlbumInfo info = s.getValue(AlbumInfo.class);
                info.Id = s.getKey();
                return info;
            }
        }
        return null;
    }
}
