/*
 * Backs a RecyclerView of weather cards, where an AbsWeatherListAdapterManager decides how many
 * cards there are, which view type sits at each position, and how each holder is built. The
 * adapter keeps the latest data models and a reference to the last holder it created or bound for
 * each card type. Each setter stores its model and, if that card's holder is known, calls
 * notifyItemChanged on the holder's adapter position so that onBindViewHolder rebinds it from the
 * stored fields. Data that arrives before a card exists is kept and applied on the card's first
 * bind. setActive gates the two ad cards, and destory tears holders and the manager down, after
 * which the adapter reports no items.
 */
package com.torvalio.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv3.AlertModelNew;
import com.torvalio.weather.channelapi.model.ApiParam;
import com.torvalio.weather.view.adapter.holder.AbsWeatherItemHolder;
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

import java.util.List;

/**
 * Implements RecycleViewScrollListener, but onScroll here does nothing.
 */
public class WeatherPagerAdapter extends RecyclerView.Adapter<AbsWeatherItemHolder> implements
                                                                                RecycleViewScrollListener {
    private final LayoutInflater inflater;
    private Context context;
    private AbsWeatherListAdapterManager adapterManager;
    /**
     * Weather, hourly and daily models are replaced together by setWeatherData and stay null until
     * its first call, so cards bound earlier show no data.
     */
    private WeatherModel currentWeatherModel;
    /**
     * Each holder field points at the holder last created or bound for its view type and is used
     * only to find that card's adapter position for a targeted refresh.
     */
    private HoursWeatherHolder hoursWeatherHolder;
    private WeatherHoursModel hoursModel;
    private DailyWeatherHolder dailyWeatherHolder;
    private DailyChartWeatherHolder dailyChartWeatherHolder;
    private WeatherDailyModel dailyModel;
    private WeatherDetailHolder weatherDetailHolder;
    private WeatherWindHolder weatherWindHolder;
    private WeatherLocationHolder locationHolder;
    private SunRiseHolder sunRiseHolder;
    private AqiWeatherHolder aqiWeatherHolder;
    private WeatherGoRunHolder weatherGoRunHolder;
    private WeatherSimpleNewsHolder weatherSimpleNewsHolder;
    private WeatherUVIndexHolder weatherUVIndexHolder;
    private WeatherPager mapModel;
    private OpenWeatherMapHolder openWeatherMapHolder;
    private WidgetWeatherHolder widgetWeatherHolder;
    private WidgetsList widgetsBean;
    /**
     * Passed through unchanged to the widget card together with widgetsBean.
     */
    private boolean loadWidget;
    private AqiModel aqiModel;
    private UvIndexModel uvIndexModel;
    /**
     * Set when the adapter is attached; destory uses it to look up live holders by position and
     * then clears it.
     */
    private RecyclerView recyclerView;
    /**
     * The banner and wall ad cards bind their content only while this is true.
     */
    private boolean isActive = false;
    private WeatherBannerAdHolder weatherBannerAdHolder;
    private WeatherThreeDaySevereHolder weatherThreeDaySevereHolder;
    private WeatherWallAdHolder weatherWallAdHolder;
    private TyphoonTsunamiHolder typhoonTsunamiHolder;
    private TsunamiAlert tsunamiAlert;
    private TyphooneAlert typhooneAlert;
    private List<AlertModelNew> alertModelList;
    /**
     * Passed to the location header on its next bind; setting it alone does not refresh anything.
     */
    private int pageNo;

    public WeatherPagerAdapter(Context context, AbsWeatherListAdapterManager adapterManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adapterManager = adapterManager;
        // Stable ids together with getItemId returning the position mean an item's id changes
        // whenever its position does.
        setHasStableIds(true);
    }

    /**
     * Tears down in order: holders first, then the manager. The holder loop must run before
     * adapterManager is cleared because its bound comes from getItemCount, which drops to 0 once
     * the manager is null.
     */
    public void destory() {
        try {
            if (recyclerView != null) {
                for (int i = 0; i < getItemCount(); i++) {
                    // Only holders the RecyclerView returns for a layout position are reached
                    // here; each onDestory has its own catch so one failing card does not stop the
                    // rest.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                    if (holder != null) {
                        try {
                            ((AbsWeatherItemHolder) holder).onDestory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // After the manager is cleared, getItemCount returns 0, and context is nulled below, so
        // the ad cards skip binding from then on.
        if (adapterManager != null) {
            adapterManager.destory();
            notifyDataSetChanged();
            adapterManager = null;
        }
        hoursWeatherHolder = null;
        dailyWeatherHolder = null;
        dailyChartWeatherHolder = null;
        weatherDetailHolder = null;
        weatherWindHolder = null;
        locationHolder = null;
        sunRiseHolder = null;
        aqiWeatherHolder = null;
        openWeatherMapHolder = null;
        widgetWeatherHolder = null;
        weatherSimpleNewsHolder = null;
        weatherGoRunHolder = null;
        weatherThreeDaySevereHolder = null;
        weatherBannerAdHolder = null;
        weatherWallAdHolder = null;
        typhoonTsunamiHolder = null;
        recyclerView = null;
        context = null;
    }

    @Override
    public int getItemCount() {
        // With no manager, for example after destory, the list is empty.
        return adapterManager == null ? 0 : adapterManager.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // The card at position 3 has id 3; the id is tied to position, not to the card's content.
        return position;
    }

    public int getItemPosition(int postion) {
        // Delegates to the manager; -1 is returned only when there is no manager.
        return adapterManager != null ? adapterManager.getItemPosition(postion) : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Dereferences adapterManager without a check, so this needs the manager to be present.
        return adapterManager.getViewTypeByPosition(position);
    }

    /**
     * Alerts are stored even when the header does not exist yet; its first bind then applies them.
     */
    public void notifyAlert(List<AlertModelNew> alerts) {
        alertModelList = alerts;
        if (locationHolder != null) {
            notifyItemChanged(locationHolder.getAdapterPosition());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that destory can find holders by layout position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onScroll(boolean isIdle) {

    }

    /**
     * Repeating the current state returns at once, so setActive(true) twice rebinds the ads only
     * once.
     */
    public void setActive(boolean isActive) {
        if (isActive == this.isActive) {
            return;
        }
        this.isActive = isActive;
        if (weatherBannerAdHolder != null) {
            // Activating sets the attached flag and rebinds, so onBindViewHolder, now seeing
            // isActive true, calls bindData(context); deactivating only clears the flag and leaves
            // the bound content as it is.
            if (this.isActive) {
                weatherBannerAdHolder.setAttached(isActive);
                notifyItemChanged(weatherBannerAdHolder.getAdapterPosition());
            } else {
                weatherBannerAdHolder.setAttached(isActive);
            }
        }
        if (weatherWallAdHolder != null) {
            if (this.isActive) {
                weatherWallAdHolder.setAttached(isActive);
                notifyItemChanged(weatherWallAdHolder.getAdapterPosition());
            } else {
                weatherWallAdHolder.setAttached(isActive);
            }
        }
    }

    /**
     * The AQI card is rebound only if its holder is known; otherwise the model waits for the
     * card's first bind.
     */
    public void setAqiModel(AqiModel aqiModel) {
        this.aqiModel = aqiModel;
        if (aqiWeatherHolder != null) {
            notifyItemChanged(aqiWeatherHolder.getAdapterPosition());
        }
    }

    public void setCountryCode(String countryCode) {
        // A full refresh happens only when the manager's setCountryCode returns true; with no
        // manager the code is ignored.
        if (adapterManager != null && adapterManager.setCountryCode(countryCode)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The map card is rebound through notifyItemChanged, while the daily list and chart receive
     * the pager directly without a rebind.
     */
    public void setMapModel(WeatherPager mapModel) {
        this.mapModel = mapModel;
        if (openWeatherMapHolder != null) {
            notifyItemChanged(openWeatherMapHolder.getAdapterPosition());
        }
        if (dailyChartWeatherHolder != null) {
            dailyChartWeatherHolder.setWeatherPager(mapModel);
        }
        if (dailyWeatherHolder != null) {
            dailyWeatherHolder.setWeatherPager(mapModel);
        }
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The refresh only happens while the detail card is attached to the window; when it is
     * detached the stored model is applied on its next bind.
     */
    public void setUvIndex(UvIndexModel model) {
        uvIndexModel = model;
        if (weatherDetailHolder != null && weatherDetailHolder.isAttached()) {
            notifyItemChanged(weatherDetailHolder.getAdapterPosition());
        }
    }

    /**
     * The model must be non-null because it is dereferenced directly. A full refresh is used
     * because most cards read these three models.
     */
    public void setWeatherData(WeatherSetModel model) {
        currentWeatherModel = model.getWeatherModel();
        hoursModel = model.getHoursModel();
        dailyModel = model.getDailyModel();
        notifyDataSetChanged();
    }

    /**
     * The card binds only when tsunamiAlert is non-null, so a typhoon alert alone shows nothing
     * until a tsunami alert is also set.
     */
    public void setTyphoonTsunami(TsunamiAlert tsunamiAlert, TyphooneAlert typhooneAlert) {
        this.tsunamiAlert = tsunamiAlert;
        this.typhooneAlert = typhooneAlert;
        if (typhoonTsunamiHolder != null) {
            notifyItemChanged(typhoonTsunamiHolder.getAdapterPosition());
        }
    }

    public void setWidgetsBean(WidgetsList widgetsBean, boolean loadWidget) {
        this.widgetsBean = widgetsBean;
        this.loadWidget = loadWidget;
        // Like setUvIndex, this refreshes only an attached card; otherwise the stored values wait
        // for the next bind.
        if (widgetWeatherHolder != null && widgetWeatherHolder.isAttached()) {
            notifyItemChanged(widgetWeatherHolder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(AbsWeatherItemHolder holder, int position) {
        // Each case stores the holder in its field and then passes only the models that are
        // non-null, so a card bound before its data arrives keeps its previous content until a
        // later refresh.
        int viewType = getItemViewType(position);
        // view types are the ones the adapter manager hands out
        switch (viewType) {
            case 1: // hourly forecast
                hoursWeatherHolder = (HoursWeatherHolder) holder;
                if (hoursModel != null) {
                    hoursWeatherHolder.bindData(hoursModel);
                }
                break;
            case 3: // daily forecast list
                dailyWeatherHolder = (DailyWeatherHolder) holder;
                if (dailyModel != null) {
                    dailyWeatherHolder.bindData(dailyModel);
                }
                if (mapModel != null) {
                    dailyWeatherHolder.setWeatherPager(mapModel);
                }
                break;
            case 33: // daily forecast chart
                dailyChartWeatherHolder = (DailyChartWeatherHolder) holder;
                if (dailyModel != null) {
                    dailyChartWeatherHolder.bindData(dailyModel);
                }
                if (mapModel != null) {
                    dailyChartWeatherHolder.setWeatherPager(mapModel);
                }
                break;
            case 4: // weather details
                weatherDetailHolder = (WeatherDetailHolder) holder;
                if (currentWeatherModel != null) {
                    weatherDetailHolder.bindData(currentWeatherModel);
                }
                if (uvIndexModel != null) {
                    weatherDetailHolder.setUvIndex(uvIndexModel);
                }
                break;
            case 17: // wind
                weatherWindHolder = (WeatherWindHolder) holder;
                if (currentWeatherModel != null) {
                    weatherWindHolder.bindData(currentWeatherModel);
                }
                break;
            case 0: // location header
                // pageNo is set before bindData, and both run only when a weather model is
                // present; stored alerts are applied even without one.
                locationHolder = (WeatherLocationHolder) holder;
                if (currentWeatherModel != null) {
                    locationHolder.setPageNo(pageNo);
                    locationHolder.bindData(currentWeatherModel);
                    if (hoursModel != null) {
                        locationHolder.notifyAlarm(hoursModel);
                    }
                    if (currentWeatherModel != null) {
                        locationHolder.notifyAlarmVideo(this.currentWeatherModel.getCountry());
                    }
                }
                if (alertModelList != null) {
                    locationHolder.notifyAlert(alertModelList);
                }
                break;
            case 10: // air quality
                aqiWeatherHolder = (AqiWeatherHolder) holder;
                if (aqiModel != null) {
                    aqiWeatherHolder.bindData(aqiModel);
                }
                break;
            case 7: // sunrise / sunset
                sunRiseHolder = (SunRiseHolder) holder;
                if (currentWeatherModel != null) {
                    sunRiseHolder.bindData(currentWeatherModel, dailyModel);
                }
                break;
            case 5: // weather map
                // mapModel may still be null when passed to bindData; the null check is on the
                // holder, not on the model.
                openWeatherMapHolder = (OpenWeatherMapHolder) holder;
                if (openWeatherMapHolder != null) {
                    openWeatherMapHolder.bindData(mapModel);
                }
                break;
            case 13: // outdoor running
                weatherGoRunHolder = (WeatherGoRunHolder) holder;
                if (weatherGoRunHolder != null) {
                    if (hoursModel != null) {
                        weatherGoRunHolder.updateHoursData(hoursModel);
                    }
                    if (dailyModel != null) {
                        weatherGoRunHolder.updateDailyData(dailyModel);
                    }
                }
                break;
            // The ad cards need a live context and an active page; after destory context is null,
            // so they no longer bind.
            case 31: // banner ad
                weatherBannerAdHolder = (WeatherBannerAdHolder) holder;
                if (context != null && isActive) {
                    weatherBannerAdHolder.bindData(context);
                }
                break;
            case 32: // wall ad
                weatherWallAdHolder = (WeatherWallAdHolder) holder;
                if (context != null && isActive) {
                    weatherWallAdHolder.bindData(context);
                }
                break;
            case 22: // short news, timed in the city's zone
                weatherSimpleNewsHolder = (WeatherSimpleNewsHolder) holder;
                if (currentWeatherModel != null) {
                    weatherSimpleNewsHolder.notifyData(currentWeatherModel.getTimeZoneModel());
                }
                break;
            // This holder is not kept in a field, so only full refreshes such as setWeatherData or
            // setCountryCode update it.
            case 14: // forecast videos of the city's country
                if (currentWeatherModel != null) {
                    ((WeatherNewsVideoHolder) holder).updateParam(currentWeatherModel.getCountry());
                }
                break;
            case 23: // UV index
                weatherUVIndexHolder = (WeatherUVIndexHolder) holder;
                if (currentWeatherModel != null) {
                    // A new ApiParam is built from the current weather model on each bind.
                    weatherUVIndexHolder.notifyData(apiParam(currentWeatherModel));
                }
                break;
            case 26: // three-day severe outlook
                weatherThreeDaySevereHolder = (WeatherThreeDaySevereHolder) holder;
                if (currentWeatherModel != null) {
                    weatherThreeDaySevereHolder.notifyData(apiParam(currentWeatherModel));
                }
                break;
            case 20: // recommended widgets
                widgetWeatherHolder = (WidgetWeatherHolder) holder;
                if (widgetsBean != null) {
                    widgetWeatherHolder.bindData(widgetsBean, loadWidget);
                }
                break;
            case 29: // typhoon and tsunami
                // tsunamiAlert must be non-null for the card to bind, while typhooneAlert is
                // passed as it is, possibly null.
                typhoonTsunamiHolder = (TyphoonTsunamiHolder) holder;
                if (tsunamiAlert != null) {
                    typhoonTsunamiHolder.bindData(tsunamiAlert, typhooneAlert);
                }
                break;
            // Like the video card, the sakura and ski cards are not kept in fields and change only
            // on full refreshes.
            case 27: // cherry blossoms of the page's city
                if (currentWeatherModel != null) {
                    ((WeatherSakuraHolder) holder).notifyData(currentWeatherModel.getCity());
                }
                break;
            case 25: // ski resorts and airports
                if (currentWeatherModel != null) {
                    ((WeatherSkiIndexHolder) holder).bindData(currentWeatherModel);
                }
                break;
        }
    }

    /**
     * The place the channel cards ask about.
     */
    private static ApiParam apiParam(WeatherModel model) {
        // Copies country, admin area, city, latitude, longitude and time zone from the weather
        // model, in that order.
        return new ApiParam(model.getCountry(), model.getAdminArea(), model.getCity(), model.getLat(),
                model.getLon(), model.getTimeZoneModel());
    }

    @Override
    public AbsWeatherItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsWeatherItemHolder holder;
        // Requires a manager. The switch below records some holders as soon as they are created,
        // so setters can refresh them before their first bind; other types, such as 7, are
        // recorded only when bound.
        holder = adapterManager.facotryHolder(inflater, parent, viewType);
        switch (viewType) {
            case 1:
                hoursWeatherHolder = (HoursWeatherHolder) holder;
                break;
            case 3:
                dailyWeatherHolder = (DailyWeatherHolder) holder;
                break;
            case 33:
                dailyChartWeatherHolder = (DailyChartWeatherHolder) holder;
                break;
            case 4:
                weatherDetailHolder = (WeatherDetailHolder) holder;
                break;
            case 17:
                weatherWindHolder = (WeatherWindHolder) holder;
                break;
            case 0:
                locationHolder = (WeatherLocationHolder) holder;
                break;
            case 10:
                aqiWeatherHolder = (AqiWeatherHolder) holder;
                break;
            case 7:
                break;
            case 5:
                openWeatherMapHolder = (OpenWeatherMapHolder) holder;
                break;
            case 13:
                weatherGoRunHolder = ((WeatherGoRunHolder) holder);
                break;
            case 31:
                weatherBannerAdHolder = (WeatherBannerAdHolder) holder;
                break;
            case 32:
                weatherWallAdHolder = (WeatherWallAdHolder) holder;
                break;
            case 20:
                widgetWeatherHolder = (WidgetWeatherHolder) holder;
                break;
            case 29:
                typhoonTsunamiHolder = (TyphoonTsunamiHolder) holder;
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(AbsWeatherItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The attached flag set here is what setUvIndex and setWidgetsBean check before
        // refreshing.
        holder.setAttached(true);
    }

    @Override
    public void onViewDetachedFromWindow(AbsWeatherItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.setAttached(false);
    }
}
