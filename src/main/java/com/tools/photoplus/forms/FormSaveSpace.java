/*
 * Lists one album's media in a three-column grid, leaving out items whose name DatabaseManager
 * reports as already imported. onValue supplies a preset list or the album title. listPhotos
 * queries MediaStore for the album's videos and then its images, keeps existing files of
 * recognised types, and adds them to datas, which is re-sorted newest first after each add. Photo
 * additions notify the adapter through handler_recycler. After both queries, a delayed task sends
 * -1 so the grid scrolls back to the top.
 */
package com.tools.photoplus.forms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MediaAlbumItem;
import com.tools.photoplus.view.FItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormSaveSpace extends Form {


    /**
     * Shared list of FileInfo items, re-sorted with comparator after each add; listPhotos adds to
     * it while holding its lock.
     */
    List datas = new ArrayList();
    /**
     * Example: createTime values 1500 and 1999 both divide to 1, so they compare equal and keep
     * their insertion order, because Collections.sort is stable.
     */
    Comparator<FileInfo> comparator = new Comparator<FileInfo>() {
        @Override
        public int compare(FileInfo file, FileInfo newFiles) {
            // Newest first, at one-second granularity: items within the same whole second compare
            // equal.
            return Long.compare(newFiles.createTime / 1000, file.createTime / 1000);
        }
    };
    private View view;
    private RecyclerView recyclerView;
    /**
     * Counts every candidate passed to addPhoto or addVideo, including ones dropped as already
     * imported; it is only logged.
     */
    private int p_count;
    TextView tv_title;

    String title;

    /**
     * Sorts after each insert, so indexOf returns the item's sorted position. Example: with 5
     * items, an item landing last gets index 4 and posts notifyItemInserted(4), while landing at 2
     * posts notifyItemChanged(2). Nothing is posted before an adapter is set.
     */
    private void addPhoto(String path, long ctime) {
        p_count++;
        FileInfo item = FileInfo.fromFile(path);
        item.createTime = ctime;
        // Already imported items are counted but not added.
        if (DatabaseManager.getInstance().isImported(item.name)){
            return;
        }
        datas.add(item);
        sort();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            Message msg = handler_recycler.obtainMessage();
            msg.arg1 = datas.indexOf(item);
            msg.what = 10001;
            handler_recycler.sendMessage(msg);
        }
    }

    /**
     * Like addPhoto, but it also records the duration and sends no adapter notification.
     */
    private void addVideo(String path, int duration, long ctime) {
        p_count++;
        FileInfo item = FileInfo.fromFile(path);
        item.createTime = ctime;
        item.duration = duration;
        if (DatabaseManager.getInstance().isImported(item.name)){
            return;
        }
        datas.add(item);
        sort();
    }

    /**
     * Lowercases first, so the extension match ignores case; null returns false.
     */
    public static boolean isPic(String path) {
        if (path == null)
            return false;
        String filename = path.toLowerCase();
        if (filename.endsWith(".jpeg") || filename.endsWith(".jpg") || filename.endsWith(".png")
                || filename.endsWith(".bmp") || filename.endsWith(".tif") || filename.endsWith(".tiff")
                || filename.endsWith(".gif")
        )
            return true;
        return false;
    }

    public static boolean isVideo(String path) {
        return RP.Media.isVideo(path);
    }

    /**
     * Only a null path is filtered.
     */
    public boolean isFiltered(String path) {
        if (path == null)
            return true;
        return false;
    }

    /**
     * Resets p_count, then reads videos before images, each from MediaStore where the bucket
     * display name equals album. Rows whose file no longer exists are skipped. Any exception ends
     * the listing and is only logged.
     */
    public void listPhotos(final String album) {
        p_count = 0;
        try {
            ContentResolver mContentResolver = getContext().getContentResolver();
            String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION};
            String where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?";
            String[] where_value = new String[]{album};
            Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, where_value,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
            int path_index = cursor.getColumnIndex(projection[0]);
            int ctime_index = cursor.getColumnIndex(projection[1]);
            int prophet_index = cursor.getColumnIndex(projection[2]);
            boolean is_path_valid = false;
            synchronized (datas) {
                if (cursor.moveToFirst()) {
                    do {
                        final String path = cursor.getString(path_index);
                        long ctime = cursor.getLong(ctime_index);
                        // DURATION is in milliseconds, and integer division keeps whole seconds,
                        // so 2999 becomes 2.
                        final int duration = cursor.getInt(prophet_index) / 1000;
                        NLog.i("FormPhotoImport path:%s", path);
                        if (!isFiltered(path) && isVideo(path)) {
                            is_path_valid = new File(path).exists();
                            // continue in a do-while still runs moveToNext, so the loop advances
                            // to the next row.
                            if (!is_path_valid)
                                continue;
                            addVideo(path, duration, ctime);
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
            where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
            where_value = new String[]{album};
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, where_value,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            path_index = cursor.getColumnIndex(projection[0]);
            ctime_index = cursor.getColumnIndex(projection[1]);
            is_path_valid = false;
            synchronized (datas) {
                if (cursor.moveToFirst()) {
                    do {
                        final String path = cursor.getString(path_index);
                        long ctime = cursor.getLong(ctime_index);
                        if (!isFiltered(path) && isPic(path)) {
                            is_path_valid = (new File(path)).exists();
                            if (!is_path_valid)
                                continue;
                            addPhoto(path, ctime);
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            // After both queries, it adds grid spacing when more than 3 items exist, then sends -1
            // so the handler scrolls to the top.
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    if (datas.size() > 3) {
                        if (recyclerView != null)
                            recyclerView.addItemDecoration(new FItemDecoration());
                    }
                    Message msg = handler_recycler.obtainMessage();
                    msg.arg1 = -1;
                    handler_recycler.sendMessage(msg);
                }
            }, 100);
            NLog.i("Photo db count:%d", p_count);
        } catch (Exception e) {
            NLog.e(e);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once, and the title is applied only then, so onValue must deliver the
        // album before the first call for the title to show.
        if (view == null) {
            view = inflater.inflate(R.layout.form_save_space_album, null);
            tv_title = view.findViewById(R.id.text_album_title);
            tv_title.setText(title);
            recyclerView = ViewIndect(view, R.id.recycleview);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                }
            });
        }

        return view;
    }

    /**
     * Uses the no-argument Handler, so messages run on the looper of the thread that created the
     * form.
     */
    Handler handler_recycler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.arg1;
            // -1 means the list is complete: scroll back to the top
            if (index == -1) {
                if (recyclerView != null)
                    recyclerView.scrollToPosition(0);
            } else {
                // A position equal to the last index is reported as an insert; any other position
                // as a change at that index.
                if ((datas.size() - 1) == index) {
                    recyclerView.getAdapter().notifyItemInserted(index);
                } else
                    recyclerView.getAdapter().notifyItemChanged(index);
            }

        }
    };

    @Override
    public void onValue(Object value) {
        // A list is appended without sorting; an album item only sets the title.
        if (value instanceof List) {
            datas.addAll((List) value);
        }
        if (value instanceof MediaAlbumItem) {
            this.title = ((MediaAlbumItem) value).displayName;
            int size = ((MediaAlbumItem) value).photoList.size();
        }
    }


    public void sort() {
        Collections.sort(datas, comparator);
    }
}
