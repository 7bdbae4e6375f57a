/*
 * Turns the navigation engine's text prompts into speech through Android's TextToSpeech, with one
 * helper per process. It hears text only through onGetNavigationText, so it has to be added as a
 * listener of the engine, and init must run first. The speech engine starts asynchronously and
 * onInit sets ready, so prompts that arrive earlier are dropped, not queued.
 */
package com.privevia.yunnan.support;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.Locale;

/**
 * Speaks the navigation text of the engine it listens to. init creates the speech engine, stop
 * silences what is being spoken, and destroy releases it; the next getInstance makes a new helper.
 */
public class NaviHelper implements AMapNaviListener, TextToSpeech.OnInitListener {
    /**
     * Guarded by the NaviHelper class lock, which getInstance holds as a static synchronized
     * method and destroy takes explicitly.
     */
    private static NaviHelper instance;
    /**
     * Always the application context, so the shared helper keeps no Activity alive.
     */
    private Context context;
    private TextToSpeech tts;
    /**
     * True only between a successful onInit and destroy; speech is gated on it because tts exists
     * before its engine has finished starting.
     */
    private boolean ready;

    private NaviHelper(Context context) {
        this.context = context;
    }

    public static synchronized NaviHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later arguments are ignored while this
            // instance lives.
            instance = new NaviHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        // A second init creates no second engine; after destroy tts is null again, so init starts
        // a new one.
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // tts is null here if destroy ran before the asynchronous start finished, and ready then
        // stays false.
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.CHINA);
            ready = true;
        }
    }

    public void start() {
        // stop mutes nothing that comes after it, so there is nothing to undo
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void destroy() {
        stop();
        if (tts != null) {
            tts.shutdown();
            // Nulling tts lets a later init create a fresh engine, and clearing ready keeps speak
            // from reaching the shut-down one.
            tts = null;
        }
        ready = false;
        synchronized (NaviHelper.class) {
            // A helper destroyed after another has replaced it must not clear the newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        if (ready) {
            // QUEUE_ADD plays prompts in arrival order instead of cutting off one being spoken;
            // type is ignored, so every kind of prompt is spoken.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * This and the remaining callbacks are required by AMapNaviListener and do nothing.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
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
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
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
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }
}
