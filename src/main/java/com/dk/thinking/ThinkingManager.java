/*
 * Sends the ad code's events to ThinkingData. The three log methods differ only in event name, and
 * show and click always pass success true. Each one builds a properties object holding page,
 * module, action, success and the caller's args, nested whole under "args", then passes it to
 * TDAnalytics.track. sdkAdShowCountAds instead sends an empty property set under a name the caller
 * chooses.
 */
package com.dk.thinking;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingManager {

    private static ThinkingManager instance;

    public static ThinkingManager instance() {
        if (instance == null) {
            instance = new ThinkingManager();
        }
        return instance;
    }

    public void logTaskEventWithPageAds(String page, String module, String action, boolean success, JSONObject args) {
        track("task_event", page, module, action, success, args);
    }

    public void logShowEventWithPageAds(String page, String module, String action, JSONObject args) {
        track("show_event", page, module, action, true, args);
    }

    public void logClickEventWithPageAds(String page, String module, String action, JSONObject args) {
        track("click_event", page, module, action, true, args);
    }

    public void sdkAdShowCountAds(String eventName) {
        TDAnalytics.track(eventName, new JSONObject());
    }

    private void track(String eventName, String page, String module, String action, boolean success, JSONObject args) {
        JSONObject properties = new JSONObject();
        try {
            // A JSONException is only printed. The event is still tracked, with the keys that were
            // added before the failure.
            properties.put("page", page).put("module", module).put("action", action).put("success", success).put("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDAnalytics.track(eventName, properties);
    }
}
