/*
 * A View subclass with no behavior of its own whose three constructors pass straight to View's, so
 * it can be built in code or inflated from a layout.
 */
package com.torvalio.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
