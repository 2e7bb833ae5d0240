// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A lookup table followed by a blend image in a blend mode and mix. */
public class BlendModeFilter extends LookupFilter {

    public BlendModeFilter(Bitmap lookupBitmap) {
    }

    public void setBlendBitmap(Bitmap blendBitmap) {
    }

    public void setBlendMode(BlendMode blendMode) {
    }

    /** The texture drawn for the blend: a flag, an optional region (null = whole) and the image. */
    public void setBlendTexture(boolean flag, Rect region, Bitmap texture) {
    }

    public void setBlendMix(float mix) {
    }
}
