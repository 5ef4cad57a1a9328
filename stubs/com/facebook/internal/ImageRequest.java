// Stand-in for the Facebook SDK class ImageRequest: which picture to fetch and whom to tell.
package com.facebook.internal;

import android.content.Context;
import java.net.URI;
import java.net.URISyntaxException;

public class ImageRequest {
    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    private final URI imageUri;
    private final Callback callback;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
    }

    /** fbgraph:/<user id>/picture?width=..&height=..; ImageDownloader maps it to the user's picture file. */
    public static URI getProfilePictureUrl(String userId, int width, int height) throws URISyntaxException {
        // The SDK builds an https Graph URL here and rejects a width and height that are both
        // unspecified; this stub checks neither size.
        return new URI("fbgraph", null, "/" + userId + "/picture", "width=" + width + "&height=" + height, null);
    }

    URI getImageUri() {
        return imageUri;
    }

    Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private final URI imageUri;
        private Callback callback = null;

        public Builder(Context context, URI imageUri) {
            if (imageUri == null) {
                throw new NullPointerException("imageUri");
            }
            this.imageUri = imageUri;
        }

        /** Pictures are read from files, so there are no redirects to cache. */
        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        /** Downloads cannot be cancelled, so the tag is not kept. */
        public Builder setCallerTag(Object callerTag) {
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
