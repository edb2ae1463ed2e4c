package com.torvalio.weather.view.widget;

/**
 * One segment of a cubic spline: a + b*u + c*u^2 + d*u^3 for u from 0 to 1.
 */
public class Cubic {

    private final float a;
    private final float b;
    private final float c;
    private final float d;

    public Cubic(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Value of the segment at u, evaluated in Horner form.
     */
    public float eval(float u) {
        return ((d * u + c) * u + b) * u + a;
    }
}
