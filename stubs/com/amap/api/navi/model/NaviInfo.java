package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's guidance report: the metres left to the destination.
 */
public class NaviInfo {

    /**
     * This is the only field, while the SDK's NaviInfo carries much more guidance.
     */
    private final int pathRetainDistance;

    public NaviInfo(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }
}
