package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK's location source: the app feeds the map's location layer
 * through the listener it gets in activate.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
