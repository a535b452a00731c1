package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the ThinkingData SDK and its collection server: it logs what it is given. */
public class TDAnalytics {

    public static void track(String eventName, JSONObject properties) {
        Log.i("ThinkingData", "track " + eventName + " " + properties);
    }

    public static void userAdd(JSONObject properties) {
        Log.i("ThinkingData", "userAdd " + properties);
    }
}
