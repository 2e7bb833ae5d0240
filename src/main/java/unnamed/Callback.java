package unnamed;

import androidx.annotation.NonNull;

public interface Callback {
    /**
     * Receives the task to handle; callers must not pass null.
     */
    void handle(@NonNull Task task);
}
