/*
 * Handles the fare query for the route expense screen. A non-empty result swaps the prompt panel
 * for the detail panel and fills the distance and up to four fare slots from the list entries in
 * order. An empty list shows a no-data toast and leaves the panels as they are. HTTP failures and
 * transport errors show a message, and every outcome hides loading first.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.RouteBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

class RouteQueryCallback extends BaseCallback<ResListModel<RouteBean>> {

    final RouteExpenseActivity activity;

    RouteQueryCallback(RouteExpenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int what, int rspCode, final ResListModel<RouteBean> rspData, Response response) {
        activity.hideLoading();
        // Only the list is checked for null or empty; rspData and getData() are assumed non-null.
        if (rspData.getData().getObject() != null && rspData.getData().getObject().size() > 0) {
            List<RouteBean> data = rspData.getData().getObject();
            activity.detailLayout.setVisibility(View.VISIBLE);
            activity.promatLayout.setVisibility(View.GONE);
            double tempDistance = data.get(0).getRealDistance();
            // The raw distance is divided by 10000 and rounded half-up to one decimal, so 98765
            // gives 9.8765 and is shown as 9.9.
            float distance = new BigDecimal(tempDistance / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            activity.distanceText.setText(distance + "");
            // Each slot is set on its own. With fewer than four entries, the index error is caught
            // and printed, the leading slots are filled and the rest are cleared.
            try {
                // The list is non-empty here, so index 0 always exists and this slot needs no
                // clearing fallback.
                activity.firstMoneyText.setText(data.get(0).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.secondMoneyText.setText(data.get(1).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
                activity.secondMoneyText.setText("");
            }
            try {
                activity.threeMoneyText.setText(data.get(2).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
                activity.threeMoneyText.setText("");
            }
            try {
                activity.fourMoneyText.setText(data.get(3).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
                activity.fourMoneyText.setText("");
            }
        } else {
            ToastUtil.show(activity.context, "暂无数据");
        }
    }

    @Override
    public void onFailure(int what, int rspCode, String errorMsg, Response response) {
        activity.hideLoading();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request request, Exception exception) {
        activity.hideLoading();
        ToastUtil.show(activity.context, message);
    }
}
