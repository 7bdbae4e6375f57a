package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix: an android.location.Location with an error code
 * (0 = success), an error text, a source type, and the city and province of the position.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "";
    private int locationType;
    private String city = "";
    private String province = "";

    AMapLocation(String provider) {
        super(provider);
    }

    /** A copy of another fix. */
    AMapLocation(AMapLocation other) {
        super(other);
        errorCode = other.errorCode;
        errorInfo = other.errorInfo;
        locationType = other.locationType;
        city = other.city;
        province = other.province;
    }

    /** A successful GPS fix at the device position. */
    static AMapLocation fix(DevicePosition position) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.locationType = 1;
        location.errorInfo = "success";
        location.city = position.city;
        location.province = position.province;
        return location;
    }

    /** A failed fix: the device has no position. */
    static AMapLocation failure() {
        AMapLocation location = new AMapLocation("gps");
        location.errorCode = 12;
        location.errorInfo = "no position: the system property " + DevicePosition.PROPERTY + " is not \"lat,lon\"";
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
