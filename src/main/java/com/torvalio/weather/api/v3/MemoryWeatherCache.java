/*
 * Keeps models in process memory, with one SimpleArrayMap per model type, keyed by caller-chosen
 * strings. Each save wraps the model in a WeakReference through toWeakReference, which also stamps
 * its createTime. Each getter goes through getCached, which dereferences the entry and marks the
 * model as read from cache, so CacheableModel.isExpire can start aging it. Because only weak
 * references are held, the garbage collector may drop a model once no other code holds it, and a
 * lookup then returns null just as for a missing key. Saves, removes and getCached all synchronize
 * on the singleton, so map access is serialized.
 */
package com.torvalio.weather.api.v3;

import androidx.collection.SimpleArrayMap;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torvalio.weather.api.model.AirPortInfo;
import com.torvalio.weather.api.model.AirPostList;
import com.torvalio.weather.api.model.AqiModel;
import com.torvalio.weather.api.model.ConstellationList;
import com.torvalio.weather.api.model.ConstellationModel;
import com.torvalio.weather.api.model.HoroscopeModel;
import com.torvalio.weather.api.model.SakuraInfo;
import com.torvalio.weather.api.model.SakuraPark;
import com.torvalio.weather.api.model.SkModelList;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.SystemWallpaperList;
import com.torvalio.weather.api.model.SystemWallpaperModel;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.api.model.TsunamiAlert;
import com.torvalio.weather.api.model.TyphooneAlert;
import com.torvalio.weather.api.model.UvIndexModel;
import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherReportModel;
import com.torvalio.weather.api.model.WidgetCategoryList;
import com.torvalio.weather.api.model.WidgetsList;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv3.model.location.LocationModel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory implementation of WeatherStorage; nothing stored here survives a process restart.
 */
public class MemoryWeatherCache implements WeatherStorage {

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile MemoryWeatherCache instance;
	/**
	 * Each map holds one model type and keys are independent across maps, so the same key may
	 * appear in several maps.
	 */
	private SimpleArrayMap<String, Reference<AirPostList>> airPostMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<AirPortInfo>> airPortMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<SkModelList>> skModelMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WeatherReportModel>> reportMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<HoroscopeModel>> horoscopeMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WeatherDataSet>> dataSetMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<SkiPark>> skiParkMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<SakuraPark>> sakuraParkMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WeatherModel>> weatherModels = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WeatherHoursModel>> weatherHoursMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WeatherDailyModel>> dailyMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<UvIndexModel>> uvIndexMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<AqiModel>> aqiMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<TimeZoneModel>> timeZoneMap = new SimpleArrayMap<>();
	private SimpleArrayMap<String, Reference<WidgetCategoryList>> widgetCategoryMap = new SimpleArrayMap<>();

	private MemoryWeatherCache() {
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from creating two caches.
	 */
	public static MemoryWeatherCache getInstance() {
		if (instance == null) {
			synchronized (MemoryWeatherCache.class) {
				if (instance == null) {
					instance = new MemoryWeatherCache();
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized void removeWeatherDaily(@NonNull String key) {
		// Dropping the entry leaves the model itself alive for any code that still holds it.
		dailyMap.remove(key);
	}

	@Override
	public WeatherDailyModel getWeatherDaily(@NonNull String key) {
		// Delegates to getCached, which takes the instance lock, so this getter needs no
		// synchronized modifier of its own.
		return getCached(dailyMap, key);
	}

	@Override
	public synchronized void saveWeather(@NonNull String locKey, @NonNull WeatherModel weatherModel) {
		// A null model is ignored, leaving any earlier entry for locKey in place.
		if (weatherModel != null) {
			// put replaces an existing entry for the same key, so the last save wins.
			weatherModels.put(locKey, toWeakReference(weatherModel));
		}
	}

	@Override
	public SkiPark getSkiPark(@NonNull String key) {
		return getCached(skiParkMap, key);
	}

	@Override
	public AirPortInfo getAirPortInfo(@NonNull String key) {
		return getCached(airPortMap, key);
	}

	@Override
	public TimeZoneModel getTimeZone(@NonNull String key) {
		return getCached(timeZoneMap, key);
	}

	@Override
	public WeatherHoursModel getWeatherHours(@NonNull String key) {
		return getCached(weatherHoursMap, key);
	}

	@Override
	public UvIndexModel getUvIndex(@NonNull String key) {
		return getCached(uvIndexMap, key);
	}

	@Override
	public void removeLocation(@NonNull String key) {

	}

	@Override
	public void removeSystemWallpaper(@NonNull String key) {
	}

	@Override
	public WeatherReportModel getWeatherReport(@NonNull String key) {
		return getCached(reportMap, key);
	}

	@Override
	public TyphooneAlert getTyphoonAlert(@NonNull String key) {
		return null;
	}

	@Override
	public SakuraInfo getSakuraInfo(@NonNull String key) {
		return null;
	}

	@Override
	public LocationModel getLocation(@NonNull String key) {
		return null;
	}

	@Override
	public WeatherDataSet getWeatherDataSet(@NonNull String key) {
		return getCached(dataSetMap, key);
	}

	@Override
	public HoroscopeModel getHoroscope(@NonNull String key) {
		return getCached(horoscopeMap, key);
	}

	@Override
	public SkModelList getSkModelList(@NonNull String key) {
		return getCached(skModelMap, key);
	}

	@Override
	public synchronized void removeAqi(@NonNull String key) {
		aqiMap.remove(key);
	}

	@Override
	public AirPostList getAirPostList(@NonNull String key) {
		return getCached(airPostMap, key);
	}

	@Override
	public WeatherModel getWeather(@NonNull String key) {
		return getCached(weatherModels, key);
	}

	@Override
	public synchronized void removeWeatherHours(@NonNull String key) {
		weatherHoursMap.remove(key);
	}

	@Override
	public synchronized void removeWeather(@NonNull String key) {
		weatherModels.remove(key);
	}

	@Override
	public WidgetsList getWidgets(@NonNull String key) {
		return null;
	}

	@Override
	public void removeTsunamiAlert(@NonNull String key) {
	}

	@Override
	public TsunamiAlert getTsunamiAlert(@NonNull String key) {
		return null;
	}

	@Override
	public String getCachedString(@NonNull String key) {
		return null;
	}

	@Override
	public ConstellationList getConstellations() {
		return null;
	}

	@Override
	public WidgetCategoryList getWidgetCategories() {
		return null;
	}

	@Override
	public SystemWallpaperList getSystemWallpapers() {
		return null;
	}

	@Override
	public synchronized void removeUvIndex(@NonNull String model) {
		uvIndexMap.remove(model);
	}

	@Override
	public synchronized void saveWeatherHours(@NonNull String key, @NonNull WeatherHoursModel model) {
		if (model != null) {
			weatherHoursMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public synchronized void saveWeatherDaily(@NonNull String key, @NonNull WeatherDailyModel model) {
		if (model != null) {
			dailyMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public synchronized void saveUvIndex(@NonNull String key, @NonNull UvIndexModel model) {
		if (model != null) {
			uvIndexMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public synchronized void saveTimeZone(@NonNull String key, @NonNull TimeZoneModel model) {
		// Time zones without an id are not cached, so a later getTimeZone keeps returning the
		// previous entry for that key, or null.
		if (model != null && !TextUtils.isEmpty(model.getTimezoneId())) {
			timeZoneMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public synchronized void saveAqi(@NonNull String key, @NonNull AqiModel model) {
		if (model != null) {
			aqiMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public AqiModel getAqi(@NonNull String key) {
		return getCached(aqiMap, key);
	}

	@Override
	public void saveString(@NonNull String key, @NonNull String value) {
	}

	@Override
	public synchronized void saveWeatherDataSet(@NonNull String key, @NonNull WeatherDataSet dataSet) {
		// Overwrites any entry for key, and toWeakReference resets the data set's createTime to
		// now.
		dataSetMap.put(key, toWeakReference(dataSet));
	}

	@Override
	public void saveConstellations(List<ConstellationModel> models) {

	}

	@Override
	public void saveWidgetCategories(WidgetCategoryList list) {

	}

	@Override
	public synchronized void saveHoroscope(@NonNull String key, @NonNull HoroscopeModel model) {
		// Replaces any existing horoscope entry for key, and the model's createTime is reset to
		// now by toWeakReference.
		horoscopeMap.put(key, toWeakReference(model));
	}

	@Override
	public SakuraPark getSakuraPark(@NonNull String key) {
		return getCached(sakuraParkMap, key);
	}

	@Override
	public synchronized void saveWeatherReport(@NonNull String key, @NonNull WeatherReportModel model) {
		if (model != null) {
			reportMap.put(key, toWeakReference(model));
		}
	}

	@Override
	public void saveTsunamiAlert(@NonNull String key, TsunamiAlert alert) {

	}

	@Override
	public void saveTyphoonAlert(@NonNull String key, @NonNull TyphooneAlert alert) {

	}

	@Override
	public void saveSakuraInfo(@NonNull String key, @NonNull SakuraInfo info) {

	}

	@Override
	public synchronized void saveAirPostList(@NonNull String key, @NonNull AirPostList list) {
		if (list != null) {
			airPostMap.put(key, toWeakReference(list));
		}
	}

	@Override
	public synchronized void saveAirPortInfo(@NonNull String key, @NonNull AirPortInfo info) {
		if (info != null) {
			airPortMap.put(key, toWeakReference(info));
		}
	}

	@Override
	public void saveLocation(@NonNull String key, @NonNull LocationModel model) {

	}

	@Override
	public synchronized void saveSkModelList(@NonNull String key, @NonNull SkModelList list) {
		if (list != null) {
			skModelMap.put(key, toWeakReference(list));
		}
	}

	@Override
	public synchronized void saveSkiPark(@NonNull String key, @NonNull SkiPark skiPark) {
		if (skiPark != null) {
			skiParkMap.put(key, toWeakReference(skiPark));
		}
	}

	@Override
	public synchronized void saveSakuraPark(@NonNull String key, @NonNull SakuraPark park) {
		if (park != null) {
			sakuraParkMap.put(key, toWeakReference(park));
		}

	}

	@Override
	public void saveWidgets(@NonNull String key, WidgetsList items) {
	}

	@Override
	public void saveSystemWallpapers(String key, List<SystemWallpaperModel> items) {

	}

	/**
	 * Stamps createTime with the current time on every save, so a model saved again restarts its
	 * validity window; the map keeps only a weak reference, not the model itself.
	 */
	protected <T extends CacheableModel> Reference<T> toWeakReference(@NonNull T model) {
		model.setCreateTime(System.currentTimeMillis());
		return new WeakReference<T>(model);
	}

	/**
	 * Returns null when the entry is missing or its referent was collected; a cleared reference
	 * stays in the map until it is overwritten or removed. Setting fromNetwork to false mutates
	 * the shared instance, so every holder now sees isExpire compare against its createTime.
	 * Example with the default 900000 ms: saved at time t and read at t + 16 minutes, the elapsed
	 * 960000 ms exceeds 900000 ms, so isExpire is true.
	 */
	protected synchronized <T extends CacheableModel> T getCached(SimpleArrayMap<String, Reference<T>> map, @NonNull String key) {
		// A null map argument is treated as a miss.
		if (map != null) {
			Reference<T> reference = map.get(key);
			if (reference != null) {
				CacheableModel cacheableModel = reference.get();
				if (cacheableModel != null) {
					cacheableModel.setFromNetwork(false);
					// The cast is unchecked but holds, because each map only stores references of
					// its own T.
					return (T) cacheableModel;
				}
			}
		}
		return null;
	}

	private static class LruMap<K, V> extends LinkedHashMap<K, V> {

		private static final int MAX_ENTRIES = 3;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > MAX_ENTRIES;
		}
	}

}
