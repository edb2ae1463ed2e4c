package com.torvalio.weather.view.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalio.weather.R;

/**
 * Custom view of one TabLayoutPlus tab: the tab title and a small dot beside it that marks
 * something new on that tab. The title sits in a TextView with the id android.R.id.text1, so
 * TabLayout fills it with the page title itself.
 */
public class BadgedTabView extends LinearLayout {

    private final TextView titleView;
    private final View tipView;

    public BadgedTabView(Context context) {
        this(context, null);
    }

    public BadgedTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        titleView = new TextView(context);
        titleView.setId(android.R.id.text1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int size = getResources().getDimensionPixelSize(R.dimen.widgets_tab_tip_size);
        tipView = new View(context);
        tipView.setBackgroundResource(R.drawable.widgets_tab_tip);
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(size, size);
        tipParams.gravity = Gravity.TOP;
        tipParams.leftMargin = size / 2;
        addView(tipView, tipParams);
    }

    /**
     * Shows or hides the dot beside the title.
     */
    public void showTip(boolean show) {
        tipView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isTipShown() {
        return tipView.getVisibility() == VISIBLE;
    }

    /**
     * Colours of the title for the normal and the selected tab.
     */
    public void setTitleColors(ColorStateList colors) {
        if (colors != null) {
            titleView.setTextColor(colors);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }
}
