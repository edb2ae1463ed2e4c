/*
 * Shows the wind section of a weather card. bindData builds one line from the model's wind
 * direction, speed text and wind level, dims the fixed labels in that line, and sets it on
 * tvWindStr. The speed text follows the unit chosen in Settings2. Two path views spin together
 * without end while the card is attached and are cancelled when it is detached. Their AnimatorSet
 * is built on the first attach and reused afterwards. getHumidity and getPressure map raw readings
 * to string resource ids by fixed thresholds.
 */
package com.torvalio.weather.view.adapter.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.WindUtils;
import com.torvalio.weather.helper.Settings2;

public class WeatherWindHolder extends AbsWeatherItemHolder {
    @BindView(R.id.tv_wind_str)
    TextView tvWindStr;
    @BindView(R.id.view_wind_path1)
    View windPath1;
    @BindView(R.id.view_wind_path2)
    View windPath2;

    private AnimatorSet animator;
    public WeatherWindHolder(View rootView) {
        super(rootView);
        // The views start hidden and are shown only by bindData; an exception here is printed, not
        // thrown, so the holder is still built.
        try {
            Context context = rootView.getContext();
            invisibleViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the format by unit code: 0 gives km/h, 1 gives mph, and 2 prints the raw value rounded
     * with no conversion. Any other code falls back to km/h, so an unknown setting still yields
     * text.
     */
    private String getWindSpeedStr(Context context, float windSpeed) {
        String speed = null;
        switch (Settings2.getWeedUnit()) {
            case 0:
                speed = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(windSpeed)));
                break;
            case 1:
                speed = context.getString(R.string.wind_speed_unit_mph_format, Math.round(WindUtils.toMph(windSpeed)));
                break;
            case 2:
                speed = context.getString(R.string.wind_speed_unit_ms_format, Math.round(windSpeed));
                break;
            default:
                speed = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WindUtils.toKmh(windSpeed)));
                break;
        }
        return speed;
    }

    private void startWindAnim() {
        // The bound views can be null here, and the animation is then skipped rather than built on
        // missing targets.
        if (windPath1 == null || windPath2 == null) {
            return;
        }
        // The set is built only once, so each later attach restarts the same two animators instead
        // of stacking new ones.
        if (animator == null) {
            animator = new AnimatorSet();
            // A full turn of 0 to 360 degrees every 2500 ms, repeated with a linear interpolator,
            // gives a constant spin rate with no easing at the loop seam.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(windPath1, "rotation", 0, 360);
            animator1.setDuration(2500);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setInterpolator(new LinearInterpolator());
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(windPath2, "rotation", 0, 360);
            animator2.setDuration(2500);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setInterpolator(new LinearInterpolator());
            animator.playTogether(animator1, animator2);
        }
        try {
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopWindAnim() {
        try {
            if (animator != null) {
                animator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model leaves the previous text and the view visibility as they were.
     */
    public void bindData(WeatherModel weatherModel) {
        if (weatherModel == null) {
            return;
        }
        Context context = itemView.getContext();
        showViews();

        // Format arguments in order: direction degrees, the unit-formatted speed, and the level
        // text from WindUtils for the same speed.
        String windStrFormatString = context.getString(R.string.wind_str_format,
                weatherModel.getWindDegrees(),
                getWindSpeedStr(context, weatherModel.getWindSpeed()),
                WindUtils.getWindLevel(context, weatherModel.getWindSpeed()));

        // Html markup is stripped to plain text first, so the label positions found below index
        // the same characters the spans are set on.
        String windStr = Html.fromHtml(windStrFormatString).toString();
        SpannableString stringBuilder = new SpannableString(windStr);
        String from = context.getString(R.string.from);
        // Dims the first from.length() characters, which relies on the formatted line starting
        // with the "from" label.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)),
                0, from.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String speed = context.getString(R.string.speed);
        int speedIndex = windStr.indexOf(speed);
        // indexOf returns -1 when the label is absent, and that case is skipped. Index 0 is also
        // skipped, because the start of the line is the "from" label.
        if (speedIndex > 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)),
                    speedIndex, speedIndex + speed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String windForce = context.getString(R.string.wind_force);
        int windForceIndex = windStr.indexOf(windForce);
        if (windForceIndex > 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)),
                    windForceIndex, windForceIndex + windForce.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvWindStr.setText(stringBuilder);
    }

    /**
     * Thresholds: 54 maps to dry, 55 to 64 to suitable, and 65 and above to humid.
     */
    @StringRes
    public Integer getHumidity(int humidity) {
        Integer humidString = null;
        if (humidity < 55)
            humidString = R.string.humidity_dry;
        else if (humidity >= 55 && humidity < 65)
            humidString = R.string.humidity_suitable;
        else
            humidString = R.string.humidity_humid;
        return humidString;
    }

    /**
     * Only exactly 1013 counts as standard; for example 1013.5 maps to high and 1012.9 to low.
     */
    @StringRes
    public int getPressure(float pressure) {
        int pressureString = 0;
        if (pressure > 1013)
            pressureString = R.string.pressure_hight;
        else if (pressure < 1013)
            pressureString = R.string.pressure_low;
        else
            pressureString = R.string.pressure_standard;
        return pressureString;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        startWindAnim();
    }

    /**
     * Cancelling on detach stops the spin for cards that are off screen.
     */
    @Override
    protected void onDeatched() {
        super.onDeatched();
        stopWindAnim();
    }
}
