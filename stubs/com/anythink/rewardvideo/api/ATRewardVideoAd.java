// Stand-in for the TopOn (AnyThink) SDK's ATRewardVideoAd: a reward video ad that loads at once
// without network and "plays" by reporting start, reward, end and close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Events are posted on the main looper to the listener set at that moment. load gives
 * onRewardedVideoAdLoaded (onRewardedVideoAdFailed for an empty placement id, or for any while fill
 * is false, as a network with no ads to give); show on a ready ad
 * gives onRewardedVideoAdPlayStart, then PLAY_MILLIS later onReward, onRewardedVideoAdPlayEnd and
 * onRewardedVideoAdClosed. A shown ad is no longer ready.
 */
public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 1000;
    public static boolean fill = true;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId) || !fill) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(fill ? "no placement id" : "no fill");
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReward();
                }
            }
        }, PLAY_MILLIS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd();
                }
            }
        }, PLAY_MILLIS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        }, PLAY_MILLIS);
    }
}
