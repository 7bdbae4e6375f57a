package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's place: one entry of the places file found by the stand-in
 * search. The title is the place's name and the snippet its address.
 */
public class PoiItem {

    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    /**
     * The SDK's constructor also takes a place id first; this one has none.
     */
    public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
