/*
 * Wraps a single int version that can be read but never set here.
 */
package com.privevia.yunnan.bean;

/**
 * The version of a server data set; a higher one makes the app load it again.
 */
public class VersonCode {
    private int version;

    public int getVersion() {
        return version;
    }
}
