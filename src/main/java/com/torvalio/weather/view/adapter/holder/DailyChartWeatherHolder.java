/*
 * Shows up to nine days of forecast as a chart, with a horizontal strip of day labels, dates and
 * icons beneath it. bindData trims the model's list, sizes the strip at 58dp per day on API 24 and
 * up, hands the same list to the chart and to the strip's adapter, and wires the action text to
 * open the daily screen. setWeatherPager stores the pager that this click passes on and may
 * relabel the action. A bind is skipped when the same model arrives under an unchanged temperature
 * unit, and onDestory empties the adapter and drops its context.
 */
package com.torvalio.weather.view.adapter.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.ApiKeys;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.WeatherDailyAcitivty;
import com.torvalio.weather.view.widget.WeatherDailyChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyChartWeatherHolder extends AbsWeatherItemHolder {
    @BindView(R.id.view_daily_chart)
    WeatherDailyChartView chartView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_action)
    TextView tv_action;
    /**
     * Temperature unit seen at the last bind. Comparing it with the current setting makes a unit
     * change redraw even the same model.
     */
    private int lastestTempUnit = -1;
    DailyDateWeatherAdapter dailyDateWeatherAdapter;
    WeatherDailyModel weatherDailyModel;
    WeatherPager weatherPager;

    public DailyChartWeatherHolder(View itemView) {
        super(itemView);
        try {
            // INVISIBLE rather than GONE, so the row keeps its space while it waits for data.
            invisibleViews();
            dailyDateWeatherAdapter = new DailyDateWeatherAdapter(itemView.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutFrozen(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, CommonUtils.dpToPx(view.getContext(), 16F));
                }
            });
            recyclerView.setAdapter(dailyDateWeatherAdapter);
        } catch (Exception e) {

        }
    }

    // Each day column is 58dp wide.
    private int counterRecyclerWidth(int count) {
        if (count == 0)
            return 0;
        // For example, 9 days give 9 × 58 = 522dp, converted to pixels.
        return count * CommonUtils.dpToPx(itemView.getContext(), 58F);
    }

    public void bindData(WeatherDailyModel weatherDailyModel) {
        try {
            showViews();
            if (weatherDailyModel == null)
                return;
            // Skips only when both the model object and the unit match the last bind.
            if (this.weatherDailyModel == weatherDailyModel
                    && lastestTempUnit == Settings2.getTempUnit())
                return;
            // The unit is recorded before the empty check, but the model is stored only after it,
            // so an empty model passed again is processed again in full.
            lastestTempUnit = Settings2.getTempUnit();
            if (weatherDailyModel.getWeathers() == null ||
                    weatherDailyModel.getWeathers().isEmpty())
                return;
            this.weatherDailyModel = weatherDailyModel;
            int maxDays = 9;
            // Copies at most the first nine days into a new list shared by the strip and the
            // chart: 16 days give days 0 to 8, and 5 days give all five.
            List<WeatherDailyModel.WeatherDailyInfo> dailyData = new ArrayList<>(weatherDailyModel.getWeathers().subList(0, Math.min(maxDays, weatherDailyModel.getWeathers().size())));
            // Below API 24 the strip keeps whatever width the layout gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int chartWidth = counterRecyclerWidth(dailyData.size());
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.width = chartWidth;
                recyclerView.setLayoutParams(layoutParams);
            }
            dailyDateWeatherAdapter.setData(dailyData);
            // A setting value of 1 is passed as 1; every other value becomes 0.
            chartView.setTempUnit(Settings2.getTempUnit() == 1 ? 1 : 0);
            chartView.setData(dailyData);
            try {
                // This replaces any text that setWeatherPager set earlier, so its day-count label
                // remains only if setWeatherPager runs after a bind that reaches this line.
                tv_action.setText(itemView.getContext().getString(R.string.more));
                tv_action.getPaint().setFlags(tv_action.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } catch (Exception e) {

            }
            // The listener reads weatherPager when clicked, not when bound, and passes the whole
            // day list rather than the nine shown. The item's context must be an Activity for this
            // cast to work.
            tv_action.setOnClickListener(view -> {
                WeatherDailyAcitivty.start((Activity) itemView.getContext(), new ArrayList<>(weatherDailyModel.getWeathers()), weatherPager);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }

    @Override
    public void onDestory() {
        if (dailyDateWeatherAdapter != null)
            dailyDateWeatherAdapter.destory();
        super.onDestory();
    }

    public void setWeatherPager(WeatherPager weatherPager) {
        this.weatherPager = weatherPager;
        if (weatherPager != null && !TextUtils.isEmpty(ApiKeys.getPlusApiKey())) {
            // The action reads as the day-count format filled with 25 only when a pager is set and
            // the plus API key is non-empty.
            tv_action.setText(String.format(Locale.getDefault(), itemView.getContext().getString(R.string.daily_days_format), 25));
        }
    }

    /**
     * Lays out each day with the hourly item layout and holder, hiding tvA and showing tvDate.
     */
    private static class DailyDateWeatherAdapter extends RecyclerView.Adapter<HourItemWeatherHolder> {
        private LayoutInflater layoutInflater;
        private List<WeatherDailyModel.WeatherDailyInfo> data;
        private Context context;

        public void destory() {
            // Data is cleared and observers are notified before the context and inflater are
            // dropped; from here on getItemCount reports 0.
            data = null;
            notifyDataSetChanged();
            context = null;
            layoutInflater = null;
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(HourItemWeatherHolder holder, int position) {
            WeatherDailyModel.WeatherDailyInfo dailyData = data.get(position);
            TimeZoneModel timeZoneModel = dailyData.getTimeZoneModel();
            // The first position is labelled today whatever its timestamp; the others show getDt
            // formatted in the entry's time zone.
            if (position == 0) {
                holder.tvTime.setText(R.string.today);
            } else {
                holder.tvTime.setText(TimeUtils.formatTime(dailyData.getDt(),
                        1, timeZoneModel));
            }
            holder.tvDate.setText(TimeUtils.formatDate(dailyData.getDt(), timeZoneModel));
            holder.tvA.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.VISIBLE);
            Glide.with(context).load(dailyData.getWeatherNewIcon()).fitCenter().into(holder.imgWeather);
        }

        @Override
        public HourItemWeatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HourItemWeatherHolder(layoutInflater.inflate(R.layout.item_hour_weather, parent, false));
        }

        public void setData(List<WeatherDailyModel.WeatherDailyInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private DailyDateWeatherAdapter(Context con) {
            super();
            layoutInflater = LayoutInflater.from(con);
            this.context = con;
        }
    }
}
