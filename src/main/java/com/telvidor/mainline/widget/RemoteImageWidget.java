package com.telvidor.mainline.widget;

import com.telvidor.mainline.RenderThread;

public final class RemoteImageWidget extends ImageWidget {
	
	/**
	 * Fetches through friendPictureCache. An empty or identical name changes nothing, and loaded is
	 * left as it is.
	 */
	public final void setRemoteImageName(final String imageName) {
		if (!imageName.equals(this.imageName) && !imageName.isEmpty()) {
			this.imageName = imageName;
			
			bitmap = RenderThread.instance.friendPictureCache.getBitmap(this.imageName, loadCallback);
		}
	}
}
