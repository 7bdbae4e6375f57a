/*
 * Handles a pick in the city popup. The chosen name is shown, stored as the activity's city
 * filter, and the search text is cleared. Paging is then reset, page 1 is loaded behind a loading
 * indicator, and the popup is closed last.
 */
package com.privevia.yunnan.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CustomerServiceItemClickListener implements AdapterView.OnItemClickListener {


    private final CustomerServiceActivity activity;
    private final List cityNames;

    CustomerServiceItemClickListener(CustomerServiceActivity activity, List cityNames) {
        this.activity = activity;
        this.cityNames = cityNames;
    }

    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        activity.cityText.setText((CharSequence) cityNames.get(position));
        // The fixed label tested here becomes an empty city string. Every other entry is stored
        // exactly as listed.
        if (((String) cityNames.get(position)).equals("\u5168\u90e8")) {
            activity.city = "";
        } else {
            activity.city = (String) cityNames.get(position);
        }

        activity.searchEdit.setText("");

        // currentPage goes back to 1 and lastMorePage to null, so the load starts from the first
        // page.
        activity.currentPage = 1;
        activity.lastMorePage = null;
        activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        activity.loadPage(activity.city, activity.currentPage);
        activity.cityPopup.dismiss();

    }
}
