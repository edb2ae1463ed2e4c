/*
 * Base RecyclerView adapter for one row layout, where subclasses implement convert to fill a
 * BaseViewHolder from a list item. onCreateViewHolder inflates the layout given to the constructor
 * and attaches one click listener per holder. onBindViewHolder hands the item at the bound
 * position to convert.
 */
package com.torvalio.weather.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.view.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 通用adapter
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {


    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference, so changes to the caller's list need a notify call to appear.
     */
    private List<T> dataList;
    private int itemLayoutId = 0;


    public CommonAdapter(@NonNull List<T> dataList, int layoutId) {
        this.dataList = dataList;
        this.itemLayoutId = layoutId;
    }


    private void setListener(final BaseViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at click time, so it can be RecyclerView.NO_POSITION if the row has
                    // just been removed.
                    int position = viewHolder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public View getLayoutView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // The item comes from position, while convert gets the holder's adapter position, and the
        // two can differ while updates are pending.
        convert(viewHolder, dataList.get(position), viewHolder.getAdapterPosition());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored layout id is passed in the viewType slot, because getLayoutView inflates
        // whatever id it receives; the real viewType is not used.
        BaseViewHolder holder = new BaseViewHolder(getLayoutView(parent, itemLayoutId));
        setListener(holder);
        return holder;
    }

    public abstract void convert(BaseViewHolder holder, T t, int pos);

    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder, int pos);
    }
}
