package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * STAND-IN for com.jude.rollviewpager.RollPagerView (can't be had here): a view holding a support
 * ViewPager. setAdapter hands the pages to that ViewPager; a tap on the shown page is reported to
 * the OnItemClickListener with its position. No auto-play, no dots.
 */
public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private final GestureDetector tapDetector;
    private OnItemClickListener listener;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null && pager.getChildCount() > 0) listener.onItemClick(pager.getCurrentItem());
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        tapDetector.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }
}
