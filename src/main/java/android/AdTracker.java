package android;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.service.iReader.mob.bean.Tips;

/**
 * Remembers the activity showing the current ad and the ad's source.
 */
public final class AdTracker {
    public static volatile AdTracker instance;

    public Activity adActivity;
    public String source;

    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity) {
        adActivity = activity;
    }

    public void reset() {
        adActivity = null;
        source = null;
    }

    public void showAd(String source) {
        this.source = source;
    }

    /**
     * Shows the configured video_ad_popup content as a toast over the ad. Both window styles show
     * it the same way.
     */
    public void showPopup(Activity activity, int windowStyle) {
        Tips popup = SettingsManager.getInstance().getAppConfig().getVideo_ad_popup();
        if (popup == null || TextUtils.isEmpty(popup.getContent())) {
            return;
        }
        Toast.makeText(activity, popup.getContent(), Toast.LENGTH_LONG).show();
    }
}
