/*
 * Sets a Fresco drawee's image from a URL string, either at full size or with a decode size so
 * large images use less memory.
 */
package com.jalrolix.xemphim.image.loader;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads images into Fresco's SimpleDraweeView.
 */
public class ImageLoader {
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * Decodes the image down to width x height pixels before showing it.
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        // ResizeOptions makes Fresco decode near width x height, for example 300x200 for a
        // thumbnail, instead of the full image.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
