/*
 * Opens a page describing vehicle types when a view is clicked. It starts WebViewActivity with a
 * bundle that carries the page address under "url" and a localized title under "title".
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privevia.yunnan.R;

class CarTypeClickListener implements View.OnClickListener {

    final RouteExpenseDetailActivity activity;

    CarTypeClickListener(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.toll-portal.example/mobile/car_type.html");
        // The title comes from string resources, so it follows the device language while the page
        // address stays fixed.
        bundle.putString("title", activity.getString(R.string.title_car_type));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
