/*
 * Draws a circular progress ring: a full grey track with a blue arc over it, whose sweep is a
 * fraction of the track angle. Callers set the start angle, track angle, stroke width and
 * fraction, then call showView to redraw, because the setters do not invalidate. onSizeChanged
 * stores the size that onDraw uses to centre the circle.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ArcView extends View {

    private static final int MEASURE_COLOR = 0xffd2d2d5;
    private static final int ARC_COLOR = 0xff4b99ca;

    private Paint measurePaint;
    private Path measurePath;
    private Paint viewPaint;
    private Path viewPath;

    private int mHeight;
    private int mWidth;
    /**
     * Stroke width in pixels. The default 14 is used as raw pixels, while setStrokeWidth converts
     * a dp value.
     */
    private float strokeWidth = 14;//圆弧宽度
    /**
     * Angles are in degrees as Canvas.drawArc takes them: 0 points right and positive sweeps go
     * clockwise, so -90 starts at the top.
     */
    private float startAngle = -90;//圆弧起始角度
    private float standardAngle = 360;//圆弧标准角度
    private float arcAngle = 0;//圆弧弧度
    private float arcModel = 0;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        //初始化画笔
        measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setStyle(Paint.Style.STROKE);//空心
        measurePaint.setStrokeCap(Paint.Cap.SQUARE);//线头形状
        measurePath = new Path();

        viewPaint = new Paint();
        //抗锯齿
        viewPaint.setAntiAlias(true);
        //空心
        viewPaint.setStyle(Paint.Style.STROKE);
        //线头形状
        viewPaint.setStrokeCap(Paint.Cap.SQUARE);
        viewPath = new Path();
    }

    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 14 dp at density 2.75 gives
        // 38.5, which becomes 39.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mHeight = h;
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(mWidth / 2, mHeight / 2);
        canvas.drawColor(Color.TRANSPARENT);
        // The radius is inset by the stroke width to keep the stroke inside the view. A 200 by 300
        // view with stroke 14 gives 100 - 14 = 86.
        float radius = (Math.min(mWidth, mHeight) / 2) - strokeWidth;
        RectF rectF = new RectF(-radius, -radius, radius, radius);
        // The track is drawn first so the progress arc paints over it.
        drawMeasureView(canvas, rectF);
        drawArcView(canvas, rectF);
    }

    private void drawMeasureView(Canvas canvas, RectF rectF) {
        measurePaint.setColor(MEASURE_COLOR);//画笔设置颜色
        measurePaint.setStrokeWidth(strokeWidth);//画笔宽度
        //画衡量的圆弧
        canvas.drawArc(rectF, startAngle, standardAngle, false, measurePaint);
    }

    private void drawArcView(Canvas canvas, RectF rectF) {
        viewPaint.setColor(ARC_COLOR);//画笔设置颜色
        viewPaint.setStrokeWidth(strokeWidth);//画笔宽度
        //根据角度画弧形
        canvas.drawArc(rectF, startAngle, arcAngle, false, viewPaint);
    }

    /**
     * 展示View
     */
    public void showView() {
        postInvalidate();
    }

    /**
     * 设置开始角度
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * 设置标准圆心角
     */
    public void setStandardAngle(float standardAngle) {
        this.standardAngle = standardAngle;
    }

    /**
     * 设置圆弧的宽度dp
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dip2px(getContext(), strokeWidth);
    }

    /**
     * 设置百分比
     */
    public void setViewAngle(float mode) {
        // Uses standardAngle as it is at call time, so set the track angle first. A fraction of
        // 0.25 on 360 degrees gives a 90 degree sweep.
        this.arcAngle = standardAngle * mode;
    }


}
