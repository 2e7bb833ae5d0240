/*
 * Shows one album's settings (its name, a lock switch and an icon) and turns rename, lock, unlock
 * and delete into event messages. The album arrives through onValue, and onCreateView fills the
 * views from it only the first time the view is built. Each action opens an AlertDialog stored in
 * the shared dialog field, and onPause dismisses that dialog. Deletion finishes by navigating back
 * when REP_ALBUM_DEL_SUCCESS arrives in onMessage.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.MFile;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FormAlbumSetting extends Form  {

    TextView text_album_name;
    SwitchCompat btn_lock;
    ImageView icon  ;
    /**
     * Starts as an empty AlbumInfo and is replaced only when onValue receives an AlbumInfo, so it
     * is never null.
     */
    AlbumInfo info  = new AlbumInfo();

    @Override
    public void onPush(boolean bPop) {
        setFormtype(FormType.FORM_TOP);
    }

    /**
     * Values of any other type are ignored, and the current album stays.
     */
    @Override
    public void onValue(Object v) {
        if( v instanceof  AlbumInfo ) {
            info = (AlbumInfo)v;
        }
    }
    @Nullable
    private View view;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so an album passed through onValue after the first
        // build does not refresh the fields shown.
        if (view == null) {
            view = inflater.inflate(R.layout.form_album_setting, null );

            text_album_name  = ViewIndect(view,R.id.text_album_name);
            btn_lock = ViewIndect(view,R.id.btn_lock);
            icon = ViewIndect(view,R.id.imageview_album_icon);

            if( info != null ) {
                text_album_name.setText(info.getName(getContext()));
                // The switch is on exactly when the album has a non-empty password.
                btn_lock.setChecked(info.pwd != null && info.pwd.length() != 0  );
                // Resolves the icon id to a source path; when it is null, no image is loaded and
                // the icon keeps its layout default.
                String url = RP.Local.getSourcePicById(info.iconUrl);
                if( url != null  ) {

                    // videos show their local thumbnail instead of the source file
                    String imgPath = url;
                    if( RP.Media.isVideo(imgPath)) {
                        imgPath =  RP.Local.getLocalThumbFilePath(info.iconUrl);
                    }

                    // Clears the background before Glide loads, so only the placeholder or the
                    // loaded image shows.
                    icon.setBackgroundResource(R.color.transparent);
                    Glide.with(YMApplication.getInstance().getApplicationContext()).load(new MFile(imgPath))
                            .apply(new RequestOptions()
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.pic_def))
                            .into(icon);
                }

                // The delete and rename buttons are made INVISIBLE, not GONE, so the layout keeps
                // their space.
                if( !info.isCanDelte() ) {
                    view.findViewById(R.id.btn_album_del).setVisibility(View.INVISIBLE);
                }
                if( !info.isCanEdit() ) {
                    view.findViewById(R.id.btn_edit_name).setVisibility(View.INVISIBLE);
                }


            }

        }

        return view;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if( id == R.id.btn_back) {
            sendMessage(Event.REQ_FORM_BACK);
        } else if( id == R.id.btn_edit_name) {
            View vi = View.inflate(getContext(), R.layout.view_input, null);
            EditText edit =  vi.findViewById( R.id.edit_input );
            edit.setText(info.getName(getContext()));

            dialog = new AlertDialog.Builder(getContext())
                    .setView(vi)
                    .setTitle(R.string.edit_album_name)
                    .setPositiveButton(R.string.btn_sure,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name is ignored: the dialog closes without sending an event
                            // or changing the title.
                            if(  edit.getText().length()  > 0 ) {
                                String name = edit.getText().toString();
                                // The payload is a two-element array of album Id and new name. The
                                // title updates locally without waiting for a reply.
                                sendMessage(Event.REQ_ALBUM_EDIT_NAME, new String[]{ info.Id,name});
                                text_album_name.setText(name);
                                text_album_name.invalidate();
                            }

                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
            dialog.show();

            // Asks for the soft keyboard 100 ms after the dialog is shown, rather than at once.
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(null);
                }
            }, 100);
        } else if(   id == R.id.btn_lock  ){
            // The switch has already toggled itself by the time this runs. With no password, the
            // tap means "lock": for example, entering "1234" sends {Id, "1234"} and stores it in
            // info.pwd, while an empty entry or Cancel turns the switch back off.
            if( info.pwd == null || info.pwd.length() == 0  ) {
                View vi = View.inflate(getContext(), R.layout.view_input, null);
                EditText edit = vi.findViewById(R.id.edit_input);
                // Prefills the field with info.pwd, which on this branch is null or empty.
                edit.setText(info.pwd);
                dialog = new AlertDialog.Builder(getContext())
                        .setView(vi)
                        .setTitle(R.string.lock_album_pwd)
                        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (edit.getText().length() > 0) {
                                    String pwd = edit.getText().toString();
                                    sendMessage(Event.REQ_ALBUM_UPDATE_PWD, new String[]{info.Id, pwd});
                                    info.pwd = pwd;

                                } else {
                                    btn_lock.setChecked(false);
                                }

                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                btn_lock.setChecked(false);

                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();

                mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(null);
                    }
                }, 100);
            } else {

                View vi = View.inflate(getContext(), R.layout.view_input, null);
                EditText edit =  vi.findViewById( R.id.edit_input );

                dialog = new AlertDialog.Builder(getContext())
                        .setView(vi)
                        .setTitle(R.string.un_lock_album)
                        .setPositiveButton(R.string.btn_sure,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlocking requires the typed text to equal the stored password
                                // exactly. A match sends an empty password and clears info.pwd; a
                                // mismatch shows a toast and turns the switch back on.
                                String pwdStr = edit.getText().toString();
                                if( pwdStr.equals(info.pwd) ) {
                                    sendMessage(Event.REQ_ALBUM_UPDATE_PWD, new String[]{info.Id, ""});
                                    info.pwd = null;
                                } else {
                                    sendMessage(Event.REQ_TOAST, R.string.album_pwd_error );
                                    btn_lock.setChecked(true);
                                }
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                btn_lock.setChecked(true);

                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();

                mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(null);
                    }
                }, 100);
            }

        } else if(   id == R.id.btn_album_del  ) {
             // Only asks for confirmation and sends REQ_ALBUM_DEL with the album Id; leaving the
             // screen waits for REP_ALBUM_DEL_SUCCESS.
             dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString( R.string.form_album_delete_album) )
                    .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMessage( Event.REQ_ALBUM_DEL, info.Id );
                        }
                    })
                    .setNegativeButton(getContext().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
             dialog.show();
        }
    }

    @Override
    public boolean onMessage(Event event, Object o) {
        // Only REP_ALBUM_DEL_SUCCESS is consumed, which returns true after requesting back
        // navigation; every other event returns false.
        switch( event )
        {
            case REP_ALBUM_DEL_SUCCESS:
            {
                sendMessage(Event.REQ_FORM_BACK);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Closes any open dialog before pausing, so none stays on screen once the form leaves the
        // foreground.
        if( dialog != null && dialog.isShowing() )
            dialog.dismiss();
        super.onPause();
    }
}
