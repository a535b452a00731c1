/*
 * Robolectric tests that drive the ad code through AdsHelper, as the game does, with the stub SDK
 * classes. They read logcat to see what reached the game (tag "Unity") and analytics (tag
 * "ThinkingData"). Stub loads and closes are posted to the main looper, so idle() must run before
 * a load result is checked, and closeAds() advances 5 s so that shown ads close. setUp installs a
 * listener and calls initAds, so every test starts with one interstitial load and one reward load
 * pending.
 */
package com.priletec.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.banner.WMBannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private Activity activity;
    private ViewGroup content;
    /**
     * Each listener call adds state followed directly by msg, for example "SPLASH_LOADED" or
     * "SPLASH_FAILEDsdk not started600100".
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // AdsHelper reads currentActivity on every call, so it is set before initAds.
        UnityPlayer.currentActivity = activity;
        AdsHelper.setAdsStateChangeListener((state, msg) -> states.add(state + msg));
        AdsHelper.initAds();
    }

    @Test
    public void initLoadsInterstitialAndReward() {
        idle();
        // Nothing reaches the game until idle. The interstitial answers first because it was
        // loaded first.
        assertEquals(List.of("INTERSTITIAL_LOADED", "REWARD_LOADED"), game());
    }

    @Test
    public void loadsFailWithoutAnAppId() {
        // The loads posted by setUp check whether the SDK started only when they run at idle, so
        // restarting it here with an empty app id makes both fail.
        WindMillAd.sharedAds().startWithAppId(activity, "");
        idle();
        assertEquals(List.of("INTERSTITIAL_FAILED", "REWARD_FAILED"), game());
    }

    @Test
    public void bannerMovesOneContainerBetweenTopAndBottom() {
        AdsHelper.showBanner(true);
        idle();
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof WMBannerView);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(container));
        // The second call must reuse the container: content still has one child holding one
        // banner, and only the gravity changes.
        AdsHelper.showBanner(false);
        idle();
        assertEquals(1, content.getChildCount());
        assertSame(container, content.getChildAt(0));
        assertEquals(1, container.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(container));
    }

    @Test
    public void bannerRevenueNamesTheNetworkAndRoundsThePriceHalfUp() throws Exception {
        int[] ids = {9, 13, 16, 19, 7};
        String[] names = {"Sigmob", "Pangle", "TencentAd", "Kuaishou", ""};
        for (int i = 0; i < ids.length; i++) {
            // setFill changes what every later ad reports. "1234.5" / 100 = 12.345, which rounds
            // half up to 12.35, and 12.35 / 1000 gives a revenue of 0.01235.
            WindMillAd.sharedAds().setFill(ids[i], "1234.5");
            AdsHelper.showBanner(true);
            idle();
            List<String> events = logs("ThinkingData");
            String last = events.get(events.size() - 1);
            // The newest ThinkingData log is the banner's revenue event. Its JSON begins at the
            // first "{", and the revenue fields sit under "args".
            JSONObject revenue = new JSONObject(last.substring(last.indexOf('{'))).getJSONObject("args");
            assertEquals(names[i], revenue.getString("network_name"));
            assertEquals(12.35, revenue.getDouble("price"), 1e-9);
            assertEquals(0.01235, revenue.getDouble("revenue"), 1e-9);
        }
        // Puts the shared fill back to the starting values of network 9 and eCPM "0".
        WindMillAd.sharedAds().setFill(9, "0");
    }

    @Test
    public void bannerWithEmptyIdShowsNothing() {
        // mBannerId has package access, so the test blanks it directly. No container may then be
        // added to content.
        AdsManager.instance().mBannerId = "";
        AdsHelper.showBanner(true);
        idle();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void bannerInAGivenContainerIsDestroyedByHide() {
        FrameLayout container = new FrameLayout(activity);
        // The banner must go inside the given container. After hideBanner the container must be
        // empty, and the next show must build a new WMBannerView.
        AdsManager.instance().showBanner(activity, container);
        idle();
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof WMBannerView);
        AdsHelper.hideBanner();
        idle();
        assertEquals(0, container.getChildCount());
        AdsManager.instance().showBanner(activity, container);
        idle();
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void interstitialFailsUntilReadyThenShowsAndLoadsAgain() {
        // The first call runs before setUp's loads answer, so the game gets SHOW and then FAILED.
        // The reload started by that failure produces the third LOADED.
        AdsHelper.showInterstitial();
        idle();
        AdsHelper.showInterstitial();
        idle();
        // The ad view is the first child of content, and clicking it fires the click callback.
        content.getChildAt(0).performClick();
        // The 5 s advance lets the ad close itself, which triggers the reload and the final
        // LOADED.
        closeAds();
        assertEquals(List.of("INTERSTITIAL_SHOW", "INTERSTITIAL_FAILED", "INTERSTITIAL_LOADED", "REWARD_LOADED",
                "INTERSTITIAL_LOADED", "INTERSTITIAL_SHOW", "INTERSTITIAL_OPEN", "INTERSTITIAL_CLICK",
                "INTERSTITIAL_CLOSE", "INTERSTITIAL_LOADED"), game());
    }

    @Test
    public void rewardVideoFailsUntilReadyThenCompletesAndLoadsAgain() {
        // Same sequence for the reward video. The not-ready path reports REWARD_PLAY_ERROR, and
        // the reload it starts gives the second REWARD_LOADED.
        AdsHelper.showRewardVideo();
        idle();
        AdsHelper.showRewardVideo();
        idle();
        content.getChildAt(0).performClick();
        closeAds();
        assertEquals(List.of("REWARD_SHOW", "REWARD_PLAY_ERROR", "INTERSTITIAL_LOADED", "REWARD_LOADED",
                "REWARD_LOADED", "REWARD_SHOW", "REWARD_OPEN", "REWARD_CLICK", "REWARD_COMPLETE", "REWARD_CLOSE",
                "REWARD_LOADED"), game());
        // A reward impression must also add 1 to the user's reward_im_times.
        assertTrue(logs("ThinkingData").contains("userAdd {\"reward_im_times\":1}"));
    }

    @Test
    public void splashShowsInItsLayoutAndClosesByItself() {
        // With isCustom false the splash uses the activity's own layout with iv_logo and
        // sp_container. The logo is visible while the splash loads.
        AdsHelper.loadSplash(false);
        idle();
        View logo = activity.findViewById(R.id.iv_logo);
        ViewGroup container = activity.findViewById(R.id.sp_container);
        assertEquals(View.VISIBLE, logo.getVisibility());
        AdsHelper.showSplash();
        idle();
        container.getChildAt(0).performClick();
        closeAds();
        // subList(2, 5) skips the two load messages from setUp. The game hears SPLASH_IMPRESSION
        // only after the click, while the listener gets only LOADED and IMPRESSION.
        assertEquals(List.of("SPLASH_LOADED", "SPLASH_CLICK", "SPLASH_IMPRESSION"), game().subList(2, 5));
        assertEquals(List.of("SPLASH_LOADED", "SPLASH_IMPRESSION"), states);
        // After the 5 s close the logo is hidden and the container is empty.
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(logs("ThinkingData").contains("userAdd {\"splash_im_times\":1}"));
    }

    @Test
    public void splashFailsWithoutAnAppId() {
        WindMillAd.sharedAds().startWithAppId(activity, "");
        AdsHelper.loadSplash(false);
        idle();
        assertTrue(game().contains("SPLASH_FAILED"));
        // The listener's msg carries the error text followed by its code.
        assertEquals(List.of("SPLASH_FAILEDsdk not started600100"), states);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logo).getVisibility());
    }

    @Test
    public void splashLoadsIntoAGivenViewAndNotIntoNull() {
        // Loading into null reports SPLASH_FAILED at once, so it is the game's first message,
        // ahead of any posted load. The splash shown afterwards lands in splashView, the last view
        // given.
        AdsManager.instance().loadSplash(activity, (ViewGroup) null);
        AdsManager.instance().loadSplash(activity, new android.widget.LinearLayout(activity));
        FrameLayout splashView = new FrameLayout(activity);
        AdsManager.instance().loadSplash(activity, splashView);
        idle();
        AdsHelper.showSplash();
        idle();
        assertEquals("SPLASH_LOADED", states.get(1));
        assertEquals("SPLASH_FAILED", game().get(0));
        assertEquals(1, splashView.getChildCount());
    }

    @Test
    public void reYunDataReachesTheGame() {
        // The data reaches the game synchronously, so no idle is needed.
        AdsHelper.setReYunResult("x");
        assertEquals(List.of("AdsManager.OnReYunResult: x"), logs("Unity"));
    }

    private static void idle() {
        // Runs everything already due on the main looper, but not delayed tasks such as the 5 s
        // close.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeAds() {
        // Moves the looper clock forward 5 s so the delayed close of a shown ad runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> game() {
        // Drops the "GameObject.Method: " prefix so only the message body is compared. The ReYun
        // test reads logs("Unity") directly to keep the method name.
        return logs("Unity").stream().map(msg -> msg.substring(msg.indexOf(": ") + 2)).collect(Collectors.toList());
    }
}
