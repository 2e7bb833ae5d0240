// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

/** Base of every filter: init() marks the filter ready once its inputs are set. */
public class ImageFilter {
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void destroy() {
        initialized = false;
    }
}
