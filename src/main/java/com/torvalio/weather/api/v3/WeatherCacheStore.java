/*
 * Persists models as Gson JSON strings in a two-tier store: a size-limited LRU disk cache first,
 * with PrefsUtils as the fallback when the disk cache is unavailable or a disk write fails. Most
 * save methods go through storeModel, which stamps createTime before serializing. Getters go
 * through loadModel, which parses the JSON and marks the result as read from cache. All model
 * types share one key space, so two types saved under the same key overwrite each other, and every
 * remove method deletes the key from both tiers whatever its type. Lists that are not per-location
 * use fixed keys.
 */
package com.torvalio.weather.api.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.torvalio.weather.base.utils.PrefsUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class WeatherCacheStore implements WeatherStorage {

	/**
	 * Holds only the application context, which lives as long as the process, so the static
	 * singleton does not pin an activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static volatile WeatherCacheStore instance;
	private Context context;
	/**
	 * Default Gson skips transient fields, so isFromNetwork is never written and loadModel sets it
	 * after parsing; createTime is serialized and survives a reload.
	 */
	private Gson gson = new GsonBuilder().create();
	private StringStore cache;

	private WeatherCacheStore(@NonNull Context context) {
		// Converting to the application context keeps the singleton from holding whatever
		// shorter-lived context was passed in.
		this.context = context.getApplicationContext();
		this.cache = new TieredCache(this.context);
	}

	/**
	 * The context argument is used only by the first call, which creates the instance; later calls
	 * ignore it.
	 */
	public static WeatherCacheStore getInstance(Context context) {
		if (instance == null) {
			synchronized (WeatherCacheStore.class) {
				if (instance == null) {
					instance = new WeatherCacheStore(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void removeWeatherDaily(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public WeatherDailyModel getWeatherDaily(@NonNull String key) {
		return loadModel(key, WeatherDailyModel.class);
	}

	@Override
	public SkiPark getSkiPark(@NonNull String key) {
		return loadModel(key, SkiPark.class);
	}

	@Override
	public AirPortInfo getAirPortInfo(@NonNull String key) {
		return loadModel(key, AirPortInfo.class);
	}

	@Override
	public AqiModel getAqi(@NonNull String key) {
		return loadModel(key, AqiModel.class);
	}

	@Override
	public TimeZoneModel getTimeZone(@NonNull String key) {
		return loadModel(key, TimeZoneModel.class);
	}

	@Override
	public WeatherHoursModel getWeatherHours(@NonNull String key) {
		return loadModel(key, WeatherHoursModel.class);
	}

	@Override
	public UvIndexModel getUvIndex(@NonNull String key) {
		return loadModel(key, UvIndexModel.class);
	}

	@Override
	public void removeLocation(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public void removeSystemWallpaper(@NonNull String cityKey) {
		cache.remove(cityKey);
	}

	@Override
	public WeatherReportModel getWeatherReport(@NonNull String key) {
		return loadModel(key, WeatherReportModel.class);
	}

	@Override
	public TyphooneAlert getTyphoonAlert(@NonNull String key) {
		return loadModel(key, TyphooneAlert.class);
	}

	@Override
	public SakuraInfo getSakuraInfo(@NonNull String key) {
		return loadModel(key, SakuraInfo.class);
	}

	@Override
	public WeatherDataSet getWeatherDataSet(@NonNull String key) {
		return loadModel(key, WeatherDataSet.class);
	}

	@Override
	public HoroscopeModel getHoroscope(@NonNull String key) {
		return loadModel(key, HoroscopeModel.class);
	}

	@Override
	public SkModelList getSkModelList(@NonNull String key) {
		return loadModel(key, SkModelList.class);
	}

	@Override
	public void removeAqi(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public AirPostList getAirPostList(@NonNull String key) {
		return loadModel(key, AirPostList.class);
	}

	@Override
	public WeatherModel getWeather(@NonNull String locKey) {
		return loadModel(locKey, WeatherModel.class);
	}

	@Override
	public void removeWeatherHours(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public LocationModel getLocation(@NonNull String key) {
		return loadModel(key, LocationModel.class);
	}

	@Override
	public void removeWeather(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public WidgetsList getWidgets(@NonNull String key) {
		return loadModel(key, WidgetsList.class);
	}

	@Override
	public void removeTsunamiAlert(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public TsunamiAlert getTsunamiAlert(@NonNull String key) {
		return loadModel(key, TsunamiAlert.class);
	}

	@Override
	public String getCachedString(@NonNull String key) {
		// Returns the raw stored string, which may be JSON written by any save method under this
		// key.
		return cache.get(key);
	}

	@Override
	public void removeUvIndex(@NonNull String key) {
		cache.remove(key);
	}

	@Override
	public WidgetCategoryList getWidgetCategories() {
		// Fixed key, matching the one saveWidgetCategories writes.
		return loadModel("key_widget_category_list", WidgetCategoryList.class);
	}

	@Override
	public SystemWallpaperList getSystemWallpapers() {
		// Reads the list that saveSystemWallpapers writes under this fixed key, whatever key that
		// save was given.
		return loadModel("key_system_wallpaper_list", SystemWallpaperList.class);
	}

	@Override
	public void saveWeather(@NonNull String locKey, @NonNull WeatherModel model) {
		// Serializes directly instead of through storeModel, so createTime is not restamped and
		// the stored JSON keeps the model's existing creation time; serialization errors are not
		// caught here.
		String temp = gson.toJson(model);
		cache.put(locKey, temp);
	}

	@Override
	public void saveWeatherHours(@NonNull String key, @NonNull WeatherHoursModel model) {
		storeModel(key, model);
	}

	@Override
	public void saveWeatherDaily(@NonNull String key, @NonNull WeatherDailyModel model) {
		storeModel(key, model);
	}

	@Override
	public void saveUvIndex(@NonNull String key, @NonNull UvIndexModel model) {
		storeModel(key, model);
	}

	@Override
	public void saveTimeZone(@NonNull String key, @NonNull TimeZoneModel model) {
		// Time zones without an id are skipped, leaving any earlier stored value for the key in
		// place.
		if (model != null && !TextUtils.isEmpty(model.getTimezoneId())) {
			storeModel(key, model);
		}
	}

	@Override
	public void saveAqi(@NonNull String key, @NonNull AqiModel model) {
		storeModel(key, model);
	}

	@Override
	public void saveString(@NonNull String key, @NonNull String value) {
		// Empty strings are not stored, which matches loadModel treating an empty string as a
		// miss.
		if (!TextUtils.isEmpty(value)) {
			cache.put(key, value);
		}
	}

	@Override
	public void saveWeatherDataSet(@NonNull String key, @NonNull WeatherDataSet dataSet) {
		storeModel(key, dataSet);
	}

	@Override
	public void saveConstellations(List<ConstellationModel> models) {
		if (models != null && !models.isEmpty()) {
			// The list is wrapped into a ConstellationList so it serializes as one CacheableModel;
			// a null or empty list leaves the stored one unchanged.
			storeModel("constellation_list", ConstellationList.wrap(models));
		}
	}

	@Override
	public void saveWidgetCategories(WidgetCategoryList list) {
		try {
			// The list is stored only when isVaild passes, and the try also catches any exception
			// thrown by that check.
			if (list != null && list.isVaild()) {
				storeModel("key_widget_category_list", list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveWidgets(@NonNull String key, WidgetsList list) {
		if (list != null && list.isVaild()) {
			storeModel(key, list);
		}
	}

	@Override
	public void saveSystemWallpapers(String key, List<SystemWallpaperModel> items) {
		if (items != null && !items.isEmpty()) {
			// The key parameter is not used; all wallpapers go under one fixed key.
			storeModel("key_system_wallpaper_list", SystemWallpaperList.wrap(items));
		}
	}

	@Override
	public void saveHoroscope(@NonNull String key, @NonNull HoroscopeModel model) {
		storeModel(key, model);
	}

	@Override
	public SakuraPark getSakuraPark(@NonNull String key) {
		return loadModel(key, SakuraPark.class);
	}

	@Override
	public ConstellationList getConstellations() {
		return loadModel("constellation_list", ConstellationList.class);
	}

	@Override
	public void saveWeatherReport(@NonNull String key, @NonNull WeatherReportModel model) {
		storeModel(key, model);
	}

	@Override
	public void saveAirPostList(@NonNull String key, @NonNull AirPostList list) {
		storeModel(key, list);
	}

	@Override
	public void saveAirPortInfo(@NonNull String key, @NonNull AirPortInfo info) {
		storeModel(key, info);
	}

	@Override
	public void saveSkModelList(@NonNull String key, @NonNull SkModelList list) {
		storeModel(key, list);
	}

	@Override
	public void saveSkiPark(@NonNull String key, @NonNull SkiPark skiPark) {
		storeModel(key, skiPark);
	}

	@Override
	public void saveSakuraPark(@NonNull String key, @NonNull SakuraPark park) {
		storeModel(key, park);
	}

	@Override
	public void saveTyphoonAlert(@NonNull String key, @NonNull TyphooneAlert alert) {
		storeModel(key, alert);
	}

	@Override
	public void saveTsunamiAlert(@NonNull String key, @NonNull TsunamiAlert alert) {
		storeModel(key, alert);
	}

	@Override
	public void saveSakuraInfo(@NonNull String key, @NonNull SakuraInfo info) {
		storeModel(key, info);
	}

	@Override
	public void saveLocation(@NonNull String key, @NonNull LocationModel model) {
		storeModel(key, model);
	}

	/**
	 * A missing or empty string gives null. Otherwise the parsed model is flagged as not from the
	 * network, so isExpire compares its persisted createTime with now. Example with the default
	 * 900000 ms: stored at t and loaded at t + 10 minutes, the elapsed 600000 ms is within the
	 * window, so it is not expired.
	 */
	private <T extends CacheableModel> T loadModel(String key, Class<T> clazz) {
		String temp = cache.get(key);
		if (!TextUtils.isEmpty(temp)) {
			T model = gson.fromJson(temp, clazz);
			model.setFromNetwork(false);
			return model;
		}
		return null;
	}

	private <T extends CacheableModel> void storeModel(String key, T model) {
		try {
			if (model != null) {
				// Stamping before toJson puts the save time into the JSON that loadModel later
				// restores.
				model.setCreateTime(System.currentTimeMillis());
				String value = gson.toJson(model);
				cache.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Minimal string key-value contract shared by both tiers and the tiered wrapper; put reports
	 * whether the value was stored.
	 */
	private interface StringStore {

		String get(@NonNull String key);

		boolean put(@NonNull String key, @NonNull String value);

		void remove(@NonNull String key);

	}

	private static class DiskStore implements StringStore {

		final com.nostra13.universalimageloader.cache.disc.DiskCache diskCache;
		final Context context;

		private DiskStore(@NonNull Context context) throws  Exception {
			this.context = context;
			this.diskCache = createCache();
		}

		private com.nostra13.universalimageloader.cache.disc.DiskCache createCache() throws Exception {
			File cacheDir = getCacheDir(context);
			File reserveCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context);
			// LRU disk cache with MD5-hashed file names, capped at 50 * 1024 * 1024 = 52428800
			// bytes and 200 files; the individual cache directory is passed as the reserve
			// location.
			return new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(reserveCacheDir, cacheDir, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 50 * 1024 * 1024, 200);
		}

		@Override
		public String get(@NonNull String key) {
			File file = diskCache.get(key);
			if (file != null && file.exists()) {
				return readFile(file);
			}
			return null;
		}

		@Override
		public void remove(String key) {
			diskCache.remove(key);
		}

		@Override
		public boolean put(@NonNull String key, @NonNull String value) {
			try {
				// A false result, an exception or an OutOfMemoryError all yield false, which makes
				// TieredCache write to the fallback instead.
				return diskCache.save(key, toStream(value), null);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			return false;
		}

		private InputStream toStream(@NonNull String value) {
			try {
				// Encodes as UTF-8; readFile decodes with the platform default charset, which on
				// Android is UTF-8.
				return new ByteArrayInputStream(value.getBytes("UTF-8"));
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			return null;
		}

		private static File getCacheDir(@NonNull Context context) {
			final File baseDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, false);
			final File resultDir = new File(baseDir, "foto-weather");
			// Uses a foto-weather subdirectory of the cache directory when it exists or can be
			// created, and otherwise the base cache directory itself.
			return (resultDir.exists() || resultDir.mkdir()) ? resultDir : baseDir;
		}

		private String readFile(File file) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			FileInputStream fileIn = null;
			try {
				fileIn = new FileInputStream(file);
				byte[] buffer = new byte[4 * 1024];
				int len = 0;
				// Copies the file in 4 KB chunks until read returns -1 at end of file.
				while ((len = fileIn.read(buffer)) > 0) {
					outputStream.write(buffer, 0, len);
				}
				return outputStream.toString();
			} catch (Exception e) {
			} finally {
				closeQuietly(fileIn);
				closeQuietly(outputStream);
			}
			// Any read error returns null, which TieredCache treats as a miss before it consults
			// the fallback.
			return null;
		}

		private static void closeQuietly(Closeable closeable) {
			try {
				if (closeable != null)
					closeable.close();
			} catch (Exception e) {
			}
		}

	}

	private static class PrefsStore implements StringStore {

		final Context context;

		private PrefsStore(Context context) {
			this.context = context;
		}

		@Override
		public String get(@NonNull final String key) {
			// A missing key yields null through the default argument.
			return PrefsUtils.getString(context, key, null);
		}

		@Override
		public void remove(@NonNull final String key) {
			PrefsUtils.remove(context, key);
		}

		@Override
		public boolean put(@NonNull String key, @NonNull String value) {
			// Only OutOfMemoryError is caught here; other exceptions from PrefsUtils propagate to
			// the caller.
			try {
				PrefsUtils.putString(context, key, value);
				return true;
			} catch (OutOfMemoryError e) {
			}
			return false;
		}

	}

	private static class TieredCache implements StringStore {

		StringStore fallback;
		StringStore primary;

		private TieredCache(final Context context) {
			try {
				// If the disk cache cannot be created, primary stays null and every operation uses
				// the fallback alone.
				primary = new DiskStore(context);
			} catch (Exception e) {
			}
			fallback = new PrefsStore(context);
		}

		@Override
		public String get(@NonNull final String key) {
			if (primary != null) {
				String value = primary.get(key);
				// A null or empty disk value counts as a miss, so the fallback is read.
				if (value != null && !value.equals("")) {
					return value;
				}
			}
			return fallback.get(key);
		}

		@Override
		public void remove(@NonNull String key) {
			if (primary != null) {
				primary.remove(key);
			}
			// Both tiers are cleared, because a value may have been written to either one
			// depending on whether the disk write succeeded.
			fallback.remove(key);
		}

		@Override
		public boolean put(@NonNull final String key, @NonNull String value) {
			// Short-circuits: the fallback is written only when there is no disk cache or the disk
			// save returned false, so a successful put lives in one tier.
			return (primary != null && primary.put(key, value)) || fallback.put(key, value);
		}

	}

}
