/*
 * After each call the test drains the main looper and then advances it 5 s, so loads answer and
 * shown ads close before the next call. The printed output is a readable trace of the whole
 * sequence, with no assertions.
 */
package com.priletec.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: calls each AdsHelper method in turn, then prints what the game and the analytics got. */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    @Test
    public void run() {
        // The activity and the listener are set before initAds, which is the first call in the
        // list.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper.setAdsStateChangeListener((state, msg) -> System.out.println("listener: " + state + " " + msg));
        // The order matters: initAds first, then the banner at top, at bottom and hidden, then the
        // full-screen ads, and the splash load before the splash show.
        Runnable[] calls = {AdsHelper::initAds, () -> AdsHelper.showBanner(true), () -> AdsHelper.showBanner(false),
                AdsHelper::hideBanner, AdsHelper::showInterstitial, AdsHelper::showRewardVideo,
                () -> AdsHelper.loadSplash(false), AdsHelper::showSplash, () -> AdsHelper.setReYunResult("reyun-data")};
        for (Runnable call : calls) {
            call.run();
            shadowOf(Looper.getMainLooper()).idle();
            // idleFor also runs the 5 s close of any ad that the call showed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        ShadowLog.getLogs().stream().filter(item -> item.tag.equals("Unity") || item.tag.equals("ThinkingData"))
                .forEach(item -> System.out.println(item.tag + ": " + item.msg));
    }
}
