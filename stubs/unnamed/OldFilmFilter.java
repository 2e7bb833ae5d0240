// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Old-film look: a film image blended over the picture. */
public class OldFilmFilter extends ImageFilter {

    public void setFilmBitmap(Bitmap filmBitmap) {
    }

    public void setFilmBlendMode(BlendMode mode) {
    }

    /** The film texture: a flag, an optional region (null = whole) and the image. */
    public void setFilmTexture(boolean flag, Rect region, Bitmap texture) {
    }

    public void setFilmMix(float mix) {
    }
}
