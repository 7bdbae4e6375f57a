/*
 * Runs turn-by-turn navigation on a full-screen AMapNaviView, starting the shared AMapNavi
 * instance in GPS mode or simulated mode depending on the boolean "gps" extra. Both this activity
 * and the NaviHelper singleton are registered as navigation listeners, and because every callback
 * here is empty, any reaction to navigation events comes from NaviHelper. The activity forwards
 * its lifecycle calls to the view, and onDestroy stops navigation and removes both listeners.
 */
package com.privevia.yunnan.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.privevia.yunnan.support.NaviHelper;

public class SimpleNaviActivity extends Activity implements AMapNaviListener{
    private AMapNaviView naviView;
    private AMapNavi naviManager;
    private NaviHelper naviHelper;
    private boolean useGps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        naviView = new AMapNaviView(this);
        setContentView(naviView);
        // The saved state is forwarded so the navigation view can restore itself, and onResume,
        // onPause and onDestroy are forwarded to it in the same way.
        naviView.onCreate(savedInstanceState);
        naviHelper = NaviHelper.getInstance(getApplicationContext());
        // getInstance returns a shared helper, and init runs on every creation of this screen.
        naviHelper.init();
        naviManager = AMapNavi.getInstance(getApplicationContext());
        // Both listeners are added before startNavi, so they receive events from the start of the
        // session.
        naviManager.addAMapNaviListener(this);
        naviManager.addAMapNaviListener(naviHelper);
        // Simulated navigation is the default when the extra is missing.
        useGps = getIntent().getBooleanExtra("gps", false);
        if (useGps) {
            naviManager.startNavi(AMapNavi.GPSNaviMode);
        } else {
            naviManager.startNavi(AMapNavi.EmulatorNaviMode);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
        // The helper is stopped on every pause but init runs only in onCreate, so returning from
        // the background does not call init again.
        naviHelper.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // AMapNavi is obtained with the application context and outlives this screen, so
        // navigation is stopped and both listeners removed to end callbacks into the destroyed
        // activity.
        naviManager.stopNavi();
        naviManager.removeAMapNaviListener(this);
        naviManager.removeAMapNaviListener(naviHelper);
    }

    /**
     * All the listener callbacks below are empty and exist only because AMapNaviListener declares
     * them.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }
}
