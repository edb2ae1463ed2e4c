/*
 * RobotoTextView that always reports itself as focused.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends RobotoTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs its marquee only while focused, so returning true lets several of these scroll
     * at once without holding real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
