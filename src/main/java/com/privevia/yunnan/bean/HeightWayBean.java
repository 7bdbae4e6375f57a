/*
 * Read-only id and name pair; neither field is set within the class.
 */
package com.privevia.yunnan.bean;

/**
 * A road with ETC lanes.
 */
public class HeightWayBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
