package com.tools.photoplus.common;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.model.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Imports files into the vault one at a time on a background thread. Each file taken from
 * getNext() is copied to {pics}/{uid}/{id}.{type}, its thumbnail made from the plain copy, and
 * both are then encrypted in place with the user's uid (as ACEFile does). Writing the file node
 * is left to onFinish's receiver. The loop ends when getNext() returns null or isCanceled() is
 * true, and onComplete runs last on the same thread.
 */
public abstract class ImportTask {

    private Thread thread;

    /** The next file to import, or null when there is none left. */
    public abstract FileInfo getNext();

    public void onStart(FileInfo fileInfo) {
    }

    /** progress is a percentage of this file's work. */
    public void onProgress(FileInfo fileInfo, int progress) {
    }

    public void onFinish(FileInfo fileInfo) {
    }

    public void onError(FileInfo fileInfo, Exception e) {
    }

    public void onComplete() {
    }

    public boolean isCanceled() {
        return false;
    }

    /** Starts the worker thread; a second call while it runs does nothing. */
    public synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runAll();
            }
        }, "ImportTask");
        thread.start();
    }

    private void runAll() {
        try {
            while (!isCanceled()) {
                FileInfo info = getNext();
                if (info == null) {
                    break;
                }
                onStart(info);
                try {
                    // a file stopped by cancel stays queued: neither finished nor failed
                    if (importOne(info)) {
                        onFinish(info);
                    }
                } catch (Exception e) {
                    NLog.e(e);
                    onError(info, e);
                }
            }
        } finally {
            onComplete();
        }
    }

    private boolean importOne(FileInfo info) throws Exception {
        String uid = RP.Data.user.uid;
        if (uid == null) {
            throw new IllegalStateException("no user");
        }
        String target = RP.Local.getLocalFilePath(info);
        File targetFile = new File(target);
        File dir = targetFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        // 1. plain copy into the vault, from the file path or else from the content uri
        boolean copied = false;
        boolean inPlace = info.path != null && new File(info.path).getCanonicalPath().equals(targetFile.getCanonicalPath());
        if (inPlace) {
            // already in place (a camera photo)
            copied = targetFile.isFile();
        } else if (info.path != null && new File(info.path).isFile()) {
            copied = FileUtils.copy(info.path, target, false);
        }
        if (!copied) {
            Uri uri = info.uri != null ? info.uri : info.contentUri;
            if (uri == null) {
                throw new IOException("source not found: " + info.path);
            }
            if (!FileUtils.copy(uri, target)) {
                targetFile.delete();
                throw new IOException("cannot copy " + uri);
            }
        }
        if (isCanceled()) {
            if (!inPlace) targetFile.delete();
            return false;
        }
        onProgress(info, 30);

        // 2. thumbnail from the plain copy, then encrypted like the file
        String thumb = RP.Local.getLocalThumbFilePath(info);
        try {
            try {
                FileImport.createThumbnail(target, thumb);
            } catch (Exception e) {
                NLog.e(e);
            }
            if (!new File(thumb).exists() && info.isVideo()) {
                mediaStoreThumbnail(info, thumb);
            }
            if (new File(thumb).exists()) {
                FileEnDecrypt.encryptVideo(thumb, uid);
            }
        } catch (Exception e) {
            // a file without a thumbnail is still imported
            NLog.e(e);
        }
        onProgress(info, 60);

        // 3. the vault file encrypted in place
        if (!FileEnDecrypt.encryptVideo(target, uid)) {
            if (!inPlace) targetFile.delete();
            new File(thumb).delete();
            throw new IOException("encrypt failed: " + target);
        }
        if (info.size == 0) {
            info.size = targetFile.length() / 1024;
        }
        onProgress(info, 100);
        return true;
    }

    /**
     * A video the decoder here cannot read still gets the thumbnail the media store keeps for its
     * gallery entry (Android 10 and later).
     */
    private static void mediaStoreThumbnail(FileInfo info, String thumb) {
        Uri uri = info.contentUri != null ? info.contentUri : info.uri;
        if (uri == null || Build.VERSION.SDK_INT < 29) {
            return;
        }
        int side = Math.max(UIUtil.width / 3, 96);
        Bundle opts = new Bundle();
        opts.putParcelable(ContentResolver.EXTRA_SIZE, new Point(side, side));
        Bitmap b = null;
        AssetFileDescriptor afd = null;
        try {
            afd = YMApplication.getInstance().getContentResolver().openTypedAssetFileDescriptor(uri, "image/*", opts);
            b = BitmapFactory.decodeStream(afd.createInputStream());
        } catch (Exception e) {
            NLog.e(e);
        } finally {
            try {
                if (afd != null) afd.close();
            } catch (Exception e) {
                NLog.e(e);
            }
        }
        if (b == null) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(thumb)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            NLog.e(e);
            new File(thumb).delete();
        }
    }
}
