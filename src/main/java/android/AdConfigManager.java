/*
 * Picks ad placement configs from a PostConfigs holder that keeps one list per ad kind. Most
 * getters fetch their list through getPostConfigs, which loads the app config on demand, and hand
 * it to pickByProbability for a weighted random pick. Every config handed out is a copy built
 * field by field, never a list entry itself. The reward pick is memoised in cachedConfig for
 * preloadReward, and resetCache clears it.
 */
package android;

import android.text.TextUtils;

import com.service.iReader.BookApplication;
import com.service.iReader.index.entity.AppConfig;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.bean.PostConfigs;

import java.util.List;

/**
 * 广告配置管理类
 * 统一管理广告配置信息的获取逻辑
 */
public final class AdConfigManager {
    
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    public static volatile AdConfigManager instance;
    
    /**
     * Null until setPostConfigs assigns it or getPostConfigs falls back to an empty holder; every
     * getter reads it through getPostConfigs.
     */
    public PostConfigs postConfigs;
    
    // 缓存的激励广告配置，避免重复计算
    public PostConfig cachedConfig;
    
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 激励广告预加载
     */
    public void preloadReward() {
        PostConfig config = getCachedReward();
        // Preloads only when the cached reward config has both a source and a code and its source
        // is the preload source; any other source is skipped here.
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            if (AdConstants.SOURCE_PRELOAD.equals(config.getAd_source())) {
                AdManager.getInstance().preload(config.getAd_code(), null);
            }
        }
    }
    
    /**
     * 获取缓存的激励广告配置
     */
    public PostConfig getCachedReward() {
        // The first call keeps a copy of a reward pick. Because the pick is never null, even a
        // blank one with no source or code is kept and returned on later calls.
        if (cachedConfig == null) {
            PostConfig rewardConfig = getRewardConfig();
            if (rewardConfig != null) {
                cachedConfig = new PostConfig();
                cachedConfig.setAd_source(rewardConfig.getAd_source());
                cachedConfig.setAd_type(rewardConfig.getAd_type());
                cachedConfig.setAd_code(rewardConfig.getAd_code());
                cachedConfig.setProb(rewardConfig.getProb());
                cachedConfig.setDelayed_second(rewardConfig.getDelayed_second());
                cachedConfig.setShow_index(rewardConfig.getShow_index());
            }
        }
        return cachedConfig;
    }
    
    /**
     * 获取开屏广告配置
     */
    public PostConfig getSplashConfig() {
        List<PostConfig> splashList = getPostConfigs().getAd_splash();
        return pickByProbability(splashList);
    }
    
    /**
     * 获取横幅广告配置
     */
    public PostConfig getBannerConfig() {
        List<PostConfig> bannerList = getPostConfigs().getAd_banner();
        return pickByProbability(bannerList);
    }
    
    /**
     * 获取插屏广告配置
     */
    public PostConfig getInsertConfig() {
        return getInsertConfigWithSelf(false);
    }
    
    /**
     * 获取插屏广告配置
     * @param selfFirst 是否优先自有广告
     */
    public PostConfig getInsertConfigWithSelf(boolean selfFirst) {
        PostConfig config;
        // With selfFirst, the first entry whose source is the self source wins outright, ignoring
        // its prob. If there is no such entry, or selfFirst is false, the normal weighted pick
        // runs.
        if (selfFirst) {
            List<PostConfig> insertList = getPostConfigs().getAd_insert();
            if (insertList != null && insertList.size() > 0) {
                for (PostConfig postConfig : insertList) {
                    // 优先自有广告
                    if (AdConstants.SOURCE_SELF.equals(postConfig.getAd_source())) {
                        config = new PostConfig();
                        config.setAd_source(postConfig.getAd_source());
                        config.setAd_type(postConfig.getAd_type());
                        config.setAd_code(postConfig.getAd_code());
                        config.setShow_index(postConfig.getShow_index());
                        config.setProb(postConfig.getProb());
                        config.setDelayed_second(postConfig.getDelayed_second());
                        return config; 
                    }
                }
            }
        }
        List<PostConfig> insertList = getPostConfigs().getAd_insert();
        return pickByProbability(insertList);
    }
    
    /**
     * 获取激励广告配置
     */
    public PostConfig getRewardConfig() {
        List<PostConfig> rewardList = getPostConfigs().getAd_reward();
        return pickByProbability(rewardList);
    }

    /**
     * 返回该位置下第一个广告代码与 adCode 不同的配置副本
     */
    public PostConfig findConfigByCode(String position, String adCode) {
        // Returns null for an empty adCode, for any position other than reward or full, and when
        // every entry has that code; for codes [A, B] and adCode A it returns a copy of B.
        if (TextUtils.isEmpty(adCode)) {
            return null;
        }
        PostConfig config;
        List<PostConfig> rewardList = null;
        if (AdConstants.POSITION_REWARD.equals(position)) {
            rewardList = getPostConfigs().getAd_reward();

        } else if (AdConstants.POSITION_FULL.equals(position)) {
            rewardList = getPostConfigs().getAd_full();
        }
        if (null != rewardList && rewardList.size() > 0) {
            for (PostConfig postConfig : rewardList) {
                if (adCode.equals(postConfig.getAd_code())) {
                    continue;
                }
                config = new PostConfig();
                config.setAd_source(postConfig.getAd_source());
                config.setAd_type(postConfig.getAd_type());
                config.setProb(postConfig.getProb());
                config.setShow_index(postConfig.getShow_index());
                config.setDelayed_second(postConfig.getDelayed_second());
                config.setAd_code(postConfig.getAd_code());
                return config;
            }
        }
        return null;
    }
    
    /**
     * 获取信息流广告配置
     */
    public PostConfig getStreamConfig() {
        List<PostConfig> streamList = getPostConfigs().getAd_stream();
        return pickByProbability(streamList);
    }
    
    /**
     * 获取全屏广告配置
     */
    public PostConfig getFullConfig() {
        List<PostConfig> fullList = getPostConfigs().getAd_full();
        return pickByProbability(fullList);
    }

    public void onAppStart() {
    }
    
    /**
     * 获取广告配置集合
     * 使用懒加载模式，如果未初始化则从配置加载器获取
     */
    public PostConfigs getPostConfigs() {
        // Reloads the app config whenever the holder or its reward list is missing, so the load
        // runs again on each call while either stays absent.
        if (postConfigs == null || postConfigs.getAd_reward() == null) {
            AppConfig appConfig = AppConfigLoader.getInstance().load(BookApplication.getInstance().getContext());
            if (null != appConfig){
                SettingsManager.getInstance().applyConfig(appConfig);
            }
        }
        // The fallback holder means callers never null-check it; its lists go to
        // pickByProbability, which treats a null list as empty.
        if (postConfigs == null) {
            postConfigs = new PostConfigs();
        }
        return postConfigs;
    }
    
    /**
     * 根据概率选择广告配置
     * @param configList 广告配置列表
     * @return 选中的广告配置，如果没有配置则返回空配置
     */
    public PostConfig pickByProbability(List<PostConfig> configList) {
        // Never returns null. A null or empty list, or probabilities that sum below the draw,
        // yield a blank PostConfig that isValidConfig rejects.
        PostConfig selectedConfig = new PostConfig();
        double random = Math.random();
        double cumulativeProbability = 0;
        
        if (configList != null && configList.size() > 0) {
            for (PostConfig config : configList) {
                // Entries are walked in order, adding each prob with 1 as the default passed to
                // parseDoubleOrDefault, and the first whose running total reaches the draw in [0,
                // 1) is taken. For probs 0.2, 0.5 and 0.3, a draw of 0.6 passes 0.2, stops at 0.7
                // and picks the second.
                cumulativeProbability += SettingsManager.getInstance().parseDoubleOrDefault(config.getProb(), 1);
                if (random <= cumulativeProbability) {
                    selectedConfig.setAd_source(config.getAd_source());
                    selectedConfig.setAd_type(config.getAd_type());
                    selectedConfig.setAd_code(config.getAd_code());
                    selectedConfig.setShow_index(config.getShow_index());
                    selectedConfig.setProb(config.getProb());
                    selectedConfig.setDelayed_second(config.getDelayed_second());
                    break;
                }
            }
        }
        return selectedConfig;
    }
    
    /**
     * 验证广告配置是否有效
     */
    public boolean isValidConfig(PostConfig config) {
        return config != null && 
               !TextUtils.isEmpty(config.getAd_source()) && 
               !TextUtils.isEmpty(config.getAd_code());
    }
    
    /**
     * 清除缓存配置
     */
    public void resetCache() {
        // The next getCachedReward after this draws a new reward config from the current lists;
        // AdManager is released as well.
        cachedConfig = null;
        AdManager.getInstance().release();
    }
    
    /**
     * 设置广告配置集合
     */
    public void setPostConfigs(PostConfigs configs) {
        this.postConfigs = configs;
    }
}
