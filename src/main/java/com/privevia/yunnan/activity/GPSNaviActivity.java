package com.privevia.yunnan.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.privevia.yunnan.R;

import java.util.Collections;

public class GPSNaviActivity extends GPSNaviBase {

    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;

    /**
     * super.onCreate must run first because it creates naviEngine, which calculateRoute uses.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);

        // A missing extra defaults to 0, which would place that point at latitude 0, longitude 0.
        startLon = getIntent().getDoubleExtra("startlon", 0);
        startLat = getIntent().getDoubleExtra("startlat", 0);
        endLat = getIntent().getDoubleExtra("endlat", 0);
        endLon = getIntent().getDoubleExtra("endlon", 0);

        // These must be set in onCreate because the base onResume, which runs after onCreate,
        // appends them to startPoints and endPoints.
        startLatLng = new NaviLatLng(startLat, startLon);
        endLatLng = new NaviLatLng(endLat, endLon);

        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // Overrides the emulator speed of 150 that the base onCreate set.
        AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
        calculateRoute();
        AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
    }

    private void calculateRoute() {
        // When GPS is not ready, no route is calculated here. endPoints is filled only in onResume,
        // so the destination is passed on its own.
        if (naviEngine.isGpsReady()) {
            naviEngine.calculateDriveRoute(Collections.singletonList(endLatLng), wayPoints, 0);
        }
    }

    /**
     * Overrides the base handler, which starts emulator navigation. This one starts GPS navigation.
     */
    @Override
    public void onCalculateRouteSuccess() {
        naviEngine.startNavi(AMapNavi.GPSNaviMode);
    }
}
