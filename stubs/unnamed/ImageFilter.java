// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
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
