// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.PointF;

/**
 * Tone curves (rgb, red, green, blue; points in 0-1), an optional second curve set, and a colour
 * replacement (new colour, original colour, HSV range).
 */
public class CurveFilter extends ImageFilter {
    public void setCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
    }

    public void setSecondaryCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
    }

    public void setColorReplacement(float[] newColor, float[] originColor, float[] hsvRange) {
    }
}
