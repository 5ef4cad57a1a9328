/*
 * Turns a box into a pressable button. onTouchChildren runs a small state machine over DOWN, UP
 * and MOVE events: it sets pressed and calls the press, click and drag listeners. draw() paints a
 * rounded background whose fill follows the pressed state. The hit test is the rectangular box or,
 * after enableCircleHit(), a circle around the widget origin. Subclasses build their parts in
 * init(), which the constructor calls.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnPressListener;
import com.telvidor.mainline.event.OnPointerMoveListener;
import com.telvidor.mainline.event.TouchPointer;

public class ClickableWidget extends BaseWidget
{
	/**
	 * Taken from the pointer that started the current press.
	 */
	protected int pointerId;
	protected boolean pressed = false,
			enabled = true;
	protected float touchRadius = RenderThread.scale(10);
	protected boolean circleHit = false;

	protected OnEventListener clickListener = null;
	protected OnPointerMoveListener dragListener = null;
	protected OnPressListener pressListener = null;
	protected Paint normalPaint = RenderThread.grey105Paint,
			pressedPaint = RenderThread.grey135Paint;

	@Override
	public boolean draw(Canvas canvas, float delta)
	{
		if (visible && enabled)
		{
			// draw button background
			canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, RenderThread.grey95StrokePaint);
			canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, pressed ? pressedPaint : normalPaint);
		}
		// super.draw draws the children even when the widget is disabled.
		return super.draw(canvas, delta);
	}

	@Override
	public boolean isTouched(TouchPointer point)
	{
		if (circleHit)
		{
			// distance from the widget origin
			float dx = point.getX() - x,
					dy = point.getY() - y;
			// Distance is measured from (x, y), the top-left corner of the box: with touchRadius
			// 10, a point 6 right of it and 8 below is exactly 10 away and hits.
			if ((float) Math.sqrt(dx*dx + dy*dy) <= touchRadius)
			{
				return true;
			}
			return false;
		}
		return super.isTouched(point);
	}

	@Override
	public void onTouchChildren(TouchPointer point)
	{
		if (visible && touchable)
		{
			switch (point.getType())
			{
				case Defaults.DOWN:
					// A second DOWN while already pressed is ignored, so the first pointer keeps
					// the press.
					if (!pressed && isTouched(point))
					{
						pressed = true;
						pointerId = point.getPointerId();
						if (pressListener != null)
						{
							pressListener.onPressed(point);
						}
					}
					break;

				case Defaults.UP:
					if (pressed)
					{
						pressed = false;
						// Releasing outside the widget clears the press without a click.
						if (clickListener != null && isTouched(point))
						{
							clickListener.onEvent();
						}
					}
					break;

				case Defaults.MOVE:
					// Drag events get no hit test; they follow the pointer while pressed, even
					// outside the box.
					if (pressed && dragListener != null)
					{
						dragListener.onPointerMoved(point);
					}
					break;
			}
			// Children get the event after this widget's own handling, and only while it is
			// visible and touchable.
			super.onTouchChildren(point);
		}
	}

	public final void setTouchRadius(float touchRadius)
	{
		this.touchRadius = touchRadius;
	}

	public final void setNormalPaint(Paint normalPaint)
	{
		this.normalPaint = normalPaint;
	}

	public final void setPressListener(OnPressListener pressListener)
	{
		this.pressListener = pressListener;
	}

	public final void setDragListener(OnPointerMoveListener dragListener)
	{
		this.dragListener = dragListener;
	}

	public final void setClickListener(OnEventListener clickListener)
	{
		this.clickListener = clickListener;
	}

	protected void init()
	{
		// nothing to do
	}

	public ClickableWidget()
	{
		// init() is virtual, so a subclass version runs here before that subclass's field
		// initializers; subclasses whose fields start as null call init() again.
		init();
	}

	public final OnEventListener getClickListener()
	{
		return clickListener;
	}

	public final void enableCircleHit()
	{
		circleHit = true;
	}

	public final void setPressedPaint(Paint pressedPaint)
	{
		this.pressedPaint = pressedPaint;
	}
}
