/*
 * Implemented by the game or the tests; in AdsManagerTest, msg is empty on success and holds the
 * error text and code on failure.
 */
package com.priletec.ads;

/**
 * Told of each splash state with its detail.
 */
public interface AdsStateChangeListener {

    void onAdsStateChange(String state, String msg);
}
