package com.amap.api.location;

import com.amap.api.services.core.PlaceData;

/**
 * Part of the AMap stand-ins (no counterpart in the SDK): where the device is. There is no GPS on
 * this host, so the position is a setting, the Java system property "location":
 * "lat,lon" (e.g. -Dlocation=25.6065,100.2676) or "lat,lon,city,province". Unset, the device is
 * in Kunming (25.040609,102.712251). Without names, the city is the one of the places file whose
 * centre is nearest, in 云南省. A value that does not parse means no position at all.
 * The property is read anew for every fix, so a test may move the device.
 */
public final class DevicePosition {

    public static final String PROPERTY = "location";
    public static final String DEFAULT = "25.040609,102.712251";

    public final double latitude;
    public final double longitude;
    public final String city;
    public final String province;

    private DevicePosition(double latitude, double longitude, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
    }

    /** The current position, or null when the setting gives none. */
    public static DevicePosition read() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",");
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        if (parts.length >= 4) {
            return new DevicePosition(lat, lon, parts[2].trim(), parts[3].trim());
        }
        return new DevicePosition(lat, lon, PlaceData.get().nearestCity(lat, lon).name, PlaceData.PROVINCE);
    }
}
