/*
 * Only the two touch hooks are overridden, so paging through code, adapters and page listeners
 * work as in ViewPager.
 */
package com.melrito.AdultSwim.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages can't be swiped: it neither intercepts nor handles touches, so the
 * pages' own views get them and only setCurrentItem moves it.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the pager is declared in an XML layout.
     */
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also tells the parent that this view did not consume the event.
        return false;
    }
}
