// Stand-in for the Facebook Audience Network SDK's Ad type (outside service, not available here).
// A plain marker: the project's code only passes ads around, compares them and casts them.
package com.facebook.ads;

public interface Ad {
}
