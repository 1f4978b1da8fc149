/*
 * Draws one small round dot per ViewPager page and keeps the current page's dot highlighted.
 * setViewPager builds the dots, subscribes this view to page changes and colours the dots for the
 * current item. After that, onPageSelected recolours every dot on each page change, and the scroll
 * callbacks do nothing.
 */
package com.telvalor.lbs.Model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot a page of the ViewPager; the current page's dot is selected and drawn dark.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds all dots from scratch on every call; the pager must already have an adapter,
     * because its count is read directly.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // This is 8dp in pixels: at density 2 each dot is 16px square, with 8px margins on either
        // side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        // Removing the listener first means a repeated call never registers this view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackgroundDrawable(dot);
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
