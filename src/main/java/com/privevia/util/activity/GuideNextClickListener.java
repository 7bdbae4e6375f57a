/*
 * Click handler for a guide screen's next button. It reads the pager and the fragment list
 * directly from the owning GuideBaseActivity.
 */
package com.privevia.util.activity;

import android.view.View;

/**
 * Moves the guide to the next page; on the last page it stays where it is.
 */
class GuideNextClickListener implements View.OnClickListener {
    final GuideBaseActivity activity;

    GuideNextClickListener(GuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int next = activity.viewPager.getCurrentItem() + 1;
        // With 3 pages and current item 2, next is 3, which fails the check, so nothing happens.
        if (next < activity.fragments.size()) {
            activity.viewPager.setCurrentItem(next);
        }
    }
}
