/*
 * Mutable holder for one orientation's ad settings, filled field by field from a JSON file by
 * AdConfigHolder.parseAdUnitIdConfig. BaseAdManager and others then read it through its getters.
 * At most two instances exist, one per orientation, and BaseAdManager switches between them when
 * the screen rotates.
 */
package com.ht.adsdk.core.config;

public class AdUnitIdConfig {

    /**
     * The parsed bannerAlign string defaults to CENTER's name; JSON values are stored as given,
     * without being checked against these constants.
     */
    public enum BannerAlign{
        LEFT,
        RIGHT,
        CENTER
    }

    /**
     * bannerPos is kept as a String; nothing in this class converts it to this enum.
     */
    public enum BannerPos{
        TOP, BOTTOM
    }

    /**
     * All fields use wrapper types, so each one is null until parseAdUnitIdConfig sets it, and
     * every field stays null if that file fails to parse. Unboxing such a getter's result then
     * throws NullPointerException.
     */
    private String appId;
    private String appName;
    private String appSecret;
    private String bannerAlign;
    private String bannerUnitId;
    private String bannerPos;
    /**
     * Parsed with a default of 0 when the key is absent.
     */
    private Integer bannerMargin;
    /**
     * bannerWidth and bannerHeight are parsed as doubles, with a default of 0.
     */
    private Double bannerWidth;
    private Double bannerHeight;
    /**
     * Parsed with a default of -1 when the key is absent.
     */
    private Integer bannerDelay;
    private String splashUnitId;
    private String insertUnitId;
    private String interFullUnitId;
    private String rewardUnitId;
    private String lockUnitId;

    /**
     * Compared directly with Configuration.orientation. Parsing defaults it to 1, and it is passed
     * along with the reward unit ID when the reward manager rotates.
     */
    private Integer orientation;

    private Integer unzipDataType;

    private String splashReliableCodeId;
    /**
     * When true, AdConfigHolder also loads reversegmconfig.json and adds that file's IDs to the
     * auto-load arrays.
     */
    private Boolean rotatable;  //是否支持横竖屏切换，true表示支持
    /**
     * showInsert and showFullVideo default to true when their keys are absent.
     */
    private Boolean showInsert;
    private Boolean showFullVideo;

    /**
     * These two flags and insertAfterReward default to false when their keys are absent.
     */
    private Boolean rewardFirstInsert;
    private Boolean rewardFirstFullVideo;
    private Boolean insertAfterReward;
    /**
     * timingInterPeriod, rewardTimingInsert, insertCoolDownSecond and skipRewardCount all default
     * to 0 when their keys are absent.
     */
    private Integer timingInterPeriod;
    private Integer rewardTimingInsert;

    private Integer insertCoolDownSecond;

    private Integer skipRewardCount;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public String getBannerPos() {
        return bannerPos;
    }

    public void setBannerPos(String bannerPos) {
        this.bannerPos = bannerPos;
    }

    public Double getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(Double bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public Double getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(Double bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public Integer getBannerDelay() {
        return bannerDelay;
    }

    public void setBannerDelay(Integer bannerDelay) {
        this.bannerDelay = bannerDelay;
    }

    public String getSplashUnitId() {
        return splashUnitId;
    }

    public void setSplashUnitId(String splashUnitId) {
        this.splashUnitId = splashUnitId;
    }

    public String getSplashReliableCodeId() {
        return splashReliableCodeId;
    }

    public void setSplashReliableCodeId(String splashReliableCodeId) {
        this.splashReliableCodeId = splashReliableCodeId;
    }

    public String getInterFullUnitId() {
        return interFullUnitId;
    }

    public void setInterFullUnitId(String interFullUnitId) {
        this.interFullUnitId = interFullUnitId;
    }

    public String getInsertUnitId() {
        return insertUnitId;
    }

    public void setInsertUnitId(String insertUnitId) {
        this.insertUnitId = insertUnitId;
    }

    public String getRewardUnitId() {
        return rewardUnitId;
    }

    public void setRewardUnitId(String rewardUnitId) {
        this.rewardUnitId = rewardUnitId;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public String getLockUnitId() {
        return lockUnitId;
    }

    public void setLockUnitId(String lockUnitId) {
        this.lockUnitId = lockUnitId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Returns a Boolean that AdConfigHolder unboxes directly in its if conditions, so it must
     * already be set.
     */
    public Boolean getRotatable() {
        return rotatable;
    }

    public void setRotatable(Boolean rotatable) {
        this.rotatable = rotatable;
    }

    public Boolean getShowInsert() {
        return showInsert;
    }

    public void setShowInsert(Boolean showInsert) {
        this.showInsert = showInsert;
    }

    public Integer getInsertCoolDownSecond() {
        return insertCoolDownSecond;
    }

    public void setInsertCoolDownSecond(Integer insertCoolDownSecond) {
        this.insertCoolDownSecond = insertCoolDownSecond;
    }

    public Boolean getShowFullVideo() {
        return showFullVideo;
    }

    public void setShowFullVideo(Boolean showFullVideo) {
        this.showFullVideo = showFullVideo;
    }

    public Integer getTimingInterPeriod() {
        return timingInterPeriod;
    }

    public void setTimingInterPeriod(Integer timingInterPeriod) {
        this.timingInterPeriod = timingInterPeriod;
    }

    public Boolean getInsertAfterReward() {
        return insertAfterReward;
    }

    public void setInsertAfterReward(Boolean insertAfterReward) {
        this.insertAfterReward = insertAfterReward;
    }

    public Boolean getRewardFirstFullVideo() {
        return rewardFirstFullVideo;
    }

    public void setRewardFirstFullVideo(Boolean rewardFirstFullVideo) { this.rewardFirstFullVideo = rewardFirstFullVideo;  }

    public Boolean getRewardFirstInsert() {
        return rewardFirstInsert;
    }

    public void setRewardFirstInsert(Boolean rewardFirstInsert) { this.rewardFirstInsert = rewardFirstInsert; }

    /**
     * Parsed from the "rewardTimingInsert" key as an int.
     */
    public Integer getRewardTimingInsert() { return rewardTimingInsert;  }

    public void setRewardTimingInsert(Integer rewardTimingInsert) { this.rewardTimingInsert = rewardTimingInsert; }

    public String getBannerAlign() {
        return bannerAlign;
    }

    public void setBannerAlign(String bannerAlign) {
        this.bannerAlign = bannerAlign;
    }

    public Integer getBannerMargin() {
        return bannerMargin;
    }

    public void setBannerMargin(Integer bannerMargin) {
        this.bannerMargin = bannerMargin;
    }

    public Integer getSkipRewardCount() {
        return skipRewardCount;
    }

    public void setSkipRewardCount(Integer skipRewardCount) {
        this.skipRewardCount = skipRewardCount;
    }
}
