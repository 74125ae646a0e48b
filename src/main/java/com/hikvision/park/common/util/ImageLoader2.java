package com.hikvision.park.common.util;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import e.e.h.l.b;

/**
 * Loads the uri into the view through a built controller; a null uri shows the placeholder only
 * when it is not 0.
 */
public class ImageLoader2 {
    public static void load(Uri uri, SimpleDraweeView target,
                            @DrawableRes int placeHolder,
                            @Nullable e.e.f.d.c_2<e.e.h.h.f_2> controllerListener) {
        if (uri != null) {
            b request = b.b(uri);
            // Sets a flag on the request before building it, enabled for every load.
            request.a(true);
            target.setController(
                    e.e.f.b.a.c_2.c().c(request.a()).a(controllerListener).a());
        } else if (placeHolder != 0) {
            target.setImageResource(placeHolder);
        }
    }
}
