/*
 * Reads the app config from shared preferences, where save stores it as Gson JSON under KEY. When
 * nothing is saved, it falls back to app_config.json in assets.
 */
package android;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.service.iReader.index.entity.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The config kept from the last server answer, or the default bundled in assets.
 */
public class AppConfigLoader {
    public static final String KEY = "app_config";

    public static volatile AppConfigLoader instance;

    public static AppConfigLoader getInstance() {
        if (instance == null) {
            synchronized (AppConfigLoader.class) {
                if (instance == null) {
                    instance = new AppConfigLoader();
                }
            }
        }
        return instance;
    }

    public AppConfig load(Context context) {
        String saved = SharedPrefsHelper.getInstance().getString(KEY);
        // An empty or missing saved string falls through to the bundled file.
        if (!TextUtils.isEmpty(saved)) {
            return new Gson().fromJson(saved, AppConfig.class);
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open("app_config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, AppConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void save(AppConfig config) {
        SharedPrefsHelper.getInstance().putString(KEY, new Gson().toJson(config));
    }
}
