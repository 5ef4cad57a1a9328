// Stand-in for the Facebook SDK class ImageResponse: a downloaded picture, or why there is none.
package com.facebook.internal;

import android.graphics.Bitmap;

/**
 * Unlike the SDK's, it keeps no request and no cached-redirect flag.
 */
public class ImageResponse {
    private final Exception error;
    private final Bitmap bitmap;

    ImageResponse(Exception error, Bitmap bitmap) {
        this.error = error;
        this.bitmap = bitmap;
    }

    public Exception getError() {
        return error;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
