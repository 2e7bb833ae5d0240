/*
 * Shows the recycle-bin album as a three-column grid, where the user selects items to restore or
 * permanently delete. The grid adapter is built over the "recycleBin" album only when a user id is
 * known. Each cell's checked state is rebuilt from selected_array, a map from file Id to selection
 * flag kept by onSelected and the select-all button. Restore sends the checked Ids to the
 * album-list form with a global revert flag. Delete asks for confirmation before sending the
 * delete request. The move-success reply is handled in onMessage.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MFile;
import com.tools.photoplus.view.BackTouchListener;
import com.tools.photoplus.view.FBAlbumAdapter;
import com.tools.photoplus.view.FileHolder;
import com.tools.photoplus.view.SlectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FormSRubbish extends Form implements SlectedListener {
    View view;
    RecyclerView recyclerView;
    TextView text_title;

    LinearLayout toolbar;
    View tab_revert;
    View tab_del;
    TextView btn_select;


    FBAlbumAdapter<FileHolder> adapter;

    /**
     * Keyed by FileInfo.Id; deselected items keep an entry set to false, so size() counts touched
     * items rather than checked ones.
     */
    Map<String,Boolean> selected_array = new HashMap<String,Boolean>();
    /**
     * Becomes true when select-all is pressed and false again on the next cell tap, on a second
     * press of the button, or after a successful move.
     */
    boolean select_all = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.form_s_rubbish,null);
            text_title = (TextView) ViewIndect(view,R.id.text_album_title);

            recyclerView = (RecyclerView) ViewIndect(view,R.id.recycleview);
            recyclerView.setOnTouchListener(new BackTouchListener(Event.REQ_FORM_BACK,null));

            toolbar = (LinearLayout) ViewIndect(view,R.id.tabbar);
            tab_revert = ViewIndect(view,R.id.tab_revert);
            tab_del = ViewIndect(view,R.id.tab_del);
            btn_select = (TextView) ViewIndect(view,R.id.text_selectall);


            text_title.setText(R.string.album_recycle);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);

            // With no user id the view is returned with no adapter attached; because view is
            // already set, later calls skip building one too.
            if(DatabaseManager.getInstance().Uid == null){
                return view;
            }
            adapter = new FBAlbumAdapter<FileHolder>(DatabaseManager.getInstance().getAlbum("recycleBin")){
                @Override
                public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemView  = View.inflate(parent.getContext(), R.layout.view_alubm_photo,null);
                    FileHolder holder  = new FileHolder(itemView);
                    return holder;
                }

                @Override
                public int getItemCount() {
                    // Re-evaluated whenever the RecyclerView asks for the count, so the controls
                    // follow the album size: with 0 items the select button is hidden, both tabs
                    // are disabled and the empty placeholder is shown.
                    int count = super.getItemCount();
                    btn_select.setVisibility(count>0?View.VISIBLE:View.INVISIBLE);
                    tab_del.setEnabled(count>0);
                    tab_revert.setEnabled(count>0);
                    view.findViewById(R.id.view_photo_none).setVisibility(
                            count>0?View.GONE:View.VISIBLE
                    );
                    return count;
                }
                @Override
                public void onBindViewHolder(FileHolder holder, int position) {
                    FileInfo info = getItem(position);

                    // A cell's state comes from the map rather than from the item, so rebinding
                    // after notifyDataSetChanged reflects select-all; Ids absent from the map are
                    // shown unchecked.
                    if(selected_array.containsKey(info.Id)){
                        info.checked = selected_array.get(info.Id);
                    }else{
                        info.checked = false;
                    }

                    holder.onBind(info,position,true,FormSRubbish.this);

                    // The thumbnail is loaded from the local thumb path through Glide with the
                    // application context, caching source data and showing pic_def until it is
                    // ready.
                    String thumb_url = RP.Local.getLocalThumbFilePath(info);
                    RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.pic_def);
                    com.bumptech.glide.Glide.with(YMApplication.getInstance().getApplicationContext()).load(new MFile(thumb_url)).apply(options).into(holder.imageView);
                }

            };

            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public boolean onMessage(Event event, Object info) {
        switch (event){
            // After a successful move, go back and reset the select-all mode and its label. The
            // selection map is cleared and the title restored.
            case REP_FILE_MOVE_SUCCESS:
            {
                sendMessage(Event.REQ_FORM_BACK);
                RP.Data.set_state_data_recycle_used();
                select_all = false;
                btn_select.setText(R.string.btn_select_all);
                selected_array.clear();
                text_title.setText(R.string.album_recycle);
            }
            return true;
            default:
                return false;
        }
    }

    @Override
    public void onValue(Object value) {
    }

    @Override
    public void onSelected(final FileInfo info, int i, FileHolder holder) {
        // A tap while in select-all mode first leaves that mode and resets the label; the other
        // entries stay true and only the tapped item toggles, the same as the normal branch.
        if(select_all){
            select_all = false;
            TextView btn = (TextView) view.findViewById(R.id.text_selectall);
            btn.setText(R.string.btn_select_all);
            info.checked = !info.checked;
            selected_array.put(info.Id,info.checked);
            holder.refreshState();
        }else{
            info.checked = !info.checked;
            selected_array.put(info.Id,info.checked);
            holder.refreshState();
        }


        // Enablement follows the number of map entries, including entries that are set to false.
        tab_revert.setEnabled(selected_array.size()>0);
        tab_del.setEnabled(selected_array.size()>0);


        // Only true values are counted for the title; for example, {a:true, b:false, c:true} shows
        // a count of 2, and 0 restores the album name.
        int i_selected_count = 0;
        for(Boolean value:selected_array.values()){
            if(value){
                i_selected_count++;
            }
        }


        if(i_selected_count == 0){
            text_title.setText(R.string.album_recycle);
        }else{
            text_title.setText(String.format(getContext().getString(R.string.file_select_count),i_selected_count));
        }

    }

    @Override
    public boolean onLongClick(FileInfo info, int ii, FileHolder viewHolder) {
        return false;
    }

    @Override
    public void onPush(boolean animated)
    {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onPop(){
    }



    @Override
    public void onClick(View v){
        int vid = v.getId();
        if(vid == R.id.btn_back){
            sendMessage(Event.REQ_FORM_BACK);
        }else if(vid == R.id.text_selectall){
            // Select-all rebuilds the map from every adapter item with all values true, so the
            // title count equals the item count.
            if(!select_all){
                selected_array.clear();
                for(int i=0;i<adapter.getItemCount();i++){
                    FileInfo fileInfo = adapter.getItem(i);
                    selected_array.put(fileInfo.Id,true);
                }
                TextView text_selectall = (TextView) v;
                text_selectall.setText(R.string.top_btn_cancel);
                adapter.notifyDataSetChanged();
                select_all = true;
                text_title.setText(String.format(getContext().getString(R.string.file_select_count),selected_array.size()));
            }else{

                // Cancel sets every key to false instead of removing it, so the map keeps its
                // size.
                for(String key:selected_array.keySet()){
                    selected_array.put(key,false);
                }
                TextView text_selectall = (TextView) v;
                text_selectall.setText(R.string.btn_select_all);
                adapter.notifyDataSetChanged();
                select_all = false;
                text_title.setText(R.string.album_recycle);
            }


        }else if(vid == R.id.tab_revert){
            // Collects only the Ids whose flag is true; unchecked entries are skipped.
            final List<String> list = new ArrayList<String>();

            for(String key:selected_array.keySet()){
                boolean checked = selected_array.get(key);
                if(checked){
                    list.add(key);
                }
            }
            if(list.size() > 0){
                // Sets the global "#revert" value to "1" before requesting the album-list form
                // with the chosen Ids.
                setFormtype(FormType.FORM_ONLY);
                FlowBox.setGlobalValue("#revert","1");
                sendMessage(Event.FORM_FB_ALBUM_LIST,list);
                FBEvent.addFbEvent("restoreFromRecycle");
            }

        }else if(vid == R.id.tab_del){

            final List<String> list = new ArrayList<String>();


            for(String key:selected_array.keySet()){
                boolean checked = selected_array.get(key);
                if(checked){
                    list.add(key);
                }
            }

            if(list.size() > 0){
                // Deletion is requested only from the positive button; cancelling clears the
                // captured list.
                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.delete_photo_confirm)
                        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendMessage(Event.REQ_FILE_DEL,list);
                                FBEvent.addFbEvent("deleteFromRecycle");
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        list.clear();
                    }
                })
                        .show();
            }

        }

    }

}
