/*
 * Handles a tap in the city list: it returns the chosen city to the activity that started
 * ChangeCityActivity and closes it.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped city goes back to the caller like a searched one: result code 2 with the name in the
 * "city" extra.
 */
class ChangeCityItemClickListener implements AdapterView.OnItemClickListener {
    final ChangeCityActivity activity;

    ChangeCityItemClickListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes cityNames directly, so that list must be in the same order as the rows
        // the list view shows.
        data.putExtra("city", activity.cityNames.get(position));
        activity.setResult(2, data);
        activity.finish();
    }
}
