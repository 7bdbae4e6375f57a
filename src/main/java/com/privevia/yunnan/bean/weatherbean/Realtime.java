/*
 * Wraps the current RealtimeWeather in a single read-only weather field.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * The weather now.
 */
public class Realtime {
    private RealtimeWeather weather;

    public RealtimeWeather getWeather() {
        return weather;
    }
}
