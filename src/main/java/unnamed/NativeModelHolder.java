package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

/** The native ad model of one NativeViewMulti: its manager and the controller that loads ads. */
public class NativeModelHolder {
    private final NativeAdManager adManager;
    private final ShowController showController = new ShowController();

    public NativeModelHolder(NativeAdManager adManager) {
        this.adManager = adManager;
    }

    public NativeAdManager getAdManager() {
        return adManager;
    }

    public ShowController getShowController() {
        return showController;
    }

    public void setShowEntrance(String showEntrance) {
        adManager.setShowEntrance(showEntrance);
    }

    public NativeAd getNativeAd() {
        return adManager.getNativeAd();
    }

    /** Starts and stops showing: a start asks for an ad when none is loaded. */
    public class ShowController {
        private boolean running;

        public void start() {
            running = true;
            adManager.load(false, true);
        }

        public void stop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }
}
