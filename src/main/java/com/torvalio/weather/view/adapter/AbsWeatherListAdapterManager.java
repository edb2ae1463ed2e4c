/*
 * Describes the rows of a weather list with three lookup tables: view type to holder class and
 * layout, position to view type, and view type to position. Subclasses fill them in
 * registerHolderClass by calling register once per row. An adapter then uses getItemCount,
 * getViewTypeByPosition and facotryHolder to size the list, pick each row's type and build its
 * holder. When the country code changes, setCountryCode rebuilds the tables, so rows can depend on
 * the country through userIsCountry.
 */
package com.torvalio.weather.view.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.torvalio.weather.view.adapter.holder.AbsWeatherItemHolder;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class AbsWeatherListAdapterManager {
    protected static final int RESIDUAL_POSITION = -20;
    public static final int VIEW_TYPE_LOCATION = 0;
    public static final int VIEW_TYPE_HOURS = 1;
    public static final int VIEW_TYPE_ADS = 2;
    public static final int VIEW_TYPE_DAILY = 3;
    public static final int VIEW_TYPE_DETAIL = 4;
    public static final int VIEW_TYPE_MAP = 5;
    public static final int VIEW_TYPE_RECOMMEND = 6;
    public static final int VIEW_TYPE_SUNRISE = 7;
    public static final int VIEW_CONSTELLATION = 8;
    public static final int VIEW_TYPE_AB_BANNER = 9;
    public static final int VIEW_TYPE_AQI = 10;
    public static final int VIEW_FUNCTION_GUIDE = 11;
    public static final int VIEW_WEATHER_HEALTH = 12;
    public static final int VIEW_WEATHER_GORUN = 13;
    public static final int VIEW_WEATHER_NEWS_VIDEO = 14;
    public static final int VIEW_TYPE_ADS_BOTTOM = 15;
    public static final int VIEW_WEATHER_MESSAGE = 16;
    public static final int VIEW_TYPE_WIND = 17;
    public static final int VIEW_TYPE_WIDGET = 20;
    public static final int VIEW_TYPE_LIVE_INDEX = 21;
    public static final int VIEW_TYPE_SIMPLE_NEWS = 22;

    public static final int VIEW_TYPE_UV_INDEX = 23;

    public static final int VIEW_TYPE_HEALTH_RISK = 24;
    public static final int VIEW_TYPE_SKI_INDEX = 25;
    public static final int VIEW_TYPE_THREE_DAY_SEVERE_INDEX = 26;
    public static final int VIEW_TYPE_SAKURA = 27;
    public static final int VIEW_TYPE_JAPAN_POLLEN = 28;
    public static final int VIEW_TYPE_TYPHOON_TSUNAMI = 29;
    public static final int VIEW_TYPE_US_TEMPERATURE = 30;
    public static final int VIEW_TYPE_BANNERAD = 31;
    public static final int VIEW_TYPE_WALLAD = 32;
    public static final int VIEW_TYPE_DAILYCAHRT = 33;

    private SparseArray<HolderInfo> typeMaps; // <viewType, HolderInfo>
    private SparseArray<Integer> postionMaps; // <position, viewType>
    private SparseArray<Integer> typePositionMaps; //<viewType, position>
    private String countryCode;


    /**
     * All three tables are written together. If one view type is registered at two positions,
     * postionMaps keeps both positions, while typeMaps and typePositionMaps keep only the last
     * call.
     */
    protected void register(int viewType, HolderInfo holderInfo, int position) {
        typeMaps.put(viewType, holderInfo);
        postionMaps.put(position, viewType);
        typePositionMaps.put(viewType, position);
    }

    public AbsWeatherListAdapterManager(String countryCode) {
        this.countryCode = countryCode;
        typeMaps = new SparseArray<>();
        postionMaps = new SparseArray<>();
        typePositionMaps = new SparseArray<>();
        // registerHolderClass runs inside this constructor, before any subclass field
        // initializers, so an override cannot rely on the subclass's own fields yet. countryCode
        // is already set at this point for userIsCountry.
        registerHolderClass();
    }
    public AbsWeatherListAdapterManager() {
       this(null);
    }

    private void clear() {
        typeMaps.clear();
        postionMaps.clear();
        typePositionMaps.clear();
    }


    /**
     * Returns true only when a non-null code differs from the current one, and then the tables are
     * emptied and registered again. A null or equal code changes nothing and returns false.
     */
    public boolean setCountryCode(String countryCode) {
        boolean updated = false;
        if (countryCode != null && !countryCode.equals(this.countryCode)) {
            this.countryCode = countryCode;
            this.clear();
            registerHolderClass();
            updated = true;
        }
        return updated;
    }

    /**
     * Empties the tables but keeps countryCode, so a later setCountryCode with the same code
     * returns false and leaves the tables empty.
     */
    public void destory() {
        typeMaps.clear();
        postionMaps.clear();
        typePositionMaps.clear();
    }

    /**
     * Compares without regard to case against the locale's country, so a countryCode of "us"
     * matches Locale.US. A null locale or a null countryCode gives false.
     */
    protected boolean userIsCountry(Locale country) {
        boolean iscountry = false;
        if (country == null || countryCode == null) {
            iscountry = false;
        } else {
            iscountry = countryCode.equalsIgnoreCase(country.getCountry());
        }
        return iscountry;
    }

    protected abstract void registerHolderClass();

    /**
     * Builds a holder by reflection. The registered class needs a public constructor taking one
     * View, and the row is inflated against parent without attaching to it. An unregistered
     * viewType or any reflection failure is printed and returns null.
     */
    public AbsWeatherItemHolder facotryHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        try {
            HolderInfo holderInfo = typeMaps.get(viewType);
            Constructor<? extends AbsWeatherItemHolder> holderConstructor = typeMaps.get(viewType).aClass.getConstructor(new Class[]{View.class});
            View itemView = layoutInflater.inflate(holderInfo.layoutId, parent, false);
            AbsWeatherItemHolder result = holderConstructor.newInstance(itemView);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getItemCount() {
        return postionMaps.size();
    }

    /**
     * Scans the view types stored in the position table, so a type counts as present only if at
     * least one position was registered for it.
     */
    public boolean isContainHolder(int viewType) {
        return postionMaps.indexOfValue(viewType) >= 0;
    }

    /**
     * viewType must be registered: for an unknown type get returns null, and unboxing that null
     * throws a NullPointerException.
     */
    public int getItemPosition(int viewType) {
        return typePositionMaps.get(viewType);
    }

    /**
     * The position must be registered for the same reason. A registered type below zero comes back
     * as RESIDUAL_POSITION (-20).
     */
    public int getViewTypeByPosition(int position) {
        int viewType = postionMaps.get(position);
        return viewType < 0 ? RESIDUAL_POSITION : viewType;
    }


    protected static class HolderInfo {
        Class<? extends AbsWeatherItemHolder> aClass;
        @LayoutRes
        int layoutId;

        public HolderInfo(Class<? extends AbsWeatherItemHolder> aClass, @LayoutRes int layoutId) {
            this.aClass = aClass;
            this.layoutId = layoutId;
        }


    }
}
