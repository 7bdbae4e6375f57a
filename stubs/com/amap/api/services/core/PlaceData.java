package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the AMap stand-ins (no counterpart in the SDK): the places file that the stand-in
 * place search (PoiSearch, Inputtips) searches and the stand-in location client takes city names
 * from. The file is com/amap/api/services/places.json on the class path: the cities of Yunnan
 * (name, city code, area code, centre) and some gas stations (加油站), service areas (服务区) and
 * parking places (停车场) with name, type, city, district, address and position.
 */
public final class PlaceData {

    public static final String PROVINCE = "云南省";

    private static final String FILE = "/com/amap/api/services/places.json";

    private static PlaceData data;

    public List<City> cities;
    public List<Place> places;

    /** The parsed file, read once. */
    public static synchronized PlaceData get() {
        if (data == null) {
            try (InputStream in = PlaceData.class.getResourceAsStream(FILE)) {
                if (in == null) {
                    throw new IllegalStateException(FILE + " is not on the class path");
                }
                data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), PlaceData.class);
            } catch (IOException e) {
                throw new IllegalStateException(FILE + " cannot be read", e);
            }
        }
        return data;
    }

    /** The city whose centre is nearest to the point. */
    public City nearestCity(double lat, double lon) {
        City nearest = null;
        for (City city : cities) {
            if (nearest == null || distance(lat, lon, city.lat, city.lon) < distance(lat, lon, nearest.lat, nearest.lon)) {
                nearest = city;
            }
        }
        return nearest;
    }

    /** The city of the given name, or null. */
    public City city(String name) {
        for (City city : cities) {
            if (city.name.equals(name)) {
                return city;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    public static final class City {
        public String name;
        public String cityCode;
        public String adCode;
        public double lat;
        public double lon;
    }

    public static final class Place {
        public String id;
        public String name;
        public String type;
        public String city;
        public String district;
        public String address;
        public double lat;
        public double lon;

        /** True when the keyword is part of the name, the type, the address, the city or the district. */
        public boolean matches(String keyword) {
            return keyword == null || keyword.isEmpty() || name.contains(keyword) || type.contains(keyword)
                    || address.contains(keyword) || city.contains(keyword) || district.contains(keyword);
        }

        /** True when the city is empty or names this place's city (by name, city code or area code). */
        public boolean inCity(String cityName) {
            if (cityName == null || cityName.isEmpty()) {
                return true;
            }
            City c = get().city(city);
            return city.startsWith(cityName) || (c != null && (cityName.equals(c.cityCode) || cityName.equals(c.adCode)));
        }
    }
}
