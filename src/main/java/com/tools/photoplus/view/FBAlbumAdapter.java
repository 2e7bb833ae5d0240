/*
 * Base RecyclerView adapter over an FBAlbum whose list can hold one extra ad row. The album
 * registers the adapter as its child listener and reports additions, removals and changes. The
 * adapter converts album positions to adapter positions by adding one at and after adIndex while
 * hasAd is set. Additions go through a Handler, so notifyItemInserted runs on the thread that
 * created the adapter. Subclasses supply the view holders and binding.
 */
package com.tools.photoplus.view;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.FBAlbum;
import com.tools.photoplus.model.FileInfo;

import com.google.firebase.database.DatabaseReference;

public abstract class FBAlbumAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements FBAlbum.ChildListener {
    /**
     * Never null after construction, because a null argument is replaced by an empty FBAlbum.
     */
    public FBAlbum album;
    public boolean hasAd = false;
    /**
     * Adapter position of the ad row. It only matters while hasAd is true, and setAdIndex sets it
     * to 0, 3 or 6.
     */
    public int adIndex = 0;
    DatabaseReference mref;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is sent, from onChildAdd. The insert is always reported at position 0,
            // and exceptions from the notify are printed rather than thrown.
            if (msg.what == 0) {
                try {
                    notifyItemInserted(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    };

    public int getSortType() {
        return album.getSortType();
    }

    public FBAlbumAdapter( FBAlbum album) {
        this.album = album;
        if (album == null) {
            this.album = new FBAlbum();
        }
        // Registering makes the album call onChildAdd, onChildRemoved and onChildChanged on this
        // adapter.
        this.album.register(this);
    }


    /**
     * Puts the ad after at most six real items: 2 items give 0, 4 give 3, and 10 give 6. Does
     * nothing when hasAd is false.
     */
    public void setAdIndex() {
        if (hasAd == true) {
            int count = getRealItemCount();
            if (count < 3) {
                adIndex = 0;
            } else if (count < 6) {
                adIndex = 3;
            } else {
                adIndex = 6;
            }
        }
    }

    public void beforeRemove(int index) {
        // Counts index from the end. With 10 real items, index 8 gives real_index 2; if that is
        // below adIndex, the ad row is dropped and the whole list refreshes.
        int real_index = getRealItemCount() - index;
        if (hasAd == true && real_index < adIndex) {
            hasAd = false;
            notifyDataSetChanged();
        }
    }

    public int indexOf(FileInfo file) {
        return album.indexOf(file);
    }

    public FileInfo getItem(int index) {
        return album.get(index);
    }

    public FileInfo getItemById(String id) {
        return album.getFileById(id);
    }

    /**
     * Maps an adapter position back to an album index. With adIndex 3, position 5 reads album item
     * 4, while position 3 itself stays 3.
     */
    public int getRealPosition(int position) {
        if (hasAd == true && position > adIndex) {
            return position - 1;
        }
        return position;
    }

    public FileInfo getRealItem(int pos) {
        return album.get(getRealPosition(pos));
    }

    @Override
    public int getItemCount() {
        // One extra row for the ad.
        if (hasAd == true) {
            return album.size() + 1;
        }
        return album.size();
    }

    /**
     * Album size without the ad row, derived from getItemCount.
     */
    public int getRealItemCount(){
        if( hasAd){
            return getItemCount()-1;
        }
        return getItemCount();
    }

    public void notifyDataSortChanged() {
        // Recomputes the ad slot before the full refresh, since the real item count may have
        // changed.
        if (this.hasAd) {
            setAdIndex();
        }
        notifyDataSetChanged();
    }
    public void sort() {
        album.sort();
        notifyDataSortChanged();
    }

    public void notifyAdInserted(int new_pos) {
        if (this.hasAd == true) {
            setAdIndex();
        }
        notifyItemInserted(new_pos);
    }

    @Override
    public void onChildAdd(FileInfo file) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onChildRemoved(FileInfo file, int position) {
        NLog.e("onChildRemoved %s, path:%s",  file.albumId, file.path);

        int pos=position;
        // Converts an album position to an adapter position. With adIndex 3, a removal at album
        // index 3 is reported at adapter position 4, while index 2 stays at 2.
        if(hasAd == true && pos >= adIndex){
            pos++;
        }
        notifyItemRemoved(pos);
    }

    @Override
    public void onChildChanged(FileInfo file, int position) {
        NLog.e("onChildChanged %s, path:%s",  file.albumId, file.path);
        int pos = position;
        if (hasAd == true && pos >= adIndex) {
            pos++;
        }
        // The shifted position is what gets notified, but the payload is looked up with the
        // unshifted album position.
        notifyItemChanged(pos, getItem(position));
    }
}
