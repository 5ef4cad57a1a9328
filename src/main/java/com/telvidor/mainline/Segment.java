/*
 * A straight segment with a speed and a link to the next one, so segments form a singly linked
 * path. The length is computed once in each constructor; the shown setters change only speed and
 * next.
 */
package com.telvidor.mainline;

import android.graphics.PointF;

public class Segment {
	protected float startX;
	protected float startY;
	protected float endX;
	protected float endY;
	protected float length;
	protected float speed;
	protected Segment next;
	
	/**
	 * Starts where pre ends and links pre to it. If pre ends at (10, 20), vX 30 and vY 40 give an
	 * end of (40, 60) and a length of 50.
	 */
	public Segment(Segment pre, float vX, float vY, float speed){
		startX = pre.endX;
		startY = pre.endY;
		endX = startX + vX;
		endY = startY + vY;
		pre.setNext(this);
		
		computeLength();
		this.speed = speed;
	}
	
	public Segment(float startX, float startY, float endX, float endY, float speed){
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		computeLength();
		this.speed = speed;
	}
	
	private void computeLength(){
		float cX = endX - startX;
		float cY = endY - startY;
		this.length = (float) Math.sqrt(cX * cX + cY * cY);
	}

	public final void setSpeed(float speed){
		this.speed = speed;
	}
	
	public final void setNext(Segment next){
		this.next = next;
	}
	
	public final boolean isWithinLength(float distance){
		// Accepts distances in (-1, length], so -0.5 counts as within and -1 does not.
		return (distance > -1 && distance <= length);
	}
	
	public final float getStartX(){
		return startX;
	}
	
	public final float getStartY(){
		return startY;
	}
	
	public final float getEndX(){
		return endX;
	}
	
	public final float getEndY(){
		return endY;
	}
	
	public final float getLength(){
		return length;
	}
	
	public final PointF getVector(){
		return new PointF(endX - startX, endY - startY);
	}
	
	public final Segment getNext(){
		return next;
	}
	
	public final float getSpeed(){
		return speed;
	}
}
