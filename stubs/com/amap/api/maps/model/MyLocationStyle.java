package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's my-location style: the icon drawn at the location.
 */
public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
