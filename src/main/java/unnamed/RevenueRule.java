package unnamed;

/**
 * One revenue threshold event: its name, the revenue that fires it, whether it is a one-off event
 * and the time limit (hours after install) of the list it belongs to.
 */
public class RevenueRule {
    private final String eventName;
    private final double threshold;
    private final boolean singleEvent;
    private final int timeLimit;

    public RevenueRule(String eventName, double threshold, boolean singleEvent, int timeLimit) {
        this.eventName = eventName;
        this.threshold = threshold;
        this.singleEvent = singleEvent;
        this.timeLimit = timeLimit;
    }

    public String getEventName() {
        return eventName;
    }

    public double getThreshold() {
        return threshold;
    }

    public boolean isSingleEvent() {
        return singleEvent;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
