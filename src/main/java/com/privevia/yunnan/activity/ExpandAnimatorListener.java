package com.privevia.yunnan.activity;

import android.view.View;
import android.widget.ScrollView;

import com.privevia.yunnan.R;

/**
 * Only c() acts. It swaps the toggle icon according to activity.expanded.
 */
class ExpandAnimatorListener implements com.b.a.a_2.a_3 {

    final RouteExpenseDetailActivity activity;

    ExpandAnimatorListener(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
    }

    @Override
    public void b(com.b.a.a_2 animation) {

    }

    @Override
    public void c(com.b.a.a_2 animation) {
        if (activity.expanded) {
            activity.barImage.setVisibility(View.VISIBLE);
            activity.animatorImage.setImageResource(R.mipmap.business_fee_btn_expand);
        } else {
            activity.animatorImage.setImageResource(R.mipmap.business_fee_btn_shrink);
            // In the collapsed-icon branch, the ScrollView is also scrolled to the bottom.
            activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
