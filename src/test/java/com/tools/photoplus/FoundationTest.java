package com.tools.photoplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * DatabaseManager and its flow points as the app's events run them (a new user's tree, albums,
 * files, listeners), and the native endecrypt library behind FileEnDecrypt. One class, so the
 * library binds to one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void newProcess() throws Exception {
        TestApp.restartDatabase();
        FlowBox.clearGlobalValues();
    }

    /** An anonymous account with its tree, made in the background as the onboarding paywall asks. */
    private static String newUser() throws Exception {
        MessageCenter.sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK, true);
        TestApp.waitUntil(() -> "end".equals(FlowBox.getGlobalValue("#state")), 10000);
        return FlowBox.getGlobalValue("#userid");
    }

    private static String albumNamed(String name) {
        try {
            for (DataSnapshot album : TestApp.read(DatabaseManager.getInstance().getAlbumsHeaderNode()).getChildren()) {
                if (name.equals(album.child("name").getValue())) {
                    return album.getKey();
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void newUserGetsHeaderDefaultAlbumsAndRecycleBin() throws Exception {
        String uid = newUser();
        DatabaseManager dm = DatabaseManager.getInstance();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(uid, dm.Uid);

        assertEquals("YES", TestApp.read(dm.getRootHeaderNode().child(uid)).getValue());
        DataSnapshot user = TestApp.read(dm.getUserNode());
        assertEquals(Boolean.TRUE, user.child("header/isAnonymous").getValue());
        assertEquals(0L, user.child("header/payType").getValue());
        long regTime = (Long) user.child("header/regTime").getValue();
        assertTrue(regTime > 0);
        assertEquals("main", user.child("albums/header/main_0/name").getValue());
        assertEquals("videos", user.child("albums/header/main_1/name").getValue());
        assertEquals("files", user.child("albums/header/main_2/name").getValue());
        assertEquals(0L, user.child("albums/recycleBin/count").getValue());
        // the user's header reaches the app's user record through its child listener
        TestApp.waitUntil(() -> RP.Data.user.regTime == regTime, 5000);
    }

    @Test
    public void albumIsAddedRenamedAndHoldsItsFile() throws Exception {
        newUser();
        DatabaseManager dm = DatabaseManager.getInstance();

        MessageCenter.sendMessage(Event.REQ_ALBUM_ADD, "Trip");
        TestApp.waitUntil(() -> albumNamed("Trip") != null, 5000);
        final String albumId = albumNamed("Trip");

        final List<Object> names = new ArrayList<>();
        dm.getAlbumNode(albumId).child("name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                names.add(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        MessageCenter.sendMessage(Event.REQ_ALBUM_EDIT_NAME, new String[]{albumId, "Holidays"});
        TestApp.waitUntil(() -> names.size() == 2, 5000);
        assertEquals("Trip", names.get(0));
        assertEquals("Holidays", names.get(1));

        FileInfo file = new FileInfo();
        file.Id = "file-1";
        file.albumId = albumId;
        file.name = "beach.jpg";
        file.path = "/sdcard/DCIM/beach.jpg";
        file.type = "jpg";
        file.size = 2048;
        MessageCenter.sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_DB, file);
        // the app's file listener counts it, and the album's count follows
        TestApp.waitUntil(() -> dm.data_file_count == 1, 5000);
        TestApp.waitUntil(() -> dm.getAlbumFileCount(albumId) == 1, 10000);

        DataSnapshot inAlbum = TestApp.read(dm.getAlbumFilesNode(albumId));
        assertEquals(1, inAlbum.getChildrenCount());
        FileInfo stored = inAlbum.child("file-1").getValue(FileInfo.class);
        assertEquals("beach.jpg", stored.name);
        assertEquals(2048, stored.size);
        assertTrue(stored.importTime > 0);
        assertFalse(TestApp.read(dm.getAlbumFilesNode("main_0")).exists());
    }

    // ---------------------------------------------------------------- native endecrypt

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(42).nextBytes(b);
        return b;
    }

    @Test
    public void bytesRoundTripOnlyWithTheSameKey() {
        byte[] data = randomBytes(150_000);
        byte[] enc = FileEnDecrypt.encryptByte(data, "uid-A");
        assertEquals(data.length, enc.length);
        assertFalse(java.util.Arrays.equals(data, enc));
        assertArrayEquals(data, FileEnDecrypt.decryptByte(enc, "uid-A"));
        assertFalse(java.util.Arrays.equals(data, FileEnDecrypt.decryptByte(enc, "uid-B")));
    }

    @Test
    public void fileEncryptedInPlaceRestoresAndDecryptsThroughDecryptByte() throws Exception {
        byte[] data = randomBytes(200_000);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vault.jpg");
        Files.write(f.toPath(), data);

        assertTrue(FileEnDecrypt.encryptVideo(f.getPath(), "uid-A"));
        byte[] enc = Files.readAllBytes(f.toPath());
        assertEquals(data.length, enc.length);
        assertFalse(java.util.Arrays.equals(data, enc));
        // a vault image is read whole and decrypted with decryptByte (ImageDataFetcher)
        assertArrayEquals(data, FileEnDecrypt.decryptByte(enc, "uid-A"));

        assertTrue(FileEnDecrypt.decryptVideo(f.getPath(), "uid-A"));
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
        assertFalse(FileEnDecrypt.encryptVideo(new File(f.getParent(), "missing").getPath(), "uid-A"));
    }

    @Test
    public void stringRoundTripIsTextWithNullKeyAsFixedKey() {
        String enc = FileEnDecrypt.encryptStr(null, "2580" + "1234");
        assertNotEquals("25801234", enc);
        assertTrue(enc, enc.matches("[A-Za-z0-9+/=]+"));
        assertEquals("25801234", FileEnDecrypt.decryptStr(null, enc));

        String keyed = FileEnDecrypt.encryptStr("uid-A", "héllo");
        assertEquals("héllo", FileEnDecrypt.decryptStr("uid-A", keyed));
        assertNull(FileEnDecrypt.decryptStr("uid-B", keyed));
        assertNull(FileEnDecrypt.decryptStr(null, "not encrypted"));

        assertEquals(1, FileEnDecrypt.compStr(FileEnDecrypt.encryptStr2("x")));
        assertEquals(0, FileEnDecrypt.compStr(keyed));
        assertEquals("", FileEnDecrypt.getKeyStrByName("no_such_setting"));
    }
}
