/*
 * Lists the device's media albums by querying MediaStore for images and then for videos, grouping
 * rows by bucket display name into MediaAlbumItem entries held in albumList, with albumMap as a
 * name index. onPush starts a background thread that runs listGroup and falls back to listAlbums
 * only when listGroup reports no rows. Both scans feed addGroup or addAlbum, which post the
 * touched row's index to handler so the RecyclerView adapter is notified on the handler's thread.
 * Tapping an album sends FORM_PHOTO_IMPORT with that item, and complete() resets an album's count
 * when a file list comes back. A native ad view is loaded unless the user's payType is 3.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MediaAlbumItem;
import com.tools.photoplus.view.DividerItemDecoration;
import com.tools.photoplus.view.MediaAlbumHolder;
import com.tools.photoplus.view.MediaAlbumListener;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import unnamed.AdManager;

public class FormAlbumList extends Form
        implements MediaAlbumListener, FileListener {

    private static final String TAG = "FormAlbumList";

    private TextView text_title;
    private RecyclerView recyclerView;
    /**
     * albumList keeps albums in adapter order and also serves as the lock for both collections;
     * albumMap maps a bucket name to the same item object, so each name gets at most one album.
     */
    private List<MediaAlbumItem> albumList = new Vector<>();
    private Map<String, MediaAlbumItem> albumMap = new Hashtable<>();
    private NativeView nativeView;

    /**
     * Case-insensitive extension check: "IMG_1.JPG" lowercases to "img_1.jpg" and matches, while a
     * null path or a ".gif" path gives false.
     */
    public static boolean isPic(String path) {
        if (path == null) return false;
        path = path.toLowerCase();

        if (path.endsWith(".jpeg") || path.endsWith(".jpg")
                || path.endsWith(".png") || path.endsWith(".bmp")
                || path.endsWith(".tif") || path.endsWith(".tiff")) {
            return true;
        }
        return false;
    }

    public static boolean isVideo(String path) {
        return RP.Media.isVideo(path);
    }

    /**
     * Scans images ordered by DATE_TAKEN, then videos, and hands each non-filtered row that has a
     * picture or video extension to addAlbum. Any exception, such as a null cursor, is logged and
     * ends the scan, but albums added before it stay in the list.
     */
    private void listAlbums() {
        Log.i(TAG, "listAlbums: ");
        try {
            //相册
            ContentResolver contentResolver = getContext().getContentResolver();
            // Columns are read by position from this array, so the order of the entries must match
            // the index lookups below.
            String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

            String selection = null;
            String[] selectionArgs = null;

            Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN);
            int bukcetNameId = cur.getColumnIndex(projection[0]);
            int dataId = cur.getColumnIndex(projection[1]);
            // getColumnIndexOrThrow throws when the column is missing, which sends control to the
            // catch block and skips both scans.
            int idIndex = cur.getColumnIndexOrThrow(projection[2]);

            if (cur.moveToFirst()) do {
                String fullPath = cur.getString(dataId);
                long id = cur.getLong(idIndex);
                // Builds the item's content URI from its _ID; for example, id 42 becomes
                // EXTERNAL_CONTENT_URI with "/42" appended.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                if (!isFiltered(fullPath)) {
                    if (isPic(fullPath)) {
                        // Images always pass a duration of 0, which makes addAlbum set the album's
                        // videos flag to false.
                        addAlbum(cur.getString(bukcetNameId), fullPath, 0, uri);
                    }
                }
            } while (cur.moveToNext());
            cur.close();

            String[] videoProjection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
            Cursor vcur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_TAKEN);

            int vBukcetId = vcur.getColumnIndex(videoProjection[2]);
            int vidIndex = vcur.getColumnIndex(videoProjection[3]);

            if (vcur.moveToFirst()) {
                do {
                    String fullPath = vcur.getString(dataId);
                    long id = vcur.getLong(vidIndex);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    if (!isFiltered(fullPath)) {
                        if (isVideo(fullPath)) {
                            // MediaStore reports DURATION in milliseconds, and integer division
                            // turns it into whole seconds; for example, 12500 becomes 12.
                            addAlbum(vcur.getString(bukcetNameId), fullPath, vcur.getInt(vBukcetId) / 1000, uri);
                        }
                    }
                } while (vcur.moveToNext());
            }
            vcur.close();
        } catch (Exception e) {
            NLog.e(e);
        }
    }

    /**
     * Runs the same two-pass scan, but images come newest-modified first and skip the extension
     * check, and rows go to addGroup, which only counts them. It returns true once any image row
     * is seen or the video cursor has a first row. If an exception is thrown, it still returns
     * whatever ret had reached.
     */
    private boolean listGroup() {
        Log.i(TAG, "listGroup: ");
        boolean ret = false;
        try {
            //相册
            ContentResolver contentResolver = getContext().getContentResolver();
            String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

            // An empty selection with null arguments applies no filter, so every row is returned.
            String selection = "";
            String[] selectionArgs = null;

            Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            int bukcetNameId = cur.getColumnIndex(projection[0]);
            int dataId = cur.getColumnIndex(projection[1]);
            int idIndex = cur.getColumnIndex(projection[2]);

            if (cur.moveToFirst()) do {
                String fullPath = cur.getString(dataId);
                long id = cur.getLong(idIndex);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                // ret is set before the filter check, so even rows that are filtered out make the
                // caller skip listAlbums.
                ret = true;
                if (!isFiltered(fullPath)) {
                    addGroup(cur.getString(bukcetNameId), fullPath, 0, uri);
                }
            } while (cur.moveToNext());
            cur.close();

            String[] videoProjection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID};
            Cursor vcur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    "",
                    null,
                    MediaStore.Images.Media.DATE_TAKEN);

            int vBukcetId = vcur.getColumnIndex(videoProjection[2]);
            int vidIndex = vcur.getColumnIndex(videoProjection[3]);
            if (vcur.moveToFirst()) {
                ret = true;
                do {
                    String fullPath = vcur.getString(dataId);
                    long id = vcur.getLong(vidIndex);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    if (!isFiltered(fullPath)) {
                        if (isVideo(fullPath)) {
                            addGroup(vcur.getString(bukcetNameId), fullPath, vcur.getInt(vBukcetId) / 1000, uri);
                        }
                    }
                } while (vcur.moveToNext());
            }
            vcur.close();
        } catch (Exception e) {
            NLog.e(e);
        }
        return ret;
    }

    /**
     * Under the albumList lock, finds or creates the album for albumName and builds a FileInfo for
     * the path, adding it to photoList only if DatabaseManager does not report its name as
     * imported. It then posts the album's index to handler. Example: the first "Camera" row, not
     * imported, creates an item with photoCount 1 at index albumList.size()-1. A second row that
     * is imported stays out of photoList, but photoCount still becomes 2.
     */
    public void addAlbum(String albumName, String imagePath, int duration, Uri uri) {
        synchronized (albumList) {
            // A null albumName makes Hashtable throw NullPointerException, which ends the caller's
            // scan in its catch block.
            if (albumMap.containsKey(albumName)) {
                MediaAlbumItem albumItem = albumMap.get(albumName);
                FileInfo p = FileInfo.fromFile(imagePath, uri);
                p.duration = duration;
                if (!DatabaseManager.getInstance().isImported(p.name)) {
                    albumItem.photoList.add(p);
                }
                albumItem.photoCount++;
                // The flag reflects only the most recent row added, so a video row followed by an
                // image row leaves it false.
                albumItem.videos = (duration > 0);
                Message message = handler.obtainMessage();
                // indexOf finds the existing row because albumMap and albumList share the same
                // item object.
                message.arg1 = albumList.indexOf(albumItem);
                handler.sendMessage(message);
            } else {
                MediaAlbumItem albumItem = new MediaAlbumItem();
                albumItem.displayName = albumName;
                albumItem.coverImage = imagePath;
                FileInfo p = FileInfo.fromFile(imagePath, uri);
                p.duration = duration;
                if (!DatabaseManager.getInstance().isImported(p.name)) {
                    albumItem.photoList.add(p);
                }
                albumItem.videos = (duration > 0);
                albumItem.photoCount = albumItem.photoList.size();
                albumList.add(albumItem);
                albumMap.put(albumItem.displayName, albumItem);

                Message message = handler.obtainMessage();
                message.arg1 = albumList.size() - 1;
                handler.sendMessage(message);
                Log.i(TAG, "addAlbum:  name:" + albumName);
            }
        }
    }

    /**
     * Counts rows per bucket without keeping any FileInfo entries. A new name creates an item with
     * photoCount 1 and this path as its cover, and each repeat of that name increments photoCount.
     * Either way, the album's index is posted to handler.
     */
    public void addGroup(String albumName, String imagePath, int duration, Uri uri) {
        synchronized (albumList) {
            if (!albumMap.containsKey(albumName)) {
                MediaAlbumItem albumItem = new MediaAlbumItem();
                albumItem.displayName = albumName;
                albumItem.coverImage = imagePath;

                FileInfo p = FileInfo.fromFile(imagePath, uri);
                p.duration = duration;
                albumItem.photoCount = 1;
                albumList.add(albumItem);
                albumMap.put(albumItem.displayName, albumItem);

                Message message = handler.obtainMessage();
                message.arg1 = albumList.size() - 1;
                handler.sendMessage(message);
            } else {
                MediaAlbumItem albumItem = albumMap.get(albumName);
                if (albumItem != null)
                    albumItem.photoCount++;

                Message message = handler.obtainMessage();
                message.arg1 = albumList.indexOf(albumItem);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Rejects only null paths; every non-null path passes.
     */
    public boolean isFiltered(String path) {
        if (path == null) return true;
        return false;
    }

    /**
     * The Handler is built without a Looper argument, so it runs on the looper of the thread that
     * constructs the form. Each message carries an album index in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the refresh when the form is hidden, the view is absent or RecyclerView is
            // mid-layout, because notifying during a layout pass throws IllegalStateException.
            if (isVisible() && recyclerView != null && !recyclerView.isComputingLayout()) {
                recyclerView.getAdapter().notifyItemChanged(msg.arg1);
            }
        }
    };

    @Override
    public void complete(Vector<FileInfo> pushList, MediaAlbumItem imageAlbumItem) {
        synchronized (albumList) {
            int index = albumList.indexOf(imageAlbumItem);
            imageAlbumItem.photoCount = pushList.size();
            if (recyclerView != null)
                recyclerView.getAdapter().notifyItemChanged(index);

        }
    }

    @Override
    public void onMediaAlbumClicked(View sender, MediaAlbumItem item) {
        NLog.i("onMediaAlbumClicked item:" + item.toString());
        setFormtype(FormType.FORM_ONLY);
        sendMessage(Event.FORM_PHOTO_IMPORT, item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            sendMessage(Event.REQ_FORM_BACK);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.form_album_list, null);
        text_title = ViewIndect(v, R.id.text_album_title);

        recyclerView = ViewIndect(v, R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = View.inflate(getContext(), R.layout.view_album_import, null);
                return new MediaAlbumHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // Returns without binding when position is past the current end of the list.
                if (albumList == null || albumList.size() <= position) return;

                MediaAlbumItem item = albumList.get(position);
                MediaAlbumHolder holder = (MediaAlbumHolder) viewHolder;
                holder.onBind(position, item, FormAlbumList.this);
                if (!isDetached()) {
                    // 设置图片视图
                    String imgPath = item.coverImage;
                    // The check is case-sensitive, so "a.GIF" takes the other branch. GIFs load as
                    // animations from a File with disk caching off; other paths load by string
                    // with a cross-fade. Both branches show pic_def until the load finishes.
                    if (imgPath.endsWith("gif")) {
                        // Loads through the application context, so Glide ties these requests to
                        // the application rather than to this form.
                        Glide.with(YMApplication.getInstance().getApplicationContext())
                                .asGif()
                                .load(new File(imgPath))
                                .apply(
                                        new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .placeholder(R.drawable.pic_def))
                                .into(holder.imageView);

                    } else {
                        Glide.with(YMApplication.getInstance().getApplicationContext()).load(imgPath).apply(
                                new RequestOptions().placeholder(R.drawable.pic_def))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.imageView);
                    }

                }
            }

            @Override
            public int getItemCount() {
                return albumList == null ? 0 : albumList.size();
            }
        });

        nativeView = ViewIndect(v, R.id.native_view);
        // The ad view becomes visible only when its first ad shows, and stays hidden for payType
        // 3.
        nativeView.setCallback(new NativeView.NoOpCallback() {
            @Override
            public void onFirstShowAd() {
                super.onFirstShowAd();
                if (RP.Data.user.payType == 3) return;
                nativeView.setVisibility(View.VISIBLE);
            }
        });
        // For payType 3, no ad is ever requested and the view is removed from layout.
        if (RP.Data.user.payType != 3) {
            nativeView.loadAdNow();
        } else {
            nativeView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onValue(Object value) {
    }

    @Override
    public void onPush(boolean bPop) {
        setFormtype(FormType.FORM_TOP);
        Log.i(TAG, "onPush: ");
        if (!RP.Data.isVip()) {

            AdManager.getInstance().showAd(getActivity(), "FormAlbumList");
        }

        if (!bPop) {

            // The scan runs off the calling thread; its results reach the UI only through handler
            // messages.
            Thread t = new Thread() {
                @Override
                public void run() {
                    // listAlbums runs only when listGroup found no rows or failed before seeing
                    // any.
                    if (!listGroup()) {
                        listAlbums();
                    }
                }
            };
            t.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
