/*
 * Base of the widget tree: on top of the Bounds box it holds visibility, touchability, corner
 * radii, paints and an optional child list. Every geometry setter forwards to Bounds and then
 * calls layout(), so subclasses recompute their derived shapes whenever position or size changes.
 * Drawing, touch, animation and character events are passed down the child list in insertion
 * order, so later children draw on top.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telvidor.mainline.Bounds;
import com.telvidor.mainline.IndexedChar;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.TouchPointer;

import java.util.ArrayList;

public class BaseWidget extends Bounds
{
	/**
	 * Created lazily by addChild; null means no children, and every traversal checks for that.
	 */
	protected ArrayList<BaseWidget> children = null;
	protected boolean visible = true,
						touchable = true;
	// corner radius
	protected float cornerRadiusX = RenderThread.scale(3),
					 cornerRadiusY = RenderThread.scale(3);
	protected Paint fillPaint = null,
			strokePaint = null;

	@Override
	public void setBox(float x, float y, float width, float height)
	{
		super.setBox(x, y, width, height);
		layout();
	}

	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		layout();
	}

	@Override
	/** set new y-position of widget */
	public final void setY(float y)
	{
		super.setY(y);
		layout();
	}

	@Override
	/** set new x-position of widget */
	public final void setX(float x)
	{
		super.setX(x);
		layout();
	}

	@Override
	public final void setSize(float width, float height)
	{
		super.setSize(width, height);
		layout();
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	/** Child class should override this method to lay out the widget contents such
	 * as label size/position etc */
	protected void layout()
	{
		// Keeps the inherited rect equal to the absolute box; the shown subclasses call this
		// before their own layout.
		rect.set(x, y, x + width, y + height);
	}

	public boolean draw(Canvas canvas, float delta)
	{
		drawChildren(canvas, delta);
		return true;
	}

	/** add a child to this object */
	public final void addChild(BaseWidget child)
	{
		// Duplicates are not filtered, so a child added twice is visited twice by every traversal.
		if (children == null) children = new ArrayList<>();
		children.add(child);
	}

	public final void drawChildren(Canvas canvas, float delta)
	{
		if (visible && children != null)
		{
			for(BaseWidget child : children)
			{
				child.draw(canvas, delta);
			}
		}
	}

	public boolean isTouched(TouchPointer point)
	{
		if (containsPoint(point.getX(), point.getY()))
		{
			return true;
		}
		return false;
	}

	public void onTouchChildren(TouchPointer point)
	{
		// Visibility gates forwarding here; touchable is only checked by subclasses such as
		// ClickableWidget.
		if (children != null && visible)
		{
			for(BaseWidget child : children)
			{
				child.onTouchChildren(point);
			}
		}
	}

	public final void setTouchable(boolean touchable)
	{
		this.touchable = touchable;
	}

	public final boolean isTouchable()
	{
		return touchable;
	}

	public void setFillPaint(Paint fillPaint)
	{
		this.fillPaint = fillPaint;
	}

	protected void applyAlpha (int pos)
	{
	}

	/** Update animation */
	public boolean updateAnimation(float delta)
	{
		// Unlike drawing and touch, animation reaches the children even while this widget is
		// hidden, and the result is always true.
		if (children != null)
		{
			for(BaseWidget child : children)
			{
				child.updateAnimation(delta);
			}
		}
		return true;
	}

	public boolean containsPoint(float px, float py)
	{
		// The comparisons are strict, so edges miss: with x = 10 and width = 20, px of 10 or 30
		// misses and 10.5 hits.
		if (x < px && px < x + width && y < py && py < y + height)
		{
			return true;
		}
		return false;
	}

	public void onChar(IndexedChar key)
	{
		// Characters reach every child regardless of visibility.
		if (children != null)
		{
			for (BaseWidget child : children)
			{
				child.onChar(key);
			}
		}
	}

	public void setStrokePaint(Paint strokePaint)
	{
		this.strokePaint = strokePaint;
	}
}
