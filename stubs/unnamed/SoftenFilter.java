// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;

/** Skin softening with a vignette image. */
public class SoftenFilter extends ImageFilter {
    private final Bitmap vignetteBitmap;

    public SoftenFilter(Bitmap vignetteBitmap) {
        this.vignetteBitmap = vignetteBitmap;
    }

    public Bitmap getVignetteBitmap() {
        return vignetteBitmap;
    }
}
