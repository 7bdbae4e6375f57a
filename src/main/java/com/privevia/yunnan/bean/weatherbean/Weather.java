/*
 * One day's entry: the week text and a WeatherInfo holding its day and night lists.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * The weather of one day.
 */
public class Weather {
    private String week;
    private WeatherInfo info;

    public String getWeek() {
        return week;
    }

    public WeatherInfo getInfo() {
        return info;
    }
}
