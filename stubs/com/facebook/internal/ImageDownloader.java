// Stand-in for the Facebook SDK class ImageDownloader: reads picture files and decodes them with BitmapFactory.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

/**
 * A file: URI is read as is; an fbgraph: profile picture URI (ImageRequest.getProfilePictureUrl)
 * is read from the picture file the graph gives that user. Anything else, or an offline graph,
 * answers an error. The answer is posted to the main thread.
 */
public class ImageDownloader {
    private ImageDownloader() {
    }

    public static void downloadAsync(final ImageRequest request) {
        if (request == null) {
            return;
        }
        // The SDK fetches on worker threads and keeps a disk cache; this stub reads and decodes
        // the file on the main thread itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = read(request.getImageUri());
                } catch (Exception e) {
                    error = e;
                }
                if (request.getCallback() != null) {
                    request.getCallback().onCompleted(new ImageResponse(error, bitmap));
                }
            }
        });
    }

    private static Bitmap read(URI uri) throws IOException {
        SocialGraph graph = SocialGraph.get();
        if (graph.offline) {
            throw new IOException("No network connection");
        }
        if ("fbgraph".equals(uri.getScheme())) {
            String[] parts = uri.getPath().split("/");
            String picture = parts.length > 1 ? graph.pictureUri(parts[1]) : null;
            if (picture == null) {
                throw new IOException("No picture for " + uri);
            }
            uri = URI.create(picture);
        }
        if (!"file".equals(uri.getScheme())) {
            throw new IOException("Cannot fetch " + uri);
        }
        byte[] data = Files.readAllBytes(new File(uri).toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        return bitmap;
    }
}
