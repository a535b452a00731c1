package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.windmill.sdk.models.AdInfo;

import java.util.function.Consumer;

/** Stand-in for the WindMill ad SDK, an ad service: a non-empty app id starts it; its ads report setFill's fill. */
public class WindMillAd {

    private static final WindMillAd sharedAds = new WindMillAd();

    private boolean started;
    private int networkId = 9;
    private String eCPM = "0";

    public static WindMillAd sharedAds() {
        return sharedAds;
    }

    public void startWithAppId(Context context, String appId) {
        started = !TextUtils.isEmpty(appId);
    }

    /**
     * The SDK has no such setter; there the network and eCPM come with each filled ad.
     */
    public void setFill(int networkId, String eCPM) {
        this.networkId = networkId;
        this.eCPM = eCPM;
    }

    /** Answers on the main looper with the load's error, or null. */
    public void answerLoad(String placementId, Consumer<WindMillError> answer) {
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(!started ? new WindMillError(600100, "sdk not started")
                : TextUtils.isEmpty(placementId) ? new WindMillError(600101, "placement id is empty") : null));
    }

    public AdInfo adInfo(String placementId) {
        return new AdInfo(networkId, placementId, eCPM);
    }
}
