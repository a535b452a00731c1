/*
 * Forwards strings unchanged to the Unity game object AdsManager: ad events go to its
 * OnAdsCallback method and ReYun data to OnReYunResult. Nothing here parses or queues a message.
 */
package com.priletec.ads;

import com.unity3d.player.UnityPlayer;

/**
 * Hands ad events and ReYun data to the Unity game.
 */
public class AdsCallbackCenter {

    private static final String GAME_OBJECT = "AdsManager";
    private static final String ADS_METHOD = "OnAdsCallback";
    private static final String REYUN_METHOD = "OnReYunResult";

    public static void sendMessageToEngine(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, ADS_METHOD, message);
    }

    public static void sendReYunResultData(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, REYUN_METHOD, data);
    }
}
