/*
 * Handles the route fare query for the detail screen. A non-empty result fills the distance and up
 * to four fares from the list entries. The first entry's path info is then cut into station codes,
 * which are appended to activity.stationCodes and sent to loadStationNames for their names. An
 * empty list, an HTTP failure or a transport error hides two views and shows a message.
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

class RouteDetailQueryCallback extends BaseCallback<ResListModel<RouteBean>> {

    final RouteExpenseDetailActivity activity;

    RouteDetailQueryCallback(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int what, int rspCode, final ResListModel<RouteBean> rspData, Response
            response) {
        activity.hideLoading();
        // Only the object list is checked; rspData and getData() must not be null.
        if (rspData.getData().getObject() != null && rspData.getData().getObject().size() > 0) {
            List<RouteBean> data = rspData.getData().getObject();
            double tempDistance = data.get(0).getRealDistance();
            // The raw distance is divided by 10000 and rounded half-up to one decimal, so 123456
            // becomes 12.3456 and is shown as 12.3.
            float distance = new BigDecimal(tempDistance / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            activity.distanceText.setText(distance + "");
            // Each fare slot is set on its own. A missing entry throws IndexOutOfBoundsException,
            // which is printed, and the slot keeps its old text. RouteQueryCallback clears such
            // slots instead.
            try {
                activity.firstMoneyText.setText(data.get(0).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.secondMoneyText.setText(data.get(1).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.threeMoneyText.setText(data.get(2).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.fourMoneyText.setText(data.get(3).getRate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the path info is a run of 6-digit station codes
            String path = data.get(0).getPathInfo();
            int length = path.length();
            // Integer division drops any characters past the last full group of six. A
            // 20-character path gives 3 codes, and its last 2 characters are ignored.
            int index = length / 6;
            for (int i = 0; i < index; i++) {
                String temp = path.substring(i * 6, (i + 1) * 6);
                // Going through Integer drops leading zeros, so "000123" is stored as "123". A
                // non-numeric group throws NumberFormatException out of onSuccess.
                int orgCode = Integer.valueOf(temp) ;
                // Codes are appended rather than replaced, so entries from earlier successful
                // queries stay in the list unless the activity clears it.
                activity.stationCodes.add(orgCode + "");
            }
            activity.loadStationNames(activity.stationCodes);
        } else {
            activity.reFour.setVisibility(View.GONE);
            activity.llThree.setVisibility(View.GONE);
            ToastUtil.show(activity.context, "暂无数据");
        }
    }

    @Override
    public void onFailure(final int what, int rspCode, String errorMsg, Response response) {
        activity.hideLoading();
        activity.reFour.setVisibility(View.GONE);
        activity.llThree.setVisibility(View.GONE);
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(final int what, String message, Request request, Exception
            exception) {
        activity.hideLoading();
        activity.reFour.setVisibility(View.GONE);
        activity.llThree.setVisibility(View.GONE);
        ToastUtil.show(activity.context, message);
    }

}
