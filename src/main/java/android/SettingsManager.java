package android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.player.VideoView;
import com.service.iReader.BookApplication;
import com.service.iReader.cartoon.bean.Banners;
import com.service.iReader.index.entity.ApkConfig;
import com.service.iReader.index.entity.AppConfig;
import com.service.iReader.index.entity.TextConfig;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

/**
 * The app config with its texts, and the parse and format helpers the screens use on its values.
 */
public class SettingsManager {
    public AppConfig appConfig;
    public final Random random = new Random();

    public static volatile SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never null: before the server answers, the kept or bundled config is loaded.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            applyConfig(AppConfigLoader.getInstance().load(BookApplication.getInstance().getContext()));
        }
        return appConfig;
    }

    public TextConfig getTextConfig() {
        return getAppConfig().getText_config();
    }

    public void applyConfig(AppConfig config) {
        appConfig = config;
        AdConfigManager.getInstance().setPostConfigs(config.getAd_code_config());
        if (!TextUtils.isEmpty(config.getScheme())) {
            Navigator.APP_URL_PREFIX = config.getScheme() + "://";
        }
    }

    /**
     * Applies the config and keeps it for the next start.
     */
    public void saveConfig(AppConfig config) {
        applyConfig(config);
        AppConfigLoader.getInstance().save(config);
    }

    public boolean isReviewing() {
        return "1".equals(getAppConfig().getIs_review());
    }

    public boolean isAutoPlay() {
        return "1".equals(getAppConfig().getAuto_play());
    }

    /**
     * Config texts carry line breaks escaped as "\n"; null becomes "".
     */
    public String formatText(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    public String formatNickname(String name) {
        return TextUtils.isEmpty(name) ? "游客" : name;
    }

    public String formatContent(String content) {
        return formatText(content);
    }

    public int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public double parseDouble(String value) {
        return parseDoubleOrDefault(value, 0);
    }

    public double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Rounds half up to the given number of decimals, e.g. ("2.3456", 3) gives 2.346.
     */
    public double toDouble(String value, int scale) {
        return new BigDecimal(parseDouble(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * An image side in px; at least 1, so ratios never divide by zero.
     */
    public int parseDimension(String value) {
        return Math.max(1, parseInt(value));
    }

    public int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The banner images' source width: the first banner's, or 750 when it gives none.
     */
    public int getBannerWidth(List<Banners> banners) {
        int width = banners.isEmpty() ? 0 : parseInt(banners.get(0).getWidth());
        return width > 0 ? width : 750;
    }

    /**
     * The banner images' source height: the first banner's, or 300 when it gives none.
     */
    public int getBannerHeight(List<Banners> banners) {
        int height = banners.isEmpty() ? 0 : parseInt(banners.get(0).getHeight());
        return height > 0 ? height : 300;
    }

    public ApkConfig getApkConfig(Context context) {
        return getAppConfig().getApk_config();
    }

    /**
     * A setting: the value stored in preferences under key, else the manifest's meta-data.
     */
    public String getStringValue(Context context, String key) {
        String value = SharedPrefsHelper.getInstance().getString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setDialogWidth(AppDialog dialog, int widthOffset) {
        dialog.setGravityAndWidthOffset(Gravity.CENTER, widthOffset);
    }

    public void releaseVideoView(VideoView videoView) {
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }
}
