/*
 * Horizontal scroll view that always intercepts touches from its children. isLeft records whether
 * the scroll offset sits at either end.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {


    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isLeft = true;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // maxWidth is the farthest scroll offset, child width minus own width: 900 - 360 = 540.
        // isLeft is true at 0 or at 540 and false in between.
        int maxWidth = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        if (getScrollX() == 0) {
            isLeft = true;
        } else if (getScrollX() == maxWidth) {
            isLeft = true;
        } else {
            isLeft = false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // At either end, on down and move events, this clears any earlier disallow request
                // so the parent may take over the gesture.
                if (getParent() != null && isLeft) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
