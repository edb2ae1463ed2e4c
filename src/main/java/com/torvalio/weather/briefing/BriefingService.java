/*
 * Fetches the weather for the briefing location and opens WeatherBriefingActivity with it,
 * retrying every 30 minutes until a briefing is shown. Each intent carries one of three actions:
 * show starts a fresh attempt, next-retry comes from the retry alarm, and cancel-schedule clears
 * that alarm. The briefingShown flag, shared by the intent handler and the subscriber in
 * showBriefing, decides whether a retry is still needed; a successful load sets it, cancels the
 * retry alarm and stops the service. When the briefing setting is off, the show and next-retry
 * actions tear down the whole schedule instead.
 */
package com.torvalio.weather.briefing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.torvalio.weather.api.CacheState;
import com.torvalio.weather.api.WeatherRepository;
import com.torvalio.weather.api.model.WeatherPager;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.apiv2.model.WeatherDataSet;
import com.torvalio.weather.apiv2.proxy.WeatherDailyModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.torvalio.weather.apiv2.proxy.WeatherModelProxy;
import com.torvalio.weather.base.BaseService;
import com.torvalio.weather.base.utils.Analytics;
import com.torvalio.weather.base.utils.NetworkUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.view.acitivity.WeatherBriefingActivity;

import rx.Observable;
import rx.Observer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.rxutil.SchedulerTransformers;

public class BriefingService extends BaseService {

  private static final String ACTION_PREFIX = "com.torvalio.weather.briefing.action.";
  public static final String ACTION_SHOW_BRIEFING = ACTION_PREFIX + "ACTION_SHOW_BRIEFING";
  public static final String ACTION_NEXT_RETRY = ACTION_PREFIX + "ACTION_NEXT_RETRY";
  public static final String ACTION_CANCEL_SCHEDULE = ACTION_PREFIX + "ACTION_CANCEL_SCHEDULE";
  private static final long repeatInterval = TimeUnit.MINUTES.toMillis(30);

  /**
   * Lives only as long as this service instance: a newly created service starts at false, so a
   * retry delivered to a new instance tries again.
   */
  private boolean briefingShown = false;

  @Override public void onCreate() {
    super.onCreate();
  }

  @Override protected void injectComponent() {
    getServiceComponent().inject(this);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    handleIntent(intent);
    return super.onStartCommand(intent, flags, startId);
  }

  private void handleIntent(Intent intent) {
    // Logged on every start command, before the null and action checks.
    Analytics.logEvent("每日天气简报用户数");
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    if (action == null) return;

    switch (action) {
      case ACTION_SHOW_BRIEFING:
        if (BriefingScheduler.isEnabled()) {
          // A new daily attempt clears any success recorded earlier in this instance.
          briefingShown = false;
          showBriefing();
        } else {
          // Goes back through BriefingScheduler, which also sends ACTION_CANCEL_SCHEDULE to this
          // service to clear the retry alarm.
          BriefingScheduler.cancelBriefing(BriefingService.this);
        }
        break;

      case ACTION_NEXT_RETRY:
        final boolean enabled = BriefingScheduler.isEnabled();

        if (enabled) {
          if (briefingShown) {
            cancelRetryAlarm();
          } else {
            // Pushes the retry alarm 30 minutes out before trying, so a failed attempt still has a
            // retry pending.
            scheduleRetry();
            showBriefing();
          }
        } else {
          BriefingScheduler.cancelBriefing(BriefingService.this);
        }
        break;

      case ACTION_CANCEL_SCHEDULE:
        cancelRetryAlarm();
        break;
      default:
    }
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  private void showBriefing() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      scheduleRetry();
      return;
    }

    // Pager to weather set: the per-location data set is tried first; loadCombinedSet(pager) is
    // built for each pager but subscribed to only when loadWeatherSet completes without an item.
    loadPager().flatMap(
        pager -> loadWeatherSet(pager)
            .switchIfEmpty(loadCombinedSet(pager))
            .map(new CityNameApplier(pager)))
        .compose(SchedulerTransformers.ioToMain())
        .subscribe(new Observer<WeatherSetModel>() {
          @Override public void onCompleted() {
            // Completion with no briefing shown (no pager, empty loads, or only a null model)
            // means try again later; after a successful onNext the flag is already true and
            // nothing is scheduled.
            if (!briefingShown) {
              scheduleRetry();
            }
          }

          @Override public void onError(Throwable e) {
            scheduleRetry();
          }

          @Override public void onNext(WeatherSetModel weatherSetModel) {
            if (weatherSetModel != null) {
              WeatherBriefingActivity.start(BriefingService.this, weatherSetModel);
              briefingShown = true;
              // This also stops the service, ending the retry cycle until the next daily trigger.
              cancelRetryAlarm();
            }
          }
        })
    ;
  }

  private Observable<WeatherSetModel> loadWeatherSet(WeatherPager pager) {
    if (pager == null) {
      return Observable.empty();
    }

    Observable<WeatherDataSet> dataSetObservable;
    if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
      dataSetObservable =
          weatherRepository.getDataSet(pager.getLat(), pager.getLon(), (CacheState) null)
              .filter(dataSet -> dataSet != null);
    } else {
      dataSetObservable =
          weatherRepository.getDataSetForCity(pager.getCity(), pager.getLat(), pager.getLon(), null)
              .filter(dataSet -> dataSet != null);
    }
    // Null data sets were filtered out above, so each one reaching here is split into current,
    // hourly and daily models by the three proxies; if only nulls arrive, the stream completes
    // empty and the combined fallback runs.
    return dataSetObservable.map(dataSet -> {
      WeatherSetModel weatherSet = new WeatherSetModel();
      weatherSet.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
      weatherSet.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
      weatherSet.setDailyModel(WeatherDailyModelProxy.getInstance(dataSet));
      return weatherSet;
    });
  }

  private Observable<WeatherSetModel> loadCombinedSet(WeatherPager pager) {
    if (pager == null) {
      return Observable.empty();
    }

    if (pager.getType() == WeatherPager.TYPE_USER_LOCATION) {
      // zip emits only once all three forecasts have emitted; an error in any one fails the whole
      // attempt and leads to a retry.
      return Observable.zip(
          weatherRepository.getWeatherForecast(pager.getLat(), pager.getLon(), (CacheState) null),
          weatherRepository.getHoursForecast(pager.getLat(), pager.getLon(), null),
          weatherRepository.getDailyForecast(pager.getLat(), pager.getLon(), (CacheState) null),
          (weatherModel, hourly, daily) -> {
            WeatherSetModel weatherSet = new WeatherSetModel();
            weatherSet.setWeatherModel(weatherModel);
            weatherSet.setHoursModel(hourly);
            weatherSet.setDailyModel(daily);
            return weatherSet;
          });
    } else {
      return Observable.zip(
          weatherRepository.getWeatherForecastForCity(pager.getCity(), pager.getCountry(),
              pager.getLat(), pager.getLon(), null),
          weatherRepository.getHoursForecastForCity(pager.getCity(), pager.getCountry(),
              pager.getLat(), pager.getLon(), null),
          weatherRepository.getDailyForecastForCity(pager.getCity(), pager.getCountry(),
              pager.getLat(), pager.getLon(), null), (weatherModel, hourly, daily) -> {
            WeatherSetModel weatherSet = new WeatherSetModel();
            weatherSet.setWeatherModel(weatherModel);
            weatherSet.setHoursModel(hourly);
            weatherSet.setDailyModel(daily);
            return weatherSet;
          });
    }
  }

  private Observable<WeatherPager> loadPager() {
    // Mode 1 uses the stored current city; if that returns null the mode is reset to 0 and the
    // device-location path below is used.
    if (Settings2.getLocationMode() == 1) {
      WeatherPager pager = weatherRepository.saveCurrentCity();
      if (pager != null) {
        return Observable.just(pager);
      } else {
        Settings2.setLocationMode(0);
      }
    }

    // Location errors are swallowed into an empty result so the current pager is used instead;
    // getCurrentPager() is called while the chain is built, not only when it is needed.
    return weatherRepository.requestLocation(this)
        .map(WeatherPager::new)
        .onErrorResumeNext(Observable.empty())
        .switchIfEmpty(weatherRepository.getCurrentPager());
  }

  private void scheduleRetry() {
    try {
      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

      // This PendingIntent (request code 0, this class, ACTION_NEXT_RETRY) must match the one in
      // cancelRetryAlarm for cancel to find it; its action keeps it apart from the legacy daily
      // alarm, which uses ACTION_SHOW_BRIEFING.
      final PendingIntent retryIntent = PendingIntent.getService(this, 0,
          new Intent(this, BriefingService.class).setAction(ACTION_NEXT_RETRY),
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      alarmManager.cancel(retryIntent);

      // Inexact, so the system may batch it: retries come roughly every 30 minutes and keep coming
      // until cancelRetryAlarm runs.
      alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime() + repeatInterval, repeatInterval, retryIntent);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  private void cancelRetryAlarm() {
    try {
      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

      final PendingIntent retryIntent = PendingIntent.getService(this, 0,
          new Intent(this, BriefingService.class).setAction(ACTION_NEXT_RETRY),
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      alarmManager.cancel(retryIntent);
      // Ends the service after a shown briefing, a cancel-schedule intent, or a retry that finds
      // the briefing already shown.
      stopSelf();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public static void startWithAction(Context context, String action) {
    try {
      // Started on every API level: from API 26 the daily job (BriefingJobService) calls this.
      Intent i = new Intent(context, BriefingService.class);
      i.setAction(action);
      // Any exception from startService is swallowed, so callers get no sign that the action was
      // not delivered.
      context.startService(i);
    } catch (Exception ignored) {
    }
  }

  /**
   * Assigned by BriefingServiceInjector, which needs package access to it.
   */
  @Inject WeatherRepository weatherRepository;
}
