package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's options: mode, interval between fixes (2000 ms unless
 * set) and whether a single fix is wanted.
 */
public class AMapLocationClientOption {

    /**
     * The mode is stored but never read by this stub's client, which makes the same kind of fix
     * whatever is set, while the real SDK chooses its positioning sources by it.
     */
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
