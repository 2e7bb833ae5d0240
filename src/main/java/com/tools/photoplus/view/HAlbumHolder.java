/*
 * Holds one album row for a RecyclerView. The constructor finds the name and image views and makes
 * the whole row clickable. onBind sets the name and stores the album, position and listener, and a
 * click hands those stored values to the listener.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.R;
import com.tools.photoplus.model.AlbumInfo;

public class HAlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView icon;
    TextView name;

    private RecycleItemClickListener<AlbumInfo, View> listener;
    private AlbumInfo header;
    private int positon;

    public HAlbumHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.imageView);
        name = (TextView) itemView.findViewById(R.id.text_name);
        itemView.setOnClickListener(this);
    }

    /**
     * p is the position at bind time and is not refreshed until the next bind. The icon is not set
     * here, so the caller loads it through the public field.
     */
    public void onBind(AlbumInfo header, int p, RecycleItemClickListener listener) {
        name.setText(header.getName(name.getContext()));
        this.header = header;
        this.listener = listener;
        this.positon = p;
    }


    @Override
    public void onClick(View v) {
        // Before the first bind, or with a null listener, a click is ignored.
        if (listener != null) {
            listener.onItemClick(header,positon,v);
        }
    }
}
