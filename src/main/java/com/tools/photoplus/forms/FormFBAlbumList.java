/*
 * Lists the user's albums, minus the album the files are being moved from, so the user can pick a
 * destination for a move. onValue stores the file ids and reads the source album id from the
 * FlowBox global "#albumid"; onCreateView falls back to that global if onValue has not run yet. A
 * one-time read of the albums header node refills datas with every other child and then installs a
 * fresh adapter. Tapping an album sends REQ_FILE_MOVE with the file ids and the chosen album's Id,
 * and the back button sends REQ_FORM_BACK.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.MFile;
import com.tools.photoplus.view.HAlbumHolder;
import com.tools.photoplus.view.RecycleItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.firebase.database.DatabaseError;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.bumptech.glide.request.RequestOptions;

public class FormFBAlbumList extends Form  implements RecycleItemClickListener<AlbumInfo, View>{
    private View view;
    RecyclerView recyclerView;
    /**
     * Id of the source album, which is left out of the list; set by onValue or, failing that, on
     * the first onCreateView.
     */
    String fromalbumid;
    /**
     * Set only in onValue and stays null until then; it is passed unchanged into the move request.
     */
    List<String> fileids;
    /**
     * Backing list the adapter reads directly; each successful read clears it and fills it again.
     */
    List<AlbumInfo> datas=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and then reused, but albums are queried again on every call so
        // datas follows the current source album.
        if(view == null){
            view = inflater.inflate(R.layout.form_fb_album_list,null);
            recyclerView = (RecyclerView) ViewIndect(view, R.id.recycleview);
            // A grid with a span count of 1 lays the albums out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        }
            // When the header node is null, nothing is queried and the list keeps whatever it held
            // before.
            DatabaseReference dr=DatabaseManager.getInstance().getAlbumsHeaderNode();
            if (dr != null) {
                if(fromalbumid==null)
                   fromalbumid=(String)FlowBox.getGlobalValue("#albumid");
                // The listener reads the node once and does not keep watching it, so later server
                // changes show up only when the view is created again.
                dr.addListenerForSingleValueEvent(new ValueEventListener() {
                    // A cancelled read is ignored and the list stays as it was.
                    @Override public void onCancelled(DatabaseError databaseError) { }
                    @Override public void onDataChange(DataSnapshot dataSnapshot) {
                        // If the node has no data, datas is neither cleared nor rebound.
                        if (dataSnapshot.exists()) {
                            datas.clear();
                            Iterator<DataSnapshot> itr = dataSnapshot.getChildren().iterator();
                            while (itr.hasNext()) {
                                DataSnapshot ds = itr.next();
                                String id=ds.getKey();
                                // The source album is skipped so it is never offered as a
                                // destination.
                                if(id.equals(fromalbumid))
                                    continue;
                                AlbumInfo ai = ds.getValue(AlbumInfo.class);
                                // The snapshot key becomes Id, which onItemClick sends as the
                                // target and onBindViewHolder uses to choose a default icon.
                                ai.Id=id;
                                datas.add(ai);
                            }
                            // Every read installs a new adapter over the same datas list,
                            // replacing the previous one.
                            setAdapter();
                        }
                    }});
            }
        return view;
    }
    @Override
    public void onPush(boolean isBack) {
        this.setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        fileids=(List<String>)value;
        fromalbumid=(String) FlowBox.getGlobalValue("#albumid");
        NLog.i("move files from :%s",fromalbumid);
    }
    private void setAdapter() {
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<HAlbumHolder>() {
            @Override
            public int getItemCount() {
                return datas.size();
            }
            @Override
            public void onBindViewHolder(HAlbumHolder holder, int position) {
                AlbumInfo album=datas.get(position);
                // Holders are recycled, so the scale type is reset on every bind; default icons
                // switch it to CENTER_INSIDE below.
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clearing the image view cancels any pending Glide load, so a recycled holder
                // does not later receive an earlier album's thumbnail.
                com.bumptech.glide.Glide.with(YMApplication.getInstance().getApplicationContext()).clear(holder.icon);
                // Password-protected albums always show the lock icon and never their thumbnail.
                if(album.hasPwd()){
                    holder.icon.setImageResource(R.drawable.album_lock);
                }else{
                    // An iconUrl of "default" means the icon is picked by album id: "main_1" gets
                    // the video icon, "main_2" the files icon, and any other id the general album
                    // icon.
                    if("default".equals(album.iconUrl)){
                        holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        switch (album.Id){
                            case "main_1":
                                holder.icon.setBackgroundResource(R.color.album_video);
                                holder.icon.setImageResource(R.drawable.album_video);
                                break;
                            case "main_2":
                                holder.icon.setBackgroundResource(R.color.album_file);
                                holder.icon.setImageResource(R.drawable.album_files);
                                break;
                            default:
                                holder.icon.setBackgroundResource(R.color.album_main);
                                holder.icon.setImageResource(R.drawable.album_def);
                                break;
                        }
                    }else{
                        // The thumbnail is loaded from a local path built from iconUrl; the DATA
                        // disk cache strategy caches the source data, and pic_def is shown until
                        // the load finishes.
                        String path= RP.Local.getLocalThumbFilePath(album.iconUrl);
                        com.bumptech.glide.Glide.with(YMApplication.getInstance().getApplicationContext())
                                .load(new MFile(path))
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .placeholder(R.drawable.pic_def))
                                .into(holder.icon);
                    }
                }
                // Passing this form as the listener routes taps on the row to onItemClick.
                holder.onBind(album, position, FormFBAlbumList.this);
            }

            @Override
            public HAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = View.inflate(parent.getContext(), R.layout.view_album_h_item, null);
                return new HAlbumHolder(view);
            }
        };
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AlbumInfo data, int position, View view) {
        // The payload is a two-element array: the file id list first, then the destination album
        // id.
        sendMessage(Event.REQ_FILE_MOVE, new Object[]{fileids,data.Id});
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_back){
            sendMessage(Event.REQ_FORM_BACK);
        }
    }
}
