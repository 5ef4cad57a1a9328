/*
 * Declares one callback that receives the TouchPointer whose position changed.
 */
package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnPointerMoveListener
 */

public interface OnPointerMoveListener extends EventListener {
	
	public void onPointerMoved(TouchPointer pointer);
}
