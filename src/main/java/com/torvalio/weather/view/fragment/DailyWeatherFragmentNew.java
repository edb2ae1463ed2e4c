/*
 * Shows one day's forecast split into a day half and a night half. newInstance puts the
 * WeatherDailyModel.WeatherDailyInfo in the arguments and onCreate reads it back. onViewCreated
 * then fills each half's header with a Lottie animation, a description and temperatures in the
 * unit chosen by Settings2. It also gives each half's RecyclerView an ItemAdapter of title/value
 * rows built by buildDayItems or buildNightItems. Those rows exist only when the info is a
 * WeatherDailyInfoV3Proxy, and otherwise both lists are empty. onViewCreated uses the view fields
 * directly, so they must already be bound when it runs.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.apiv3.model.forecast.DailyForecastBean;
import com.torvalio.weather.apiv3.proxy.WeatherDailyModelV3Proxy;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.channelapi.util.GoRunDataUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class DailyWeatherFragmentNew extends BaseFragment {

    @BindView(R.id.lottie_weather_day)
    LottieAnimationView lottieWeatherDay;
    @BindView(R.id.tv_day_temp)
    TextView tvDayTemp;
    @BindView(R.id.ly_day_icon)
    LinearLayout lyDayIcon;
    @BindView(R.id.tv_day_feel_temp)
    TextView tvDayFeelTemp;
    @BindView(R.id.tv_day_weather_desc)
    TextView tvDayWeatherDesc;
    @BindView(R.id.ly_day_header)
    RelativeLayout lyDayHeader;
    @BindView(R.id.recycler_view_day)
    RecyclerView recyclerViewDay;
    @BindView(R.id.lottie_weather_night)
    LottieAnimationView lottieWeatherNight;
    @BindView(R.id.tv_night_temp)
    TextView tvNightTemp;
    @BindView(R.id.ly_night_icon)
    LinearLayout lyNightIcon;
    @BindView(R.id.tv_night_feel_temp)
    TextView tvNightFeelTemp;
    @BindView(R.id.tv_night_weather_desc)
    TextView tvNightWeatherDesc;
    @BindView(R.id.ly_night_header)
    RelativeLayout lyNightHeader;
    @BindView(R.id.recycler_view_night)
    RecyclerView recyclerViewNight;

    /**
     * Set once in onCreate from the arguments and only read afterwards, by onViewCreated.
     */
    private WeatherDailyModel.WeatherDailyInfo dailyInfo;

    /**
     * The key "INTENT_KEY_DATA" must match the one read in onCreate. Passing the data through
     * arguments lets Android hand it back when it recreates the fragment.
     */
    public static DailyWeatherFragmentNew newInstance(WeatherDailyModel.WeatherDailyInfo dailyInfo) {
        DailyWeatherFragmentNew fragment = new DailyWeatherFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", dailyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made through newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        dailyInfo = getArguments().getParcelable("INTENT_KEY_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_daily_weather_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two large temperature views share the typeface from FontUtils. The smaller texts
        // keep the layout's font.
        tvDayTemp.setTypeface(FontUtils.getTypeface());
        tvNightTemp.setTypeface(FontUtils.getTypeface());

        //day
        lottieWeatherDay.setAnimation(GoRunDataUtils.getWeatherAnimation(dailyInfo.getWeatherID()));
        lottieWeatherDay.playAnimation();

        //night
        lottieWeatherNight.setAnimation(GoRunDataUtils.getWeatherAnimation(dailyInfo.getWeatherNightID()));
        lottieWeatherNight.playAnimation();

        tvDayWeatherDesc.setText(dailyInfo.getWeatherDesc());
        tvNightWeatherDesc.setText(dailyInfo.getWeatherDescNight());

        // A unit of 1 selects the Fahrenheit getters and any other value uses the plain ones. The
        // day half shows the maximum and the night half the minimum. Math.round rounds halves up,
        // so 21.5 shows as "22°" and -0.5 as "0°".
        if (Settings2.getTempUnit() == 1) {
            tvDayTemp.setText(Math.round(dailyInfo.getTempMaxFah()) + "°");
            tvNightTemp.setText(Math.round(dailyInfo.getTempMinFah()) + "°");

            // The prefix has no space before the number, giving text such as "RealFeel®:18°".
            tvDayFeelTemp.setText("RealFeel®:" + Math.round(dailyInfo.getRealFeelTempMaxFah()) + "°");
            tvNightFeelTemp.setText("RealFeel®:" + Math.round(dailyInfo.getRealFeelTempMinFah()) + "°");

        } else {
            tvDayTemp.setText(Math.round(dailyInfo.getTempMax()) + "°");
            tvNightTemp.setText(Math.round(dailyInfo.getTempMin()) + "°");

            tvDayFeelTemp.setText("RealFeel®:" + Math.round(dailyInfo.getRealFeelTempMax()) + "°");
            tvNightFeelTemp.setText("RealFeel®:" + Math.round(dailyInfo.getRealFeelTempMin()) + "°");
        }

        // A new adapter is built each time the view is created, so the rows always come from the
        // current dailyInfo.
        ItemAdapter dayAdapter = new ItemAdapter(getContext(), buildDayItems(dailyInfo));
        recyclerViewDay.setAdapter(dayAdapter);

        ItemAdapter nightAdapter = new ItemAdapter(getContext(), buildNightItems(dailyInfo));
        recyclerViewNight.setAdapter(nightAdapter);
    }

    /**
     * Builds six rows in this order: precipitation chance, rain, UV, wind direction, wind speed
     * and wind gusts. It returns an empty list, and so an empty RecyclerView, when the info is
     * null, is not a V3 proxy, or has no day bean.
     */
    private List<DetailItem> buildDayItems(WeatherDailyModel.WeatherDailyInfo weatherDailyInfo) {

        List<DetailItem> items = new ArrayList<>();

        if (weatherDailyInfo == null || !(weatherDailyInfo instanceof WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy)) {
            return items;
        }

        WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy proxy = (WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy) weatherDailyInfo;
        DailyForecastBean.DayBean dayBean = proxy.getDayBean();
        if (dayBean == null) {
            return items;
        }

        //1、Precipitation降水
        DetailItem precipitation = new DetailItem();
        precipitation.title = getContext().getString(R.string.weather_precipitation);
        // For example, a probability of 40 gives "40%".
        precipitation.value = dayBean.getPrecipitationProbability() + "%";
        items.add(precipitation);

        //2、Rain
        DetailItem rain = new DetailItem();
        rain.title = getContext().getString(R.string.weather_rain);
        // Value and unit are joined with no space, so 2.5 and "mm" give "2.5mm". The same rule
        // applies to the wind speed and gust rows.
        rain.value = dayBean.getRain().getValue() + dayBean.getRain().getUnit();
        items.add(rain);

        //3、UV
        DetailItem uv = new DetailItem();
        uv.title = getContext().getString(R.string.weather_uv);
        // The UV figure comes from the proxy, not from dayBean, so it reads like "5(UVIndex)".
        uv.value = proxy.getMaxUvIndex() + "(UVIndex)";
        items.add(uv);

        //4、Wind
        DetailItem windsfrom = new DetailItem();
        windsfrom.title = getContext().getString(R.string.weather_windsfrom);
        windsfrom.value = dayBean.getWind().getDirection().getLocalized();
        items.add(windsfrom);

        DetailItem windspeed = new DetailItem();
        windspeed.title = getContext().getString(R.string.weather_windspeed);
        windspeed.value = dayBean.getWind().getSpeed().getValue() + dayBean.getWind().getSpeed().getUnit();
        items.add(windspeed);

        DetailItem windgusts = new DetailItem();
        windgusts.title = getContext().getString(R.string.weather_windgusts);
        windgusts.value = dayBean.getWindGust().getSpeed().getValue() + dayBean.getWindGust().getSpeed().getUnit();
        items.add(windgusts);

        return items;
    }

    /**
     * Mirrors buildDayItems for the night bean, which has the same DayBean type. It has five rows,
     * with no UV row, and the same empty-list cases.
     */
    private List<DetailItem> buildNightItems(WeatherDailyModel.WeatherDailyInfo weatherDailyInfo) {

        List<DetailItem> items = new ArrayList<>();

        if (weatherDailyInfo == null || !(weatherDailyInfo instanceof WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy)) {
            return items;
        }

        WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy proxy = (WeatherDailyModelV3Proxy.WeatherDailyInfoV3Proxy) weatherDailyInfo;
        DailyForecastBean.DayBean nightBean = proxy.getNightBean();
        if (nightBean == null) {
            return items;
        }

        //1、Precipitation降水
        DetailItem precipitation = new DetailItem();
        precipitation.title = getContext().getString(R.string.weather_precipitation);
        precipitation.value = nightBean.getPrecipitationProbability() + "%";
        items.add(precipitation);

        //2、Rain
        DetailItem rain = new DetailItem();
        rain.title = getContext().getString(R.string.weather_rain);
        rain.value = nightBean.getRain().getValue() + nightBean.getRain().getUnit();
        items.add(rain);

        //3、Wind
        DetailItem windsfrom = new DetailItem();
        windsfrom.title = getContext().getString(R.string.weather_windsfrom);
        windsfrom.value = nightBean.getWind().getDirection().getLocalized();
        items.add(windsfrom);

        DetailItem windspeed = new DetailItem();
        windspeed.title = getContext().getString(R.string.weather_windspeed);
        windspeed.value = nightBean.getWind().getSpeed().getValue() + nightBean.getWind().getSpeed().getUnit();
        items.add(windspeed);

        DetailItem windgusts = new DetailItem();
        windgusts.title = getContext().getString(R.string.weather_windgusts);
        windgusts.value = nightBean.getWindGust().getSpeed().getValue() + nightBean.getWindGust().getSpeed().getUnit();
        items.add(windgusts);

        return items;
    }


    /**
     * Inner class, so each instance holds its enclosing fragment. It renders DetailItem rows using
     * the item_daily_day_holder layout.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        private List<DetailItem> items;

        public ItemAdapter(Context context, List<DetailItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            DetailItem item = items.get(position);

            // A null item leaves the texts of a recycled holder as they were. Only the divider is
            // updated for it.
            if (item != null) {
                holder.tvItemDesc.setText(item.title);
                holder.tvItemDescValue.setText(item.value);
            }
            // The divider is hidden only under the last row. With six rows, position 5 gets GONE
            // and 0 to 4 get VISIBLE. It is set on every bind because holders are reused between
            // positions.
            holder.line.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so onBindViewHolder is never called for it.
            return items != null ? items.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.item_daily_day_holder, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_item_desc)
            RobotoTextView tvItemDesc;
            @BindView(R.id.tv_item_desc_value)
            RobotoTextView tvItemDescValue;
            @BindView(R.id.line)
            View line;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills the three fields through the generated ViewHolder binder. The Unbinder it
                // returns is not kept.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * A plain title/value pair of display strings. The row builders fill it through the
     * no-argument constructor.
     */
    private class DetailItem {
        public String title;
        public String value;

        public DetailItem() {

        }

        public DetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
