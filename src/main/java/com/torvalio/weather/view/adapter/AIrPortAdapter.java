/*
 * Shows a list of PeriodsBean entries in a RecyclerView, one airport_item row each, with the time,
 * delay state, description and temperature. updateData swaps in a new list and refreshes every
 * row. onCreateViewHolder inflates a row, and ItemHolder binds its views through Butter Knife;
 * onBindViewHolder then fills them from the entry at that position. The temperature unit is read
 * from Settings2 on every bind.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.PeriodsBean;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;
import java.util.Locale;

public class AIrPortAdapter extends RecyclerView.Adapter<AIrPortAdapter.ItemHolder> {
    private Context context;
    private List<PeriodsBean> beanList;

    public AIrPortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * A null list is ignored and the current rows stay. The list is stored as given, not copied.
     */
    public void updateData(List<PeriodsBean> list) {
        if (list == null) {
            return;
        }
        beanList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (this.beanList == null || position >= this.beanList.size()) {
            return;
        }
       // getTstl must hold at least one space. The part before it goes to tvWeekDay, the part
       // after it goes to tvDayTime, and any further parts are dropped.
       String[] timeArgs = this.beanList.get(position).getTstl().split(" ");
       holder.tvWeekDay.setText(timeArgs[0]);
       holder.tvDayTime.setText(timeArgs[1]);
       // A true getDelaycode means no delay. It picks the no-delay icon, the no-delay text and a
       // white text color, while false picks the delay icon, the delay text and the delay color.
       Glide.with(context)
               .load(this.beanList.get(position).getDelaycode() ? R.drawable.icon_nodelay : R.drawable.icon_delay)
               .asBitmap().into(holder.ivDelay);
       holder.tvDelay.setText(this.beanList.get(position).getDelaycode() ? R.string.airport_nodelay : R.string.airport_delay);
       holder.tvDelay.setTextColor(this.beanList.get(position).getDelaycode() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.delay));
       if (Settings2.getTempUnit() == 1) {
           holder.tvTemp.setText(String.format(Locale.ENGLISH, "%d%s",this.beanList.get(position).getImperial_temperature(),"°F"));
       }else {
           // Any unit other than 1 converts the stored Fahrenheit value to Celsius and truncates
           // toward zero. So 50 gives 10°C, and 20 gives (20-32)/1.8 = -6.67, shown as -6°C.
           holder.tvTemp.setText(String.format(Locale.ENGLISH, "%d%s",(int)((this.beanList.get(position).getImperial_temperature()-32)/1.8),"°C"));

       }
       // The first letter is upper-cased, so "rain" becomes "Rain"; an empty description stays
       // empty.
       char[] ch = this.beanList.get(position).getIc().toCharArray();
       if (ch.length > 0) ch[0] = Character.toUpperCase(ch[0]);
       holder.tvDesc.setText(String.valueOf(ch));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.airport_item, parent, false));
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_week_day)
        RobotoTextView tvWeekDay;
        @BindView(R.id.tv_day_time)
        RobotoTextView tvDayTime;
        @BindView(R.id.iv_delay)
        ImageView ivDelay;
        @BindView(R.id.tv_delay)
        RobotoTextView tvDelay;
        @BindView(R.id.tv_desc)
        RobotoTextView tvDesc;
        @BindView(R.id.tv_temp)
        RobotoTextView tvTemp;
        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
