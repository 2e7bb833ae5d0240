/*
 * Imports files in batches through an ImportTask and keeps a persisted record of the pending
 * files. importFiles first adds the entries to a string set saved in SharedPreferences under
 * "bananas". If no batch is running, it fills the static files list and starts a task that reads
 * that list by index; otherwise it appends to the running batch. Progress goes out as
 * REP_N_FILE_ENCRYPTING messages, and per-file results go to the listener. When a batch completes,
 * entries added after the task's last read start a new batch. createThumbnail writes a JPEG
 * thumbnail for one source path.
 */
package com.tools.photoplus.common;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.request.RequestOptions;
import unnamed.ErrorLogger;

public class FileImport {
    /**
     * sets mirrors the persisted set. files is the current batch and is non-empty only while a
     * batch runs.
     */
    final static Set<String> sets = new HashSet();
    final static Vector<FileInfo> files = new Vector<>();

    public static void importFiles(List<FileInfo> files, FileImportListener listener){
        if(files == null){
            return ;
        }
        // The entries are persisted before they are queued. An empty list with no batch running
        // still starts a task that has nothing to import.
        add(files);
        // Holding this lock makes the check-and-start atomic with respect to other importFiles
        // calls and to the drain in onComplete.
        synchronized (FileImport.files) {
        if(FileImport.files.size() == 0) {
            FileImport.files.addAll(files);
            ImportTask task = new ImportTask() {
                // index is the read position in the shared list. Entries appended by importFiles
                // land after it, and getNext picks them up if they arrive before it reaches the
                // end.
                int index = 0;

                @Override
                public FileInfo getNext() {
                    if (index < FileImport.files.size())
                        return FileImport.files.get(index++);
                    else
                        return null;
                }

                @Override
                public void onStart(FileInfo fileInfo) {
                    // The total is the current size, which grows as files are appended. The
                    // position comes from indexOf, which finds the first equal entry.
                    MessageCenter.sendMessage(Event.REP_N_FILE_ENCRYPTING, new ProgressInfo(FileImport.files.size(), FileImport.files.indexOf(fileInfo)));
                    listener.onOneStart(fileInfo);

                    NLog.i("fileimport start:%s", fileInfo.path);
                }

                @Override
                public void onFinish(FileInfo fileInfo) {
                    listener.onOneFinish(fileInfo);
                }

                @Override
                public void onProgress(FileInfo fileInfo, int progress) {
                    listener.onProgress(fileInfo, progress);
                }

                @Override
                public void onError(FileInfo fileInfo, Exception e) {
                    listener.onError(fileInfo, e);
                    NLog.i("import sp onError:%s ", fileInfo);

                    // In this code, only the error path removes an entry from the persisted set.
                    FileImport.remove(fileInfo);
                }

                @Override
                public void onComplete() {
                    // Sends a finished progress message, waits one second on the calling thread,
                    // and then sends it again with the extra flag set to true.
                    MessageCenter.sendMessage(Event.REP_N_FILE_ENCRYPTING, new ProgressInfo(FileImport.files.size(), FileImport.files.size()));
                    try {Thread.sleep(1000);}catch (InterruptedException e1){}
                    MessageCenter.sendMessage(Event.REP_N_FILE_ENCRYPTING, new ProgressInfo(FileImport.files.size(), FileImport.files.size(), true));

                    List<FileInfo> rest;
                    synchronized (FileImport.files) {
                        // Example: the task has read 5 entries, so index is 5, and 2 more arrive
                        // before this lock is taken. The size is then 7 and rest holds entries 5
                        // and 6. Clearing under the same lock lets the next importFiles start a
                        // fresh batch.
                        rest = new Vector<>(FileImport.files.subList(index, FileImport.files.size()));
                        FileImport.files.clear();
                    }

                    listener.onFinish();
                    // Files appended after the last getNext go into a new batch.
                    if (!rest.isEmpty() && !listener.isCanceled()) FileImport.importFiles(rest, listener);
                }

                @Override
                public boolean isCanceled() {
                    return listener.isCanceled();
                }
            };
            // A position of -1 marks the batch as started before any file has begun.
            MessageCenter.sendMessage(Event.REP_N_FILE_ENCRYPTING, new ProgressInfo(FileImport.files.size(), -1));
            task.start();
        }else{
            FileImport.files.addAll(files);
        }
        }
    }

    public static boolean isRunning() {
        // Reads the size without taking the lock.
        return files.size()>0;
    }

    /**
     * GIFs use their first frame, and failures are logged and swallowed. Other files are loaded
     * through Glide and centre-cropped to a square with a side of UIUtil.width/3, so a width of
     * 1080 gives 360 px. get() blocks until loading finishes, and a loading failure escapes as
     * ExecutionException.
     */
    public static void createThumbnail(String srcpath, String tarpath) throws ExecutionException, InterruptedException {
        NLog.i("fileimport srcpath:%s\n tarpath:%s",srcpath,tarpath);
        if(srcpath!=null && srcpath.toLowerCase().endsWith(".gif")){
            try {
                Bitmap b = BitmapUtils.loadGifFirstBitmap(srcpath);
                FileOutputStream fos = new FileOutputStream(tarpath);
                b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            }catch (Exception e){
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }
        }else {

            Bitmap b = Glide.with(YMApplication.getInstance().getApplicationContext()).asBitmap().load("file://" + srcpath).centerCrop().apply(new RequestOptions().override(UIUtil.width / 3, UIUtil.width / 3)).submit().get();
            try {
                File f = new File(tarpath);
                FileOutputStream fos = new FileOutputStream(f);
                b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                ErrorLogger.getInstance().logException(e);
            }catch (Error e){
                e.printStackTrace();
                ErrorLogger.getInstance().logException(e);
            }
        }
    }


    public static void add(List<FileInfo> local_file){
        // Nothing is persisted for a mock user.
        if(RP.Data.isMockUser())return;
        synchronized (sets) {
            NLog.i("import sp totle.size:%d",sets.size());
            try {
                SharedPreferences.Editor ew = UserData.getPreference(YMApplication.getInstance()).edit();
                for (FileInfo f : local_file) {
                    // Entries are keyed by toSPString, so two FileInfos with the same string
                    // collapse into one entry.
                    sets.add(f.toSPString());
                }
                // The whole set is rewritten on every call, and apply saves it asynchronously.
                ew.putStringSet("bananas",sets).apply();
            } catch (Exception e) {
                NLog.e(e);
            }
        }
    }

    public static void remove(FileInfo local_file){
        if(RP.Data.isMockUser())return;
        synchronized (sets) {
            try {
                SharedPreferences.Editor ew = UserData.getPreference(YMApplication.getInstance()).edit();
                sets.remove(local_file.toSPString());
                ew.putStringSet("bananas", sets).apply();

                NLog.i("import sp onFinish:%s sets.size:%d", local_file.path, sets.size());
            } catch (Exception e) {
                NLog.e(e);
            }
        }
    }



    /**
     * The task calls the per-file callbacks for each file and onFinish once per batch. isCanceled
     * is also checked before the leftover entries are chained into a new batch.
     */
    public interface FileImportListener{

        void onOneStart(FileInfo fileInfo);

        void onOneFinish(FileInfo fileInfo);

        void onProgress(FileInfo fileInfo, int progress);

        void onError(FileInfo fileInfo, Exception e);

        void onFinish();

        boolean isCanceled();
    }
}
