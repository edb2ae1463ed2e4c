/*
 * Lists the shimmer properties a view exposes, matching ShimmerHelper's public getters and setters
 * one for one, so an implementer can forward each to a helper.
 */
package com.drarano;

public interface Shimmerable {

	float getGradientX();

	void setGradientX(float gradientX);

	int getPrimaryColor();

	void setPrimaryColor(int primaryColor);

	int getReflectionColor();

	void setReflectionColor(int reflectionColor);

	boolean isShimmering();

	void setShimmering(boolean isAnimating);

	boolean isStarted();

	void setAnimationSetupCallback(ShimmerHelper.AnimationSetupCallback callback);

}
