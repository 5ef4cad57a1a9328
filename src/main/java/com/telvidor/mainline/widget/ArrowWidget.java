/*
 * Adds a left-pointing chevron to a text button. layout() rebuilds the arrow path from the button
 * box after TextButton has placed its label, and draw() strokes the path over the button with the
 * label's text paint.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telvidor.mainline.RenderThread;

public final class ArrowWidget extends TextButton
{
	protected Path arrowPath = null; // arrow path
	protected float arrowOffset = RenderThread.scale(80); // offset the arrow from left

	@Override
	public final boolean draw(Canvas canvas, float delta)
	{
		super.draw(canvas, delta);
		if (visible) canvas.drawPath(arrowPath, label.textPaint);
		return true;
	}

	@Override
	protected final void layout()
	{
		super.layout();
		arrowPath.reset();
		float centerPointY = y + height*0.5f,
				 arrowStartX = x + arrowOffset;
		// At scale 1, with the box at y = 0 and height 60, the tip sits at (x + 80, 30) and the
		// arms end at (x + 100, 15) and (x + 100, 45).
		arrowPath.moveTo(arrowStartX, centerPointY);
		arrowPath.lineTo(arrowStartX + RenderThread.scale(20), y + RenderThread.scale(15));
		arrowPath.lineTo(arrowStartX + RenderThread.scale(20), y + height - RenderThread.scale(15));
		arrowPath.moveTo(arrowStartX, centerPointY);
	}

	@Override
	protected final void init()
	{
		super.init();
		arrowPath = new Path();
	}

	public ArrowWidget ()
	{
		// Called again because this class's field initializers run after the super constructor has
		// called init(), and they set arrowPath back to null.
		init();
	}

	public ArrowWidget(float x, float y, float width, float height)
	{
		init();
		setBox(x, y, width, height);
	}
}
