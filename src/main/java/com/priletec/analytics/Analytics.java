/*
 * Lazy singleton that passes properties to TDAnalytics.userAdd, which adds each number to the
 * user's stored total.
 */
package com.priletec.analytics;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONObject;

public class Analytics {

    private static Analytics instance;

    public static Analytics instance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setThinkingDataUserAdd(JSONObject properties) {
        TDAnalytics.userAdd(properties);
    }
}
