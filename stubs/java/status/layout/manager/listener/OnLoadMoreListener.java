// Stand-in for the unidentified status-layout library's load-more listener (used by
// StatusLayoutManager; the library is not served): called when the last row is shown while more
// items are expected.
package status.layout.manager.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
