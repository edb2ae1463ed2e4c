// Stand-in for the Facebook Audience Network SDK's NativeAdLayout (outside service, not available
// here). A plain FrameLayout: the root of the native-ad layouts, inflated from XML.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
