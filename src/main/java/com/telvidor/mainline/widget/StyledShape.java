/*
 * Adds rectangle backgrounds and a stored OnPageShownListener to BaseWidget. While visible, draw
 * paints rect with strokePaint and then fillPaint, each only if set. It then hands off to
 * BaseWidget.draw, which runs whether the widget is visible or not.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;

import com.telvidor.mainline.event.OnPageShownListener;

/**
 * StyledShape
 * 
 * Extends BaseWidget with shape styles.
 */

public class StyledShape extends BaseWidget {
	
	/* Event listeners */
	protected OnPageShownListener shownListener = null;

	public StyledShape() {
		super();
	}
	
	public final void setShownListener(OnPageShownListener listener) {
		shownListener = listener;
	}
	
    /* 
     * Render methods
     */
    
    @Override
	public boolean draw(Canvas c, float deltaMillis) {
		if (visible) {
			/* Draw background */
			if (strokePaint != null)
				c.drawRect(rect, strokePaint);
			if (fillPaint != null)
				c.drawRect(rect, fillPaint);
		}
		
		return super.draw(c, deltaMillis);
	}
	
	public final OnPageShownListener getShownListener() {
		return shownListener;
	}
}
