package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** The default handling of each AdLifecycleObserver event: nothing to do. */
public final class AdLifecycleObserverDefaults {
    private AdLifecycleObserverDefaults() {
    }

    public static void onLifecycleCreate(AdLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void onLifecycleStart(AdLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void onLifecycleResume(AdLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void onLifecyclePause(AdLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void onLifecycleStop(AdLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void onLifecycleDestroy(AdLifecycleObserver observer, LifecycleOwner owner) {
    }
}
