/*
 * Vertical scroll container: contentRect holds the scrollable area in panel-local coordinates, and
 * its top is the negative scroll offset. Finger drags change the offset through scrollTo, which
 * clamps it and updates the slider. Slider changes set the offset directly. Touches are shifted
 * into local coordinates before they reach the slider and the children.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.TouchPointer;

public class ScrollPanel extends BaseWidget
{
	protected RectF contentRect = new RectF(); // containing rect

	protected float maxHeight = -1, // max height, -1 if unset
					maxScroll = 0; // scroll size

	protected boolean dragging = false;
	protected PointF downPoint = new PointF(),
						movePoint = new PointF();
	protected ScrollSlider scrollBar = new ScrollSlider();

	@Override
	public boolean draw(Canvas canvas, float delta)
	{
		super.draw(canvas, delta);
		drawScrollBar(canvas, delta);
		return true;
	}

	@Override
	public void onTouchChildren(TouchPointer point)
	{
		if (visible)
		{
			switch (point.getType())
			{
				case Defaults.DOWN:
					if (!dragging && isTouched(point))
					{
						dragging = true;
						downPoint.set(point.getCurrentPoint());
					}
					break;

				case Defaults.UP:
					if (dragging) dragging = false;
					break;

				case Defaults.MOVE:
					if (dragging)
					{
						movePoint.set(point.getCurrentPoint());
						// Scrolls by the finger's vertical step since the last event: at offset 40
						// (top = -40), a move of 15 down asks scrollTo for 25, which reveals
						// content above.
						float deltaY = movePoint.y - downPoint.y;
						// move to new position
						scrollTo(-contentRect.top - deltaY);
						downPoint.set(movePoint);
					}
					break;
			}
		}
		// The shared pointer is shifted into local coordinates for the slider and the children,
		// then shifted back so that callers still see screen coordinates; the slider gets it even
		// while the panel is hidden.
		point.moveBackBy(x, y);
		scrollBar.onTouchChildren(point);
		super.onTouchChildren(point);
		point.moveBy(x, y);
	}

	public final void drawScrollBar(Canvas canvas, float delta)
	{
		canvas.translate(x, y);
		scrollBar.draw(canvas, delta);
		canvas.translate(-x, -y);
	}

	protected void setScrollOffset(float offset)
	{
		float contentHeight = contentRect.height();
		contentRect.top = -offset;
		contentRect.bottom = contentRect.top + contentHeight;
	}

	@Override
	protected void layout()
	{
		super.layout();
		float scrollWidth = RenderThread.scale(7), // width of scroller
				slideWidth = width - scrollWidth; // subtract scroll width
		// The current top is kept, so the scroll offset survives a relayout; the content height is
		// maxHeight or, when that is unset, the panel height.
		contentRect.set(0, contentRect.top,
						 slideWidth,
						 contentRect.top + (maxHeight == -1f ? height : maxHeight));
		// scroll bar
		scrollBar.setBox(RenderThread.scale(3) + slideWidth, 0, scrollWidth - RenderThread.scale(2),
							height);
		// calculate max scroll offset
		maxScroll = Math.abs(contentRect.height() - height);
		// When the content is no taller than the panel, maxScroll is 0; height 200 with maxHeight
		// 500 gives a maxScroll of 300.
		if (height >= contentRect.height()) maxScroll = 0;
		// scroll slider
		scrollBar.setVisibleSize(height);
		// Once the slider has these sizes, its touchable flag decides whether the content width
		// leaves room for it.
		scrollBar.setMaxValue(contentRect.height());
		// adjust content width if need to show the scroller
		contentRect.right = scrollBar.isTouchable() ? slideWidth : width;
	}

	protected final void scrollTo(float newOffset)
	{
		// bound the offset
		if (newOffset > maxScroll)
		{
			newOffset = maxScroll;
		}
		else if (newOffset < 0)
		{
			newOffset = 0;
		}
		setScrollOffset(newOffset);
		scrollBar.setScrollValue(newOffset);
	}

	protected void setupScrollListener()
	{
		scrollBar.listener = new ScrollSlider.ValueListener()
		{
			@Override
			public final void onValueChanged(float scrollValue)
			{
				// Calls setScrollOffset rather than scrollTo, so the value is not sent back to the
				// slider.
				setScrollOffset(scrollValue);
			}
		};
	}
}
