package com.torvalio.weather.channelapi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

/**
 * Score gauge: a grey track over the shown angle, open at the bottom, and an arc on top of it
 * filled to the board percent in the colour of the level.
 *
 * setBoardPercent marks the gauge as needing to be shown; showWithAnim fills the arc from empty
 * and clears the mark, show draws it at once, and clearAnim stops a running fill so that the next
 * showWithAnim plays it again.
 */
public class DashBoardView extends View {

    private static final int TRACK_COLOR = 0xFFD2D2D5;
    private static final int COLOR_LOW = 0xFFE53935;
    private static final int COLOR_MIDDLE = 0xFFFFA726;
    private static final int COLOR_HIGH = 0xFF43A047;
    private static final int COLOR_OTHER = 0xFF29B6F6;
    private static final long ANIM_DURATION = 800L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /** Sweep of the whole gauge in degrees; the gap is centred at the bottom. */
    private float showAngle = 270f;
    /** Arc width in pixels. */
    private float strokeWidth;
    /** Target fill, 0 to 1. */
    private float boardPercent;
    /** Fill drawn now, 0 to 1. */
    private float drawnPercent;
    private int level;
    private boolean needShow;
    private ValueAnimator animator;

    public DashBoardView(Context context) {
        this(context, null);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = dp(4);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(TRACK_COLOR);
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setStrokeCap(Paint.Cap.ROUND);
        boardPaint.setColor(colorOfLevel(level));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Score levels 0 to 3 are drawn red, 4 to 6 orange, 7 to 10 green; any other level blue.
     */
    private static int colorOfLevel(int level) {
        if (level < 0 || level > 10) {
            return COLOR_OTHER;
        } else if (level <= 3) {
            return COLOR_LOW;
        } else if (level <= 6) {
            return COLOR_MIDDLE;
        }
        return COLOR_HIGH;
    }

    /**
     * @param angle sweep of the gauge in degrees, 1 to 360
     */
    public void setShowAngle(float angle) {
        showAngle = Math.max(1f, Math.min(360f, angle));
        invalidate();
    }

    /**
     * @param width arc width in dp
     */
    public void setStrokeWidth(float width) {
        strokeWidth = dp(width);
        invalidate();
    }

    /**
     * @param percent fill from 0 to 1; values outside are clamped
     */
    public void setBoardPercent(float percent) {
        if (Float.isNaN(percent)) {
            percent = 0f;
        }
        boardPercent = Math.max(0f, Math.min(1f, percent));
        needShow = true;
    }

    public void setLevel(int level) {
        this.level = level;
        boardPaint.setColor(colorOfLevel(level));
        invalidate();
    }

    /**
     * True from setBoardPercent until a fill animation has started.
     */
    public boolean isNeedShow() {
        return needShow;
    }

    /**
     * Makes the gauge visible and draws the fill at the board percent at once; showWithAnim
     * animates it instead.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        drawnPercent = boardPercent;
        invalidate();
    }

    /**
     * Fills the arc from empty to the board percent.
     */
    public void showWithAnim() {
        clearAnim();
        setVisibility(View.VISIBLE);
        needShow = false;
        animator = ValueAnimator.ofFloat(0f, boardPercent);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            drawnPercent = (Float) animation.getAnimatedValue();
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
                    // An interrupted fill is played again by the next showWithAnim.
                    needShow = true;
                } else {
                    drawnPercent = boardPercent;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running fill; the arc stays where it was.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float half = strokeWidth / 2f;
        float left = getPaddingLeft() + (width - size) / 2f + half;
        float top = getPaddingTop() + (height - size) / 2f + half;
        arcBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        boardPaint.setStrokeWidth(strokeWidth);
        // Canvas angles run clockwise from three o'clock; 90 is six o'clock, the middle of the gap.
        float startAngle = 90f + (360f - showAngle) / 2f;
        canvas.drawArc(arcBounds, startAngle, showAngle, false, trackPaint);
        float sweep = showAngle * drawnPercent;
        if (sweep > 0f) {
            canvas.drawArc(arcBounds, startAngle, sweep, false, boardPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) dp(100);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
