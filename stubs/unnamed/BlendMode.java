// Stand-in for the blend modes of the GPU image-filter library that FilterFactory builds on.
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
