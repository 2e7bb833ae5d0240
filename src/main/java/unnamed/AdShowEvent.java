package unnamed;

/** An ad was shown in a slot, posted on RxBus. */
public class AdShowEvent {
    public final String slotId;
    public final String adId;
    public final boolean firstShow;

    public AdShowEvent(String slotId, String adId, boolean firstShow) {
        this.slotId = slotId;
        this.adId = adId;
        this.firstShow = firstShow;
    }

    public static AdShowEvent create(String slotId, String adId, boolean firstShow) {
        return new AdShowEvent(slotId, adId, firstShow);
    }
}
