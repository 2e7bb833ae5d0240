package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base for the app's own player views (EasyVPlayer, FEasyVideoPlayer). All playback is in
 * {@link VideoPlayer}; subclasses override its seek bar and surface callbacks.
 */
public class BaseVideoPlayer extends VideoPlayer {
    public BaseVideoPlayer(Context context) {
        super(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
