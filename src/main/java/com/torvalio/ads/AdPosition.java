package com.torvalio.ads;

/**
 * Where a native ad is shown. EDIT_LOCATION and DAILY_DETAIL are resolved to WALL or BANNER by
 * remote config before a request is made.
 */
public enum AdPosition {
    EXIT,
    WALL,
    BANNER,
    BIGWALL,
    EDIT_LOCATION,
    DAILY_DETAIL
}
