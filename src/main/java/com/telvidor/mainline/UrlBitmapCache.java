/*
 * Requests bitmaps through the render thread's listener and keeps the first bitmap loaded for each
 * name in the inherited cache.
 */
package com.telvidor.mainline;

import android.graphics.Bitmap;

/**
 * Same caching as the parent, but bitmaps are requested by URL and scaled to 32x32 instead of
 * requested by user id at 84x84.
 */
public final class UrlBitmapCache extends ScaledBitmapCache {
	@Override
	protected final void loadBitmap(final String url, final LoadCallback c) {
		RenderThread.instance.listener.requestBitmap(url, new LoadCallback() {
			@Override
			public void onLoaded(String name, Bitmap loadedBitmap) {
				// A later load of an already cached name leaves the cache as it is, but the
				// callback still gets the newly loaded bitmap.
				if(!cache.containsKey(name)) {
					cache.put(name, loadedBitmap);
				}
				
				c.onLoaded(name, loadedBitmap);
			}
		});
	}
}
