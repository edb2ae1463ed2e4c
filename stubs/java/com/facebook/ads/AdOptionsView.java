// Stand-in for the Facebook Audience Network SDK's AdOptionsView (outside service, not available
// here). A plain TextView with a small "Ad" marker; it offers no options menu.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("Ad");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
