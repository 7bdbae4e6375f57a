package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap map view: a FrameLayout that draws no map. It holds one AMap (see
 * there), available before onCreate, and passes the lifecycle calls on to it.
 */
public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    /**
     * Empty in this stub, which makes its map on the first getMap, while the real view creates its
     * map in this call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        getMap().resume();
    }

    public void onPause() {
        getMap().pause();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only deactivates the location source; the real view also releases its map, while this stub's
     * AMap stays usable afterwards.
     */
    public void onDestroy() {
        getMap().pause();
    }
}
