package com.windmill.sdk.splash;

/** Stand-in for the WindMill SDK's splash eye ad, which this stand-in never hands out. */
public interface IWMSplashEyeAd {
}
