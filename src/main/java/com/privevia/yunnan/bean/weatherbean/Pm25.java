/*
 * Wraps a Pm25Data under a field also named pm25, one level deep.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * Air quality.
 */
public class Pm25 {
    private Pm25Data pm25;

    public Pm25Data getPm25() {
        return pm25;
    }
}
