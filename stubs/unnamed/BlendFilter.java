// Stand-in for a GPU image filter that FilterFactory builds: it takes its settings and draws nothing.
package unnamed;

/** Plain blend of two inputs. */
public class BlendFilter extends ImageFilter {
}
