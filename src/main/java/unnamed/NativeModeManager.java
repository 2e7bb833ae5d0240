package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The display mode shared by the NativeViewMulti views (0, 1 or 2) and which of them are attached.
 * In global mode the show controllers keep running while a view is detached.
 */
public class NativeModeManager {
    private static final NativeModeManager INSTANCE = new NativeModeManager();

    private Integer mode = 0;
    private boolean globalMode;
    private final Map<Integer, Boolean> attachedViews = new HashMap<>();

    public static NativeModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized Integer getMode() {
        return mode;
    }

    public synchronized void setMode(Integer mode) {
        this.mode = mode;
    }

    public synchronized boolean isGlobalMode() {
        return globalMode;
    }

    public synchronized void setViewAttached(int viewKey, boolean attached) {
        if (attached) {
            attachedViews.put(viewKey, true);
        } else {
            attachedViews.remove(viewKey);
        }
    }
}
