/*
 * Subclass of BaseVideoPlayer that keeps the base constructors and source handling. It only wraps
 * the seek-bar release callback, so an exception from the base player is logged instead of being
 * thrown out of the UI callback.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.tools.photoplus.common.NLog;

import unnamed.BaseVideoPlayer;

public class EasyVPlayer extends BaseVideoPlayer {
    public EasyVPlayer(@NonNull Context context) {
        super(context);
    }

    public EasyVPlayer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyVPlayer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the source straight to the base player with no extra handling.
     */
    @Override
    public void setSource(@NonNull Uri source) {

        super.setSource(source);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Any exception from the base seek handling is caught and logged through NLog, so the seek
        // gesture ends without a crash.
        try {
            super.onStopTrackingTouch(seekBar);
        }catch (Exception e){
            NLog.e(e);
        }
    }




}
