// Stand-in for the unidentified status-layout library's header-bind listener (used by
// StatusLayoutManager; the library is not served): called each time the header row is bound.
package status.layout.manager.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnHeaderBindListener {
    void onBindHeader(RecyclerView.ViewHolder holder, int position);
}
