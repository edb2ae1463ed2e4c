// Stand-in for an unidentified RecyclerView status-layout library (not served; its classes also
// appear under obfuscated names): wraps a list adapter, adds an optional header row, shows a
// loading, empty or error layout as the only row while in that state, and asks for more items
// when the last row is shown.
package status.layout.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import status.layout.manager.listener.OnHeaderBindListener;
import status.layout.manager.listener.OnLoadMoreListener;
import status.layout.manager.listener.OnRefreshListener;

/**
 * Installs its own adapter on the RecyclerView at construction. The state starts as loading; the
 * loading layout shows until showContent or showError. A state whose layout was never set shows
 * the list instead, so a manager used only for its header always shows the list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StatusLayoutManager {

    // View types of the rows this class adds, kept far from the wrapped adapter's own types.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOADING = Integer.MIN_VALUE + 1;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;
    private static final int TYPE_ERROR = Integer.MIN_VALUE + 3;

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final WrapperAdapter wrapper = new WrapperAdapter();

    private int headerLayout;
    private int emptyLayout;
    private int loadingLayout;
    private int errorLayout;

    private OnHeaderBindListener headerBindListener;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;

    private boolean contentShown = false;
    private boolean error = false;
    private boolean checkEmpty = true;
    private boolean hasMore = true;
    private boolean loadingMore = false;

    public StatusLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // Any change in the wrapped list can change the rows around it, so all changes redraw.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyDataSetChanged();
            }
        });
        // Without a layout manager the list would draw nothing; a vertical list is the default.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(wrapper);
    }

    public void setHeaderLayout(int layoutRes) {
        headerLayout = layoutRes;
        wrapper.notifyDataSetChanged();
    }

    public void setOnHeaderBindListener(OnHeaderBindListener listener) {
        headerBindListener = listener;
    }

    public void setEmptyLayout(int layoutRes) {
        emptyLayout = layoutRes;
        wrapper.notifyDataSetChanged();
    }

    public void setLoadingLayout(int layoutRes) {
        loadingLayout = layoutRes;
        wrapper.notifyDataSetChanged();
    }

    public void setErrorLayout(int layoutRes) {
        errorLayout = layoutRes;
        wrapper.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Called when the error layout is tapped, after the loading layout has been put back.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void showError() {
        error = true;
        loadingMore = false;
        wrapper.notifyDataSetChanged();
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * Shows the list. With checkEmpty true, an empty wrapped adapter shows the empty layout
     * instead (and the list comes back once it has items); with false, the list shows as is.
     * More items are expected again after this.
     */
    public void showContent(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
        error = false;
        contentShown = true;
        hasMore = true;
        loadingMore = false;
        wrapper.notifyDataSetChanged();
    }

    /**
     * Ends a load-more with new items (already in the wrapped adapter). With hasMore false, no
     * further load-more is asked for until the next showContent.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    /**
     * Ends a failed load-more. Nothing is redrawn, so the next try comes when the last row is
     * shown again rather than in a loop.
     */
    public void loadMoreFailed() {
        loadingMore = false;
    }

    private void retry() {
        if (refreshListener == null) return;
        error = false;
        contentShown = false;
        loadingMore = false;
        wrapper.notifyDataSetChanged();
        refreshListener.onRefresh();
    }

    /**
     * The view type of the single status row to show, or 0 when the list shows.
     */
    private int statusType() {
        if (error) return errorLayout != 0 ? TYPE_ERROR : 0;
        if (!contentShown) return loadingLayout != 0 ? TYPE_LOADING : 0;
        if (checkEmpty && adapter.getItemCount() == 0) return emptyLayout != 0 ? TYPE_EMPTY : 0;
        return 0;
    }

    private int headerCount() {
        return headerLayout != 0 ? 1 : 0;
    }

    private void maybeLoadMore(int position) {
        if (loadMoreListener == null || !hasMore || loadingMore
                || position != wrapper.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        // Posted, since the listener may change the adapter and this runs during layout.
        recyclerView.post(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        });
    }

    private static class StatusHolder extends RecyclerView.ViewHolder {
        StatusHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (statusType() != 0) return 1;
            return headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            int status = statusType();
            if (status != 0) return status;
            if (position < headerCount()) return TYPE_HEADER;
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_HEADER:
                    return new StatusHolder(inflater.inflate(headerLayout, parent, false));
                case TYPE_LOADING:
                    return new StatusHolder(inflater.inflate(loadingLayout, parent, false));
                case TYPE_EMPTY:
                    return new StatusHolder(inflater.inflate(emptyLayout, parent, false));
                case TYPE_ERROR:
                    View errorView = inflater.inflate(errorLayout, parent, false);
                    errorView.setOnClickListener(v -> retry());
                    return new StatusHolder(errorView);
                default:
                    return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StatusHolder) {
                if (holder.getItemViewType() == TYPE_HEADER && headerBindListener != null) {
                    headerBindListener.onBindHeader(holder, position);
                }
                return;
            }
            adapter.onBindViewHolder(holder, position - headerCount());
            maybeLoadMore(position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof StatusHolder)) adapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof StatusHolder)) adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof StatusHolder)) adapter.onViewDetachedFromWindow(holder);
        }
    }
}
