/*
 * Gives the app's display name from the label in the application context's ApplicationInfo.
 */
package android;

import android.content.Context;

import com.service.iReader.BookApplication;

public class AppInfo {
    public static volatile AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The launcher label of the app.
     */
    public String getAppName() {
        Context context = BookApplication.getInstance().getContext();
        // loadLabel returns the label resource, or falls back to the package name when no label is
        // set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
