/*
 * Keeps the shimmer state for one view: a horizontal gradient that runs primary, reflection,
 * primary, installed as the shader of the view's paint and slid sideways by gradientX. The
 * reflection color comes from the ShimmerView styled attribute at index 0 and defaults to white,
 * while the primary color stays 0 until it is set. start() builds the gradient and fires the setup
 * callback on its first call only. updateShader() needs start() to have run first, because the
 * gradient is only built there. Each color setter rebuilds the gradient only once the helper has
 * started.
 */
package com.drarano;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.torvalio.weather.R;

public class ShimmerHelper {

	private static final int DEFAULT_COLOR = Color.WHITE;

	private boolean started;

	private float gradientX;
	private boolean shimmering;
	private int primaryColor;
	private int reflectionColor;

	private LinearGradient gradient;
	private Matrix matrix;

	private View view;
	private Paint paint;
	private AnimationSetupCallback animationCallback;

	public ShimmerHelper(View view, Paint paint, AttributeSet attrs) {
		this.view = view;
		this.paint = paint;
		readAttributes(attrs);
	}

	private void updateGradient() {
		// The gradient spans from x = -width to 0, so before any translation the bright band sits
		// left of the view, and CLAMP paints primary beyond both ends; with width 200 the
		// reflection color is at -100.
		gradient = new LinearGradient(
				-view.getWidth(),
				0,
				0,
				0,
				new int[]{primaryColor, reflectionColor, primaryColor},
				new float[]{0, 0.5f, 1},
				Shader.TileMode.CLAMP);
		paint.setShader(gradient);
	}

	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		view.invalidate();
	}

	public float getGradientX() {
		return gradientX;
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(int primaryColor) {
		this.primaryColor = primaryColor;
		if (started) {
			updateGradient();
		}
	}

	public int getReflectionColor() {
		return reflectionColor;
	}

	public void setReflectionColor(int reflectionColor) {
		this.reflectionColor = reflectionColor;
		if (started) {
			updateGradient();
		}
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isShimmering() {
		return shimmering;
	}

	public void setShimmering(boolean animating) {
		this.shimmering = animating;
	}

	protected void start() {
		// The gradient is rebuilt on every call so a new view width is picked up, but started and
		// the callback change only on the first call.
		updateGradient();
		if (!started) {
			started = true;
			if (animationCallback != null) {
				animationCallback.onAnimationStart(view);
			}
		}
	}

	private void readAttributes(AttributeSet attrs) {
		reflectionColor = DEFAULT_COLOR;
		if (attrs != null) {
			TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
			if (a != null) {
				try {
					// Any exception while reading the color is swallowed and leaves the white
					// default; recycle still runs in finally.
					reflectionColor = a.getColor(0, DEFAULT_COLOR);
				} catch (Exception e) {
				} finally {
					a.recycle();
				}
			}
		}
		matrix = new Matrix();
	}

	public void updateShader() {
		if (shimmering) {
			if (paint.getShader() == null) {
				paint.setShader(gradient); // restore the gradient shader
			}
			// The shift is twice gradientX: with width 200 and gradientX 100, the reflection moves
			// from -100 to 100, the middle of the view.
			matrix.setTranslate(gradientX * 2, 0);
			gradient.setLocalMatrix(matrix);
		} else {
			paint.setShader(null); // remove the shader while not shimmering
		}
	}

	public interface AnimationSetupCallback {

		public void onAnimationStart(View view);

	}

	public void setAnimationSetupCallback(AnimationSetupCallback callback) {
		animationCallback = callback;
	}

}
