/*
 * A ViewPager whose swiping can be switched off and which relays lifecycle calls to its pages.
 * While swipeLocked is set, touch events are ignored. Otherwise, any Exception the base pager
 * throws while handling a touch is swallowed and treated as not consumed. onStart, onStop and
 * refresh walk the current child views and forward the call to each child that implements
 * LifecycleView; other children are skipped.
 */
package com.torvalio.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MainWeatherViewPager extends ViewPager implements LifecycleView {

    /**
     * Set through setSwipeLocked; while true, both touch handlers return false, so the pager
     * neither intercepts touches nor scrolls.
     */
    private boolean swipeLocked = false;

    public MainWeatherViewPager(Context context) {
        super(context);
    }

    public MainWeatherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onStart() {
        // getChildCount covers only the pages currently held as child views, so only those receive
        // the call.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LifecycleView) {
                ((LifecycleView) view).onStart();
            }
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LifecycleView) {
                ((LifecycleView) view).onStop();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeLocked) {
            return false;
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LifecycleView) {
                ((LifecycleView) view).refresh();
            }
        }
    }
}
