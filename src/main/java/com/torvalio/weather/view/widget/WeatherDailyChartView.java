/*
 * Draws a daily temperature chart: for each day, a point for the high and a point for the low,
 * with the value as text, a smooth curve through each series, and dashed guide lines. Setting the
 * data or unit only invalidates the view. Each onDraw then rebuilds maxPoints and minPoints from
 * the data, the current width and a fixed 120dp height, and all draw helpers read those shared
 * lists. The curves come from a cubic spline that calculate fits separately to the x and the y
 * coordinates.
 */
package com.torvalio.weather.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.torvalio.weather.api.model.WeatherDailyModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WeatherDailyChartView extends View {

    private static final int STEPS = 20;
    private static final int DEFAULT_POINT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_LINE_COLOR = 0x88FFFFFF;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_DASH_LINE_COLOR = 0x9AFFFFFF;
    private static final int DEFAULT_BIG_POINT_COLOR = 0x88FFFFFF;
    private static final int OTHER_TEMP_COLOR = 0xFF7EAD49;

    public static final int TEMP_UNIT_C = 0;
    public static final int TEMP_UNIT_F = 1;

    /**
     * Source-retention marker for ints holding TEMP_UNIT_C or TEMP_UNIT_F.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TempUnit {
    }

    private Paint pointPaint;
    private Paint linePaint;
    private Paint textBgPaint;
    private Paint dashedLinePaint;
    private Paint tempPaint;
    private int pointColor = DEFAULT_POINT_COLOR;
    private int tempTextColor = DEFAULT_TEXT_COLOR;
    private int lineColor = DEFAULT_LINE_COLOR;
    private int dashedLineColor = DEFAULT_DASH_LINE_COLOR;

    /**
     * Field initializers run after the View super constructor, so getContext() is already
     * available for these dp/sp to pixel conversions.
     */
    private final int textMargin = CommonUtils.dp2px(getContext(), 4f);
    private final int bottomPadding = CommonUtils.dp2px(getContext(), 20f);
    private final int pointRadius = CommonUtils.dp2px(getContext(), 2f);
    private final int pointBigRadius = CommonUtils.dp2px(getContext(), 4f);
    private final int textBgPadding = CommonUtils.dp2px(getContext(), 4f);
    private final int slidePadding = CommonUtils.dp2px(getContext(), 26f);
    private final int minDashedLineLength = CommonUtils.dp2px(getContext(), 20f);
    private final int precipTextSize = CommonUtils.sp2px(getContext(), 10f);
    private final int triangleLength = CommonUtils.dp2px(getContext(), 10f);
    private final int viewHeightPx = CommonUtils.dp2px(getContext(), 120f);

    private int viewWidth;
    private int viewHeight;
    private List<WeatherDailyModel.WeatherDailyInfo> data;
    private List<Point> maxPoints = new ArrayList<>();
    private List<Point> minPoints = new ArrayList<>();
    @TempUnit
    private int unit = TEMP_UNIT_C;

    public WeatherDailyChartView(Context context) {
        this(context, null);
    }

    public WeatherDailyChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherDailyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算
     */
    private List<Cubic> calculate(List<Integer> X) {
        // Fits a natural cubic spline by solving a tridiagonal system for the slope r[i] at each
        // value, then builds one Cubic per gap; needs at least two values. Example: X = [0, 10, 0]
        // gives slopes r = [15, 0, -15].
        int m = X.size();
        int n = m - 1;
        float[] a = new float[m];
        float[] b = new float[m];
        float[] r = new float[m];
        // Forward sweep: a[] holds the eliminated pivots of the rows 2, 4, …, 4, 2 (the natural
        // end conditions), and b[] holds the right sides 3·(neighbour difference) with elimination
        // applied.
        a[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            a[i] = 1 / (4 - a[i - 1]);
        }
        a[n] = 1 / (2 - a[n - 1]);
        b[0] = 3 * (X.get(1) - X.get(0)) * a[0];
        for (int i = 1; i < n; i++) {
            b[i] = (3 * (X.get(i + 1) - X.get(i - 1)) - b[i - 1]) * a[i];
        }
        b[n] = (3 * (X.get(n) - X.get(n - 1)) - b[n - 1]) * a[n];
        // Back substitution from the last slope down to the first.
        r[n] = b[n];
        for (int i = n - 1; i >= 0; i--) {
            r[i] = b[i] - a[i] * r[i + 1];
        }
        List<Cubic> cubics = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // The coefficients make a + b·u + c·u² + d·u³ equal X[i] at u = 0 and X[i+1] at u = 1,
            // with slopes r[i] and r[i+1], so neighbouring segments join smoothly.
            cubics.add(new Cubic(X.get(i), r[i], 3 * (X.get(i + 1) - X.get(i)) - 2 * r[i] - r[i + 1],
                    2 * (X.get(i) - X.get(i + 1)) + r[i] + r[i + 1]));
        }
        return cubics;
    }

    private void drawCurve(Canvas canvas, List<Point> points) {
        List<Integer> listX = new ArrayList<>();
        List<Integer> listY = new ArrayList<>();
        for (Point point : points) {
            listX.add(point.x);
            listY.add(point.y);
        }
        // With two points or fewer no curve is drawn; calculate also cannot work on a single
        // value.
        if (listX.size() <= 2 || listY.size() <= 2) {
            return;
        }
        // x and y are splined independently against the point index, so the curve runs through
        // every point even when x spacing is uneven.
        List<Cubic> calculateX = calculate(listX);
        List<Cubic> calculateY = calculate(listY);
        Path path = new Path();
        path.moveTo(calculateX.get(0).eval(0), calculateY.get(0).eval(0));
        for (int i = 0; i < calculateX.size(); i++) {
            // Each segment is approximated by STEPS straight pieces (u = 0.05, 0.10, …, 1.0); u =
            // 0 is skipped because it equals the previous segment's end.
            for (int j = 1; j <= STEPS; j++) {
                float u = j / (float) STEPS;
                path.lineTo(calculateX.get(i).eval(u), calculateY.get(i).eval(u));
            }
        }
        canvas.drawPath(path, linePaint);
    }

    private void drawDashedLine(Canvas canvas) {
        if (maxPoints == null || data == null || maxPoints.size() != data.size()) {
            return;
        }
        int startX = maxPoints.get(0).x;
        int endX = maxPoints.get(maxPoints.size() - 1).x;
        // The largest y among the lows is the lowest point on screen, so the baseline sits
        // minDashedLineLength below it.
        int dashedLineY = Collections.max(minPoints, (point1, point2) -> point1.y - point2.y).y + minDashedLineLength;
        Path path = new Path();
        path.moveTo(startX, dashedLineY);
        path.lineTo(endX, dashedLineY);
        canvas.drawPath(path, dashedLinePaint);
        // 画数据点虚线
        for (Point point : maxPoints) {
            path.reset();
            int startY = point.y;
            int x = point.x;
            path.moveTo(x, startY);
            path.lineTo(x, dashedLineY);
            canvas.drawPath(path, dashedLinePaint);
        }
    }

    private void drawPoints(Canvas canvas, List<Point> points) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        for (Point point : points) {
            // pointPaint is shared, so its colour is set again for every circle: a translucent
            // halo first, then the solid dot on top.
            pointPaint.setColor(DEFAULT_BIG_POINT_COLOR);
            canvas.drawCircle(point.x, point.y, pointBigRadius, pointPaint);
            pointPaint.setColor(DEFAULT_POINT_COLOR);
            canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
        }
    }

    /**
     * 画温度
     *
     * @param tempMax 是否画最高温
     */
    private void drawTemp(Canvas canvas, List<Point> points, boolean tempMax) {
        if (points == null || data == null || points.size() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            String temp;
            if (unit == TEMP_UNIT_C) {
                // The value is rounded to a whole degree for display, while the point positions
                // use the unrounded value.
                temp = Math.round(tempMax ? data.get(i).getTempMax() : data.get(i).getTempMin()) + "°";
            } else {
                temp = Math.round(tempMax ? data.get(i).getTempMaxFah() : data.get(i).getTempMinFah()) + "°";
            }
            float textLength = tempPaint.measureText(temp);
            // Centres the text horizontally on the point.
            float x = points.get(i).x - textLength / 2;
            int y = points.get(i).y;
            // Highs are drawn above their point and lows below it, clearing the halo radius.
            canvas.drawText(temp, x, tempMax ? y - precipTextSize / 2 - pointBigRadius / 2 : y + pointBigRadius + precipTextSize, tempPaint);
        }
    }

    /**
     * 画文字背景
     */
    private void drawTextBackground(Canvas canvas, Point center, String text) {
        if (maxPoints == null || data == null || maxPoints.size() != data.size()) {
            return;
        }
        // 画背景
        textBgPaint.setColor(OTHER_TEMP_COLOR);
        Rect lineBounds = new Rect();
        tempPaint.getTextBounds(text, 0, text.length(), lineBounds);
        // The rounded box is the text bounds padded by textBgPadding on every side, placed
        // textMargin plus half the halo radius above center.
        int textLeft = center.x - lineBounds.width() / 2 - textBgPadding;
        int textRight = center.x + lineBounds.width() / 2 + textBgPadding;
        int textTop = center.y - textMargin - pointBigRadius / 2 - lineBounds.height() - textBgPadding;
        int textBottom = textTop + lineBounds.height() + textBgPadding * 2;

        RectF textRect = new RectF();
        textRect.set(textLeft, textTop, textRight, textBottom);
        float cornerRadius = CommonUtils.dp2px(getContext(), 3f);
        canvas.drawRoundRect(textRect, cornerRadius, cornerRadius, textBgPaint);
        // 画三角形
        Path path = new Path();
        // 移动到起点
        path.moveTo(center.x - triangleLength / 2, textBottom);
        // 移动到点A 直线
        path.lineTo(center.x + triangleLength / 2, textBottom);
        // 移动到点B 直线
        double eL = triangleLength * Math.toRadians(30);
        path.lineTo(center.x, (float) (textBottom + eL));
        // 回到起点 直线
        path.lineTo(center.x - triangleLength / 2, textBottom);
        // 封闭
        path.close();
        canvas.drawPath(path, textBgPaint);
    }

    private void init(Context context) {
        initPaints(context);
    }

    private void initPaints(Context context) {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        // line
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(CommonUtils.dp2px(context, 1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(tempTextColor);
        tempPaint.setTextSize(precipTextSize);
        tempPaint.setTypeface(FontUtils.getTypeface());

        // dash line
        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setColor(dashedLineColor);
        dashedLinePaint.setStrokeWidth(CommonUtils.dp2px(context, 0.5f));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setDither(true);
        int dashSize = CommonUtils.dp2px(getContext(), 2f);
        // Dashes and gaps are both 2dp long.
        DashPathEffect effects = new DashPathEffect(new float[]{dashSize, dashSize}, 1);
        dashedLinePaint.setPathEffect(effects);

        textBgPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textBgPaint.setStrokeJoin(Paint.Join.ROUND);
        textBgPaint.setStrokeCap(Paint.Cap.ROUND);
        textBgPaint.setDither(true);
    }

    private void setupPoints() {
        if (data == null || data.isEmpty()) {
            minPoints.clear();
            maxPoints.clear();
            return;
        }
        // The extremes are compared as rounded values through subtraction, and the winner's value
        // is rounded again.
        int maxTemp = Math.round(Collections.max(data, (info, t1) -> Math.round(info.getTempMax()) - Math.round(t1.getTempMax())).getTempMax());
        int minTemp = Math.round(Collections.min(data, (info, t1) -> Math.round(info.getTempMin()) - Math.round(t1.getTempMin())).getTempMin());
        int centerY = viewHeightPx / 2;
        int avgTemp = (maxTemp + minTemp) / 2;
        int space = 0;
        // space is pixels per degree. It stays 0 when all highs and lows are equal, which places
        // every point on centerY.
        if (maxTemp != minTemp) {
            // Example at density 1: (120 − 2·20) / (30 − 20) = 8 px per degree, capped below at
            // 30.
            space = (viewHeightPx - bottomPadding * 2) / (maxTemp - minTemp);
        }
        if (space > 30) {
            space = 30;
        }
        minPoints.clear();
        maxPoints.clear();
        // The x span excludes slidePadding on both sides and the halo radius; Math.max keeps a
        // single day from dividing by zero.
        int realViewWidth = viewWidth - slidePadding * 2 - pointBigRadius;
        int itemWidth = realViewWidth / Math.max(1, (data.size() - 1));
        for (int i = 0; i < data.size(); i++) {
            // Example: width 400 px at density 1 with 5 days gives itemWidth (400 − 52 − 4) / 4 =
            // 86, so x = 28, 114, …, 372.
            int centerX = slidePadding + pointBigRadius / 2 + itemWidth * i;
            // Higher temperatures get smaller y. Example: avg 25, high 30, space 8 gives 4 + 60 −
            // 40 = 24.
            int tempYMax = (int) (textMargin + centerY + (avgTemp - data.get(i).getTempMax()) * space);
            int tempYMin = (int) (textMargin + centerY + (avgTemp - data.get(i).getTempMin()) * space);
            maxPoints.add(new Point(centerX, tempYMax));
            minPoints.add(new Point(centerX, tempYMin));
        }
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points are rebuilt on every draw, so changes in data, unit or width show up on the next
        // invalidate.
        setupPoints();
        if (maxPoints.isEmpty()) {
            return;
        }
        // Later calls paint over earlier ones, so the curves lie on top of the points and labels,
        // and the dashed lines lie beneath everything.
        drawDashedLine(canvas);
        drawPoints(canvas, maxPoints);
        drawPoints(canvas, minPoints);
        drawTemp(canvas, maxPoints, true);
        drawTemp(canvas, minPoints, false);
        drawCurve(canvas, maxPoints);
        drawCurve(canvas, minPoints);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setupPoints reads viewWidth, so points are only laid out correctly once a size has been
        // set.
        viewWidth = w;
        viewHeight = h;
    }

    public void setData(List<WeatherDailyModel.WeatherDailyInfo> data) {
        // Only the list reference is compared: passing the same list again after changing its
        // contents does not trigger a redraw.
        if (this.data == data) {
            return;
        }
        this.data = data;
        invalidate();
    }

    public void setTempUnit(@TempUnit int unit) {
        if (this.unit == unit) {
            return;
        }
        this.unit = unit;
        invalidate();
    }
}
