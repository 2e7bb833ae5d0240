/*
 * Grid cell holder for one photo or video. onBind fills the cell from a FileInfo and the current
 * selection mode, setting the check mark, selection mask, sync badge and video duration, then
 * loads the image with Glide. GIFs load the full local file as an animation; other types load the
 * local thumbnail, centre-cropped. Taps and long presses on the image go to the listener from the
 * latest onBind, together with the file and position stored there.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MFile;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public ImageView imageView;
    public ImageView image_checked;
    public View view_mask;
    public TextView text_duration;
    public View view_shadow;
    public ImageView image_savespace;

    public ImageView image_synced;
    /**
     * Position passed to the last onBind; it is not updated if items move without a rebind.
     */
    public int position;
    /**
     * Set in onBind, so clicks go to whichever listener was bound last.
     */
    SlectedListener listener;

    public FileInfo finfo;


    public FileHolder(final View itemLayoutView) {
        super(itemLayoutView);
        this.imageView = (ImageView) itemLayoutView.findViewById(R.id.imageView);
        this.image_checked= (ImageView)itemLayoutView.findViewById(R.id.image_check);
        this.image_synced = (ImageView)itemLayoutView.findViewById(R.id.image_synced);
        this.text_duration = (TextView) itemLayoutView.findViewById(R.id.text_durtion);
        this.view_mask = itemLayoutView.findViewById(R.id.photo_mask);
        view_shadow = itemLayoutView.findViewById(R.id.view_shadow);

        image_savespace = (ImageView)itemLayoutView.findViewById(R.id.test_save_space);


        // Only the image reacts to touch; other child views do not reach the listener.
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    public void onBind(final FileInfo _finfo, final int pos, boolean boolSelectMode, SlectedListener listener) {

        this.position = pos;
        this.finfo = _finfo;

        // The check mark shows only while select mode is on and the file is checked; INVISIBLE
        // keeps its layout space.
        image_checked.setVisibility(boolSelectMode && this.finfo.checked ? View.VISIBLE : View.INVISIBLE);
        // synced
        image_synced.setVisibility( (_finfo.isSynced || RP.Data.isMockUser() ) ? View.VISIBLE :View.INVISIBLE);
        // The sync badge and shadow both show for synced files, and for every file when the user
        // is a mock user.
        view_shadow.setVisibility( (_finfo.isSynced || RP.Data.isMockUser() ) ? View.VISIBLE :View.INVISIBLE);


        // The mask follows the same rule as the check mark, but uses GONE when hidden.
        view_mask.setVisibility( (boolSelectMode && this.finfo.checked) && boolSelectMode ?View.VISIBLE:View.GONE);

        // save space, test only
        image_savespace.setVisibility(View.GONE);


        text_duration.setVisibility(finfo.isVideo()? View.VISIBLE : View.INVISIBLE);
        // Video cells turn the shadow on even if the sync rule above hid it.
        if(finfo.isVideo()){
            text_duration.setText(finfo.getFormatDurtion());
            view_shadow.setVisibility(View.VISIBLE);
        }else{
            // Clears duration text left over when a recycled video cell is reused.
            text_duration.setText("");
        }

        this.listener = listener;

        String file_path = RP.Local.getLocalThumbFilePath(_finfo);
        DiskCacheStrategy cacheType = DiskCacheStrategy.AUTOMATIC;
        // A file of type "gif" loads the original file instead of the thumbnail, so Glide can play
        // it as an animation.
        if("gif".equals(_finfo.type) ){
            file_path = RP.Local.getLocalFilePath(_finfo);
            // Uses the application context, so the load is tied to the app, not to an Activity
            // lifecycle. AUTOMATIC lets Glide choose what to cache on disk, and pic_def shows
            // until the image arrives.
            Glide.with(YMApplication.getInstance().getApplicationContext())
                    .asGif()
                    .load(new MFile(file_path))
                    .apply(new RequestOptions().diskCacheStrategy(cacheType).placeholder(R.drawable.pic_def))
                    .into(this.imageView);
        }else {
            Glide.with(YMApplication.getInstance().getApplicationContext())
                    .load(new MFile(file_path))
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(cacheType).placeholder(R.drawable.pic_def))
                    .into(this.imageView);

        }

    }

    @Override
    public void onClick(View v) {
        // Passes the bound file, its position and this holder to the listener.
        listener.onSelected(this.finfo,position,this);

    }

    @Override
    public boolean onLongClick(View view) {
        // The listener's return value tells Android whether the long press was consumed.
        return listener.onLongClick(this.finfo, position, this);
    }

    /**
     * Redraws only the check mark and mask from finfo.checked, ignoring select mode and leaving
     * the image as is. Here the check mark hides with GONE rather than the INVISIBLE used in
     * onBind.
     */
    public void refreshState(){

        image_checked.setVisibility(finfo.checked ? View.VISIBLE : View.GONE);
        view_mask.setVisibility(!finfo.checked?View.GONE:View.VISIBLE);
    }

}
