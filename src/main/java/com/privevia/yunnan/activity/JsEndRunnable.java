/*
 * Applies an end station picked in the web page, on the UI thread where
 * RouteJsBridge.htmlCallJavaEnd posts it. It stores the station's code and name in the activity,
 * swaps the detail panel for the prompt panel and decides whether a fare query can run.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

class JsEndRunnable implements Runnable {

    final String stationCode;

    final String stationName;
    final RouteJsBridge bridge;

    JsEndRunnable(RouteJsBridge bridge, String stationCode, String stationName) {
        this.bridge = bridge;
        this.stationCode = stationCode;
        this.stationName = stationName;
    }


    @Override
    public void run() {
        System.out.println("htmlCallJavaEnd");
        // Both fields are written before the null check, so a null name also wipes out any end
        // station chosen earlier.
        bridge.activity.endCode = stationCode ;
        bridge.activity.endName = stationName;
        if (bridge.activity.endName == null) {
            ToastUtil.show(bridge.activity.context, "暂无数据");
        } else {
            bridge.activity.endButton.setText(bridge.activity.endName);
            bridge.activity.detailLayout.setVisibility(View.GONE);
            bridge.activity.promatLayout.setVisibility(View.VISIBLE);
            if (bridge.activity.startName == null) {
                ToastUtil.show(bridge.activity.context, "请先选择起点站的站名");
            } else if (bridge.activity.startName.equals(bridge.activity.endName)) {
                bridge.activity.startButton.setText("起点");
                bridge.activity.startName = null;
                bridge.activity.startCode = null ;
                ToastUtil.show(bridge.activity.context, "请选择起点站的站名");
            } else {
                bridge.activity.queryRates();
            }
        }
    }
}
