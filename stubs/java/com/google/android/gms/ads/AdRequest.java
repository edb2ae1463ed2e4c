// Stand-in for Google Mobile Ads' AdRequest (outside service, not available here). An empty
// request: the stand-in ads are the same whatever is asked for.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
