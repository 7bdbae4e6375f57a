package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's marker description; every setter returns it for chaining. The
 * stand-in map keeps position, title, snippet and icon; the drawing options are accepted only.
 */
public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        // Where the image sits on the position only matters for drawing.
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        // There is no dragging without a finger on a screen.
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        // Only matters for drawing a tilted map.
        return this;
    }
}
