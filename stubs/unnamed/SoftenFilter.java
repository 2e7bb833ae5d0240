// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;

/** Skin softening with a vignette image. */
public class SoftenFilter extends ImageFilter {

    public SoftenFilter(Bitmap vignetteBitmap) {
    }
}
