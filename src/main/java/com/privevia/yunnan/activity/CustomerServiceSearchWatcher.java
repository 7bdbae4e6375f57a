/*
 * Watches the search box and reloads the unsearched list once it is cleared: the city is read back
 * from the city label and page 1 is loaded.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CustomerServiceSearchWatcher implements TextWatcher {
    private final CustomerServiceActivity activity;

    CustomerServiceSearchWatcher(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }


    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }


    public void afterTextChanged(Editable s) {
        // Only text that trims to empty triggers a reload, so whitespace-only input counts as
        // cleared. Typing does nothing here.
        if (activity.searchEdit.getText().toString().trim().equals("")) {

            activity.city = activity.cityText.getText().toString().trim();
            // The same fixed label the city popup uses is turned into an empty city string here as
            // well.
            if (activity.city.equals("\u5168\u90e8")) {
                activity.city = "";
            }
            activity.currentPage = 1;
            activity.lastMorePage = null;
            activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
            activity.loadPage(activity.city, activity.currentPage);
        }
    }
}
