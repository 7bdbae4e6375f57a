package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap place search. The AMap search server cannot be had, so this searches the
 * places file (see PlaceData) instead: by keyword (in the name, type, address, city or district),
 * by category (type), by city and, with a bound, by distance from its centre (nearest first when
 * asked). A result holds one page of at most 20 places; when none is found in the city asked for,
 * the cities where the keyword would have found places are suggested. The result is delivered
 * later on the main thread with code 1000, so the listener may be set after searchPOIAsyn.
 */
public class PoiSearch {

    /** The result code of a search that worked. */
    static final int OK = 1000;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and posts the result to the listener on the main thread. */
    public void searchPOIAsyn() {
        // The search runs on the calling thread before the post, and only the delivery is
        // deferred, while the SDK searches on its own worker thread.
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is always OK here, while the SDK passes an error code when a search
                    // fails.
                    listener.onPoiSearched(result, OK);
                }
            }
        });
    }

    private PoiResult search() {
        PlaceData data = PlaceData.get();
        List<PlaceData.Place> found = new ArrayList<PlaceData.Place>();
        List<String> otherCities = new ArrayList<String>();
        for (PlaceData.Place place : data.places) {
            if (!place.matches(query.keyword) || !inCategory(place) || !inBound(place)) {
                continue;
            }
            if (place.inCity(query.city)) {
                found.add(place);
            } else if (!otherCities.contains(place.city)) {
                otherCities.add(place.city);
            }
        }
        if (bound != null && bound.distanceSort) {
            final LatLonPoint c = bound.center;
            Collections.sort(found, new Comparator<PlaceData.Place>() {
                @Override
                public int compare(PlaceData.Place a, PlaceData.Place b) {
                    return Double.compare(PlaceData.distance(c.getLatitude(), c.getLongitude(), a.lat, a.lon),
                            PlaceData.distance(c.getLatitude(), c.getLongitude(), b.lat, b.lon));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            PlaceData.Place p = found.get(i);
            page.add(new PoiItem(new LatLonPoint(p.lat, p.lon), p.name, p.address));
        }
        // Other cities are suggested only when nothing was found in the city asked for.
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (found.isEmpty()) {
            for (String name : otherCities) {
                PlaceData.City city = data.city(name);
                suggestions.add(new SuggestionCity(name, city == null ? "" : city.cityCode, city == null ? "" : city.adCode));
            }
        }
        return new PoiResult(query, page, suggestions);
    }

    private boolean inCategory(PlaceData.Place place) {
        if (query.category == null || query.category.isEmpty()) {
            return true;
        }
        for (String type : query.category.split("\\|")) {
            if (!type.isEmpty() && place.type.contains(type)) {
                return true;
            }
        }
        return false;
    }

    private boolean inBound(PlaceData.Place place) {
        return bound == null || PlaceData.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                place.lat, place.lon) <= bound.radius;
    }

    /** What to search: keyword, category (type) and city; both may be empty. First page, 20 a page. */
    public static class Query {
        final String keyword;
        final String category;
        final String city;
        /**
         * Page size and number are fixed here, while the SDK's Query has setPageSize and
         * setPageNum, so callers cannot get past the first 20 places.
         */
        final int pageSize = 20;
        final int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }
    }

    /** A circle to search in: centre, radius in metres, and whether the nearest come first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This class never calls it, while the SDK calls it for a search by place id, which this
         * class does not offer.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
