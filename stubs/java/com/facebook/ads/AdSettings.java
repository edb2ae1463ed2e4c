// Stand-in for the Facebook Audience Network SDK's AdSettings (outside service, not available
// here). The stand-in ads behave the same whatever is set, so every setter does nothing.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private AdSettings() {
    }

    public enum TestAdType {
        DEFAULT
    }

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    public static void setTestMode(boolean enabled) {
    }

    public static void setTestAdType(TestAdType type) {
    }

    public static void turnOnSDKDebugger(Context context) {
    }

    public static void setDebugBuild(boolean enabled) {
    }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
    }
}
