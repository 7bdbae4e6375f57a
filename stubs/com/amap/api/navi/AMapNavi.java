package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DevicePosition;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigation engine (one per process). There is no road network here: a
 * route is the straight line from the start through the way points to the destination. Every
 * callback goes to all listeners, later, on the main thread:
 * 1. onInitNaviSuccess, half a second after the engine is made (after the first activity's
 *    onResume);
 * 2. calculateDriveRoute: onCalculateRouteSuccess, or onCalculateRouteFailure without a start
 *    point or a destination (code 3: no start, 6: no destination);
 * 3. startNavi (only with a route): onStartNavi and a spoken text, then once a second
 *    onLocationChange and onNaviInfoUpdate. The emulator drives the line at the emulator speed
 *    and ends with onArriveDestination and onEndEmulatorNavi; GPS navigation follows the device
 *    position (the "location" setting, see DevicePosition) and ends with onArriveDestination
 *    within 50 m of the destination.
 * destroy drops the listeners and the engine; the next getInstance makes a new one.
 */
public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    private static final long INIT_DELAY_MS = 500;
    private static final long TICK_MS = 1000;
    private static final double ARRIVED_M = 50;
    private static final int NO_START = 3;
    private static final int NO_DESTINATION = 6;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private int emulatorSpeed = 60;
    private List<NaviLatLng> route;
    private int naviMode;
    private double travelled;

    private final Runnable init = new Runnable() {
        @Override
        public void run() {
            for (AMapNaviListener l : listeners()) {
                l.onInitNaviSuccess();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            drive();
        }
    };

    private AMapNavi() {
        handler.postDelayed(init, INIT_DELAY_MS);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Speed of the emulator in km/h. */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /** True when the device has a position. */
    public boolean isGpsReady() {
        return DevicePosition.read() != null;
    }

    /** Routes from the first start point through the way points to the last destination. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty()) {
            return fail(NO_START);
        }
        return plan(from.get(0), to, wayPoints);
    }

    /** Routes from the device position. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        DevicePosition here = DevicePosition.read();
        if (here == null) {
            return fail(NO_START);
        }
        return plan(new NaviLatLng(here.latitude, here.longitude), to, wayPoints);
    }

    private boolean plan(NaviLatLng start, List<NaviLatLng> to, List<NaviLatLng> wayPoints) {
        if (to == null || to.isEmpty()) {
            return fail(NO_DESTINATION);
        }
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(start);
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(to.size() - 1));
        route = points;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    private boolean fail(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onCalculateRouteFailure(code);
                }
            }
        });
        return false;
    }

    /** Starts guiding along the calculated route; false without one. */
    public boolean startNavi(final int mode) {
        if (route == null || (mode != GPSNaviMode && mode != EmulatorNaviMode)) {
            return false;
        }
        stopNavi();
        naviMode = mode;
        travelled = 0;
        final int km = (int) Math.round(length() / 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onStartNavi(mode);
                    l.onGetNavigationText(1, "开始导航，全程约" + km + "公里");
                }
            }
        });
        handler.postDelayed(tick, TICK_MS);
        return true;
    }

    public void stopNavi() {
        naviMode = 0;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopNavi();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** One step of guidance. */
    private void drive() {
        NaviLatLng end = route.get(route.size() - 1);
        NaviLatLng at;
        double left;
        if (naviMode == EmulatorNaviMode) {
            travelled += emulatorSpeed / 3.6 * TICK_MS / 1000;
            at = pointAt(travelled);
            left = Math.max(0, length() - travelled);
        } else {
            DevicePosition here = DevicePosition.read();
            if (here == null) {
                handler.postDelayed(tick, TICK_MS);
                return;
            }
            at = new NaviLatLng(here.latitude, here.longitude);
            left = distance(at, end);
        }
        int mode = naviMode;
        boolean arrived = mode == EmulatorNaviMode ? left <= 0 : left <= ARRIVED_M;
        if (arrived) {
            naviMode = 0;
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
        for (AMapNaviListener l : listeners()) {
            l.onLocationChange(new AMapNaviLocation(at));
            l.onNaviInfoUpdate(new NaviInfo((int) Math.round(left)));
            if (arrived) {
                l.onGetNavigationText(1, "到达目的地");
                l.onArriveDestination();
                if (mode == EmulatorNaviMode) {
                    l.onEndEmulatorNavi();
                }
            }
        }
    }

    private double length() {
        double sum = 0;
        for (int i = 1; i < route.size(); i++) {
            sum += distance(route.get(i - 1), route.get(i));
        }
        return sum;
    }

    /** The point the given number of metres along the route. */
    private NaviLatLng pointAt(double metres) {
        for (int i = 1; i < route.size(); i++) {
            NaviLatLng a = route.get(i - 1);
            NaviLatLng b = route.get(i);
            double leg = distance(a, b);
            if (metres <= leg && leg > 0) {
                double f = metres / leg;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            metres -= leg;
        }
        return route.get(route.size() - 1);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return PlaceData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<AMapNaviListener>(listeners);
    }
}
