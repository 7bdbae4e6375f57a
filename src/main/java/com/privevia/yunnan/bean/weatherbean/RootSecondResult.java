/*
 * Wraps a single MySecondData value under the name data.
 */
package com.privevia.yunnan.bean.weatherbean;

public class RootSecondResult {
    private MySecondData data;

    public MySecondData getData() {
        return data;
    }

    public void setData(MySecondData data) {
        this.data = data;
    }
}
