/*
 * AdsManager is a lazily created singleton that runs banner and splash ads through the WindMill
 * SDK and records analytics for them. It also forwards the interstitial and rewarded-video
 * lifecycle callbacks of BaseAdsEvent to the engine as fixed string messages via
 * AdsCallbackCenter. Banner and splash state lives in fields that are shared across calls: the
 * banner view and its container are reused until hideBanner destroys the view. requestSplash
 * stores the splash ad and its container, which showSplash and the listener's cleanup later use,
 * so a splash must be loaded before showSplash can display anything.
 */
package com.priletec.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dk.thinking.ThinkingManager;
import com.priletec.analytics.Analytics;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager extends BaseAdsEvent {

    /**
     * Created on the first instance() call and returned unchanged by every later call.
     */
    private static AdsManager instance;

    /**
     * Set by both showBanner overloads and read by the load-success callback, which puts the
     * banner view into it; hideBanner only empties it and never clears the field.
     */
    private ViewGroup bannerContainer;
    /**
     * Logo from the default splash layout; it is hidden again when the splash fails to load or
     * closes.
     */
    private ImageView splashImage;
    /**
     * Created once, with its listener, on the first load; later loads only send a new request to
     * it until hideBanner destroys it and sets it to null.
     */
    private WMBannerView mBannerView;
    /**
     * Assigned by requestSplash; showSplash calls showAd on whatever this holds at that moment.
     */
    private WMSplashAd mWMSplashAd;
    /**
     * Rendering area of the most recent splash request; it is emptied when the splash fails,
     * closes, or a new default-layout splash is loaded.
     */
    private FrameLayout splashContainer;

    /**
     * Package-private accessor, so only classes in this package reach the manager this way.
     */
    static AdsManager instance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    @Override
    void initAds(Activity activity) {
        super.initAds(activity);
    }


    //显示banner 顶部或底部
    void showBanner(Activity activity, boolean isTop) {
        // Without a banner id, the call returns before any view is created or attached.
        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }

        // The full-width FrameLayout is built only once and then kept in the field, so repeated
        // calls reuse it; the other overload can replace this field with a caller's container.
        if (bannerContainer == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerContainer = new FrameLayout(activity);
            bannerContainer.setLayoutParams(layoutParams);
        }

        // Gravity places the wrapped container at the top or bottom of the activity's content
        // area, centred horizontally.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTop) {
            containerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        // Attaching views must happen on the UI thread, so the attach and load are queued there.
        activity.runOnUiThread(() -> {
            // A view that already has a parent cannot be added again without an
            // IllegalStateException, so the container is detached first; calling again with the
            // other isTop value moves the banner.
            if (bannerContainer.getParent() != null){
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            activity.addContentView(bannerContainer, containerParams);
            // Hands the now-attached container to the other overload, which stores it and starts
            // the load.
            showBanner(activity,bannerContainer);
        });
    }

    //显示banner 指定container
    void showBanner(Activity activity, ViewGroup bannerContainer) {
        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }
        // Storing the container here means the success callback adds the banner to the most
        // recently passed container, even for a load started earlier.
        this.bannerContainer = bannerContainer;
        log("banner  加载中...");

        // Posting to the main looper lets callers use this from any thread, since the banner view
        // must be built on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reuse path: the existing view keeps its listener, so only a fresh request is
                // issued.
                if (mBannerView != null) {
                    WMBannerAdRequest request = new WMBannerAdRequest(mBannerId, null, null);
                    mBannerView.loadAd(request);
                    return;
                }
                // First-time path: the view and its single listener are created together.
                mBannerView = new WMBannerView(activity);
                mBannerView.setAdListener(new WMBannerAdListener() {
                    @Override
                    public void onAdAutoRefreshed(AdInfo adInfo) {

                    }

                    @Override
                    public void onAdAutoRefreshFail(WindMillError windMillError, String s) {
                        // Auto-refresh failures are only logged; no failure callback or engine
                        // message follows.
                        log("banner onAdAutoRefreshFail...msg = "+windMillError.getMessage());
                    }

                    @Override
                    public void onAdLoadSuccess(String s) {
                        log("banner 广告加载成功...");
                        onBannerLoaded();
                        try {
                            // Removing the view from its old parent first avoids the exception
                            // addView throws for a view that already has a parent.
                            if (mBannerView.getParent() != null) {
                                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                            }

                            // The container is emptied so the banner is its only child, then the
                            // banner is centred horizontally inside it.
                            if (AdsManager.this.bannerContainer != null) {
                                AdsManager.this.bannerContainer.removeAllViews();
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                mBannerView.setLayoutParams(params);
                                AdsManager.this.bannerContainer.addView(mBannerView);
                            }

                        } catch (Exception e) {
                            // Any exception while attaching is reported through the failure path,
                            // even though the SDK itself reported a successful load.
                            log("banner" + e.getLocalizedMessage());
                            onBannerLoadedFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onAdLoadError(WindMillError windMillError, String s) {
                        log("banner 广告加载失败...");
                        // The failure text joins the SDK error code and message.
                        onBannerLoadedFailed("error code = " + windMillError.getErrorCode() + " msg = " + windMillError.getMessage());
                    }

                    @Override
                    public void onAdShown(AdInfo adInfo) {
                        // The impression callback runs before the revenue figures are derived.
                        onBannerImpression();
                        log("banner 广告展示...");
                        if (adInfo != null) {
                            String networkName = "";
                            // The network id is matched against the known ids; any other id leaves
                            // networkName as an empty string.
                            int networkFirmId = adInfo.getNetworkId();
                            if (networkFirmId == 9) {
                                networkName = "Sigmob";
                            }
                            if (networkFirmId == 13) {
                                networkName = "Pangle";
                            }
                            if (networkFirmId == 16) {
                                networkName = "TencentAd";
                            }
                            if (networkFirmId == 19) {
                                networkName = "Kuaishou";
                            }
                            String adUnitId = adInfo.getNetworkPlacementId();
                            // eCPM must be a numeric string, because parseDouble throws on
                            // anything else. It is divided by 100 before AppUtils.div, and revenue
                            // is price / 1000: a price of 15.0 gives 0.015.
                            double price = AppUtils.div(Double.parseDouble(adInfo.geteCPM()) / 100);
                            // Revenue is the per-impression share of the per-thousand price.
                            double revenue = price / 1000;
                            String level = adInfo.getScene();
                            //发送adRvenue
                            ThinkingTaskEvent(networkName, adUnitId, "", "banner", adUnitId, revenue, level, price, "0.00");
                            // Only logs the derived values; the analytics call above is where they
                            // are recorded.
                            log("banner广告价值 networkName = " + networkName + "adUnitId  = " + adUnitId + "ecpm = " + price + " revenue = " + revenue);
                        }
                    }

                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                        log("banner 广告点击...");
                        onBannerClick();
                    }

                    @Override
                    public void onAdClosed(AdInfo adInfo) {
                        log("banner 广告关闭...");
                    }
                });
                WMBannerAdRequest request = new WMBannerAdRequest(mBannerId, null, null);
                mBannerView.loadAd(request);
            }
        });

    }

    void hideBanner() {
        // Posted to the main thread; the container stays attached and only loses its children,
        // while the destroyed view is set to null so the next showBanner builds a new view and
        // listener.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (bannerContainer != null) bannerContainer.removeAllViews();
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        });
    }

    @Override
    public void onInterstitialLoadedFailed(String msg) {
        // Each interstitial and rewarded override first runs the base handling, then sends one
        // fixed message to the engine.
        super.onInterstitialLoadedFailed(msg);
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_FAILED");
    }

    @Override
    public void onInterstitialLoaded() {
        super.onInterstitialLoaded();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_LOADED");
    }

    @Override
    protected void onInterstitialTrigger() {
        // The trigger step sends INTERSTITIAL_SHOW, while onInterstitialShow sends
        // INTERSTITIAL_OPEN, so engine names are one step off the method names.
        super.onInterstitialTrigger();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_SHOW");
    }

    @Override
    protected void onInterstitialShow() {
        super.onInterstitialShow();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_OPEN");
    }

    @Override
    protected void onInterstitialClick() {
        super.onInterstitialClick();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLICK");
    }

    @Override
    public void onInterstitialClose() {
        super.onInterstitialClose();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLOSE");
    }

    @Override
    protected void onRewardVideoLoadedFailed(String code) {
        super.onRewardVideoLoadedFailed(code);
        // Logs the failure code before notifying the engine, whose message carries no code.
        log("激励加载失败" + code);
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
    }

    @Override
    protected void onRewardVideoLoaded() {
        super.onRewardVideoLoaded();
        AdsCallbackCenter.sendMessageToEngine("REWARD_LOADED");
    }

    @Override
    protected void onRewardVideoTrigger() {
        super.onRewardVideoTrigger();
        AdsCallbackCenter.sendMessageToEngine("REWARD_SHOW");
    }

    @Override
    protected void onRewardVideoOpen() {
        // Sends no engine message; the engine's REWARD_OPEN comes from onRewardVideoShow instead.
        super.onRewardVideoOpen();
    }

    @Override
    protected void onRewardVideoShow() {
        super.onRewardVideoShow();
        AdsCallbackCenter.sendMessageToEngine("REWARD_OPEN");
    }

    @Override
    protected void onRewardVideoClick() {
        super.onRewardVideoClick();
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLICK");
    }

    @Override
    protected void onRewardVideoClose() {
        super.onRewardVideoClose();
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLOSE");
    }

    @Override
    protected void onRewardVideoComplete() {
        super.onRewardVideoComplete();
        AdsCallbackCenter.sendMessageToEngine("REWARD_COMPLETE");
        // Adds 1 to the user property reward_im_times through the analytics user-add call; a
        // JSONException is only printed.
        JSONObject userJsonObject = new JSONObject();
        try {
            userJsonObject.put("reward_im_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataUserAdd(userJsonObject);
    }

    @Override
    protected void onRewardVideoPlayFailed(String msg) {
        super.onRewardVideoPlayFailed(msg);
        AdsCallbackCenter.sendMessageToEngine("REWARD_PLAY_ERROR");
    }

    /** 开屏加载 使用默认布局*/
    void loadSplash(Activity activity, boolean isCustom){
        // Without a splash id the call returns early, and the engine receives no SPLASH_FAILED
        // message.
        if (TextUtils.isEmpty(mSplashId)) {
            log("splash id 不能为空");
            return;
        }
        activity.runOnUiThread(() -> {
            // Inflates the default splash layout: sp_container is the area the ad renders into and
            // iv_logo is the logo shown with it.
            View splashView = LayoutInflater.from(activity).inflate(R.layout.open_mediation_splash, null, true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout container = splashView.findViewById(R.id.sp_container);
            splashImage = splashView.findViewById(R.id.iv_logo);
            // Clears the previous splash's rendering area before a new layout is added.
            if (splashContainer !=null) {
                splashContainer.removeAllViews();
            }
            // The logo is made visible only for the default layout; with isCustom set, its
            // visibility stays as the layout defines it.
            if (!isCustom){
                splashImage.setVisibility(View.VISIBLE);
            }
            // The splash layout is added full-screen on top of the existing content.
            activity.addContentView(splashView, layoutParams);
            // On this path the request runs on the UI thread, inside the queued block.
            requestSplash(activity,container);
        });
    }
    /** 开屏加载 指定渲染区域*/
    void loadSplash(Activity activity, ViewGroup splashView){
        // A null container is only logged; no state change or engine message is sent.
        if (splashView == null) {
            log("splashView 父view不能为空");
            return;
        }
        // Unlike the default-layout path, the request runs on the caller's thread.
        requestSplash(activity,splashView);
    }
    private void requestSplash(Activity activity,ViewGroup container){
        log("请求开屏广告");
        // A request event is logged for analytics before any load attempt.
        ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "request", true, thinkingTaskArgs("splash","","1"));
        try {
            // A non-FrameLayout container throws ClassCastException here, and the catch below
            // reports SPLASH_FAILED.
            splashContainer = (FrameLayout) container;
            // The request carries only the configured splash id; the other two arguments are null.
            WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(mSplashId, null,null);
            mWMSplashAd = new WMSplashAd(activity, splashAdRequest, new WMSplashAdListener() {
                @Override
                public void onSplashAdSuccessPresent(AdInfo adInfo) {
                    log("splash 展示...");
                    // On presentation, a show count, a task event and an impression event are
                    // recorded before the revenue data.
                    ThinkingManager.instance().sdkAdShowCountAds("kkad_splash_show");//计算广告展示
                    ThinkingTaskEvent("splash");
                    ThinkingManager.instance().logShowEventWithPageAds("ad", "content", "impression", thinkingTaskArgs("splash","",""));
                    if (adInfo != null){
                        String networkName = "";
                        int networkFirmId = adInfo.getNetworkId();
                        if (networkFirmId == 9) {
                            networkName = "Sigmob";
                        }
                        if (networkFirmId == 13) {
                            networkName = "Pangle";
                        }
                        if (networkFirmId == 16) {
                            networkName = "TencentAd";
                        }
                        if (networkFirmId == 19) {
                            networkName = "Kuaishou";
                        }
                        String adUnitId = adInfo.getNetworkPlacementId();
                        // Price and revenue are derived the same way as for banners.
                        double price = AppUtils.div(Double.parseDouble(adInfo.geteCPM()) / 100);
                        double revenue = price / 1000;
                        String level = adInfo.getScene();

                        //发送adRvenue
                        ThinkingTaskEvent(networkName, adUnitId, "", "splash", adUnitId, revenue, level, price, "0.00");
                        log("splash广告价值 networkName = " + networkName + "adUnitId  = " + adUnitId + "ecpm = " + price + " revenue = " + revenue);
                    }
                }

                @Override
                public void onSplashAdSuccessLoad(String s) {
                    // Loading does not display the ad; the listener and engine are told it is
                    // ready, and showSplash must then be called.
                    log("splash 加载成功...");
                    ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "result", true, thinkingTaskArgs("splash","","1"));
                    if (mAdsStateChangeListener != null) {
                        mAdsStateChangeListener.onAdsStateChange("SPLASH_LOADED", "");
                    }
                    AdsCallbackCenter.sendMessageToEngine("SPLASH_LOADED");

                }

                @Override
                public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                    log("开屏加载失败 msg = " + windMillError.getMessage());
                    // Cleanup is posted to the main looper so the view changes run on the UI
                    // thread whatever thread the SDK calls back on.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                       if (splashImage !=null){
                           splashImage.setVisibility(View.GONE);
                       }
                        if (splashContainer !=null){
                            splashContainer.removeAllViews();
                        }
                    });

                    if (mAdsStateChangeListener != null) {
                        // Message and code are joined with no separator, e.g. message "timeout"
                        // and code 5 give "timeout5".
                        mAdsStateChangeListener.onAdsStateChange("SPLASH_FAILED", windMillError.getMessage() + windMillError.getErrorCode());
                    }
                    ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "result", false, thinkingTaskArgs("splash",windMillError.toString(),"1"));
                    AdsCallbackCenter.sendMessageToEngine("SPLASH_FAILED");
                }

                @Override
                public void onSplashAdClicked(AdInfo adInfo) {
                    log("点击开屏广告");
                    AdsCallbackCenter.sendMessageToEngine("SPLASH_CLICK");
                    ThinkingManager.instance().logClickEventWithPageAds("ad", "content", "adclick", thinkingTaskArgs("splash","",""));
                }

                @Override
                public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                    log("开屏广告结束..");
                    // Closing sends SPLASH_IMPRESSION, not a close message, to both the engine and
                    // the state listener.
                    AdsCallbackCenter.sendMessageToEngine("SPLASH_IMPRESSION");
                    ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", "adclose", true, thinkingTaskArgs("splash","",""));
                    JSONObject userJsonObject = new JSONObject();
                    try {
                        // Adds 1 to the user property splash_im_times, the same way the
                        // rewarded-video completion does.
                        userJsonObject.put("splash_im_times", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.instance().setThinkingDataUserAdd(userJsonObject);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (splashImage !=null){
                            splashImage.setVisibility(View.GONE);
                        }
                        if (splashContainer !=null){
                            splashContainer.removeAllViews();
                        }
                    });
                    if (mAdsStateChangeListener != null) {
                        mAdsStateChangeListener.onAdsStateChange("SPLASH_IMPRESSION", "");
                    }
                }
            });
            // loadAdOnly fetches the ad without showing it; showing is left to showSplash.
            mWMSplashAd.loadAdOnly();
        }catch (Exception e){
            // A failed cast or SDK setup is reported as SPLASH_FAILED, carrying the exception
            // message.
            if (mAdsStateChangeListener != null) {
                mAdsStateChangeListener.onAdsStateChange("SPLASH_FAILED", e.getMessage());
            }
            AdsCallbackCenter.sendMessageToEngine("SPLASH_FAILED");
        }
    }

    void showSplash(Activity activity){
        // A missing container is only logged here; the post below still runs, checks again and
        // then shows nothing.
        if (splashContainer == null){
            log("开屏 === showSplash  splashContainer 不能为空");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (splashContainer != null){
                log("开屏展示 showSplash");
                // Shows the ad from the latest requestSplash in the container stored by that
                // request.
                mWMSplashAd.showAd(splashContainer);
            }
        });
    }



    public void setReYunResult(String data) {
        // Logs the raw data and forwards it unchanged to AdsCallbackCenter.
        log("unity热云数据回传 data ==== " + data);
        AdsCallbackCenter.sendReYunResultData(data);
    }

    /**
     * Has an empty body, so no banner or splash views are released here.
     */
    void onDestroy(Activity activity) {

    }

}
