/*
 * Pages only under program control: both touch hooks return false, so a swipe neither gets
 * intercepted nor moves the pager, and setCurrentItem(int) jumps without the smooth-scroll
 * animation.
 */
package com.evbelia.duowu.witget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only through setCurrentItem (the bottom tabs): swipes are ignored.
 */
public class NoScrollViewPage extends ViewPager {

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
