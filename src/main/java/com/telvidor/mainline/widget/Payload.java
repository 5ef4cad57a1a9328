package com.telvidor.mainline.widget;

/**
 * Payload
 * 
 * Encapsulates property data to be rendered in a View.
 */

public class Payload {
	
	/* Selection state */
	public boolean selected = false;

	/**
	 * selected starts false. Subclasses add the data a ReactiveShape renders.
	 */
	public Payload() {
		super();
	}
}
