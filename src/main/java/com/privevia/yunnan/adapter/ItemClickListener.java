/*
 * Passes a click on an EtcServiceAdapter row to its abstract onItemClick, using the position
 * captured when the row was bound.
 */
package com.privevia.yunnan.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final EtcServiceAdapter adapter;
    final int position;

    ItemClickListener(EtcServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position);
    }
}
