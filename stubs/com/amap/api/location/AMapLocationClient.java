package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location client, the device's GPS. The position is the Java system
 * property "location" ("lat,lon" or "lat,lon,city,province"; default Kunming, 25.040609,102.712251;
 * see DevicePosition). After startLocation, a fix is posted to the listener on the main thread:
 * once with setOnceLocation(true), otherwise again every interval until stopLocation. No fix comes
 * after onDestroy. getLastKnownLocation gives a copy of the last successful fix.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnown;
    private boolean started;
    private boolean destroyed;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            DevicePosition position = DevicePosition.read();
            AMapLocation location = position == null ? AMapLocation.failure() : AMapLocation.fix(position);
            if (position != null) {
                lastKnown = location;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }
    };

    /**
     * The context goes unused in this stub, whereas the real client uses it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started || destroyed) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    /** A copy of the last successful fix, or null before the first one. */
    public AMapLocation getLastKnownLocation() {
        return lastKnown == null ? null : new AMapLocation(lastKnown);
    }
}
