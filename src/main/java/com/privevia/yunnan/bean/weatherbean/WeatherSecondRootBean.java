/*
 * Mirrors WeatherRootBean field for field, except result is typed RootSecondResult instead of
 * RootResult; both fields are read-only.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * The weather reply read when it does not fit WeatherRootBean (no pm25 part).
 */
public class WeatherSecondRootBean {
    private int error_code;
    private RootSecondResult result;

    public int getError_code() {
        return error_code;
    }

    public RootSecondResult getResult() {
        return result;
    }
}
