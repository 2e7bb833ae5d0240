// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;

/** Splits the picture into several frames in one of its numbered styles. */
public class MultiFrameFilter extends ImageFilter {
    private final Bitmap skinToneLut;
    private int style;

    public MultiFrameFilter(Bitmap skinToneLut) {
        this.skinToneLut = skinToneLut;
    }

    public Bitmap getSkinToneLut() {
        return skinToneLut;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
