/*
 * Pairs an image view with the path it was waiting for, and checks that path against the view's
 * tag when the drawable arrives.
 */
package com.mivorio.dev623844.app689933;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Hands a late drawable to its view, unless the view has moved on to another url meanwhile. */
public class ThumbnailCallback {
    private final ImageView view;
    private final String url;

    public ThumbnailCallback(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    public void onLoaded(BitmapDrawable drawable) {
        // A null tag never matches, and the tag is cleared after use, so a second delivery for the
        // same path is ignored.
        if (url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
