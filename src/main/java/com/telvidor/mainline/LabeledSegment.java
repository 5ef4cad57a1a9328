/*
 * A segment chained after another that also carries a separate tail segment, built once here and
 * not linked into the chain, plus labels, a diverted flag and an optional wheel. getFirstLabel
 * gives "" when there are no labels.
 */
package com.telvidor.mainline;

import android.graphics.PointF;

import com.telvidor.mainline.widget.SpinnerWidget;

import java.util.ArrayList;

public final class LabeledSegment extends Segment {
	protected Segment tail = null;
	protected boolean diverted = false;
	protected ArrayList<String> labels = new ArrayList<String>();
	protected SpinnerWidget wheel = null;
	
	public LabeledSegment(Segment next, float startX, float startY, float endX, float endY, float speed){
		// startX and startY reach the chaining constructor as an offset from next's end, and endX
		// and endY below become an offset from the tail's start. With next ending at (0, 0),
		// arguments (100, 0, 0, 40) give (0, 0) to (100, 0) and a tail from (50, 0) to (50, 40).
		super(next, startX, startY, speed);
		
		// the tail starts at the midpoint of this segment
		PointF point = this.getVector();
		startX = this.getStartX() + (point.x * 0.5f);
		startY = this.getStartY() + (point.y * 0.5f);
		endX = startX + endX;
		endY = startY + endY;
		this.tail = new Segment(startX, startY, endX, endY, speed);
		next.setNext(this);
	}
	
	public final void setWheel(SpinnerWidget wheel){
		this.wheel = wheel;
	}
	
	public final void addLabel(String label){
		labels.add(label);
	}
	
	public final void setDiverted(boolean diverted){
		this.diverted = diverted;
	}
	
	public final boolean isDiverted(){
		return this.diverted;
	}
	
	public final Segment getTail(){
		return this.tail;
	}
	
	public final boolean hasLabel(String label){
		return labels.contains(label);
	}
	
	public final String getFirstLabel(){
		String returnText = "";
		
		if (labels.size() > 0){
			returnText = labels.get(0);
		}
		
		return returnText;
	}
	
	public final SpinnerWidget getWheel(){
		return wheel;
	}
}
