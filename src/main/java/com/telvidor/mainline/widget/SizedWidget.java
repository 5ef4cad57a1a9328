/*
 * A BaseWidget with a fixed size at the origin, set once in the constructor.
 */
package com.telvidor.mainline.widget;

public final class SizedWidget extends BaseWidget {
	
	public SizedWidget(float w, float h) {
		super();
		
		setBox(0,0,w,h);
	}

}
