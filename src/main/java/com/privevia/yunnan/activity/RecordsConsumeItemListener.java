/*
 * Handles a pick in the card number popup: the chosen number goes into the card number field and
 * the popup closes.
 */
package com.privevia.yunnan.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class RecordsConsumeItemListener implements AdapterView.OnItemClickListener {
    final RecordsConsumeActivity activity;
    final PopupWindow window;

    RecordsConsumeItemListener(RecordsConsumeActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cardNumbers directly, so the popup list must show cardNumbers in the
        // same order.
        activity.cardNumberText.setText(activity.cardNumbers.get(position));
        window.dismiss();
    }
}
