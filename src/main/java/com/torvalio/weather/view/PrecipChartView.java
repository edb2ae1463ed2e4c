/*
 * Draws an animated precipitation line chart over a fixed grid: up to five WeatherModel points,
 * each plotted at its getPrecip fraction of the chart height. Each point has a percentage label
 * above it and a time label under the axis. onSizeChanged derives column and row sizes from the
 * view size, onDraw paints the grid and then the chart, and setData only stores the list and
 * redraws. startAnimation drives progress from 0 to 100, which reveals the points one by one and
 * trims the line to the same fraction of its length.
 */
package com.torvalio.weather.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;

import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.TimeUtils;

import java.util.List;

public class PrecipChartView extends View {

    @ColorInt private static final int COLOR_WHITE = 0xFFFFFFFF;
    @ColorInt private static final int COLOR_LABEL = 0xFFFFFFFF;
    @ColorInt private static final int COLOR_LINE = 0xFF7FF5FE;
    @ColorInt private static final int COLOR_GRID = 0x43FFFFFF;
    @ColorInt private static final int COLOR_UNSET = Color.WHITE;

    public static final long ANIMATION_DURATION = 1500;
    /**
     * Caps the number of plotted points and also sets the number of grid rows; the plot height is
     * MAX_POINTS * rowHeight.
     */
    private static final int MAX_POINTS = 5;
    /**
     * Points are placed two columns apart, so five points fall on columns 0, 2, 4, 6 and 8, and
     * the last one lands on the right grid edge.
     */
    private static final int GRID_COLUMNS = 8;

    private int viewWidth, viewHeight;
    /**
     * Both stay 0 until onSizeChanged runs, so an earlier draw collapses the grid.
     */
    private int columnWidth = 0, rowHeight = 0;
    private int horizontalPadding = 0;
    private int labelPadding, axisGap, xAxisHeight, labelTextSize, chartTop;
    private int labelHeight, labelAscent, labelGap, pointRadius, gridDotRadius;

    private int timeTextSize, timeHeight, timeAscent, ampmTextSize, ampmHeight, timeOffset;

    private Paint dotPaint;
    private Paint gridLinePaint;
    private Paint axisPaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint spareLinePaint;
    private Paint spareDotPaint;
    private Paint timePaint;

    private Animator animator;
    /**
     * Ranges over 0..PROGRESS_MAX; it starts full, so a chart drawn without animation appears
     * complete.
     */
    private float progress = PROGRESS_MAX;
    public static final float PROGRESS_MAX = 100.0f;

    /**
     * Held by reference; while it is null, only the grid is drawn.
     */
    private List<WeatherModel> models;

    public PrecipChartView(final Context context) {
        this(context, null);
    }

    public PrecipChartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrecipChartView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalPadding = CommonUtils.dp2px(context, 16f);
        labelPadding = CommonUtils.dp2px(context, 4f);
        axisGap = CommonUtils.dp2px(context, 2f);
        gridDotRadius = CommonUtils.dp2px(context, 1f);
        pointRadius = CommonUtils.dp2px(context, 4f);
        labelTextSize = CommonUtils.dp2px(context, 9f);
        labelTextSize = CommonUtils.dp2px(context, 9f);
        timeTextSize = CommonUtils.dp2px(context, 11f);
        ampmTextSize = CommonUtils.dp2px(context, 8f);
        timeOffset = CommonUtils.dp2px(context, 5f);
        initPaints(context);
        // Label metrics are read after initPaints has set labelTextSize; chartTop reserves space
        // above the plot for a label over a point at full height.
        Paint.FontMetricsInt fontMetrics = labelPaint.getFontMetricsInt();
        labelHeight = fontMetrics.bottom - fontMetrics.top;
        labelGap = CommonUtils.dp2px(context, 10f);
        labelAscent = fontMetrics.ascent;
        chartTop = labelPadding + labelHeight + labelGap;

        // timeAscent is negative, so endY + timeOffset - timeAscent puts the top of the time text
        // about timeOffset below the axis.
        fontMetrics = timePaint.getFontMetricsInt();
        timeHeight = fontMetrics.bottom - fontMetrics.top;
        timeAscent = fontMetrics.ascent;

        // Measuring the AM/PM size leaves timePaint at ampmTextSize. Both branches of
        // drawChart reset the size before each use.
        timePaint.setTextSize(ampmTextSize);
        fontMetrics = timePaint.getFontMetricsInt();
        ampmHeight = fontMetrics.bottom - fontMetrics.top;
    }

    private void initPaints(Context context) {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(COLOR_WHITE);
        dotPaint.setStyle(Paint.Style.FILL);

        gridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaint.setColor(COLOR_GRID);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(CommonUtils.dp2px(context, 1f));

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(COLOR_WHITE);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(CommonUtils.dp2px(context, 1f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(CommonUtils.dp2px(context, 2f));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_LABEL);
        labelPaint.setTextSize(labelTextSize);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(COLOR_LABEL);
        timePaint.setTextSize(timeTextSize);
    }

    /**
     * Clamps to 0..PROGRESS_MAX and redraws only when the value actually changes, so animator
     * frames that repeat a value cost no redraw.
     */
    private void setProgress(float progress) {
        if (progress > PROGRESS_MAX) {
            progress = PROGRESS_MAX;
        } else if (progress < 0) {
            progress = 0;
        }

        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so the line, dots and labels paint over it.
        drawGrid(canvas);
        drawChart(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Integer division; e.g. a width of 1000 with 42px padding gives (1000 - 84) / 8 = 114,
        // leaving a 4px remainder unused at the right.
        columnWidth = (viewWidth - horizontalPadding * 2) / GRID_COLUMNS;
        // Reserves the time label height, its offset and axisGap below the axis.
        xAxisHeight = timeHeight + timeOffset + axisGap;
        // The five rows share whatever height remains after chartTop and xAxisHeight.
        rowHeight = (viewHeight - chartTop - xAxisHeight) / MAX_POINTS;
    }

    private void drawGrid(Canvas canvas) {
        int startX = horizontalPadding;
        int endX = viewWidth - horizontalPadding;
        int startY = chartTop;
        int endY = startY + MAX_POINTS * rowHeight;
        // Using <= draws GRID_COLUMNS + 1 vertical lines, one on each column boundary, each ending
        // in a small dot on the axis.
        for (int i = 0; i <= GRID_COLUMNS; i++) {
            float x = horizontalPadding + i * columnWidth;
            canvas.drawLine(x, startY, x, endY, gridLinePaint);
            canvas.drawCircle(x, endY, gridDotRadius, dotPaint);
        }
        // Draws only MAX_POINTS horizontal lines from chartTop down; the bottom boundary is drawn
        // separately below as the axis with axisPaint.
        for (int i = 0; i < MAX_POINTS; i++) {
            float y = chartTop + i * rowHeight;
            canvas.drawLine(startX, y, endX, y, gridLinePaint);
        }

        canvas.drawLine(startX, endY, endX, endY, axisPaint);
    }

    /**
     * Does not restart the animation; the new points are shown at the current progress.
     */
    public void setData(List<WeatherModel> models) {
        this.models = models;
        invalidate();
    }

    private void drawChart(Canvas canvas) {
        if (models == null) return;
        int size = models.size();
        // Entries beyond the fifth are ignored.
        size = Math.min(MAX_POINTS, size);
        int startY = chartTop;
        int endY = startY + MAX_POINTS * rowHeight;
        int height = endY - startY;
        int x, y;
        Path path = new Path();
        for (int i = 0; i < size; i++) {
            WeatherModel model = models.get(i);
            x = horizontalPadding + i * columnWidth * 2;
            // A precip value in 0..1 is expected; e.g. 0.5 with height 200 and chartTop 40 gives y
            // = 100 + 40 = 140, and values outside 0..1 plot outside the grid.
            y = (int) ((1 - model.getPrecip()) * height) + startY;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Point i is revealed once progress reaches i * 100 / size; with five points the
            // thresholds are 0, 20, 40, 60 and 80, so the first point shows immediately.
            if (progress >= (i * 100f / size)) {
                // The rounded percentage, e.g. 0.25 gives 25%, is centred on x and drawn labelGap
                // above the point.
                String text = Math.round(models.get(i).getPrecip() * 100) + "%";
                float textWidth = labelPaint.measureText(text);
                canvas.drawText(text, x - textWidth / 2, y - labelGap, labelPaint);

                // In 12-hour mode the hour is right-aligned 1dp left of x and the AM/PM marker
                // starts 1dp right of x in the smaller ampmTextSize; otherwise an HH:mm string is
                // centred on x.
                if (TimeUtils.is12HourFormat()) {
                    String h = TimeUtils.formatTime(model.getDt(), "h", model.getTimeZoneModel());
                    String ampm = TimeUtils.formatTime(model.getDt(), "a", model.getTimeZoneModel());
                    timePaint.setTextSize(timeTextSize);
                    float hMeasure = timePaint.measureText(h);
                    int w1 = CommonUtils.dp2px(getContext(), 1f);
                    canvas.drawText(h, x - hMeasure - w1, endY + timeOffset - timeAscent, timePaint);
                    timePaint.setTextSize(ampmTextSize);
                    canvas.drawText(ampm, x + w1, endY + timeOffset - timeAscent, timePaint);
                } else {
                    String time = TimeUtils.formatTime(model.getDt(), "HH:mm", model.getTimeZoneModel());
                    timePaint.setTextSize(timeTextSize);
                    float w = timePaint.measureText(time);
                    canvas.drawText(time, x - w / 2, endY + timeOffset - timeAscent, timePaint);
                }
            }
        }

        // The path spans every point regardless of progress; getSegment then copies only the first
        // progress percent of its length into dst, so progress 50 on a 600px path draws the first
        // 300px.
        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();
        float stop = length * progress / PROGRESS_MAX;
        Path dst = new Path();
        // A zero-length rLineTo gives dst an operation of its own, the common workaround for a
        // getSegment result not showing on a hardware-accelerated canvas.
        dst.rLineTo(0, 0);
        pm.getSegment(0, stop, dst, true);
        canvas.drawPath(dst, linePaint);

        // draw dot
        for (int i = 0; i < size; i++) {
            // Dots use the same reveal thresholds as the labels and are drawn after the line so
            // they sit on top of it.
            if (progress < (i * 100f / size)) continue;

            WeatherModel model = models.get(i);
            x = horizontalPadding + i * columnWidth * 2;
            y = (int) ((1 - model.getPrecip()) * height) + startY;
            canvas.drawCircle(x, y, pointRadius, dotPaint);
        }
    }

    /**
     * The first call builds the animator and keeps it for reuse; later calls cancel any running
     * run, which sets progress to 100 through the cancel listener, and then start again from 0.
     */
    public void startAnimation() {
        if (animator == null) {
            // Values run from 0 to 100 over 1500 ms on an accelerating curve, so the first points
            // appear slowly and the later ones faster.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, PROGRESS_MAX);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame goes through setProgress for clamping and redraw.
                    setProgress((float) animation.getAnimatedValue());
                }
            });
            animator = valueAnimator;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    try {
                        progress = PROGRESS_MAX;
                        invalidate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        progress = PROGRESS_MAX;
                        invalidate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            animator.setDuration(ANIMATION_DURATION);
            Interpolator accelerate = new AccelerateInterpolator();
            animator.setInterpolator(accelerate);
        } else {
            cancelAnimation();
        }

        animator.start();
    }

    /**
     * Does nothing before the first startAnimation call or when the animator is not running.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
