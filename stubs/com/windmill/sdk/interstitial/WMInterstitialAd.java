package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WMAdBase;

import java.util.HashMap;

/** Stand-in for the WindMill SDK's interstitial: shown as a blank view over the activity. */
public class WMInterstitialAd extends WMAdBase {

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        listen(listener::onInterstitialAdLoadSuccess, listener::onInterstitialAdLoadError, listener::onInterstitialAdPlayStart,
                listener::onInterstitialAdClicked, adInfo -> {
                    listener.onInterstitialAdPlayEnd(adInfo);
                    listener.onInterstitialAdClosed(adInfo);
                });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        present(activity.findViewById(android.R.id.content));
    }
}
