// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;

/** Gaussian blur with a vignette image. */
public class VignetteBlurFilter extends ImageFilter {
    private final Bitmap vignetteBitmap;
    private boolean vignetteEnabled;
    private float vignetteIntensity;

    public VignetteBlurFilter(Bitmap vignetteBitmap) {
        this.vignetteBitmap = vignetteBitmap;
    }

    public Bitmap getVignetteBitmap() {
        return vignetteBitmap;
    }

    public void setVignetteEnabled(boolean enabled) {
        this.vignetteEnabled = enabled;
    }

    public boolean isVignetteEnabled() {
        return vignetteEnabled;
    }

    public void setVignetteIntensity(float intensity) {
        this.vignetteIntensity = intensity;
    }

    public float getVignetteIntensity() {
        return vignetteIntensity;
    }
}
