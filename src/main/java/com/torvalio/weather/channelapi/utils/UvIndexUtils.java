/*
 * Maps an integer UV index to a label and a flag background by the same thresholds. Each method
 * checks the upper bounds from low to high, so a value falls into the first band it does not
 * exceed. getFlagText resolves the label through the App instance.
 */
package com.torvalio.weather.channelapi.utils;

import androidx.annotation.DrawableRes;

import com.torvalio.weather.App;
import com.torvalio.weather.R;

/**
 * UV index bands as the WHO names them: 0-2 low, 3-5 moderate, 6-7 high, 8-10 very high, 11 and
 * above extreme.
 */
public class UvIndexUtils {

    public static CharSequence getFlagText(int uv) {
        return App.getInstance().getText(getFlagTextRes(uv));
    }

    /**
     * Values below zero fall into the low band: -1 gives uv_index_low.
     */
    private static int getFlagTextRes(int uv) {
        if (uv <= 2) {
            return R.string.uv_index_low;
        }
        if (uv <= 5) {
            return R.string.uv_index_moderate;
        }
        if (uv <= 7) {
            return R.string.uv_index_high;
        }
        if (uv <= 10) {
            return R.string.uv_index_very_high;
        }
        return R.string.uv_index_extreme;
    }

    /**
     * These thresholds must stay in step with getFlagTextRes so label and colour agree: 7 gives
     * high in both.
     */
    @DrawableRes
    public static int getFlagBackground(int uv) {
        if (uv <= 2) {
            return R.drawable.bg_uv_flag_low;
        }
        if (uv <= 5) {
            return R.drawable.bg_uv_flag_moderate;
        }
        if (uv <= 7) {
            return R.drawable.bg_uv_flag_high;
        }
        if (uv <= 10) {
            return R.drawable.bg_uv_flag_very_high;
        }
        return R.drawable.bg_uv_flag_extreme;
    }
}
