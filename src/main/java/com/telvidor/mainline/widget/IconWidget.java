/*
 * Draws one of two stroked icons chosen by mode, and any mode other than CIRCLE draws the cross.
 * Both paths are rebuilt in layout() relative to the origin, and draw() translates the canvas to
 * (x, y).
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telvidor.mainline.RenderThread;

public final class IconWidget extends ClickableWidget
{
	protected Path circlePath = null,
	crossPath = null;
	protected int mode = IconMode.CIRCLE;

	@Override
	public final boolean draw(Canvas canvas, float delta)
	{
		if (visible)
		{
			canvas.translate(x, y);
			// draw icon path
			canvas.drawPath(mode == IconMode.CIRCLE ? circlePath : crossPath, RenderThread.whiteStroke5Paint);
			canvas.translate(-x, -y);
		}
		return true;
	}

	@Override
	protected final void layout()
	{
		super.layout();
		float crossSize = height*0.6f,
		centerPoint = crossSize*0.5f;
		// circle
		circlePath.reset();
		// At the default height of 10 this gives a circle centred at (3, 3) with radius 3, plus a
		// line from (6, 6) to (10, 10).
		circlePath.moveTo(crossSize, crossSize);
		circlePath.lineTo(height, height);
		circlePath.addCircle(centerPoint, centerPoint, centerPoint, Path.Direction.CW);
		// cross
		crossPath.reset();
		crossPath.moveTo(0,0);
		crossPath.lineTo(height, height);
		crossPath.moveTo(height,0);
		crossPath.lineTo(0, height);
	}

	public IconWidget ()
	{
		this((byte) 0);
	}

	private IconWidget(byte dummy)
	{
		// init() runs again because the field initializers null both paths after the super
		// constructor's call; the 10 by 10 box then builds them.
		init();
		setBox(0,0,10,10);
	}

	@Override
	protected final void init()
	{
		circlePath = new Path();
		crossPath = new Path();
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public static final class IconMode
	{
		public static final int
				CIRCLE = 1,
				CROSS = 2;
	}
}
