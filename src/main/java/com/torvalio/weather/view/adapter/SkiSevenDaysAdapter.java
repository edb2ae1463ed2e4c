/*
 * Shows a seven-day ski forecast in a RecyclerView, one row per period: weekday abbreviation, day
 * index, min/max temperature, feels-like temperature and a capitalized description. updateData
 * swaps in the list and refreshes. onCreateViewHolder inflates ski_weekly_item, and ItemHolder
 * binds its five text views through ButterKnife. onBindViewHolder then fills those views from the
 * period at that position. Temperatures come from Fahrenheit getters and are converted to Celsius
 * unless Settings2.getTempUnit() is 1.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.forecast.WeatherUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;
import java.util.Locale;

public class SkiSevenDaysAdapter extends RecyclerView.Adapter<SkiSevenDaysAdapter.ItemHolder> {
    /**
     * Null until the first non-null updateData, so getItemCount reports 0 until then.
     */
    private List<SkiPark.SevendaysBean.PeriodsBean> periodsBean;
    private Context context;

    public SkiSevenDaysAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return periodsBean==null?0:periodsBean.size();
    }

    /**
     * A null list is ignored and the previous rows stay; any other list is stored by reference and
     * shown after notifyDataSetChanged.
     */
    public void updateData(List<SkiPark.SevendaysBean.PeriodsBean> data){
        if (data==null){
            return;
        }
        periodsBean=data;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // With no data or a position past the end, the method returns without touching the holder.
        if (periodsBean==null||position>=periodsBean.size()){
            return;
        }
        // Takes the text before the first ", " and upper-cases its first three letters in English,
        // so "Tuesday, ..." becomes "TUE". That first part needs at least three characters.
        String [] cdate=periodsBean.get(position).getCdate().split(", ");
        holder.tvWeekDay.setText(cdate[0].substring(0,3).toUpperCase(Locale.ENGLISH));
        // The day index is position + 1, so the first row is day 1.
        holder.tvDayTime.setText(TimeUtils.formatDayIndex(position + 1));
        // 1 = Fahrenheit; the values are stored in Fahrenheit and converted otherwise
        if (Settings2.getTempUnit()==1){
            holder.tvTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°",
                    periodsBean.get(position).getImperial_temperatureMin(),
                    periodsBean.get(position).getImperial_temperatureMax()));
        }else {
            // Conversion is (F - 32) / 1.8 cast to int, which truncates toward zero: 50 gives 10,
            // and 30 gives -1.11, shown as -1.
            holder.tvTemp.setText(String.format(Locale.ENGLISH,"%d°/%d°",
                    (int)((periodsBean.get(position).getImperial_temperatureMin()-32)/1.8),
                    (int)((periodsBean.get(position).getImperial_temperatureMax()-32)/1.8)));
        }
        if (Settings2.getTempUnit()==1){
            holder.tvTempFeel.setText(String.format(Locale.ENGLISH, "%d°", periodsBean.get(position).getImperial_feelsLike()));
        }else {
            holder.tvTempFeel.setText(String.format(Locale.ENGLISH,"%d°",
                    (int)((periodsBean.get(position).getImperial_feelsLike()-32)/1.8)));
        }
        holder.tvTempDesc.setText(WeatherUtils.capitalize(String.valueOf(periodsBean.get(position).getIcd())));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.ski_weekly_item,parent,false));
    }

   public class ItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_week_day)
        RobotoTextView tvWeekDay;
        @BindView(R.id.tv_day_time)
        RobotoTextView tvDayTime;
        @BindView(R.id.tv_temp)
        RobotoTextView tvTemp;
        @BindView(R.id.tv_temp_desc)
        RobotoTextView tvTempDesc;
        @BindView(R.id.tv_temp_feel)
        RobotoTextView tvTempFeel;
        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
