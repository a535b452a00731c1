package com.windmill.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.models.AdInfo;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Stand-in base of the WindMill splash, interstitial and reward ads: a blank view that closes 5 s after it shows. */
public class WMAdBase {

    private final String placementId;
    private boolean ready;
    private Consumer<String> loadSuccess;
    private BiConsumer<WindMillError, String> loadError;
    private Consumer<AdInfo> started, clicked, closed;

    protected WMAdBase(WMAdRequest request) {
        placementId = request.getPlacementId();
    }

    protected void listen(Consumer<String> loadSuccess, BiConsumer<WindMillError, String> loadError,
                          Consumer<AdInfo> started, Consumer<AdInfo> clicked, Consumer<AdInfo> closed) {
        this.loadSuccess = loadSuccess;
        this.loadError = loadError;
        this.started = started;
        this.clicked = clicked;
        this.closed = closed;
    }

    public void loadAd() {
        ready = false;
        WindMillAd.sharedAds().answerLoad(placementId, error -> {
            ready = error == null;
            if (ready) {
                loadSuccess.accept(placementId);
            } else {
                loadError.accept(error, placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    protected void present(ViewGroup parent) {
        ready = false;
        AdInfo adInfo = WindMillAd.sharedAds().adInfo(placementId);
        View view = new View(parent.getContext());
        view.setOnClickListener(v -> clicked.accept(adInfo));
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        started.accept(adInfo);
        // This closes itself after 5 s, whereas the SDK's interstitial and reward ads stay open
        // until the user closes them.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            parent.removeView(view);
            closed.accept(adInfo);
        }, 5000);
    }
}
