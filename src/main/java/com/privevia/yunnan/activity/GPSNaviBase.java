/*
 * Base navigation activity that joins the AMap navigation engine, the shared NaviHelper and an
 * AMapNaviView that a subclass sets up. onCreate registers both this activity and NaviHelper as
 * engine listeners, onResume queues the start and end points, onInitNaviSuccess asks for a drive
 * route with them, and onCalculateRouteSuccess starts emulator navigation. A subclass must assign
 * naviView, startLatLng and endLatLng in its onCreate before onResume runs, because onResume
 * dereferences naviView and adds both points. Most listener callbacks do nothing. Cancelling
 * navigation finishes the activity, and onDestroy tears down the view, engine and helper.
 */
package com.privevia.yunnan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.privevia.yunnan.support.NaviHelper;

import java.util.ArrayList;
import java.util.List;

public class GPSNaviBase extends Activity implements AMapNaviListener,
        AMapNaviViewListener {

    AMapNaviView naviView;
    NaviHelper naviHelper;
    List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * Not assigned in this class, so calculateDriveRoute receives whatever a subclass puts here.
     */
    List<NaviLatLng> wayPoints;
    NaviLatLng startLatLng, endLatLng;
    AMapNavi naviEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // init comes before start. The helper is then added as a second engine listener, so it
        // sees the same engine events as this activity.
        naviHelper = NaviHelper.getInstance(getApplicationContext());
        naviHelper.init();
        naviHelper.start();
        naviEngine = AMapNavi.getInstance(getApplicationContext());
        naviEngine.addAMapNaviListener(this);
        naviEngine.addAMapNaviListener(naviHelper);
        // This speed applies to EmulatorNaviMode. A subclass may set it again after calling super.
        naviEngine.setEmulatorNaviSpeed(150);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
        // Points are appended on each resume, and these lists are not cleared anywhere in this
        // class.
        startPoints.add(startLatLng);
        endPoints.add(endLatLng);
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
        // Stops the helper that onCreate started.
        naviHelper.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // Navigation is stopped before the engine is destroyed, and the helper is destroyed after
        // the engine that calls it.
        naviEngine.stopNavi();
        naviEngine.destroy();
        naviHelper.destroy();
    }

    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        // Uses the point lists filled in onResume; wayPoints is passed as it stands.
        naviEngine.calculateDriveRoute(startPoints, endPoints, wayPoints, 0);
    }

    @Override
    public void onCalculateRouteSuccess() {
        naviEngine.startNavi(AMapNavi.EmulatorNaviMode);
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int isLock) {

    }

    @Override
    public void onNaviCancel() {
        // Finishing leads to onDestroy, which stops navigation and releases the engine and helper.
        finish();
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(
            AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfoArray,
                             byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {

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

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public void onNaviViewLoaded() {
        // The second message warns that setting a map-loaded listener on AMapNaviView.getMap()
        // overwrites the navigation SDK's internal route drawing.
        Log.d("wlx", "导航页面加载成功");
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
