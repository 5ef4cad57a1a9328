package com.telvidor.mainline.event;

import android.graphics.PointF;

import com.telvidor.mainline.Defaults;

/**
 * TouchPointer
 */

public final class TouchPointer extends Pointer {
	
	/* Starting position in screen space */
	protected PointF startPoint = new PointF();
	/* Current position in screen space */
	protected PointF currentPoint = new PointF();
	/* Event type */
	protected int kind = Defaults.defaultPointerType;
	/* Unique identifier */
	protected int pointerId;
	/* Time the event occurred */
	protected long timestamp = 0L;

    /*
     * Accessors
     */
	
	public int getPointerId() {
		return pointerId;
	}
	
    /*
     * Position manipulation
     */
	
	public void moveBackBy(float x, float y) {
		// Shifts into a child's local space. It must be paired with moveBy of the same amounts, as
		// PlayerPanel.onTouchChildren does, or later handlers see shifted coordinates.
		currentPoint.x -= x;
		currentPoint.y -= y;
	}
	
	/**
	 * Start and current points both begin at the touch position. The action value is kept as the
	 * event type.
	 */
	public void setPointer(int pointerId, float x, float y, int action) {
		/* Save id */
		this.pointerId = pointerId;
		/* Save point data */
		startPoint.x = x;
		startPoint.y = y;
		currentPoint.x = x;
		currentPoint.y = y;
		/* Save event data */
		kind = action;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns the live point, so changes made by the caller move this pointer.
	 */
	public PointF getCurrentPoint() {
		return currentPoint;
	}

	public void moveBy(float x, float y) {
		currentPoint.x += x;
		currentPoint.y += y;
	}
	
	/**
	 * Same value as getCurrentX.
	 */
	public float getX() {
		return currentPoint.x;
	}
	
	public float getY() {
		return currentPoint.y;
	}
	
	public float getCurrentX() {
		return currentPoint.x;
	}
	
	public float getCurrentY() {
		return currentPoint.y;
	}
	
	public int getType() {
		return kind;
	}
}
