/*
 * Declares one callback that receives the new active state as a boolean.
 */
package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnStateChangeListener
 */

public interface OnStateChangeListener extends EventListener {
	
	public void onStateChanged(boolean active);
}
