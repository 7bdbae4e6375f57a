package com.b.a;

import android.animation.ValueAnimator;

/**
 * Stand-in for the obfuscated animation library's ValueAnimator (package com.b.a, class i). It
 * hands on to android.animation.ValueAnimator, which runs on the main looper. Only the members the
 * app calls are here.
 */
public class i extends a_2 {

    private final ValueAnimator valueAnimator;

    private i(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /** An animator over the given int values. */
    public static i a(int... values) {
        return new i(ValueAnimator.ofInt(values));
    }

    /** Adds a listener called on every frame. */
    public void a(final b_2 listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(i.this);
            }
        });
    }

    /** Sets the duration in milliseconds. */
    public i a(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    /** Starts the animation. */
    public void a() {
        valueAnimator.start();
    }

    /** The current value (an Integer for an int animation). */
    public Object e() {
        return valueAnimator.getAnimatedValue();
    }

    /** Per-frame listener. */
    public interface b_2 {
        void a(i animation);
    }
}
