package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Unity engine's player, which is not rebuilt: it logs each message sent to the game. */
public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Only logs; Unity would call the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
