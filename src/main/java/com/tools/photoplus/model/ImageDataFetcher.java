/*
 * Supplies Glide with the decrypted contents of one local file. loadData reads the whole file into
 * memory, decrypts it with the Uid held by DatabaseManager, and passes a ByteArrayInputStream to
 * the callback. The callback gets null instead when storage permission is missing, the request was
 * cancelled, or the file is missing, empty or fails to read or decrypt, so that load yields no
 * data. The stream is kept in a field so that cleanup can close it after Glide finishes.
 */
package com.tools.photoplus.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tools.photoplus.ActController;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.FileEnDecrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Reads an encrypted image file and hands its decrypted bytes to Glide as an {@link InputStream}.
 */
public class ImageDataFetcher implements DataFetcher<InputStream> {

    private final String mFilePath;
    /**
     * Holds the stream from the last loadData until cleanup closes it.
     */
    private InputStream mInputStream;
    /**
     * volatile because cancel may run on a different thread from loadData.
     */
    private volatile boolean mIsCanceled;

    static boolean checked;

    public ImageDataFetcher(String filePath) {
        mFilePath = filePath;
    }

    private InputStream fetchStream(String path) {
        File file;
        FileInputStream findes = null;
        try {
            if (path == null || path.length() == 0)
                return null;

            file = new File(path);
            if (!file.exists())
                return null;

            findes = new FileInputStream(file);
            // For a regular file, available() on a FileInputStream gives its remaining length,
            // which here is the whole file size.
            int size = findes.available();
            byte[] src = new byte[size];
            if (size == 0)
                return null;

            findes.read(src);
            // The whole file is decrypted in one buffer, so memory use grows with the file size.
            byte[] des = FileEnDecrypt.decryptByte(src, DatabaseManager.getInstance().Uid);

            InputStream inputStream = new ByteArrayInputStream(des);
            return inputStream;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (findes != null) {
                try {
                    findes.close();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        // Only checked at the start of loadData, so a read already under way still runs to the
        // end.
        mIsCanceled = true;
    }

    @Override
    public void cleanup() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                Log.e("Glide", "Glide", e);
            } finally {
                mInputStream = null;
            }
        }
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        // Glide does not write data marked DATA_DISK_CACHE into its data cache, so these bytes are
        // not stored again as source data.
        return DataSource.DATA_DISK_CACHE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // The permission check is skipped while ActController.instance is null.
        if(ActController.instance != null)
            if(!RP.Permission.isStorePermissionOK(ActController.instance)){
                callback.onDataReady(null);
                return;
            }

        if (mIsCanceled) {
            callback.onDataReady(null);
        } else {
            mInputStream = fetchStream(mFilePath);
            callback.onDataReady(mInputStream);
        }
    }
}
