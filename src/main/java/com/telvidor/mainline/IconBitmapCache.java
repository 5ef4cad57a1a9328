/*
 * Requests 32 by 32 bitmaps instead of the base 84 by 84, keeps the first one stored per name, and
 * always passes each load on to the caller's callback.
 */
package com.telvidor.mainline;

import android.graphics.Bitmap;

public final class IconBitmapCache extends ScaledBitmapCache {
	@Override
	protected final void loadBitmap(final String userID, final LoadCallback c) {
		RenderThread.instance.listener.requestScaledBitmap(userID, 32, 32, new LoadCallback() {
			@Override
			public void onLoaded(String name, Bitmap loadedBitmap) {
				if(!cache.containsKey(name)) {
					cache.put(name, loadedBitmap);
				}
				
				c.onLoaded(name, loadedBitmap);
			}
		});
	}
}
