/*
 * Four read-only lists of advice text, one per topic; because callers show item 0, each list must
 * be non-null and non-empty or the index lookup fails.
 */
package com.privevia.yunnan.bean.weatherbean;

import java.util.List;

/**
 * Life advice: clothes, car washing, sport, ultraviolet; item 0 of each is shown.
 */
public class LifeInfo {
    private List<String> chuanyi;
    private List<String> xiche;
    private List<String> yundong;
    private List<String> ziwaixian;

    public List<String> getChuanyi() {
        return chuanyi;
    }

    public List<String> getXiche() {
        return xiche;
    }

    public List<String> getYundong() {
        return yundong;
    }

    public List<String> getZiwaixian() {
        return ziwaixian;
    }
}
