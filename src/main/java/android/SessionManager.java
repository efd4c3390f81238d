/*
 * Builds server API URLs by appending "api/" and the endpoint to the SERVER_URL setting, reading
 * that setting on every call.
 */
package android;

import com.service.iReader.BookApplication;

/**
 * Where the server is: the SERVER_URL setting (preferences, else manifest meta-data).
 */
public class SessionManager {
    public static volatile SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public String url(String api) {
        // No slash is inserted before "api/", so the SERVER_URL value must end with one for a
        // well-formed path.
        return SettingsManager.getInstance().getStringValue(BookApplication.getInstance().getContext(), "SERVER_URL") + "api/" + api;
    }

    public String getUserInfoUrl() {
        return url("user/info");
    }
}
