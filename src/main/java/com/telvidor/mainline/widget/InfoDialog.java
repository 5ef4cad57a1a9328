/*
 * Builds a dialog panel with a title label, a content label and two footer buttons, drawn over a
 * fading overlay. The constructor creates the children with placeholder text and sizes the panel
 * with setBox. layout derives the title frame, body and footer areas from width, footerHeight and
 * backgroundRect and positions every child inside them. draw paints the background, title frame
 * and children in the panel's translated space only while visible. Callers set real text through
 * setTitle and setContent and wire the buttons returned by the getters.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnPageShownListener;

/**
 * InfoDialog
 */

public final class InfoDialog extends AnimatedPanel {
	
	/* Subviews */
	protected RectF frameRect = new RectF();
	protected RectF titleRect = new RectF();
	protected RectF bodyRect = new RectF();
	protected RectF contentRect = new RectF();
	protected Paint borderPaint = RenderThread.grey95Paint;
	protected OnPageShownListener tapListener = null;
	protected TextLabel titleLabel = null, contentLabel = null;
	protected TextButton leftButton = null, rightButton = null;
	protected float titleHeight = RenderThread.scale(64f), footerHeight = RenderThread.scale(50f);
	
	
	public InfoDialog(RenderThread g, float atX, float atY, float width, float height) {
		super(g);
		
		titleLabel = new TextLabel();
		titleLabel.setText("Title");
		titleLabel.setPaint(RenderThread.whiteText45Paint);
		
		contentLabel = new TextLabel();
		contentLabel.setText("Content");
		contentLabel.setPaint(RenderThread.whiteText25Paint);
		
		addChild(titleLabel);
		addChild(contentLabel);
		
		leftButton = new TextButton(0f, 0f, 100f, 10f);
		leftButton.setText("Left");
		rightButton = new TextButton(0f, 0f, 100f, 10f);
		rightButton.setText("Right");
		
		addChild(leftButton);
		addChild(rightButton);
		
		// Sizing comes after the children are added; layout positions all four of them, so each
		// must be non-null by then.
		setBox(atX, atY, width, height);
	}

    /*
     * Model data
     */
	
	public final void setTitle(String title) {
		titleLabel.setText(title);
	}
	
	public final void setContent(String content) {
		contentLabel.setText(content);
	}
	
    /*
     * Render methods
     */
	
	@Override
	public boolean draw(Canvas c, float deltaMillis) {
		
		/* Draw fading overlay */
		fadeAnimator.draw(c);
		
		// The fade overlay above is drawn even when the dialog is hidden; everything below,
		// children included, is skipped.
		if (visible) {
	        /* Remap coordinates */
			c.translate(x, y);
			
			/* Draw background */
			if (strokePaint != null)
				c.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint);
			c.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint);
			
			/* Draw title */
			c.drawRoundRect(frameRect, cornerRadiusX, cornerRadiusY, strokePaint);
			// The title frame gets the same two-pass painting as the background: strokePaint
			// first, then borderPaint on top.
			c.drawRoundRect(frameRect, cornerRadiusX, cornerRadiusY, borderPaint);
			
			/* Draw widgets */
			drawChildren(c, deltaMillis);
			
		    /* Restore coordinates */
	        c.translate(-x, -y);
		}
		
		return true;
	}
	
	@Override
	public final void layout() {
		super.layout();
		
		/* Title frame */
		frameRect.set(
			-cornerRadiusX, RenderThread.scale(5f),
			width + cornerRadiusX, titleHeight + cornerRadiusX
		);
		// frameRect reaches cornerRadiusX past both sides so its rounded corners fall outside the
		// panel. With width 300 and radius 10, frameRect spans -10 to 310 and titleRect spans 0 to
		// 310 with the same top and bottom.
		titleRect.set(
			0f, frameRect.top,
			frameRect.right, frameRect.bottom
		);
		
		/* Body frame */
		bodyRect.set(
			0f, frameRect.bottom,
			backgroundRect.right, backgroundRect.bottom - footerHeight
		);
		// The content area is inset 5 scaled units on every side of the body.
		contentRect.set(
			bodyRect.left + RenderThread.scale(5f), bodyRect.top + RenderThread.scale(5f),
			bodyRect.right - RenderThread.scale(5f), bodyRect.bottom - RenderThread.scale(5f)
		);
		
		/* Layout subviews */
		titleLabel.setPosition(titleRect.left, titleRect.top);
		titleLabel.setSize(titleRect.width(), titleRect.height());
		
		contentLabel.setPosition(contentRect.left, contentRect.top);
		contentLabel.setSize(contentRect.width(), contentRect.height());

		// With width 300, the body starting at 0 and a scale of 1, the left button spans 5 to 147
		// and the right button spans 153 to 295. Each button starts 5 below the body, and its
		// height is footerHeight less 10.
		float buttonWidth = backgroundRect.width() * 0.5f;
		
		leftButton.setPosition(
			bodyRect.left + RenderThread.scale(5f),
			bodyRect.bottom + RenderThread.scale(5f)
		);
		leftButton.setSize(
			buttonWidth - RenderThread.scale(8f),
			footerHeight - RenderThread.scale(10f)
		);
		rightButton.setPosition(
			bodyRect.left + buttonWidth + RenderThread.scale(3f),
			bodyRect.bottom + RenderThread.scale(5f)
		);
		rightButton.setSize(
			buttonWidth - RenderThread.scale(8f),
			footerHeight - RenderThread.scale(10f)
		);
	}
	
	/* Buttons */
	
	public final TextButton getLeftButton() {
		// The live button objects are returned, so callers can set their text and handlers
		// directly.
		return leftButton;
	}
	
	public final TextButton getRightButton() {
		return rightButton;
	}
}
