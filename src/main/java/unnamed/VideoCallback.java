package unnamed;

import android.net.Uri;

/** Events of a {@link VideoPlayer}: playback state, buffering, errors and taps on the frame. */
public interface VideoCallback {
    void onStarted(VideoPlayer player);

    void onPaused(VideoPlayer player);

    void onPreparing(VideoPlayer player);

    void onPrepared(VideoPlayer player);

    void onBuffering(int percent);

    void onError(VideoPlayer player, Exception e);

    void onCompletion(VideoPlayer player);

    /** Retry action of the player; this player has no retry button, so it is never sent. */
    void onRetry(VideoPlayer player, Uri source);

    /** Submit action of the player; this player has no submit button, so it is never sent. */
    void onSubmit(VideoPlayer player, Uri source);

    void onClickVideoFrame(VideoPlayer player);
}
