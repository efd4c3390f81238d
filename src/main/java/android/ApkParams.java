/*
 * Assembles a map of common app and device parameters. Site and soft ids come from the stored
 * ApkConfig when one exists, otherwise from a channel name read from settings. Callers share one
 * lazily created instance, and each getCommonParams call builds a new map.
 */
package android;

import android.os.Build;
import android.text.TextUtils;

import com.service.iReader.BookApplication;
import com.service.iReader.index.entity.ApkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 存储APK信息
 * </pre>
 */

public class ApkParams {
    public ApkParams() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance, and the volatile field publishes the finished object to
     * other threads.
     */
    public static ApkParams getInstance() {
        if (instance == null) {
            synchronized (ApkParams.class) {
                if (instance == null)
                    instance = new ApkParams();
            }
        }
        return instance;
    }

    public static volatile ApkParams instance;
    public String channelName;

    /**
     * Only the key is tested, so a null or empty value is still stored under a non-empty key.
     */
    private void putIfNotEmpty(Map<String, String> maps, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            maps.put(key, value);
        }
    }

    /**
     * Returns the config's site id when it is non-empty. Otherwise it falls back to channelName,
     * which is read from the CHANNEL_NAME setting whenever it is empty and kept in the field for
     * later calls. The result can be null or empty if neither source has a value.
     */
    public String getSiteId() {
        ApkConfig apkConfig = SettingsManager.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        if (apkConfig != null && !TextUtils.isEmpty(apkConfig.getSite_id())) {
            return apkConfig.getSite_id();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = SettingsManager.getInstance().getStringValue(BookApplication.getInstance().getContext(), "CHANNEL_NAME");
        }
        return channelName;
    }

    public Map<String, String> getCommonParams() {
        Map<String, String> maps = new HashMap<>();
        ApkConfig apkConfig = SettingsManager.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        if (apkConfig != null) {
            putIfNotEmpty(maps, "site_id", apkConfig.getSite_id());
            putIfNotEmpty(maps, "soft_id", apkConfig.getSoft_id());
        } else {
            putIfNotEmpty(maps, "site_id", getSiteId());
            putIfNotEmpty(maps, "soft_id", "0");
        }
        maps.put("app_name", AppInfo.getInstance().getAppName());
        String deviceId = UserManager.getInstance().getDeviceId();
        maps.put("package_name", "com.orthopedics.unitedstates.neighbour");
        maps.put("device_id", deviceId);
        // The same device id is sent under both device_id and imei.
        maps.put("imei", deviceId);
        maps.put("app_version", "51100");

        maps.put("androidosv", "" + android.os.Build.VERSION.SDK_INT);
        maps.put("msaoaid", UserManager.getInstance().getAoaid());
        return maps;
    }


}
