/*
 * Groups the four parts of one weather result as read-only fields; any part missing from the reply
 * stays null, so callers check each getter before use.
 */
package com.privevia.yunnan.bean.weatherbean;

import java.util.List;

/**
 * Today's weather, the life advice, the days ahead and the air quality.
 */
public class MyData {
    private Realtime realtime;
    private Life life;
    private List<Weather> weather;
    private Pm25 pm25;

    public Realtime getRealtime() {
        return realtime;
    }

    public Life getLife() {
        return life;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Pm25 getPm25() {
        return pm25;
    }
}
