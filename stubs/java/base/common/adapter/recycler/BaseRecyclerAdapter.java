// Stand-in for the BaseRecyclerAdapter of an unidentified adapter helper library (not served):
// a RecyclerView adapter over a list, one row layout for all items, with the binding left to
// convert().
package base.common.adapter.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The adapter shows the given list itself, not a copy, so callers change that list in place and
 * then notify.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final List<T> dataList;
    private final int layoutRes;

    public BaseRecyclerAdapter(List<T> dataList, int layoutRes) {
        this.dataList = dataList;
        this.layoutRes = layoutRes;
    }

    /**
     * Fills one row: holder for the row, item at position.
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
