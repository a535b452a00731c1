package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WMAdBase;

import java.util.HashMap;

/** Stand-in for the WindMill SDK's reward video: a blank view over the activity that rewards as it ends. */
public class WMRewardAd extends WMAdBase {

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        listen(listener::onVideoAdLoadSuccess, listener::onVideoAdLoadError, listener::onVideoAdPlayStart,
                listener::onVideoAdClicked, adInfo -> {
                    listener.onVideoAdPlayEnd(adInfo);
                    listener.onVideoRewarded(adInfo, new WMRewardInfo());
                    listener.onVideoAdClosed(adInfo);
                });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        present(activity.findViewById(android.R.id.content));
    }
}
