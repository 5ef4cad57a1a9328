/*
 * Caches bitmaps by name. getBitmap returns a hit at once; on a miss it returns null and asks
 * RenderThread.instance.listener for an 84 by 84 bitmap, which is delivered through the caller's
 * callback.
 */
package com.telvidor.mainline;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ScaledBitmapCache {
	protected HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	protected String cacheName = "cache";
	
	public interface LoadCallback {
		public void onLoaded(String name, Bitmap bitmap);
	}
	
	public final Bitmap getBitmap(String userID, final LoadCallback c) {
		if(cache.containsKey(userID)) {
			return cache.get(userID);
		}
		else {
			loadBitmap(userID, c);
		}
		
		return null;
	}
	
	public final void clear() {
		cache.clear();
	}
	
	protected void loadBitmap(final String userID, final LoadCallback c) {
		RenderThread.instance.listener.requestScaledBitmap(userID, 84, 84, new LoadCallback() {
			@Override
			public void onLoaded(String name, Bitmap loadedBitmap) {
				// Calls made before the first load lands each start another request; this check
				// keeps whichever bitmap was stored first.
				if(!cache.containsKey(name)) {
					cache.put(name, loadedBitmap);
				}
				
				c.onLoaded(name, loadedBitmap);
			}
		});
	}
}
