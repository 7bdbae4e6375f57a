package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stand-in for the obfuscated animation library's Animator (package com.b.a, class a_2). It hands
 * on to an android.animation.Animator. Only the members the app calls are here.
 */
public abstract class a_2 {

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener: a on start, b on cancel, c on end. */
    public void a(final a_3 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.c(a_2.this);
            }
        });
    }

    /** Animation listener: a = started, b = cancelled, c = ended. */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);
    }
}
