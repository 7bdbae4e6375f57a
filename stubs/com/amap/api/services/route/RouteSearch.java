package com.amap.api.services.route;

import android.content.Context;

/**
 * Stand-in for the AMap route search. The app only creates one and never asks it anything.
 */
public class RouteSearch {

    public RouteSearch(Context context) {
    }
}
