/*
 * Checks the ad configuration manager's picks, the rule for whether ads show, and the common
 * request parameters. Each test sets state directly on the shared singletons and reads back the
 * result. setUp takes the ad manager singleton, and config builds one ad entry from its source,
 * code and probability strings.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.AdConfigManager;
import android.AdConstants;
import android.AdManager;
import android.ApkParams;
import android.SettingsManager;
import android.SharedPrefsHelper;
import android.UserManager;

import com.service.iReader.index.entity.ApkConfig;
import com.service.iReader.index.entity.AppConfig;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.bean.PostConfigs;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/**
 * The ad config picks, the show-ad rule and the request parameters.
 */
public class RulesTest extends AppHarness {
    AdConfigManager ads;

    @Before
    public void setUp() {
        ads = AdConfigManager.getInstance();
    }

    private static PostConfig config(String source, String code, String prob) {
        PostConfig config = new PostConfig();
        config.setAd_source(source);
        config.setAd_code(code);
        config.setProb(prob);
        return config;
    }

    @Test
    public void picksByCumulativeProbabilityOrNothing() {
        PostConfigs configs = new PostConfigs();
        // An entry with probability 0 is never picked and one with 1 always is, so the reward pick
        // is the second entry. A splash list with only a 0 entry yields a config with a null code
        // rather than null itself, and isValidConfig rejects that config.
        configs.ad_reward = Arrays.asList(config("topon", "never", "0"), config("topon", "always", "1"));
        configs.ad_splash = Arrays.asList(config("topon", "never", "0"));
        ads.setPostConfigs(configs);
        assertEquals("always", ads.getRewardConfig().getAd_code());
        assertNull(ads.getSplashConfig().getAd_code());
        assertFalse(ads.isValidConfig(ads.getSplashConfig()));
    }

    @Test
    public void cachedRewardStaysUntilResetAndTheNextCodeSkipsTheFailedOne() {
        PostConfigs configs = new PostConfigs();
        configs.ad_reward = Arrays.asList(config("topon", "a", "1"), config("topon", "b", "1"));
        // Only entry "a" carries a delay, so the "5" read from the cached pick shows the cache
        // holds the first entry.
        configs.ad_reward.get(0).setDelayed_second("5");
        configs.ad_insert = Arrays.asList(config("topon", "net", "1"), config(AdConstants.SOURCE_SELF, "own", "1"));
        ads.setPostConfigs(configs);
        // The cached reward stays the same object until resetCache; after that a different object
        // is returned.
        PostConfig cached = ads.getCachedReward();
        assertSame(cached, ads.getCachedReward());
        assertEquals("5", cached.getDelayed_second());
        ads.resetCache();
        assertTrue(cached != ads.getCachedReward());
        // Looking up by the failed code "a" gives the other reward entry, "b". The full-screen
        // position has no entries, so its lookup gives null.
        assertEquals("b", ads.findConfigByCode(AdConstants.POSITION_REWARD, "a").getAd_code());
        assertNull(ads.findConfigByCode(AdConstants.POSITION_FULL, "a"));
        // With self ads allowed, the self-source insert entry "own" is picked; without that
        // option, the network entry "net" is.
        assertEquals("own", ads.getInsertConfigWithSelf(true).getAd_code());
        assertEquals("net", ads.getInsertConfig().getAd_code());
    }

    @Test
    public void adsShowFromTheSecondLaunchOrWhenSwitchedOn() {
        AppConfig config = SettingsManager.getInstance().getAppConfig();
        // With first set to 1 and the switch off, no ads show, and turning super_ad_offon on
        // forces them to show. With first at 2 and launchCount 0, ads show again with the switch
        // off.
        SharedPrefsHelper.getInstance().putInt("first", 1);
        assertFalse(AdManager.getInstance().isShowAd());
        config.super_ad_offon = "1";
        assertTrue(AdManager.getInstance().isShowAd());
        config.super_ad_offon = "0";
        SharedPrefsHelper.getInstance().putInt("first", 2);
        AdManager.getInstance().launchCount = 0;
        assertTrue(AdManager.getInstance().isShowAd());
    }

    @Test
    public void requestParametersNameTheSiteAndTheDevice() {
        AppConfig config = SettingsManager.getInstance().getAppConfig();
        // site_id comes from the apk config, and the device id is sent as both device_id and imei.
        // With no apk config, the site id falls back to "official" and soft_id is "0".
        config.apk_config = new ApkConfig();
        config.apk_config.site_id = "77";
        Map<String, String> params = ApkParams.getInstance().getCommonParams();
        assertEquals("77", params.get("site_id"));
        assertEquals(UserManager.getInstance().getDeviceId(), params.get("device_id"));
        assertEquals(params.get("device_id"), params.get("imei"));
        config.apk_config = null;
        assertEquals("official", ApkParams.getInstance().getSiteId());
        assertEquals("0", ApkParams.getInstance().getCommonParams().get("soft_id"));
    }
}
