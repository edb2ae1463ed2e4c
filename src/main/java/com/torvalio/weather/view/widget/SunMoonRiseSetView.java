/*
 * Draws a dashed arc over a horizon line, with the rise and set times under its ends and a small
 * sun or moon icon at the current position. setTimeInformation stores the times and sets degree,
 * the angle swept so far. onMeasure derives radius, the horizon height, the bounding square rect
 * and startDegress, which is the angle where the horizon cuts the circle, and then recomputes
 * degree from the stored times. onDraw paints every layer from these fields. The animator raises
 * progress from 0 to 100, so the fill and the icon sweep from the rise point to the current angle.
 */
package com.torvalio.weather.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.TimeZoneModel;
import com.torvalio.weather.base.utils.CommonUtils;
import com.torvalio.weather.base.utils.TimeUtils;

import java.lang.ref.WeakReference;

public class SunMoonRiseSetView extends View {
	// View
	private float width;
	private float height;
	/**
	 * Y of the horizon line, 0.9 of the height less 1.2 text sizes; the rise and set dots also sit
	 * on it.
	 */
	private float horizonY;
	private float radius;
	private float textSize;
	/**
	 * Lower bound, 5dp, for the radius of the rise and set dots.
	 */
	private float minCircleRadius;
	private Paint paint;
	private ValueAnimator valueAnimator;

	// Data
	private long lgRiseTime;
	private long lgSetTime;
	/**
	 * Angle swept past startDegress, from 0 to 180 - 2 * startDegress; zero hides the icon.
	 */
	private float degree = 100;
	private String strStartTime = "06:00";
	private String strStopTime = "18:00";
	public final static int MODE_SUN = 0;
	public final static int MODE_MOON = 1;
	/**
	 * Left, top, right and bottom of the square around the arc's circle.
	 */
	private float[] rect = new float[4];
	private String TAG = "SunRiseSetView";
	private Context context = null;
	private float sunSize = 0;
	/**
	 * Percentage, 0..100, that scales degree while animating; it stays at 100 otherwise, so the
	 * full angle is drawn.
	 */
	private int progress = 100;
	/**
	 * The arc above the horizon runs from this angle to 180 minus it, measured clockwise over the
	 * top from the left end of the horizontal diameter.
	 */
	private float startDegress = 0;
	/**
	 * Weak, so the decoded icons can be reclaimed; the getters decode them again once cleared.
	 */
	private WeakReference<Bitmap> referenceSunBitmap;
	private WeakReference<Bitmap> referenceMoonBitmap;
	Matrix matrix = new Matrix();
	private int currentMode = MODE_SUN;
	public static final long ANIMATION_DURATION = 1500;

	public SunMoonRiseSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public SunMoonRiseSetView(Context context) {
		super(context);
		init(context);
	}


	public SunMoonRiseSetView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}


	/**
	 * Android arc angles start at 3 o'clock and run clockwise, so 180 + startDegress is the left
	 * horizon crossing and the sweep ends at the right one. The dash effect is cleared at the end
	 * because every step shares this Paint.
	 */
	private void drawArcOutline(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 0.5f));
		float dashSize = CommonUtils.dpToPx(getContext(), 2f);
		DashPathEffect pathEffect =
				new DashPathEffect(new float[] { dashSize, dashSize, dashSize, dashSize }, 1);
		paint.setPathEffect(pathEffect);
		paint.setStyle(Paint.Style.STROKE);
		RectF rectF = new RectF();
		rectF.set((int)rect[0], (int)rect[1], (int)rect[2], (int)rect[3]);
		canvas.drawArc(rectF, 180 + startDegress, 180 - startDegress * 2, false, paint);
		paint.setPathEffect(null);
	}

	/**
	 * The arc runs from the left crossing for the animated part of degree, a line drops to the
	 * horizon under the icon, and close() returns along the horizon. The FILL style left on the
	 * shared Paint also fills the dots drawn later.
	 */
	private void drawArcPadding(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		RectF rectF = new RectF();
		rectF.set((int)rect[0], (int)rect[1], (int)rect[2], (int)rect[3]);
		Path path = new Path();
		path.addArc(rectF, 180 + startDegress, degree * progress / 100);
		path.lineTo(getSunCoordinateX(startDegress + degree * progress / 100), (int)horizonY);
		path.close();
		canvas.drawPath(path, paint);
	}


	/**
	 * Empty body: the fill comes wholly from drawArcPadding's closed path.
	 */
	private void drawTrianglePadding(Canvas canvas, int color) {
	}

	private void drawBaseLine(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setPathEffect(null);
		paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 0.5f));
		canvas.drawLine(0, (int)horizonY, width, (int)horizonY, paint);
	}

	private void drawRiseSetSun(Canvas canvas, int color) {
		// Example: a radius of 350px gives a 10px dot; a radius of 140px gives 4px, so the 5dp
		// floor applies instead.
		float circleRadius = Math.max(radius / 35f, minCircleRadius);
		paint.setColor(color);
		paint.setPathEffect(null);
		// Angles 360 - startDegress and 180 + startDegress place the dots on the left and right
		// horizon crossings.
		canvas.drawCircle(getSunCoordinateX(360 - startDegress), horizonY, circleRadius, paint);
		float stopCircleY = getSunCoordinateY(startDegress + degree * progress / 100);
		// In moon mode the right dot is skipped while the icon sits within 10dp of the horizon.
		if (Math.abs(horizonY - stopCircleY) > CommonUtils.dpToPx(context, 10f) || currentMode == MODE_SUN) {
			canvas.drawCircle(getSunCoordinateX(startDegress + 180), horizonY, circleRadius, paint);
		}
	}

	private void drawRiseSetTime(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setTextSize(CommonUtils.dpToPx(getContext(), 13f));
		paint.setPathEffect(null);
		// The start label moves 0.1 text size per character left of the arc's left edge, and the
		// stop label 0.4 per character left of the right edge. Both sit half an icon plus 0.6 text
		// sizes below the horizon.
		canvas.drawText(strStartTime, (float)(rect[0] - textSize * 0.1 * (strStartTime.length())),
				(float)(horizonY + sunSize / 2 + textSize * 0.6), paint);
		canvas.drawText(strStopTime, (float)(rect[2] - textSize * 0.4 * (strStopTime.length())),
				(float)(horizonY + sunSize / 2 + textSize * 0.6), paint);
	}

	private void drawDetails(Canvas canvas) {
		// Steps paint over earlier ones, so the icon is drawn last, and only when degree is
		// positive.
		drawArcOutline(canvas, ContextCompat.getColor(context, R.color.sun_rise_set));
		drawArcPadding(canvas, ContextCompat.getColor(context, R.color.sun_area));
		drawTrianglePadding(canvas, ContextCompat.getColor(context, R.color.sun_area));
		drawRiseSetTime(canvas, ContextCompat.getColor(context, R.color.transparent_70p));
		drawBaseLine(canvas, ContextCompat.getColor(context, R.color.sun_rise_base_line));
		drawRiseSetSun(canvas, ContextCompat.getColor(context, R.color.sun_rise_set));
		if (degree > 0)
			drawLittleSun(canvas);
	}

	private void drawLittleSun(Canvas canvas) {
		Bitmap bitmap;
		if (currentMode == MODE_SUN){
			bitmap = getSunBitmap();
		}else {
			bitmap = getMoonBitmap();
		}
		matrix.reset();
		// Scales the bitmap to a sunSize square, then shifts it so its centre lands on the arc at
		// startDegress plus the animated angle.
		matrix.postScale(sunSize / (float)bitmap.getWidth(), sunSize / (float)bitmap.getHeight());
		float left = getSunCoordinateX(startDegress + degree * progress / 100) - sunSize / 2;
		float top = getSunCoordinateY(startDegress + degree * progress / 100) - sunSize / 2;
		matrix.postTranslate(left, top);
		paint.setPathEffect(null);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	private Bitmap getSunBitmap(){
		// Decodes on first use and again whenever the weak reference has been cleared, so the draw
		// gets a strong reference.
		if (referenceSunBitmap == null){
			referenceSunBitmap = new WeakReference<>(BitmapFactory
					.decodeResource(getResources(), R.mipmap.litte_sun));
		}
		Bitmap bitmap = referenceSunBitmap.get();
		if (bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.litte_sun);
			referenceSunBitmap = new WeakReference<>(bitmap);
		}
		return bitmap;
	}

	private Bitmap getMoonBitmap(){
		if (referenceMoonBitmap == null){
			referenceMoonBitmap = new WeakReference<>(BitmapFactory
					.decodeResource(getResources(), R.mipmap.litte_moon));
		}
		Bitmap bitmap = referenceMoonBitmap.get();
		if (bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.litte_moon);
			referenceMoonBitmap = new WeakReference<>(bitmap);
		}
		return bitmap;
	}

	/**
	 * View initialization: paint and progress animator
	 */
	private void init(Context context){
		minCircleRadius = CommonUtils.dpToPx(context, 5);
		initPaint();
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		valueAnimator = ValueAnimator.ofInt(0, 100);
		valueAnimator.setDuration(ANIMATION_DURATION);
		valueAnimator.setInterpolator(new LinearInterpolator());
		// Each frame stores the percentage and redraws.
		valueAnimator.addUpdateListener((animator) -> {
			progress = (int)animator.getAnimatedValue();
			invalidate();
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// End and cancel both reset progress to 100, so the full angle shows after a
				// finished run or after stopAnim.
				progress = 100;
				invalidate();
			}


			@Override
			public void onAnimationCancel(Animator animation) {
				progress = 100;
				invalidate();
			}
		});
		this.context = context;
	}

	/**
	 * Paint initialization
	 */
	private void initPaint(){
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}


	/**
	 * Obtaining the Sun position on the arc for the given time
	 */
	public int getDegree(long riseTimes, long setTimes, long times){
		// Maps the time onto 0..180 - 2 * startDegress: 0 at or before rise, the full span at or
		// after set, and linear in between. The span uses startDegress, which stays 0 until
		// onMeasure runs.
		if (times <= riseTimes) {
			return 0;
		}

		if (times >= setTimes) {
			return (int) (180 - startDegress * 2);
		}

		if (times < setTimes && times > riseTimes && setTimes > riseTimes) {
			// Example: startDegress 5.34 gives a span of about 169.3; with rise at 06:00, set at
			// 18:00 and now at 12:00 the result is 84.66, truncated to 84.
			return (int)((180 - startDegress * 2) * (times - riseTimes) / (setTimes - riseTimes));
		}
		return 0;
	}


	/**
	 * Get the X coordinates for an angle in degrees
	 */
	public int getSunCoordinateX(double hudu){
		// Degrees become radians; 0 degrees gives rect[0], 90 gives the centre x and 180 gives
		// rect[2], truncated to int.
		hudu = Math.PI * 2 * hudu / 360;
		int leftX = (int) (rect[0] + radius * ( 1.0 - Math.cos(hudu)));
		return leftX;
	}

	public int getSunCoordinateY(double hudu){
		hudu = Math.PI * 2 * hudu / 360;
		// Screen y grows downward, so subtracting the sine lifts the point: 90 degrees gives the
		// top rect[1], and 0 or 180 give the centre height.
		int leftY = (int) (rect[1] + radius * ( 1.0 - Math.sin(hudu)));
		return leftY;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDetails(canvas);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the AT_MOST and EXACTLY modes assign width and height; under UNSPECIFIED they keep
		// their previous values, which are zero on the first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		textSize = CommonUtils.dpToPx(getContext(), 14);

		int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
		if (modeWidth == View.MeasureSpec.AT_MOST) {
			width = CommonUtils.dpToPx(getContext(), 300);
		} else if (modeWidth == View.MeasureSpec.EXACTLY) {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
		}

		int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
		if (modeHeight == View.MeasureSpec.AT_MOST) {
			height = CommonUtils.dpToPx(getContext(), 150) + (float) (textSize * 1.2);
		} else if (modeHeight == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightMeasureSpec);
		}

		sunSize = CommonUtils.dpToPx(getContext(), 45 * 0.546f);
		// Example at 3x density: width 1000, height 500 and textSize 42 give 1000 > 449.6 * 1.8 =
		// 809.3, so the radius is 0.4 * 1000 = 400.
		radius = (float) (width > (height - textSize * 1.2) * 1.8 ? width * 0.4 : height * 0.8 - textSize * 1.2);

		horizonY = (float) (height * 0.9 - textSize * 1.2);
		rect[0] = width / 2.0f - radius;
		// The circle's top sits half an icon below the view top, so the icon fits at the peak.
		rect[1] = sunSize / 2;
		rect[2] = width / 2.0f + radius;
		rect[3] = sunSize / 2 + radius * 2;

		// Angle at which the horizon line cuts the circle
		startDegress = (float)Math.toDegrees(Math.asin(((radius - horizonY + sunSize / 2) / radius)));

		// Recomputed here so the span reflects the measured startDegress rather than the zero an
		// earlier setTimeInformation call used.
		Long now = System.currentTimeMillis();
		degree = getDegree(lgRiseTime, lgSetTime, now);
	}

	public void setCurrentMode(int currentMode){
		this.currentMode = currentMode;
		invalidate();
	}

	/**
	 * Formats both times as HH:mm, or as h:mm a when TimeUtils.is12HourFormat is true, in the
	 * given zone. It keeps the raw times so onMeasure can recompute degree.
	 */
	public void setTimeInformation(int mode, long riseTimes, long setTimes, TimeZoneModel timeZone) {
		currentMode = mode;
		String simpleDate = "HH:mm";
		if (TimeUtils.is12HourFormat()){
			simpleDate = "h:mm a";
		}
		strStartTime = TimeUtils.formatTime(riseTimes, simpleDate, timeZone);
		strStopTime = TimeUtils.formatTime(setTimes, simpleDate, timeZone);
		lgRiseTime = riseTimes;
		lgSetTime = setTimes;
		degree = getDegree(riseTimes, setTimes, System.currentTimeMillis());
		invalidate();
	}

	public void startAnim(){
		// Ignored while a run is pending or active, so repeated calls don't restart the sweep.
		if (!valueAnimator.isStarted() && !valueAnimator.isRunning()){
			valueAnimator.start();
		}
	}

	public void stopAnim(){
		// Cancelling fires onAnimationCancel, which restores progress to 100.
		if (valueAnimator.isRunning()){
			valueAnimator.cancel();
		}
	}
}
