/*
 * Forwards a tapped row's list position to AboutActivity.openItem, which decides what to open; the
 * tapped view and row id are ignored.
 */
package com.privevia.yunnan.activity;

import android.view.View;
import android.widget.AdapterView;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

    final AboutActivity activity;

    AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openItem(position);

    }

}
