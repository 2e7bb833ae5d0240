package unnamed;

/** An ad was closed, posted on RxBus. */
public class AdCloseEvent {
    public final String adId;
    public final int status;

    public AdCloseEvent(String adId, int status) {
        this.adId = adId;
        this.status = status;
    }
}
