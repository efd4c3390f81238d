/*
 * Callbacks for a rewarded-video ad: load, ready, failure, error, show, click, close and reward,
 * on top of BaseAdListener.
 */
package android;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardVideoListener extends BaseAdListener {
    void onReward();

    void onVideoReady(final ATRewardVideoAd ad);

    void onVideoLoaded();

    void onVideoFailed();

    void onVideoError(final String error, final int code, final String message);

    void inShow();

    void inClose();

    void inClick();
}
