package unnamed;

import java.util.Objects;

/**
 * Result of a native ad load, posted on RxBus. status 4 is a failed load; any other value is the
 * show type of the loaded ad. Each load gets its own loadId, so only a repeat of the same result
 * compares equal.
 */
public class AdLoadEvent {
    public static final int STATUS_LOADED = 3;
    public static final int STATUS_FAILED = 4;

    private static int nextLoadId;

    public final String adId;
    public final int status;
    public final int loadId;

    public AdLoadEvent(String adId, int status) {
        this(adId, status, newLoadId());
    }

    public AdLoadEvent(String adId, int status, int loadId) {
        this.adId = adId;
        this.status = status;
        this.loadId = loadId;
    }

    public static synchronized int newLoadId() {
        return ++nextLoadId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdLoadEvent)) {
            return false;
        }
        AdLoadEvent e = (AdLoadEvent) o;
        return status == e.status && loadId == e.loadId && Objects.equals(adId, e.adId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adId, status, loadId);
    }

    @Override
    public String toString() {
        return "AdLoadEvent{adId=" + adId + ", status=" + status + ", loadId=" + loadId + "}";
    }
}
