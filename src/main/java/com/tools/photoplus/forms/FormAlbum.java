/*
 * Shows one album's files as a three-column grid and lets the user preview, multi-select, move,
 * delete, export, sort and import them. onValue must supply the AlbumInfo before the first
 * onCreateView, because the title, layout manager and adapter are only built when header is
 * non-null. Selection lives in delete_list (ids) and checked_list (FileInfo objects);
 * clickEditButton and onSelected change it, and it is cleared when edit mode ends. Actions leave
 * the form through sendMessage events. Imports that lack a permission park their action in
 * permission_runnable until onPermissionResoult runs or drops it, and Google Drive picks come back
 * through onActivityResult.
 */
package com.tools.photoplus.forms;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.ObjectCallBack;
import com.tools.photoplus.common.UIStack;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.ProgressInfo;
import com.tools.photoplus.view.FBAlbumAdapter;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.FGridLayoutManager;
import com.tools.photoplus.view.FileHolder;
import com.tools.photoplus.view.PhotoListener;
import com.tools.photoplus.view.PopImportProgress;
import com.tools.photoplus.view.PopMenu;
import com.tools.photoplus.view.SlectedListener;
import com.tools.photoplus.view.UICommon;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdManager;

public class FormAlbum extends Form implements SlectedListener, UICommon.FeedbackCallback,
        View.OnClickListener, FloatingActionMenu.OnMenuToggleListener {
    private static final String TAG = "FormAlbum";
    RecyclerView recyclerView;
    FBAlbumAdapter<FileHolder> adapter;
    /**
     * Album being shown; set only by onValue. While it is null, onCreateView builds no grid, no
     * title and no adapter.
     */
    AlbumInfo header;
    TextView text_title;
    LinearLayout toolbar;
    /**
     * Refreshed from RP.Data.isMockUser() on every onPush.
     */
    boolean mock_user;
    /**
     * Inflated once and kept, so returning to this form reuses the same hierarchy and listeners
     * instead of building them again.
     */
    public View view;
    FloatingActionMenu btn_import;
    FloatingActionButton btn_camera, btn_add_photo;
    private FloatingActionButton btn_googledrive;
    /**
     * Action deferred until a permission is granted. The camera, import and Drive handlers set it
     * when their permission check fails; onPermissionResoult runs it on grant and clears it on
     * denial.
     */
    Runnable permission_runnable;

    /**
     * True while the overlay image and the tinted status bar are showing; blurBackground and
     * unblurBackground use it so each change is applied once.
     */
    boolean blurred = false;
    /**
     * Ad view placed in the form layout itself, separate from the in-grid ad row that displayAD
     * fills.
     */
    NativeView nativeView;

    /**
     * Ids of the files selected in edit mode. It drives move, delete and export and the count in
     * the title, and onBindViewHolder rebuilds each item's checked flag from it.
     */
    List<String> delete_list = new ArrayList<>();
    /**
     * FileInfo objects kept in step with delete_list by onSelected and cleared together with it.
     */
    List<FileInfo> checked_list = new ArrayList<>();

    RelativeLayout rootView;
    FrameLayout rootFrame;
    ImageView rootImageView;

    Button btn_save_space;
    LinearLayout shelterLayout;

    /**
     * Queue of UI actions, switched on in onResume and off in onPause; onActivityResult queues the
     * unsupported-file dialog here.
     */
    UIStack uistack = new UIStack();

    /**
     * True while multi-select edit mode is active; only clickEditButton flips it.
     */
    boolean editable = false;
    ImageButton btn_edit, btn_sort, btn_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and listeners are built only on the first call; later calls skip to the header ad
        // refresh below and return the same view.
        if(view == null){
            view = inflater.inflate(R.layout.form_album, null);
            text_title = (TextView) ViewIndect(view, R.id.text_album_title);
            recyclerView= (RecyclerView) ViewIndect(view, R.id.recycleview);
            toolbar = (LinearLayout) ViewIndect(view, R.id.tabbar);
            btn_import = (FloatingActionMenu) ViewIndect(view, R.id.btn_import);
            btn_add_photo = (FloatingActionButton) ViewIndect(view, R.id.action_import);
            btn_camera = (FloatingActionButton) ViewIndect(view, R.id.action_camera);
            btn_googledrive = (FloatingActionButton) ViewIndect(view, R.id.action_googledrive);
            btn_camera.setLabelColors(0, 0, 0);
            btn_add_photo.setLabelColors(0, 0, 0);
            btn_googledrive.setLabelColors(0, 0, 0);
            btn_camera.setOnClickListener(this);
            btn_add_photo.setOnClickListener(this);
            btn_googledrive.setOnClickListener(this);
            btn_save_space = (Button) ViewIndect(view, R.id.btn_save_space);
            rootView = (RelativeLayout) ViewIndect(view, R.id.ll_root);
            rootFrame = (FrameLayout) ViewIndect(view, R.id.fl_root);
            rootImageView = (ImageView) ViewIndect(view, R.id.iv_root);
            shelterLayout = (LinearLayout) ViewIndect(view, R.id.ll_shelter);
            btn_edit = (ImageButton) ViewIndect(view, R.id.text_edit);
            btn_sort = (ImageButton) ViewIndect(view, R.id.btn_sort);
            btn_back = (ImageButton) ViewIndect(view, R.id.btn_back);
            // Tapping the dimming overlay closes the import menu with animation; onMenuToggle then
            // removes the overlay.
            rootImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_import.close(true);
                }
            });

            btn_import.setOnMenuToggleListener(this);
            btn_import.setClosedOnTouchOutside(true);
            // A tap toggles the menu with animation and then calls blurBackground, which only
            // applies the tint while blurred is false.
            btn_import.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_import.toggle(true);
                    FormAlbum.this.blurBackground();
                }
            });

            // Without an album no layout manager or adapter is attached, so adapter stays null;
            // the sort handler, clickEditButton and onDestroy check for that.
            if(header != null){
                text_title.setText(header.getName(getContext()));
                FGridLayoutManager layout = new FGridLayoutManager(getContext(),3);
                layout.setOff(0);
                // Each file takes one of the three spans, so a row holds three files, while the ad
                // position fills a row on its own.
                layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // ad rows span the whole grid width
                        if(adapter.hasAd && adapter.getItemViewType(position) == 1)
                            return 3;
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(layout);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Adds 1 dp on every side of each cell, so the gap between two
                        // neighbouring cells is 2 dp.
                        outRect.left = outRect.right = outRect.top = outRect.bottom = TCommUtil.dip2px(getContext(), 1);
                    }
                });
                // The adapter is built over the album that DatabaseManager returns for header.Id;
                // onDestroy later passes the adapter to adapter.album.unregister.
                adapter = new FBAlbumAdapter<FileHolder>(DatabaseManager.getInstance().getAlbum(this.header.Id)){
                    @Override
                    public int getItemCount() {
                        // The count query doubles as a UI refresh: every time RecyclerView asks
                        // for the size, edit and sort are shown only when there is at least one
                        // item and edit mode is off, and the empty-state view appears only at
                        // count 0.
                        int count = super.getItemCount();
                        btn_edit.setVisibility(count > 0 && !editable ? View.VISIBLE : View.INVISIBLE);
                        btn_sort.setVisibility(count > 0 && !editable ? View.VISIBLE : View.INVISIBLE);
                        view.findViewById(R.id.view_photo_none).setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                        return count;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // When hasAd is set, exactly the position adIndex is the ad (type 1);
                        // every other position is a file (type 0).
                        if(adapter.hasAd && position == adapter.adIndex)
                            return 1;
                        return 0;
                    }

                    @Override
                    public void onBindViewHolder(FileHolder holder, int position) {
                        // Ad rows get the same holder type as photos; displayAD looks for a
                        // native_view inside the holder's item view.
                        if(getItemViewType(position) == 1){
                            displayAD((ViewGroup) holder.itemView);
                        }else{
                            FileInfo info = getRealItem(position);
                            // The checked flag is recomputed from delete_list on every bind, so a
                            // recycled holder shows the current selection and not one left over
                            // from another file.
                            info.checked = delete_list.contains(info.Id);
                            holder.onBind(info, position, editable, FormAlbum.this);
                        }
                    }

                    @NonNull
                    @Override
                    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // Both view types inflate view_alubm_photo; viewType is not consulted
                        // here.
                        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_alubm_photo, parent, false);
                        FileHolder holder = new FileHolder(view);
                        return holder;
                    }
                };

                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        // Scrolls to the first inserted item, so an import placed at position 0
                        // brings the grid back to the top.
                        recyclerView.scrollToPosition(positionStart);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        // When files leave the album, the form reports the removal and asks the
                        // adapter to reapply its sort.
                        sendMessage(Event.REP_FILE_REMOVE_FROM_ALBUM);
                        adapter.notifyDataSortChanged();
                    }
                });

                recyclerView.setAdapter(adapter);
                long t = System.currentTimeMillis();
                NLog.i("AD create time duration:%d", System.currentTimeMillis() - t);
            }

            //ad
            NLog.i("zzz FormAlbum:createNativeView");
            // Header ad; its callback reveals the view on the first shown ad unless the user's
            // payType is 3.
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
        }

        // Runs on every onCreateView, including reuse: with payType 3 the header ad is hidden,
        // with any other value an ad load starts now.
        if (nativeView != null) {
            if (RP.Data.user.payType != 3) {
                nativeView.loadAdNow();
            } else {
                nativeView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Fills an in-grid ad row: if the row holds a native_view it gets a callback that makes it
     * visible on the first shown ad and ignores clicks, then starts loading. Rows without that
     * view are left untouched, and no payType check is made here.
     */
    private void displayAD(View parent){
        NativeView nativeView = parent.findViewById(R.id.native_view);
        if(nativeView != null){
            nativeView.setCallback(new NativeView.NoOpCallback (){
                @Override
                public void onFirstShowAd() {
                    nativeView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onClickedAd(){
                }
            });
            nativeView.loadAdNow();
        }
    }

    /**
     * Logs a display event and shows the import tip dialog; because it is not cancelable, only its
     * OK button closes it, logging a close event first.
     */
    private void showNotSupportConfirm() {
        click("不支持文件对话框", "显示");
        new FDialog.Builder(getContext())
                .setContentView(R.layout.dialog_import_tip)
                .setCancelable(false)
                .addButtonListener(R.id.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        click("不支持文件对话框", "关闭");
                        dialogInterface.dismiss();
                    }
                }).create().show();;
    }

    /**
     * Toggles edit mode and brings the screen in line. Entering shows the bottom toolbar with a
     * 200 ms slide-in, hides the import menu and puts the selection count in the title. Leaving
     * hides the toolbar, shows the import menu, clears both selection lists and restores the album
     * name. Either way the adapter is refreshed so holders rebind with the new editable value, and
     * the back, edit and sort buttons are switched over.
     */
    private void clickEditButton(){
        editable = !editable;
        if(editable){
            int dur = 200;
            toolbar.setVisibility(View.VISIBLE);
            btn_import.setVisibility(View.GONE);
            // Stops any slide still running before starting a new one.
            toolbar.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            anim.setDuration(dur);
            toolbar.startAnimation(anim);
            // On entry delete_list is normally empty, so the title reads a count of 0; onLongClick
            // calls onSelected right after, which raises it to 1.
            text_title.setText(String.format(getContext().getString(R.string.file_select_count), delete_list.size()));
        }else{
            toolbar.setVisibility(View.GONE);
            btn_import.setVisibility(View.VISIBLE);
        }

        btn_edit.setVisibility(editable ? View.INVISIBLE : View.VISIBLE);
        if(!editable){
            delete_list.clear();
            checked_list.clear();
            if(header != null)
                text_title.setText(header.getName(getContext()));
        }
        if(adapter != null)
            adapter.notifyDataSortChanged();

        btn_back.setImageResource(editable ? R.drawable.btn_cancel_cam : R.drawable.btn_back);
        btn_sort.setVisibility(editable ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Dispatches by view id. Several branches call back into this method with the text_edit view,
     * so they toggle edit mode exactly as the edit button does.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Outside edit mode back leaves the form; inside edit mode it only ends edit mode.
        if(id == R.id.btn_back) {
            if(!editable){
                editable = false;
                sendMessage(Event.REQ_FORM_BACK);
            }else{
                clickEditButton();
            }
        }else if(id == R.id.text_edit){
            clickEditButton();
        }else if(id == R.id.tab_move){
            if(delete_list.size()>0){
                // The ids are copied before sending because the edit-mode toggle right after
                // clears delete_list, and the copy keeps the sent list intact.
                List<String> ids = new ArrayList<>();
                for (String id2 : delete_list) {
                    ids.add(id2);
                }
                // Each branch that opens another form first sets FORM_ONLY; onPush sets FORM_TOP
                // again when this form returns.
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_FB_ALBUM_LIST, ids);
                onClick(this.view.findViewById(R.id.text_edit));
            }
        }else if(id == R.id.tab_del){
            if(delete_list.size()>0){
                // Deletion asks first: only the positive button sends REQ_FILE_DEL with a copy of
                // the ids and ends edit mode; cancel does nothing and leaves the selection in
                // place.
                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.delete_photo_confirm)
                        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<String> ids = new ArrayList<>();
                                for (String id2 : delete_list) {
                                    ids.add(id2);
                                }
                                sendMessage(Event.REQ_FILE_DEL, ids);
                                FormAlbum.this.onClick(FormAlbum.this.view.findViewById(R.id.text_edit));
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .show();
            }
        }else if(id == R.id.action_camera){
            // For each of the three import actions the menu is closed without animation and the
            // overlay is removed before anything else happens.
            btn_import.close(false);
            unblurBackground();
            // If the check returns false, the camera launch is stored for onPermissionResoult to
            // run once the permission is granted.
            if (!RP.Permission.checkCameraPermission(getActivity())) {
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        toCamera();
                    }
                };
            }else{
                toCamera();
            }
        }else if(id == R.id.action_import) {
            btn_import.close(false);
            unblurBackground();
            if (!RP.Permission.checkStorePermission(getActivity())) {
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        setFormtype(FormType.FORM_ONLY);
                        sendMessage(Event.FORM_ALBUM_LIST);
                    }
                };
            }else{
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ALBUM_LIST);
            }
        }else if(id == R.id.tab_export){
            // Export is refused with a toast while a sync is running, and the selection is kept.
            if(RP.Data.isSyncing){
                sendMessage(Event.REQ_TOAST, R.string.video_syncing);
                return;
            }
            if(delete_list.size()>0){
                new FDialog.Builder(getContext())
                        .setContentView(R.layout.dialog_export_choise)
                        .addButtonListener(R.id.btn_export, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Resolves the selected ids to FileInfo through the adapter; ids
                                // it no longer holds are skipped, so the export list can be
                                // shorter than delete_list.
                                List<FileInfo> infos = new ArrayList<>();
                                for (String id2 : delete_list) {
                                    FileInfo info = adapter.getItemById(id2);
                                    if(info != null)
                                        infos.add(info);
                                }
                                sendMessage(Event.REQ_WAITTING_SHOW);
                                Utils.do_export(getContext(), infos, new ObjectCallBack<Integer, ProgressInfo, Object>() {
                                    @Override
                                    public Object isOK() {
                                        return null;
                                    }

                                    @Override
                                    public void onCallBack(Integer state, ProgressInfo progress) {
                                        // State 1 shows the waiting indicator again and state 3
                                        // hides it and finishes; other states are ignored here.
                                        if (state == 1) {
                                            sendMessage(Event.REQ_WAITTING_SHOW);
                                        } else if (state == 3) {
                                            sendMessage(Event.REQ_WAITTING_HIDE);
                                            // The follow-up touches views, so it is posted to the
                                            // main looper instead of running inside the callback.
                                            // If the export dialog is set never to appear only a
                                            // toast is shown; otherwise the dialog opens. Both
                                            // paths then end edit mode.
                                            if (RP.Data.isExportDialogAppearNever()) {
                                                sendMessage(Event.REQ_TOAST, R.string.export_success);
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        clickEditButton();
                                                    }
                                                });
                                            } else {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UICommon.showExportDialog();
                                                        clickEditButton();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .addButtonListener(R.id.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }else if(id == R.id.btn_sort){
            if(adapter == null) return;
            PopMenu.show(view, R.layout.menu_sort);
            // The active order's entry is drawn in black and the other in the secondary colour:
            // sort type 0 highlights import time, any other value highlights creation time.
            if(adapter.getSortType() == 0){
                PopMenu.setTextColor(R.id.text_sort_import, getContext().getResources().getColor(R.color.black));
                PopMenu.setTextColor(R.id.text_sort_create, getContext().getResources().getColor(R.color.form_me_update_email_click_txt));
            }else{
                PopMenu.setTextColor(R.id.text_sort_import, getContext().getResources().getColor(R.color.form_me_update_email_click_txt));
                PopMenu.setTextColor(R.id.text_sort_create, getContext().getResources().getColor(R.color.black));
            }
        }else if(id == R.id.menu_cancel){
            PopMenu.hide();
        }else if(id == R.id.menu_sort_import_time){
            PopMenu.hide();
            // sort() takes no argument and is called only when the chosen order differs from the
            // current one; picking the order already active just closes the menu.
            if(adapter.getSortType() != 0){
                adapter.sort();
            }
        }else if(id == R.id.menu_sort_create_time){
            PopMenu.hide();
            if(adapter.getSortType() != 1) {
                adapter.sort();
            }
        }else if(id == R.id.action_googledrive){
            btn_import.close(false);
            unblurBackground();
            // Same deferral as the storage import: when the storage check fails, opening Google
            // Drive waits in permission_runnable.
            if(!RP.Permission.checkStorePermission(getActivity())){
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        setFormtype(FormType.FORM_ONLY);
                        UICommon.openGoogleDriver();
                    }
                };
            }
            else{
                setFormtype(FormType.FORM_ONLY);
                UICommon.openGoogleDriver();
            }
        }else if(id == R.id.btn_save_space){
            // Both save-space buttons only toggle edit mode through the text_edit path.
            onClick(this.view.findViewById(R.id.text_edit));
        }else if(id == R.id.tab_save_space){
            onClick(this.view.findViewById(R.id.text_edit));
        }
    }

    @Override
    public boolean onLongClick(FileInfo file, int index, FileHolder holder) {
        if(editable){
            return false;
        }
        clickEditButton();
        onSelected(file, index, holder);
        return true;
    }

    @Override
    public void onSelected(FileInfo file, int index, FileHolder holder) {
        // In edit mode a tap flips the file's checked flag and mirrors it into both lists, then
        // updates the count; selecting two files and deselecting one leaves the title at 1.
        // Outside edit mode the tap opens the preview.
        if(editable){
            file.checked = !file.checked;
            holder.refreshState();
            // A file is added only when it has just become checked and its id is not yet listed;
            // otherwise it is removed from both lists.
            if(file.checked && !delete_list.contains(file.Id)){
                delete_list.add(file.Id);
                checked_list.add(file);
            }
            else{
                delete_list.remove(file.Id);
                checked_list.remove(file);
            }
            text_title.setText(String.format(getContext().getString(R.string.file_select_count), delete_list.size()));
            holder.refreshState();
        }else{

            setFormtype(FormType.FORM_ONLY);
            // The tapped file's index is taken now, when the preview opens, rather than when the
            // preview first asks for it.
            final int index2 = adapter.indexOf(file);
            // Gives the preview bounds-checked access to the adapter: every accessor returns null
            // or false for an index outside 0 to getCount()-1. For a video the image path is its
            // local thumbnail and getVideoPath returns the file itself.
            PhotoListener lis = new PhotoListener() {
                @Override
                public boolean isByte() {
                    return true;
                }

                @Override
                public String getPath(int index) {
                    if(index >= 0 && index < getCount()) {
                        FileInfo info = adapter.getItem(index);
                        if(info.isVideo())
                            return RP.Local.getLocalThumbFilePath(info);
                        else
                            return RP.Local.getLocalFilePath(info);
                    }
                    return null;
                }

                @Override
                public boolean isVideo(int index) {
                    if(index >= 0 && index < getCount())
                        return adapter.getItem(index).isVideo();
                    return false;
                }

                @Override
                public String getVideoPath(int index) {
                    if(index >= 0 && index < getCount()) {
                        FileInfo info = adapter.getItem(index);
                        return RP.Local.getLocalFilePath(info);
                    }
                    return null;
                }

                @Override
                public FileInfo getFileInfo(int index) {
                    if(index >= 0 && index < getCount())
                        try {
                            return adapter.getItem(index);
                        }catch (Exception e){ return null; }
                    return null;
                }

                @Override
                public int getCount() {
                    // Reads the adapter currently attached to the RecyclerView, so the count
                    // follows the live grid and not the one captured when the preview opened.
                    FBAlbumAdapter adapter = (FBAlbumAdapter) recyclerView.getAdapter();
                    return  adapter.getRealItemCount();
                }

                int click_index = -1;
                @Override
                public int getCurrentIndex() {
                    // With no items it returns -1 without caching. Otherwise the first call stores
                    // index2 in click_index and later calls return that stored value.
                    if(getCount() == 0)
                        return -1;
                    if(click_index == -1)
                        click_index = index2;
                    return click_index;
                }
            };
            sendMessage(Event.FORM_PIC_PREVIEW, lis);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        uistack.on();
    }

    @Override
    public void onPermissionResoult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are scanned in order and the first camera, storage or media entry decides. If it
        // was granted, success is logged, the stored action runs on the main thread with no delay
        // and the method returns. If it was denied, the scan stops. Other permissions are only
        // logged.
        for(int i = 0; i < permissions.length; i++){
            if (Manifest.permission.CAMERA.equals(permissions[i])){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    FBEvent.addFbEvent("permission", "success");
                    if(permission_runnable != null){
                        mainThreadExecuteDelay(permission_runnable, 0);
                    }
                    return;
                }
                else{
                    break;
                }
            }
            else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                    || Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i])
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[i])) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    FBEvent.addFbEvent("permission", "success");
                    if(permission_runnable != null){
                        mainThreadExecuteDelay(permission_runnable, 0);
                    }
                    return;
                }
                else{
                    break;
                }
            }
            NLog.i("permission :%s = %d", permissions[i], grantResults[i]);
        }
        // Reached on denial or when no watched permission appears. The action is dropped and
        // failure logged; for example, READ_MEDIA_IMAGES denied before READ_MEDIA_VIDEO granted
        // ends here.
        permission_runnable = null;
        FBEvent.addFbEvent("permission", "fail");
    }

    @Override
    public void onPop() {
        // The import menu is hidden while another form covers this one; onPush makes it visible
        // again outside edit mode.
        btn_import.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPush(boolean push) {
        // Marks the form as on top and shows a form ad to non-VIP users. The import menu is
        // restored to match edit mode, since onPop left it invisible.
        setFormtype(FormType.FORM_TOP);
        if(!RP.Data.isVip())
            AdManager.getInstance().showFormAd(getActivity(), "FormAlbum");

        if(btn_import != null) {
            if (editable)
                btn_import.setVisibility(View.GONE);
            else
                btn_import.setVisibility(View.VISIBLE);
        }

        mock_user = RP.Data.isMockUser();
    }

    @Override
    public void onPause() {
        // An open import menu is closed without animation before the form pauses; after
        // super.onPause the queue is switched off.
        if(btn_import.isOpened())
            btn_import.close(false);
        super.onPause();
        uistack.off();
    }

    @Override
    public void onDestroy(boolean isFinish) {
        // Skipped when no adapter was built because no album was supplied.
        if(adapter != null)
            adapter.album.unregister(adapter);
    }

    @Override
    public boolean onMessage(Event what, Object data) {
        // Until the view exists, every message is reported as not handled.
        if(view == null){
            return false;
        }
        switch (what){
            case REQ_FORM_BACK:
                if(btn_import == null) return false;
                // Back first closes an open import menu, then ends edit mode, returning true for
                // each; with neither active it returns false so the back request goes on.
                if(btn_import.isOpened()){
                    btn_import.close(true);
                    return true;
                }
                if(editable){
                    onClick(view.findViewById(R.id.text_edit));
                    return true;
                }
                break;
            case REP_FILE_DOWNLOAD_SUCCESS:{
                FileInfo info = (FileInfo) data;
                if(info != null){
                    if(recyclerView != null && adapter != null) {
                        // Refreshes only the cell of the downloaded file, found by
                        // adapter.indexOf.
                        recyclerView.getAdapter().notifyItemChanged(adapter.indexOf(info));
                    }
                }
                break;
            }
            case REP_STAR_SHOW:{
                // The rating prompt is shown only when RP.Data.shouldShow() allows it, but the
                // message counts as handled either way; feedback() is the callback this form
                // passes.
                if(RP.Data.shouldShow()){
                    UICommon.showFiveStar(getContext(), this);
                }
                return true;
            }
            case REP_FILE_MOVE_SUCCESS:{
                // After a successful move this form asks to go back.
                sendMessage(Event.REQ_FORM_BACK);
                return true;
            }
            case REP_N_FILE_ENCRYPTING:{
                UICommon.updateEncryptingTip(getContext(), view, (ProgressInfo) data);
                break;
            }
        }
        return false;
    }

    /**
     * Does nothing unless blurred. It hides the overlay and sets the status bar to
     * getStatusColor(), not to the colour saved before the tint.
     */
    public void unblurBackground(){
        if(!blurred){
            return;
        }
        rootImageView.setVisibility(View.GONE);
        UICommon.setStatusbarColor(getStatusColor());
        blurred = false;
    }

    public void blurBackground(){
        // The status-bar tint is applied only on the first call, so repeated calls do not stack
        // the K_FLOAT_MENU_COLOR overlay on an already tinted colour.
        if(!blurred) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    rootImageView.setVisibility(View.VISIBLE);
                }
            };
            run.run();
            // The tint is last_statusbar_color overlaid with K_FLOAT_MENU_COLOR.
            UICommon.setStatusbarColor(UICommon.colorOverlay(UICommon.last_statusbar_color, RP.CK.K_FLOAT_MENU_COLOR));
            blurred = !blurred;
        }
        blurred = true;
    }

    /**
     * Opens the camera form with an interface: each getPhotoSavingPath call creates a fresh key
     * from the files node and returns the user path plus that key and .jpg. With key abc the path
     * ends in abc.jpg. onePhotoSaved builds the FileInfo with the most recent key, so each save
     * has to follow its own path request.
     */
    private void toCamera(){
        setFormtype(FormType.FORM_ONLY);
        PopMenu.hide();
        FormSTrapdoorCamera.cameraParamsInterface inter = new FormSTrapdoorCamera.cameraParamsInterface() {
            String id;
            @Override
            public String getPhotoSavingPath() {
                id = DatabaseManager.getInstance().getAllFilesNode().push().getKey();
                return String.format("%s/%s.%s", RP.Local.getLocalUserPath(), id, "jpg");
            }

            @Override
            public boolean isEnableMosaic() {
                return true;
            }

            @Override
            public boolean isJustToastUpgrade() {
                return false;
            }

            @Override
            public void onePhotoSaved(String path) {
                FileInfo file = FileInfo.fromFile(path, id);
                sendMessage(Event.REQ_FILE_IMPORT_BY_CAMERA, file);
            }
        };
        sendMessage(Event.FORM_SECURITY_TRAPDOOR_CAMERA, inter);
    }

    @Override
    public void feedback() {
        setFormtype(FormType.FORM_ONLY);
        sendMessage(Event.FORM_CONTACT_US);
    }

    @Override
    public void onValue(Object data) {
        // Only an AlbumInfo is accepted and other values are ignored. It has to arrive before the
        // first onCreateView, because the grid is built only then.
        if(data instanceof AlbumInfo){
            header = (AlbumInfo) data;
        }
    }

    @Override
    public void onMenuToggle(boolean opened) {
        // The background is unblurred only when btn_import.isOpened() is false after a toggle.
        if(!btn_import.isOpened()){
            unblurBackground();
        }
    }

    /**
     * For each given file whose id matches a local name, it deletes that entry and then the file
     * at getLocalFilePath. Only when the second file existed is saveSpaceEnable set and its upload
     * data added to one batched updateChildren call. An empty or null list returns before any
     * directory is read.
     */
    private void deleteLocalFiles(List<FileInfo> infos){
        File dir = new File(RP.Local.getLocalUserPath());
        Map<String, File> files = new HashMap<>();

        if(infos == null || infos.size() == 0) return;

        // The filter is used as a visitor: it always returns false, so listFiles yields nothing
        // and the useful result is the id-to-file map it fills. The id is the text before the
        // first dot, taken only when that dot is at index 2 or later; abc.jpg gives abc, while
        // a.jpg is skipped.
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String id = pathname.getName();
                int index = id.indexOf('.');
                if( index > 1){
                    id = id.substring(0, index);
                    files.put(id, pathname);
                }
                return false;
            }
        });

        // The private directory is scanned into the same map, so when both directories hold the
        // same id the private entry replaces the user one.
        dir = new File(RP.Local.filepath_private);
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String id = pathname.getName();
                int index = id.indexOf('.');
                if( index > 1){
                    id = id.substring(0, index);
                    files.put(id, pathname);
                }
                return false;
            }
        });

        Map<String, Object> maps = new HashMap<>();
        for(FileInfo info : infos){
            if(files.containsKey(info.Id)){
                files.remove(info.Id).delete();
                File file = new File(RP.Local.getLocalFilePath(info));
                if(file.exists()){
                    file.delete();
                    info.saveSpaceEnable = true;
                    maps.put(info.Id, info.getDataForUpload());
                }
            }
        }
        if(maps.size() > 0)
            DatabaseManager.getInstance().getAllFilesNode().updateChildren(maps);
    }

    /**
     * Marks the given files that have no matching entry in the user directory as no longer
     * space-saved, using the same dot rule for names. Their upload data goes into one
     * updateChildren batch.
     */
    private void downloadFilesDeleted(List<FileInfo> infos){
        if(infos == null || infos.size() == 0) return;
        File dir = new File(RP.Local.getLocalUserPath());
        Map<String, File> files = new HashMap<>();
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String id = pathname.getName();
                int index = id.indexOf('.');
                if( index > 1){
                    id = id.substring(0, index);
                    files.put(id, pathname);
                }
                return false;
            }
        });

        Map<String, Object> maps = new HashMap<>();
        for(FileInfo info : infos){
            if(!files.containsKey(info.Id)){
                info.saveSpaceEnable = false;
                maps.put(info.Id, info.getDataForUpload());
            }
        }
        if(maps.size() > 0) {
            final List<FileInfo> undoSaveSpaceFileInfos = infos;
            DatabaseManager.getInstance().getAllFilesNode().updateChildren(maps)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            for(FileInfo info : undoSaveSpaceFileInfos)
                                sendMessage(Event.REQ_FILE_SYNC, info);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        NLog.i("select not ok data:%s  reqcode:%d", data, reqCode);
        // Only the Google Drive request is handled. The unsupported-file flag is reset first and
        // then set from getIntentDatas, and a result other than OK leaves it false and does
        // nothing more.
        if(reqCode == RP.CK.K_GOOGLEDRIVER){
            RP.Data.had_no_support_file = false;
            if(resultCode == Activity.RESULT_OK){
                List<FileInfo> infos = new ArrayList<>();
                RP.Data.had_no_support_file = UICommon.getIntentDatas(infos, data);
                // Picked files are logged and queued for import. If none were usable, the flag
                // reset and the unsupported-file dialog are queued on uistack rather than shown
                // here.
                if (infos.size() > 0) {
                    click("GoogleDrive导入");
                    sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_STACK, infos);
                }
                else{
                    uistack.add(new Runnable() {
                        @Override
                        public void run() {
                            RP.Data.had_no_support_file = false;
                            showNotSupportConfirm();
                        }
                    });
                }
            }
        }
    }
}
