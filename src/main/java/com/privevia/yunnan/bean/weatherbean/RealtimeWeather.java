/*
 * Three read-only texts; img and temperature are numbers kept as text, so callers parse either
 * before arithmetic.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * The weather now: text, icon number and temperature.
 */
public class RealtimeWeather {
    private String info;
    private String img;
    private String temperature;

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public String getTemperature() {
        return temperature;
    }
}
