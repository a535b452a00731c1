/*
 * These are static entry points that pass UnityPlayer.currentActivity to the AdsManager singleton,
 * so currentActivity must be set before they are called. In BaseAdsEvent the interstitial and
 * reward ads exist only after initAds, so initAds comes before showInterstitial or
 * showRewardVideo. hideBanner and setReYunResult take no activity.
 */
package com.priletec.ads;

import com.unity3d.player.UnityPlayer;

/**
 * What the Unity game calls: each method runs AdsManager on the game's current activity.
 */
public class AdsHelper {

    public static void initAds() {
        AdsManager.instance().initAds(UnityPlayer.currentActivity);
    }

    /**
     * AdsManagerTest shows that calling this again with the other side moves the same container
     * instead of adding a second banner.
     */
    public static void showBanner(boolean isTop) {
        AdsManager.instance().showBanner(UnityPlayer.currentActivity, isTop);
    }

    public static void hideBanner() {
        AdsManager.instance().hideBanner();
    }

    public static void showInterstitial() {
        AdsManager.instance().showInterstitial(UnityPlayer.currentActivity);
    }

    public static void showRewardVideo() {
        AdsManager.instance().showRewardVideo(UnityPlayer.currentActivity);
    }

    public static void loadSplash(boolean isCustom) {
        AdsManager.instance().loadSplash(UnityPlayer.currentActivity, isCustom);
    }

    public static void showSplash() {
        AdsManager.instance().showSplash(UnityPlayer.currentActivity);
    }

    public static void setReYunResult(String data) {
        AdsManager.instance().setReYunResult(data);
    }

    /**
     * The singleton holds one listener, and each call replaces it.
     */
    public static void setAdsStateChangeListener(AdsStateChangeListener listener) {
        AdsManager.instance().setAdsStateChangeListener(listener);
    }
}
