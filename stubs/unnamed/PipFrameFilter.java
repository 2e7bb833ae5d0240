// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Picture-in-picture frame: a frame image and a mask with the window the picture shows through. */
public class PipFrameFilter extends ImageFilter {
    private final float scale;
    private Bitmap frameBitmap;
    private Rect frameRect;
    private Bitmap maskBitmap;
    private Rect maskRect;

    public PipFrameFilter(float scale) {
        this.scale = scale;
    }

    public void setFrameAndMask(Bitmap frameBitmap, Rect frameRect, Bitmap maskBitmap, Rect maskRect) {
        this.frameBitmap = frameBitmap;
        this.frameRect = frameRect;
        this.maskBitmap = maskBitmap;
        this.maskRect = maskRect;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public Rect getFrameRect() {
        return frameRect;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Rect getMaskRect() {
        return maskRect;
    }
}
