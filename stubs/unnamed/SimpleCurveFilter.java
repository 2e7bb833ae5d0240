// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.PointF;

/** Tone curves (rgb, red, green, blue) plus a few adjustment values. */
public class SimpleCurveFilter extends ImageFilter {

    public void setToneCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
    }

    public void setAdjustments(float[] adjustments) {
    }
}
