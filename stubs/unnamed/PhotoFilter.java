// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

/** A colour filter laid over the picture: r, g, b in 0-1 and the density. */
public class PhotoFilter extends ImageFilter {

    public void setFilterColor(float[] filterColor) {
    }
}
