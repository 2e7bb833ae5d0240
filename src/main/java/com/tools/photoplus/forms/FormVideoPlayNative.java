/*
 * Plays a local video with the platform VideoView, using the same decrypt-on-open and
 * encrypt-on-stop cycle through FileEnDecrypt and RP.Data as the other player form. toPlay runs
 * only once both flags are set: ui_ready when the view is first inflated and video_ready in
 * onValue. It is called from onValue and again 300 ms after onViewCreated, so it can run twice,
 * and each run sets the path and starts playback again. A playback error shows a failure toast and
 * leaves the form, and reaching the end of the video also leaves the form.
 */
package com.tools.photoplus.forms;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.NLog;

import java.io.File;

public class FormVideoPlayNative extends Form {

    VideoView videoView;
    View view;
    String video_url;

    @Override
    public int getAnimEnter(boolean tPush)
    {
        return 0;
    }
    @Override
    public int getAnimExit()
    {
        return 0;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the view is in the activated state.
        if(videoView != null && videoView.isActivated()) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached, and ui_ready is set only on that first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.form_video_play, null);
            videoView = (VideoView) ViewIndect(view,R.id.videoView);
            ui_ready = true;
        }
        return view;
    }


    boolean ui_ready, video_ready;

    private void toPlay() {
        if (!video_ready || !ui_ready) return;
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Each toPlay call installs a new listener with its own flag, so the once-only guard
            // holds for each listener, not for the whole form.
            boolean error;
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (error) return true;
                error = true;
                NLog.i("play onError");
                sendMessage(Event.REQ_TOAST,R.string.form_video_play_fail);
                sendMessage(Event.REQ_FORM_BACK);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, which would send a second back request.
                return true;
            }

        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sendMessage(Event.REQ_FORM_BACK);
            }
        });
        videoView.setVideoPath(video_url);
        videoView.start();
    }

    @Override
    public void onPush(boolean tPush) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        if (value != null) video_url = (String)value;
        // A null value with no earlier path returns before video_ready is set, so nothing plays.
        if (video_url == null) return;
        File f = new File(video_url);
        // Any previously recorded video is re-encrypted before the new file is decrypted and
        // recorded as current.
        RP.Data.encryptCurrentVideo();
        if (f.exists()) {
            FileEnDecrypt.decryptVideo(video_url, RP.Data.user.uid);
            RP.Data.setCurrentVideo(video_url);
        }
        video_ready = true;
        toPlay();
    }

    @Override
    public void onStop() {
        // If there is no path the file is null, and a path whose file is missing is skipped too.
        File f = video_url == null ? null : new File(video_url);
        if (f != null && f.exists()) {
            FileEnDecrypt.encryptVideo(video_url, RP.Data.user.uid);
            RP.Data.setCurrentVideo("");
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This Handler uses the looper of the thread running onViewCreated. The 300 ms delay lets
        // playback start after the view is attached, whether or not onValue has already called
        // toPlay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toPlay();
            }
        }, 300);
    }

    @Override
    public void onPop() {

    }
}
