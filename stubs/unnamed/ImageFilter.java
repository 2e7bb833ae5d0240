// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

/** Base of every filter: init() readies it once its inputs are set. */
public class ImageFilter {

    public void init() {
    }
}
