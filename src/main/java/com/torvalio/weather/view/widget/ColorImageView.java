/*
 * ImageView that tints its background with one colour when selected and another when not. The
 * SRC_IN filter keeps the background's shape and replaces its colours. Colours changed through
 * setImageColor apply on the next setSelected call.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorImageView extends ImageView {

    int mSelectedColor = 0xff007aff;
    int mNormalColor = 0xffffffff;


    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageColor(int normal, int selected) {
        mNormalColor = normal;
        mSelectedColor = selected;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        try {
            if (selected) {
                // mutate gives this view its own drawable state, so the filter does not tint other
                // views sharing the resource. A missing background throws here and is caught,
                // leaving the view untinted.
                getBackground().mutate().setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_IN);
            } else {
                getBackground().mutate().setColorFilter(mNormalColor, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            return;
        }
    }

}
