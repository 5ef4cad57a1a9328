/*
 * A horizontal segment appended after pre, since its vertical offset is fixed at 0. It carries an
 * optional decoration sprite, which is null until set, and a list of labels matched with equals.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.sprites.FlashSprite;

import java.util.ArrayList;

public final class DecoratedSegment extends Segment {
	protected FlashSprite decoration = null;
	protected ArrayList<String> labels = new ArrayList<String>();
	
	public DecoratedSegment(Segment pre, float vX, float speed){
		super(pre, vX, 0, speed);
	}
	
	public final FlashSprite getDecoration(){
		return decoration;
	}
	
	public final void setDecoration(FlashSprite decoration){
		this.decoration = decoration;
	}
	
	public final void addLabel(String label){
		labels.add(label);
	}
	
	public final boolean hasLabel(String label){
		return labels.contains(label);
	}
}
