// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Picture-in-picture frame: a frame image and a mask with the window the picture shows through. */
public class PipFrameFilter extends ImageFilter {
    public PipFrameFilter(float scale) {
    }

    public void setFrameAndMask(Bitmap frameBitmap, Rect frameRect, Bitmap maskBitmap, Rect maskRect) {
    }
}
