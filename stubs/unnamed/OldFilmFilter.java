// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** Old-film look: a film image blended over the picture. */
public class OldFilmFilter extends ImageFilter {
    private Bitmap filmBitmap;
    private BlendMode filmBlendMode = BlendMode.BlendModeNormal;
    private boolean textureFlag;
    private Rect textureRect;
    private Bitmap textureBitmap;
    private float filmMix = 1.0f;

    public void setFilmBitmap(Bitmap filmBitmap) {
        this.filmBitmap = filmBitmap;
    }

    public Bitmap getFilmBitmap() {
        return filmBitmap;
    }

    public void setFilmBlendMode(BlendMode mode) {
        this.filmBlendMode = mode;
    }

    public BlendMode getFilmBlendMode() {
        return filmBlendMode;
    }

    /** The film texture: a flag, an optional region (null = whole) and the image. */
    public void setFilmTexture(boolean flag, Rect region, Bitmap texture) {
        this.textureFlag = flag;
        this.textureRect = region;
        this.textureBitmap = texture;
    }

    public boolean getTextureFlag() {
        return textureFlag;
    }

    public Rect getTextureRect() {
        return textureRect;
    }

    public Bitmap getTextureBitmap() {
        return textureBitmap;
    }

    public void setFilmMix(float mix) {
        this.filmMix = mix;
    }

    public float getFilmMix() {
        return filmMix;
    }
}
