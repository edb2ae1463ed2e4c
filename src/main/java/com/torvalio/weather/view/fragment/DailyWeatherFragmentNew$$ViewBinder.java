/*
 * Connects the fourteen view fields of DailyWeatherFragmentNew, seven for the day half and seven
 * for the night half, to views found in a source through the ButterKnife Finder, and later clears
 * them. bind looks up each id, casts the view to the field's type, stores it on the target and
 * returns an Unbinder. unbind nulls the same fields once.
 */
package com.torvalio.weather.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvalio.weather.R;

public class DailyWeatherFragmentNew$$ViewBinder<T extends DailyWeatherFragmentNew> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. If a required id is absent, findRequiredView throws,
    // no Unbinder is returned, and any fields already set stay set.
    DailyWeatherFragmentNew$$ViewBinder.DailyUnbinder unbinder = createUnbinder(target);
    // castView is given the id and field description again so that a view of the wrong type fails
    // with a message naming this field. The same pattern repeats for each following field.
    target.lottieWeatherDay = finder.castView(finder.<View>findRequiredView(source, R.id.lottie_weather_day, "field 'lottieWeatherDay'"), R.id.lottie_weather_day, "field 'lottieWeatherDay'");
    target.tvDayTemp = finder.castView(finder.<View>findRequiredView(source, R.id.tv_day_temp, "field 'tvDayTemp'"), R.id.tv_day_temp, "field 'tvDayTemp'");
    target.lyDayIcon = finder.castView(finder.<View>findRequiredView(source, R.id.ly_day_icon, "field 'lyDayIcon'"), R.id.ly_day_icon, "field 'lyDayIcon'");
    target.tvDayFeelTemp = finder.castView(finder.<View>findRequiredView(source, R.id.tv_day_feel_temp, "field 'tvDayFeelTemp'"), R.id.tv_day_feel_temp, "field 'tvDayFeelTemp'");
    target.tvDayWeatherDesc = finder.castView(finder.<View>findRequiredView(source, R.id.tv_day_weather_desc, "field 'tvDayWeatherDesc'"), R.id.tv_day_weather_desc, "field 'tvDayWeatherDesc'");
    target.lyDayHeader = finder.castView(finder.<View>findRequiredView(source, R.id.ly_day_header, "field 'lyDayHeader'"), R.id.ly_day_header, "field 'lyDayHeader'");
    target.recyclerViewDay = finder.castView(finder.<View>findRequiredView(source, R.id.recycler_view_day, "field 'recyclerViewDay'"), R.id.recycler_view_day, "field 'recyclerViewDay'");
    target.lottieWeatherNight = finder.castView(finder.<View>findRequiredView(source, R.id.lottie_weather_night, "field 'lottieWeatherNight'"), R.id.lottie_weather_night, "field 'lottieWeatherNight'");
    target.tvNightTemp = finder.castView(finder.<View>findRequiredView(source, R.id.tv_night_temp, "field 'tvNightTemp'"), R.id.tv_night_temp, "field 'tvNightTemp'");
    target.lyNightIcon = finder.castView(finder.<View>findRequiredView(source, R.id.ly_night_icon, "field 'lyNightIcon'"), R.id.ly_night_icon, "field 'lyNightIcon'");
    target.tvNightFeelTemp = finder.castView(finder.<View>findRequiredView(source, R.id.tv_night_feel_temp, "field 'tvNightFeelTemp'"), R.id.tv_night_feel_temp, "field 'tvNightFeelTemp'");
    target.tvNightWeatherDesc = finder.castView(finder.<View>findRequiredView(source, R.id.tv_night_weather_desc, "field 'tvNightWeatherDesc'"), R.id.tv_night_weather_desc, "field 'tvNightWeatherDesc'");
    target.lyNightHeader = finder.castView(finder.<View>findRequiredView(source, R.id.ly_night_header, "field 'lyNightHeader'"), R.id.ly_night_header, "field 'lyNightHeader'");
    target.recyclerViewNight = finder.castView(finder.<View>findRequiredView(source, R.id.recycler_view_night, "field 'recyclerViewNight'"), R.id.recycler_view_night, "field 'recyclerViewNight'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply its own unbinder whose clearFields also nulls
   * further fields.
   */
  protected DailyWeatherFragmentNew$$ViewBinder.DailyUnbinder<T> createUnbinder(T target) {
    return new DailyWeatherFragmentNew$$ViewBinder.DailyUnbinder<T>(target);
  }

  protected static class DailyUnbinder<T extends DailyWeatherFragmentNew> implements Unbinder {
    private T target;

    protected DailyUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference keeps this unbinder from holding the fragment alive after
      // unbinding.
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns. A view field added to bind needs a matching
     * line here.
     */
    protected void clearFields(T target) {
      target.lottieWeatherDay = null;
      target.tvDayTemp = null;
      target.lyDayIcon = null;
      target.tvDayFeelTemp = null;
      target.tvDayWeatherDesc = null;
      target.lyDayHeader = null;
      target.recyclerViewDay = null;
      target.lottieWeatherNight = null;
      target.tvNightTemp = null;
      target.lyNightIcon = null;
      target.tvNightFeelTemp = null;
      target.tvNightWeatherDesc = null;
      target.lyNightHeader = null;
      target.recyclerViewNight = null;
    }
  }
}
