/*
 * Draws an optional fill over the whole box, then the bitmap scaled into the box shrunk by the
 * margins, then an optional outline around that inner rect. setMargins re-runs layout so the inner
 * rect is updated at once.
 */
package com.telvidor.mainline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class BitmapWidget extends BaseWidget {
	
	protected Bitmap bitmap = null;
	protected RectF destRect = new RectF();
	protected RectF margins = new RectF();
	
	public BitmapWidget() {
		super();
	}
	
	public BitmapWidget(float x, float y, float width, float height) {
		super();
		
		setBox(x, y, width, height);
	}
	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			if (fillPaint != null)
				canvas.drawRect(rect, fillPaint);
					
			if (bitmap != null)
				canvas.drawBitmap(bitmap, null, destRect, null);
			
			if (strokePaint != null)
				canvas.drawRect(destRect, strokePaint);
		}

		return true;
	}

	public final void setMargins(float left, float top, float right, float bottom) {
		this.margins.set(left, top, right, bottom);
		
		layout();
	}
	
	@Override
	protected final void layout() {
		super.layout();
		
		// Example: rect (0, 0, 100, 50) with margins of 5 on each side gives destRect (5, 5, 95,
		// 45).
		destRect.set(rect.left + margins.left, rect.top + margins.top, rect.right - margins.right, rect.bottom - margins.bottom);
	}
}
