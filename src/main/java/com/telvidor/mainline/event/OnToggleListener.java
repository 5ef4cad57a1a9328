/*
 * Declares one callback that receives the new checked state as a boolean.
 */
package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnToggleListener
 */

public interface OnToggleListener extends EventListener {

	public void onToggled(boolean checked);
}
