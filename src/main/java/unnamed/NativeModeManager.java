package unnamed;

/**
 * The display mode shared by the NativeViewMulti views (0, 1 or 2). In global mode the show
 * controllers keep running while a view is detached.
 */
public class NativeModeManager {
    private static final NativeModeManager INSTANCE = new NativeModeManager();

    private Integer mode = 0;
    private boolean globalMode;

    public static NativeModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized Integer getMode() {
        return mode;
    }

    public synchronized boolean isGlobalMode() {
        return globalMode;
    }

    /** A view attached or detached: nothing follows from it while the mode is shared by all. */
    public void setViewAttached(int viewKey, boolean attached) {
    }
}
