/*
 * Listener for the city popup closing: it puts the activity's city arrow back to the triangle
 * image.
 */
package com.privevia.yunnan.activity;

import android.widget.PopupWindow;

import com.privevia.yunnan.R;

class CustomerServiceDismissListener implements PopupWindow.OnDismissListener {
    private final CustomerServiceActivity activity;

    CustomerServiceDismissListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

        // This runs on every dismiss, including the one at the end of
        // CustomerServiceItemClickListener.onItemClick.
        activity.cityArrow.setImageResource(R.mipmap.busniess_cs_btn_triangle);
    }
}
