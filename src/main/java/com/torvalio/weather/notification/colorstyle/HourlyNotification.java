/*
 * Builds a custom weather notification with a compact card and an expanded card that adds a drawn
 * chart of up to six hourly temperatures and a row of hourly time and icon items. updateWeather
 * fills both RemoteViews, sets them on the inherited builder, and starts Glide icon loads. Each
 * load calls tick on a shared ThresholdCounter whether it succeeds or fails, and the counter's
 * threshold callback posts the notification. The chart comes from createChartBitmap: computePoints
 * turns temperatures into pixel positions and stores the warmest and coldest points in fields,
 * then drawing passes share one Paint and layer grid, bubbles, text, curve and dots. computePoints
 * must run before the bubbles are drawn, because bubble colours are chosen by comparing against
 * those stored points.
 */
package com.torvalio.weather.notification.colorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.WeatherHoursModel;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.api.model.WeatherSetModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.FontUtils;
import com.torvalio.weather.base.utils.TemperatureIcons;
import com.torvalio.weather.base.utils.TimeUtils;
import com.torvalio.weather.helper.Settings2;
import com.torvalio.weather.notification.NotificationStyle;
import com.torvalio.weather.view.widget.Cubic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Hourly chart notification
 */
public class HourlyNotification extends NotificationStyle {

    /**
     * ARGB colours with the alpha in the top byte. The three bubble colours mark the warmest hour,
     * the coldest hour and every other hour, and an alpha of 0x88 makes the curve and the outer
     * dot ring half-transparent white.
     */
    private static final int colorBubbleHigh = 0xff47c72e;
    private static final int colorBubbleNormal = 0xff7ead49;
    private static final int colorTranslucent = 0x88ffffff;
    private static final int colorWhite = 0xffffffff;
    private static final int colorCurve = 0x88ffffff;
    private static final int colorWhiteDot = 0xffffffff;
    private static final int colorGrid = 0x9affffff;
    /**
     * Each spline segment between two neighbouring hours is drawn as this many straight pieces, so
     * six hours give 5 × 20 = 100 line segments.
     */
    private static final int splineSteps = 20;
    private static final int colorBubbleLow = 0xffdfa51b;

    /**
     * Sizes are converted to pixels once per instance through the application context, so all
     * chart geometry below is in pixels.
     */
    private final int titleTextSize = CommonUtils.sp2px(App.getInstance(), 12);
    private final int textPaddingTop = CommonUtils.dp2px(App.getInstance(), 12);
    private final int gapSmall = CommonUtils.dp2px(App.getInstance(), 2);
    private final int dotInnerRadius = CommonUtils.dp2px(App.getInstance(), 2);
    private final int dotRadius = CommonUtils.dp2px(App.getInstance(), 4);
    private final int bubblePadding = CommonUtils.dp2px(App.getInstance(), 4);
    private final int sideMargin = CommonUtils.dp2px(App.getInstance(), 26);
    private final int bottomMargin = CommonUtils.dp2px(App.getInstance(), 12);
    private final int arrowSize = CommonUtils.dp2px(App.getInstance(), 10);
    private final int labelTextSize = CommonUtils.sp2px(App.getInstance(), 10);

    /**
     * The chart bitmap is the full screen width by 64 dp, and both values are fixed in the
     * constructor.
     */
    private int chartWidth;
    private int chartHeight;
    /**
     * computePoints replaces these with elements of the current point list. drawLabelBubble
     * matches them by reference, so these initial Points never match any drawn point.
     */
    private Point lowestPoint = new Point();
    private Point highestPoint = new Point();

    public HourlyNotification(Context context, int notifyId) {
        super(context, notifyId);
        this.chartWidth = CommonUtils.getScreenWidth(context);
        this.chartHeight = CommonUtils.dp2px(context, 64);
    }

    /**
     * Writes each hour's temperature centred above its point, rounding with Math.round in Celsius
     * or Fahrenheit according to the unit setting; points and listWeather must have matching
     * indices.
     */
    private void drawTemperatureText(final Canvas canvas, final List<Point> points,
                                     final Paint pen, final List<WeatherModel> listWeather) {
        if (points == null || listWeather == null) {
            return;
        }
        String str;
        // The pen is not reset here, so it keeps the fill-and-stroke style left by the last bubble
        // drawn in drawTemperatureLabels.
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(colorWhite);
        pen.setTextSize(labelTextSize);
        pen.setTypeface(FontUtils.getTypeface());
        for (int i = 0; i < listWeather.size(); i++) {
            if (Settings2.getTempUnit() == 0) {
                str = Math.round(listWeather.get(i).getCurrentTemp()) + "°";
            } else {
                str = Math.round(listWeather.get(i).getCurrentTempFah()) + "°";
            }
            float width = pen.measureText(str);
            // The baseline at y − textPaddingTop − dotRadius/2 is exactly bubblePadding above the
            // bubble's bottom edge computed in drawLabelBubble, so the text sits inside the bubble
            // drawn just before it.
            canvas.drawText(str, points.get(i).x - width / 2
                    , points.get(i).y - textPaddingTop - dotRadius / 2, pen);
        }
    }

    private void drawDots(final Canvas canvas, final List<Point> points, final Paint pen) {
        if (points == null) {
            return;
        }
        pen.reset();
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setStyle(Paint.Style.FILL);
        // The translucent outer circle is drawn first and the smaller opaque white circle over it,
        // giving a ringed dot; since this pass runs last, the dots cover the curve ends.
        for (Point point : points) {
            pen.setColor(colorCurve);
            canvas.drawCircle(point.x, point.y, dotRadius, pen);
            pen.setColor(colorWhiteDot);
            canvas.drawCircle(point.x, point.y, dotInnerRadius, pen);
        }
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public void updateWeather(WeatherSetModel weatherSetModel) {
        super.updateWeather(weatherSetModel);
        // The builder comes from the superclass; without one there is nothing to attach views to,
        // so no view or image load is started.
        if (builder == null) return;
        final RemoteViews viewSmall = new RemoteViews(getPackageName(),
                R.layout.notification_hourly_chart);

        final RemoteViews viewBig = new RemoteViews(getPackageName(),
                R.layout.notification_hourly_chart_big);

        builder.setCustomContentView(viewSmall);

        builder.setCustomBigContentView(viewBig);

        final WeatherModel weatherNow = weatherSetModel.getWeatherModel();
        final WeatherHoursModel hoursModel = weatherSetModel.getHoursModel();

        // The target counts the image loads started below that call tick: one for the
        // current-weather icon and up to six hourly icons. computeTarget must therefore stay in
        // step with those loads, or the threshold callback that posts the notification is not
        // reached.
        ThresholdCounter tick = new ThresholdCounter() {
            @Override
            public void onThresholdReached() {
                postNotification();
            }

            @Override
            public int computeTarget() {
                int target = 0;
                if (weatherNow != null) {
                    target++;
                }
                if (hoursModel != null) {
                    List<WeatherModel> weatherHours = hoursModel.getHourWeatherList();
                    if (weatherHours != null && !weatherHours.isEmpty()) {
                        target += Math.min(6, weatherHours.size());
                    }
                }
                return target;
            }
        };

        //weather card (small)
        if (Settings2.getTempUnit() == 1) {
            // Card values use an int cast, which truncates toward zero, so 21.8 shows 21° here
            // while chart labels round it to 22°.
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",
                    (int) (weatherNow.getCurrentTempFah())));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) (weatherNow.getTempMaxFah()), (int) (weatherNow.getTempMinFah())));
        } else {
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",
                    (int) (weatherNow.getCurrentTemp())));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) (weatherNow.getTempMax()), (int) (weatherNow.getTempMin())));
        }
        viewSmall.setTextViewText(R.id.tv_location, weatherNow.getCity());
        viewSmall.setTextViewText(R.id.tv_weather_text, weatherNow.getWeatherDesc());
        viewSmall.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);


        //weather card (big)
        int temp;
        if (Settings2.getTempUnit() == 1) {
            temp = (int) (weatherNow.getCurrentTempFah());
            viewBig.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",
                    (int) (weatherNow.getCurrentTempFah())));
            viewBig.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) (weatherNow.getTempMaxFah()), (int) (weatherNow.getTempMinFah())));
            // The ticker repeats the current temperature text in the selected unit.
            this.builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) (weatherNow.getCurrentTempFah())));
        } else {
            temp = (int) (weatherNow.getCurrentTemp());
            viewBig.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",
                    (int) (weatherNow.getCurrentTemp())));
            viewBig.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",
                    (int) (weatherNow.getTempMax()), (int) (weatherNow.getTempMin())));
            this.builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) (weatherNow.getCurrentTemp())));
        }
        viewBig.setTextViewText(R.id.tv_location, weatherNow.getCity());
        viewBig.setTextViewText(R.id.tv_weather_text, weatherNow.getWeatherDesc());
        viewBig.setOnClickPendingIntent(R.id.btn_notification_switch_next, nextPendingIntent);

        // One background drawable is picked from the weather id and applied to both layouts.
        int bg = getWeatherBackground(weatherNow.getWeatherID());
        viewSmall.setImageViewResource(R.id.img_bg, bg);
        viewBig.setImageViewResource(R.id.img_bg, bg);
        //card background & icon.
        Glide.with(context)
                .load(weatherNow.getWeatherNewIcon())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        // A single loaded bitmap is applied to both layouts, so this one load
                        // accounts for one tick.
                        viewBig.setImageViewBitmap(R.id.img_weather_icon, resource);
                        viewSmall.setImageViewBitmap(R.id.img_weather_icon, resource);
                        tick.tick();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load still ticks, so the counter can reach its target even when
                        // an icon is missing.
                        tick.tick();
                    }
                });
        // The status-bar icon is chosen from the truncated temperature in the selected unit, the
        // same value shown on the cards.
        builder.setSmallIcon(TemperatureIcons.getTemperatureIcon(temp));

        //big chart
        WeatherHoursModel weatherHoursModel = weatherSetModel.getHoursModel();
        if (weatherHoursModel != null && weatherHoursModel.getHourWeatherList() != null) {
            List<WeatherModel> hoursList = weatherHoursModel.getHourWeatherList();
            // subList is a view of the first six hours. With an empty list, computePoints adds no
            // points, every drawing pass draws nothing, and the chart is a blank bitmap.
            List<WeatherModel> sixHours = weatherHoursModel.getHourWeatherList()
                    .subList(0, Math.min(6, hoursList.size()));
            viewBig.setImageViewBitmap(R.id.img_chart, createChartBitmap(context, sixHours));
        }

        //next hours card (6 hours) (big)
        if (hoursModel != null) {
            List<WeatherModel> hourWeatherList = hoursModel.getHourWeatherList();
            if (hourWeatherList != null && !hourWeatherList.isEmpty()) {
                int max = Math.min(6, hourWeatherList.size());
                // Clearing the container first means the hourly items added below are not appended
                // again after earlier items when this view is rebuilt.
                viewBig.removeAllViews(R.id.notification_linear);
                for (int i = 0; i < max; i++) {
                    final WeatherModel weather = hourWeatherList.get(i);
                    final RemoteViews hourView = new RemoteViews(getPackageName(), R.layout.item_nociyifation2);
                    // The time is formatted in each hour's own time zone, as "h:mm a" or "HH:mm"
                    // depending on the 12-hour setting.
                    String hourFormat = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
                    String timeString = TimeUtils.formatTime(weather.getDt(), hourFormat, weather.getTimeZoneModel());
                    hourView.setTextViewText(R.id.tv_noti_hours_time, timeString);
                    viewBig.addView(R.id.notification_linear, hourView);
                    viewBig.setOnClickPendingIntent(R.id.btn_notification_switch_next,
                            nextPendingIntent);

                    Glide.with(context)
                            .load(weather.getWeatherIcon())
                            .asBitmap()
                            .dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(final Bitmap resource, final
                                GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The icon is set on the child view after it was added to the
                                    // big view, and this callback's tick feeds the counter that
                                    // posts the notification.
                                    hourView.setImageViewBitmap(R.id.img_noti_hours_icon, resource);
                                    tick.tick();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // A failed hourly icon still ticks, so one bad URL does not
                                    // keep the counter from reaching its target.
                                    tick.tick();
                                }
                            });
                }
            }
        }

    }

    /**
     * 绘制网格虚线
     */
    private void drawDashedGrid(final Canvas canvas, final List<Point> points, final Paint pen) {
        // Reading the first and last point below requires at least one point.
        if (points == null || points.isEmpty()) {
            return;
        }
        pen.reset();
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(colorGrid);
        pen.setStrokeWidth(CommonUtils.dp2px(context, 0.5f));
        pen.setStyle(Paint.Style.STROKE);
        pen.setDither(true);
        int dashInt = CommonUtils.dp2px(context, 2f);
        float dash = dashInt;
        // Dashes and gaps are both 2 dp long, with a phase of 1 into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{dash, dash}, 1);
        pen.setPathEffect(effect);

        int left = points.get(0).x, right = points.get(points.size() - 1).x;
        // The horizontal base line runs bottomMargin below the lowest point on screen, the one
        // with the largest y, so every vertical line ends on it.
        int bottom = Collections.max(points, (a, b) -> a.y - b.y).y + bottomMargin;


        Path p = new Path();
        p.moveTo(left, bottom);
        p.lineTo(right, bottom);
        canvas.drawPath(p, pen);

        // Each vertical dashed line runs from a point straight down to the base line; the same
        // Path is reset and reused for each line.
        for (Point point : points) {
            p.reset();
            int top = point.y;
            p.moveTo(point.x, top);
            p.lineTo(point.x, bottom);
            canvas.drawPath(p, pen);
        }
    }

    /**
     * Draws the expanded-view chart; with a list shorter than two hours the curve is skipped but
     * the other layers still draw.
     */
    private Bitmap createChartBitmap(Context context, List<WeatherModel> listWeather) {
        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setTextSize(titleTextSize);
        pen.setTypeface(FontUtils.getTypeface());

        List<Point> listPoint = new ArrayList<>();
        computePoints(listPoint, listWeather);

        //chart bitmap
        Paint bitmapPen = new Paint();
        Bitmap chart = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(chart);


        // Later passes paint over earlier ones: grid, then bubbles, then temperature text on the
        // bubbles, then curve, then dots on top.
        drawDashedGrid(canvas, listPoint, bitmapPen);
        drawTemperatureLabels(canvas, listPoint, bitmapPen, listWeather);
        drawTemperatureText(canvas, listPoint, bitmapPen, listWeather);
        drawCurve(canvas, listPoint, bitmapPen);
        drawDots(canvas, listPoint, bitmapPen);
        return chart;
    }

    /**
     * Draws one coloured bubble per hour, using the same rounding and unit choice as
     * drawTemperatureText so each bubble's width fits its text.
     */
    private void drawTemperatureLabels(final Canvas canvas, final List<Point> points,
                                       final Paint pen, final List<WeatherModel> listWeather) {
        if (points == null || listWeather == null) {
            return;
        }
        String str;
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(colorWhite);
        pen.setTextSize(labelTextSize);
        pen.setTypeface(FontUtils.getTypeface());
        for (int i = 0; i < listWeather.size(); i++) {
            if (Settings2.getTempUnit() == 0) {
                str = Math.round(listWeather.get(i).getCurrentTemp()) + "°";
            } else {
                str = Math.round(listWeather.get(i).getCurrentTempFah()) + "°";
            }
            // points.get(i) is the same object that computePoints may have stored as highestPoint
            // or lowestPoint, which the reference comparison in drawLabelBubble depends on.
            drawLabelBubble(canvas, pen, points.get(i), str);
        }
    }

    private void drawLabelBubble(final Canvas canvas, final Paint pen,
                                 final Point point, final String str) {
        final Rect bound = new Rect();
        pen.reset();
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(colorWhite);
        pen.setTextSize(labelTextSize);
        pen.setTypeface(FontUtils.getTypeface());
        pen.getTextBounds(str, 0, str.length(), bound);
        // The bubble is the text bounds plus bubblePadding on every side. Its bottom ends at
        // point.y − textPaddingTop − dotRadius/2 + bubblePadding, so with textPaddingTop 36 px,
        // dotRadius 12 px and bubblePadding 12 px it ends 30 px above the point.
        Point leftTop = new Point(point.x - (bound.width() / 2) - bubblePadding,
                point.y - textPaddingTop - dotRadius / 2 - bound.height() - bubblePadding);
        Point rightBottom = new Point(point.x + (bound.width() / 2) + bubblePadding,
                leftTop.y + bound.height() + bubblePadding * 2);

        RectF rect = new RectF();
        rect.set(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
        int corner = CommonUtils.dp2px(App.getInstance(), 3);
        // The check is by reference and tests highestPoint first, so when both fields hold the
        // same point, as on a flat chart, that bubble gets the high colour.
        int bubbleColor = point == highestPoint ? this.colorBubbleHigh : point == lowestPoint ?
                this.colorBubbleLow : this.colorBubbleNormal;
        pen.reset();
        pen.setColor(bubbleColor);
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setStyle(Paint.Style.FILL_AND_STROKE);
        pen.setStrokeJoin(Paint.Join.ROUND);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setDither(true);

        canvas.drawRoundRect(rect, corner, corner, pen);

        //draw small triangle (arrow).
        Path path = new Path();
        path.moveTo(point.x - arrowSize / 2, rightBottom.y);
        path.lineTo(point.x + arrowSize / 2, rightBottom.y);
        // The arrow's depth is arrowSize multiplied by 30° in radians (about 0.524), so a 20 px
        // arrow ends about 10.5 px below the bubble, pointing at the dot.
        path.lineTo(point.x, (float) (rightBottom.y + arrowSize * Math.toRadians(30)));
        path.lineTo(point.x - arrowSize / 2, rightBottom.y);
        path.close();
        canvas.drawPath(path, pen);
    }


    /**
     * 绘制气温曲线.
     *
     * @param canvas - 画布
     * @param points - 温度点坐标
     * @param pen    - 画笔
     */
    private void drawCurve(final Canvas canvas, final List<Point> points, final Paint pen) {
        // Draws a smooth curve through the points by fitting separate cubic splines to the x list
        // and the y list over a shared segment parameter.
        pen.reset();
        pen.setFlags(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(colorCurve);
        pen.setStrokeWidth(CommonUtils.dp2px(context, 1));
        pen.setStyle(Paint.Style.STROKE);
        pen.setDither(true);

        List<Integer> x = new ArrayList<>();
        List<Integer> y = new ArrayList<>();
        for (Point point : points) {
            x.add(point.x);
            y.add(point.y);
        }
        // The curve is drawn only with three or more points; with fewer, no curve is drawn.
        if (x.size() > 2 && y.size() > 2) {
            List<Cubic> gx = computeCubicSegments(x);
            List<Cubic> gy = computeCubicSegments(y);

            final Path path = new Path();
            // The path starts at each spline's value at u = 0 of the first segment. Each segment
            // then adds splineSteps points for u = 1/20 up to 1, so a segment's last point is also
            // where the next segment starts.
            path.moveTo(gx.get(0).eval(0), gy.get(0).eval(0));
            for (int i = 0; i < gx.size(); i++) {
                for (int j = 1; j <= splineSteps; j++) {
                    float u = j / (float) splineSteps;
                    path.lineTo(gx.get(i).eval(u), gy.get(i).eval(u));
                }
            }
            canvas.drawPath(path, pen);
        }
    }

    /**
     * Solves for the slopes D of a natural cubic spline through the values, with step 1 per
     * segment, using a tridiagonal system solved by forward elimination and back substitution. The
     * system has diagonal 2, 4, …, 4, 2 and off-diagonals of 1. At least two values are needed.
     */
    private List<Cubic> computeCubicSegments(List<Integer> vertices) {
        final int n = vertices.size() - 1;
        final float[] gamma = new float[n + 1];
        final float[] delta = new float[n + 1];
        final float[] D = new float[n + 1];
        int i;

        // gamma holds the eliminated diagonal factors; for example, gamma is 0.5, then 1/3.5 ≈
        // 0.286, then 1/(2 − 0.286) ≈ 0.583 for three values.
        gamma[0] = 1.0f / 2.0f;
        for (i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);

        // The right-hand sides are 3 times the neighbouring differences. For values 0, 3, 6 this
        // gives delta 4.5, about 3.857 and 3.0, and back substitution then yields slope 3 at every
        // point, so evenly spaced data stays straight.
        delta[0] = 3 * (vertices.get(1) - vertices.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3 * (vertices.get(i + 1) - vertices.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3 * (vertices.get(n) - vertices.get(n - 1)) - delta[n - 1]) * gamma[n];

        // Back substitution runs from the last slope to the first, since each D[i] needs D[i + 1].
        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

        List<Cubic> cubics = new LinkedList<>();
        // With coefficients a, b, c, d, the cubic a + b·u + c·u² + d·u³ equals vertex i at u = 0
        // and vertex i + 1 at u = 1, with slopes D[i] and D[i + 1] there. Neighbouring segments
        // therefore join smoothly.
        for (i = 0; i < n; i++) {
            Cubic c = new Cubic(
                    vertices.get(i),
                    D[i],
                    3 * (vertices.get(i + 1) - vertices.get(i)) - 2 * D[i] - D[i + 1],
                    2 * (vertices.get(i) - vertices.get(i + 1)) + D[i] + D[i + 1]
            );
            cubics.add(c);
        }
        return cubics;
    }

    /**
     * Fills refPoints with one point per hour: evenly spaced in x, and in y scaled between the
     * hottest hour near the top and the coldest near the bottom. It clears refPoints only after
     * the empty check, so an empty list leaves refPoints unchanged.
     */
    private void computePoints(List<Point> refPoints, List<WeatherModel> listWeather) {
        if (listWeather == null || listWeather.isEmpty()) {
            return;
        }
        // Extremes use rounded Celsius values whatever the unit setting, so positions are the same
        // for both units.
        int maxTemp = Math.round(Collections.max(listWeather,
                (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp());
        int minTemp = Math.round(Collections.min(listWeather,
                (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp());
        int average = 0;
        for (WeatherModel weather : listWeather) {
            average += ((int) (weather.getCurrentTemp()));
        }
        average /= listWeather.size();
        // When every rounded temperature is equal, scaling would divide by zero, so all points sit
        // on the chart's vertical middle instead.
        boolean isFlat = (average == minTemp && average == maxTemp) || maxTemp == minTemp;

        refPoints.clear();
        int sixViewWidth = (chartWidth - sideMargin * 2 - dotRadius);
        // Math.max avoids dividing by zero for a single hour. At 1080 px width, 78 px side margin
        // and a 12 px dot, the width is 912 and six hours give a gap of 182, so x runs from 84 to
        // 994.
        int gap = sixViewWidth / Math.max(1, (listWeather.size() - 1));
        for (int i = 0; i < listWeather.size(); i++) {
            int x = sideMargin + dotRadius / 2 + gap * i;
            if (isFlat) {
                refPoints.add(new Point(x, chartHeight / 2));
            } else {
                // With titleTextSize 36, textPaddingTop 36, gapSmall 6, dotRadius 12, bottomMargin
                // 36 and chartHeight 192, topT is 72 and the range is 72 px. For a maximum of 20°,
                // a minimum of 14° and an hour at 17°, bottomT is 72 × 3 / 6 = 36, so y is 108.
                int topT = titleTextSize + textPaddingTop + gapSmall - dotRadius / 2;
                int bottomT = (int) ((chartHeight - titleTextSize - textPaddingTop - gapSmall -
                        dotRadius / 2 - bottomMargin) * (maxTemp - listWeather.get(i).getCurrentTemp()) /
                        (maxTemp - minTemp));
                int y = topT + bottomT;
                refPoints.add(new Point(x, y));
            }
        }
        // highestPoint gets the smallest y, which is the warmest hour, and lowestPoint the largest
        // y, which is the coldest. On ties both methods keep the first point, so a flat chart
        // makes both the first point. With an empty list the method returns earlier and both keep
        // their old values.
        highestPoint = Collections.min(refPoints, (a, b) -> a.y - b.y);
        lowestPoint = Collections.max(refPoints, (a, b) -> a.y - b.y);
    }

    @DrawableRes
    private int getWeatherBackground(int weatherId) {
        int id;
        switch (weatherId) {
            case 2:
            case 1:
            case 3:
            case 0:
                id = R.mipmap.notify_hour_bg_clear;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                id = R.mipmap.notify_hour_bg_brokenclouds;
                break;
            case 11:
            case 13:
                id = R.mipmap.notify_hour_bg_rain;
                break;
            case 12:
                id = R.mipmap.notify_hour_bg_snow;
                break;
            case 9:
            case 8:
                id = R.mipmap.notify_hour_bg_fog;
                break;
            case 10:
                id = R.mipmap.notify_hour_bg_hazy;
                break;
            default:
                id = R.mipmap.notify_hour_bg_clear;
                break;
        }
        return id;
    }
}
