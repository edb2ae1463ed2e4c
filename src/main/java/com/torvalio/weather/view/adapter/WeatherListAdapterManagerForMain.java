/*
 * Declares which cards the main weather list can show, passing place to
 * AbsWeatherListAdapterManager and overriding registerHolderClass. Each register call pairs an
 * integer key with a HolderInfo that names a holder class and its layout, plus a third integer
 * that places the card. Seventeen cards are always registered, with third arguments 0 through 16.
 * The ski index card is added for the United States, and the sakura and typhoon/tsunami cards for
 * Japan, only when userIsCountry matches.
 */
package com.torvalio.weather.view.adapter;

import com.torvalio.weather.R;
import com.torvalio.weather.view.adapter.holder.AqiWeatherHolder;
import com.torvalio.weather.view.adapter.holder.DailyChartWeatherHolder;
import com.torvalio.weather.view.adapter.holder.DailyWeatherHolder;
import com.torvalio.weather.view.adapter.holder.HoursWeatherHolder;
import com.torvalio.weather.view.adapter.holder.OpenWeatherMapHolder;
import com.torvalio.weather.view.adapter.holder.SunRiseHolder;
import com.torvalio.weather.view.adapter.holder.TyphoonTsunamiHolder;
import com.torvalio.weather.view.adapter.holder.WeatherBannerAdHolder;
import com.torvalio.weather.view.adapter.holder.WeatherDetailHolder;
import com.torvalio.weather.view.adapter.holder.WeatherGoRunHolder;
import com.torvalio.weather.view.adapter.holder.WeatherLocationHolder;
import com.torvalio.weather.view.adapter.holder.WeatherNewsVideoHolder;
import com.torvalio.weather.view.adapter.holder.WeatherSakuraHolder;
import com.torvalio.weather.view.adapter.holder.WeatherSimpleNewsHolder;
import com.torvalio.weather.view.adapter.holder.WeatherSkiIndexHolder;
import com.torvalio.weather.view.adapter.holder.WeatherThreeDaySevereHolder;
import com.torvalio.weather.view.adapter.holder.WeatherUVIndexHolder;
import com.torvalio.weather.view.adapter.holder.WeatherWallAdHolder;
import com.torvalio.weather.view.adapter.holder.WeatherWindHolder;
import com.torvalio.weather.view.adapter.holder.WidgetWeatherHolder;

import java.util.Locale;

/**
 * 逻辑管理者
 */
public class WeatherListAdapterManagerForMain extends AbsWeatherListAdapterManager {

    /**
     * place is only handed on to the superclass.
     */
    public WeatherListAdapterManagerForMain(String place) {
        super(place);
    }

    /**
     * The keys are not contiguous, and they do not follow the third argument, which runs 0 to 16
     * in the order of these calls, then on through the cards of the page's country. Keys 31 and 32
     * share the view_weather_nativead layout, so a layout alone does not identify a holder.
     */
    @Override
    protected void registerHolderClass() {
        // Keys 0 and 1 are the only calls whose key equals their third argument.
        register(0, new HolderInfo(WeatherLocationHolder.class, R.layout.view_weather_location), 0);
        register(1, new HolderInfo(HoursWeatherHolder.class, R.layout.view_hour_weather), 1);
        // The two ad cards, keys 31 and 32, take third arguments 2 and 5. One falls between the
        // hourly card and the daily chart, the other between the daily list and the AQI card.
        register(31, new HolderInfo(WeatherBannerAdHolder.class, R.layout.view_weather_nativead), 2);
        // The daily chart (key 33) gets 3 and the daily list (key 3) gets 4, so the chart has the
        // lower third argument even though its key is larger.
        register(33, new HolderInfo(DailyChartWeatherHolder.class, R.layout.view_daily_chart_weather), 3);
        register(3, new HolderInfo(DailyWeatherHolder.class, R.layout.view_daily_weather), 4);
        register(32, new HolderInfo(WeatherWallAdHolder.class, R.layout.view_weather_nativead), 5);
        register(10, new HolderInfo(AqiWeatherHolder.class, R.layout.view_aqi), 6);
        register(4, new HolderInfo(WeatherDetailHolder.class, R.layout.view_weather_detail), 7);
        register(17, new HolderInfo(WeatherWindHolder.class, R.layout.view_weather_wind), 8);
        register(5, new HolderInfo(OpenWeatherMapHolder.class,R.layout.view_weather_map), 9);
        register(13, new HolderInfo(WeatherGoRunHolder.class,R.layout.view_weather_go_run), 10);
        register(7, new HolderInfo(SunRiseHolder.class, R.layout.view_weather_sunrise),11);
        register(22, new HolderInfo(WeatherSimpleNewsHolder.class, R.layout.view_weather_simple_news), 12);
        register(14, new HolderInfo(WeatherNewsVideoHolder.class, R.layout.view_weather_news_video), 13);
        register(23, new HolderInfo(WeatherUVIndexHolder.class, R.layout.view_weather_uv_index), 14);
        register(26, new HolderInfo(WeatherThreeDaySevereHolder.class, R.layout.view_weather_three_day_severe), 15);
        // The widget card ends the fixed set at 16; the cards below take getItemCount() instead of
        // a literal.
        register(20, new HolderInfo(WidgetWeatherHolder.class, R.layout.view_weather_widget), 16);
        // Pages in the US: ski resorts and airports, after the cards registered so far.
        if (userIsCountry(Locale.US)) {
            // getItemCount() is read at the moment of this call, so its value depends on what the
            // superclass counts after the seventeen registrations above.
            register(25, new HolderInfo(WeatherSkiIndexHolder.class, R.layout.view_weather_ski_index), getItemCount());
        }
        // This is a separate if, not an else, so the Japan check runs whatever the US check
        // returned.
        if (userIsCountry(Locale.JAPAN)) {
            // cherry blossoms, then typhoon and tsunami warnings, after the cards above
            register(27, new HolderInfo(WeatherSakuraHolder.class, R.layout.view_weather_sakura), getItemCount());
            // getItemCount() is evaluated again here, after the sakura registration, rather than
            // reusing the value passed for key 27.
            register(29, new HolderInfo(TyphoonTsunamiHolder.class, R.layout.view_weather_typhoon_tsunami), getItemCount());
        }
    }

}
