/*
 * Handles a tap on a service-point row's phone icon. It looks up the entry at the captured
 * position in the owning CustomerServiceAdapter and shows a toast when no number is set. Otherwise
 * it passes the first number to the adapter's contact dialog.
 */
package com.privevia.yunnan.adapter;

import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

class CallClickListener implements View.OnClickListener {

    final CustomerServiceAdapter outerAdapter;

    final int position;

    CallClickListener(final CustomerServiceAdapter outerAdapter, final int position) {
        this.outerAdapter = outerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (outerAdapter.dataList.get(position).getPhone() == null || outerAdapter.dataList.get(position).getPhone().equals("")) {
            ToastUtil.show(outerAdapter.context, "暂无该区的联系电话");
        } else {
            String telPhone = outerAdapter.dataList.get(position).getPhone();
            try {
                // 多个号码以全角逗号分隔时只取第一个，没有逗号时截取失败则用原号码
                int end = telPhone.indexOf("，");
                // Example: "12345，67890" has the full-width comma at index 5, so the dialog gets
                // "12345".
                telPhone = telPhone.substring(0, end);
                outerAdapter.showContactDialog(telPhone);
            } catch (Exception e) {
                e.printStackTrace();
                outerAdapter.showContactDialog(telPhone);
            }
        }
    }
}
