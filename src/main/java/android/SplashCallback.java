package android;

import com.anythink.splashad.api.ATSplashAd;

/**
 * Events of one splash ad load, see AdManager.loadSplash.
 */
public interface SplashCallback extends BaseAdListener {
    void inSuccess(ATSplashAd splashAd);

    void inTimeOut();

    void onError(int code, String msg);
}
