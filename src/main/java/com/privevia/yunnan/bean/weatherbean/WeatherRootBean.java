/*
 * Top of the weather reply: an int code to check before result is read.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * The weather reply; error_code 0 is success.
 */
public class WeatherRootBean {
    private int error_code;
    private RootResult result;

    public int getError_code() {
        return error_code;
    }

    public RootResult getResult() {
        return result;
    }
}
