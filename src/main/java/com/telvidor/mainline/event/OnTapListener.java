package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnTapListener
 */

public interface OnTapListener extends EventListener {

	/**
	 * Taps carry no position. StyledShape holds one of these via setTapListener.
	 */
	public void onTap();
}
