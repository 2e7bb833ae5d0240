// Stand-in for the GPU image-filter renderer that FilterFactory builds its filters for (not served
// here, real package unknown, so it sits in the package FilterFactory looks in). Filters only keep
// the settings they are given; nothing is rendered.
package unnamed;

/** How a blend image is combined with the picture. */
public enum BlendMode {
    BlendModeNormal,
    BlendModeMultiply,
    BlendModeScreen,
    BlendModeOverlay,
    BlendModeDarken,
    BlendModeLighten,
    BlendModeSoftLight,
    BlendModeHardLight
}
