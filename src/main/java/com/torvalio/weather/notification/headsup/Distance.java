/*
 * Estimates how far and how long a fling travels from a velocity. It uses a logarithmic
 * deceleration curve scaled by the system scroll friction and by a coefficient derived from
 * display density.
 */
package com.torvalio.weather.notification.headsup;

import android.content.Context;
import android.view.ViewConfiguration;

public class Distance {
    private static final float INFLEXION = 0.35f;
    private static float logDecelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

    private float physicalCoefficient;
    private float scrollFriction = ViewConfiguration.getScrollFriction();

    public Distance(Context context) {
        float density = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoefficient = density * 386.0878f * 0.84f;
    }

    /**
     * 手势减速
     */
    private double logDeceleration(int velocity) {
        // Only the magnitude of velocity counts. A velocity of 0 gives log(0), negative infinity;
        // because logDecelerationRate - 1 is positive, flingDistance and flingDuration then both
        // return 0.
        return Math.log(INFLEXION * Math.abs(velocity) / (scrollFriction * physicalCoefficient));
    }

    /**
     * 获得距离
     */
    public double flingDistance(int velocity) {
        final double l = logDeceleration(velocity);
        final double decelMinusOne = logDecelerationRate - 1.0;
        return scrollFriction * physicalCoefficient * Math.exp(
                logDecelerationRate / decelMinusOne * l);
    }

    /**
     * 获得持续时间
     */
    public int flingDuration(int velocity) {
        final double l = logDeceleration(velocity);
        final double decelMinusOne = logDecelerationRate - 1.0;
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }
}
