/*
 * Holds the string keys for ad types, positions, sources and scenes. Several are aliases:
 * POSITION_REWARD, AD_TYPE and UNLOCK_AD_TYPE all equal TYPE_TASK ("reward"), and POSITION_FULL
 * equals TYPE_VIP ("full").
 */
package android;

/**
 * Ad types, positions, sources and scenes. A request's type is what RewardBaseActivity compares
 * with TYPE_TASK / TYPE_VIP.
 */
public final class AdConstants {
    public static final String TYPE_TASK = "reward";
    public static final String TYPE_VIP = "full";

    public static final String POSITION_REWARD = TYPE_TASK;
    public static final String POSITION_FULL = TYPE_VIP;
    public static final String AD_TYPE = TYPE_TASK;
    public static final String UNLOCK_AD_TYPE = TYPE_TASK;

    public static final String SOURCE_TOPON = "topon";
    public static final String SOURCE_PANGLE = "pangle";
    public static final String SOURCE_SELF = "self";
    /**
     * The preload source is the TopOn source, the same one AdManager records when a reward is
     * earned.
     */
    public static final String SOURCE_PRELOAD = SOURCE_TOPON;

    public static final String SCENE_UNLOCK = "super_unlock";
    public static final String UNLOCK_AD_POSITION = "book_unlock";
    public static final String AD_POS_MORE = "more";
    public static final String AD_POS_ERROR = "chapter";
    public static final String AD_POS_PREVIEW = "preview";
    public static final String AD_POS_CHARGE = "charge";
}
