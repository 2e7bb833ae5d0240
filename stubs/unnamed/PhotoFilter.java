// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

/** A colour filter laid over the picture: r, g, b in 0-1 and the density. */
public class PhotoFilter extends ImageFilter {
    private float[] filterColor;

    public void setFilterColor(float[] filterColor) {
        this.filterColor = filterColor;
    }

    public float[] getFilterColor() {
        return filterColor;
    }
}
