/*
 * initAds reads the app and placement ids from string resources, starts the WindMill SDK, then
 * creates and loads one interstitial and one reward ad with this object as their listener. SDK
 * callbacks become protected on… hooks, and each hook calls record to log the event and send it to
 * ThinkingData. Play-start callbacks also send a revenue event. A close reloads the same ad
 * object, and a show request on an ad that is not ready records a failure and starts a load, so an
 * ad is kept loaded between shows. Banner and splash ids are only stored here.
 */
package com.priletec.ads;

import android.app.Activity;
import android.util.Log;

import com.dk.thinking.ThinkingManager;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the ad SDK, shows the interstitial and the reward video, and records each ad callback.
 */
public abstract class BaseAdsEvent implements WMInterstitialAdListener, WMRewardAdListener {

    private static final String TAG = "PriletecAds";

    /**
     * These ids are read from string resources in initAds and stay null until then.
     */
    protected String mBannerId;
    protected String mSplashId;
    protected String mInterstitialId;
    protected String mRewardId;
    /**
     * Each setAdsStateChangeListener call replaces it; it is null until the first one.
     */
    protected AdsStateChangeListener mAdsStateChangeListener;

    /**
     * Created in initAds and reused for every show. A close or a not-ready show calls loadAd on
     * this same object.
     */
    private WMInterstitialAd mInterstitialAd;
    private WMRewardAd mRewardAd;

    /**
     * The SDK is started before any ad is loaded. AdsManagerTest shows that both loads fail when
     * the SDK was started with an empty app id.
     */
    void initAds(Activity activity) {
        String appId = activity.getString(R.string.windmill_app_id);
        mBannerId = activity.getString(R.string.windmill_banner_id);
        mSplashId = activity.getString(R.string.windmill_splash_id);
        mInterstitialId = activity.getString(R.string.windmill_interstitial_id);
        mRewardId = activity.getString(R.string.windmill_reward_id);
        log("初始化广告 appId = " + appId);
        WindMillAd.sharedAds().startWithAppId(activity, appId);

        mInterstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(mInterstitialId, null, null));
        mInterstitialAd.setInterstitialAdListener(this);
        // The result arrives later, through onInterstitialAdLoadSuccess or
        // onInterstitialAdLoadError.
        mInterstitialAd.loadAd();

        mRewardAd = new WMRewardAd(activity, new WMRewardAdRequest(mRewardId, null, null));
        mRewardAd.setRewardedAdListener(this);
        mRewardAd.loadAd();
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        onInterstitialLoaded();
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
        onInterstitialLoadedFailed(windMillError.toString());
    }

    /**
     * The impression also counts one "watched" task. adRevenue then takes the network and eCPM
     * from adInfo.
     */
    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        onInterstitialShow();
        adRevenue("interstitial", adInfo);
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {

    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        onInterstitialClick();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        // Reloading on close is what lets the next showInterstitial find an ad ready. The tests
        // see INTERSTITIAL_LOADED right after INTERSTITIAL_CLOSE.
        onInterstitialClose();
        mInterstitialAd.loadAd();
    }

    /**
     * This is recorded as a failed "result", the same as a load error. The reward video's play
     * error is recorded as "play_error" instead.
     */
    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
        onInterstitialLoadedFailed(windMillError.toString());
    }

    @Override
    public void onVideoAdLoadSuccess(String s) {
        onRewardVideoLoaded();
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String s) {
        onRewardVideoLoadedFailed(windMillError.toString());
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        onRewardVideoShow();
        adRevenue("reward", adInfo);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {

    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        onRewardVideoClick();
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        // Records "complete" only. The reward details in wmRewardInfo are not read here.
        onRewardVideoComplete();
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        onRewardVideoClose();
        // Same reload on close as the interstitial, so the next showRewardVideo finds an ad ready.
        mRewardAd.loadAd();
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String s) {
        onRewardVideoPlayFailed(windMillError.toString());
    }

    void setAdsStateChangeListener(AdsStateChangeListener listener) {
        mAdsStateChangeListener = listener;
    }

    /**
     * "trigger" is recorded before the readiness check, so every request is counted whether or not
     * an ad shows. When the ad is not ready, this call shows nothing. The load it starts makes a
     * later call succeed once onInterstitialAdLoadSuccess has fired.
     */
    void showInterstitial(Activity activity) {
        onInterstitialTrigger();
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show(activity, null);
        } else {
            onInterstitialLoadedFailed("插屏未准备好");
            mInterstitialAd.loadAd();
        }
    }

    void showRewardVideo(Activity activity) {
        onRewardVideoTrigger();
        if (mRewardAd.isReady()) {
            // "open" is recorded only on the ready path, just before show. A not-ready request
            // records "play_error", not a failed "result".
            onRewardVideoOpen();
            mRewardAd.show(activity, null);
        } else {
            onRewardVideoPlayFailed("激励未准备好");
            mRewardAd.loadAd();
        }
    }

    /**
     * Each hook below gives record an ad type and an action. "result" is the load outcome, and its
     * success flag and message go into the event.
     */
    protected void onBannerLoaded() {
        record("banner", "result", true, "");
    }

    protected void onBannerLoadedFailed(String msg) {
        record("banner", "result", false, msg);
    }

    protected void onBannerImpression() {
        record("banner", "impression", true, "");
    }

    protected void onBannerClick() {
        record("banner", "adclick", true, "");
    }

    public void onInterstitialLoaded() {
        record("interstitial", "result", true, "");
    }

    public void onInterstitialLoadedFailed(String msg) {
        record("interstitial", "result", false, msg);
    }

    protected void onInterstitialTrigger() {
        record("interstitial", "trigger", true, "");
    }

    protected void onInterstitialShow() {
        record("interstitial", "impression", true, "");
    }

    protected void onInterstitialClick() {
        record("interstitial", "adclick", true, "");
    }

    public void onInterstitialClose() {
        record("interstitial", "adclose", true, "");
    }

    protected void onRewardVideoLoaded() {
        record("reward", "result", true, "");
    }

    protected void onRewardVideoLoadedFailed(String code) {
        record("reward", "result", false, code);
    }

    protected void onRewardVideoTrigger() {
        record("reward", "trigger", true, "");
    }

    protected void onRewardVideoOpen() {
        record("reward", "open", true, "");
    }

    protected void onRewardVideoShow() {
        record("reward", "impression", true, "");
    }

    protected void onRewardVideoClick() {
        record("reward", "adclick", true, "");
    }

    protected void onRewardVideoClose() {
        record("reward", "adclose", true, "");
    }

    protected void onRewardVideoComplete() {
        record("reward", "complete", true, "");
    }

    protected void onRewardVideoPlayFailed(String msg) {
        record("reward", "play_error", false, msg);
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * count is a string. record passes "1" for "result" actions and "" otherwise, and the
     * single-argument ThinkingTaskEvent always passes "1".
     */
    protected JSONObject thinkingTaskArgs(String adType, String error, String count) {
        JSONObject args = new JSONObject();
        try {
            args.put("ad_type", adType).put("error", error).put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    protected void ThinkingTaskEvent(String adType) {
        // record calls this for every impression, so each shown ad adds one "watched" task event
        // with count "1".
        ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "watched", true, thinkingTaskArgs(adType, "", "1"));
    }

    /** 发送广告收益 */
    protected void ThinkingTaskEvent(String networkName, String adUnitId, String adUnitName, String adFormat, String placementId,
                                     double revenue, String level, double price, String precision) {
        // The nine keys go into args, which track nests under "args" with action "ad_revenue".
        // revenue and price stay numbers, and precision is a string.
        JSONObject args = new JSONObject();
        try {
            args.put("network_name", networkName).put("ad_unit_id", adUnitId).put("ad_unit_name", adUnitName)
                    .put("ad_format", adFormat).put("placement_id", placementId).put("revenue", revenue)
                    .put("level", level).put("price", price).put("precision", precision);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "ad_revenue", true, args);
    }

    /** Sends the revenue event as AdsManager does for the banner. */
    private void adRevenue(String adType, AdInfo adInfo) {
        int networkFirmId = adInfo.getNetworkId();
        // Network ids map to names: 9 Sigmob, 13 Pangle, 16 TencentAd, 19 Kuaishou. Any other id,
        // such as 7 in the tests, gives an empty name.
        String networkName = networkFirmId == 9 ? "Sigmob" : networkFirmId == 13 ? "Pangle"
                : networkFirmId == 16 ? "TencentAd" : networkFirmId == 19 ? "Kuaishou" : "";
        // The network's placement id fills both ad_unit_id and placement_id.
        String adUnitId = adInfo.getNetworkPlacementId();
        // The eCPM string is parsed and then divided by 100: "1234.5" gives 12.345, which rounds
        // half up to 12.35. A missing or non-numeric eCPM throws out of the play-start callback.
        double price = AppUtils.div(Double.parseDouble(adInfo.geteCPM()) / 100);
        // revenue is the price divided by 1000, with no second rounding: 12.35 / 1000 = 0.01235.
        double revenue = price / 1000;
        // The ad's scene goes in as level, ad_unit_name is empty, and precision is the fixed text
        // "0.00".
        ThinkingTaskEvent(networkName, adUnitId, "", adType, adUnitId, revenue, adInfo.getScene(), price, "0.00");
    }

    /** Logs one ad callback and records it as the splash listener in AdsManager does. */
    private void record(String adType, String action, boolean success, String error) {
        // A success logs "<type> <action>...". A failure appends the message after the fixed
        // failure text.
        log(adType + " " + action + (success ? "..." : " 失败 msg = " + error));
        // count is "1" only for "result", the load outcome.
        JSONObject args = thinkingTaskArgs(adType, error, "result".equals(action) ? "1" : "");
        ThinkingManager thinking = ThinkingManager.instance();
        // An impression sends three events: a bare counter named kkad_<type>_show, a "watched"
        // task event, and a show_event. A click goes out as click_event, and every other action as
        // task_event carrying its success flag.
        if ("impression".equals(action)) {
            thinking.sdkAdShowCountAds("kkad_" + adType + "_show");
            ThinkingTaskEvent(adType);
            thinking.logShowEventWithPageAds("ad", "content", action, args);
        } else if ("adclick".equals(action)) {
            thinking.logClickEventWithPageAds("ad", "content", action, args);
        } else {
            thinking.logTaskEventWithPageAds("ad", "content", action, success, args);
        }
    }
}
