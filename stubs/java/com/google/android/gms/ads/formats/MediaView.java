// Stand-in for Google Mobile Ads' formats.MediaView (outside service, not available here). A plain
// FrameLayout that shows a solid grey placeholder instead of the ad's image or video.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFFBDBDBD;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }
}
