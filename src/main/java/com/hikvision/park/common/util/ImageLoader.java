/*
 * Loads an image from a URI into a Fresco SimpleDraweeView with progressive rendering, and falls
 * back to a drawable placeholder when the URI is null.
 */
package com.hikvision.park.common.util;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    public static void load(Uri uri, SimpleDraweeView target,
                            @DrawableRes int placeHolder,
                            @Nullable BaseControllerListener<ImageInfo> controllerListener) {
        if (uri != null) {
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
            request.setProgressiveRenderingEnabled(true);
            // A new controller replaces whatever the view showed before, and the listener, which
            // may be null, gets the load events.
            target.setController(
                    Fresco.newDraweeControllerBuilder().setImageRequest(request.build())
                            .setControllerListener(controllerListener).build());
        } else if (placeHolder != 0) {
            // With a null URI and a placeholder of 0, the view is left untouched.
            target.setImageResource(placeHolder);
        }
    }
}
