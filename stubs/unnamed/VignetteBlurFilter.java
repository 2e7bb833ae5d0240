// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;

/** Gaussian blur with a vignette image. */
public class VignetteBlurFilter extends ImageFilter {

    public VignetteBlurFilter(Bitmap vignetteBitmap) {
    }

    public void setVignetteEnabled(boolean enabled) {
    }

    public void setVignetteIntensity(float intensity) {
    }
}
