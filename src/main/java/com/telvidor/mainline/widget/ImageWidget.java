/*
 * A bitmap widget that gets its bitmap by name from the profile picture cache. setImageName asks
 * the cache for the named bitmap, and the cache may return one at once, deliver one later through
 * loadCallback, or both. The callback accepts a bitmap only when its name is the same String
 * object as the current imageName.
 */
package com.telvidor.mainline.widget;

import android.graphics.Bitmap;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.ScaledBitmapCache;

public class ImageWidget extends BitmapWidget {
	
	protected String imageName = "";
	protected float imageWidth = 34.0f;
	protected float imageHeight = 34.0f;
	
	protected ScaledBitmapCache.LoadCallback loadCallback = null;
	protected boolean loaded = false;
	
	public ImageWidget() {
		super();
		
		loadCallback = new ScaledBitmapCache.LoadCallback() {
			@Override
			public final void onLoaded(final String resource, final Bitmap loadedBitmap) {
				// This is a reference comparison, so a delivery for an earlier name, or for an
				// equal but distinct String, is ignored.
				if (imageName == resource) {
					bitmap = loadedBitmap;
					loaded = true;
				}
			}
		};
	}
	
	public final void setImageName(String imageName) {
		// loaded is reset on every call, even when the name is unchanged and no new load starts.
		loaded = false;
		
		// A repeated non-empty name keeps the current bitmap, while an empty name clears both the
		// name and the bitmap.
		if (!imageName.equals(this.imageName) && !imageName.isEmpty()) {
			this.imageName = imageName;
			bitmap = RenderThread.instance.profilePictureCache.getBitmap(this.imageName, loadCallback);
		}
		else if (imageName.isEmpty()) {
			this.imageName = "";
			bitmap = null;
		}
	}
	
	public final String getImageName() {
		return imageName;
	}
}
