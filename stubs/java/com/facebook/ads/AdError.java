// Stand-in for the Facebook Audience Network SDK's AdError (outside service, not available here).
// The stand-in ads never fail to load, so nothing creates one today; it only carries a message.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
