/*
 * Draws a dashed semicircle whose diameter lies on a horizon line, shades it from the sunrise end
 * up to a small sun icon, and prints the rise and set times under its ends. setTimeInformation
 * formats the times and sets degree, 0 to 180, from the current clock. onMeasure sizes radius and
 * the bounding square rect, and onDraw paints every layer from those fields. A linear animator
 * raises progress from 0 to 100, so the shading and the icon sweep up to degree.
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

public class SunRiseSetView extends View {
	// View capabilities
	private float width;
	private float height;
	private float radius;
	private float textSize;
	private Paint paint;
	private ValueAnimator valueAnimator;
	// Data capabilities
	private float degree = 100;
	private String strStartTime = "06:00";
	private String strStopTime = "18:00";
	public static final long ANIMATION_DURATION = 1500;
	/**
	 * Square around the circle, centred on the horizon, so the upper half is exactly the visible
	 * arc.
	 */
	private float[] rect = new float[4];
	private String TAG = "SunRiseSetView";
	private Context context = null;
	private float sunSize = 0;
	/**
	 * Percentage, 0..100, that scales degree while animating; it stays at 100 otherwise.
	 */
	private int progress = 100;

	/**
	 * Weak, so the decoded icon can be reclaimed; getSunBitmap decodes it again when cleared.
	 */
	private WeakReference<Bitmap> referenceSunBitmap;
	Matrix matrix = new Matrix();


	public SunRiseSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public SunRiseSetView(Context context) {
		super(context);
		init(context);
	}


	public SunRiseSetView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Draw an arc outline
	 */
	private void drawArcOutline(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 0.5f));
		float dashSize = CommonUtils.dpToPx(getContext(), 2f);
		// Solid spacing, empty spacing, solid spacing, empty spacing in turn
		DashPathEffect pathEffect =
				new DashPathEffect(new float[] { dashSize, dashSize, dashSize, dashSize }, 1);
		paint.setPathEffect(pathEffect);
		paint.setStyle(Paint.Style.STROKE);
		RectF rectF = new RectF();
		rectF.set((int)rect[0], (int)rect[1], (int)rect[2], (int)rect[3]);
		// Arc angles run clockwise from 3 o'clock, so start 180 with sweep 180 goes from the left
		// end over the top to the right end.
		canvas.drawArc(rectF, 180, 180, false, paint);
	}

	/**
	 * For arc padding
	 */
	private void drawArcPadding(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		RectF rectF = new RectF();
		rectF.set((int)rect[0], (int)rect[1], (int)rect[2], (int)rect[3]);
		// With useCenter false and FILL, only the segment between the arc and its chord is filled,
		// from the left end to the sun. drawTrianglePadding adds the rest down to the horizon.
		canvas.drawArc(rectF, 180, degree * progress / 100, false, paint);
	}

	/**
	 * Draw triangle padding
	 */
	private void drawTrianglePadding(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// Together, the chord segment and triangle ABC cover the area between the arc and the
		// horizon up to the sun's x.
		path.moveTo((int)rect[0], (int)(height * 0.9 - textSize * 1.2)); // A Point
		path.lineTo(getSunCoordinateX(degree * progress / 100), getSunCoordinateY(degree * progress / 100)); // B Point
		path.lineTo(getSunCoordinateX(degree * progress / 100), (int)(height * 0.9 - textSize * 1.2)); // C Point
		path.close(); // Connects the current point to the first point to form a triangle
		canvas.drawPath(path, paint);
	}

	/**
	 * Draw a base line
	 */
	private void drawBaseLine(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 0.5f));
		// The horizon y, 0.9 of the height less 1.2 text sizes, is recomputed in each step rather
		// than stored.
		canvas.drawLine(0, (int)(height * 0.9 - textSize * 1.2), width, (int)(height * 0.9 - textSize * 1.2), paint);
	}


	/**
	 * Draw the rise and set points
	 */
	private void drawRiseSetSun(Canvas canvas, int color) {
		paint.setColor(color);
		// The dots sit at both ends of the diameter, with radius one fifteenth of the arc radius.
		canvas.drawCircle(rect[0], (float)(height * 0.9 - textSize * 1.2), radius / 15, paint);
		canvas.drawCircle(rect[2], (float)(height * 0.9 - textSize * 1.2), radius / 15, paint);
	}

	/**
	 * Draw time information
	 */
	private void drawRiseSetTime(Canvas canvas, int color) {
		paint.setColor(color);
		paint.setTextSize(CommonUtils.dpToPx(getContext(), 14f));
		// Each label moves left of its arc end by a quarter text size per character and sits 0.6
		// text sizes above the view bottom.
		canvas.drawText(strStartTime, (float)(rect[0] - textSize * 0.25 * (strStartTime.length())),
				(float)(height - textSize * 0.6), paint);
		canvas.drawText(strStopTime, (float)(rect[2] - textSize * 0.25 * (strStopTime.length())),
				(float)(height - textSize * 0.6), paint);
	}


	/**
	 * Draw
	 */
	private void drawDetails(Canvas canvas) {
		// Steps run in painting order, so the icon is drawn last. It is skipped when degree is 0,
		// so it is hidden at or before sunrise.
		drawArcOutline(canvas, ContextCompat.getColor(context, R.color.sun_rise_set));
		drawArcPadding(canvas, ContextCompat.getColor(context, R.color.sun_area));
		drawTrianglePadding(canvas, ContextCompat.getColor(context, R.color.sun_area));
		drawRiseSetTime(canvas, ContextCompat.getColor(context, R.color.transparent_70p));
		drawBaseLine(canvas, ContextCompat.getColor(context, R.color.sun_rise_set));
		drawRiseSetSun(canvas, ContextCompat.getColor(context, R.color.sun_rise_set));
		if (degree > 0)
			drawLittleSun(canvas);
	}

	/**
	 * Plot the little sun at the current progress
	 */
	private void drawLittleSun(Canvas canvas) {
		Bitmap bitmap = getSunBitmap();
		matrix.reset();
		// Scales the bitmap to a sunSize square, then centres it on the arc point at the animated
		// angle.
		matrix.postScale(sunSize / (float)bitmap.getWidth(), sunSize / (float)bitmap.getHeight());
		float left = getSunCoordinateX(degree * progress / 100) - sunSize / 2;
		float top = getSunCoordinateY(degree * progress / 100) - sunSize / 2;
		matrix.postTranslate(left, top);
		canvas.drawBitmap(bitmap, matrix, paint);
	}


	/**
	 * Gets sunbitmap objects
	 */
	private Bitmap getSunBitmap(){
		if (referenceSunBitmap == null){
			// Decodes on first use and again whenever the weak reference has been cleared.
			referenceSunBitmap = new WeakReference<>(BitmapFactory.decodeResource(getResources(), R.mipmap.litte_sun));
		}
		Bitmap bitmap = referenceSunBitmap.get();
		if (bitmap == null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.litte_sun);
			referenceSunBitmap = new WeakReference<>(bitmap);
		}
		return bitmap;
	}


	/**
	 * View initialization: paint and progress animator
	 */
	private void init(Context context){
		initPaint();
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		valueAnimator = ValueAnimator.ofInt(0, 100);
		valueAnimator.setDuration(ANIMATION_DURATION);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener((animator) -> {
			// Each frame stores the percentage and redraws.
			progress = (int)animator.getAnimatedValue();
			invalidate();
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// End and cancel both reset progress to 100, so the full angle shows afterwards.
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
	 * Calculate the current progress
	 */
	public int getDegree(Long riseTimes, Long setTimes, Long times){
		// Long arithmetic multiplies before dividing, so the fraction survives truncation.
		// Example: rise 0, set 43,200,000 ms and now 10,800,000 ms give 180 * 10,800,000 /
		// 43,200,000 = 45. Times outside the open interval, or a set time not after the rise time,
		// give 0. The boxed arguments are unboxed, so none may be null.
		if (times < setTimes && times > riseTimes && setTimes > riseTimes) {
			return (int)(180 * (times - riseTimes) / (setTimes - riseTimes));
		}
		return 0;
	}


	/**
	 * Gets the corresponding X value by the current progress
	 */
	public int getSunCoordinateX(double hudu){
		hudu = Math.PI * 2 * hudu / 360;
		// Degrees become radians; 0 degrees gives rect[0], 90 gives the centre x and 180 gives
		// rect[2].
		int leftX = (int) (rect[0] + radius * ( 1.0 - Math.cos(hudu)));
		return leftX;
	}

	/**
	 * Gets the corresponding Y value by the current progress
	 */
	public int getSunCoordinateY(double hudu){
		hudu = Math.PI * 2 * hudu / 360;
		// Screen y grows downward, so 90 degrees gives the top rect[1], and 0 or 180 give the
		// horizon at rect[1] + radius.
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Set default textSize
		textSize = CommonUtils.dpToPx(getContext(), 14);

		// Only the AT_MOST and EXACTLY modes assign width and height; under UNSPECIFIED they keep
		// their previous values, which are zero on the first pass.
		int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
		// The default width is 300dp
		if (modeWidth == View.MeasureSpec.AT_MOST) {
			width = CommonUtils.dpToPx(getContext(), 300);
		} else if (modeWidth == View.MeasureSpec.EXACTLY) {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
		}

		int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
		// The default height is 150dp plus room for the text
		if (modeHeight == View.MeasureSpec.AT_MOST) {
			height = CommonUtils.dpToPx(getContext(), 150) + (float) (textSize * 1.2);
		}

		if (modeHeight == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightMeasureSpec);
		}

		// Wide views take the height-based radius; the rest take 0.4 of the width. Example: width
		// 1000, height 500 and textSize 42 give 1000 > 899.2, so the radius is 349.6. The arc top
		// then lands at 399.6 - 349.6 = 50, which is one tenth of the height.
		radius = (float) (width > (height - textSize * 1.2) * 2 ? height * 0.8 - textSize * 1.2 : width * 0.4);

		rect[0] = width / 2.0f - radius;
		// Top and bottom lie one radius above and below the horizon, centring the circle on it.
		rect[1] = (float) (height * 0.9 - textSize * 1.2 - radius);
		rect[2] = width / 2.0f + radius;
		rect[3] = (float) (height * 0.9 - textSize * 1.2 + radius);

		// Icon edge of 45 * 0.546 dp, about 24.6dp.
		sunSize = CommonUtils.dpToPx(getContext(), 45 * 0.546f);
	}

	/**
	 * Set the display data, drawing
	 *
	 * @param riseTimes Time for today's sunrise
	 * @param setTimes  Sunset time of the day
	 */
	public void setTimeInformation(long riseTimes, long setTimes, TimeZoneModel timeZone) {
		String simpleDate = "HH:mm";
		if (TimeUtils.is12HourFormat()){
			simpleDate = "h:mm a";
		}
		strStartTime = TimeUtils.formatTime(riseTimes, simpleDate, timeZone);
		strStopTime = TimeUtils.formatTime(setTimes, simpleDate, timeZone);
		Long now = System.currentTimeMillis();
		// Clamps before calling getDegree: at or before sunrise degree is 0, which hides the icon,
		// and at or after sunset it is 180, which puts the icon at the right end.
		if (now <= riseTimes) {
			degree = 0;
			invalidate();
			return;
		}

		if (now >= setTimes) {
			degree = 180;
			invalidate();
			return;
		}

		degree = getDegree(riseTimes, setTimes, now);
		invalidate();
	}


	/**
	 * Start animation
	 */
	public void startAnim(){
		// Ignored while a run is pending or active, so repeated calls don't restart the sweep.
		if (!valueAnimator.isStarted() && !valueAnimator.isRunning()){
			valueAnimator.start();
		}
	}


	/**
	 * Stop animation
	 */
	public void stopAnim(){
		// Cancelling fires onAnimationCancel, which restores progress to 100.
		if (valueAnimator.isRunning()){
			valueAnimator.cancel();
		}
	}
}
