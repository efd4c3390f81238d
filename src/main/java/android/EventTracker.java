/*
 * Forwards a named analytics event to Umeng's MobclickAgent with the application context.
 */
package android;

import com.service.iReader.BookApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends analytics events.
 */
public final class EventTracker {
    public static volatile EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public void track(String event) {
        // Only the event id is sent; no attributes or counts are attached.
        MobclickAgent.onEvent(BookApplication.getInstance().getContext(), event);
    }
}
