/*
 * Lists ski forecast periods in a RecyclerView, with one row per PeriodsBean. updateData replaces
 * the list and refreshes every row. onCreateViewHolder inflates ski_36hourly_item, ItemHolder
 * binds its text views, and onBindViewHolder fills them from the period at that position. Before
 * the first non-null updateData, the adapter reports zero items.
 */
package com.torvalio.weather.view.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;
import java.util.Locale;

public class Ski36HourAdapter extends RecyclerView.Adapter<Ski36HourAdapter.ItemHolder> {

    private Context context;
    private List<SkiPark.StermBean.PeriodsBean> periodsBean;

    public Ski36HourAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getItemCount() {
        return periodsBean == null ? 0 : periodsBean.size();
    }

    public void updateData(List<SkiPark.StermBean.PeriodsBean> periodsBeans) {
        // A null list is ignored, so the previous rows stay on screen instead of the list being
        // cleared.
        if (periodsBeans == null) return;
        this.periodsBean = periodsBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (periodsBean == null || position >= periodsBean.size()) return;
        // The stdayforcurrent value must contain at least one space. For "mon 09:00", the first
        // token shows as "MON" and the second fills tvDayTime.
        String timeStamps[] = periodsBean.get(position).getStdayforcurrent().split(" ");

        holder.tvWeekDay.setText(timeStamps[0].toUpperCase(Locale.ENGLISH));
        holder.tvDayTime.setText(timeStamps[1]);
        holder.tvPop.setText(String.valueOf(periodsBean.get(position).getPp()));
        holder.tvTemp.setText(String.valueOf(periodsBean.get(position).getIt()));
        holder.tvWindValue.setText(String.valueOf(periodsBean.get(position).getW()));
        // The wind direction is shown with a trailing slash, so "NW" becomes "NW/".
        holder.tvWindDur.setText(periodsBean.get(position).getWd() + "/");
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the constructor's context and attachToRoot false, so the RecyclerView adds the row
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ski_36hourly_item, parent, false);
        return new ItemHolder(itemView);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_week_day)
        RobotoTextView tvWeekDay;
        @BindView(R.id.tv_day_time)
        RobotoTextView tvDayTime;
        @BindView(R.id.tv_temp)
        RobotoTextView tvTemp;
        @BindView(R.id.tv_pop)
        RobotoTextView tvPop;
        @BindView(R.id.tv_wind_value)
        RobotoTextView tvWindValue;
        @BindView(R.id.tv_wind_dur)
        RobotoTextView tvWindDur;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
