// Stand-in for RxBinding's recyclerview-v7 RecyclerViewScrollEvent (0.4.0 is built on the old
// support library, so it doesn't fit AndroidX): one scroll of an AndroidX RecyclerView.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollEvent {

    private final RecyclerView view;
    private final int dx;
    private final int dy;

    public RecyclerViewScrollEvent(RecyclerView view, int dx, int dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    public RecyclerView view() {
        return view;
    }

    /**
     * Horizontal scroll amount in pixels.
     */
    public int dx() {
        return dx;
    }

    /**
     * Vertical scroll amount in pixels.
     */
    public int dy() {
        return dy;
    }

    @Override
    public String toString() {
        return "RecyclerViewScrollEvent{view=" + view + ", dx=" + dx + ", dy=" + dy + '}';
    }
}
