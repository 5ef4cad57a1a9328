/*
 * Returns x cubed plus 1.2·x·sin(πx). At x = 0.8 this is about 1.08, above 1, and at both ends it
 * gives 0 and 1.
 */
package com.telvidor.mainline.animation;

/**
 * WobbleInterpolator
 */

public final class WobbleInterpolator extends Interpolator {
	
	/**
	 * @see Interpolator#interpolate(float)
	 */
	@Override
	public float interpolate(float progress) {
		double x = progress;
		return (float) (Math.pow(x, 3) + x * 1.2 * Math.sin(x * Math.PI));
	}
}
