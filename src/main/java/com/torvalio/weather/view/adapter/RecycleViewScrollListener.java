/*
 * Callback for a scroll, told through isUp whether it went up.
 */
package com.torvalio.weather.view.adapter;

public interface RecycleViewScrollListener {
    void onScroll(boolean isUp);
}
