package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnPointChangeListener
 */

public interface OnPointChangeListener extends EventListener {

	/**
	 * The pointer is mutable and is changed in place by setPointer and moveBy, so read its values
	 * during the call.
	 */
	public void onPointChanged(TouchPointer pointer);
}
