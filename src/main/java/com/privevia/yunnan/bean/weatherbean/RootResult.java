/*
 * Wraps MyData as the result part of a WeatherRootBean reply.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * Wraps the weather data.
 */
public class RootResult {
    private MyData data;

    public MyData getData() {
        return data;
    }
}
