/*
 * UI-thread step that switches ReadCardActivity from the pre-read view to the record view, showing
 * either the record list or an empty-state layout.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.R;

import java.util.List;

class ReadCardRecordsTask implements Runnable {
    final ReadCardActivity activity;
    final List list;

    ReadCardRecordsTask(ReadCardActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.setTitle(activity.getString(R.string.title_card_record));
        activity.preReadLayout.setVisibility(View.GONE);
        activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_read_card));
        // Only the size of the given list is used here. An empty list shows the empty layout;
        // otherwise the adapter is refreshed and the list shown.
        if (list.size() == 0) {
            activity.readLayout.setVisibility(View.VISIBLE);
            activity.emptyRecordLayout.setVisibility(View.VISIBLE);
            activity.recordList.setVisibility(View.GONE);
        } else {
            activity.recordAdapter.notifyDataSetChanged();
            activity.readLayout.setVisibility(View.VISIBLE);
            activity.recordList.setVisibility(View.VISIBLE);
            activity.emptyRecordLayout.setVisibility(View.GONE);
        }
    }
}
