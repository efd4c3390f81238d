/*
 * shouldIntercept reports whether the cached reward config fails AdConfigManager's validity check,
 * and intercept shows the config's text for that case as a toast.
 */
package android;

/**
 * Stops the ad unlock flow when no usable reward config exists.
 */
public final class UnlockInterceptor {
    public static volatile UnlockInterceptor instance;

    public static UnlockInterceptor getInstance() {
        if (instance == null) {
            synchronized (UnlockInterceptor.class) {
                if (instance == null) {
                    instance = new UnlockInterceptor();
                }
            }
        }
        return instance;
    }

    public boolean shouldIntercept() {
        AdConfigManager manager = AdConfigManager.getInstance();
        return !manager.isValidConfig(manager.getCachedReward());
    }

    public void intercept() {
        // Shown through ToastUtil on the application context, so it needs no activity.
        ToastUtil.show(SettingsManager.getInstance().getTextConfig().getAd_unknown_config());
    }
}
