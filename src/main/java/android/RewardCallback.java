package android;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Events of one rewarded video load, see AdManager.loadReward.
 */
public interface RewardCallback extends BaseAdListener {
    void onLoading();

    void onAdLoaded(ATRewardVideoAd rewardVideoAd);

    void onRewarded();

    void onLoadFailed(String source, int code, String msg);

    void onComplete();

    void onError(int code, String msg);
}
