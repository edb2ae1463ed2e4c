/*
 * Draws a horizontal dashed line across the view's full width, with the stroke as thick as the
 * view is high. init runs while width and height are still 0, so onSizeChanged rebuilds the path
 * and stroke width with the real size.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

class DashedLine extends View {

    Paint paint = new Paint();
    Path path = new Path();
    private int width;
    private int height;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height);
        paint.setColor(Color.parseColor("#eeffffff"));

        path.moveTo(0, 0);
        path.lineTo(width, 0);

        // Intervals alternate 4 px drawn and 4 px gap. The phase of 2 shifts the pattern, so the
        // line starts halfway into the first dash.
        PathEffect effects = new DashPathEffect(new float[]{4, 4, 4, 4}, 2);
        paint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        paint.setStrokeWidth(height);
        // reset drops the previous segment, so a resize leaves one line at the new width instead
        // of two.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
    }
}
