/*
 * Holds a station's id and display name as read-only text, with no setters.
 */
package com.privevia.yunnan.bean;

/**
 * A toll station of a road.
 */
public class StationBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
