/*
 * Plays a local video file through a VideoPlayer and keeps the file decrypted only while this form
 * holds it. Playback needs two flags: ui_ready, set in onResume, and video_ready, set in onValue.
 * Whichever of the two arrives second lets toPlay reset the player, register this form as its
 * callback and set the source. onValue first re-encrypts whatever RP.Data records as the current
 * video, then decrypts the new file and records it. onStop releases the player, encrypts the file
 * again and clears that record. Failures while setting the source, from the player's onError, or
 * from start() all share one error flag, so each form instance shows at most one error dialog or
 * toast. The dialog's download button hands the path to the host activity, and both buttons close
 * the form after 300 ms.
 */
package com.tools.photoplus.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;

import java.io.File;

import unnamed.Logger;
import unnamed.VideoCallback;
import unnamed.VideoPlayer;

/**
 * The player reports prepare, start, error and other events through these VideoCallback methods
 * once toPlay has called setCallback(this).
 */
public class FormVideoPlay extends Form implements VideoCallback {
    VideoPlayer videoView;
    View view;
    String video_url;
    PlayVideoListener mListener;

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
    public int getStatusColor() {
        return 0xff000000;
    }
    @Override
    public boolean isAutoRotate() {
        return true;
    }
    @Override
    public boolean isScreen() {
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        NLog.i("FormVideoPlay onResume");
        // On every resume, once video_ready is set, toPlay resets the player and sets the source
        // again.
        ui_ready = true;
        toPlay();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PlayVideoListener, otherwise this cast throws when the
        // form is attached.
        mListener = (PlayVideoListener) getActivity();
    }

    @Override
    public void onPause() {
        NLog.i("FormVideoPlay onPause");
        super.onPause();
        // Any exception from pausing is swallowed, so onPause always completes.
        try {
            if(videoView != null) {
                videoView.pause();
            }
        }catch (Exception e) {
        }
    }

    /**
     * error is only ever set to true, so after the first failure later failures return early and
     * no second dialog or toast appears.
     */
    boolean error;
    boolean ui_ready, video_ready;

    private static final String PLAY_VIDEO_TAG = "play_video_error_test";

    private void toPlay() {
        if (!video_ready || !ui_ready) return;
        NLog.i("FormVideoPlay toPlay %s", video_url);
        try {
            // The player is reset before the callback and source are set, so a repeated toPlay
            // call (another resume or a new onValue) starts from a cleared player.
            videoView.reset();
            videoView.setCallback(this);
            videoView.setSource(Uri.parse(video_url));
        } catch (Exception e) {
            // Shares the error flag with onPrepared and onError, so only one failure is reported.
            if (error) return;
            error = true;
            Log.i(PLAY_VIDEO_TAG, "第一处: e:" + e.toString());
            // The dialog cannot be cancelled (a re-lock closes it). Each button closes the form
            // 300 ms later through the message center.
            dialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.video_err_tip)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            click("视频破损对话框", "下载");
                            // Only the positive button passes the failing path to the host
                            // activity; both buttons close the form.
                            mListener.onVideoError(video_url);
                            dialog.dismiss();
                            MessageCenter.sendMessage(Event.REQ_FORM_BACK, null, 300);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            click("视频破损对话框", "取消");
                            dialog.dismiss();
                            MessageCenter.sendMessage(Event.REQ_FORM_BACK, null, 300);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other forms here, this one inflates a fresh view and looks up the player on
        // every call.
        view = inflater.inflate(R.layout.form_video_play, null);
        videoView = (VideoPlayer) ViewIndect(view, R.id.videoView);
        return view;
    }

    @Override
    public void onPush(boolean tPush) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        // video_ready is cleared first. If neither this value nor an earlier one gives a path, it
        // stays false and toPlay never plays.
        video_ready = false;
        NLog.i("FormVideoPlay onValue ");
        // A null value keeps the previous video_url, so the last file is used again.
        if (value != null) video_url = (String)value;
        else Logger.getInstance().log("FormVideoPlay onValue video_url is null");
        if (video_url == null) return;
        File f = new File(video_url);
        // The previously recorded video is re-encrypted before the new file is decrypted and
        // recorded, so at most one file is left decrypted by this flow.
        RP.Data.encryptCurrentVideo();
        // If the file is missing, nothing is decrypted or recorded, but video_ready is still set
        // and the player is handed the path, so any failure goes through the error dialog.
        if (f.exists()) {
            Log.i(PLAY_VIDEO_TAG, "onValue: 文件存在 路径：" + video_url);
            FileEnDecrypt.decryptVideo(video_url, RP.Data.user.uid);
            RP.Data.setCurrentVideo(video_url);
        }
        video_ready = true;
        toPlay();
    }

    /* 回调接口 */
    public interface PlayVideoListener {
        /* 如果视频播放破损.回调给活动 */
        void onVideoError(String videoUrl);
    }

    @Override
    public void onPrepared(final VideoPlayer player) {
        NLog.i("play onPrepared");
        // start() is posted to the main looper, so it runs on the main thread whatever thread
        // calls onPrepared.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.start();
                }catch (Exception e){
                    // A failed start shows a toast and closes the form after 300 ms, without the
                    // dialog, under the same once-only flag.
                    if(error) return;
                    error = true;
                    sendMessage(Event.REQ_TOAST,R.string.form_video_play_fail);
                    MessageCenter.sendMessage(Event.REQ_FORM_BACK,null,300);
                }
            }
        });
    }

    @Override
    public void onPreparing(VideoPlayer player) {

    }

    @Override
    public void onStarted(VideoPlayer player) {
        NLog.i("play onStarted");
    }

    @Override
    public void onPaused(VideoPlayer player) {
    }

    @Override
    public void onCompletion(VideoPlayer player) {
        NLog.i("FormVideoPlay onCompletion ");
    }

    @Override
    public void onStop() {
        NLog.i("FormVideoPlay onStop ");
        try {
            // Release errors are ignored so that re-encryption below still runs.
            if (videoView != null) videoView.release();
        } catch (Exception e) {
        }
        // The file is encrypted again only if it exists, and the current-video record set in
        // onValue is cleared to "".
        if (video_url != null) {
            File f = new File(video_url);
            if (f.exists()) {
                FileEnDecrypt.encryptVideo(video_url, RP.Data.user.uid);
                RP.Data.setCurrentVideo("");
            }
        }else {
            Logger.getInstance().log("FormVideoPlay video_url is null");
        }
        super.onStop();
    }

    @Override
    public void onDestroy(boolean tBackEnd)
    {
        super.onDestroy(tBackEnd);
    }

    @Override
    public void onError(VideoPlayer player, Exception e) {
        NLog.i("FormVideoPlay onError ");

        // The once-only guard is shared with toPlay and onPrepared.
        if (error) return;
        error = true;
        NLog.i("play onError");
        Log.i(PLAY_VIDEO_TAG, "第二处: e:" + e.toString());
        dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.video_err_tip)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        click("视频破损对话框", "下载");
                        mListener.onVideoError(video_url);
                        dialog.dismiss();
                        MessageCenter.sendMessage(Event.REQ_FORM_BACK, null, 300);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        click("视频破损对话框", "取消");
                        dialog.dismiss();
                        MessageCenter.sendMessage(Event.REQ_FORM_BACK, null, 300);
                    }
                })
                .setCancelable(false)
                .show();
        // The failure is reported as an analytics event with the exception text, after the dialog
        // is shown.
        FBEvent.addFbEvent("playvideoerror",e.toString());
    }

    @Override
    public void onSubmit(VideoPlayer player, Uri source) {
        NLog.i("play onSubmit");
    }

    @Override
    public void onRetry(VideoPlayer player, Uri source) {
        NLog.i("play onRetry");
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onDestroyView() {
        NLog.i("FormVideoPlay onDestoryView");
        super.onDestroyView();
    }

    @Override
    public void onClickVideoFrame(VideoPlayer player) {

    }

    @Override
    public void onPop() {

    }
}
