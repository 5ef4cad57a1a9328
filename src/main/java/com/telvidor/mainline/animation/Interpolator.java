package com.telvidor.mainline.animation;

/**
 * Interpolator
 * 
 * Adjust animation progress.
 */

public class Interpolator {
	
	/**
	 * Transforms current progress.
	 * @param progress Value in the range [0, 1].
	 * @return Adjusted progress.
	 */
	public float interpolate(float progress) {
		// Identity mapping. Subclasses override it to reshape progress before the value is
		// computed.
		return progress;
	}
}
