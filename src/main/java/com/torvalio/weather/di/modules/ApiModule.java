/*
 * Supplies the app's network stack to Dagger: fixed base URLs, converter and call-adapter
 * factories, two OkHttpClient layers and the Retrofit services built on them. A cached base_client
 * is wrapped by api_client, which adds HeaderInterceptor, and every Retrofit service uses
 * api_client together with its own named base URL and either the Gson or the Simple XML converter.
 * The four services are then combined into one WeatherRepository. The held application context
 * only locates the HTTP cache directory and is itself exposed as a binding.
 */
package com.torvalio.weather.di.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torvalio.weather.api.GeoLocationApi;
import com.torvalio.weather.api.HeaderInterceptor;
import com.torvalio.weather.api.WeatherApi;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.forecast.WeatherDataService;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@Module
public class ApiModule {

	/**
	 * 50 × 1024 × 1024 = 52,428,800 bytes, the maximum size of the disk cache built in
	 * baseClient().
	 */
	private static final int CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * HttpUrl.parse returns null for a malformed string, which the provider methods would pass on
     * and the generated factories reject with NullPointerException.
     */
    public static final HttpUrl OPEN_WEATHER_URL= HttpUrl.parse("https://api.openweathermap.org/");
    public static final HttpUrl LOCATION_URL = HttpUrl.parse("https://api.mylnikov.org/");
    /**
     * The path ends in a slash, as Retrofit's baseUrl requires, so relative endpoint paths resolve
     * beneath widget/htc2.
     */
    public static final HttpUrl AC_WEATHER_WIDGET_URL = HttpUrl.parse("https://accuwxturbo.accu-weather.com/widget/htc2/");
    public static final HttpUrl NEW_AC_WEATHER_URL = HttpUrl.parse("https://api.accuweather.com/");
    private final Context context;

    public ApiModule(Context context) {
        // Keeps the application context instead of the one passed in, so singletons receiving it
        // do not hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

	@Provides @Singleton
	Context applicationContext() {
        return context;
	}

    @Provides
    @Named("new_ac_weather_url")
    @Singleton
    HttpUrl newAcWeatherUrl() {
        return NEW_AC_WEATHER_URL;
    }

	@Provides
    @Named("open_weather_url")
    @Singleton
    HttpUrl openWeatherUrl() {
		return OPEN_WEATHER_URL;
	}

    @Provides
    @Named("ac_weather_url")
    @Singleton
    HttpUrl acWeatherUrl() {
        return AC_WEATHER_WIDGET_URL;
    }

    @Provides
    @Named("location_url")
    @Singleton
    HttpUrl locationUrl() {
        return LOCATION_URL;
    }

	@Provides
	@Singleton
	RxJavaCallAdapterFactory rxJavaCallAdapterFactory() {
		return RxJavaCallAdapterFactory.create();
	}

    @Provides
    @Singleton
    GsonConverterFactory gsonConverterFactory() {
        return GsonConverterFactory.create();
    }

	@Provides
	@Singleton
	SimpleXmlConverterFactory simpleXmlConverterFactory() {
		return SimpleXmlConverterFactory.create();
	}

	@Provides
	@Named("base_client")
	@Singleton
	OkHttpClient baseClient() {
        final String CACHE_DIRECTORY = "http";
        // Responses are cached in an "http" subdirectory of the app cache directory, where OkHttp
        // evicts entries once CACHE_SIZE is exceeded.
        final File cacheDir = new File(context.getCacheDir(), CACHE_DIRECTORY);
        final Cache cache = new Cache(cacheDir, CACHE_SIZE);

        // Only the cache is configured; other settings keep OkHttp defaults, which api_client
        // inherits through newBuilder().
        return new OkHttpClient.Builder()
                .cache(cache)
                .build();
	}

	@Provides
	@Named("api_client")
	@Singleton
	OkHttpClient apiClient(@Named("base_client") OkHttpClient baseClient,
            HeaderInterceptor headerInterceptor) {
		// Built from base_client through newClientBuilder, which adds headerInterceptor before the
		// final build().
		return newClientBuilder(baseClient, headerInterceptor).build();
	}

	@Provides
	@Singleton
    WeatherApi provideOpenWeatherApi(@Named("open_weather_url") HttpUrl baseUrl,
			@Named("api_client") OkHttpClient client,
			GsonConverterFactory converterFactory,
			RxJavaCallAdapterFactory callAdapterFactory) {
        // The Gson converter decodes JSON bodies and the RxJava adapter lets the interface's
        // methods return Rx types.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();

        return retrofit.create(WeatherApi.class);
	}

    @Provides
    @Singleton
    WeatherDataService provideAccuWeatherXmlApi(@Named("ac_weather_url")HttpUrl baseUrl,
                                        @Named("api_client")OkHttpClient client,
                                        SimpleXmlConverterFactory converterFactory,
                                        RxJavaCallAdapterFactory callAdapterFactory) {
        // Uses the Simple XML converter, so this service's responses are parsed as XML while the
        // other three use Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();

        return retrofit.create(WeatherDataService.class);
    }

    @Provides
    @Singleton
    com.torvalio.weather.apiv3.WeatherApi provideAccuWeatherV3Api(@Named("new_ac_weather_url") HttpUrl baseUrl,
                                            @Named("api_client")OkHttpClient client,
                                            GsonConverterFactory converterFactory,
                                            RxJavaCallAdapterFactory callAdapterFactory) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();

        return retrofit.create(com.torvalio.weather.apiv3.WeatherApi.class);
    }

    @Provides
    @Singleton
    GeoLocationApi provideLocationApi(@Named("location_url") HttpUrl baseUrl,
                                              @Named("api_client")OkHttpClient client,
                                              GsonConverterFactory converterFactory,
                                              RxJavaCallAdapterFactory callAdapterFactory) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();

        return retrofit.create(GeoLocationApi.class);
    }

    @Provides
    @Singleton
    WeatherRepository provideWeatherRepository(WeatherApi weatherApi,
                                               WeatherDataService acWeatherXmlApi,
                                               com.torvalio.weather.apiv3.WeatherApi acWeatherV3Api,
                                               GeoLocationApi geoLocationApi) {
        return new WeatherRepository(weatherApi, acWeatherXmlApi, acWeatherV3Api, geoLocationApi);
    }

    /**
     * Returns an unbuilt builder that copies baseClient's configuration, including its cache, with
     * headerInterceptor appended after any existing interceptors, so callers may add more before
     * build().
     */
    @NonNull
    static OkHttpClient.Builder newClientBuilder(OkHttpClient baseClient, HeaderInterceptor headerInterceptor) {
        return baseClient.newBuilder().addInterceptor(headerInterceptor);
    }
}
