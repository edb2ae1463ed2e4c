/*
 * Builds and drives the navigation drawer: the constructor inflates a header holding a city list
 * and an edit-locations button, then wires the menu's unit, notification, settings, rating,
 * privacy and ad items. Unit choices write Settings2 directly, while the other items mostly post
 * Command objects on the shared RxBus for other code to act on. The owning activity pushes state
 * back in through the public setters and setCities. The nested CityAdapter shows at most three
 * cities until its trailing row is tapped to expand. release drops the activity and view
 * references, so nothing that touches them should run afterwards.
 */
package com.torvalio.weather.view.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.torvalio.weather.ActivityLifecycleTracker;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationJobService;
import com.torvalio.weather.notification.NotificationService;
import com.torvalio.weather.receiver.PeriodicRefreshReceiver;
import com.torvalio.weather.view.widget.RobotoTextView;

import java.util.List;

public class NavigationViewContainer {

    private static final int REQUEST_CODE = 17;

    private MainActivity activity;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private RecyclerView cityList;
    private SwitchCompat notificationSwitch;
    private SwitchCompat autoRefreshSwitch;
    private SwitchCompat secondarySwitch;
    private TextView removeAdText;
    private RobotoTextView temperatureUnitText;
    private RobotoTextView windUnitText;
    /**
     * Each dialog is built on first use and then kept, so later opens reuse the same instance and
     * its last selection.
     */
    private AlertDialog temperatureDialog;
    private AlertDialog windDialog;
    private CityAdapter cityAdapter;
    /**
     * Set from outside; city row clicks check it for null, so rows still close the drawer when no
     * listener is set.
     */
    private OnCityClickListener cityClickListener;
    private RxBus eventBus = RxBus.getInstance();

    public interface OnCityClickListener {
        void onCityClick(int position);
    }

    public NavigationViewContainer(MainActivity activity, NavigationView navigationView, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.navigationView = navigationView;
        this.drawerLayout = drawerLayout;
        initViews();
    }

    /**
     * Called after a temperature unit change. When the weather notification is enabled it is
     * re-triggered, through a direct service action below Oreo and a scheduled job otherwise. When
     * any widget was added, a widget refresh is also scheduled.
     */
    private void startNotificationServices() {
        if (Settings2.NotificationSettings.isWeatherNotificationEnabled()) {
            if (ActivityLifecycleTracker.isBelowOreo()) {
                NotificationService.sendAction(this.activity, "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION");
            } else {
                NotificationJobService.scheduleNotifyJob(this.activity, "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", true);
            }
        }
        if (Settings2.hasAnyWidgetAdded()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this.activity);
        }
    }

    private void showTemperatureUnitDialog() {
        // The checked row comes from the stored unit only when the dialog is first built.
        if (temperatureDialog == null) {
            temperatureDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.temperature_unit)
                    .setSingleChoiceItems(R.array.array_temp_unit, Settings2.getTempUnit(), (dialog, which) -> {
                        // Index 0 maps to Celsius and any other index to Fahrenheit, so the stored
                        // value is 0 or 1. The label, the setting and the bus command are updated
                        // before the dialog closes, and unlike the wind dialog this one also calls
                        // startNotificationServices.
                        temperatureUnitText.setText(which == 0 ? R.string.celsius : R.string.fahrenheit);
                        Settings2.setTempUnit(which == 0 ? 0 : 1);
                        eventBus.post(new Command(19));
                        startNotificationServices();
                        dialog.dismiss();
                    })
                    .create();
        }
        temperatureDialog.show();
    }

    private void showWindUnitDialog() {
        if (windDialog == null) {
            windDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.wind_speed_unit)
                    .setSingleChoiceItems(R.array.array_wind_unit, Settings2.getWeedUnit(), (dialog, which) -> {
                        // Indexes 0 and 1 map to km/h and mph and are stored as is; any higher
                        // index is labelled m/s and stored as 2.
                        windUnitText.setText(which == 0 ? R.string.kmh : (which == 1 ? R.string.mph : R.string.ms));
                        Settings2.setWeedUnit(which == 0 ? 0 : (which == 1 ? 1 : 2));
                        eventBus.post(new Command(19));
                        dialog.dismiss();
                    })
                    .create();
        }
        windDialog.show();
    }

    private void initViews() {
        // The city list lives in the drawer header rather than in the menu, so it and the edit
        // button are looked up inside the first header view.
        navigationView.inflateHeaderView(R.layout.header_drawer_menu);
        View view = navigationView.getHeaderView(0);
        cityList = ButterKnife.findById(view, R.id.recycler_view);
        cityList.setLayoutManager(new LinearLayoutManager(activity));
        cityAdapter = new CityAdapter(activity);
        cityList.setAdapter(cityAdapter);
        ButterKnife.findById(view, R.id.btn_edit_location).setOnClickListener(v -> {
            EditLocationsActivity.start((Context) activity);
            drawerLayout.closeDrawers();
        });
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.item_notification);
        // Each menu item is optional in the layout; a missing item leaves its field null, and the
        // public setters below check for that.
        if (item != null) {
            notificationSwitch = (SwitchCompat) item.getActionView();
            if (notificationSwitch != null) {
                notificationSwitch.setChecked(Settings2.NotificationSettings.isWeatherNotificationEnabled());
            }
        }
        item = menu.findItem(R.id.item_temperature_unit);
        if (item != null) {
            // The action view is cast and used without a null check, so this item needs an action
            // view that is a RobotoTextView.
            temperatureUnitText = (RobotoTextView) item.getActionView();
            // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags underlines the unit label
            // and keeps every other flag.
            temperatureUnitText.getPaint().setFlags(temperatureUnitText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            temperatureUnitText.setText(Settings2.getTempUnit() == 0 ? R.string.celsius : R.string.fahrenheit);
        }
        item = menu.findItem(R.id.item_wind_unit);
        if (item != null) {
            windUnitText = (RobotoTextView) item.getActionView();
            windUnitText.getPaint().setFlags(windUnitText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A stored value outside 0 to 2 matches no case and leaves the label as the layout set
            // it.
            switch (Settings2.getWeedUnit()) {
                case 0:
                    windUnitText.setText(R.string.kmh);
                    break;
                case 1:
                    windUnitText.setText(R.string.mph);
                    break;
                case 2:
                    windUnitText.setText(R.string.ms);
                    break;
            }
        }

        item = menu.findItem(R.id.item_remove_ad);
        if (item != null) {
            removeAdText = (TextView) item.getActionView();
        }

        // Returning true for every id, including unlisted ones, marks the tapped item as selected.
        // Among these items, only rate and privacy close the drawer.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.item_temperature_unit:
                    showTemperatureUnitDialog();
                    break;
                case R.id.item_wind_unit:
                    showWindUnitDialog();
                    break;
                case R.id.item_other_setting:
                    OtherSettingActivity.start(activity);
                    Analytics.logEvent("leftmenu_othersetting");
                    break;
                case R.id.item_notification:
                    // The setting is not changed here: the command carries the inverse of the
                    // stored value, e.g. false while notifications are on. In this class,
                    // setNotificationEnabled is what writes the setting and the switch.
                    eventBus.post(new Command(276, !Settings2.NotificationSettings.isWeatherNotificationEnabled()));
                    break;
                case R.id.item_rate_us:
                    eventBus.post(new Command(95));
                    Analytics.logEvent("leftmenu_rate_click");
                    drawerLayout.closeDrawers();
                    break;

                case R.id.item_privacy_policy:
                    // If starting the browser throws, for example when no app handles the view
                    // intent, the error is dropped and the drawer still closes.
                    try {
                        Uri addressUrl = Uri.parse("https://weather-app.example/privacy");
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, addressUrl);
                        activity.startActivity(browserIntent);
                    } catch (Exception e) {
                    }

                    drawerLayout.closeDrawers();
                    break;
                case R.id.item_remove_ad:
                    eventBus.post(new Command(537));
                    break;
                case R.id.item_restore_ad:
                    eventBus.post(new Command(90));
                    break;
            }
            return true;
        });
    }

    /**
     * Only adapter position 0, the first city, is rebound.
     */
    public void refreshCityList() {
        if (cityAdapter != null) {
            cityAdapter.refreshFirstItem();
        }
    }

    /**
     * Stores the setting first, then mirrors it on the switch if one exists, and schedules or
     * cancels the morning and evening alarms to match.
     */
    public void setAutoRefreshEnabled(boolean enabled) {

        Settings2.setInfoPushEnabled(enabled);

        if (autoRefreshSwitch != null) {
            autoRefreshSwitch.setChecked(enabled);
        }
        if (enabled) {
            PeriodicRefreshReceiver.scheduleMorningEveningPush(activity, false);
        } else {
            PeriodicRefreshReceiver.cancelMorningEveningAlarms(activity);
        }
    }

    public void setNotificationChecked(boolean enabled) {
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(enabled);
        }
    }

    public void setSwitchesChecked() {

        if (secondarySwitch != null) {
            secondarySwitch.setChecked(true);
            secondarySwitch.setChecked(true);
        }
    }

    public void notifyCityListChanged() {
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * cityAdapter is created in the constructor, so it is non-null here; passing null makes the
     * list show no rows.
     */
    public void setCities(List<WeatherPager> cities) {
        cityAdapter.setData(cities);
    }

    /**
     * Callers must not use this object after release: the click handlers from initViews and
     * several setters use activity or drawerLayout, which are now null.
     */
    public void release() {
        cityClickListener = null;
        activity = null;
        navigationView = null;
        drawerLayout = null;
    }

    /**
     * Persists the flag and syncs the switch, then starts or stops the notification: below Oreo
     * through a direct service action, otherwise through a scheduled job. Enabling also schedules
     * the periodic notification refresh.
     */
    public void setNotificationEnabled(boolean enabled) {
        Settings2.NotificationSettings.setWeatherNotificationEnabled(enabled);
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(enabled);
        }
        if (enabled) {
            if (ActivityLifecycleTracker.isBelowOreo()) {
                NotificationService.sendAction(activity, "com.torvalio.weather.notification.ACTION_OPEN_NOTIFICATION");
            } else {
                NotificationJobService.scheduleNotifyJob(activity, "com.torvalio.weather.notification.ACTION_SHOW_NOTIFICATION", true);
            }
            PeriodicRefreshReceiver.scheduleNotificationRefresh(activity);
        } else {
            if (ActivityLifecycleTracker.isBelowOreo()) {
                NotificationService.sendAction(activity, "com.torvalio.weather.notification.ACTION_CLOSE_NOTIFICATION");
            } else {
                NotificationJobService.scheduleNotifyJob(activity, "com.torvalio.weather.notification.ACTION_CLOSE_NOTIFICATION", true);
            }


        }
    }

    /**
     * Null or empty text clears the label, and any other text replaces it; with no ad item in the
     * menu the call does nothing.
     */
    public void setRemoveAdText(String s) {
        if (removeAdText != null && !TextUtils.isEmpty(s)) {
            removeAdText.setText(s);
        } else if (removeAdText != null) {
            removeAdText.setText(null);
        }
    }

    public void setCityClickListener(OnCityClickListener listener) {
        cityClickListener = listener;
    }

    /**
     * Lists cities in the drawer header. With more than three cities it adds one trailing row that
     * toggles between showing three cities and showing all of them.
     */
    class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CITY = 0;
        private static final int TYPE_MORE = 1;

        private List<WeatherPager> cities;
        private LayoutInflater inflater;
        /**
         * Only the trailing row toggles this flag. It is kept when the list shrinks, but it has no
         * effect while three or fewer cities are set.
         */
        private boolean expanded = false;

        public CityAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Worked counts: null gives 0 rows and 2 cities give 2 rows. 5 cities give 4 rows
         * collapsed (positions 0 to 2 are cities, 3 is the toggle) or 6 expanded (0 to 4 are
         * cities, 5 is the toggle).
         */
        @Override
        public int getItemCount() {
            // More than three cities: collapsed shows three plus the "more" row, expanded shows all plus that row
            if (cities == null) {
                return 0;
            } else if (cities.size() <= 3) {
                return cities.size();
            } else {
                if (expanded) {
                    return cities.size() + 1;
                } else {
                    return 4;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // cities is non-null here because RecyclerView only asks for positions below
            // getItemCount, which is 0 while cities is null. With more than three cities, the last
            // position is always the toggle row.
            if (cities.size() <= 3) {
                return TYPE_CITY;
            } else {
                return position == getItemCount() - 1 ? TYPE_MORE : TYPE_CITY;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_CITY:
                    CityMenuHolder holderCity = (CityMenuHolder) holder;
                    holderCity.bindCity(position);
                    break;

                case TYPE_MORE:
                    MoreMenuHolder morerHolder = (MoreMenuHolder) holder;
                    morerHolder.bindMore(position);
                    break;

            }

        }

        /**
         * Unknown view types fall back to a city row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_CITY:
                    return new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));

                case TYPE_MORE:
                    return new MoreMenuHolder(inflater.inflate(R.layout.item_menu_city_more, parent, false));

                default:
                    return new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));

            }

        }

        public void setData(List<WeatherPager> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        public void refreshFirstItem() {
            notifyItemChanged(0);
        }

        class CityMenuHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_city_name)
            TextView tvCityName;
            @BindView(R.id.line)
            View line;

            public CityMenuHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Positions passed here are always below the city count, since the toggle row takes
             * the last position whenever there are more than three cities.
             */
            public void bindCity(int position) {
                WeatherPager city = cities.get(position);
                // Any type other than a user-searched city shows the my_location string, followed
                // by the city name in parentheses when one is known.
                if (city.getType() != WeatherPager.TYPE_USER_SEARCH_CITY) {
                    String titleTxt = activity.getString(R.string.my_location);
                    if (!TextUtils.isEmpty(city.getCity())) {
                        titleTxt = titleTxt + " (" + city.getCity() + ")";
                    }
                    tvCityName.setText(titleTxt);
                } else {
                    tvCityName.setText(city.getCity());
                }
                // The divider is hidden only on the last row. When the toggle row is present it is
                // last, so every city row keeps its divider.
                line.setVisibility((getItemCount() - 1) == position ? View.GONE : View.VISIBLE);
                // The listener captures position at bind time; notifyDataSetChanged rebinds every
                // row, which keeps it current after data or expansion changes.
                itemView.setOnClickListener((v) -> {
                    if (cityClickListener != null) {
                        cityClickListener.onCityClick(position);
                    }
                    drawerLayout.closeDrawers();
                });

            }
        }

        class MoreMenuHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_more)
            TextView tvMore;
            @BindView(R.id.img_arraw)
            ImageView tvArrow;

            public MoreMenuHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * When collapsed, the label shows how many cities are hidden, e.g. 5 cities give 5 - 3
             * = 2. When expanded, the label reads collapse and the arrow is turned 180 degrees.
             */
            public void bindMore(int position) {
                if (expanded) {
                    tvMore.setText(R.string.collapse);
                    tvArrow.setRotation(180);
                } else {
                    tvMore.setText(activity.getString(R.string.show_more_format, (cities.size() - 3)));
                    tvArrow.setRotation(0);

                }

                // Flipping expanded changes getItemCount, so the whole list is refreshed: with 5
                // cities the list goes from 4 rows to 6 and back.
                itemView.setOnClickListener((view) -> {
                    expanded = !expanded;
                    notifyDataSetChanged();
                });
            }
        }
    }

}
