package com.torvalio.weather.channelapi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of run scores over a few hours (up to five points, as GoRunDataUtils.buildLineData
 * picks them): one point per hour, placed by its score on a 0 to 10 scale, joined by a line. The
 * score is written above each point, the temperature and the hour below the chart.
 *
 * setData marks the chart as needing to be shown; showWithAnim draws the line from left to right
 * and clears the mark. Until then the points are drawn without the line.
 */
public class WeatherLineFiveView extends View {

    private static final int LINE_COLOR = 0xFFFFB300;
    private static final int GRID_COLOR = 0x33FFFFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int SUB_TEXT_COLOR = 0xB3FFFFFF;
    private static final int MAX_SCORE = 10;
    private static final long ANIM_DURATION = 800L;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    private final List<WeatherGoRunData> data = new ArrayList<>();
    /** Share of the line drawn now, 0 to 1. */
    private float progress;
    private boolean needShow;
    private ValueAnimator animator;

    public WeatherLineFiveView(Context context) {
        this(context, null);
    }

    public WeatherLineFiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherLineFiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(LINE_COLOR);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(LINE_COLOR);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(1));
        gridPaint.setColor(GRID_COLOR);
        scorePaint.setColor(TEXT_COLOR);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setTextSize(sp(13));
        labelPaint.setColor(SUB_TEXT_COLOR);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(11));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the points; null entries are skipped and a null list empties the chart.
     */
    public void setData(List<WeatherGoRunData> list) {
        clearAnim();
        data.clear();
        if (list != null) {
            for (WeatherGoRunData item : list) {
                if (item != null) {
                    data.add(item);
                }
            }
        }
        progress = 0f;
        needShow = !data.isEmpty();
        invalidate();
    }

    public List<WeatherGoRunData> getData() {
        return data;
    }

    /**
     * True from a setData with points until the line animation has started.
     */
    public boolean isNeedShow() {
        return needShow;
    }

    /**
     * Draws the line from the first point to the last.
     */
    public void showWithAnim() {
        clearAnim();
        needShow = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    // An interrupted line is drawn again by the next showWithAnim.
                    needShow = true;
                } else {
                    progress = 1f;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running line animation; the line stays where it was.
     */
    public void clearAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the chart asks for 160dp.
        int height = resolveSize((int) dp(160), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private float pointX(int index, float left, float width) {
        // Each point sits in the middle of its own equal column.
        return left + width * (index + 0.5f) / data.size();
    }

    private float pointY(int score, float top, float height) {
        int clamped = Math.max(0, Math.min(MAX_SCORE, score));
        return top + height * (1f - clamped / (float) MAX_SCORE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float labelHeight = labelPaint.getTextSize() * 1.4f;
        // Room above the highest point for its score, and below the chart for two label lines.
        float top = getPaddingTop() + scorePaint.getTextSize() * 1.6f;
        float bottom = getHeight() - getPaddingBottom() - labelHeight * 2 - dp(4);
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }

        canvas.drawLine(left, bottom, left + width, bottom, gridPaint);

        int count = data.size();
        // The line is cut at progress along the x axis.
        float lineEnd = pointX(0, left, width) + (pointX(count - 1, left, width) - pointX(0, left, width)) * progress;
        linePath.reset();
        for (int i = 0; i < count; i++) {
            float x = pointX(i, left, width);
            float y = pointY(data.get(i).getRwi(), top, height);
            if (i == 0) {
                linePath.moveTo(x, y);
            } else if (x <= lineEnd) {
                linePath.lineTo(x, y);
            } else {
                float prevX = pointX(i - 1, left, width);
                float prevY = pointY(data.get(i - 1).getRwi(), top, height);
                float share = (lineEnd - prevX) / (x - prevX);
                if (share > 0) {
                    linePath.lineTo(lineEnd, prevY + (y - prevY) * share);
                }
                break;
            }
        }
        if (progress > 0f && count > 1) {
            canvas.drawPath(linePath, linePaint);
        }

        for (int i = 0; i < count; i++) {
            WeatherGoRunData item = data.get(i);
            float x = pointX(i, left, width);
            float y = pointY(item.getRwi(), top, height);
            canvas.drawCircle(x, y, dp(4), pointPaint);
            canvas.drawText(String.valueOf(item.getRwi()), x, y - dp(8), scorePaint);
            if (item.getTempText() != null) {
                canvas.drawText(item.getTempText(), x, bottom + labelHeight, labelPaint);
            }
            if (item.getHourText() != null) {
                canvas.drawText(item.getHourText(), x, bottom + labelHeight * 2, labelPaint);
            }
        }
    }
}
