/*
 * Click listener for the service-number control that passes the selected marker's phone text to
 * the fragment's hotline dialog, or shows a toast when there is none.
 */
package com.privevia.yunnan.fragment;

import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

class ServiceNumberClickListener implements View.OnClickListener {
    final ServiceMapFragment fragment;

    ServiceNumberClickListener(ServiceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Example: "123，456" becomes "123". With no full-width comma, indexOf returns -1 and
        // substring(0, -1) throws, so the catch passes the whole string.
        if (fragment.markerPhone != null && (!fragment.markerPhone.equals(""))) {
            try {
                // Only the first number before the full-width comma is shown
                String num = fragment.markerPhone.substring(0, fragment.markerPhone.indexOf("，"));
                fragment.showHotline(num);
            } catch (Exception e) {
                fragment.showHotline(fragment.markerPhone);
            }
        } else {
            ToastUtil.showToast(fragment.context, "暂无服务号码");
        }
    }
}
