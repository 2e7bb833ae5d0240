// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.PointF;

/** Selective colour given as four curves (points in 0-1). */
public class SelectiveColorFilter extends ImageFilter {
    private PointF[][] selectiveCurves;

    public void setSelectiveCurves(PointF[] first, PointF[] second, PointF[] third, PointF[] fourth) {
        selectiveCurves = new PointF[][]{first, second, third, fourth};
    }

    public PointF[][] getSelectiveCurves() {
        return selectiveCurves;
    }
}
