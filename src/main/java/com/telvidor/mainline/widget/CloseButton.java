/*
 * Round close button with a cross. layout() computes the circle and the cross relative to the
 * widget origin, and draw() translates the canvas to (x, y) to paint them, without the inherited
 * background or children.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telvidor.mainline.RenderThread;

public final class CloseButton extends ClickableWidget
{
	protected Path crossPath = null; // path to render cross sign
	protected float centerX = 0, centerY = 0, radius = 0;

	@Override
	public final boolean draw(Canvas canvas, float delta)
	{
		if (visible)
		{
			canvas.translate(x, y);
			// draw base
			canvas.drawCircle(centerX, centerY, radius, strokePaint);
			canvas.drawCircle(centerX, centerY, radius, pressed ? pressedPaint : normalPaint);
			canvas.drawPath(crossPath, strokePaint);
			// The translation is undone first, so the hit-area outline circles the absolute (x, y)
			// that isTouched measures from; it is red while pressed.
			canvas.translate(-x, -y);
			// draw bounds circle
			if (circleHit) canvas.drawCircle(x, y, touchRadius, pressed ? RenderThread.redStrokePaint : RenderThread.greenStrokePaint);
		}
		return true;
	}

	@Override
	protected final void layout()
	{
		super.layout();
		// set base size
		centerX = width*0.5f;
		centerY = height*0.5f;
		radius = height*0.4f;
		// prepare cross path
		crossPath.reset();
		// For a 50 by 50 box the centre is (25, 25) and the radius 20; the 20-wide cross is offset
		// by 0.6 of the centre, so it spans 15 to 35 on both axes.
		crossPath.moveTo(0, 0);
		crossPath.lineTo(radius, radius);
		crossPath.moveTo(radius, 0);
		crossPath.lineTo(0, radius);
		crossPath.offset(centerX*0.6f, centerY*0.6f);
	}

	@Override
	protected final void init()
	{
		crossPath = new Path();
		normalPaint = RenderThread.blackCenteredPaint;
		pressedPaint = RenderThread.grey100Paint;
		strokePaint = RenderThread.whiteRoundStrokePaint;
	}

	public CloseButton()
	{
		// Needed again because the field initializers reset crossPath to null after the super
		// constructor's init() call.
		init();
	}
}
