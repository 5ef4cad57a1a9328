/*
 * A text button with a square box at its left edge and a label beside it, where a press released
 * inside the widget toggles the checked state and reports it. pressed tracks the press across
 * PRESS, RELEASE and DRAG events. layout derives the box, the tick path and the label box from x,
 * y and boxSize, and draw uses those absolute positions without translating the canvas.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnStateChangeListener;
import com.telvidor.mainline.event.TouchPointer;

public final class CheckBoxWidget extends TextButton {
	
	protected boolean checked = false;
	protected RectF boxRect = new RectF();
	protected RectF checkRect = new RectF();
	protected float boxSize = RenderThread.scale(20.0f);

	protected Path checkPath = null;
	public OnStateChangeListener listener = null;

	public CheckBoxWidget(float x, float y, float width, float height) {
		super();
		
		// init has to come first because it creates checkPath, which layout dereferences.
		init();
		
		// The box is sized to the widget height, replacing the default set at the field.
		boxSize = height;
		
		setBox(x, y, width, height);
	}
	
	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			if (fillPaint != null)
				canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, fillPaint);
					
			// The box outline is drawn unconditionally, with the stroke paint set in init.
			canvas.drawRect(boxRect, strokePaint);
			
			if (checked)
				canvas.drawPath(checkPath, pressedPaint);
			
			label.draw(canvas, timeStep);
		}
		
		return true;
	}
	
	@Override
	public final void onTouchChildren(final TouchPointer pointer) {
		if (visible) {
			switch(pointer.getType()) {
				case Defaults.PRESS: {
					// Only a press while not already pressed is accepted, and its pointer id is
					// recorded.
					if (!pressed)
						if (isTouched(pointer)) {
							pressed = true;
							pointerId = pointer.getPointerId();
							
							if (pressListener != null)
								pressListener.onPressed(pointer);
						}
					break;
				}
				case Defaults.RELEASE: {
					// A release outside the widget clears pressed but leaves checked alone;
					// inside, the click listener fires before the state listener.
					if (pressed) {
						pressed = false;
						
						if (clickListener != null)
							if (isTouched(pointer))
								clickListener.onEvent();
						
						if (isTouched(pointer)) {
							checked = !checked;
							
							if (listener != null)
								listener.onStateChanged(checked);
						}
					}
					break;
				}
				case Defaults.DRAG: {
					if (isTouched(pointer))
						if (dragListener != null)
							dragListener.onPointerMoved(pointer);
					break;
				}				
				default:
					break;
			}			
			// Children get the pointer after this widget has handled it, and only while it is
			// visible.
			super.onTouchChildren(pointer);
		}
	}

	/**
	 * Does not notify listener, unlike a touch toggle.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	protected final void layout() {
		super.layout();
		
		// Example: boxSize 40 gives a padding of 8.8 between the box and the tick's bounds.
		final float padding = boxSize * 0.22f;
		
		// The box is the boxSize square at x, y, inset by 5 scaled pixels on each side.
		boxRect.set(x + RenderThread.scale(5.0f),
					y + RenderThread.scale(5.0f),
					x + boxSize - RenderThread.scale(5.0f),
					y + boxSize - RenderThread.scale(5.0f));

		checkRect.set(boxRect.left + padding, boxRect.top + padding, boxRect.right - padding, boxRect.bottom - padding);
		
		checkPath.reset();
		checkPath.moveTo(checkRect.left, checkRect.top + checkRect.height() * 0.5f);
		checkPath.lineTo(checkRect.left + checkRect.width() * 0.5f, checkRect.top + checkRect.height());
		// The tick runs from the middle of the left edge down to the bottom centre, then up past
		// the top-right corner by padding, so its end overshoots checkRect.
		checkPath.lineTo(checkRect.left + checkRect.width() + padding, checkRect.top - padding);
		
		label.setBox(x + boxSize + RenderThread.scale(10.0f), y, width - boxSize, height);
	}
	
	@Override
	protected final void init() {
		super.init();
		
		checkPath = new Path();
		
		// These replace the rects made at field initialisation.
		boxRect = new RectF();
		checkRect = new RectF();

		label.setText("CheckBox");
		label.setPaint(RenderThread.whiteText30ShadowPaint);
		
		strokePaint = RenderThread.darkGreyStroke3Paint;
		pressedPaint = RenderThread.greenRoundStrokePaint;
	}

	/**
	 * Changing the box size lays the widget out again at once.
	 */
	public final void setBoxSize(float boxSize) {
		this.boxSize = boxSize;

		layout();
	}
	
	public final boolean isChecked() {
		return checked;
	}	
}
