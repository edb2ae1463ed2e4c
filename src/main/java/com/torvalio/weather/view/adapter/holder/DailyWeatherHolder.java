/*
 * Shows the daily forecast card: a vertical list of up to nine days, a link that opens the full
 * daily screen, and an optional forecast summary. The constructor calls hindViews and wires the
 * inner list to its adapter. bindData then fills the adapter, sets the link and summary, and calls
 * showViews, skipping the work when the same model comes back under an unchanged temperature unit.
 * Tapping a row opens a detail screen for that day, and all rows share a one-second tap throttle.
 * onDestory clears the adapter and drops it.
 */
package com.torvalio.weather.view.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherDailyModel.WeatherDailyInfo;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.util.StringUtils;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyWeatherHolder extends AbsWeatherItemHolder {

    RecyclerView recyclerView;

    TextView tvDays;

    RobotoTextView tvCastDes;

    View tvCastLine;

    /**
     * Passed unchanged to the daily screen when the link is tapped; it stays null until
     * setWeatherPager is called.
     */
    WeatherPager weatherPager;

    private DailyItemAdapter adapter;
    private WeatherDailyModel weatherDailyModel;

    public DailyWeatherHolder(View itemView) {
        super(itemView);
        hindViews();
        initHolder(itemView);
    }

    /**
     * Starts at -1, and weatherDailyModel starts null, so the first non-null model always passes
     * the change check.
     */
    private int lastestTempUnit = -1;

    public void bindData(WeatherDailyModel dailyModel) {
        // Models are compared by reference, not equals. A new instance or a changed unit setting
        // triggers a rebind; the same instance under the same unit does nothing.
        if (dailyModel != null && (this.weatherDailyModel != dailyModel || lastestTempUnit != Settings2.getTempUnit())) {
            lastestTempUnit = Settings2.getTempUnit();
            // A null or empty list leaves the stored model, rows, link and summary as they were,
            // and only showViews runs.
            if (dailyModel.getWeathers()!=null && !dailyModel.getWeathers().isEmpty()) {
                this.weatherDailyModel=dailyModel;
                // Shows at most the first nine days: 16 days give subList(0, 9), and 5 days give
                // subList(0, 5). The ArrayList copy detaches the rows from later changes to the
                // model's list.
                ArrayList<WeatherDailyInfo> data = new ArrayList<>(dailyModel.getWeathers().subList(0, Math.min(9,dailyModel.getWeathers().size())));
                adapter.setData(data);
                // Exceptions while setting the link text or underline are swallowed, so the rest
                // of the bind still runs.
                try {
                    tvDays.setText(itemView.getContext().getString(R.string.more));
                    // ORs the underline flag into the paint's existing flags instead of replacing
                    // them.
                    tvDays.getPaint().setFlags(tvDays.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } catch (Exception ex) {

                }
                // Passes a copy of the full day list, not the nine-row subset. The context is cast
                // to Activity, so the holder's view needs an activity context.
                tvDays.setOnClickListener(v -> WeatherDailyAcitivty.start((Activity) itemView.getContext(),
                        new ArrayList<WeatherDailyModel.WeatherDailyInfo>(dailyModel.getWeathers()),
                        weatherPager));
                recyclerView.setVisibility(View.VISIBLE);

                // The summary text and its divider line are always shown or hidden together.
                String castWeatherDesc = weatherDailyModel.getCastWeatherDesc();
                if (!StringUtils.isEmpty(castWeatherDesc)) {
                    tvCastDes.setText(castWeatherDesc);
                    tvCastDes.setVisibility(View.VISIBLE);
                    tvCastLine.setVisibility(View.VISIBLE);
                } else {
                    tvCastDes.setVisibility(View.GONE);
                    tvCastLine.setVisibility(View.GONE);
                }
            }
            showViews();

        }
    }

    protected void initHolder(View itemView) {
        Context context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.daily_recycler_view);
        tvDays=(TextView)itemView.findViewById(R.id.tv_16d);
        tvCastDes = (RobotoTextView) itemView.findViewById(R.id.tv_cast_des);
        tvCastLine = itemView.findViewById(R.id.tv_cast_line);
        adapter = new DailyItemAdapter(context);
        // With nested scrolling disabled, the inner list does not take part in nested scrolling
        // with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Zero durations for all four item animations make the full refresh in setData appear at
        // once.
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Stays hidden until bindData gets a non-empty list.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestory() {
        // After this, bindData must not run, because it calls the adapter.
        if (adapter != null) {
            adapter.destory();
            adapter = null;
        }
        super.onDestory();
    }

    public void setWeatherPager(WeatherPager weatherPager) {
        this.weatherPager = weatherPager;
        // Only applies when a pager is given and the plus API key is non-empty. The days format is
        // filled with 25. A later rebind in bindData overwrites this text with the "more" string.
        if(weatherPager!=null && !TextUtils.isEmpty(ApiKeys.getPlusApiKey())){
            tvDays.setText(String.format(Locale.getDefault(),itemView.getContext().getString(R.string.daily_days_format),25));
        }
    }

    /**
     * Time of the last accepted row tap. It is shared by every row, so a tap on any row within
     * 1000 ms of it is ignored.
     */
    private long lastclickTime;

    public class DailyItemAdapter extends RecyclerView.Adapter<DailyItemAdapter.DailyItemHolder> {

        private List<WeatherDailyInfo> data;
        private LayoutInflater inflater;
        private Context context;

        public DailyItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Empties the list and notifies first, so getItemCount returns 0 and no row is bound or
         * created after the inflater and context are dropped.
         */
        public void destory() {
            this.data = null;
            notifyDataSetChanged();
            this.inflater = null;
            this.context = null;
        }

        @Override

        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Keeps the caller's list by reference and refreshes every row.
         */
        public void setData(List<WeatherDailyInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override

        public void onBindViewHolder(DailyItemHolder holder, int position) {
            WeatherDailyInfo weatherDailyInfo = data.get(position);
            TimeZoneModel timeZoneModel = weatherDailyInfo.getTimeZoneModel();
            // Row 0 always shows the today string, whatever its date.
            if (position == 0) {
                holder.tvWeekday.setText(R.string.today);
            } else {
                holder.tvWeekday.setText(TimeUtils.formatWeekday(weatherDailyInfo.getDt(), 1, timeZoneModel));
            }
            holder.tvDate.setText(TimeUtils.formatDate(weatherDailyInfo.getDt(), timeZoneModel));
            Glide.with(context).load(weatherDailyInfo.getWeatherNewIcon()).fitCenter().into(holder.imgWeatherIcon);
            int tempUnit = Settings2.getTempUnit();
            // Unit 0 uses getTempMax/getTempMin; any other value uses the Fah getters. The int
            // cast cuts toward zero, so 23.9 shows as 23. Max comes first, for example "24°/15°".
            if (tempUnit == 0) {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
            } else {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));

            }
            holder.tvDesc.setText(weatherDailyInfo.getWeatherDesc());
            // Only the last row loses its divider; with nine rows, position 8 has none.
            holder.line.setVisibility(data.size()-1==position?View.GONE:View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if(System.currentTimeMillis()-lastclickTime>1000){
                    lastclickTime=System.currentTimeMillis();
                    // The cast needs data to be an ArrayList, which is the type bindData passes.
                    // position is the index captured when the row was bound.
                    DailyDetailActivity.start((Activity)context,position,(ArrayList<WeatherDailyInfo>)data);
                }
            });
        }

        @Override
        public DailyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, so the RecyclerView attaches the row
            // itself.
            return new DailyItemHolder(inflater.inflate(R.layout.item_daily_weather1, parent, false));
        }

        public class DailyItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_daily_week_day)
            TextView tvWeekday;
            @BindView(R.id.tv_daily_date)
            TextView tvDate;
            @BindView(R.id.img_daily_item_icon)
            ImageView imgWeatherIcon;
            @BindView(R.id.tv_daily_min_max_temp)
            TextView tvMinMaxTemp;
            @BindView(R.id.tv_daily_weather_desc)
            TextView tvDesc;
            @BindView(R.id.line)
            View line;
            public DailyItemHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields below from this row's views.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
