/*
 * Drives the location screen through LocationPresenter, which this activity serves as
 * WeatherSearchView. Typed queries go to the presenter after a debounce, and results, the saved
 * pager list and the current-location pager come back through the view callbacks. Typing restarts
 * a delayed search on a main-thread handler, while the keyboard's search action runs it at once.
 * Clearing the text drops the pending run and brings back the saved list. savedPagers is shared
 * with CityEditAdapter and the city picker, and currentPager decides whether the location row
 * selects a page or asks for a location. Opening or adding a city posts a Command on the RxBus and
 * then finishes the screen.
 */
package com.torvalio.weather.view.acitivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.NativeAdBase2;
import com.torvalio.ads.AdPosition;
import com.torvalio.ads.NativeAdListener2;
import com.torvalio.ads.NativeAdManager;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSearchResult;
import com.torvalio.weather.base.BaseActivity;
import com.torvalio.weather.base.bus.Command;
import com.torvalio.weather.base.bus.RxBus;
import com.torvalio.weather.presenter.LocationPresenter;
import com.torvalio.weather.view.WeatherSearchView;
import com.torvalio.weather.view.adapter.CityEditAdapter;
import com.torvalio.weather.view.adapter.WeatherCityFilterAdapter;
import com.torvalio.weather.view.dialog.CityPickerDialogFragment;
import com.torvalio.weather.view.dialog.LocationPermissionsDialog;
import com.torvalio.weather.view.dialog.tips.TipsDialogFragment;
import com.torvalio.weather.view.dialog.tips.TipsDialogManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Location screen: searches cities by name, adds the chosen one to the weather pages, lists the
 * saved cities (open or delete one) and shows the current-location row. Changes reach the pages
 * of MainFragment over the bus: 16 adds or shows a page, 18 removes one, 9 scrolls to a page and
 * 515 selects a position (0 is the current location).
 */
public class EditLocationsActivity extends BaseActivity implements WeatherSearchView, NativeAdListener2 {

    /** Pause after the last keystroke before the search request is sent. */
    private static final long SEARCH_DELAY_MILLIS = 400L;

    @Inject
    LocationPresenter locationPresenter;
    /**
     * Injected in initViews; onCreate falls back to RxBus.getInstance() when injection did not
     * run.
     */
    @Inject
    RxBus rxBus;
    /**
     * Read with a null check in refreshPagers.
     */
    @Inject
    WeatherRepository weatherRepository;

    private EditText etSearch;
    private View btnClear;
    private ListView lvSearchResult;
    private TextView tvSearchEmpty;
    private View lySaved;
    private TextView tvCurrentLocation;
    private ProgressBar pbLocation;
    private FrameLayout adContainer;

    private WeatherCityFilterAdapter searchAdapter;
    private CityEditAdapter cityAdapter;
    /** The saved cities shown by cityAdapter; the adapter removes deleted rows from it itself. */
    private final List<WeatherPager> savedPagers = new ArrayList<>();
    /** The device-location page of the current-location row, or null before a location is known. */
    private WeatherPager currentPager;

    /**
     * The ad view placed last, kept so that a newer ad can take its place in adContainer.
     */
    private ADNativeView adView;
    /**
     * Bound to the main looper, so searchRunnable runs on the UI thread and may read etSearch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel the pending search. It reads the text
     * when it runs, not when the key was typed.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            search(etSearch.getText().toString().trim());
        }
    };

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an Activity
     * caller keeps its own task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditLocationsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Injection is skipped while there is no App instance; rxBus then gets the fallback in
        // onCreate.
        if (App.getInstance() != null) {
            buildComponent().inject(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_locations);
        if (rxBus == null) {
            rxBus = RxBus.getInstance();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.locations_title);
        }

        etSearch = findViewById(R.id.et_search);
        btnClear = findViewById(R.id.btn_clear);
        lvSearchResult = findViewById(R.id.lv_search_result);
        tvSearchEmpty = findViewById(R.id.tv_search_empty);
        lySaved = findViewById(R.id.ly_saved);
        tvCurrentLocation = findViewById(R.id.tv_current_location);
        pbLocation = findViewById(R.id.pb_location);
        adContainer = findViewById(R.id.ad_container);

        searchAdapter = new WeatherCityFilterAdapter(this, new ArrayList<>());
        lvSearchResult.setAdapter(searchAdapter);
        // getItem may return null, which onSearchResultClick ignores.
        lvSearchResult.setOnItemClickListener((parent, view, position, id) ->
                onSearchResultClick(searchAdapter.getItem(position)));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the previous pending search, so only a pause of
                // SEARCH_DELAY_MILLIS sends one. For example, typing four letters 100 ms apart
                // sends a single request, 400 ms after the fourth.
                handler.removeCallbacks(searchRunnable);
                boolean empty = s.toString().trim().isEmpty();
                btnClear.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Text that is blank after trimming sends no request and shows the saved list
                // again.
                if (empty) {
                    showSearching(false);
                } else {
                    handler.postDelayed(searchRunnable, SEARCH_DELAY_MILLIS);
                }
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The pending delayed search is dropped so the same query is not sent twice.
                handler.removeCallbacks(searchRunnable);
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        btnClear.setOnClickListener(v -> hideSearch());

        RecyclerView recyclerCities = findViewById(R.id.recycler_cities);
        recyclerCities.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on savedPagers itself, so showPagerList and removals through the
        // adapter change the same list.
        cityAdapter = new CityEditAdapter(this, savedPagers);
        cityAdapter.setListener(this::onDeleteCity);
        cityAdapter.setClickListener(this::onOpenCity);
        recyclerCities.setAdapter(cityAdapter);

        findViewById(R.id.ly_current_location).setOnClickListener(v -> onCurrentLocationClick());
        findViewById(R.id.btn_locate).setOnClickListener(v -> requestLocation());
        findViewById(R.id.btn_switch_city).setOnClickListener(v -> showCityPicker());

        // Fills the current-location row and the saved list.
        locationPresenter.attachView(this);
        // Reads currentPager after attachView; a city name that is still empty triggers a fresh
        // location lookup.
        if (hasLocationPermission()) {
            // A stored location without a place name is looked up again.
            if (currentPager == null || TextUtils.isEmpty(currentPager.getCity())) {
                locationPresenter.refreshLocation();
            }
        } else if (currentPager == null) {
            tvCurrentLocation.setText(R.string.wearing_have_no_locate_permission);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume; each loaded ad replaces the previous view in
        // OnADNativeLoaded.
        NativeAdManager.getInstance().requestPlacement(this, AdPosition.EDIT_LOCATION, this);
    }

    @Override
    protected void onDestroy() {
        // A search still waiting on the handler would otherwise run after the screen is gone.
        handler.removeCallbacks(searchRunnable);
        if (locationPresenter != null) {
            locationPresenter.detachView();
        }
        super.onDestroy();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void search(String query) {
        // An empty query restores the saved list; otherwise the result list is shown before the
        // presenter answers through showSearchResult or showMessage.
        if (TextUtils.isEmpty(query)) {
            showSearching(false);
            return;
        }
        showSearching(true);
        locationPresenter.searchCity(query);
    }

    /** While searching, the result list takes the place of the saved cities. */
    private void showSearching(boolean searching) {
        lvSearchResult.setVisibility(searching ? View.VISIBLE : View.GONE);
        lySaved.setVisibility(searching ? View.GONE : View.VISIBLE);
        tvSearchEmpty.setVisibility(View.GONE);
        // Old hits are dropped so they do not reappear the next time the result list is shown.
        if (!searching) {
            searchAdapter.reLoadWeatherLocations(new ArrayList<>());
        }
    }

    private void onSearchResultClick(WeatherSearchResult.SearchCityModel model) {
        if (model == null) {
            return;
        }
        WeatherPager pager = new WeatherPager(model);
        pager.setState(model.getState());
        pager.setLocationKey(model.getLocationKey());
        // Only a hit with lat and lon both 0 and a non-empty key takes the lookup. A hit at 0/0
        // with an empty key is added as it stands.
        if (pager.getLat() == 0 && pager.getLon() == 0 && !TextUtils.isEmpty(model.getLocationKey())) {
            // A hit without a position: the location is looked up by its key and comes back
            // through addPager.
            locationPresenter.loadWeatherByName(model.getLocationKey(), WeatherPager.TYPE_USER_SEARCH_CITY);
        } else {
            addPager(pager);
        }
    }

    /** The row is already gone from the list (CityEditAdapter removes it before calling back). */
    private void onDeleteCity(WeatherPager pager) {
        // The repository is updated first, then code 18 is posted so the weather pages drop the
        // page as well.
        weatherRepository.removePager(pager);
        rxBus.post(new Command(18, pager));
    }

    private void onOpenCity(WeatherPager pager) {
        // Code 9 scrolls the weather pages to this city before the screen closes.
        rxBus.post(new Command(9, pager));
        finish();
    }

    private void onCurrentLocationClick() {
        // With no known location, a tap asks for one and the screen stays open.
        if (currentPager == null) {
            requestLocation();
            return;
        }
        rxBus.post(new Command(515, 0));
        finish();
    }

    /** Without the permission the prompt explains it first; its OK leads to the system request. */
    private void requestLocation() {
        if (hasLocationPermission()) {
            locationPresenter.refreshLocation();
            return;
        }
        // The confirm callback runs only when the dialog is answered, so it re-checks the
        // presenter and whether the activity is destroyed.
        TipsDialogManager.showDialog(getSupportFragmentManager(), LocationPermissionsDialog.class,
                new TipsDialogFragment.DialogCallback() {
                    @Override
                    public void onClickConfirm() {
                        if (locationPresenter != null && !isActivityDestroyed()) {
                            locationPresenter.refreshLocation();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Row 0 is the current location (a blank page while none is known, which asks for one), then
     * the saved cities; a choice shows its page.
     */
    private void showCityPicker() {
        ArrayList<WeatherPager> cities = new ArrayList<>();
        // first is compared by reference in onCitySelected, so the current-location row is told
        // apart from the saved ones, even when it is only the blank placeholder.
        final WeatherPager first = currentPager != null ? currentPager : new WeatherPager(false);
        cities.add(first);
        cities.addAll(savedPagers);
        CityPickerDialogFragment picker = new CityPickerDialogFragment();
        picker.setCities(cities);
        picker.setListener(new CityPickerDialogFragment.OnCityClickListener() {
            @Override
            public void onCitySelected(WeatherPager city) {
                // The picker is dismissed before either branch runs, because both may call
                // finish().
                picker.dismissAllowingStateLoss();
                if (city == first) {
                    onCurrentLocationClick();
                } else {
                    onOpenCity(city);
                }
            }

            @Override
            public void onCancelClick(View view) {
                picker.dismissAllowingStateLoss();
            }
        });
        picker.show(getSupportFragmentManager(), "city_picker");
    }

    @Override
    public void showSearchResult(WeatherSearchResult result) {
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            // The query was cleared while the request ran.
            return;
        }
        List<WeatherSearchResult.SearchCityModel> list = result != null ? result.getList() : null;
        // A null result or null list becomes an empty list; with zero rows, tvSearchEmpty is shown
        // below.
        searchAdapter.reLoadWeatherLocations(list != null ? list : new ArrayList<>());
        lvSearchResult.setVisibility(View.VISIBLE);
        lySaved.setVisibility(View.GONE);
        tvSearchEmpty.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingVisible(boolean visibile) {
        pbLocation.setVisibility(visibile ? View.VISIBLE : View.GONE);
        if (visibile) {
            tvCurrentLocation.setText(R.string.locations_locating);
        }
    }

    /**
     * Adds the city to the saved list and to the pages, then returns to them. A city not saved
     * before is marked new, so its page offers to make it the default location.
     */
    @Override
    public void addPager(WeatherPager weatherPager) {
        if (weatherPager == null) {
            return;
        }
        // Checked before addLocation, so the flag reflects the list as shown here; contains
        // compares with WeatherPager.equals.
        boolean isNew = !savedPagers.contains(weatherPager);
        locationPresenter.addLocation(weatherPager);
        if (isNew) {
            weatherPager.setAddNew(true);
        }
        rxBus.post(new Command(16, weatherPager));
        // hideSearch cancels any pending search and closes the keyboard before the screen
        // finishes.
        hideSearch();
        finish();
    }

    @Override
    public void showCityName(String cityName) {
        pbLocation.setVisibility(View.GONE);
        tvCurrentLocation.setText(cityName);
    }

    @Override
    public void updatePager(WeatherPager weatherPager) {
        pbLocation.setVisibility(View.GONE);
        // Stored even when null, which makes a later row tap ask for a location again.
        currentPager = weatherPager;
        if (weatherPager == null) {
            tvCurrentLocation.setText(R.string.my_location);
            return;
        }
        String city = weatherPager.getCity();
        String state = weatherPager.getState();
        // Empty city shows my_location. A state that is empty or equal to the city shows the city
        // alone. Otherwise, city "Lyon" with state "Rhône" shows "Lyon, Rhône".
        if (TextUtils.isEmpty(city)) {
            tvCurrentLocation.setText(R.string.my_location);
        } else if (TextUtils.isEmpty(state) || state.equals(city)) {
            tvCurrentLocation.setText(city);
        } else {
            tvCurrentLocation.setText(city + ", " + state);
        }
    }

    @Override
    public void removePager(WeatherPager weatherPager) {
        // Found through WeatherPager.equals; an unknown pager changes nothing. The row is removed
        // from the adapter before onDeleteCity, as that method expects.
        int index = savedPagers.indexOf(weatherPager);
        if (index >= 0) {
            cityAdapter.remove(index);
            onDeleteCity(weatherPager);
        }
    }

    @Override
    public void showPagerList(List<WeatherPager> pagers) {
        // Refilled in place because cityAdapter holds this same list object; null leaves it empty.
        savedPagers.clear();
        if (pagers != null) {
            savedPagers.addAll(pagers);
        }
        cityAdapter.notifyDataSetChanged();
    }

    /** Reloads the saved list from the repository. */
    @Override
    public void refreshPagers() {
        showPagerList(weatherRepository != null ? weatherRepository.getPagers() : null);
    }

    @Override
    public void hideSearch() {
        handler.removeCallbacks(searchRunnable);
        // Setting "" also fires afterTextChanged, which hides the clear button.
        etSearch.setText("");
        showSearching(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }

    /** The presenter passes "" when a search found nothing or failed. */
    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            // The empty-result text is shown only while the result list is up, so it never covers
            // the saved list.
            if (lvSearchResult.getVisibility() == View.VISIBLE) {
                searchAdapter.reLoadWeatherLocations(new ArrayList<>());
                tvSearchEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        pbLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        pbLocation.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        pbLocation.setVisibility(View.GONE);
    }

    @Override
    public void OnADNativeLoaded(NativeAdBase2 adBase) {
        // A late ad for a destroyed screen, or one with no container, is dropped.
        if (adBase == null || adContainer == null || isActivityDestroyed()) {
            return;
        }
        // The previous ad view is detached first, so the container does not keep it next to the
        // new one.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // A view that already has a parent cannot be added elsewhere, so the new view is detached
        // from any parent before addView.
        ADNativeView view = adBase.createView(App.getInstance().getApplicationContext(), null);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // registerView is called after the view is placed in the container.
        view.registerView();
        adView = view;
    }
}
