package com.privevia.yunnan.activity;

/**
 * Sets the list container height from the Integer read off the animation. The params are
 * re-applied so the layout updates.
 */
class HeightAnimatorListener implements com.b.a.i.b_2 {

    final RouteExpenseDetailActivity activity;

    HeightAnimatorListener(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.i animation) {
        Integer value = (Integer) animation.e();
        activity.listLayoutParams.height = value;
        activity.listParent.setLayoutParams(activity.listLayoutParams);
    }
}
