/*
 * Shows a swipeable full-screen preview of the items a PhotoListener supplies, with a top bar
 * showing the position out of the total and a bottom bar of actions: move, share, delete, export
 * and sync. The listener arrives through onValue before the view is built. onCreateView then reads
 * the listener's current index and count, and setData installs a PagerAdapter that asks the
 * listener for each page's path, type and FileInfo. Page changes keep item_current_index, the top
 * bar text and the sync indicator in step. Share and export copy the stored file to another
 * location and decrypt the copy there on a worker thread, while sync and re-download start
 * Firebase Storage tasks whose handles are kept so onPause or the cancel button can stop them.
 */
package com.tools.photoplus.forms;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FileUtils;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.flows.FileCopy;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MAlarm;
import com.tools.photoplus.model.MFile;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.PhotoListener;
import com.tools.photoplus.view.PopSyncing;
import com.tools.photoplus.view.UICommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.google.firebase.storage.UploadTask;
import unnamed.CrashReporter;
import com.google.firebase.storage.FileDownloadTask;

/**
 * Acts both as a Form, which talks to other screens through sendMessage events, and as the pager's
 * own page-change listener, so a swipe updates the index and bars directly.
 */
public class FormPicPreview extends Form implements ViewPager.OnPageChangeListener {
    private ViewPager mpager;
    LinearLayout linearLayout_edit, linearLayout_topbar,layout_sync;
    TextView topbar_txt,text_sync;
    PhotoListener photoAapter;
    View view;
    /**
     * Zero-based index of the page being shown. It is copied from the listener when the view is
     * first created, then moved by onPageSelected and clamped by file-removal events; it can
     * become -1 once the list is empty.
     */
    int item_current_index;
    /**
     * Cached page count. The adapter's getCount returns this value instead of asking the listener,
     * so it must be refreshed before notifyDataSetChanged or the pager would keep the old size.
     */
    int item_count;
    /**
     * Handle of the download started by syncFile or syncFileOnPlayError, kept so the cancel button
     * and onPause can cancel it; it is cleared to null after a cancel.
     */
    FileDownloadTask downloadTask;
    /**
     * Handle of the upload started by syncFile, cancelled and cleared the same way as the download
     * handle.
     */
    UploadTask uploadTask;
    /**
     * Maps each video's local path to its FileInfo. It is filled as video pages are instantiated,
     * so syncFileOnPlayError can turn a path that failed to play back into its record. A repeated
     * path overwrites the earlier entry, and entries stay after their page is destroyed.
     */
    public HashMap<String,FileInfo> videoMap = new HashMap<>();
    ImageView image_sync;
    List<MAlarm> alarms;
    /**
     * True while the top and bottom bars are visible; each tap on a byte page flips it.
     */
    boolean barIsShow = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned as is on later calls, so a second
        // onCreateView skips all setup and keeps the pager and its adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.form_pic_preview, null);
            mpager = (ViewPager) view.findViewById(R.id.pic_preview_pager);
            // A 15 dp gap between pages, converted to pixels through the screen density; for
            // example, a density of 3.0 gives 45 px.
            int pageMargin = (int) (getContext().getResources().getDisplayMetrics().density * 15);
            mpager.setPageMargin(pageMargin);
            mpager.addOnPageChangeListener(this);
            image_sync = (ImageView) view.findViewById(R.id.image_sync);
            topbar_txt = (TextView) view.findViewById(R.id.form_pic_preview_topbar_txt);
            // At this point the index and count still hold their field values, so a fresh instance
            // briefly reads "1 of 0". setData overwrites the text once real values are known and
            // the list is not empty.
            topbar_txt.setText(String.format(getContext().getString(R.string.form_pic_preview_txt), item_current_index + 1,item_count));
            linearLayout_edit = (LinearLayout) view.findViewById(R.id.form_pic_preview_edit);
            linearLayout_topbar = (LinearLayout) view.findViewById(R.id.form_pic_preview_topbar);
            layout_sync = (LinearLayout)view.findViewById(R.id.form_pic_preview_sync);
            text_sync = (TextView) view.findViewById(R.id.text_sync);
            // Without a listener from onValue, no adapter is set and the pager stays empty.
            if(photoAapter!=null){
                item_current_index = photoAapter.getCurrentIndex();
                item_count = photoAapter.getCount();
                setData();
                // For listeners that do not report isByte, the edit bar is made INVISIBLE, which
                // hides it but keeps its layout space.
                if(!photoAapter.isByte()){
                    linearLayout_edit.setVisibility(View.INVISIBLE);
                }
            }

        }
        return view;
    }


    /**
     * Installs a new adapter on every call, then jumps to the saved index. setCurrentItem has to
     * follow setAdapter, or the pager would open on page 0.
     */
    private void setData() {
        mpager.setAdapter(new PagerAdapter() {
            private int mChildCount = 0;
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Returns 0 while no listener is set, and otherwise the cached item_count rather
                // than a live count.
                if (photoAapter == null) {
                    return 0;
                }
                return item_count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Both flags are asked per page: isByte selects tap-to-toggle bars and MFile-based
                // loading, and isVideo shows the play button over the image.
                final boolean isByte = photoAapter
                        .isByte();
                final boolean isvideo = photoAapter.isVideo(position);
                View imageLayout = View.inflate(container.getContext(), R.layout.form_pic_preview_viewpager, null);
                PhotoView image = (PhotoView) imageLayout.findViewById(R.id.form_pic_preview_viewpager_photo);
                ImageButton btn = (ImageButton) imageLayout.findViewById(R.id.form_pic_preview_viewpager_btn);
                final String path = photoAapter.getPath(position);
                NLog.i("pic path:%s", path);
                if (isByte) {
                    // A tap on the photo and a tap outside it toggle the bars the same way: hiding
                    // uses slide-out animations, while showing sets both bars VISIBLE at once.
                    image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            if (barIsShow) {
                                // The flag flips right away, although hideBar only sets the bars
                                // to GONE when their animations end.
                                hideBar();
                                barIsShow = false;
                            } else {
                                linearLayout_edit.setVisibility(View.VISIBLE);
                                linearLayout_topbar.setVisibility(View.VISIBLE);
                                barIsShow = true;
                            }
                        }
                        public void onOutsidePhotoTap() {
                            if (barIsShow) {
                                hideBar();
                                barIsShow = false;
                            } else {
                                linearLayout_edit.setVisibility(View.VISIBLE);
                                linearLayout_topbar.setVisibility(View.VISIBLE);
                                barIsShow = true;
                            }
                        }
                    });
                }
                if (isvideo) {
                    btn.setVisibility(View.VISIBLE);
                    final String vedio_path = photoAapter.getVideoPath(position);
                    final FileInfo info = photoAapter.getFileInfo(position);
                    // Recorded when the page is built, so a later play failure reported only by
                    // path can be mapped back to this FileInfo.
                    videoMap.put(vedio_path,info);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The form switches to FORM_ONLY before checking. Each toast exit
                            // below switches back to FORM_TOP before returning.
                            setFormtype(FormType.FORM_ONLY);
                            // A FileInfo stored under this global key is compared by its local
                            // path. If it points at this same video, the form shows the
                            // video_syncing toast and does not play it.
                            Object fileinfo = FlowBox.getGlobalValue("#fileinfo");
                            if (fileinfo != null && fileinfo instanceof FileInfo) {
                                FileInfo fileInfo = (FileInfo) fileinfo;
                                String storageLocation = RP.Local
                                        .getLocalFilePath(fileInfo);
                                if (storageLocation.equals(vedio_path)) {
                                    setFormtype(FormType.FORM_TOP);
                                    sendMessage(Event.REQ_TOAST, R.string.video_syncing);
                                    return;
                                }
                            }
                            // The record is read again at click time, using the position captured
                            // when this page was built.
                            FileInfo info = photoAapter.getFileInfo(position);
                            if (vedio_path == null) {
                                setFormtype(FormType.FORM_TOP);
                                sendMessage(Event.REQ_TOAST, R.string.form_video_play_fail);
                                return;
                            } else if (isVideoValible(info, vedio_path)) {
                                sendMessage(Event.FORM_VIDEO_PLAY, vedio_path);
                            } else {
                                click("视频破损对话框", "弹窗");
                                // This dialog cannot be cancelled: one of the two buttons is
                                // chosen (re-download, or play the file anyway), unless a re-lock
                                // closes it.
                                dialog = new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.video_err_tip)
                                        .setPositiveButton(R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        click("视频破损对话框", "下载");
                                                        // reload=true makes syncFile delete the local copy
                                                        // and download again, even when the record does not
                                                        // say a download is needed.
                                                        syncFile(info, true);
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setNegativeButton(R.string.btn_cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        click("视频破损对话框", "取消");
                                                        // Lets the user play the local file anyway, despite
                                                        // the size mismatch.
                                                        sendMessage(Event.FORM_VIDEO_PLAY, vedio_path);
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    });

                }
                // Non-byte paths are handed straight to Glide with its default caching.
                if (!isByte) {
                    Glide.with(YMApplication.getInstance().getApplicationContext()).load(path).into(image);
                } else {
                    // With no path, the page gets no view: a toast is sent and null is returned
                    // instead of an added layout.
                    if(path==null){
                        FBEvent.addFbEvent("FormPicPreview: path = null");
                        sendMessage(Event.REQ_TOAST,getResources().getString(R.string.form_video_play_fail));
                        return null;
                    }
                    // GIFs load as animations with no disk cache. All other byte files use DATA
                    // caching, which keeps the fetched source bytes on disk.
                    if(path.endsWith(".gif")){
                        Glide.with(YMApplication.getInstance().getApplicationContext())
                                .asGif()
                                .load(new MFile(path))
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.pic_def))
                                .into(image);
                    }else{
                        Glide.with(YMApplication.getInstance().getApplicationContext())
                                .load(new MFile(path))
                                .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .placeholder(R.drawable.pic_def))
                                .into(image);
                    }

                }
                // The scale type is set after the load request is issued, and it applies to every
                // page type.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageLayout);
                return imageLayout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void notifyDataSetChanged() {
                mChildCount = getCount();
                super.notifyDataSetChanged();
            }
            @Override

            public int getItemPosition(Object object) {
                // POSITION_NONE for every object makes each notifyDataSetChanged destroy and
                // rebuild all live pages. Removals, finished downloads and onPush refreshes rely
                // on this to show new data.
                return POSITION_NONE;
            }
        });

        // With an empty list, or an index of -1, the pager stays on its default page and neither
        // the sync indicator nor the top bar is updated.
        if (item_current_index > -1 && item_count > 0) {
            mpager.setCurrentItem(item_current_index);
            updateSyncButton();
            updatetopbarText(item_current_index);
        }
    }

    public void updatetopbarText(int position) {
        // Skipped once the form is detached, when its context may no longer be there to format the
        // text.
        if (!isDetached())
            topbar_txt.setText(String.format(getContext().getString(R.string.form_pic_preview_txt), position + 1,item_count));

    }

    /**
     * Slides the top bar up and the bottom bar down. Each bar is set to GONE only when its own
     * animation ends, so it stays laid out while it moves.
     */
    public void hideBar() {
        Animation topAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        Animation bottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout_topbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        linearLayout_topbar.startAnimation(topAnim);

        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout_edit.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        linearLayout_edit.startAnimation(bottomAnim);

    }



    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Ignores positions at or past the cached count, so no FileInfo is asked for beyond it.
        if (position >= item_count)
            return;
        this.item_current_index = position;
        updateSyncButton();
        updatetopbarText(position);
    }
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private void updateSyncButton() {
        // The same bound check as in onPageSelected, because setData also calls this.
        if (item_current_index >= item_count) {
            return;
        }
        FileInfo fileInfo = photoAapter.getFileInfo(item_current_index);
        updateSyncButton(fileInfo);
    }

    private void updateSyncButton(FileInfo fileInfo) {
        if(fileInfo==null)
            return;
        // The indicator appears only for videos larger than the configured maximum file size. For
        // example, with a limit of 100, a video of size 150 shows it, while a video of size 50 or
        // any photo hides it.
        if(fileInfo.isVideo() && fileInfo.size > RP.Data.get_max_file_size()){
            layout_sync.setVisibility(View.VISIBLE);
            // A pending transfer in either direction takes precedence over isSynced. A large video
            // that is neither pending nor synced hides the indicator.
            if (fileInfo.isNeedUpload() || fileInfo.isNeedDownload()) {
                image_sync.setBackgroundResource(R.drawable.form_pic_preview_syncing);
                text_sync.setText(R.string.form_pic_preview_sync);
            } else if (fileInfo.isSynced) {
                image_sync.setBackgroundResource(R.drawable.form_pic_preview_synced);
                text_sync.setText(R.string.form_pic_preview_synced);
            } else {
                layout_sync.setVisibility(View.GONE);
            }
        }else{
            layout_sync.setVisibility(View.GONE);
        }



    }

    @Override
    public void onValue(Object value) {
        // Only PhotoListener values are taken; anything else keeps the current listener. It has to
        // arrive before the first onCreateView for the pager to be filled.
        if (value != null && value instanceof PhotoListener) {
            this.photoAapter = (PhotoListener) value;
        }
    }

    /**
     * Set once the last item is gone and a back request is sent, so that later removal events
     * return at once instead of touching an empty pager.
     */
    boolean hadfree = false;
    @Override
    public boolean onMessage(Event event, Object body) {
        switch (event) {
            case REP_FILE_REMOVE_FROM_ALBUM:
                if (hadfree)
                    return false;
                if (mpager == null || mpager.getAdapter() == null)
                    return false;
                // Re-reads the count, then clamps the index to the new last position. For example,
                // showing index 4 of 5 with one item removed gives a count of 4 and an index of 3;
                // with no items left the index becomes -1.
                item_count = photoAapter.getCount();
                if (item_current_index >= item_count - 1) {
                    item_current_index = item_count - 1;
                }
                // Because getItemPosition always returns POSITION_NONE, this rebuilds every page
                // from the listener's updated data.
                mpager.getAdapter().notifyDataSetChanged();
                NLog.i("REP_FILE_CHANGED changed....");
                // With nothing left, the form asks to go back and returns before setCurrentItem
                // could be given -1.
                if(item_count==0){
                    hadfree = true;
                    sendMessage(Event.REQ_FORM_BACK);
                    return false;
                }
                // Re-enables the pager that move and delete disabled while their request was
                // pending.
                mpager.setEnabled(true);
                mpager.setCurrentItem(item_current_index);
                updatetopbarText(item_current_index);
                return true;
            case REQ_FORM_BACK:
                // While the sync popup is visible, the back request is consumed here, so the user
                // stays until the transfer ends or is cancelled.
                if (PopSyncing.isShowing()) {
                    NLog.i("PopSyncing.isShowing()  return true;");
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view in the layout is routed here by its id.
        int id = v.getId();
        if (id == R.id.form_pic_preview_move) {
            try {

                // Move sends a list of one file id to the album list form and disables the pager
                // until a removal event enables it again. Any exception while building the request
                // is only logged.
                int item = mpager.getCurrentItem();
                if (item == -1)
                    return;
                FileInfo fileInfo = photoAapter.getFileInfo(item);
                if (fileInfo == null)
                    return;
                String fileid = fileInfo.Id;
                List<String> list = new ArrayList<>();
                list.add(fileid);
                mpager.setEnabled(false);
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_FB_ALBUM_LIST, list);
            } catch (Exception ex) {
                NLog.i("move file error:%s", ex);
            }

        } else if (id == R.id.form_pic_preview_share) {
            // Share runs on a new thread because it copies and decrypts the whole file before
            // offering it.
            new Thread(){
                @Override
                public void run() {
                    sendMessage(Event.REQ_WAITTING_SHOW);
                    FileInfo file = photoAapter.getFileInfo(mpager.getCurrentItem());
                    if (file == null) {
                        sendMessage(Event.REQ_TOAST, R.string.share_fail);
                        sendMessage(Event.REQ_WAITTING_HIDE);
                        return;
                    }
                    String source = RP.Local.getLocalFilePath(file);
                    // One temp name per file type is reused, and any earlier copy with that name
                    // is deleted first, so a previous share of the same type is replaced.
                    String destination = RP.Local.temppath + "/temp." + file.type;
                    File temp = new File(destination);
                    if (temp.exists())
                        temp.delete();
                    boolean res = FileCopy.copy(source,destination);
                    if (res) {
                        // The copy is decrypted in place with the user's uid, for photos as well
                        // as videos; the stored original is not touched.
                        res = FileEnDecrypt.decryptVideo(destination, RP.Data.user.uid);
                        if (res) {
                            Intent intent = new Intent();
                            Uri uri = null;
                            // From API 24, file URIs cannot be handed to other apps, so a
                            // FileProvider content URI with read permission is used; older
                            // versions pass the plain file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(getContext(),
                                        "com.example.vault.fileProvider", temp);
                            } else {
                                uri = Uri.fromFile(new File(destination));
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType(file.isVideo() ? "video/*" : "image/*");
                            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_to)));
                        }
                    }
                    // A failure in either the copy or the decrypt step shows the share_fail toast;
                    // the wait indicator is hidden on every path.
                    if (!res) {
                        sendMessage(Event.REQ_TOAST, R.string.share_fail);
                    }
                    FBEvent.addFbEvent("shareFile");
                    sendMessage(Event.REQ_WAITTING_HIDE);
                }
            }.start();


        } else if (id == R.id.form_pic_preview_delete) {
            if (photoAapter == null)
                return;
            // The confirmation dialog deletes by item_current_index, which onPageSelected keeps
            // equal to the page shown.
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.delete_photo_confirm)
                    .setPositiveButton(R.string.btn_sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FileInfo fileInfo = photoAapter.getFileInfo(item_current_index);
                                    if (fileInfo == null)
                                        return;
                                    String fileid = fileInfo.Id;
                                    if (fileid == null)
                                        return;
                                    mpager.setEnabled(false);
                                    List<String> list = new ArrayList<>();
                                    list.add(fileid);
                                    sendMessage(Event.REQ_FILE_DEL, list);
                                    // When the only item is deleted, the form goes back at once
                                    // instead of waiting for the removal event.
                                    if(item_count == 1){
                                        sendMessage(Event.REQ_FORM_BACK);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
        } else if (id == R.id.btn_back) {
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        } else if (id == R.id.btn_sync_cancel) {
            // cancel the running transfers
            if (uploadTask != null) {
                // Each handle is cleared after cancel so that onPause does not cancel it again;
                // the popup is hidden even when no task was running.
                uploadTask.cancel();
                uploadTask = null;
            }
            if (downloadTask != null) {
                downloadTask.cancel();
                downloadTask = null;
            }
            PopSyncing.hide();
        } else if (id == R.id.form_pic_preview_sync) {//同步按钮
            // With reload=false, syncFile uploads or downloads only when the record says it is
            // needed, and otherwise does nothing.
            FileInfo info = photoAapter.getFileInfo(mpager.getCurrentItem());
            syncFile(info,false);
        }else if(id !=R.id.pic_preview_pager){
            if (id == R.id.form_pic_preview_export) {
                // Export is refused while any sync is in progress.
                if(RP.Data.isSyncing){
                    sendMessage(Event.REQ_TOAST, R.string.video_syncing);
                    return;
                }
                new FDialog.Builder(getContext())
                        .setContentView(R.layout.dialog_export_choise)
                        .addButtonListener(R.id.btn_export, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the export runs on a new
                                // thread because it copies and decrypts the whole file.
                                new Thread(){
                                    public void run() {
                                        do_export();
                                    };
                                }.start();
                            }
                        })
                        .addButtonListener(R.id.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }

        }
    }
    /**
     * Shows the export-done dialog when do_export posts an empty message. It is built with the
     * no-argument constructor, so it handles messages on the looper of the thread that created the
     * form.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            UICommon.showExportDialog();
        }
    };
    /**
     * Public DCIM and Pictures roots, used from API 30 to decide whether a file's original folder
     * can be reused.
     */
    final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    final String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    /**
     * Copies the stored file to a public folder, decrypts it there, registers it with the media
     * store, then reports the result. The finally block hides the wait indicator on every path,
     * including the early returns and the catches.
     */
    private void do_export() {
        try{
            sendMessage(Event.REQ_WAITTING_SHOW);
            String fileDir;
            FileInfo file= null;
            boolean res=false;
            try {
                file = photoAapter.getFileInfo(mpager.getCurrentItem());
                if (file == null) {
                    sendMessage(Event.REQ_TOAST, R.string.export_fail);
                    return;
                }
                String fileSource = RP.Local.getLocalFilePath(file);
                if (!new File(fileSource).exists()) {
                    sendMessage(Event.REQ_TOAST, R.string.export_fail);
                    return;
                }
                // A file with no recorded original path goes to DCIM/Camera.
                if(TextUtils.isEmpty(file.path)){
                    fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
                }else{
                    // Otherwise the original folder is reused; for example, a path of
                    // /storage/emulated/0/Pictures/Trip/a.jpg gives
                    // /storage/emulated/0/Pictures/Trip.
                    fileDir = file.path.substring(0, file.path.lastIndexOf("/"));
                    // From API 30 only original folders under DCIM or Pictures are kept. Any other
                    // folder is replaced by DCIM/Camera, so a file from
                    // /storage/emulated/0/Download/x.jpg goes to the DCIM/Camera folder.
                    if(Build.VERSION.SDK_INT>=30  ){
                        if(!file.path.startsWith(dcimPath)&&!file.path.startsWith(picturePath) ){
                            fileDir = dcimPath + "/Camera/";
                        }
                    }
                }
                Log.i("export_check", "dir_export: " + fileDir);
                File fileTarget = new File(fileDir);
                if(!fileTarget.exists())
                    fileTarget.mkdirs();
                // A timestamp to the millisecond, used both as the fallback name and as the suffix
                // that avoids name clashes.
                String name = new SimpleDateFormat("yyyyMMdd_HHmmssSSS")
                        .format(new Date());
                // The original name is kept when known; otherwise the name is the timestamp with
                // the file type as its extension, such as <timestamp>.mp4.
                String fileName = TextUtils.isEmpty(file.name)?String.format("%s.%s", name,file.type):file.name;
                String fileFullPath = String.format("%s/%s", fileDir, fileName);
                NLog.i("export path:%s", fileFullPath);
                Log.i("export_check", "info.path: " + file.path);
                File targetFile = new File(fileFullPath);
                // An existing file is never overwritten: the timestamp is inserted before the
                // extension, so a.jpg becomes a_<timestamp>.jpg when the type is jpg.
                if (targetFile.exists()) {
                    fileFullPath = String.format("%s/%s_%s.%s", fileDir,
                            fileName.substring(0, fileName.lastIndexOf(".")), name, file.type);
                    NLog.i("file_export exists:%s", fileFullPath);
                    targetFile = new File(fileFullPath);
                }
                // Decrypt runs only if the copy succeeded, and res carries the outcome of
                // whichever step ran last.
                res = FileCopy.copy(fileSource, fileFullPath);
                if (res) {
                    res = FileEnDecrypt.decryptVideo(fileFullPath, RP.Data.user.uid);
                }
                // Photos and videos are registered separately. Below API 30 a MediaStore row is
                // inserted directly, and on all versions a media-scan broadcast is sent for the
                // new path. A failure here is reported but does not fail the export.
                if (res && !file.isVideo()) {
                    try {
                        Log.i("export_check", "导出图片: ");
                        if(Build.VERSION.SDK_INT<30){
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, targetFile.getAbsolutePath());
                            // The MIME type is set to image/jpeg for every exported photo,
                            // whatever its stored type.
                            values.put("mime_type", "image/jpeg");
                            getContext().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        getContext().sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + fileFullPath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // report the exception
                        CrashReporter.getInstance().recordException(e);
                    }
                } else if (res) {
                    try {
                        Log.i("export_check", "导出视频: ");
                        if(Build.VERSION.SDK_INT<30) {
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Video.Media.TITLE, targetFile.getName());
                            // The video MIME type is built from the stored type; for example, a
                            // type of mp4 gives video/mp4.
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + file.type);
                            values.put(MediaStore.Video.Media.DATA, fileFullPath);
                            getContext().getContentResolver().insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        getContext().sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + fileFullPath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(Event.REQ_TOAST, R.string.export_fail);
                CrashReporter.getInstance().recordException(e);
                return;
            }
            // A failed copy or decrypt shows the export_fail toast and skips the done dialog.
            if (!res) {
                sendMessage(Event.REQ_TOAST, R.string.export_fail);
                return;
            }
            // If the user chose never to see the export dialog, a toast replaces it. Otherwise the
            // handler shows the dialog on its own thread.
            if (RP.Data.isExportDialogAppearNever()) {
                sendMessage(Event.REQ_TOAST, R.string.export_finish);
                return;
            }
            handler.sendEmptyMessage(0);

        }catch (Exception e) {
        // Any other exception is printed, reported to the crash reporter and shown as export_fail;
        // the finally block still hides the wait indicator.
        e.printStackTrace();
        sendMessage(Event.REQ_TOAST, R.string.export_fail);
        CrashReporter.getInstance().recordException(e);
        return;
    }finally {
            sendMessage(Event.REQ_WAITTING_HIDE);
        }


    }

    @Override
    public void onPause() {
        // Leaving the screen cancels unfinished transfers; a task that is already complete is left
        // as it is.
        if (uploadTask != null && !uploadTask.isComplete()) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (downloadTask != null && !downloadTask.isComplete()) {
            downloadTask.cancel();
            downloadTask = null;
        }

        super.onPause();
    }

    @Override
    public boolean isAutoRotate() {
        return true;
    }

    @Override
    public boolean isScreen() {
        return true;
    }

    @Override
    public void onPush(boolean audit) {
        // The form always returns to FORM_TOP. When audit is true, all pages are rebuilt from the
        // listener, and any exception there, such as a missing adapter, is ignored.
        this.setFormtype(FormType.FORM_TOP);
        if (audit) {
            try {
                if (mpager != null)
                    mpager.getAdapter().notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is applied 100 ms after resume, using getStatusColor.
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                UICommon.setStatusbarColor(getStatusColor());
            }
        },100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NLog.i("zzz FormPicPreview onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NLog.i("zzz FormPicPreview onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        NLog.i("zzz FormPicPreview onStop");
    }

    @Override
    public int getStatusColor() {
        return Color.BLACK;
    }

    /**
     * Treats a local video as intact when its size is within 20 of the recorded size. For example,
     * with a recorded 1000, a local 985 passes and a local 970 fails.
     */
    public boolean isVideoValible(FileInfo info,String vedio_path){
        FileInfo localFileInfo = FileInfo.fromFile(vedio_path);
        NLog.i("source file.size:%d  local.size:%d", info.size,localFileInfo.size);
        return Math.abs(localFileInfo.size - info.size) <= 20;
    }

    /**
     * Uploads when the record needs an upload; otherwise downloads when it needs one or when
     * reload is set; otherwise does nothing. Results arrive through ObjectListener callbacks: opt
     * 0 carries a percent, 1 an error code, and 2 success.
     */
    private void syncFile(final FileInfo info,boolean reload) {
        if (info == null)
            return;
        if (info.isNeedUpload()) {
            // The upload goes ahead only when getSyncV returns 0; any other value shows the
            // sync_space_out toast instead.
            if (RP.Data.getSyncV() == 0) {
                FBEvent.addFbEvent("manualSync");
                PopSyncing.show(getActivity());
                uploadTask = DatabaseManager.getInstance().syncOneFile(
                        info, new DatabaseManager.ObjectListener() {
                            @Override
                            public void block(Object opt, Object res) {
                                // Once the form is detached, a callback only closes the popup.
                                if (isDetached()) {
                                    PopSyncing.hide();
                                    return;
                                }
                                int upLoadStatus = (int) opt;
                                switch (upLoadStatus) {
                                    case 0:
                                        // Progress is not shown while the form is hidden, but the
                                        // transfer keeps running.
                                        if (isDetached() || !isVisible())
                                            return;
                                        // For example, a res of 42 shows the sync_percent text
                                        // followed by "42%".
                                        PopSyncing
                                                .setProgress(String.format(
                                                        "%s %d%s",
                                                        YMApplication
                                                                .getInstance()
                                                                .getString(
                                                                        R.string.sync_percent),
                                                        (int) res, "%"));
                                        break;
                                    case 1:
                                        PopSyncing.hide();
                                        int code = (int) res;
                                        // Codes 3 and 4 get their own toasts; any other error code
                                        // is only logged.
                                        if (code == 3) {
                                            sendMessage(Event.REQ_TOAST,
                                                    R.string.net_error);
                                        } else if (code == 4) {
                                            if (!isDetached()) {
                                                sendMessage(Event.REQ_TOAST,
                                                        R.string.sync_fail);
                                            }
                                        }
                                        NLog.i("upload error");
                                        break;
                                    case 2:
                                        // On success the in-memory record is marked synced and the
                                        // indicator is redrawn from it.
                                        info.isSynced = true;
                                        PopSyncing.hide();
                                        updateSyncButton(info);
                                        NLog.i("upload success");
                                        break;
                                }
                            }
                        });
            } else {
                sendMessage(Event.REQ_TOAST, R.string.sync_space_out);
            }
        } else if (info.isNeedDownload() || reload) { //must download
            // The local copy is deleted before the download starts, so a failed download leaves no
            // local file behind.
            FileUtils.deleteFile(RP.Local.getLocalFilePath(info));
            PopSyncing.show(getActivity());
            downloadTask = DatabaseManager.getInstance().downOneFile(info,
                    new DatabaseManager.ObjectListener() {
                        @Override
                        public void block(Object opt, Object res) {
                            if (isDetached()) {
                                PopSyncing.hide();
                                return;
                            }
                            int upLoadStatus = (int) opt;
                            switch (upLoadStatus) {
                                case 0:
                                    if (isDetached() || !isVisible())
                                        return;
                                    PopSyncing.setProgress(String.format(
                                            "%s %d%s", YMApplication
                                                    .getInstance()
                                                    .getString(
                                                            R.string.sync_percent),
                                            (int) res, "%"));
                                    break;
                                case 1:
                                    PopSyncing.hide();
                                    int code = (int) res;
                                    if (code == 3) {
                                        sendMessage(Event.REQ_TOAST, R.string.net_error);
                                    } else if (code == 4) {
                                        if (!isDetached()) {
                                            sendMessage(Event.REQ_TOAST, R.string.sync_fail);
                                        }
                                    }
                                    NLog.i("down load error");
                                    break;
                                case 2:
                                    info.isSynced = true;
                                    PopSyncing.hide();
                                    updateSyncButton(info);
                                    // Rebuilds the pages so that the downloaded file is loaded
                                    // again.
                                    mpager.getAdapter().notifyDataSetChanged();
                                    NLog.i("download success");
                                    // Tells other forms that the file is now available locally.
                                    sendMessage(Event.REP_FILE_DOWNLOAD_SUCCESS, info);
                                    break;
                            }
                        }
                    });
        }
    }
    /**
     * Takes a video path that failed to play and looks up its FileInfo in videoMap. It then
     * deletes the local copy, resets the decrypt_video preference and downloads the file again,
     * with the same progress and result handling as syncFile.
     */
    public void syncFileOnPlayError(String vedio_path){
        if(videoMap.size()>0 && videoMap != null){
            FileInfo info = videoMap.get(vedio_path);
            FileUtils.deleteFile(RP.Local.getLocalFilePath(info));
            SharedPreferences sharedPreferences = UserData
                    .getPreference(YMApplication.getInstance()
                            .getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The decrypt_video value in the user preferences is set to an empty string before the
            // new download starts.
            editor.putString("decrypt_video","");
            editor.apply();
            PopSyncing.show(getActivity());
            downloadTask = DatabaseManager.getInstance().downOneFile(info,
                    new DatabaseManager.ObjectListener() {
                        @Override
                        public void block(Object opt, Object res) {
                            if (isDetached()) {
                                PopSyncing.hide();
                                return;
                            }
                            int upLoadStatus = (int) opt;
                            switch (upLoadStatus) {
                                case 0:
                                    if (isDetached() || !isVisible())
                                        return;
                                    PopSyncing.setProgress(String.format(
                                            "%s %d%s", YMApplication
                                                    .getInstance()
                                                    .getString(
                                                            R.string.sync_percent),
                                            (int) res, "%"));
                                    break;
                                case 1:
                                    PopSyncing.hide();
                                    int code = (int) res;
                                    if (code == 3) {
                                        sendMessage(Event.REQ_TOAST, R.string.net_error);
                                    } else if (code == 4) {
                                        if (!isDetached()) {
                                            sendMessage(Event.REQ_TOAST, R.string.sync_fail);
                                        }
                                    }
                                    NLog.i("down load error");
                                    break;
                                case 2:
                                    info.isSynced = true;
                                    PopSyncing.hide();
                                    updateSyncButton(info);
                                    mpager.getAdapter().notifyDataSetChanged();
                                    NLog.i("download success");
                                    sendMessage(Event.REP_FILE_DOWNLOAD_SUCCESS, info);
                                    break;
                            }
                        }
                    });

        }

    }

}
