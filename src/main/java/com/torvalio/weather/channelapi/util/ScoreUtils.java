package com.torvalio.weather.channelapi.util;

import androidx.annotation.DrawableRes;

import com.torvalio.weather.R;

/**
 * Background of a run score badge, by the same bands as the score text: 8-10 excellent, 6-7 good,
 * 4-5 fair, 0-3 poor; 0 for a score outside 0..10.
 */
public class ScoreUtils {

    @DrawableRes
    public static int getScoreBackground(int score) {
        if (score < 0 || score > 10) {
            return 0;
        }
        if (score >= 8) {
            return R.drawable.bg_gorun_score_excellent;
        }
        if (score >= 6) {
            return R.drawable.bg_gorun_score_good;
        }
        if (score >= 4) {
            return R.drawable.bg_gorun_score_fair;
        }
        return R.drawable.bg_gorun_score_poor;
    }
}
