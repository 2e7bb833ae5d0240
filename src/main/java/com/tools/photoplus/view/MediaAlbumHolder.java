/*
 * ViewHolder for a media-album row. The constructor finds the cover, name and count views and
 * makes the row clickable. onBind fills the name and "(count)" text and stores the item and
 * listener, and a click passes the clicked view and stored album to the listener.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.R;
import com.tools.photoplus.model.MediaAlbumItem;

public class MediaAlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    MediaAlbumListener listener;
    public ImageView imageView;
    public TextView tv_name;
    public TextView tv_count;
    public MediaAlbumItem mAlbum;

    public MediaAlbumHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.icon_album);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tv_name = (TextView) itemView.findViewById(R.id.tv_album_name);
        tv_count = (TextView) itemView.findViewById(R.id.tv_album_count);
        itemView.setOnClickListener(this);
    }

    public void onBind(int position, MediaAlbumItem item, MediaAlbumListener listener) {
        // A null item leaves the previous texts and mAlbum in place while the listener is still
        // replaced. A click then reports the earlier album, or null if none was ever bound.
        if (item != null) {
            mAlbum = item;
            tv_name.setText(item.displayName);
            // For example, a photoCount of 12 shows "(12)".
            tv_count.setText(String.format("(%d)",item.photoCount));
        }
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so onBind must have supplied a non-null listener before the
        // first click.
        listener.onMediaAlbumClicked(v, mAlbum);
    }
}
