package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Locale;

/**
 * Video view: a TextureView played by android.media.MediaPlayer, with a bottom bar holding a
 * play/pause button, the position, a seek bar and the duration. A tap on the frame shows or hides
 * the bar. Playback events go to the {@link VideoCallback}; nothing starts until the caller calls
 * {@link #start()} (usually from onPrepared).
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "VideoPlayer";
    private static final int UPDATE_INTERVAL = 200;
    private static final int HIDE_CONTROLS_DELAY = 2000;

    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private Uri mSource;
    private VideoCallback mCallback;
    private boolean mPrepared;
    private boolean mWasPlaying;
    private int mVideoWidth, mVideoHeight;

    private LinearLayout mControls;
    private ImageButton mBtnPlayPause;
    private TextView mLabelPosition, mLabelDuration;
    private SeekBar mSeeker;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateCounters = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared) return;
            int pos = mPlayer.getCurrentPosition();
            int dur = mPlayer.getDuration();
            if (pos > dur) pos = dur;
            mSeeker.setMax(dur);
            mSeeker.setProgress(pos);
            mLabelPosition.setText(formatTime(pos));
            mLabelDuration.setText(formatTime(dur));
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };
    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) mControls.setVisibility(GONE);
        }
    };

    public VideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int pad = dp(8);
        mControls = new LinearLayout(context);
        mControls.setOrientation(LinearLayout.HORIZONTAL);
        mControls.setGravity(Gravity.CENTER_VERTICAL);
        mControls.setBackgroundColor(0x99000000);
        mControls.setPadding(pad, pad, pad, pad);
        // Taps on the bar itself must not reach the frame's toggle.
        mControls.setClickable(true);

        mBtnPlayPause = new ImageButton(context);
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mBtnPlayPause.setBackgroundColor(Color.TRANSPARENT);
        mBtnPlayPause.setEnabled(false);
        mBtnPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) pause();
                else start();
            }
        });
        mControls.addView(mBtnPlayPause, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mLabelPosition = newLabel(context);
        mControls.addView(mLabelPosition);

        mSeeker = new SeekBar(context);
        mSeeker.setOnSeekBarChangeListener(this);
        mSeeker.setEnabled(false);
        mControls.addView(mSeeker, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mLabelDuration = newLabel(context);
        mControls.addView(mLabelDuration);

        addView(mControls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControls.getVisibility() == VISIBLE) {
                    mHandler.removeCallbacks(mHideControls);
                    mControls.setVisibility(GONE);
                } else {
                    showControls();
                }
                if (mCallback != null) mCallback.onClickVideoFrame(VideoPlayer.this);
            }
        });
        updateLabels(0, 0);
    }

    private TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(dp(4), 0, dp(4), 0);
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public void setCallback(VideoCallback callback) {
        mCallback = callback;
    }

    /** Sets the video to play and prepares it; the picture shows once the surface exists. */
    public void setSource(@NonNull Uri source) {
        mSource = source;
        prepare();
    }

    private void prepare() {
        if (mSource == null) return;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
        } else {
            mPlayer.reset();
        }
        mPrepared = false;
        if (mCallback != null) mCallback.onPreparing(this);
        try {
            if (mSurface != null) mPlayer.setSurface(mSurface);
            mPlayer.setDataSource(getContext(), mSource);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            throwError(e);
        }
    }

    /** Stops and drops the current source; the player can take a new one. */
    public void reset() {
        mPrepared = false;
        if (mPlayer != null) mPlayer.reset();
        mHandler.removeCallbacks(mUpdateCounters);
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mBtnPlayPause.setEnabled(false);
        mSeeker.setEnabled(false);
        mSeeker.setProgress(0);
        mSeeker.setSecondaryProgress(0);
        updateLabels(0, 0);
        showControls();
    }

    public void start() {
        if (mPlayer == null || !mPrepared) return;
        mPlayer.start();
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        mHandler.removeCallbacks(mUpdateCounters);
        mHandler.post(mUpdateCounters);
        mHandler.removeCallbacks(mHideControls);
        mHandler.postDelayed(mHideControls, HIDE_CONTROLS_DELAY);
        if (mCallback != null) mCallback.onStarted(this);
    }

    public void pause() {
        if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) return;
        mPlayer.pause();
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        showControls();
        if (mCallback != null) mCallback.onPaused(this);
    }

    /** Frees the MediaPlayer; a later setSource creates a new one. */
    public void release() {
        mPrepared = false;
        mHandler.removeCallbacks(mUpdateCounters);
        mHandler.removeCallbacks(mHideControls);
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
    }

    private boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    private void showControls() {
        mHandler.removeCallbacks(mHideControls);
        mControls.setVisibility(VISIBLE);
        if (isPlaying()) mHandler.postDelayed(mHideControls, HIDE_CONTROLS_DELAY);
    }

    private void updateLabels(int pos, int dur) {
        mLabelPosition.setText(formatTime(pos));
        mLabelDuration.setText(formatTime(dur));
    }

    private static String formatTime(int ms) {
        int s = Math.max(ms, 0) / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void throwError(Exception e) {
        if (mCallback != null) mCallback.onError(this, e);
        else Log.e(TAG, "playback error", e);
    }

    /** Scales the texture so the video keeps its aspect ratio, centred in the view. */
    private void adjustAspectRatio(int viewWidth, int viewHeight) {
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
        double ratio = (double) mVideoHeight / mVideoWidth;
        int newWidth, newHeight;
        if (viewHeight > (int) (viewWidth * ratio)) {
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * ratio);
        } else {
            newWidth = (int) (viewHeight / ratio);
            newHeight = viewHeight;
        }
        Matrix matrix = new Matrix();
        matrix.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        matrix.postTranslate((viewWidth - newWidth) / 2f, (viewHeight - newHeight) / 2f);
        mTextureView.setTransform(matrix);
    }

    // MediaPlayer listeners

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        int dur = mp.getDuration();
        mSeeker.setMax(dur);
        mSeeker.setProgress(0);
        mSeeker.setEnabled(true);
        mBtnPlayPause.setEnabled(true);
        updateLabels(0, dur);
        if (mCallback != null) mCallback.onPrepared(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSeeker.setSecondaryProgress(mSeeker.getMax() * percent / 100);
        if (mCallback != null) mCallback.onBuffering(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mUpdateCounters);
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mSeeker.setProgress(mSeeker.getMax());
        mLabelPosition.setText(formatTime(mSeeker.getMax()));
        showControls();
        if (mCallback != null) mCallback.onCompletion(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        adjustAspectRatio(mTextureView.getWidth(), mTextureView.getHeight());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        mHandler.removeCallbacks(mUpdateCounters);
        String reason;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                reason = "server died";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                reason = "not valid for progressive playback";
                break;
            default:
                reason = "unknown (" + what + ")";
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                reason += ", I/O error";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                reason += ", malformed";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                reason += ", unsupported";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                reason += ", timed out";
                break;
            default:
                reason += ", extra " + extra;
        }
        throwError(new Exception("MediaPlayer error: " + reason));
        // Handled here, so MediaPlayer does not also call onCompletion.
        return true;
    }

    // Surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        } else if (mSource != null) {
            prepare();
        }
        adjustAspectRatio(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        adjustAspectRatio(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        pause();
        if (mPlayer != null) {
            try {
                mPlayer.setSurface(null);
            } catch (Exception ignored) {
            }
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // Seek bar

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        if (mPlayer != null && mPrepared) mPlayer.seekTo(progress);
        mLabelPosition.setText(formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mWasPlaying = isPlaying();
        if (mWasPlaying) mPlayer.pause();
        mHandler.removeCallbacks(mHideControls);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mWasPlaying && mPlayer != null) {
            mWasPlaying = false;
            mPlayer.start();
            mHandler.postDelayed(mHideControls, HIDE_CONTROLS_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
