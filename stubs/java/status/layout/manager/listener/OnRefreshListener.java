// Stand-in for the unidentified status-layout library's refresh listener (used by
// StatusLayoutManager; the library is not served): called when the error layout is tapped.
package status.layout.manager.listener;

public interface OnRefreshListener {
    void onRefresh();
}
