package com.telvidor.mainline.event;

import java.util.EventListener;

/**
 * OnPageShownListener
 */

public interface OnPageShownListener extends EventListener {

	/**
	 * Called by PageManager when the StyledShape that holds it (setShownListener) becomes the
	 * current page.
	 */
	public void onPageShown();
}
