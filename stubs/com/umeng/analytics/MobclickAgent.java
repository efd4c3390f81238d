// Stand-in for the Umeng analytics SDK's MobclickAgent: keeps events in memory instead of
// sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Every event id passed to onEvent, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** Page tracking is not recorded. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
