/*
 * Shows the photos and videos of one media album in a three-column grid, lets the user pick items,
 * and either passes the picks on for import or deletes local copies of the synced ones. onValue
 * supplies the items in one of two ways: as a ready list, or as an album item whose empty photo
 * list starts a low-priority thread running listPhotos. That scan queries MediaStore for the
 * album's videos, then its images. Each file found is posted to the main thread, appended to datas
 * and re-sorted newest first. handler_recycler turns photo additions and the end of the scan into
 * adapter updates. Picks are kept as grid positions in checked_list, which the click handlers read
 * back into datas.
 */
package com.tools.photoplus.forms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MediaAlbumItem;
import com.tools.photoplus.view.FItemDecoration;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class FormPhotoImprot extends Form implements PhotoClickListener, Runnable {
    /**
     * Counts every path handed to addVideo or addPhoto in a scan, including videos later skipped
     * as already imported. It is static, so all instances share one counter, and listPhotos resets
     * it to zero.
     */
    static int p_count;
    RecyclerView recyclerView;
    View view_none;
    TextView text_title;
    String title;
    View view;
    Button btn_import;
    /**
     * Backing list for the grid. It is re-sorted on each scanned addition, so an item's position
     * can change as later items arrive.
     */
    List<FileInfo> datas = new ArrayList<>();
    /**
     * Holds the grid positions of selected items, boxed, in the order they were picked.
     */
    List<Integer> checked_list = new ArrayList<>();
    NativeView nativeView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. arg1
     * carries either -1, the end-of-scan signal from listPhotos, or the index a newly added photo
     * landed at. what is set by the senders but never read here.
     */
    Handler handler_recycler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int pos = message.arg1;
            if (pos == -1) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            } else if (datas.size() - 1 == pos) {
                recyclerView.getAdapter().notifyItemInserted(pos);
            } else {
                // sorted in before other rows, so the rows after it moved
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    private static final String TAG = "FormPhotoImprot";
    private static final String TAG_SYNC = "sync_check";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The hierarchy is built once and cached in view, so later calls skip the grid setup
        // below. The ad view lookup after this block still runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.form_photo_import, null);
            text_title = (TextView) ViewIndect(view, R.id.text_album_title);
            recyclerView = (RecyclerView) ViewIndect(view, R.id.recycleview);
            view_none = ViewIndect(view, R.id.form_album_list_none);

            text_title.setText(title == null ? "" : title);
            btn_import = (Button) view.findViewById(R.id.btn_import);

            // Three columns, which the padding switch in onBindViewHolder matches through position
            // % 3.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // An addition is announced after later ones may have landed, so a layout pass
                    // can see more items than it was told of.
                    try {

                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        // layout errors are ignored
                    }
                }
            });
            // Only items already present from onValue count here. For a scanned album the list is
            // still empty at this point, and listPhotos adds the decoration later if none is
            // attached yet.
            if (datas.size() > 3)
                recyclerView.addItemDecoration(new FItemDecoration());
            recyclerView.setAdapter(new RecyclerView.Adapter() {

                @Override
                public int getItemCount() {
                    // Besides returning the count, this toggles the empty-state view and the
                    // import button each time the grid asks, so both follow the list's size.
                    int count = datas == null ? 0 : datas.size();
                    view_none.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    btn_import.setEnabled(!(count == 0));
                    return count;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    PhotoHolder holder = (PhotoHolder) viewHolder;
                    // The boxed position is compared by equals, so a selection stored earlier as
                    // an Integer matches here.
                    holder.onBind(position, FormPhotoImprot.this,
                            checked_list.contains(new Integer(position)));
                    FileInfo fileInfo = datas.get(position);
                    boolean _isvideo = fileInfo.isVideo();
                    holder.text_duration.setVisibility(_isvideo ? View.VISIBLE : View.INVISIBLE);
                    // Scanned video durations are in seconds. The text is cleared otherwise so a
                    // recycled holder does not keep a previous item's duration.
                    if (fileInfo.duration > 0) {
                        holder.text_duration.setText(fileInfo.getFormatDurtion());
                    } else {
                        holder.text_duration.setText("");
                    }

                    // Splits 3 pixels of gap between neighbouring columns. Column 0 gets right 2
                    // and column 1 left 1, which gives 3. Column 1 gets right 1 and column 2 left
                    // 2, which also gives 3. For example, position 4 has 4 % 3 = 1, so left = 1
                    // and right = 1. Top 1 plus bottom 2 gives the same 3 pixels between rows.
                    int left = 0, top = 1, right = 0, bottom = 2;
                    switch (position % 3) {
                        case 0:
                            right = 2;
                            break;
                        case 1:
                            left = 1;
                            right = 1;
                            break;
                        case 2:
                            left = 2;
                            break;
                    }
                    holder.itemView.setPadding(left, top, right, bottom);

                    // When isDetached reports true, no thumbnail request is made, and the holder
                    // keeps only the state set above.
                    if (isDetached())
                        return;
                // Files typed gif load as animated GIFs from a File. Other files load from the
                // path string with a cross-fade. Both requests use the application context, so
                // Glide ties them to the application's lifecycle rather than this screen's, and
                // both skip the disk cache.
                if("gif".equals(fileInfo.type)){

                    com.bumptech.glide.Glide.with(YMApplication.getInstance().getApplicationContext()).asGif()
                            .apply(new RequestOptions().placeholder(R.drawable.pic_def).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(new File(datas.get(position).path))
                            .into(holder.imageView);
                }
                else
                    com.bumptech.glide.Glide.with(YMApplication.getInstance().getApplicationContext())
                            .load(datas.get(position).path).transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().placeholder(R.drawable.pic_def).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(holder.imageView);


            }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view1 = View.inflate(getContext(), R.layout.view_photo, null);
                    return new PhotoHolder(view1);
                }
            });
            recyclerView.setOnTouchListener(touch_listener);
        }

        // Runs on every call, cached view or not. payType 3 hides the ad here, and the callback
        // checks payType again before showing it on first display.
        nativeView = (NativeView) ViewIndect(view, R.id.native_view);
        nativeView.setCallback(new NativeView.NoOpCallback() {
            @Override
            public void onFirstShowAd() {
                super.onFirstShowAd();
                if (RP.Data.user.payType == 3)
                    return;
                nativeView.setVisibility(View.VISIBLE);
            }

        });

        if (RP.Data.user.payType != 3)
            nativeView.loadAdNow();
        else
            nativeView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Uses the newest-first comparator below. It runs after every single addition, so datas stays
     * ordered while the scan is still going.
     */
    public void sort() {
        Collections.sort(datas, comparator);
    }

    /**
     * Deletes the local file and thumbnail of each given item. The filter returns false for every
     * entry and is used only to visit each file in the user folder, keying it by the part of its
     * name before the first dot. A dot at index 0 or 1 means no key, so names such as "a.jpg" are
     * never matched. Two files with the same key keep only the later-visited one in the map.
     */
    private void deleteLocalFiles(List<FileInfo> files) {
        File dir_usrs = new File(RP.Local.getLocalUserPath());
        Map<String, File> files_exists = new HashMap<>();

        dir_usrs.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String file_name = file.getName();
                int xid = file_name.indexOf('.');
                if (xid > 1) {
                    String id = file_name.substring(0, xid);
                    files_exists.put(id, file);
                }
                return false;
            }
        });

        List<String> fids = new ArrayList<>();
        for (FileInfo f : files) {
            fids.add(f.Id);
        }

        // Removing the entry from the map means an id listed twice deletes its file only once. The
        // thumbnail path is checked for every id whether or not a main file was found.
        for (String _id : fids) {
            //删除文件
            if (files_exists.containsKey(_id)) {
                File file = files_exists.remove(_id);
                file.delete();
            }
            //删除文件缩略图
            File file_thumb = new File(RP.Local.getLocalThumbFilePath(_id));
            if (file_thumb.exists()) {
                file_thumb.delete();
            }
        }
    }

    /**
     * Called on the scan thread. The counter rises before the imported check, so skipped videos
     * are still counted. No handler message is sent from here.
     */
    private void addVideo(String _path, int duration, long time, Uri uri) {
        p_count++;
        FileInfo fileInfo = FileInfo.fromFile(_path, uri);
        fileInfo.createTime = time;
        fileInfo.duration = duration;

        // Videos are matched against imported ones by file name alone.
        if (DatabaseManager.getInstance().isImported(fileInfo.name)) {
            return;
        }
        // datas is changed on the main thread alone, where the grid reads it.
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                datas.add(fileInfo);
                sort();
            }
        }, 0);
    }

    /**
     * Photos are added without the imported check that addVideo makes.
     */
    private void addPhoto(String _path, long time, Uri uri) {
        p_count++;
        FileInfo fileInfo = FileInfo.fromFile(_path, uri);
        fileInfo.createTime = time;
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                datas.add(fileInfo);
                sort();

                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    Message msg = handler_recycler.obtainMessage();
                    // Looked up after sort, so arg1 is the index the photo ended up at, not where
                    // it was appended.
                    msg.arg1 = datas.indexOf(fileInfo);
                    msg.what = 10001;
                    handler_recycler.sendMessage(msg);
                }
            }
        }, 0);
    }

    /**
     * Matches extensions case-insensitively; for example "IMG_1.JPG" becomes "img_1.jpg" and
     * passes on ".jpg". Null is rejected.
     */
    public static boolean isPic(String filename) {
        if (filename == null)
            return false;
        filename = filename.toLowerCase();
        if (filename.endsWith(".jpeg")
                || filename.endsWith(".jpg")
                || filename.endsWith(".png")
                || filename.endsWith(".bmp")
                || filename.endsWith(".tif")
                || filename.endsWith(".tiff")
                || filename.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    public static boolean isVideo(String filename) {
        return RP.Media.isVideo(filename);
    }

    /**
     * Runs on the thread started by onValue. Each query is limited to the bucket whose display
     * name equals the argument and is ordered by DATE_TAKEN descending. Every item is still
     * re-sorted into datas on arrival, so that order only sets the order in which items are
     * posted.
     */
    public void listPhotos(String BUCKET_DISPLY_NAME) {
        p_count = 0;
        Cursor cursor = null;
        try {
            ContentResolver cr = getContext().getContentResolver();
            String[] projection = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,};
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?",
                    new String[]{BUCKET_DISPLY_NAME}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            int dataIndex = cursor.getColumnIndex(projection[0]);
            int timeIndex = cursor.getColumnIndex(projection[1]);
            int durationIndex = cursor.getColumnIndex(projection[2]);
            int _idIndex = cursor.getColumnIndex(projection[3]);

            synchronized (datas) {
                if (cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(dataIndex);
                        long _id = cursor.getLong(_idIndex);
                        // Builds a content Uri from the row id, alongside the raw DATA path, for
                        // FileInfo.fromFile.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, _id);
                        long time = cursor.getLong(timeIndex);
                        int duration = cursor.getInt(durationIndex);
                        // MediaStore stores duration in milliseconds; integer division turns 65400
                        // into 65 seconds, dropping the fraction.
                        duration = duration / 1000;
                        NLog.i("FormPhotoImport path:%s", data);
                        if (!isFiltered(data) && isVideo(data)) {
                            File file = new File(data);
                            // In a do-while loop, continue jumps to the moveToNext condition, so a
                            // missing file skips just this row.
                            if (!file.exists())
                                continue;
                            addVideo(data, duration, time, uri);

                        }
                    }
                    while (cursor.moveToNext());
                }
            }
            // Closed here because the cursor variable is reused by the image query. The catch then
            // closes whichever cursor is still open.
            cursor.close();


            projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media._ID,};
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                    new String[]{BUCKET_DISPLY_NAME}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            int imgIndex = cursor.getColumnIndex(projection[0]);
            int imgTimeIndex = cursor.getColumnIndex(projection[1]);
            int imgIdIndex = cursor.getColumnIndex(projection[2]);

            synchronized (datas) {
                if (cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(imgIndex);
                        long _id = cursor.getLong(imgIdIndex);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
                        long time = cursor.getLong(imgTimeIndex);
                        if (!isFiltered(data) && isPic(data)) {
                            File file = new File(data);
                            if (!file.exists())
                                continue;
                            addPhoto(data, time, uri);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();


            // Posted with a 100 ms delay. It adds the grid decoration once more than three items
            // are present and only when none is attached yet, then sends -1 so the handler scrolls
            // to the top.
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    if (datas.size() > 3) {
                        if (recyclerView != null && recyclerView.getItemDecorationCount() == 0)
                            recyclerView.addItemDecoration(new FItemDecoration());
                    }

                    Message msg = handler_recycler.obtainMessage();
                    msg.arg1 = -1;
                    handler_recycler.sendMessage(msg);
                }
            }, 100);

            NLog.i("Photo db count:%d", p_count);
        } catch (Exception e) {
            // A null cursor or any other failure ends the whole scan; the open cursor is closed
            // and the failure is logged.
            if (cursor != null)
                cursor.close();
            NLog.e(e);
        }

    }

    @Override
    public void onPush(boolean isAnim) {
        // Marks this form as a top-level form whenever it is pushed.
        setFormtype(FormType.FORM_TOP);
    }

    /**
     * Rejects only null paths; every non-null path passes.
     */
    public boolean isFiltered(String path) {
        if (path == null)
            return true;
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.btn_import:
                if (checked_list.size() > 0) {
                    // For example, with a maximum of 50 and 51 picks, a toast showing 50 is sent
                    // and nothing is imported.
                    if (checked_list.size() > DatabaseManager.getInstance().get_import_one_files_count_max()) {
                        String tips = String.format(getContext().getString(R.string.tip_import_max_out),
                                DatabaseManager.getInstance().get_import_one_files_count_max());
                        sendMessage(Event.REQ_TOAST, tips);
                        return;
                    }

                    FBEvent.addFbEvent("importFileCount", "count", checked_list.size());
                    // Copies are built in pick order from the items now at the stored positions.
                    List<FileInfo> _datas = new ArrayList<>();
                    for (Integer i : checked_list) {
                        _datas.add(FileInfo.fromFile(datas.get(i)));
                    }
                    sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_STACK, _datas);
                    FBEvent.addFbEvent("importFromAlbum");
                }
                break;
            case R.id.btn_save_space:
                if (checked_list.size() > 0) {

                    // Only items flagged isSynced have their local copies deleted; unsynced picks
                    // are left alone.
                    List<FileInfo> sel_files = new ArrayList<>();
                    for (Integer integer : checked_list) {
                        FileInfo fileInfo = FileInfo.fromFile(datas.get(integer));
                        if(fileInfo.isSynced){
                            sel_files.add(fileInfo);
                        }
                    }
                    deleteLocalFiles(sel_files);
                }
                break;
        }
    }

    /**
     * Toggles one position. isCheck is the state before the tap, which is why the overlay
     * visibility below uses its opposite. At the cap only new picks are refused; for example, with
     * a maximum of 3 and three picked, tapping a fourth item shows the toast, while tapping a
     * picked one still clears it.
     */
    private void updateSelectItem(PhotoHolder holder, int position) {
        boolean isCheck = checked_list.contains(position);
        if (checked_list.size() >= DatabaseManager.getInstance().get_import_one_files_count_max() && !isCheck) {
            String tips = String.format(getContext().getString(R.string.tip_import_max_out),
                    DatabaseManager.getInstance().get_import_one_files_count_max());
            sendMessage(Event.REQ_TOAST, tips);
            return;
        }

        if (!isCheck)
            checked_list.add(position);
        else
            checked_list.remove(new Integer(position));
        holder.image_check.setVisibility(isCheck ? View.GONE : View.VISIBLE);
        holder.mask.setVisibility(isCheck ? View.GONE : View.VISIBLE);

        // The title shows the album name when nothing is picked, and otherwise the pick count.
        if (checked_list.size() == 0) {
            text_title.setText(title == null ? "" : title);
        } else {
            text_title.setText(String.format(getContext().getString(R.string.file_select_count),
                    checked_list.size()));
        }
    }

    @Override
    public void onClick(View view, PhotoHolder holder, int position) {
        //set file selected
        updateSelectItem(holder, position);
    }

    /**
     * True from a handled long press until the finger lifts, and read by touch_listener.
     */
    boolean isRecycler_longclick;
    boolean recycler_longclick;

    @Override
    public void onLongClick(View view, PhotoHolder holder, int position) {
        // Further long presses are ignored until touch_listener sees ACTION_UP.
        if (isRecycler_longclick) {
            return;
        }

        updateSelectItem(holder, position);
        isRecycler_longclick = true;

        // Reinstalls the same listener that onCreateView already set.
        recyclerView.setOnTouchListener(touch_listener);
    }

    Comparator<FileInfo> comparator = new Comparator<FileInfo>() {
        @Override
        public int compare(FileInfo o1, FileInfo o2) {
            // Sorts newest first at one-second granularity. For example, o1 at 5000 and o2 at 3000
            // become 5 and 3 seconds, so o1 comes first. Times within the same whole second
            // compare equal and keep their current order, since Collections.sort is stable.
            return Long.compare(o2.createTime / 1000, o1.createTime / 1000);
        }
    };

    /**
     * While a long press is active, every touch event is consumed, so the grid neither scrolls nor
     * passes on clicks. ACTION_UP ends that state, and ACTION_MOVE only logs coordinates. Without
     * an active long press, events pass through untouched.
     */
    View.OnTouchListener touch_listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!isRecycler_longclick)
                return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    isRecycler_longclick = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                NLog.i("x:%f y:%f longPress:%b", event.getX(), event.getY(), isRecycler_longclick);
                    break;
            }

            return true;
        }
    };

    @Override
    public void onValue(Object val) {
        // A list is appended as given. An album item sets the title and either reuses its
        // preloaded photo list or, when that list is empty, scans MediaStore by the album's
        // display name.
        if (val instanceof List) {
            datas.addAll((List<FileInfo>) val);
        } else if (val instanceof MediaAlbumItem) {
            MediaAlbumItem item = (MediaAlbumItem) val;
            title = item.displayName;
            if (item.photoList.size() == 0) {


                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The scan starts after a 50 ms pause on a minimum-priority thread. An
                            // interrupt during the pause is printed and the scan still runs.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        listPhotos(item.displayName);

                    }
                };
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            } else {
                datas.addAll(item.photoList);
            }
        }
    }

    @Override
    public void run() {
        // RecyclerView throws IllegalStateException if notified while computing a layout, so the
        // refresh is skipped in that case rather than deferred.
        if (!recyclerView.isComputingLayout()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
