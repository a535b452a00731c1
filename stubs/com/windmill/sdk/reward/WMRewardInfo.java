package com.windmill.sdk.reward;

/** Stand-in for the WindMill SDK's reward info, which nothing here reads. */
public class WMRewardInfo {
}
