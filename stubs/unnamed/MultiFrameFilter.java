// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;

/** Splits the picture into several frames in one of its numbered styles. */
public class MultiFrameFilter extends ImageFilter {

    public MultiFrameFilter(Bitmap skinToneLut) {
    }

    public void setStyle(int style) {
    }
}
