package com.telvidor.mainline.widget;

/**
 * ReactiveShape
 * 
 * Renders a user data payload.
 */

public class ReactiveShape extends BaseWidget {

	/**
	 * The base applyPayload ignores the data and only shows the widget. Subclasses read their own
	 * payload types.
	 */
	public ReactiveShape() {
		super();
	}

	/* Payload methods */
	
	public void applyPayload(Payload data) {
		
		/* Show this component */
		setVisible(true);
	}
}
