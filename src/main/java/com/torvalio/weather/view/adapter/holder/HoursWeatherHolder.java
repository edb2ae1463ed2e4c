/*
 * Shows the hourly forecast card as a horizontal strip of hour cells. The constructor calls
 * invisibleViews and sets up the strip with its adapter and bottom spacing. bindData calls
 * showViews and, when the model instance or temperature unit has changed, resizes the strip and
 * hands the hour list to the adapter. The private adapter formats each hour's time, icon,
 * precipitation chance and temperature. onDestory clears the adapter's data and references before
 * the base cleanup.
 */
package com.torvalio.weather.view.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;

import java.util.List;

public class HoursWeatherHolder extends AbsWeatherItemHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    HourWeatherAdapter hourWeatherAdapter;
    private WeatherHoursModel hoursModel;

    public HoursWeatherHolder(View viewItem) {
        super(viewItem);
        // Setup errors are caught and ignored, so the constructor returns even if the strip was
        // only partly configured.
        try {
            invisibleViews();
            hourWeatherAdapter = new HourWeatherAdapter(viewItem.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(viewItem.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutFrozen(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    // Adds 10 dp below each hour cell and nothing on the other sides.
                    outRect.set(0, 0, 0, CommonUtils.dpToPx(view.getContext(), 10));
                }
            });
            recyclerView.setAdapter(hourWeatherAdapter);
        } catch (Exception ex) {
            // ignore..
        }
    }

    /**
     * Converts 58 dp to pixels once and multiplies by the count. For 24 hours the width is 24
     * times that pixel value; an empty list gives 0.
     */
    private int counterRecyclerWidth(int count) {
        if (count == 0) {
            return 0;
        }
        return CommonUtils.dpToPx(itemView.getContext(),58) * count;
    }
    private int lastestTempUnit=-1;
    public void bindData(WeatherHoursModel weatherHoursModel) {
        try {
            showViews();
            // Skips a null model. A different instance (compared by reference) or a changed unit
            // setting triggers a rebind. showViews has already run either way.
            if((lastestTempUnit!=Settings2.getTempUnit()||this.hoursModel!=weatherHoursModel)&&weatherHoursModel != null) {
                lastestTempUnit=Settings2.getTempUnit();
                // On API 24 and up the strip width is fixed to the cells' total; below that, the
                // layout's own width stays.
                if (Build.VERSION.SDK_INT >= 24) {
                    int width = counterRecyclerWidth(weatherHoursModel.getHourWeatherList().size());
                    ViewGroup.LayoutParams  layoutParams=recyclerView.getLayoutParams();
                    layoutParams.width=width;
                    recyclerView.setLayoutParams(layoutParams);
                }
                hourWeatherAdapter.setData(weatherHoursModel.getHourWeatherList());
                // Stored only after setData succeeds, so if setData throws, the old model stays
                // and the next call retries.
                this.hoursModel=weatherHoursModel;
            }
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
        if (this.hourWeatherAdapter != null) {
            hourWeatherAdapter.destory();
        }
        super.onDestory();
    }

    private static class HourWeatherAdapter extends RecyclerView.Adapter<HourItemWeatherHolder> {

        private LayoutInflater layoutInflater;
        private List<WeatherModel> data;
        private Context context;

        /**
         * Empties the list and notifies before dropping context and inflater, so getItemCount
         * returns 0 and no cell is bound or created with them.
         */
        public void destory() {
            data = null;
            notifyDataSetChanged();
            context = null;
            layoutInflater = null;
        }

        @Override

        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Uses the model's list by reference, without copying it.
         */
        public void setData(List<WeatherModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private HourWeatherAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(HourItemWeatherHolder holder, int position) {
            WeatherModel hourWeatherModel = data.get(position);

            String timeFormat = "HH:mm";
            // In twelve-hour mode the marker view shows the pattern-"a" text and the hour uses
            // "h:mm"; otherwise the marker is hidden and "HH:mm" is used.
            if (TimeUtils.isTwelveHourFormat()) {
                holder.tvA.setVisibility(View.VISIBLE);
                holder.tvA.setText(TimeUtils.formatTime(hourWeatherModel.getDt(), "a", hourWeatherModel.getTimeZoneModel()));
                timeFormat = "h:mm";
            } else {
                holder.tvA.setVisibility(View.GONE);
            }
            // Always uses "HH:mm" for the midnight test, so the check works in both display modes.
            String time1 = TimeUtils.formatTime(hourWeatherModel.getDt(),"HH:mm",hourWeatherModel.getTimeZoneModel());
            // A cell at 00:00 after the first shows tomorrow and hides the marker. For example, in
            // a list starting at 22:00, position 2 shows tomorrow. Position 0 keeps its time even
            // at midnight.
            if(position>0&&"00:00".equalsIgnoreCase(time1)){

                holder.tvTime.setText(R.string.tomorrow);
                holder.tvA.setVisibility(View.GONE);

            }else {
                holder.tvTime.setText(TimeUtils.formatTime(hourWeatherModel.getDt(), timeFormat, hourWeatherModel.getTimeZoneModel()));
            }
            Glide.with(context).load(hourWeatherModel.getWeatherIcon()).centerCrop().into(holder.imgWeather);
            // INVISIBLE, unlike GONE, keeps the space of the rain icon and text, so cells with and
            // without rain stay aligned.
            if (hourWeatherModel.getPrecip() <= 0) {
                holder.imRain.setVisibility(View.INVISIBLE);
                holder.tvPrecip.setVisibility(View.INVISIBLE);
            } else {
                holder.imRain.setVisibility(View.VISIBLE);
                holder.tvPrecip.setVisibility(View.VISIBLE);
                // precip is treated as a fraction, so 0.35 becomes "35%". A value of 0.004 still
                // shows, as "0%", because it is above zero.
                String percentage = Math.round(hourWeatherModel.getPrecip() * 100) + "%";
                holder.tvPrecip.setText(percentage);
            }

            String temp;
            // every unit other than 1 is shown in Celsius
            boolean isC = Settings2.getTempUnit() != 1;
            if (isC) {
                // Rounds to the nearest degree, so 21.5 shows as "22°".
                temp = Math.round(hourWeatherModel.getCurrentTemp()) + "°";
            } else {
                temp = Math.round(hourWeatherModel.getCurrentTempFah()) + "°";
            }
            holder.tvTemp.setText(temp);
        }

        @Override
        public HourItemWeatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, so the RecyclerView attaches the cell.
            return new HourItemWeatherHolder(layoutInflater.inflate(R.layout.item_hour_weather, parent, false));
        }
    }
}
