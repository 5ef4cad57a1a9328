package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.R;
import com.telvidor.mainline.RenderThread;

/**
 * Button whose label is drawn rotated by 90 or -90 degrees.
 */
public final class VerticalLabel extends ClickableWidget
{
	protected TextLabel label = null;
	protected RectF labelRect = new RectF();

	@Override
	public final void setRotation(float rotation)
	{
		super.setRotation(rotation);
		// The label box depends on the angle, so a new rotation needs a fresh layout.
		layout();
	}

	@Override
	public final boolean draw(Canvas canvas, float delta)
	{
		if (visible && enabled)
		{
			super.draw(canvas, delta);
			// The rotation and translation are undone in reverse order so the canvas is left as it
			// was found.
			canvas.translate(x, y);
			canvas.rotate(rotation);
			label.draw(canvas, delta);
			canvas.rotate(-rotation);
			canvas.translate(-x, -y);
		}
		return true;
	}

	@Override
	protected final void layout()
	{
		super.layout();
		// set label box
		if (rotation == -90)
		{
			labelRect.set(-height, 0, 0, width);
		}
		else
		{
			// Rotating by 90° turns this height-by-width box into the widget's own width-by-height
			// area.
			labelRect.set(0, -width, height, 0);
		}
		label.setBox(labelRect.left, labelRect.top, labelRect.width(), labelRect.height());
	}

	@Override
	protected final void init()
	{
		// The initial rotation is 90 degrees. RenderThread.instance must already exist, because the
		// label text is read from its cache.
		rotation = 90;
		label = new TextLabel();
		label.setText(RenderThread.instance.getCache().getString(R.string.miIntiveFirends));
		label.setPaint(RenderThread.whiteText30CenteredPaint);
	}

	public VerticalLabel()
	{
		// The label = null initializer ran after the super constructor's init(), so init() is
		// repeated here.
		init();
	}

	public VerticalLabel(float x, float y, float width, float height)
	{
		init();
		setBox(x, y, width, height);
	}

	public final void setText(String text)
	{
		label.setText(text);
	}
}
