package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation view's listener (the set the app implements).
 */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviMapMode(int mode);

    void onNaviCancel();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();

    boolean onNaviBackClick();
}
