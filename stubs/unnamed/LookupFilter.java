// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;

/** Colour lookup through a LUT image, with an optional skin-tone LUT. */
public class LookupFilter extends ImageFilter {
    private Bitmap lookupBitmap;
    private Bitmap skinToneLut;

    public LookupFilter() {
    }

    public LookupFilter(Bitmap lookupBitmap) {
        this(lookupBitmap, null);
    }

    public LookupFilter(Bitmap lookupBitmap, Bitmap skinToneLut) {
        this.lookupBitmap = lookupBitmap;
        this.skinToneLut = skinToneLut;
    }

    public void setLookupBitmap(Bitmap lookupBitmap) {
        this.lookupBitmap = lookupBitmap;
    }

    public Bitmap getLookupBitmap() {
        return lookupBitmap;
    }

    public void setSkinToneLut(Bitmap skinToneLut) {
        this.skinToneLut = skinToneLut;
    }

    public Bitmap getSkinToneLut() {
        return skinToneLut;
    }
}
