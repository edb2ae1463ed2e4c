/*
 * Lists daily forecasts in a RecyclerView, one row per WeatherDailyInfo: weekday, date, icon,
 * max/min temperature, description and a divider. The date texts use each day's TimeZoneModel
 * through TimeUtils. The icon is loaded with Glide, and the temperature unit follows
 * Settings2.getTempUnit(). Tapping a row opens DailyDetailActivity with the tapped position and
 * the whole list.
 */
package com.torvalio.weather.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.WeatherDailyModel.WeatherDailyInfo;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.DailyDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherDailyAdapter extends RecyclerView.Adapter<WeatherDailyAdapter.DailyItemHolder> {

	private Context context;
	/**
	 * Held by reference as passed to the constructor; null yields zero rows.
	 */
	private List<WeatherDailyInfo> data;
	private LayoutInflater inflater;

	public WeatherDailyAdapter(Context context, List<WeatherDailyInfo> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getItemCount() {
		return data==null?0:data.size();
	}

	@Override
	public void onBindViewHolder(DailyItemHolder holder, final int position) {
		WeatherDailyInfo dailyInfo = data.get(position);
		TimeZoneModel model = dailyInfo.getTimeZoneModel();
		// The first row shows the today string instead of a formatted weekday.
		if (0 == position) {
			holder.tvWeekday.setText(R.string.today);
		} else {
			holder.tvWeekday.setText(TimeUtils.formatWeekday(dailyInfo.getDt(), 1,model));
		}
		holder.tvDate.setText(TimeUtils.formatDate(dailyInfo.getDt(), model));
		Glide.with(context).load(dailyInfo.getWeatherNewIcon()).fitCenter()
				.into(holder.imgWeatherIcon);

		// Both branches print the maximum first, then the minimum. Values are rounded to whole
		// degrees, so 21.9 shows as 22, as in the day's detail tab.
		if (Settings2.getTempUnit()!=1){
			holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH,"%d°/%d°", Math.round(dailyInfo.getTempMax()), Math.round(dailyInfo.getTempMin())));
		}else {
			holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH,"%d°/%d°", Math.round(dailyInfo.getTempMaxFah()), Math.round(dailyInfo.getTempMinFah())));
		}
		holder.tvDesc.setText(dailyInfo.getWeatherDesc());

		// The divider is hidden only on the last row; with 7 items, only position 6 shows none.
		holder.line.setVisibility(data.size() - 1 == position ? View.GONE : View
				.VISIBLE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts context to Activity and data to ArrayList, so the adapter must be built
				// with an Activity and an ArrayList or a tap throws ClassCastException. position
				// is the value captured when this row was bound.
				DailyDetailActivity.start((Activity) context, position, (ArrayList<WeatherDailyInfo>) data);
			}
		});
	}

	@Override
	public DailyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with parent but without attaching lets the row take its layout params from the
		// RecyclerView.
		return new DailyItemHolder(inflater.inflate(R.layout.item_daily_weather1,
				parent, false));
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
			ButterKnife.bind(this, itemView);
		}
	}

}
