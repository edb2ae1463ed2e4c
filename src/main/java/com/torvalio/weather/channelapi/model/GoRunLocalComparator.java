/*
 * Orders daily run models by score, highest first: for scores 8 and 3, compare(3-item, 8-item) = 8
 * - 3 = 5, so the 8 sorts ahead.
 */
package com.torvalio.weather.channelapi.model;

import java.util.Comparator;

public class GoRunLocalComparator implements Comparator<GoRunLocalDailyDataModel> {

    @Override
    public int compare(GoRunLocalDailyDataModel lhs, GoRunLocalDailyDataModel rhs) {
        return rhs.getScore() - lhs.getScore();
    }
}
