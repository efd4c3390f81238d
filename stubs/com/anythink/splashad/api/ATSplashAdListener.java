// Stand-in for the TopOn (AnyThink) SDK's ATSplashAdListener: hears a splash ad's events.
package com.anythink.splashad.api;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onNoAdError(String error);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
