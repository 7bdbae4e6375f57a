package com.privevia.yunnan.activity;

import android.view.View;
import android.widget.AdapterView;

class ProblemItemClickListener implements AdapterView.OnItemClickListener {
    final ProblemActivity problemActivity;

    ProblemItemClickListener(ProblemActivity problemActivity) {
        this.problemActivity = problemActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        problemActivity.loadedProblems = problemActivity.adapter.getData();
        // Position 0 is the list header, so data item i sits at position i + 1; taps on the header
        // and on the load-more footer after the items are ignored.
        if (position > 0 && position <= problemActivity.loadedProblems.size()) {
            // The tapped item is toggled and every other item is closed, so at most one entry is
            // expanded at a time.
            if (problemActivity.loadedProblems.get(position - 1).getOpen()) {
                problemActivity.loadedProblems.get(position - 1).setOpen(false);
            } else {
                problemActivity.loadedProblems.get(position - 1).setOpen(true);
            }
            for (int i = 0; i < problemActivity.loadedProblems.size(); i++) {
                if (i != (position - 1)) {
                    problemActivity.loadedProblems.get(i).setOpen(false);
                }
            }
            problemActivity.adapter.notifyDataSetChanged();
        }
    }
}
