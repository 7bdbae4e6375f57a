/*
 * Holds one read-only city name with a getter and no setter.
 */
package com.privevia.yunnan.bean.etcposition;

/**
 * A city name.
 */
public class CityBean {
    private String name;

    public String getName() {
        return name;
    }
}
