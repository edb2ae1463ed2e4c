// Stand-in for Google Mobile Ads' rewarded.RewardItem (outside service, not available here). The
// reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
