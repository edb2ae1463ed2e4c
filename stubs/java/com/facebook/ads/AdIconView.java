// Stand-in for the Facebook Audience Network SDK's AdIconView (outside service, not available
// here). A plain ImageView that shows a solid grey placeholder instead of the advertiser's icon.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    private static final int PLACEHOLDER_COLOR = 0xFF9E9E9E;

    public AdIconView(Context context) {
        super(context);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }
}
