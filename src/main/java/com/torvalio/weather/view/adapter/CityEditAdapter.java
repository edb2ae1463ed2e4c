/*
 * Shows the saved cities as editable rows, each with the city name, a delete button and a divider.
 * Tapping delete removes the row from the list through remove. Then, if an OnOptListener is set,
 * it logs analytics events and passes the deleted WeatherPager on. Tapping the row itself passes
 * its WeatherPager to the OnClickListener.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.utils.Analytics;

import java.util.List;

/**
 * The type City edit adapter.
 */
public class CityEditAdapter extends RecyclerView.Adapter<CityEditAdapter.CityHolder> {

    private final Context context;

    private final LayoutInflater inflater;

    private List<WeatherPager> weatherPagers;

    private OnOptListener listener;

    private OnClickListener clickListener;

    public CityEditAdapter(Context context, List<WeatherPager> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so remove changes it for the caller as well.
        weatherPagers = list;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(inflater.inflate(R.layout.item_city_edit, parent, false));
    }

    /**
     * On bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(final CityHolder holder, final int position) {
        final WeatherPager pager = weatherPagers.get(position);
        holder.tvCity.setText(pager.getCity());
        // The handler captures the position from this bind. After a deletion that isn't the last
        // row, remove rebinds all rows, so the rows below get their shifted positions captured
        // again.
        holder.btnView.setOnClickListener(v -> {
            remove(position);
            if (listener != null) {
                /**统计一下删除城市的动作*/
                Analytics.logEvent("user_delete_city");
                // This runs after remove, so the logged count is the number of cities left. For
                // example, 3 cities before a delete logs "2".
                Analytics.logEventWithParam("user_city_count", "count", String.valueOf(getItemCount()));
                listener.onDeleteItem(pager);
            }
        });

        // Only the last row hides its divider.
        if (position == weatherPagers.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v->{
            if (clickListener != null) {
                clickListener.onClickItem(pager);
            }
        });
    }

    public void remove(int position) {
        if (position < 0 || weatherPagers == null || position > weatherPagers.size() - 1) {
            return;
        }
        weatherPagers.remove(position);
        notifyItemRemoved(position);
        // Removing the last row needs nothing more. Removing any other row shifts the later ones,
        // so all rows are rebound. For example, deleting index 0 of 3 leaves size 2, which differs
        // from 0.
        if (position != weatherPagers.size()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        return weatherPagers != null ? weatherPagers.size() : 0;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(OnOptListener listener) {
        this.listener = listener;
    }

    /**
     * The type City holder.
     */
    public class CityHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_city)
        TextView tvCity;

        @BindView(R.id.btn_delete)
        View btnView;

        @BindView(R.id.line)
        View line;

        /**
         * Instantiates a new City holder.
         *
         * @param itemView the item view
         */
        public CityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnOptListener {
        void onDeleteItem(WeatherPager pager);
    }

    public interface OnClickListener {
        void onClickItem(WeatherPager pager);
    }

}
