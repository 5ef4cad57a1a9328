/*
 * Shows one selectable row for a FriendEntry: a check box, a remote image and a name caption over
 * a background rectangle. applyPayload copies the entry's name, selection and image name into the
 * children and keeps the entry. The check box listener plays a click sound and vibration, then
 * writes later toggles back into that entry's selected flag. Touch input reaches only the check
 * box, shifted into the panel's local coordinates.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnStateChangeListener;
import com.telvidor.mainline.event.TouchPointer;

/**
 * PlayerPanel
 */

public class PlayerPanel extends ReactiveShape {

	/* View models */
	protected CheckBoxWidget toggle = null;
	protected RemoteImageWidget picture = null;
	protected TextLabel caption = null;
	/* Selected state */
	protected boolean active = false;
	/* Bounds */
	protected RectF rowRect = new RectF();
	
	/* User payload */
	protected FriendEntry payload = null;
	
	
	public PlayerPanel() {
		super();
		/* Layout subviews */
		toggle = new CheckBoxWidget(0f, 0f, 10f, 10f);
		toggle.setText("");
		// Before any FriendEntry has been applied, payload is null and a toggle only plays the
		// sound and vibration.
		toggle.listener = new OnStateChangeListener() {
			@Override
			public void onStateChanged(boolean active) {
                RenderThread game = RenderThread.instance;
            	game.playClickSound();
    			game.vibrateClick();
				
				/* Set payload */
    			if (payload != null)
    				payload.selected = active;
			}
		};
		
		picture = new RemoteImageWidget();
		picture.setMargins(
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f)
		);
		picture.setStrokePaint(RenderThread.lightStrokePaint);
		caption = new TextLabel();
		caption.setText(" Player");
		caption.setPaint(RenderThread.darkText20Paint);
		caption.enableAutoWidth();
		caption.enableClipText();

		/* Add subviews */
		addChild(toggle);
		addChild(picture);
		addChild(caption);
	}
	
	/* Payload methods */
	
	@Override
	public final void applyPayload(Payload data) {
		
		/* Apply user data */
		if (data instanceof FriendEntry) {
			FriendEntry friend = (FriendEntry) data;
			
			caption.setText(" " + friend.name);
			toggle.setChecked(friend.selected);
			picture.setRemoteImageName(
				friend.imageName
			);
			
			// The entry is held by reference, so toggles change the same object the caller passed
			// in. Any other payload type still makes the panel visible and keeps its old contents.
			payload = friend;
		}
		
		/* Show this component */
		setVisible(true);
	}
	
	/* Render methods */
	
	@Override
	public final boolean draw(Canvas c, float deltaMillis) {
		
		if (visible) {
			// rowRect was built from x and y, so it is drawn before the translate. The children
			// are drawn in local space after it.
			c.drawRect(
				rowRect,
				RenderThread.whiteFillAltPaint
			);
            
			/* Remap coordinates */
			c.translate(x, y);
			drawChildren(c, deltaMillis);
			c.translate(-x, -y);
		}

		return true;
	}
	
	@Override
	public final void onTouchChildren(TouchPointer t) {
		// The pointer is shifted into local space for the check box only and then shifted back, so
		// callers get the pointer unchanged.
		if (visible) {
			/* Remap coordinates */
			t.moveBackBy(x, y);
			toggle.onTouchChildren(t);
			/* Restore coordinates */
			t.moveBy(x, y);
		}
	}
	
	@Override
	protected final void layout() {
		super.layout();
		
		// padding is the height less one scaled unit and serves as both the row height and the
		// square side of the toggle and picture. With width 400, height 40 and a scale of 1:
		// toggle 12 to 51, picture 60 to 99, caption 99 to 380.
		float padding = height - RenderThread.scale(1f);
		
		/* Layout bounds */
		rowRect.set(
			x, y, x + width, y + padding
		);
		
		toggle.setBoxSize(padding);
		toggle.setBox(
			RenderThread.scale(12f), 0f, padding, padding
		);
		
		picture.setBox(
			width * 0.15f, 0f, padding, padding
		);
		
		caption.setBox(
			width * 0.15f + padding, 0f, width * 0.8f - padding, padding
		);
	}
}
