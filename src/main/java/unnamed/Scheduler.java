/*
 * Declares how to run a Runnable, either soon or after a delay in milliseconds.
 */
package unnamed;

import androidx.annotation.NonNull;

//#########################################################
// Scheduler Interface
//#########################################################
public interface Scheduler
{
    void post(@NonNull Runnable runnable);
    void postDelayed(long ms, @NonNull Runnable runnable);
}
