// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A lookup table followed by a blend image in a blend mode and mix. */
public class BlendModeFilter extends LookupFilter {
    private Bitmap blendBitmap;
    private BlendMode blendMode = BlendMode.BlendModeNormal;
    private boolean textureFlag;
    private Rect textureRect;
    private Bitmap textureBitmap;
    private float blendMix = 1.0f;

    public BlendModeFilter(Bitmap lookupBitmap) {
        super(lookupBitmap);
    }

    public void setBlendBitmap(Bitmap blendBitmap) {
        this.blendBitmap = blendBitmap;
    }

    public Bitmap getBlendBitmap() {
        return blendBitmap;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    /** The texture drawn for the blend: a flag, an optional region (null = whole) and the image. */
    public void setBlendTexture(boolean flag, Rect region, Bitmap texture) {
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

    public void setBlendMix(float mix) {
        this.blendMix = mix;
    }

    public float getBlendMix() {
        return blendMix;
    }
}
