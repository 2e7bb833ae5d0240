/*
 * Declares a callback that handles a Google Play services Task.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface Callback {
    void handle(@NonNull Task task);
}
