package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's position report: where the car is.
 */
public class AMapNaviLocation {

    /**
     * This is the only field, while the SDK's class also reports speed and bearing.
     */
    private final NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
