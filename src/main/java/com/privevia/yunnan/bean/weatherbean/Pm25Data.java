/*
 * Both values are text, so a numeric PM10 must be parsed by callers before comparing.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * Air quality: the PM10 value and the quality text.
 */
public class Pm25Data {
    private String pm10;
    private String quality;

    public String getPm10() {
        return pm10;
    }

    public String getQuality() {
        return quality;
    }
}
