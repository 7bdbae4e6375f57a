/*
 * Click handler that opens the card number list of RecordsRechargeActivity so the user can pick a
 * card.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class RecordsRechargeClickListener implements View.OnClickListener {
    final RecordsRechargeActivity activity;

    RecordsRechargeClickListener(RecordsRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCardList();
    }
}
