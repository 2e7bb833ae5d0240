package unnamed;

import java.util.Map;

/** Reports ad revenue events given as key/value maps (to the log). */
public class MapEventReporter {
    private static final MapEventReporter INSTANCE = new MapEventReporter();

    public static MapEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Map<String, Object> values) {
        Logger.logTagged("MapEventReporter", "event " + values);
    }
}
