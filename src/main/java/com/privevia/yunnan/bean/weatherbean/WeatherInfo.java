/*
 * Two read-only lists; reading items 1 and 2 needs at least three entries in each, or indexing
 * fails.
 */
package com.privevia.yunnan.bean.weatherbean;

import java.util.List;

/**
 * Day and night of one day; item 1 is the weather text, item 2 the temperature.
 */
public class WeatherInfo {
    private List<String> day;
    private List<String> night;

    public List<String> getDay() {
        return day;
    }

    public List<String> getNight() {
        return night;
    }
}
