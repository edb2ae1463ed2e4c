/*
 * Orders daily run models by timestamp, earliest first. Equal timestamps compare as 0, so a stable
 * sort keeps them in their existing order.
 */
package com.torvalio.weather.channelapi.model;

import java.util.Comparator;

public class GoRunLocalTimeComparator implements Comparator<GoRunLocalDailyDataModel> {

    @Override
    public int compare(GoRunLocalDailyDataModel lhs, GoRunLocalDailyDataModel rhs) {
        return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
    }
}
