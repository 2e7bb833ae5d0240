/*
 * File helpers: copy one path to another with an optional source delete and a free-space check,
 * delete a file or a whole directory tree, report the free bytes on the data partition, and copy
 * the content behind a Uri through the ContentResolver. Both copy methods catch their I/O
 * exceptions and report failure as false.
 */
package com.tools.photoplus.common;

import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Paths that differ only in letter case count as the same file, and the method returns true
     * without copying.
     */
    public static boolean copy(String mFile, String tFile, boolean delSource) {
        NLog.i("FileUtils copy from:%s to :%s",mFile,tFile);
        if (mFile.equalsIgnoreCase(tFile)) {
            return true;
        }
        File filef = new File(mFile);
        File filet = new File(tFile);
        // An existing target counts as success without comparing contents. With delSource, the
        // source is still deleted, leaving only the existing target.
        if (filet.exists()) {
            NLog.i("FileUtils copy filet exist");
            if (delSource && filef.exists()) {
                filef.delete();
            }
            return true;
        }
        if (filef.exists()) {
            NLog.i("FileUtils copy filef exist");
            File pfile = filet.getParentFile();
            if(pfile!=null && !pfile.exists()){
                pfile.mkdirs();
            }
            try {
                long need_file_size = filef.length();
                // The source size is checked against free space on the data directory, whatever
                // the target's location. For example, a 50 MB source with 40 MB free shows a toast
                // and returns false. The parent directories have already been created at this
                // point.
                long sdcard_size = getAvailableInternalMemorySize();
                if(sdcard_size<need_file_size){
                    MessageCenter.sendMessage(Event.REQ_TOAST,R.string.sdcard_outofmemory);
                    NLog.i("存储空间不足:  free:%d  import file:%d",sdcard_size,need_file_size);
                    return false;
                }
                FileInputStream fis = new FileInputStream(filef);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filet);
                    byte[] b = new byte[65536];
                    int i = 0;
                    // The loop copies in 64 KB chunks and stops when read returns -1 at end of
                    // stream.
                    while ((i = fis.read(b)) > 0) {
                        fos.write(b, 0, i);
                    }
                } finally {
                    // The nested finally closes the input stream even if closing the output stream
                    // throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        fis.close();
                    }
                }
                NLog.i("FileUtils copy success");

                if (delSource) {
                    try {
                        filef.delete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // After any failure past the space check, the partly written target is removed.
                filet.delete();
                return false;
            }
        }
        NLog.i("FileUtils filef 不存在");
        return false;
    }



    /**
     * A null, empty or missing path counts as already deleted. Directories are emptied depth
     * first, and failures on their children are ignored. The result reflects only the final
     * delete, which fails if anything is left inside.
     */
    public static boolean deleteFile(String path) {

        if (path == null || path.length() == 0) {
            return true;
        }

        File file = new File(path);
        if (!file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        // A path that exists but is neither a file nor a directory is reported as not deleted.
        if (!file.isDirectory()) {
            return false;
        }

        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteFile(f.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // availableBlocks is a long, so the product is computed in long arithmetic. For example,
        // 1000 blocks of 4096 bytes gives 4,096,000.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * There is no free-space check here, and an existing target is overwritten. A null descriptor
     * or any I/O failure is logged and returns false, leaving whatever was already written.
     */
    public static boolean copy(Uri u, String f_to) {
        NLog.i("copy from uri to:%s",f_to);
        ParcelFileDescriptor fd = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fd = YMApplication.getInstance().getContentResolver().openFileDescriptor(u,"r");
            fis = new FileInputStream(fd.getFileDescriptor());
            fos = new FileOutputStream(f_to);
            // Copies through a 1 KB buffer.
            byte[] b = new byte[1024];
            int i = 0;
            while ((i = fis.read(b))>0){
                fos.write(b,0,i);
            }
            // The finally block closes these streams again, which has no effect on streams that
            // are already closed.
            fis.close();
            fos.close();
            return true;
        }catch (Exception e){
            NLog.e(e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                NLog.e(e);
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                NLog.e(e);
            }
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (Exception e) {
                NLog.e(e);
            }
        }

    }
}
