package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap input tips. The AMap server cannot be had, so the tips are the places of
 * the places file (see PlaceData) whose name, type, address, city or district holds the typed
 * text, within the query's city when one is given; at most 10. The list is delivered later on the main thread
 * with code 1000, so the listener may be set after requestInputtipsAsyn.
 */
public final class Inputtips {

    private static final int MAX_TIPS = 10;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * The context is ignored, while the SDK's class uses it to reach its server.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Looks the text up and posts the tips to the listener on the main thread. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        for (PlaceData.Place place : PlaceData.get().places) {
            if (tips.size() < MAX_TIPS && place.matches(query.keyword) && place.inCity(query.city)) {
                tips.add(new Tip(place.name, PlaceData.PROVINCE + place.city + place.district,
                        new LatLonPoint(place.lat, place.lon)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
