package android;

/**
 * Reports ad events to the server with the source of the last reward.
 */
public final class AdReporter {
    public static volatile AdReporter instance;

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    public void report(String event) {
        UserManager.getInstance().reportEvent(event, RequestManager.getInstance().getSource());
    }
}
