package com.tools.photoplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FileImport;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormAlbum;
import com.tools.photoplus.forms.FormAlbumList;
import com.tools.photoplus.forms.FormPhotoImprot;
import com.tools.photoplus.forms.FormPicPreview;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormSTrapdoorCamera;
import com.tools.photoplus.forms.FormVideoPlay;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FBAlbum;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.view.PopLoadding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

/**
 * Jobs of the vault files: import from the device's media into an album, preview,
 * video, export, share, the import limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileJobsTest {

    @Test
    public void importThreeFilesIntoAnAlbum() throws Exception {
        Vault v = importedAlbum();
        String uid = DatabaseManager.getInstance().Uid;
        for (File orig : v.originals) {
            File vault = new File(RP.Local.getLocalFilePath(v.byName(orig.getName())));
            byte[] plain = Files.readAllBytes(orig.toPath());
            byte[] stored = Files.readAllBytes(vault.toPath());
            assertFalse(Arrays.equals(plain, stored));
            assertArrayEquals(plain, FileEnDecrypt.decryptByte(stored, uid));
            assertTrue("originals stay without delete-after-import", orig.exists());
        }
        // the grid shows the three decrypted thumbnails: the red and blue images, the green video
        RecyclerView grid = v.album.getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> layout(grid) == 3 && cellColours(grid).size() == 3, 10000);
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE, Color.GREEN)), cellColours(grid));
    }

    /** The camera stand-in's frame, taken from the album's camera button and kept with OK. */
    @Test
    public void cameraPhotoTakenInTheAlbumLandsThereEncrypted() throws Exception {
        media(new ArrayList<>(), null);   // storage granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActController activity = TestApp.unlockedMain("1234");
        FormAlbum album = openMainAlbum(activity);
        album.getView().findViewById(R.id.action_camera).performClick();
        Form camera = TestApp.waitForForm(activity, FormSTrapdoorCamera.class);
        assertTrue("the preview fills the screen", large(camera.getView().findViewById(R.id.videosticker_surfaceView)));
        camera.getView().findViewById(R.id.button_continous_record).performClick();
        View confirm = camera.getView().findViewById(R.id.ly_intentview);
        TestApp.waitUntil(() -> confirm.getVisibility() == View.VISIBLE, 5000);
        assertTrue("the shot is shown to confirm", large(camera.getView().findViewById(R.id.iv_preview)));
        assertTrue(TestApp.onScreen(camera.getView().findViewById(R.id.btn_cancel)));
        assertTrue(TestApp.onScreen(camera.getView().findViewById(R.id.btn_ok)));
        camera.getView().findViewById(R.id.btn_ok).performClick();

        FBAlbum files = DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main);
        TestApp.waitUntil(() -> files.size() == 1 && !FileImport.isRunning(), 20000);
        byte[] stored = Files.readAllBytes(new File(RP.Local.getLocalFilePath(files.get(0))).toPath());
        byte[] plain = FileEnDecrypt.decryptByte(stored, DatabaseManager.getInstance().Uid);
        Bitmap photo = BitmapFactory.decodeByteArray(plain, 0, plain.length);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, photo.getWidth());
        assertEquals(Color.GRAY, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertTrue(new File(RP.Local.getLocalThumbFilePath(files.get(0).Id)).exists());
    }

    @Test
    public void deleteOriginalsAfterImportWhenAsked() throws Exception {
        List<File> originals = deviceMedia();
        ActController activity = TestApp.unlockedMain("1234");
        MessageCenter.sendMessage(Event.REQ_FILE_IMPORT_DEL_SOURCE_YES, 1);
        importAll(activity, openMainAlbum(activity));
        for (File orig : originals) {
            assertFalse(orig.exists());
        }
        assertEquals("1", UserData.getPreference(null).getString("del_flag", null));
    }

    @Test
    public void importLimitIsEnforced() throws Exception {
        List<File> images = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            images.add(image(new File(cameraDir(), "L" + i + ".png"), Color.GRAY, Bitmap.CompressFormat.PNG));
        }
        media(images, null);
        ActController activity = TestApp.unlockedMain("1234");
        FormPhotoImprot photos = openCameraFolder(activity, openMainAlbum(activity));
        RecyclerView grid = photos.getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> layout(grid) > 0 && grid.getAdapter().getItemCount() == 31, 10000);
        int max = DatabaseManager.getInstance().get_import_one_files_count_max();
        assertEquals(30, max);
        for (int i = 0; i < 31; i++) {
            grid.scrollToPosition(i);
            layout(grid);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        TestApp.idle();
        TextView title = photos.getView().findViewById(R.id.text_album_title);
        assertEquals(String.format(activity.getString(R.string.file_select_count), max), title.getText().toString());
        assertEquals(String.format(activity.getString(R.string.tip_import_max_out), max), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewShowsTheFirstImageDecrypted() throws Exception {
        Vault v = importedAlbum();
        FormPicPreview preview = v.preview(0);
        FileInfo first = v.files.get(0);
        PhotoView photo = v.page(preview, 0);
        TestApp.waitUntil(() -> colour(photo.getDrawable()) != 0, 10000);
        assertEquals(first.name.startsWith("IMG_1") ? Color.RED : first.name.startsWith("IMG_2") ? Color.BLUE : Color.GREEN,
                colour(photo.getDrawable()));
    }

    @Test
    public void videoPlaysAndIsEncryptedAgainAfter() throws Exception {
        Vault v = importedAlbum();
        FileInfo video = v.byName("VID_3.mp4");
        String path = RP.Local.getLocalFilePath(video);
        byte[] plain = Files.readAllBytes(v.originals.get(2).toPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final MediaPlayer[] player = {null};
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

        FormPicPreview preview = v.preview(v.files.indexOf(video));
        View page = (View) v.page(preview, v.files.indexOf(video)).getParent();
        page.findViewById(R.id.form_pic_preview_viewpager_btn).performClick();
        TestApp.waitForForm(v.activity, FormVideoPlay.class);
        TestApp.waitUntil(() -> player[0] != null && player[0].isPlaying(), 10000);
        assertArrayEquals("decrypted while it plays", plain, Files.readAllBytes(new File(path).toPath()));

        MessageCenter.sendMessage(Event.REQ_FORM_BACK);
        TestApp.waitForForm(v.activity, FormPicPreview.class);
        byte[] stored = Files.readAllBytes(new File(path).toPath());
        assertFalse(Arrays.equals(plain, stored));
        assertArrayEquals(plain, FileEnDecrypt.decryptByte(stored, DatabaseManager.getInstance().Uid));
    }

    @Test
    public void exportWritesACopyEqualToTheOriginal() throws Exception {
        Vault v = importedAlbum();
        FileInfo first = v.byName("IMG_1.jpg");
        FormPicPreview preview = v.preview(v.files.indexOf(first));
        RP.Data.setExportDialogAppearNever(true);
        preview.getView().findViewById(R.id.form_pic_preview_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_export).performClick();
        File[] copies = {null};
        TestApp.waitUntil(() -> (copies[0] = exported("IMG_1_")) != null, 10000);
        // with "never show again" no dialog follows, and the choice is closed
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(Files.readAllBytes(v.originals.get(0).toPath()), Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void exportFromTheAlbumLeavesNoLoadingOverlay() throws Exception {
        Vault v = importedAlbum();
        RecyclerView grid = v.album.getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> layout(grid) == 3, 5000);
        grid.getChildAt(0).findViewById(R.id.imageView).performLongClick();
        TestApp.idle();
        RP.Data.setExportDialogAppearNever(true);
        v.album.getView().findViewById(R.id.tab_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_export).performClick();
        TestApp.waitUntil(() -> cameraDir().list().length == 4 && !PopLoadding.isShowing(), 10000);
        assertNull(v.activity.findViewById(R.id.txt_loading_tip));
        assertFalse("the export choice is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thirdImportAsksForARating() throws Exception {
        deviceMedia();
        ActController activity = TestApp.unlockedMain("1234");
        UserData.getPreference(null).edit().putString("import_times", "2").commit();
        FormPhotoImprot photos = openCameraFolder(activity, openMainAlbum(activity));
        RecyclerView grid = photos.getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> layout(grid) == 3, 10000);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        photos.getView().findViewById(R.id.btn_import).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_five_star_4) != null, 20000);
        // asked once the files are in the vault, not over their encryption, and it says what it asks
        assertFalse(FileImport.isRunning());
        assertEquals(activity.getString(R.string.dialog_five_star_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_msg)).getText().toString());
        assertEquals("3", UserData.getPreference(null).getString("import_times", null));
    }

    @Test
    public void importLeftByAKilledAppIsResumedWhenMainShows() throws Exception {
        File photo = image(new File(cameraDir(), "IMG_9.jpg"), Color.RED, Bitmap.CompressFormat.JPEG);
        media(new ArrayList<>(), null);   // storage granted and free
        TestApp.signedInUserWithPin("1234");
        UserData.getPreference(null).edit().putStringSet("bananas",
                Collections.singleton(DatabaseManager.id_default_main + ",0," + photo.getAbsolutePath())).commit();
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormPin.class);
        TestApp.typeDigits(activity, "1234");
        TestApp.waitForForm(activity, com.tools.photoplus.forms.FormMain.class);
        TestApp.waitUntil(() -> DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main) != null
                && DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main).size() == 1
                && !FileImport.isRunning(), 20000);
        assertEquals("IMG_9.jpg", DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main).get(0).name);
        // and FormMain's grid shows it in the Main album's cell, its first
        RecyclerView grid = activity.top().getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> grid.getChildCount() > 0 && "1".equals(((TextView) grid.getChildAt(0)
                .findViewById(R.id.text_count)).getText().toString().trim()), 5000);
    }

    @Test
    public void shareSendsADecryptedCopy() throws Exception {
        Vault v = importedAlbum();
        // RP's paths are static and stay those of the sandbox's first test; the share copy must lie
        // in this test's app folder, the one the FileProvider serves
        RP.Local.temppath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/.keepsafetmp";
        FileInfo second = v.byName("IMG_2.png");
        FormPicPreview preview = v.preview(v.files.indexOf(second));
        preview.getView().findViewById(R.id.form_pic_preview_share).performClick();
        Intent[] chooser = {null};
        TestApp.waitUntil(() -> (chooser[0] = shadowOf(v.activity).getNextStartedActivity()) != null, 10000);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(RP.Local.temppath, "temp.png");
        assertEquals(FileProvider.getUriForFile(v.activity, "com.example.vault.fileProvider", copy), uri);
        assertArrayEquals(Files.readAllBytes(v.originals.get(1).toPath()), Files.readAllBytes(copy.toPath()));
        // the chooser, cancelled, sends no result: the app back from the background asks for the PIN
        TestApp.backgroundAndBack();
        TestApp.waitForForm(v.activity, FormPin.class);
    }

    // ---------------------------------------------------------------- steps

    /** The app unlocked, its main album open after importing the two images and the video. */
    static class Vault {
        ActController activity;
        FormAlbum album;
        List<File> originals;
        FBAlbum files;

        FileInfo byName(String name) {
            for (int i = 0; i < files.size(); i++) {
                if (name.equals(files.get(i).name)) {
                    return files.get(i);
                }
            }
            throw new AssertionError("no " + name);
        }

        /** Taps the file's cell in the album grid: the preview opens on it. */
        FormPicPreview preview(int index) throws Exception {
            RecyclerView grid = album.getView().findViewById(R.id.recycleview);
            TestApp.waitUntil(() -> layout(grid) == 3, 5000);
            grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.imageView).performClick();
            return (FormPicPreview) TestApp.waitForForm(activity, FormPicPreview.class);
        }

        /** The photo view of the preview's page for the file at index. */
        PhotoView page(FormPicPreview preview, int index) throws Exception {
            ViewPager pager = preview.getView().findViewById(R.id.pic_preview_pager);
            pager.setCurrentItem(index, false);
            TestApp.idle();
            layout(pager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (!lp.isDecor && child.getLeft() == pager.getScrollX()) {
                    return child.findViewById(R.id.form_pic_preview_viewpager_photo);
                }
            }
            throw new AssertionError("no page " + index);
        }
    }

    static Vault importedAlbum() throws Exception {
        Vault v = new Vault();
        v.originals = deviceMedia();
        v.activity = TestApp.unlockedMain("1234");
        v.album = openMainAlbum(v.activity);
        importAll(v.activity, v.album);
        v.files = DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main);
        return v;
    }

    static File cameraDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir;
    }

    /** Two images (red JPEG, blue PNG) and a video in DCIM/Camera, with their MediaStore rows. */
    static List<File> deviceMedia() throws Exception {
        List<File> files = new ArrayList<>();
        files.add(image(new File(cameraDir(), "IMG_1.jpg"), Color.RED, Bitmap.CompressFormat.JPEG));
        files.add(image(new File(cameraDir(), "IMG_2.png"), Color.BLUE, Bitmap.CompressFormat.PNG));
        File video = new File(cameraDir(), "VID_3.mp4");
        byte[] bytes = new byte[20000];
        new Random(3).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        files.add(video);
        media(files.subList(0, 2), video);
        return files;
    }

    /**
     * Media store rows of the images and the video (green thumbnail); storage free, and granted as
     * Android 13 and later grant it: images and videos, never the old write permission.
     */
    static void media(List<File> images, File video) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        Media.images.clear();
        Media.videos.clear();
        long id = 1;
        for (File f : images) {
            Media.images.add(new Object[]{"Camera", f.getAbsolutePath(), id, id * 1000});
            id++;
        }
        if (video != null) {
            Media.videos.add(new Object[]{"Camera", video.getAbsolutePath(), 5000, id, id * 1000});
            Media.thumb = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "vthumb.png"),
                    Color.GREEN, Bitmap.CompressFormat.PNG);
        }
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    static File image(File f, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 100, out);
        }
        return f;
    }

    static FormAlbum openMainAlbum(ActController activity) throws Exception {
        TestApp.waitUntil(() -> RP.FB.getAlbum(DatabaseManager.id_default_main) != null, 10000);
        MessageCenter.sendMessage(Event.REQ_ENTER_ALBUM, RP.FB.getAlbum(DatabaseManager.id_default_main));
        return (FormAlbum) TestApp.waitForForm(activity, FormAlbum.class);
    }

    /** The album's menu and import button tapped, then the Camera folder of the device's media. */
    static FormPhotoImprot openCameraFolder(ActController activity, FormAlbum album) throws Exception {
        TestApp.tap(((FloatingActionMenu) album.getView().findViewById(R.id.btn_import)).getMenuIconView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // it opens item by item
        View backdrop = album.getView().findViewById(R.id.iv_root);
        assertTrue("a dim backdrop under the white labels", backdrop.isShown() && backdrop.getBackground() != null);
        TestApp.tap(album.getView().findViewById(R.id.action_import));
        TestApp.waitForForm(activity, FormAlbumList.class);
        RecyclerView folders = activity.top().getView().findViewById(R.id.recycleview);
        TestApp.waitUntil(() -> layout(folders) > 0, 10000);
        folders.getChildAt(0).performClick();
        return (FormPhotoImprot) TestApp.waitForForm(activity, FormPhotoImprot.class);
    }

    /** All files of the Camera folder selected and imported; back in the album when done. */
    static void importAll(ActController activity, FormAlbum album) throws Exception {
        FormPhotoImprot photos = openCameraFolder(activity, album);
        RecyclerView grid = photos.getView().findViewById(R.id.recycleview);
        int n = Media.images.size() + Media.videos.size();
        TestApp.waitUntil(() -> layout(grid) == n, 10000);
        for (int i = 0; i < n; i++) {
            grid.getChildAt(i).performClick();
        }
        photos.getView().findViewById(R.id.btn_import).performClick();
        TestApp.waitForForm(activity, FormAlbum.class);
        TestApp.waitUntil(() -> DatabaseManager.getInstance().getAlbum(DatabaseManager.id_default_main).size() == n
                && !FileImport.isRunning(), 20000);
    }

    static int layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() : 0;
    }

    /** Whether the view is wholly on screen and at least half the screen high. */
    static boolean large(View v) {
        return TestApp.onScreen(v) && v.getHeight() >= v.getRootView().getHeight() / 2;
    }

    /** The colours the grid's cells show (0 for a cell without a picture yet). */
    static Set<Integer> cellColours(RecyclerView grid) {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView iv = grid.getChildAt(i).findViewById(R.id.imageView);
            colours.add(colour(iv.getDrawable()));
        }
        return colours;
    }

    /** The pure colour (red, green, blue) a drawable is filled with, or 0. */
    static int colour(Drawable d) {
        if (!(d instanceof BitmapDrawable) || d.getIntrinsicWidth() <= 0) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
        if (r > 200 && g < 60 && bl < 60) return Color.RED;
        if (g > 200 && r < 60 && bl < 60) return Color.GREEN;
        if (bl > 200 && r < 60 && g < 60) return Color.BLUE;
        return 0;
    }

    /** A file exported next to the originals whose name starts with prefix. */
    static File exported(String prefix) {
        File[] found = cameraDir().listFiles((dir, name) -> name.startsWith(prefix));
        return found != null && found.length > 0 ? found[0] : null;
    }

    /** The device's media store: rows of images and videos (bucket selection), video thumbnails. */
    public static class Media extends ContentProvider {
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();
        static File thumb;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean video = uri.getPath().contains("/video/");
            String[] cols = video
                    ? new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN}
                    : new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN};
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] row : video ? videos : images) {
                if (args == null || args.length == 0 || args[0].equals(row[0])) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws java.io.FileNotFoundException {
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
