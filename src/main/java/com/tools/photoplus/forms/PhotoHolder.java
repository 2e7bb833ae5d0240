/*
 * Holds one photo cell's views: image, check mark, duration text and mask. It forwards taps to the
 * PhotoClickListener, passing itself and the position given at bind time.
 */
package com.tools.photoplus.forms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.R;

class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    ImageView imageView;
    ImageView image_check;
    TextView text_duration;
    View mask;
    public PhotoHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        image_check = (ImageView) itemView.findViewById(R.id.image_check);
        text_duration = (TextView) itemView.findViewById(R.id.text_durtion);
        mask = itemView.findViewById(R.id.photo_mask);
        // Registers the holder as the click listener for the whole cell.
        itemView.setOnClickListener(this);
    }

    int position;
    PhotoClickListener listener;

    /**
     * onBind must run before any tap, because onClick calls the stored listener. The stored
     * position is the one passed here, not looked up at click time.
     */
    public void onBind(int position, PhotoClickListener listener, boolean is_in_check) {
        this.position = position;
        this.listener = listener;
        // The check mark and the dimming mask show and hide together, following is_in_check.
        image_check.setVisibility(is_in_check ? View.VISIBLE: View.GONE);
        mask.setVisibility(is_in_check ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v,PhotoHolder.this,position);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onLongClick(v,this, position);
        // Returns true to consume the long press.
        return true;
    }
}
