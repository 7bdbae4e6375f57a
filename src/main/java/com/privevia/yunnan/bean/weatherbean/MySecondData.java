/*
 * Holds the realtime, life and day-list parts with the same types as MyData, as three read-only
 * fields and no pm25.
 */
package com.privevia.yunnan.bean.weatherbean;

import java.util.List;

/**
 * As MyData, without the air quality.
 */
public class MySecondData {
    private Realtime realtime;
    private Life life;
    private List<Weather> weather;

    public Realtime getRealtime() {
        return realtime;
    }

    public Life getLife() {
        return life;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
