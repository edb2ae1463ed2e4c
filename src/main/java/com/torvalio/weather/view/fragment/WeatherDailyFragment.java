/*
 * Shows one day's forecast from a WeatherDailyModel.WeatherDailyInfo in a page of the daily view
 * pager. newInstance puts the info into the argument bundle, onCreate reads it back into
 * dailyInfo, and onCreateView inflates the layout. onViewCreated then fills temperature, icon,
 * description, humidity, pressure, UV index, wind, rain and cloud values from it. Temperature and
 * wind speed follow the unit settings read from Settings2 each time the view is built.
 */
package com.torvalio.weather.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.Locale;

/**
 * @Description WeatherDailyViewPager
 */

public class WeatherDailyFragment extends Fragment {

    /**
     * Arguments are restored when the fragment is recreated, which a constructor parameter would
     * not be. The key here must match the one read in onCreate.
     */
    public static WeatherDailyFragment newInstance(WeatherDailyModel.WeatherDailyInfo dailyInfo) {
        WeatherDailyFragment newFragment = new WeatherDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", dailyInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; data arrives
     * only through the arguments bundle.
     */
    public WeatherDailyFragment() {
        super();
    }

    private WeatherDailyModel.WeatherDailyInfo dailyInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Precondition: the fragment must come from newInstance, because getArguments is
        // dereferenced without a check and onViewCreated uses dailyInfo unchecked.
        dailyInfo = bundle.getParcelable("INTENT_KEY_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_weather_daily_viewpager, container, false);
    }

    View rootView;
    RobotoTextView tempText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tempText = view.findViewById(R.id.viewpager_weather_tem);
        // Unit 1 selects the Fah getters, and any other setting uses getTempMax/getTempMin, as the
        // other daily views do. Math.round rounds half up, so 23.7 shows as 24 and -2.6 as -3.
        if (Settings2.getTempUnit() != 1) {
            tempText.setText(String.format(Locale.getDefault(), "%d°/%d°", Math.round(dailyInfo.getTempMax()), Math.round(dailyInfo.getTempMin())));
        } else {
            tempText.setText(String.format(Locale.getDefault(), "%d°/%d°", Math.round(dailyInfo.getTempMaxFah()), Math.round(dailyInfo.getTempMinFah())));
        }
        ImageView imageView = view.findViewById(R.id.viewpager_weather_image);
        // Glide loads the icon asynchronously and fitCenter scales it to fit inside imageView,
        // keeping its aspect ratio.
        Glide.with(getContext()).load(dailyInfo.getWeatherNewIcon()).fitCenter().into(imageView);
        RobotoTextView weatherText = view.findViewById(R.id.viewpager_weather_text);

        weatherText.setText(dailyInfo.getWeatherDesc() + "");
        RobotoTextView shidu = view.findViewById(R.id.viewpager_weather_shidudushu);
        shidu.setText(dailyInfo.getHumidity() + "%");

        TextView textView = view.findViewById(R.id.viewpager_weather_shidu);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_wet);
        if (null != drawable) {
            // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here
            // to 18 dp in pixels. The pressure and UV icons below are sized the same way at 20 and
            // 24 dp.
            drawable.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 18f), CommonUtils.dpToPx(getContext(), 18f));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        RobotoTextView qiyadushu = view.findViewById(R.id.viewpager_weather_qiyadushu);
        // The cast truncates toward zero, so a pressure of 1013.8 shows as 1013 followed by the
        // hpa string.
        qiyadushu.setText(((int) dailyInfo.getPressure()) + getContext().getResources().getString(R.string.hpa));

        TextView qiyaTextview = view.findViewById(R.id.viewpager_weather_qiya);
        Drawable qiyaDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pressure);
        if (null != qiyaDrawable) {
            qiyaDrawable.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 20f), CommonUtils.dpToPx(getContext(), 20f));
            qiyaTextview.setCompoundDrawables(qiyaDrawable, null, null, null);
        }
        RobotoTextView uvshuzhi = view.findViewById(R.id.viewpager_weather_uvshuzhi);
        uvshuzhi.setText(dailyInfo.getMaxUvIndex() + "");
        TextView uv = view.findViewById(R.id.viewpager_weather_uv);
        Drawable uvdrawble = ContextCompat.getDrawable(getContext(), R.mipmap.icon_uvindex);
        if (null != uvdrawble) {
            uvdrawble.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 24f), CommonUtils.dpToPx(getContext(), 24f));
            uv.setCompoundDrawables(uvdrawble, null, null, null);
        }
        RobotoTextView south = view.findViewById(R.id.viewpager_weather_south);
        south.setText(dailyInfo.getWindDegrees() + "");

        RobotoTextView suzhi = view.findViewById(R.id.viewpager_weather_suzhi);
        // Speed is shown in the unit chosen in settings, while the Beaufort value below is
        // computed from the same raw speed.
        suzhi.setText(formatWindSpeed(getContext(), dailyInfo.getWindSpeed()));

        RobotoTextView beaufort = view.findViewById(R.id.viewpager_weather_beaufort);
        beaufort.setText(WindUtils.getBeaufortScale(getContext(), dailyInfo.getWindSpeed()) + "");

        RobotoTextView raindushu = view.findViewById(R.id.viewpager_weather_raindushu);
        raindushu.setText(dailyInfo.getRain() + "mm");

        RobotoTextView clouddushu = view.findViewById(R.id.viewpager_weather_clouddushu);
        clouddushu.setText(dailyInfo.getClouds() + "%");
    }

    /**
     * Chooses the unit from Settings2.getWeedUnit: 0 gives km/h, 1 gives mph, 2 gives m/s, and any
     * other value falls back to km/h. Case 2 formats the raw value with the m/s string, so the
     * input is taken as metres per second. Math.round rounds half up, so 3.5 m/s shows as 4.
     */
    private String formatWindSpeed(Context context, float windSpeed) {
        switch (Settings2.getWeedUnit()) {
            case 0:
                return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(windSpeed))); // km/h
            case 1:
                return context.getString(R.string.wind_speed_unit_mph_format, Math.round(WindUtils.toMph(windSpeed))); // mph
            case 2:
                return context.getString(R.string.wind_speed_unit_ms_format, Math.round(windSpeed)); // m/s
            default:
                return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(windSpeed))); // km/h
        }
    }

}
