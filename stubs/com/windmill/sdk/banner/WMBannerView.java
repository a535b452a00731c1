package com.windmill.sdk.banner;

import android.content.Context;
import android.view.View;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

/** Stand-in for the WindMill SDK's banner: a blank view, shown once loaded; once destroyed it reports nothing. */
public class WMBannerView extends View {

    private WMBannerAdListener listener;
    private AdInfo adInfo;

    public WMBannerView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onAdClicked(adInfo));
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        WindMillAd.sharedAds().answerLoad(placementId, error -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdLoadError(error, placementId);
                return;
            }
            adInfo = WindMillAd.sharedAds().adInfo(placementId);
            listener.onAdLoadSuccess(placementId);
            listener.onAdShown(adInfo);
        });
    }

    public void destroy() {
        listener = null;
    }
}
