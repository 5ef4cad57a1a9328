package com.telvidor.mainline;

import android.graphics.Bitmap;

/**
 * Same caching as the parent, but bitmaps are requested at full size instead of 84x84.
 */
public final class UrlBitmapCache extends ScaledBitmapCache {
	@Override
	protected final void loadBitmap(final String userID, final LoadCallback c) {
		RenderThread.instance.listener.requestBitmap(userID, new LoadCallback() {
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
