/*
 * Ends the list expand/collapse animation on the route expense detail screen by setting the toggle
 * icon and adjusting nearby views. It works alongside HeightAnimatorListener, which resizes the
 * list on each frame of the same run.
 */
package com.privevia.yunnan.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ScrollView;

import com.privevia.yunnan.R;

/**
 * Only onAnimationEnd acts. It swaps the toggle icon according to activity.expanded.
 */
class ExpandAnimatorListener implements Animator.AnimatorListener {

    final RouteExpenseDetailActivity activity;

    ExpandAnimatorListener(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When expanded is true, the bar image becomes visible and the expand icon is set.
        // Otherwise the shrink icon is set and the scroll view is moved to its bottom.
        if (activity.expanded) {
            activity.barImage.setVisibility(View.VISIBLE);
            activity.animatorImage.setImageResource(R.mipmap.business_fee_btn_expand);
        } else {
            activity.animatorImage.setImageResource(R.mipmap.business_fee_btn_shrink);
            activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
