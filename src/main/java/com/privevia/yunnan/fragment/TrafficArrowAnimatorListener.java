package com.privevia.yunnan.fragment;

import android.animation.Animator;

import com.privevia.yunnan.R;

class TrafficArrowAnimatorListener implements Animator.AnimatorListener {
    final ServiceMapFragment fragment;

    TrafficArrowAnimatorListener(ServiceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Swaps the toggle icon once the animation ends, reading expand at that moment. The flag
     * must already hold the new state.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.expand) {
            fragment.imageView_toggle.setImageResource(R.mipmap.service_traffic_btn_expand);
        } else {
            fragment.imageView_toggle.setImageResource(R.mipmap.service_traffic_btn_shrink);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
