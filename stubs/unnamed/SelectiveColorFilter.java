// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.PointF;

/** Selective colour given as four curves (points in 0-1). */
public class SelectiveColorFilter extends ImageFilter {

    public void setSelectiveCurves(PointF[] first, PointF[] second, PointF[] third, PointF[] fourth) {
    }
}
