/*
 * Sets the height of the fragment's ll_animator view to each integer value the animator produces.
 */
package com.privevia.yunnan.fragment;

import android.animation.ValueAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ServiceMapFragment fragment;

    HeightAnimatorUpdateListener(ServiceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator, such as one from ValueAnimator.ofInt.
        Integer integer = (Integer) animation.getAnimatedValue();
        fragment.mParams.height = integer;
        fragment.ll_animator.setLayoutParams(fragment.mParams);
    }
}
