/*
 * Declares a single no-argument callback, onAction, for action notifications.
 */
package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnActionListener
 */

public interface OnActionListener extends EventListener {

	public void onAction();
}
