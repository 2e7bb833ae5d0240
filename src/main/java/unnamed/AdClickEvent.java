package unnamed;

/** A click on an ad, posted on RxBus. */
public class AdClickEvent {
    public final String adId;
    public final int status;

    public AdClickEvent(String adId, int status) {
        this.adId = adId;
        this.status = status;
    }
}
