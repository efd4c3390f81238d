package android;

import com.service.iReader.index.entity.AppConfig;

public class AdManager2 {

    public int launchCount = 0;


    public AdManager2() {

    }

    public static volatile AdManager2 instance;

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    public boolean isShowAd() {
        // The "1" switch always shows ads. Otherwise the count stored under "first" must exceed 1.
        if ("1".equals(SettingsManager.getInstance().getAppConfig().getSuper_ad_offon())) {
            return true;
        } else {
            if (launchCount == 0) {
                // Re-read on every call while the stored value is still 0.
                launchCount = SharedPrefsHelper.getInstance().getInt("first", 0);
            }
        }

        return launchCount > 1;
    }


    public void saveAppConfig(AppConfig appConfig) {
        SettingsManager.getInstance().saveConfig(appConfig);
        AdConfigManager.getInstance().setPostConfigs(appConfig.getAd_code_config());
    }

    /**
     * Always returns 1.0.
     */
    public double getScale() {
        return 1.0;
    }


}
