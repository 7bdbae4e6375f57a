/*
 * Wraps the LifeInfo advice lists under a single read-only info field.
 */
package com.privevia.yunnan.bean.weatherbean;

/**
 * Life advice.
 */
public class Life {
    private LifeInfo info;

    public LifeInfo getInfo() {
        return info;
    }
}
