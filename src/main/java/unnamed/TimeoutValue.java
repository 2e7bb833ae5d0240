package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A value that expires a fixed time after it was set. get() returns null once it has expired.
 */
public class TimeoutValue<T> {
    public final long timeoutMillis;
    private T value;
    private long setTime;

    public TimeoutValue(long timeout, TimeUnit unit) {
        this.timeoutMillis = unit.toMillis(timeout);
    }

    public synchronized void set(T value) {
        this.value = value;
        this.setTime = System.currentTimeMillis();
    }

    public synchronized T get() {
        return isExpired() ? null : value;
    }

    /** The value even when it has expired. */
    public synchronized T peek() {
        return value;
    }

    public synchronized boolean isExpired() {
        return value == null || System.currentTimeMillis() - setTime >= timeoutMillis;
    }

    public synchronized void clear() {
        value = null;
        setTime = 0;
    }
}
