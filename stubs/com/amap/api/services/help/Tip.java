package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for an AMap input tip: a place of the places file, with its district
 * (province, city and district) and its point, which is never null.
 */
public class Tip {

    private final String name;
    private final String district;
    private final LatLonPoint point;

    /**
     * This constructor is package-private, while the SDK's Tip can be built publicly.
     */
    Tip(String name, String district, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
