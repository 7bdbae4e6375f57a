/*
 * Click handler that opens the card number list of RecordsConsumeActivity so the user can pick a
 * card.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class RecordsConsumeClickListener implements View.OnClickListener {
    final RecordsConsumeActivity activity;

    RecordsConsumeClickListener(RecordsConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCardList();
    }
}
