package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer for ad views: the lifecycle events arrive as onLifecycleX. Each has a
 * default that does nothing (AdLifecycleObserverDefaults).
 */
public interface AdLifecycleObserver extends DefaultLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
        onLifecycleCreate(owner);
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
        onLifecycleStart(owner);
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
        onLifecycleResume(owner);
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
        onLifecyclePause(owner);
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
        onLifecycleStop(owner);
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
        onLifecycleDestroy(owner);
    }

    default void onLifecycleCreate(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleCreate(this, owner);
    }

    default void onLifecycleStart(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleStart(this, owner);
    }

    default void onLifecycleResume(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleResume(this, owner);
    }

    default void onLifecyclePause(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecyclePause(this, owner);
    }

    default void onLifecycleStop(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleStop(this, owner);
    }

    default void onLifecycleDestroy(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleDestroy(this, owner);
    }
}
