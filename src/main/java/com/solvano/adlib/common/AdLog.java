/*
 * Holds one global flag, off by default, that the library reads through isEnabled to turn on SDK
 * test settings and a debug placement prefix, and that gates stack-trace printing in logException.
 */
package com.solvano.adlib.common;

public class AdLog {
    protected static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String tag, String err) {
        String bstrLog = "";
        if(enabled)
        {
            bstrLog = "LogE: " + err;
        }
    }

    public static void setEnabled(boolean enabled) {
        AdLog.enabled = enabled;
    }

    public static void logDebug(String tag, String debugString) {
        String bstrLog = "";
        if(enabled)
        {
            bstrLog = "LogD: " + debugString;
        }
    }

    public static void logException(Throwable e) {
        if(enabled)
        {
            e.printStackTrace();
        }
    }
}
