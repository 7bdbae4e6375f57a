package com.privevia.yunnan.bean.etcposition;

/**
 * A city name.
 */
public class ExpressWayBean {
    private String name;

    public String getName() {
        return name;
    }
}
