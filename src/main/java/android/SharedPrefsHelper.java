/*
 * Singleton wrapper over one private preferences file named "ireader", fetched from the
 * application context on each call, with string and int getters and setters.
 */
package android;

import android.content.Context;
import android.content.SharedPreferences;

import com.service.iReader.BookApplication;

/**
 * The app's one preferences file.
 */
public class SharedPrefsHelper {
    public static volatile SharedPrefsHelper instance;

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BookApplication.getInstance().getContext().getSharedPreferences("ireader", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null, so callers test the result with
        // isEmpty.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously; the new value is readable in memory at once.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
