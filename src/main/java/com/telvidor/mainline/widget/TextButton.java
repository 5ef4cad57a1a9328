package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;

/**
 * Button with a text label. The label is not a child and is drawn explicitly above the background.
 */
public class TextButton extends ClickableWidget
{
	protected TextLabel label = null;
	protected RectF labelRect = new RectF();

	@Override
	/** text button have text label painted on top of the base button */
	public boolean draw(Canvas canvas, float delta)
	{
		// A disabled button draws nothing at all, not even its label.
		if (visible && enabled)
		{
			super.draw(canvas, delta);
			// draw text
			label.draw(canvas, delta);
		}
		return true;
	}

	@Override
	/** layout text position */
	protected void layout()
	{
		// The label is inset by 5 on each side. A (0, 0, 100, 40) box gives a label at (5, 5)
		// sized 90 by 30 (unscaled).
		super.layout();
		// base label position on button rect
		labelRect.set(x + RenderThread.scale(5),
						y + RenderThread.scale(5),
						x + width - RenderThread.scale(5),
						y + height - RenderThread.scale(5));
		// layout label size/position
		label.setBox(labelRect.left, labelRect.top, labelRect.width(), labelRect.height());
	}

	public final void setTextPaint(Paint textPaint)
	{
		label.setPaint(textPaint);
	}

	@Override
	protected void init()
	{
		label = new TextLabel();
		label.setText("Button");
		label.setPaint(RenderThread.whiteText30Paint);
	}

	public TextButton ()
	{
		// The TextButton field initializer nulls label after ClickableWidget already called
		// init(), so init() is repeated.
		init();
	}

	public TextButton (float x, float y, float width, float height)
	{
		init();
		setBox(x, y, width, height);
	}

	public final void setText(String text)
	{
		label.setText(text);
	}
}
