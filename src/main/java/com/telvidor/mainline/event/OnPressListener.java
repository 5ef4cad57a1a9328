package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnPressListener
 */

public interface OnPressListener extends EventListener {

	/**
	 * Called when a widget is pressed. The pointer is mutable and is changed in place by
	 * setPointer and moveBy, so read its values during the call.
	 */
	public void onPressed(TouchPointer pointer);
}
