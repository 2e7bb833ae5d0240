/*
 * BaseVideoPlayer subclass that wraps three base callbacks in try/catch: seek-bar release, surface
 * texture available, and surface texture size change. Exceptions are logged, and exceptions from
 * surface setup are also sent to the crash reporter.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tools.photoplus.common.NLog;

import unnamed.BaseVideoPlayer;
import unnamed.CrashReporter;

public class FEasyVideoPlayer extends BaseVideoPlayer {
    public FEasyVideoPlayer(Context context) {
        super(context);
    }

    public FEasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FEasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A failed seek is only logged.
        try {
            super.onStopTrackingTouch(seekBar);
        } catch (Exception e) {
            NLog.e(e);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Surface setup failures are both logged and reported through CrashReporter, unlike the
        // other two callbacks.
        try {
            super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Resize errors are only logged.
        try {
            super.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        } catch (Exception e) {
            NLog.e(e);
        }
    }
}
