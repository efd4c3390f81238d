package android;

import com.service.iReader.game.WebBaseActivity;

public class VipManager {
    public static volatile VipManager instance;

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    public boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    /**
     * The VIP page is the config's vip_url in the web screen.
     */
    public void openVipPage() {
        Navigator.startActivity(WebBaseActivity.class.getCanonicalName(), "url", SettingsManager.getInstance().getAppConfig().getVip_url(), "title", "VIP");
    }

    public void showVipNotice() {
        ToastUtil.show(SettingsManager.getInstance().getTextConfig().getVip_notice());
    }
}
