// Stand-in for the TopOn (AnyThink) SDK's ATRewardVideoListener: hears a reward video ad's events.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(String error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdClosed();

    void onReward();

    void onRewardedVideoAdPlayClicked();
}
