package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WMAdBase;

/** Stand-in for the WindMill SDK's splash ad: shown as a blank view in the given container. */
public class WMSplashAd extends WMAdBase {

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        super(request);
        listen(listener::onSplashAdSuccessLoad, listener::onSplashAdFailToLoad, listener::onSplashAdSuccessPresent,
                listener::onSplashAdClicked, adInfo -> listener.onSplashClosed(adInfo, null));
    }

    public void loadAdOnly() {
        loadAd();
    }

    public void showAd(ViewGroup container) {
        present(container);
    }
}
