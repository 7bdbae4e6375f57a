/*
 * Applies each animated integer as the height of the list container, in pixels. It writes into the
 * activity's shared layout params object and sets it again on the view so that a new layout is
 * requested.
 */
package com.privevia.yunnan.activity;

import android.animation.ValueAnimator;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final RouteExpenseDetailActivity activity;

    HeightAnimatorListener(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with int values, such as ValueAnimator.ofInt; float
        // values would throw ClassCastException here.
        Integer value = (Integer) animation.getAnimatedValue();
        activity.listLayoutParams.height = value;
        activity.listParent.setLayoutParams(activity.listLayoutParams);
    }
}
