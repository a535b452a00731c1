package com.windmill.sdk;

import java.util.Map;

/** Stand-in base of the WindMill SDK's ad requests: the placement id. */
public class WMAdRequest {

    private final String placementId;

    public WMAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
