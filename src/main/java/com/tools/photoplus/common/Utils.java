package com.tools.photoplus.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.flows.FileCopy;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FBAlbum;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.CrashReporter;

/**
 * Small checks shared by the forms.
 */
public class Utils {

    public static class Strings {
        private static final Pattern EMAIL = Pattern.compile(
                "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

        public static boolean isEmail(String s) {
            return s != null && EMAIL.matcher(s.trim()).matches();
        }

        public static boolean isNumber(String s) {
            return s != null && s.matches("[0-9]+");
        }

        /**
         * The e-mail codes are 6 digits (CheckCode).
         */
        public static boolean isVerifyCode(String s) {
            return s != null && s.matches("[0-9]{6}");
        }
    }

    public static class Google {
        /**
         * Whether Google Play services are present and usable on this device.
         */
        public static boolean checkService() {
            try {
                return GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(YMApplication.getInstance()) == ConnectionResult.SUCCESS;
            } catch (Exception e) {
                NLog.e(e);
                return false;
            }
        }
    }

    /**
     * Exports every file of every album (the recycle bin only when withRecycleBin) that is
     * stored locally; see the list variant for the callback.
     */
    public static void do_export(Context context, ObjectCallBack<Integer, ProgressInfo, Object> callBack, boolean withRecycleBin) {
        List<FileInfo> files = new ArrayList<>();
        DatabaseManager dm = DatabaseManager.getInstance();
        synchronized (dm.tables) {
            for (Map.Entry<String, FBAlbum> e : dm.tables.entrySet()) {
                if (!withRecycleBin && DatabaseManager.id_default_recycleBin.equals(e.getKey())) {
                    continue;
                }
                synchronized (e.getValue().datas) {
                    files.addAll(e.getValue().datas);
                }
            }
        }
        do_export(context, files, callBack);
    }

    /**
     * Exports the files on a worker thread: each is decrypted into its original folder (or
     * DCIM/Camera, as FormPicPreview does) and added to the media store. The callback runs on the
     * main thread with 1 = start, 2 = progress (count, done) after each file, 3 = done, whose
     * ProgressInfo holds the count and the number exported.
     */
    public static void do_export(final Context context, final List<FileInfo> files, final ObjectCallBack<Integer, ProgressInfo, Object> callBack) {
        final Context ctx = context != null ? context.getApplicationContext() : YMApplication.getInstance();
        final List<FileInfo> list = files == null ? new ArrayList<FileInfo>() : new ArrayList<>(files);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int total = list.size();
                int exported = 0;
                report(main, callBack, 1, new ProgressInfo(total, -1));
                for (int i = 0; i < total; i++) {
                    try {
                        if (exportFile(ctx, list.get(i))) {
                            exported++;
                        }
                    } catch (Exception e) {
                        NLog.e(e);
                        CrashReporter.getInstance().recordException(e);
                    }
                    report(main, callBack, 2, new ProgressInfo(total, i + 1));
                }
                NLog.i("export %d of %d", exported, total);
                report(main, callBack, 3, new ProgressInfo(total, exported, true));
            }
        }, "export").start();
    }

    private static void report(Handler main, final ObjectCallBack<Integer, ProgressInfo, Object> callBack, final int state, final ProgressInfo info) {
        if (callBack == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(state, info);
            }
        });
    }

    /**
     * One file, as FormPicPreview's export: false when the vault file is missing or copying or
     * decrypting fails.
     */
    private static boolean exportFile(Context ctx, FileInfo file) throws Exception {
        if (file == null) {
            return false;
        }
        String fileSource = RP.Local.getLocalFilePath(file);
        if (!new File(fileSource).exists()) {
            return false;
        }
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        String fileDir;
        if (TextUtils.isEmpty(file.path) || file.path.lastIndexOf('/') < 0) {
            fileDir = dcimPath + "/Camera";
        } else {
            fileDir = file.path.substring(0, file.path.lastIndexOf('/'));
            if (Build.VERSION.SDK_INT >= 30 && !file.path.startsWith(dcimPath) && !file.path.startsWith(picturePath)) {
                fileDir = dcimPath + "/Camera";
            }
        }
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String fileName = TextUtils.isEmpty(file.name) ? String.format("%s.%s", stamp, file.type) : file.name;
        String base = fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        String fileFullPath = String.format("%s/%s", fileDir, fileName);
        for (int n = 1; new File(fileFullPath).exists(); n++) {
            fileFullPath = String.format("%s/%s_%s%s.%s", fileDir, base, stamp, n > 1 ? "_" + n : "", file.type);
        }

        boolean res;
        if (file.isVideo()) {
            res = FileCopy.copy(fileSource, fileFullPath) && FileEnDecrypt.decryptVideo(fileFullPath, RP.Data.user.uid);
        } else {
            // images are decrypted as ImageDataFetcher reads them
            byte[] src = RP.Local.getFileByte(fileSource);
            byte[] des = src == null || src.length == 0 ? null : FileEnDecrypt.decryptByte(src, DatabaseManager.getInstance().Uid);
            res = des != null;
            if (res) {
                FileOutputStream fos = new FileOutputStream(fileFullPath);
                try {
                    fos.write(des);
                } finally {
                    fos.close();
                }
            }
        }
        if (!res) {
            new File(fileFullPath).delete();
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT < 30) {
                ContentValues values = new ContentValues();
                if (file.isVideo()) {
                    values.put(MediaStore.Video.Media.TITLE, new File(fileFullPath).getName());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + file.type);
                    values.put(MediaStore.Video.Media.DATA, fileFullPath);
                    ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    values.put(MediaStore.Images.Media.DATA, fileFullPath);
                    values.put("mime_type", "image/jpeg");
                    ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileFullPath)));
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().recordException(e);
        }
        NLog.i("export path:%s", fileFullPath);
        return true;
    }
}
