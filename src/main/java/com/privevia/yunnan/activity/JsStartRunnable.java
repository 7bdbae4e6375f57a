/*
 * Applies a start station picked in the web page, on the UI thread where
 * RouteJsBridge.htmlCallJavaStart posts it. It stores the code and name in the activity, swaps the
 * detail panel for the prompt panel and runs queryRates once a different end station is already
 * set.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

class JsStartRunnable implements Runnable {

    final String stationCode;

    final String stationName;
    final RouteJsBridge bridge;

    JsStartRunnable(RouteJsBridge bridge, String stationCode, String stationName) {
        this.bridge = bridge;
        this.stationCode = stationCode;
        this.stationName = stationName;
    }


    @Override
    public void run() {
        System.out.println("htmlCallJavaStart");
        // The fields are overwritten before the null check, as in JsEndRunnable.
        bridge.activity.startCode = stationCode ;
        bridge.activity.startName = stationName;
        if (bridge.activity.startName == null) {
            ToastUtil.show(bridge.activity.context, "暂无数据");
        } else {
            bridge.activity.startButton.setText(bridge.activity.startName);
            bridge.activity.detailLayout.setVisibility(View.GONE);
            bridge.activity.promatLayout.setVisibility(View.VISIBLE);
            // With no end station yet, nothing more happens. When the names match, this runnable
            // clears the end station, whereas JsEndRunnable clears the start.
            if (bridge.activity.endName != null) {
                if (bridge.activity.endName.equals(bridge.activity.startName)) {
                    bridge.activity.endCode = null;
                    bridge.activity.endName = null;
                    bridge.activity.endButton.setText("终点");
                    ToastUtil.show(bridge.activity.context, "请选择终点站的站名");
                } else {
                    bridge.activity.queryRates();
                }
            }
        }
    }
}
