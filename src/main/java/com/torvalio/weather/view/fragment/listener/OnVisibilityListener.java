/*
 * Single-method callback that receives a visibility change as a boolean flag.
 */
package com.torvalio.weather.view.fragment.listener;

public interface OnVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
