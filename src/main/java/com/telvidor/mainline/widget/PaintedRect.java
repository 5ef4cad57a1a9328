/*
 * A widget that fills its rect with an optional border paint and then an optional inner paint
 * before the base widget's drawing runs. The fill and stroke setters store into this class's own
 * innerPaint and borderPaint fields instead of calling the superclass.
 */
package com.telvidor.mainline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * PaintedRect
 */

public final class PaintedRect extends BaseWidget {
	
	/* Paints */
	protected Paint innerPaint = null;
	protected Paint borderPaint = null;
	
	/* Images */
	protected Bitmap background = null, overlay = null;
	protected RectF innerBounds = new RectF(), outerBounds = new RectF();

	public PaintedRect(float width, float height) {
		super();
		// The box starts at the origin with the given size.
		setBox(0f, 0f, width, height);
	}
	
    /* 
     * Render methods
     */
    
    @Override
	public boolean draw(Canvas c, float deltaMillis) {
		/* Draw background */
		if (borderPaint != null)
			c.drawRect(rect, borderPaint);
		// The border is painted first, so the inner paint covers it on the same rect.
		if (innerPaint != null)
			c.drawRect(rect, innerPaint);
		
		return super.draw(c, deltaMillis);
	}
	
	@Override
	public final void setFillPaint(Paint paint) {
		this.innerPaint = paint;
	}
	
	@Override
	public final void setStrokePaint(Paint paint) {
		this.borderPaint = paint;
	}
}
