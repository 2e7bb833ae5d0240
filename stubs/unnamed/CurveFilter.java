// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.PointF;

/**
 * Tone curves (rgb, red, green, blue; points in 0-1), an optional second curve set, and a colour
 * replacement (new colour, original colour, HSV range).
 */
public class CurveFilter extends ImageFilter {
    private PointF[][] curves;
    private PointF[][] secondaryCurves;
    private float[] newColor;
    private float[] originColor;
    private float[] hsvRange;

    public void setCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        curves = new PointF[][]{rgb, red, green, blue};
    }

    /** rgb, red, green, blue; null when unset. */
    public PointF[][] getCurves() {
        return curves;
    }

    public void setSecondaryCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        secondaryCurves = new PointF[][]{rgb, red, green, blue};
    }

    public PointF[][] getSecondaryCurves() {
        return secondaryCurves;
    }

    public void setColorReplacement(float[] newColor, float[] originColor, float[] hsvRange) {
        this.newColor = newColor;
        this.originColor = originColor;
        this.hsvRange = hsvRange;
    }

    public float[] getNewColor() {
        return newColor;
    }

    public float[] getOriginColor() {
        return originColor;
    }

    public float[] getHsvRange() {
        return hsvRange;
    }
}
