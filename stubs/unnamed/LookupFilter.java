// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;

/** Colour lookup through a LUT image, with an optional skin-tone LUT. */
public class LookupFilter extends ImageFilter {

    public LookupFilter() {
    }

    public LookupFilter(Bitmap lookupBitmap, Bitmap skinToneLut) {
    }
}
