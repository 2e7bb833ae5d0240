// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.PointF;

/** Tone curves (rgb, red, green, blue) plus a few adjustment values. */
public class SimpleCurveFilter extends ImageFilter {
    private PointF[][] toneCurves;
    private float[] adjustments;

    public void setToneCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        toneCurves = new PointF[][]{rgb, red, green, blue};
    }

    /** rgb, red, green, blue; null when unset. */
    public PointF[][] getToneCurves() {
        return toneCurves;
    }

    public void setAdjustments(float[] adjustments) {
        this.adjustments = adjustments;
    }

    public float[] getAdjustments() {
        return adjustments;
    }
}
