package android;

import android.content.Context;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.service.iReader.BookApplication;
import com.service.iReader.index.entity.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads splash and rewarded video ads through the TopOn SDK and keeps the ones loaded ahead;
 * decides whether ads show at all.
 */
public final class AdManager {
    /** The SDK's failure callbacks carry only a message, so failures report this code. */
    public static final int NO_AD = -1;

    public static volatile AdManager instance;

    public ATSplashAd splashAd;
    public SplashCallback splashCallback;
    /** Preloaded reward ads by ad code. */
    public Map<String, ATRewardVideoAd> rewardAds = new HashMap<String, ATRewardVideoAd>();

    public int launchCount = 0;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return BookApplication.getInstance().getContext();
    }

    public void loadSplash(final String code, SplashCallback callback) {
        splashCallback = callback;
        final ATSplashAd[] holder = new ATSplashAd[1];
        holder[0] = new ATSplashAd(getContext(), code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                splashAd = holder[0];
                splashCallback.inSuccess(holder[0]);
            }

            @Override
            public void onNoAdError(String msg) {
                splashCallback.onError(NO_AD, msg);
            }

            @Override
            public void onAdShow() {
                splashCallback.inShow();
            }

            @Override
            public void onAdClick() {
                splashCallback.inClick();
            }

            @Override
            public void onAdDismiss() {
                if (splashAd == holder[0]) {
                    splashAd = null;
                }
                splashCallback.inClose();
            }
        });
        holder[0].loadAd();
    }

    public ATSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * Sends the kept splash ad's further events to the given callback.
     */
    public void setSplashListener(SplashCallback callback) {
        splashCallback = callback;
    }

    /**
     * Uses the ready preloaded ad for the code when there is one, else loads a new ad.
     */
    public void loadReward(String code, RewardCallback callback) {
        callback.onLoading();
        ATRewardVideoAd ad = rewardAds.get(code);
        if (ad != null && ad.isAdReady()) {
            rewardAds.remove(code);
            ad.setAdListener(rewardListener(ad, callback));
            callback.onAdLoaded(ad);
            return;
        }
        ad = new ATRewardVideoAd(getContext(), code);
        ad.setAdListener(rewardListener(ad, callback));
        ad.load();
    }

    private ATRewardVideoListener rewardListener(final ATRewardVideoAd ad, final RewardCallback callback) {
        return new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                callback.onAdLoaded(ad);
            }

            @Override
            public void onRewardedVideoAdFailed(String msg) {
                callback.onLoadFailed(AdConstants.POSITION_REWARD, NO_AD, msg);
            }

            @Override
            public void onRewardedVideoAdPlayStart() {
                callback.inShow();
            }

            @Override
            public void onReward() {
                RequestManager.getInstance().setSource(AdConstants.SOURCE_TOPON);
                callback.onRewarded();
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                callback.onComplete();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                callback.inClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                callback.inClick();
            }
        };
    }

    /**
     * Loads a reward ad for the code and keeps it for the next loadReward with that code. The
     * listener, when given, hears whether the load worked; loadReward takes over the ad's events.
     */
    public void preload(final String code, final RewardVideoListener listener) {
        final ATRewardVideoAd ad = new ATRewardVideoAd(getContext(), code);
        rewardAds.put(code, ad);
        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null) {
                    listener.onVideoLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(String msg) {
                if (rewardAds.get(code) == ad) {
                    rewardAds.remove(code);
                }
                if (listener != null) {
                    listener.onVideoFailed();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart() {
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
            }
        });
        ad.load();
    }

    /**
     * Drops the preloaded reward ads.
     */
    public void release() {
        rewardAds.clear();
    }

    /**
     * Whether the SDK goes on to another source after a failed load. The TopOn SDK answers a load
     * only after its whole waterfall, so none is left and the caller retries the next config.
     */
    public boolean hasNextSource() {
        return false;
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
