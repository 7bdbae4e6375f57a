/*
 * Adds nothing to ViewPager; only the inflation constructor is declared, so it can be made from a
 * layout but not with a context alone.
 */
package com.privevia.yunnan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The header carousel's ViewPager; CenterFragment's touch listener keeps its horizontal drags from
 * the list and the refresh layout around it.
 */
public class HorizontalScrollViewPager extends ViewPager {

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
