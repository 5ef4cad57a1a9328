/*
 * Declares a single no-argument callback, onEvent, for event notifications.
 */
package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnEventListener
 */

public interface OnEventListener extends EventListener {
	
	public void onEvent();
}
