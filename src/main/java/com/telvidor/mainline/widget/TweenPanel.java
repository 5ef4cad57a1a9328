package com.telvidor.mainline.widget;

import android.graphics.Canvas;

import com.telvidor.mainline.animation.Tween;

/**
 * TweenPanel
 * 
 * Allows manipulating shapes and text as a group.
 */

public final class TweenPanel extends StyledShape {

	/* Bounds tween */
	protected Tween tweenX = null, tweenY = null;
	protected Tween tweenWidth = null, tweenHeight = null;
	protected TextLabel label = null;
	protected float spacing = 0f;
	
    /* 
     * Render methods
     */
    
    @Override
	public boolean draw(Canvas c, float deltaMillis) {
		// Translates before the inherited draw so the background and children render in local
		// coordinates, then restores.
		if (visible) {
	        /* Remap coordinates */
	        c.translate(x, y);
			super.draw(c, deltaMillis);
		    /* Restore coordinates */
	        c.translate(-x, -y);
		}
		
		return true;
	}
}
